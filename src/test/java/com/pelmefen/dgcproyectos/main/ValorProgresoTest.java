/*
 * Tests ValorProgreso, which scales a raw value by a factor and rounds it. The rounded value can
 * also be given as text or split into hours and minutes.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValorProgresoTest {

	@Test
	public void escalaRedondeaYPartePorHorasYMinutos() {
		ValorProgreso progreso = new ValorProgreso(0, 0.25);
		progreso.setValor(5);
		// The raw value 5 times the factor 0.25 gives 1.25.
		assertEquals(1.25, progreso.getValorFinal(), 0);
		assertEquals("5", progreso.getValorToString());
		assertEquals("1.25", progreso.getValorFinalToString());
		// 1.25 splits into 1 whole hour and 0.25 × 60 = 15.0 minutes.
		assertArrayEquals(new String[] {"1", "15.0"}, progreso.getValorFinalToTiempo());
		assertEquals(0.43, new ValorProgreso(1, 0.1, 0.333).getValorFinal(), 0);
	}
}

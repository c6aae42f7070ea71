/*
 * Tests the maintenance screens. The user screen confirms and sends a filter reset. The
 * distributor screen requests counters with "!MM3", shows the reply, sends each reset and then
 * requests the counters again. Its lock checkbox sends lock and unlock commands.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

public class MantenimientoTest extends PruebaConectada {

	/** Trama "!MM3," con dias de filtro, minutos de lampara, TDS, litros y bloqueo. */
	private static byte[] mm3(int dias, int minutos, int tds, int litros, int bloqueo) {
		// Counts are big-endian: two bytes each for days, minutes and TDS, four for litres and one
		// for the lock flag; 70000 litres becomes 0x00, 0x01, 0x11, 0x70.
		return new byte[] {'!', 'M', 'M', '3', ',', (byte) (dias >> 8), (byte) dias, ',', (byte) (minutos >> 8), (byte) minutos, ',',
				(byte) (tds >> 8), (byte) tds, ',', (byte) (litros >> 24), (byte) (litros >> 16), (byte) (litros >> 8), (byte) litros, ',', (byte) bloqueo};
	}

	private static String valor(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	@Test
	public void mantenimientoUsuarioConfirmaYReestableceLosFiltros() throws Exception {
		conectar();
		MantenimientoUsuario pantalla = abrir(MantenimientoUsuario.class);
		confirmar(pantalla, R.id.ibMantenimientoUsuarioResetFiltro);
		assertEquals("!RF", ultimaTrama());
		recibir("!RF,OK");
		assertEquals(cadena(R.string.Reset_filtros_realizado_correctamente), ultimoAviso());
	}

	@Test
	public void mantenimientoDistribuidorMuestraLosContadores() throws Exception {
		conectar();
		MantenimientoDistribuidor pantalla = abrir(MantenimientoDistribuidor.class);
		assertEquals("!MM3", ultimaTrama());

		// 100 days are expected as "3.29" months, 600 lamp minutes as "10" hours and TDS 123 as
		// the range "120 - 130".
		recibir(mm3(100, 600, 123, 70000, 1));
		assertEquals("100", valor(pantalla, R.id.mantenimientoTvValorDiasFiltro));
		assertEquals("3.29" + cadena(R.string.str_Meses), valor(pantalla, R.id.mantenimientoTvValorMesesFiltros));
		assertEquals("10", valor(pantalla, R.id.mantenimientoTvValorHorasLampara));
		assertEquals("120 - 130", valor(pantalla, R.id.mantenimientoTvValorPpmTds));
		assertEquals("70000", valor(pantalla, R.id.mantenimientoTvValorLitrosAgua));
		assertTrue(((CheckBox) pantalla.findViewById(R.id.mantenimientoChbxBloquearEquipo)).isChecked());

		// 365 days are expected as "12" months with no decimals and TDS 300 as ">250".
		recibir(mm3(365, 0, 300, 5, 0));
		assertEquals("12" + cadena(R.string.str_Meses), valor(pantalla, R.id.mantenimientoTvValorMesesFiltros));
		assertEquals(">250", valor(pantalla, R.id.mantenimientoTvValorPpmTds));
		assertFalse(((CheckBox) pantalla.findViewById(R.id.mantenimientoChbxBloquearEquipo)).isChecked());
	}

	@Test
	public void mantenimientoDistribuidorReestableceYRefresca() throws Exception {
		conectar();
		MantenimientoDistribuidor pantalla = abrir(MantenimientoDistribuidor.class);
		int[] botones = {R.id.ibMantenimientoDistribuidorResetConsumoAgua, R.id.ibMantenimientoDistribuidorResetFiltros, R.id.ibMantenimientoDistribuidorResetLampara};
		String[] comandos = {"!RLT", "!RF", "!RLP"};
		int[] avisos = {R.string.Reset_contador_litros_realizado_correctamente, R.string.Reset_filtros_realizado_correctamente, R.string.Reset_lampara_realizado_correctamente};
		// Each reset is checked in order: its command frame, its OK reply, the matching notice and
		// then a fresh "!MM3" request.
		for (int i = 0; i < botones.length; i++) {
			confirmar(pantalla, botones[i]);
			assertEquals(comandos[i], ultimaTrama());
			recibir(comandos[i] + ",OK");
			assertEquals(cadena(avisos[i]), ultimoAviso());
			assertEquals("!MM3", ultimaTrama());
		}
	}

	@Test
	public void mantenimientoDistribuidorBloqueaYDesbloquea() throws Exception {
		conectar();
		MantenimientoDistribuidor pantalla = abrir(MantenimientoDistribuidor.class);
		// Each click toggles the checkbox, so the first click sends lock 1 and the second sends
		// lock 0.
		pantalla.findViewById(R.id.mantenimientoChbxBloquearEquipo).performClick();
		assertEquals("!BKE1", ultimaTrama());
		recibir("!BKE1,OK");
		assertEquals(cadena(R.string.Bloque_equipo_realizado_correctamente), ultimoAviso());
		pantalla.findViewById(R.id.mantenimientoChbxBloquearEquipo).performClick();
		assertEquals("!BKE0", ultimaTrama());
		recibir("!BKE0,OK");
		assertEquals(cadena(R.string.Desbloque_equipo_realizado_correctamente), ultimoAviso());
	}
}

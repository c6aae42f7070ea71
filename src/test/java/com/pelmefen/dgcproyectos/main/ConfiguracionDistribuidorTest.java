/*
 * Tests the distributor configuration screen. Opening it requests the settings, the reply fills
 * three spinners and an alarm checkbox, and saving writes them back. Some filter choices raise a
 * confirm dialog that can revert the choice.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConfiguracionDistribuidorTest extends PruebaConectada {

	/**
	 * Returns the selected index of the given spinner on the given screen.
	 */
	private static int posicion(ConfiguracionDistribuidor pantalla, int spinner) {
		return ((Spinner) pantalla.findViewById(spinner)).getSelectedItemPosition();
	}

	@Test
	public void leeLaConfiguracionYGuardaLaQueSeElige() throws Exception {
		conectar();
		ConfiguracionDistribuidor pantalla = abrir(ConfiguracionDistribuidor.class);
		assertEquals("!MC3R", ultimaTrama());
		// The read reply carries each value as a raw byte after a comma; here 1, 1, 0 and 1 are
		// for filters, flushing, lamp and the filter alarm.
		recibir(new byte[] {'!', 'M', 'C', '3', 'R', ',', 1, ',', 1, ',', 0, ',', 1});
		assertEquals(1, posicion(pantalla, R.id.configuracionDistribuidorSpinnerFiltros));
		assertEquals(1, posicion(pantalla, R.id.configuracionDistribuidorSpinnerFlushing));
		assertEquals(0, posicion(pantalla, R.id.configuracionDistribuidorSpinnerLampara));
		assertTrue(((CheckBox) pantalla.findViewById(R.id.checkboxAlarmaFiltros)).isChecked());

		pantalla.findViewById(R.id.btnGuardar).performClick();
		// Unlike the read reply, the save frame carries the same values as ASCII digits.
		assertEquals("!MC3W,1,1,0,1", ultimaTrama());
		recibir("!MC3W,OK");
		assertEquals(cadena(R.string.Todo_guardado_ok), ultimoAviso());
		recibir("!MC3W,ERR");
		assertEquals(cadena(R.string.Error_al_guardar), ultimoAviso());
	}

	@Test
	public void unFiltroAltoAvisaYSeguirVuelveAlAnterior() throws Exception {
		conectar();
		ConfiguracionDistribuidor pantalla = abrir(ConfiguracionDistribuidor.class);
		pantalla.findViewById(R.id.configuracionDistribuidorBtFiltros).performClick();
		assertEquals(View.VISIBLE, pantalla.findViewById(R.id.configuracionDistribuidorLayoutFiltros).getVisibility());
		pantalla.findViewById(R.id.configuracionDistribuidorBtLampara).performClick();
		assertEquals(View.GONE, pantalla.findViewById(R.id.configuracionDistribuidorLayoutFiltros).getVisibility());
		pantalla.findViewById(R.id.configuracionDistribuidorBtFiltros).performClick();
		esperar();

		((Spinner) pantalla.findViewById(R.id.configuracionDistribuidorSpinnerFiltros)).setSelection(1);
		esperar();
		// Position 1 is expected to pass without a dialog, while position 4 raises the twelve
		// month recommendation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((Spinner) pantalla.findViewById(R.id.configuracionDistribuidorSpinnerFiltros)).setSelection(4);
		esperar();
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cadena(R.string.Recomendacion_fabricante_12_meses), shadowOf(aviso).getMessage().toString());
		// Declining the dialog returns the spinner to the previous choice, 1.
		aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();
		assertEquals(1, posicion(pantalla, R.id.configuracionDistribuidorSpinnerFiltros));
	}

	@Test
	public void reestablecerDaLosValoresPorDefectoSinAviso() throws Exception {
		conectar();
		ConfiguracionDistribuidor pantalla = abrir(ConfiguracionDistribuidor.class);
		// Starting from the values 4, 1, 1 and 0, reset is expected to select 2, 0 and 0 and to
		// raise no dialog, even though the filter spinner changes.
		recibir(new byte[] {'!', 'M', 'C', '3', 'R', ',', 4, ',', 1, ',', 1, ',', 0});
		pantalla.findViewById(R.id.btnReestablecer).performClick();
		esperar();
		assertEquals(2, posicion(pantalla, R.id.configuracionDistribuidorSpinnerFiltros));
		assertEquals(0, posicion(pantalla, R.id.configuracionDistribuidorSpinnerFlushing));
		assertEquals(0, posicion(pantalla, R.id.configuracionDistribuidorSpinnerLampara));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Tests the three history screens. Each record frame is answered with "!MH,OK" and shown as a
 * translated message, and checkboxes filter the list. Export writes a CSV file to external
 * storage, and closing the contracted screen sends "!MHD".
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoricoTest extends PruebaConectada {

	/** Trama "!MH,<campo>,<codigo>" con el codigo como byte. */
	private void registro(int codigo) {
		// The code is cast to a signed byte, so 0xF0 travels as -16, yet the screen is expected to
		// show it as 240.
		recibir(new byte[] {'!', 'M', 'H', ',', '0', ',', (byte) codigo});
	}

	/**
	 * Collects the message of every row the list shows now; an unset adapter yields an empty list.
	 */
	private static List<String> filas(Activity historico) {
		ListAdapter adaptador = ((ListView) historico.findViewById(R.id.historicoLvList)).getAdapter();
		List<String> filas = new ArrayList<String>();
		for (int i = 0; adaptador != null && i < adaptador.getCount(); i++) {
			filas.add(((HistoricoMessage) adaptador.getItem(i)).getMessage());
		}
		return filas;
	}

	private static void marcar(Activity historico, int casilla) {
		((CheckBox) historico.findViewById(casilla)).setChecked(true);
	}

	private static void exportar(Activity historico) {
		AlertDialog dialogo = confirmar(historico, R.id.historicoBtExportar);
		assertEquals(cadena(R.string.Seguro_que_desea_exportar_datos), shadowOf(dialogo).getMessage().toString());
	}

	@Test
	public void historicoContratadoListaFiltraExportaYCierra() throws Exception {
		conectar();
		ActivityController<HistoricoContratado> control = Robolectric.buildActivity(HistoricoContratado.class).setup();
		HistoricoContratado historico = control.get();
		// Opening the contracted history is expected to have sent "!MHC,OK".
		assertEquals("!MHC,OK", ultimaTrama());

		registro(1);
		registro(3);
		registro(0xF0);
		recibir("!MH,0");
		// Four frames give four acknowledgements but only three rows; an unknown code shows
		// No_especificado followed by its number.
		assertEquals(Arrays.asList("!MH,OK", "!MH,OK", "!MH,OK", "!MH,OK"), purificador.tramas().subList(purificador.tramas().size() - 4, purificador.tramas().size()));
		String desconocido = cadena(R.string.No_especificado) + "240";
		assertEquals(Arrays.asList(desconocido, cadena(R.string.Sonda_conductividad_ERR), cadena(R.string.Sistema_ok)), filas(historico));

		// Errors keeps only the probe error row; checking Funcionamiento as well is expected to
		// show the other two rows, and unchecking it leaves none.
		marcar(historico, R.id.historicoChbxErrores);
		assertEquals(Arrays.asList(cadena(R.string.Sonda_conductividad_ERR)), filas(historico));
		marcar(historico, R.id.historicoChbxFuncionamiento);
		assertEquals(Arrays.asList(desconocido, cadena(R.string.Sistema_ok)), filas(historico));
		((CheckBox) historico.findViewById(R.id.historicoChbxFuncionamiento)).setChecked(false);
		assertEquals(0, filas(historico).size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		exportar(historico);
		File fichero = new File(Environment.getExternalStorageDirectory(), "export.csv");
		assertEquals(cadena(R.string.msg_fichero) + " export.csv " + cadena(R.string.msg_grabadoen) + fichero.getParent(), ultimoAviso());
		// Each file line starts with a comma, so the timestamp field is empty here, and all three
		// records are written even though the list shows none.
		assertEquals(Arrays.asList("," + desconocido, "," + cadena(R.string.Sonda_conductividad_ERR), "," + cadena(R.string.Sistema_ok)),
				Files.readAllLines(fichero.toPath(), StandardCharsets.UTF_8));

		// Read-only storage is expected to stop the export with the storage error notice.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		exportar(historico);
		assertEquals(cadena(R.string.error_almacenamiento), ultimoAviso());

		control.pause().stop().destroy();
		// Destroying the screen must leave "!MHD" as the last frame sent.
		assertEquals("!MHD", ultimaTrama());
	}

	@Test
	public void historicoUsuarioAñadeYConfirmaCadaRegistro() throws Exception {
		conectar();
		HistoricoUsuario historico = abrir(HistoricoUsuario.class);
		registro(22);
		assertEquals("!MH,OK", ultimaTrama());
		assertEquals(Arrays.asList(cadena(R.string.Presion_baja)), filas(historico));
		marcar(historico, R.id.historicoChbxErrores);
		assertEquals(Arrays.asList(cadena(R.string.Presion_baja)), filas(historico));
	}

	@Test
	public void historicoDistribuidorAñadeYConfirmaCadaRegistro() throws Exception {
		conectar();
		HistoricoDistribuidor historico = abrir(HistoricoDistribuidor.class);
		registro(10);
		assertEquals("!MH,OK", ultimaTrama());
		assertEquals(Arrays.asList(cadena(R.string.Llenando_deposito)), filas(historico));
		marcar(historico, R.id.historicoChbxFuncionamiento);
		assertEquals(Arrays.asList(cadena(R.string.Llenando_deposito)), filas(historico));
	}
}

/*
 * Tests the factory test wizard, reached by typing 0199341 at login. Start writes !MFG1, and the
 * OK reply shows the opening text. A binary TR1 report then writes one line per part, with ERROR
 * for flagged parts, and turns the start button into a restart button. An all-clear report
 * rewrites the whole text. Each Next tap writes the next step's command until !MFG0 ends the test
 * and hides the button.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestActivityPage1Test extends PruebaConectada {

	private static String informe(TestActivityPage1 pantalla) {
		return ((TextView) pantalla.findViewById(R.id.textView7)).getText().toString();
	}

	@Test
	public void elAsistenteMuestraElInformeYRecorreLosPasos() throws Exception {
		ActividadInicial inicio = conectar();
		((EditText) inicio.findViewById(R.id.editTextClave)).setText("0199341");
		inicio.findViewById(R.id.buttonIniciar).performClick();
		// This code makes the start screen launch TestActivityPage1, which is built from the
		// recorded intent.
		TestActivityPage1 pantalla = Robolectric.buildActivity(TestActivityPage1.class, shadowOf(inicio).getNextStartedActivity()).setup().get();

		pantalla.findViewById(R.id.btnEmpezar).performClick();
		assertEquals("!MFG1", ultimaTrama());
		recibir("!MFG1,OK");
		assertEquals("Iniciando test...", informe(pantalla));

		// The status values follow the commas as raw bytes, not digits, so this frame is sent as
		// bytes and not as a string.
		recibir(new byte[] {'!', 'T', 'R', '1', ',', 0x21, ',', 0x10, ',', 0x01});
		String conErrores = informe(pantalla);
		assertTrue(conErrores.contains("Ev input...........ERROR DETECCI\u00d3N"));
		assertTrue(conErrores.contains("Ev flush........ERROR ACTIVACI\u00d3N"));
		assertTrue(conErrores.contains("Salida press...................OK"));
		assertTrue(conErrores.contains("Level probe....ERROR DETECCI\u00d3N"));
		assertTrue(conErrores.contains("UV lamp.......ERROR DETECCI\u00d3N"));
		Button empezar = pantalla.findViewById(R.id.btnEmpezar);
		assertEquals("REINICIAR", empezar.getText().toString());
		// After any report the start button shows REINICIAR with this color, whatever the result.
		assertEquals(pantalla.getResources().getColor(R.color.common_plus_signin_btn_text_light_focused), ((ColorDrawable) empezar.getBackground()).getColor());
		View siguiente = pantalla.findViewById(R.id.btnSiguiente);
		assertEquals(View.VISIBLE, siguiente.getVisibility());

		// With every status byte zero, all five lines read OK and the text is replaced as a whole,
		// not appended to.
		recibir(new byte[] {'!', 'T', 'R', '1', ',', 0, ',', 0, ',', 0});
		assertEquals("Ev input...........................OK\nEv flush...........................OK\nSalida press...................OK\n"
				+ "Level probe....................OK\nUV lamp..........................OK\n", informe(pantalla));
		assertFalse(informe(pantalla).contains("ERROR"));

		// Next stays visible before each step, and each tap writes exactly the next command in
		// this order.
		for (String paso : new String[] {"!TBBR", "!TPST", "!TSNL", "!TSHD", "!TGF", "!TTDS", "!T485", "!MFG0"}) {
			assertEquals(View.VISIBLE, siguiente.getVisibility());
			siguiente.performClick();
			assertEquals(paso, ultimaTrama());
		}
		assertTrue(informe(pantalla).startsWith("Fin del TEST."));
		assertEquals(View.INVISIBLE, siguiente.getVisibility());
	}
}

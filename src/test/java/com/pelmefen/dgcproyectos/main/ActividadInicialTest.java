/*
 * Drives the start screen against the simulated purifier. It checks that the screen has its views
 * and that tapping a paired device connects it. It checks that the password frame is sent, that
 * each reply opens the right menu and that starting without a device only warns. It also checks
 * that the remember checkbox keeps or erases the password across restarts.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelmefen.dgcproyectos.app.App;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ActividadInicialTest extends PruebaConectada {

	@Test
	public void laPantallaInicialTieneSusVistas() throws Exception {
		ActividadInicial pantalla = lanzar().get();
		assertNotNull(pantalla.findViewById(R.id.editTextClave));
		assertNotNull(pantalla.findViewById(R.id.checkBoxGuardarPassword));
		assertNotNull(pantalla.findViewById(R.id.buttonIniciar));
		assertNotNull(pantalla.findViewById(R.id.rightBtn));
	}

	@Test
	public void laBusquedaListaLosVinculadosYConectaElTocado() throws Exception {
		ActividadInicial pantalla = conectar();
		assertTrue(purificador.conectado());
		assertNotNull(((App) pantalla.getApplication()).manager.cubicBLEDevice);
		// The connection toast raised through BaseActivity.connectedOrDis is expected as the
		// latest notice.
		assertEquals(cadena(R.string.msg_conectado), ultimoAviso());
	}

	@Test
	public void laContraseñaSeEnviaYLaRespuestaAbreElMenu() throws Exception {
		ActividadInicial pantalla = conectar();
		((EditText) pantalla.findViewById(R.id.editTextClave)).setText("123456");
		pantalla.findViewById(R.id.buttonIniciar).performClick();
		// For the typed password 123456 the expected frame is "!P," followed by the password and
		// then "$".
		assertEquals("!P,123456$", ultimaTrama());

		// Replies 1, 2 and 3 each start a different menu; any other value, such as 9, starts
		// nothing and shows the wrong password notice.
		recibir("!P,1");
		assertEquals(MenuPrincipalContratado.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
		recibir("!P,2");
		assertEquals(MenuPrincipalUsuario.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
		recibir("!P,3");
		assertEquals(MenuPrincipalDistribuidor.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
		recibir("!P,9");
		assertNull(shadowOf(pantalla).getNextStartedActivity());
		assertEquals(cadena(R.string.Contraseña_incorrecta), ultimoAviso());
	}

	@Test
	public void sinPurificadorIniciarAvisaYNoEnviaNada() throws Exception {
		ActividadInicial pantalla = lanzar().get();
		((EditText) pantalla.findViewById(R.id.editTextClave)).setText("123456");
		pantalla.findViewById(R.id.buttonIniciar).performClick();
		assertEquals(cadena(R.string.No_conectado_a_bluetooth), ultimoAviso());
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void recordarContraseñaLaGuardaYDesmarcarLaBorra() throws Exception {
		ActivityController<ActividadInicial> control = lanzar();
		((EditText) control.get().findViewById(R.id.editTextClave)).setText("654321");
		((CheckBox) control.get().findViewById(R.id.checkBoxGuardarPassword)).setChecked(true);
		// Destroying and relaunching checks that the checked box and the password survive into a
		// new activity instance.
		control.pause().stop().destroy();

		control = lanzar();
		CheckBox recordar = control.get().findViewById(R.id.checkBoxGuardarPassword);
		assertTrue(recordar.isChecked());
		assertEquals("654321", ((EditText) control.get().findViewById(R.id.editTextClave)).getText().toString());

		recordar.setChecked(false);
		control.pause().stop().destroy();
		control = lanzar();
		assertFalse(((CheckBox) control.get().findViewById(R.id.checkBoxGuardarPassword)).isChecked());
		assertEquals("", ((EditText) control.get().findViewById(R.id.editTextClave)).getText().toString());

		((EditText) control.get().findViewById(R.id.editTextClave)).setText("777777");
		control.get().findViewById(R.id.buttonIniciar).performClick();
		control.pause().stop().destroy();
		// After unchecking the box and logging in with a new password, the preferences file "A"
		// must hold no keyPassword entry.
		assertNull(control.get().getSharedPreferences("A", Context.MODE_PRIVATE).getString("keyPassword", null));
	}
}

/*
 * Tests the password-change forms of the distributor, contracted and user profile screens against
 * the simulated purifier. Each test logs in through the connected start screen, fills the current,
 * new and repeated fields, taps save, and then checks the toast and the last frame written. The
 * first test also shows that rejected input writes nothing, by comparing the frame count before
 * and after.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

public class PerfilTest extends PruebaConectada {

	/** Entra con la contraseña dada, que el inicio guarda, y abre el perfil. */
	private <T extends Activity> T entrarYAbrir(Class<T> perfil) throws Exception {
		ActividadInicial pantalla = conectar();
		((EditText) pantalla.findViewById(R.id.editTextClave)).setText("111111");
		pantalla.findViewById(R.id.buttonIniciar).performClick();
		return abrir(perfil);
	}

	/**
	 * campos must hold the current, new and repeated field ids in that order.
	 */
	private static void cambiar(Activity perfil, int[] campos, int boton, String actual, String nueva, String repetida) {
		((EditText) perfil.findViewById(campos[0])).setText(actual);
		((EditText) perfil.findViewById(campos[1])).setText(nueva);
		((EditText) perfil.findViewById(campos[2])).setText(repetida);
		perfil.findViewById(boton).performClick();
	}

	private static final int[] CAMPOS = {R.id.editTextPasswordOriginal, R.id.editTextPasswordNuevo, R.id.editTextPasswordNuevoRepeticion};

	@Test
	public void perfilDistribuidorRechazaCadaErrorYCambiaLaContraseña() throws Exception {
		PerfilDistribuidor perfil = entrarYAbrir(PerfilDistribuidor.class);
		// These are the frames written so far. The same count after the three rejected attempts
		// shows that none of them reached the purifier.
		int enviadas = purificador.tramas().size();

		cambiar(perfil, CAMPOS, R.id.buttonGuardarCambios, "999999", "222222", "222222");
		assertEquals(cadena(R.string.msg_claveactualnocoincide), ultimoAviso());
		cambiar(perfil, CAMPOS, R.id.buttonGuardarCambios, "111111", "222222", "333333");
		assertEquals(cadena(R.string.msg_clavesnuevasnocinciden), ultimoAviso());
		// Both new fields match here, so only the length rule can reject the four-digit value.
		cambiar(perfil, CAMPOS, R.id.buttonGuardarCambios, "111111", "2222", "2222");
		assertEquals(cadena(R.string.Contraseña_debe_tener_6_digitos), ultimoAviso());
		assertEquals(enviadas, purificador.tramas().size());

		cambiar(perfil, CAMPOS, R.id.buttonGuardarCambios, "111111", "222222", "222222");
		// The distributor frame is !CC3, a comma, the new password and a closing $. The success
		// toast appears only after the reply !CC3,OK arrives.
		assertEquals("!CC3,222222$", ultimaTrama());
		recibir("!CC3,OK");
		assertEquals(cadena(R.string.str_Contraseña_cambiada_ok), ultimoAviso());
		for (int campo : CAMPOS) {
			assertEquals("", ((EditText) perfil.findViewById(campo)).getText().toString());
		}
	}

	@Test
	public void perfilesContratadoYUsuarioEnvianSuComando() throws Exception {
		PerfilContratado contratado = entrarYAbrir(PerfilContratado.class);
		// The contracted screen has its own field and button ids, so CAMPOS cannot be used here.
		cambiar(contratado, new int[] {R.id.editTextPasswordOriginalContratado, R.id.editTextPasswordNuevoContratado, R.id.editTextPasswordNuevoRepeticionContratado},
				R.id.buttonGuardarCambiosContratado, "111111", "222222", "222222");
		assertEquals("!CC1,222222$", ultimaTrama());
		recibir("!CC1,OK");
		assertEquals("", ((EditText) contratado.findViewById(R.id.editTextPasswordNuevoContratado)).getText().toString());

		// There is no second login, because the earlier connection still serves this screen, whose
		// prefix is !CC2.
		PerfilUsuario usuario = abrir(PerfilUsuario.class);
		cambiar(usuario, CAMPOS, R.id.buttonGuardarCambios, "111111", "333333", "333333");
		assertEquals("!CC2,333333$", ultimaTrama());
		recibir("!CC2,OK");
		assertEquals("", ((EditText) usuario.findViewById(R.id.editTextPasswordNuevo)).getText().toString());
	}
}

package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TestPerifericosTest extends PruebaConectada {

	/**
	 * getCreatedFromResId gives the drawable's resource id, so the image shown can be compared
	 * with R.drawable constants.
	 */
	private static int imagen(TestPerifericosUsuario pantalla, int id) {
		return shadowOf(((ImageView) pantalla.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void usuarioMuestraFiltroYLecturas() throws Exception {
		conectar();
		TestPerifericosUsuario pantalla = abrir(TestPerifericosUsuario.class);
		assertEquals("!MP2", ultimaTrama());

		// The filter days come as the two bytes 0 and 100 and show as 100, which the screen also
		// shows as 3.29 months. The lamp flag 1 shows the correct image and the TDS flag 0 the
		// incorrect one.
		recibir(new byte[] {'!', 'M', 'P', '2', ',', 0, 100, ',', 1, ',', 0});
		assertEquals("100", ((TextView) pantalla.findViewById(R.id.testPerifericosUsuarioTvValorDiasFiltro)).getText().toString());
		assertEquals("3.29 " + cadena(R.string.str_Meses), ((TextView) pantalla.findViewById(R.id.testPerifericosUsuarioTvValorMesesFiltros)).getText().toString());
		assertEquals(R.drawable.lectura_correcta, imagen(pantalla, R.id.testPerifericosUsuarioIvLampara));
		assertEquals(R.drawable.lectura_incorrecta, imagen(pantalla, R.id.testPerifericosUsuarioIvTds));

		// With the flags swapped, the two images swap too.
		recibir(new byte[] {'!', 'M', 'P', '2', ',', 0, 100, ',', 0, ',', 1});
		assertEquals(R.drawable.lectura_incorrecta, imagen(pantalla, R.id.testPerifericosUsuarioIvLampara));
		assertEquals(R.drawable.lectura_correcta, imagen(pantalla, R.id.testPerifericosUsuarioIvTds));
	}

	@Test
	public void distribuidorActivaCadaReleYTodos() throws Exception {
		conectar();
		// The controller is kept so that the lifecycle can be driven later, for the !MP30 and
		// !MP31 checks.
		ActivityController<TestPerifericosDistribuidor> control = Robolectric.buildActivity(TestPerifericosDistribuidor.class).setup();
		TestPerifericosDistribuidor pantalla = control.get();
		assertEquals("!MP31", ultimaTrama());

		int[] casillas = {R.id.testPerifericosDistribuidorChbxBombaEntrada, R.id.testPerifericosDistribuidorChbxBombaSalida, R.id.testPerifericosDistribuidorChbxBuzzer,
				R.id.testPerifericosDistribuidorChbxEvEntrada, R.id.testPerifericosDistribuidorChbxEvFlushing, R.id.testPerifericosDistribuidorChbxLamparaUV,
				R.id.testPerifericosDistribuidorChbxLedsFrontal};
		String[] comandos = {"!BE", "!BS", "!BU", "!EV", "!FL", "!LU", "!LE"};
		for (int i = 0; i < casillas.length; i++) {
			pantalla.findViewById(casillas[i]).performClick();
			assertEquals(comandos[i] + "1", ultimaTrama());
			pantalla.findViewById(casillas[i]).performClick();
			assertEquals(comandos[i] + "0", ultimaTrama());
		}

		int enviadas = purificador.tramas().size();
		pantalla.findViewById(R.id.testPerifericosDistribuidorChbxTodos).performClick();
		assertEquals(enviadas + 1, purificador.tramas().size());
		assertEquals("!TO1", ultimaTrama());
		for (int casilla : casillas) {
			assertTrue(((CheckBox) pantalla.findViewById(casilla)).isChecked());
		}

		control.pause().stop();
		assertEquals("!MP30", ultimaTrama());
		control.restart().resume();
		assertEquals("!MP31", ultimaTrama());
	}

	@Test
	public void usuarioSinPurificadorAbreLaPantalla() throws Exception {
		// conectar is not called, so the screen must still build with no purifier and no
		// connection.
		assertNotNull(Robolectric.buildActivity(TestPerifericosUsuario.class).setup().get().findViewById(R.id.testPerifericosUsuarioTvValorDiasFiltro));
	}
}

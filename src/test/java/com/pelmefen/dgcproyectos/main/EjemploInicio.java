package com.pelmefen.dgcproyectos.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.stubs.PurificadorSimulado;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Arranca la app como Android: la actividad lanzadora del manifiesto, conecta el purificador
 * simulado desde la busqueda e imprime lo que muestra el inicio.
 */
public class EjemploInicio extends PruebaConectada {

	@Test
	@SuppressWarnings("unchecked")
	public void arrancar() throws Exception {
		Context contexto = RuntimeEnvironment.getApplication();
		Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
		Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
		ActivityController<? extends Activity> pantalla = Robolectric.buildActivity(clase, lanzador).setup();
		System.out.println("Arrancada: " + clase.getSimpleName());
		mostrar(pantalla.get().findViewById(android.R.id.content));

		purificador = new PurificadorSimulado(contexto, "00:11:22:33:44:01", "Purificador 1");
		PurificadorSimulado.vincular(purificador);
		pantalla.get().findViewById(R.id.rightBtn).performClick();
		pantalla.pause().stop();
		Activity busqueda = Robolectric.buildActivity(ActividadBusqueda.class, shadowOf(pantalla.get()).getNextStartedActivity()).setup().get();
		System.out.println("Busqueda:");
		mostrar(busqueda.findViewById(android.R.id.content));
		shadowOf((android.widget.ListView) busqueda.findViewById(R.id.list)).performItemClick(0);
		pantalla.restart().resume();
		esperar();
		System.out.println("Aviso: " + ultimoAviso());
	}

	private static void mostrar(View vista) {
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				mostrar(((ViewGroup) vista).getChildAt(i));
			}
		} else if (vista instanceof EditText) {
			System.out.println("  [" + ((EditText) vista).getHint() + "]");
		} else if (vista instanceof TextView) {
			System.out.println("  " + ((TextView) vista).getText());
		}
	}
}

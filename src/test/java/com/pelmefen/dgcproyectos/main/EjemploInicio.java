/*
 * Launches the start screen with the simulated purifier connected and prints the screen's class
 * name, every text or hint in its content view and the latest notice, as a readable picture of the
 * screen.
 */
package com.pelmefen.dgcproyectos.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * Arranca la app como Android (la actividad lanzadora del manifiesto), conecta el purificador
 * simulado desde la pantalla de busqueda e imprime lo que muestra entonces el inicio.
 */
public class EjemploInicio extends PruebaConectada {

	@Test
	public void arrancar() throws Exception {
		ActividadInicial pantalla = conectar();
		System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
		mostrar(pantalla.findViewById(android.R.id.content));
		System.out.println("Aviso: " + ultimoAviso());
	}

	/**
	 * Walks the view tree depth first. EditText is tested before TextView because it is a subclass
	 * and would otherwise print its empty text instead of its hint. Buttons are TextViews too, so
	 * their labels are printed.
	 */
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

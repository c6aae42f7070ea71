/*
 * Gives every screen the shared App, a toast for connection changes and a bar button that opens
 * the device search. connectedOrDis expects the action strings that BLEDevice delivers to its
 * delegate and ignores any other action.
 */
package com.pelmefen.dgcproyectos.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmefen.dgcproyectos.app.App;
import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

/**
 * Base de todas las pantallas: la aplicacion, los avisos de conexion y la barra.
 */
public class BaseActivity extends Activity {

	protected App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast succeeds only when the application object is an App, and subclasses must call
		// super.onCreate before they use app.
		app = (App) getApplication();
	}

	/**
	 * Avisa al usuario cuando el purificador se conecta o se desconecta.
	 */
	public void connectedOrDis(String action) {
		if (BLEDevice.ACTION_GATT_CONNECTED.equals(action)) {
			// The application context lets the toast outlive the screen that raised it.
			ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_conectado), ToastUntil.LENGTH_SHORT);
		} else if (BLEDevice.ACTION_GATT_DISCONNECTED.equals(action)) {
			ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_desconectado), ToastUntil.LENGTH_SHORT);
		}
	}

	/**
	 * Prepara la barra de la pantalla; su boton abre la busqueda del purificador.
	 * @param tipo - 0 para la pantalla inicial, la unica que tiene barra
	 */
	protected void initNavigation(int tipo) {
		// Requires the current layout to contain rightBtn; otherwise findViewById returns null and
		// this line throws.
		findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, ActividadBusqueda.class));
			}
		});
	}
}

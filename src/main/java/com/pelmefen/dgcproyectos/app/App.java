/*
 * Holds one BleManager for the whole process, so every screen that casts getApplication() to App
 * reaches the same connected purifier.
 */
package com.pelmefen.dgcproyectos.app;

import android.app.Application;

/**
 * Aplicacion: guarda el manager con el purificador conectado, compartido por todas las pantallas.
 */
public class App extends Application {
	public BleManager manager = new BleManager();
}

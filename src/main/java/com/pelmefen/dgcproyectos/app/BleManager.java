/*
 * Single shared slot for the current device; the search screen replaces it and other screens read
 * it.
 */
package com.pelmefen.dgcproyectos.app;

import com.pelmefen.dgcproyectos.params.BLEDevice;

/**
 * Guarda el purificador conectado; null mientras no hay ninguno.
 */
public class BleManager {
	public BLEDevice cubicBLEDevice;
}

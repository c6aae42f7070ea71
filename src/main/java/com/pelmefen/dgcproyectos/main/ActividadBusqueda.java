/*
 * Lists the phone's already paired Bluetooth devices. When one is tapped, it closes any previous
 * connection, opens a GATT connection to the chosen device, stores it in the shared manager and
 * finishes back to the calling screen.
 */
package com.pelmefen.dgcproyectos.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmefen.dgcproyectos.adapter.BAdapter;
import com.pelmefen.dgcproyectos.params.BLEDevice;

import java.util.ArrayList;

/**
 * Lista los dispositivos Bluetooth vinculados; al tocar uno se conecta y se vuelve al inicio.
 */
public class ActividadBusqueda extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<BluetoothDevice> dispositivos = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// Only paired devices are listed and nothing starts a scan, so an unpaired purifier never
		// appears here.
		dispositivos.addAll(BluetoothAdapter.getDefaultAdapter().getBondedDevices());

		ListView lista = (ListView) findViewById(R.id.list);
		lista.setAdapter(new BAdapter(this, dispositivos));
		lista.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closing the old device first keeps at most one open connection reachable through the
		// manager.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.disconnectedDevice();
		}
		BLEDevice dispositivo = new BLEDevice(this, dispositivos.get(position));
		dispositivo.connect();
		app.manager.cubicBLEDevice = dispositivo;
		finish();
	}
}

/*
 * The constructor marks the device as bonded and registers aceptar, which runs when the app
 * connects. aceptar wraps the app's callback so that each written frame is recorded, and it
 * reports the connection only after CONEXION_MS. Only four callbacks are passed on to the app. Any
 * other event, such as a read or an MTU change, would reach the app on a real connection but is
 * dropped here.
 */
package com.pelmefen.dgcproyectos.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmefen.dgcproyectos.main.R;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in del purificador bajo Robolectric (no es el equipo real): un dispositivo BLE vinculado
 * que ofrece la caracteristica de uuid_string, guarda las tramas que la app escribe y entrega a la
 * app, como notificaciones, las tramas que se le dan. No responde nada por su cuenta.
 */
public class PurificadorSimulado {

	public static final long CONEXION_MS = 100;
	private static final UUID SERVICIO = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothDevice dispositivo;
	private final BluetoothGattService servicio = new BluetoothGattService(SERVICIO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic caracteristica;
	private final BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE);
	private final List<String> tramas = new ArrayList<String>();
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;

	public PurificadorSimulado(Context context, String direccion, String nombre) {
		dispositivo = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(direccion);
		shadowOf(dispositivo).setName(nombre);
		shadowOf(dispositivo).setBondState(BluetoothDevice.BOND_BONDED);
		caracteristica = new BluetoothGattCharacteristic(UUID.fromString(context.getString(R.string.uuid_string)),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		caracteristica.addDescriptor(descriptor);
		servicio.addCharacteristic(caracteristica);
		shadowOf(dispositivo).setGattConnectionInterceptor(this::aceptar);
	}

	/** Deja los purificadores dados como los dispositivos vinculados del telefono. */
	public static void vincular(PurificadorSimulado... purificadores) {
		HashSet<BluetoothDevice> vinculados = new HashSet<BluetoothDevice>();
		for (PurificadorSimulado p : purificadores) {
			vinculados.add(p.dispositivo);
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(vinculados);
	}

	/** La conexion se completa un momento despues (CONEXION_MS), en el hilo principal, como en un equipo real. */
	private void aceptar(BluetoothGatt nuevo) {
		gatt = nuevo;
		final ShadowBluetoothGatt sombra = shadowOf(nuevo);
		sombra.addDiscoverableService(servicio);
		sombra.allowCharacteristicNotification(caracteristica);
		app = sombra.getGattCallback();
		sombra.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int estado) {
				app.onConnectionStateChange(g, status, estado);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				tramas.add(new String(c.getValue(), StandardCharsets.UTF_8));
				app.onCharacteristicWrite(g, c, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				app.onDescriptorWrite(g, d, status);
			}
		});
		new Handler(Looper.getMainLooper()).postDelayed(() -> sombra.notifyConnection(dispositivo.getAddress()), CONEXION_MS);
	}

	/** Las tramas que la app ha escrito, en orden. */
	public List<String> tramas() {
		return tramas;
	}

	public boolean conectado() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	/** Notifica la trama a la app, si tiene las notificaciones activadas. */
	public void enviar(byte[] trama) {
		if (conectado() && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
			caracteristica.setValue(trama);
			app.onCharacteristicChanged(gatt, caracteristica);
		}
	}

	public void enviar(String trama) {
		enviar(trama.getBytes(StandardCharsets.UTF_8));
	}
}

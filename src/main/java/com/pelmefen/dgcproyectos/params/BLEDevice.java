/*
 * Wraps one GATT connection. connect starts it, and the callback discovers services, picks the
 * characteristic whose UUID comes from the uuid_string resource and enables its notifications.
 * Every connection change and every notified value is posted to the delegate on the main thread as
 * an Intent. writeValue and setNotification do nothing until that characteristic has been found,
 * and a disconnect clears it again.
 */
package com.pelmefen.dgcproyectos.params;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelmefen.dgcproyectos.main.R;

import java.util.UUID;

/**
 * El purificador por GATT. Lo que envia llega al delegado en el hilo principal como un Intent:
 * ACTION_DATA_AVAILABLE con los bytes en EXTRA_DATA, o un cambio de conexion.
 */
public class BLEDevice {

	public interface PelmeFenBLEBroadcastReceiver {
		/**
		 * Receives the device address and the characteristic UUID as strings with every event.
		 */
		void onReceive(Context context, Intent intent, String macData, String uuid);
	}

	public static final String ACTION_GATT_CONNECTED = "com.pelmefen.kevin.service.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.pelmefen.kevin.service.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_DATA_AVAILABLE = "com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.pelmefen.kevin.service.EXTRA_DATA";
	/** Descriptor estandar que activa las notificaciones de una caracteristica. */
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Context context;
	private final BluetoothDevice device;
	private final UUID uuid;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic caracteristica;
	private PelmeFenBLEBroadcastReceiver delegate;

	public BLEDevice(Context context, BluetoothDevice device) {
		// The application context is kept because this object outlives the search screen that
		// creates it and stays stored in the shared manager.
		this.context = context.getApplicationContext();
		this.device = device;
		this.uuid = UUID.fromString(context.getString(R.string.uuid_string));
	}

	public void connect() {
		// With autoConnect false a single direct attempt is made; gatt is then used by every later
		// write and by disconnectedDevice.
		gatt = device.connectGatt(context, false, callback);
	}

	public void setBLEBroadcastDelegate(PelmeFenBLEBroadcastReceiver receiver) {
		delegate = receiver;
	}

	public void writeValue(byte[] valor) {
		// Before service discovery, or after a disconnect, the bytes are dropped without any
		// signal.
		if (caracteristica != null) {
			caracteristica.setValue(valor);
			gatt.writeCharacteristic(caracteristica);
		}
	}

	public void setNotification(boolean activar) {
		if (caracteristica == null) {
			return;
		}
		// Enabling it locally only routes changes to the callback; the device starts sending once
		// the descriptor write below reaches it.
		gatt.setCharacteristicNotification(caracteristica, activar);
		BluetoothGattDescriptor descriptor = caracteristica.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(activar ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	public void disconnectedDevice() {
		if (gatt != null) {
			// Disconnects and then releases the GATT client; talking to the device again needs a
			// new connect.
			gatt.disconnect();
			gatt.close();
		}
	}

	private void enviarAlDelegado(final Intent intent) {
		// GATT callbacks arrive on a Binder thread, so events are posted to the main looper before
		// they reach screens that touch views.
		handler.post(new Runnable() {
			public void run() {
				// The delegate is read when the runnable runs, so a screen registered after the
				// post still gets the event; with no delegate the event is dropped.
				if (delegate != null) {
					delegate.onReceive(context, intent, device.getAddress(), uuid.toString());
				}
			}
		});
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Discovery is asynchronous while the connected intent is sent at once, so writes
				// made on that event are dropped until the characteristic is found.
				g.discoverServices();
				enviarAlDelegado(new Intent(ACTION_GATT_CONNECTED));
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				caracteristica = null;
				enviarAlDelegado(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			for (BluetoothGattService servicio : g.getServices()) {
				if (servicio.getCharacteristic(uuid) != null) {
					// If several services hold the UUID, each one enables notifications and the
					// last one found is kept.
					caracteristica = servicio.getCharacteristic(uuid);
					setNotification(true);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			// The raw characteristic bytes go unchanged into EXTRA_DATA.
			enviarAlDelegado(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, c.getValue()));
		}
	};
}

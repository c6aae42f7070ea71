/*
 * Lets the user change the device password. The current password entered is checked against the
 * value stored in the "A" SharedPreferences. The two new entries must match and be exactly 6
 * characters long. The command "!CC1,<new>$" is then sent to the device. When the device answers
 * "!CC1,OK", onReceive shows a toast and clears all three fields. initView enables notifications
 * so that reply can arrive.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.nio.charset.Charset;

public class PerfilContratado extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver {
	private StringBuilder recDataString = new StringBuilder();
	Button botonGuardarCambios;
	EditText editTextClaveActual;
	EditText editTextClaveNueva;
	EditText editTextRepeticonClaveNueva;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfil_contratado);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
	}

	/**
	 * Binds the three password fields and the save button, and turns on device notifications when
	 * a device is connected. Without notifications the "!CC1,OK" reply would not reach onReceive.
	 */
	private void initView() {
		botonGuardarCambios = (Button) findViewById(R.id.buttonGuardarCambiosContratado);
		editTextClaveActual = (EditText) findViewById(R.id.editTextPasswordOriginalContratado);
		editTextClaveNueva = (EditText) findViewById(R.id.editTextPasswordNuevoContratado);
		editTextRepeticonClaveNueva = (EditText) findViewById(R.id.editTextPasswordNuevoRepeticionContratado);

		// The save listener is attached even without a device, so the field checks still run.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification(true);
		}

		botonGuardarCambios.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final SharedPreferences shared = getSharedPreferences("A", MODE_PRIVATE);
				// Checks run in order and only the first failure is reported: current password,
				// then new/repeat match, then length. If no password is stored, the comparison
				// uses a default value.
				if (editTextClaveActual.getText().toString()
						.equals(shared.getString("keyPassword", "0"))) {
					if (editTextClaveNueva
							.getText()
							.toString()
							.equals(editTextRepeticonClaveNueva.getText()
									.toString())) {
						// Length is counted in characters. For example, "12345" typed in both new
						// fields fails here with the 6-digit toast, and nothing is sent.
						if (editTextClaveNueva.getText().length() != 6)
							ToastUntil.makeText(
									getApplicationContext(),
									getString(R.string.Contraseña_debe_tener_6_digitos),
									ToastUntil.LENGTH_SHORT);
						else {
							// The new password is framed between "!CC1," and "$". For example,
							// 654321 is sent as "!CC1,654321$".
							Tools.bleSendData("!CC1,"
									+ editTextRepeticonClaveNueva.getText()
									+ "$", app);
						}
					} else
						ToastUntil.makeText(getApplicationContext(),
								getString(R.string.msg_clavesnuevasnocinciden),
								ToastUntil.LENGTH_SHORT);
				} else
					ToastUntil.makeText(getApplicationContext(),
							getString(R.string.msg_claveactualnocoincide),
							ToastUntil.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Encodes the text as UTF-8 and writes it straight to the connected device. It does nothing
	 * when no device is connected.
	 */
	public void enviadatos(String datos) {
		if (app.manager.cubicBLEDevice != null) {
			byte[] bytes = datos.getBytes(Charset.forName("UTF-8"));
			app.manager.cubicBLEDevice.writeValue(bytes);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		// Every action is handed to connectedOrDis before filtering, so connection changes are
		// also passed on, not just data.
		connectedOrDis(intent.getAction());
		if (intent.getAction()
				.equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
			final String recvBuffer = new String(
					intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),
					Charset.forName("UTF-8"));
			// Only the exact reply "!CC1,OK" counts as success. It clears the fields so the
			// entered passwords do not stay on screen.
			if (recvBuffer
					.equals("!CC1,OK")) {
				ToastUntil.makeText(getApplicationContext(),
						getString(R.string.str_Contraseña_cambiada_ok),
						ToastUntil.LENGTH_SHORT);
				editTextClaveActual.setText("");
				editTextClaveNueva.setText("");
				editTextRepeticonClaveNueva.setText("");
			}
		}
	}
}

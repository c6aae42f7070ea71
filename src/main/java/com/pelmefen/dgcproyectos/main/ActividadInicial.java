/*
 * Login screen that reads a password, keeps it in private preferences and either opens a menu
 * directly for two fixed codes or sends it to the connected BLE device and waits for the reply.
 * onResume registers the activity as the device's broadcast delegate so that onReceive gets that
 * reply and picks the menu by role. Every navigation path requires app.manager.cubicBLEDevice to
 * be non-null. onDestroy drops an unremembered password, then disconnects and clears the shared
 * device.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.nio.charset.Charset;

public class ActividadInicial extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

	EditText etPassword;
	CheckBox chbxPassword;

	private SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.etPassword=(EditText) findViewById(R.id.editTextClave);
		this.chbxPassword=(CheckBox) findViewById(R.id.checkBoxGuardarPassword);

		// saveProfile, getProfile and clearProfile all use this store, so it must be set before
		// getProfile runs.
		sharedPref = getSharedPreferences("A",MODE_PRIVATE);

		// Runs before the checkbox listener is attached, so restoring the checked state does not
		// call onCheckedChanged, re-save the profile or show the saved toast.
		getProfile();

		findViewById(R.id.buttonIniciar).setOnClickListener(this);
		this.chbxPassword.setOnCheckedChangeListener(this);

		initNavigation(0);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.buttonIniciar:
				// The toast only warns; the click still saves the profile, and no branch below
				// navigates or sends without a device.
				if(app.manager.cubicBLEDevice == null) {
					ToastUntil.makeText(getApplicationContext(), getString(R.string.No_conectado_a_bluetooth), ToastUntil.LENGTH_SHORT);
				}

				// Stores the typed password on every press, even when remembering is off;
				// onDestroy removes it in that case.
				saveProfile();

				// Two fixed codes open screens locally with no device round trip; any other text
				// is checked by the device.
				if (this.etPassword.getText().toString().equals("0004333") && app.manager.cubicBLEDevice != null)
				{
					startActivity(new Intent(this, MenuPrincipalDistribuidor.class));

				}
				else if( this.etPassword.getText().toString().equals("0199341") && app.manager.cubicBLEDevice != null)
				{
					startActivity(new Intent(this, TestActivityPage1.class));

				}

				else
				{
					if(app.manager.cubicBLEDevice != null) {
						// Frames the password as "!P,<text>$"; the answer arrives later through
						// onReceive, which opens the menu.
						Tools.bleSendData("!P," + this.etPassword.getText() + "$", app);
					}
				}

				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking deletes both keys and also empties the field, not just the stored copy.
		if(isChecked) {
			saveProfile();
			ToastUntil.makeText(getApplicationContext(), getString(R.string.Contraseña_guardada_text), ToastUntil.LENGTH_SHORT);
		}else {
			clearProfile();
		}
	}

	private void saveProfile() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("keyPassword", this.etPassword.getText().toString());
		if(this.chbxPassword.isChecked()) {
			editor.putString("recordarPassword", "true");
		}else {
			editor.putString("recordarPassword", "false");
		}
		editor.apply();
	}

	private void getProfile() {
		// Values are stored as the strings "true" and "false"; any other value, including the
		// empty default on first run, leaves both widgets as the layout set them.
		String checkPass = sharedPref.getString("recordarPassword", "");
		if(checkPass.equals("true")) {
			this.chbxPassword.setChecked(true);
			this.etPassword.setText(sharedPref.getString("keyPassword", ""));
		}else if(checkPass.equals("false")) {
			this.chbxPassword.setChecked(false);
		}
	}

	private void clearProfile() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove("keyPassword");
		editor.remove("recordarPassword");
		editor.apply();
		this.etPassword.setText("");
		this.chbxPassword.setChecked(false);
	}



    @Override
    protected void onResume() {
        super.onResume();
        if (app.manager.cubicBLEDevice != null)
        {
            // Without this registration onReceive is not called, so replies to the password would
            // never open a menu.
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        }

        Tools.keepDeviceAwake(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The profile screens check the stored password while this session lasts; it is kept
		// after it only when the user asked to remember it.
		if(!this.chbxPassword.isChecked()) {
			sharedPref.edit().remove("keyPassword").apply();
		}
		if (app.manager.cubicBLEDevice != null)
		{
			// Nulling the shared field leaves later screens with no device until a new connection
			// is made.
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;

		}
	}

	@Override
    public void onReceive(Context context, Intent intent, String macData, String uuid) {

		// Every action reaches connectedOrDis, not only data broadcasts.
		connectedOrDis(intent.getAction());
        if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE"))
        {
			final byte[] txValue = intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");
			// A reply "!P,2" splits into "!P" and "2" and opens MenuPrincipalUsuario; "!P,9" shows
			// the wrong-password toast; a bare "!P" fails the length check and is ignored.
			final String rawValue = new String(txValue, Charset.forName("UTF-8"));

			// Login reply "!P,<role>": 1 = contratado, 2 = usuario, 3 = distribuidor
			if(rawValue.split(",")[0].equals("!P") && rawValue.split(",").length > 1)
			{
				if(rawValue.split(",")[1].equals("1"))
				{
					startActivity(new Intent(this, MenuPrincipalContratado.class));

				}
				else if(rawValue.split(",")[1].equals("2"))
				{
					startActivity(new Intent(this ,MenuPrincipalUsuario.class));

				}
				else if(rawValue.split(",")[1].equals("3"))
				{
					startActivity(new Intent(this ,MenuPrincipalDistribuidor.class));

				}
				else
				{
					ToastUntil.makeText(getApplicationContext(), getString(R.string.Contraseña_incorrecta), ToastUntil.LENGTH_SHORT);
				}
			}

        }
    }
}

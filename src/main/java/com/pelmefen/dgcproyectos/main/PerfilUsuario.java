/*
 * Changes the device password over Bluetooth LE from a three-field form. onClick checks the
 * current entry against "keyPassword" in preferences file "A", then checks that both new entries
 * match and have six characters. If all checks pass, it sends "!CC2," plus the new value plus "$".
 * onReceive clears the form when the device answers exactly "!CC2,OK", and onResume registers this
 * activity for device broadcasts and calls Tools.keepDeviceAwake.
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

public class PerfilUsuario extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {


	Button btChangePwd;
  
	EditText etCurrentPwd, etNewPwd, etRepeatNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.perfil_usuario);

	
		
		btChangePwd = (Button) findViewById(R.id.buttonGuardarCambios);
		etCurrentPwd = (EditText) findViewById(R.id.editTextPasswordOriginal);
		etNewPwd = (EditText) findViewById(R.id.editTextPasswordNuevo);
		etRepeatNewPwd = (EditText) findViewById(R.id.editTextPasswordNuevoRepeticion);

		
		btChangePwd.setOnClickListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume, so replies reach this screen after another activity has
		// taken the delegate; skipped when no device is connected.
		if (app.manager.cubicBLEDevice != null)
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		Tools.keepDeviceAwake(this);
		
		
	}

	@Override
	public void onReceive(Context context, Intent intent, String address,
			String uuid) {
		connectedOrDis(intent.getAction());

		if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {

			final String tempString = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),Charset.forName("UTF-8"));
			
			if(tempString.equals("!CC2,OK")){

				ToastUntil.makeText(getApplicationContext(), getString(R.string.str_Contraseña_cambiada_ok), ToastUntil.LENGTH_SHORT);	
				etCurrentPwd.setText("");
				etNewPwd.setText("");
				etRepeatNewPwd.setText("");

			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
		SharedPreferences shared = getSharedPreferences("A", MODE_PRIVATE);
		// A missing stored password reads as "0". The checks run in order (current password, then
		// match, then length), and the first one that fails shows its toast and stops the send.
		if(etCurrentPwd.getText().toString().equals(shared.getString("keyPassword", "0"))){
			
			if(etNewPwd.getText().toString().equals(etRepeatNewPwd.getText().toString())){
			
				if(etNewPwd.getText().length()!=6){
					
					ToastUntil.makeText(getApplicationContext(), getString(R.string.Contraseña_debe_tener_6_digitos), ToastUntil.LENGTH_SHORT);	
					
				}else{
				
					// The new and repeated entries are equal here, so either can be sent, e.g.
					// "!CC2,654321$".
					Tools.bleSendData("!CC2,"+etNewPwd.getText()+"$", app);
				}	
					
			}else{
				ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_clavesnuevasnocinciden), ToastUntil.LENGTH_SHORT);	
			}			
		}else{
			ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_claveactualnocoincide), ToastUntil.LENGTH_SHORT);
		}
	}
}

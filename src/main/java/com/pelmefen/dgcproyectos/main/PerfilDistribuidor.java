/*
 * Lets a distributor change the device password over Bluetooth LE. The save button checks the
 * current entry against the value stored under "keyPassword" in the private preferences file "A".
 * It then requires both new entries to match and to have six characters before it sends a "!CC3,"
 * command. Once onResume has registered this activity as the broadcast delegate, a "!CC3,OK" reply
 * from the device reaches onReceive and clears the form.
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

public class PerfilDistribuidor extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver {


	private StringBuilder recDataString = new StringBuilder();
	
	Button botonGuardarCambios;
	
	EditText editTextClaveActual;
	EditText editTextClaveNueva;
	EditText editTextRepeticonClaveNueva;

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.perfil_distribuidor);
		
		this.initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The delegate is taken again each time this screen returns to the front; with no device
		// connected, nothing is registered and no replies arrive here.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
	}

	private void initView() {

		botonGuardarCambios = (Button) findViewById(R.id.buttonGuardarCambios);
		editTextClaveActual = (EditText) findViewById(R.id.editTextPasswordOriginal);
		editTextClaveNueva = (EditText) findViewById(R.id.editTextPasswordNuevo);
		editTextRepeticonClaveNueva = (EditText) findViewById(R.id.editTextPasswordNuevoRepeticion);
		
		
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification(true);
		}
		
		
		botonGuardarCambios.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				
				SharedPreferences shared = getSharedPreferences("A", MODE_PRIVATE);
				// When no password has been stored, getString falls back to "0", so only the text
				// "0" passes this check.
				if(editTextClaveActual.getText().toString().equals(shared.getString("keyPassword", "0"))){
					
					if(editTextClaveNueva.getText().toString().equals(editTextRepeticonClaveNueva.getText().toString())){
					
						// Both new entries are equal here, so checking one length suffices;
						// "12345" shows this toast and nothing is sent.
						if(editTextClaveNueva.getText().length()!=6){
							
							ToastUntil.makeText(getApplicationContext(), getString(R.string.Contraseña_debe_tener_6_digitos), ToastUntil.LENGTH_SHORT);	
							
						}else{
							// Builds the frame from the prefix, the new value and a "$"
							// terminator, e.g. "!CC3,123456$"; the fields stay filled until the
							// device confirms.
							Tools.bleSendData("!CC3,"+editTextRepeticonClaveNueva.getText()+"$", app);
						}	
							
					}else{
						ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_clavesnuevasnocinciden), ToastUntil.LENGTH_SHORT);	
					}			
				}else{
					ToastUntil.makeText(getApplicationContext(), getString(R.string.msg_claveactualnocoincide), ToastUntil.LENGTH_SHORT);
				}
			}
		});
	}
	
	
	/**
	 * Encodes the text as UTF-8 and writes it straight to the connected device instead of going
	 * through Tools.bleSendData; does nothing when no device is connected.
	 */
	public void enviadatos(String datos) {
        
		if (app.manager.cubicBLEDevice != null) {
			final byte[] tx = datos.getBytes(Charset.forName("UTF-8"));
			app.manager.cubicBLEDevice.writeValue(tx);
        }
    }
	
	@Override
	public void onReceive(Context context, Intent intent, String address, String uuid) {
		
		connectedOrDis(intent.getAction());
		
		if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
			
			final String tempString = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),Charset.forName("UTF-8"));
			
			// Only an exact "!CC3,OK" payload counts as success; any other data is ignored and the
			// form keeps its contents.
			if(tempString.equals("!CC3,OK")){

				ToastUntil.makeText(getApplicationContext(), getString(R.string.str_Contraseña_cambiada_ok), ToastUntil.LENGTH_SHORT);	
				editTextClaveActual.setText("");
				editTextClaveNueva.setText("");
				editTextRepeticonClaveNueva.setText("");
			}
		}
	}

}

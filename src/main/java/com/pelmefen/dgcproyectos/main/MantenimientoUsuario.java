/*
 * Offers a single action: resetting the filter counter. A confirmation dialog sends "!RF" to the
 * connected device, and onReceive shows a toast when the device answers "!RF,OK". onResume makes
 * this screen the receiver of device broadcasts, so replies only reach it while it is in front.
 */
package com.pelmefen.dgcproyectos.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.nio.charset.Charset;

public class MantenimientoUsuario extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mantenimiento_usuario);
		findViewById(R.id.ibMantenimientoUsuarioResetFiltro).setOnClickListener(this);
	}
	
	/**
	 * Registers for device replies only when a device is connected, then asks Tools to keep the
	 * screen awake while this activity is shown.
	 */
	protected void onResume() {
		super.onResume();
   		if (app.manager.cubicBLEDevice != null) {
   			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
   		}
        Tools.keepDeviceAwake(this);
	}
	
	public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.ibMantenimientoUsuarioResetFiltro:
		  	// The dialog is built fresh on every tap. Cancelling or tapping outside the dialog
		  	// sends nothing.
		  	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage(R.string.txt_mensaje_reestablecer);
	        builder1.setCancelable(true);
	        
	        builder1.setPositiveButton(R.string.txt_boton_positivo,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	// The command is sent only after the positive button is pressed, then
	                    	// the dialog is closed.
	                    	Tools.bleSendData("!RF", app);
	                        dialog.cancel();
	                    }
	                });
	        builder1.setNegativeButton(R.string.txt_boton_negativo,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });
	        
	        AlertDialog alert11 = builder1.create();
	        alert11.show();
		  break;
	}
  }
		
	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
	    if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
	        final String recvBuffer = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"), Charset.forName("UTF-8"));
	        
	        // Only an exact "!RF,OK" reply triggers the toast. Any other data received while this
	        // screen is active is ignored.
	        if (recvBuffer.equals("!RF,OK")) {
				ToastUntil.makeText(MantenimientoUsuario.this, getString(R.string.Reset_filtros_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
	    }
	}
}

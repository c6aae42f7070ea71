/*
 * Main menu for this user type. It greets the owner by name and opens the peripheral test, history
 * and profile screens. While in front it registers as the device's broadcast delegate but does
 * nothing with incoming data. On destroy it turns off notifications, disconnects the device and
 * clears the shared reference that the other screens check for null.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;

public class MenuPrincipalContratado extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal_contratado);
		findViewById(R.id.menuPrincipalContratadolbTestPerifericos).setOnClickListener(this);
		findViewById(R.id.menuPrincipalContratadolbHistorico).setOnClickListener(this);
		findViewById(R.id.menuPrincipalContratadolbPerfil).setOnClickListener(this);
		String owner = Tools.getOwnerName(this);
		String NombrePersonaPropietaria;
		// With a stored owner name the title reads greeting + name + "!". With an empty name it
		// shows only the greeting.
		if (owner.length() > 0) {
			NombrePersonaPropietaria = getString(R.string.Bienvenido_str) + owner + "!";
			TextView title = (TextView) findViewById(R.id.menuPrincipalContratadoTvTitle);
			title.setText(NombrePersonaPropietaria);
		} else {
			TextView title = (TextView) findViewById(R.id.menuPrincipalContratadoTvTitle);
			title.setText(getString(R.string.Bienvenido_str));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check lets the menu open with no device connected.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
		Tools.keepDeviceAwake(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this menu ends the Bluetooth session for the whole app. Nulling the shared field
		// makes later screens skip their device calls until a new connection is made.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification(false);
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuPrincipalContratadolbTestPerifericos:
			Intent intentoTestPerifericosContratado = new Intent(this, TestPerifericosUsuario.class);
			startActivity(intentoTestPerifericosContratado);
			break;
		case R.id.menuPrincipalContratadolbHistorico:
			Intent intentoHistoricoContratado = new Intent(this, HistoricoContratado.class);
			startActivity(intentoHistoricoContratado);
			break;
		case R.id.menuPrincipalContratadolbPerfil:
			Intent intentoPerfilContratado = new Intent(this, PerfilContratado.class);
			startActivity(intentoPerfilContratado);
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty, so device data that arrives while this menu is in front causes no action.
	 */
	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		
	}
}

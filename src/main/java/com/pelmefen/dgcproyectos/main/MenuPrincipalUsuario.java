/*
 * End-user main menu. It greets the owner and opens the peripheral test, user maintenance, history
 * and profile screens. In onResume it takes over device broadcasts and keeps the screen awake,
 * though its onReceive does nothing. In onDestroy it disables notifications, disconnects and
 * clears the shared device, which ends the Bluetooth session for every screen.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;

public class MenuPrincipalUsuario extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal_usuario);
		findViewById(R.id.menuPrincipalUsuarioIbTestPerifericos).setOnClickListener(this);
		findViewById(R.id.menuPrincipalUsuarioIbMantenimientoUsuario).setOnClickListener(this);
		findViewById(R.id.menuPrincipalUsuarioIbHistorico).setOnClickListener(this);
		findViewById(R.id.menuPrincipalUsuarioIbPerfil).setOnClickListener(this);

		String owner = Tools.getOwnerName(this);
		String NombrePersonaPropietaria;
		// A non-empty owner name is appended to the greeting with a closing "!". An empty name
		// leaves just the greeting.
		if (owner.length() > 0) {
			NombrePersonaPropietaria = getString(R.string.Bienvenido_str) + owner + "!";
			TextView title = (TextView) findViewById(R.id.menuPrincipalUsuarioTvTitle);
			title.setText(NombrePersonaPropietaria);
		} else {
			TextView title = (TextView) findViewById(R.id.menuPrincipalUsuarioTvTitle);
			title.setText(getString(R.string.Bienvenido_str));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this menu the broadcast delegate again each time it returns to the front, taking
		// over from the screen that just closed.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
		Tools.keepDeviceAwake(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The order matters: notifications are stopped and the device disconnected before the
		// shared reference is nulled, since afterwards nothing can reach the device.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification(false);
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}
	}

	/**
	 * Each button opens its screen on top of this menu. Unknown ids fall to the default case and
	 * do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuPrincipalUsuarioIbTestPerifericos:
			Intent intentoTestPerifericosUsuario = new Intent(this, TestPerifericosUsuario.class);
			startActivity(intentoTestPerifericosUsuario);
			break;
		case R.id.menuPrincipalUsuarioIbMantenimientoUsuario:
			Intent intentoMantenimientoUsuario = new Intent(this, MantenimientoUsuario.class);
			startActivity(intentoMantenimientoUsuario);
			break;
		case R.id.menuPrincipalUsuarioIbHistorico:
			Intent intentoHistoricoUsuario = new Intent(this, HistoricoUsuario.class);
			startActivity(intentoHistoricoUsuario);
			break;
		case R.id.menuPrincipalUsuarioIbPerfil:
			Intent intentoPerfilUsuario = new Intent(this, PerfilUsuario.class);
			startActivity(intentoPerfilUsuario);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		
	}
}

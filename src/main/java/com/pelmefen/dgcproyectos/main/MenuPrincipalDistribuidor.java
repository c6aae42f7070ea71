/*
 * Distributor main menu. It greets the owner and opens the peripheral test, maintenance, history,
 * configuration and profile screens. It never registers as a broadcast receiver itself, so each
 * opened screen registers in its own onResume. When this menu is destroyed, it turns off
 * notifications, disconnects the shared Bluetooth device and sets the shared reference to null.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MenuPrincipalDistribuidor extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal_distribuidor);
		findViewById(R.id.menuPrincipalDistribuidorIbTestPerifericos).setOnClickListener(this);
		findViewById(R.id.menuPrincipalDistribuidorIbMantenimiento).setOnClickListener(this);
		findViewById(R.id.menuPrincipalDistribuidorIbHistorico).setOnClickListener(this);
		findViewById(R.id.menuPrincipalDistribuidorIbConfiguracion).setOnClickListener(this);
		findViewById(R.id.menuPrincipalDistribuidorIbPerfil).setOnClickListener(this);
		
		String owner = Tools.getOwnerName(this);
		String NombrePersonaPropietaria;
		// The title gets the owner's name appended with "!" only when the name is non-empty,
		// otherwise it shows the bare greeting.
		if (owner.length() > 0) {
			NombrePersonaPropietaria = getString(R.string.Bienvenido_str) + owner + "!";
			TextView title = (TextView) findViewById(R.id.menuPrincipalDistribuidorTvTitle);
			title.setText(NombrePersonaPropietaria);
		} else {
			TextView title = (TextView) findViewById(R.id.menuPrincipalDistribuidorTvTitle);
			title.setText(getString(R.string.Bienvenido_str));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the menu ends the device session. Screens opened later find a null device and
		// skip their requests.
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification(false);
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuPrincipalDistribuidorIbTestPerifericos:
			Intent intentoTestPerifericosDistribuidor = new Intent(this, TestPerifericosDistribuidor.class);
			startActivity(intentoTestPerifericosDistribuidor);
			break;
		case R.id.menuPrincipalDistribuidorIbMantenimiento:
			Intent intentoMantenimientoDistribuidor;
			// A failure to start the maintenance screen is printed to the log and the menu stays
			// open, instead of the exception leaving onClick.
			try {
				intentoMantenimientoDistribuidor = new Intent(this, MantenimientoDistribuidor.class);
				startActivity(intentoMantenimientoDistribuidor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.menuPrincipalDistribuidorIbConfiguracion:
			Intent intentoConfiguracionDistribuidor = new Intent(this, ConfiguracionDistribuidor.class);
			startActivity(intentoConfiguracionDistribuidor);
			break;
		case R.id.menuPrincipalDistribuidorIbHistorico:
			Intent intentoHistoricoDistribuidor = new Intent(this, HistoricoDistribuidor.class);
			startActivity(intentoHistoricoDistribuidor);
			break;
		case R.id.menuPrincipalDistribuidorIbPerfil:
			Intent intentoPerfilDistribuidor = new Intent(this, PerfilDistribuidor.class);
			startActivity(intentoPerfilDistribuidor);
			break;
		default:
			break;
		}
	}
}

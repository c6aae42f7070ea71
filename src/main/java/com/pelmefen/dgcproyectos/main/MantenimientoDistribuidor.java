/*
 * Shows a water dispenser's maintenance counters and sends reset and lock commands to it over
 * Bluetooth Low Energy. onCreate wires the views and sends "!MM3". onReceive decodes the binary
 * reply into filter use, lamp time, a TDS range, litres and lock state. Button taps go through
 * onClick to showDialogReset, which sends "!RLT", "!RF" or "!RLP" only after the user confirms.
 * Each "…,OK" reply to a reset sends "!MM3" again so the counters refresh. Lock and unlock replies
 * only show a toast.
 */
package com.pelmefen.dgcproyectos.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

public class MantenimientoDistribuidor extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {
	TextView valorContadorUsoFiltros;
	TextView valorMesesUsoFiltro;
	TextView valorContadorUsoLampara;
	TextView valorTDS;
	TextView valorLitros;
	CheckBox bloqueoEquipo;

	/**
	 * Binds the counter views and the lock checkbox, routes the three reset buttons and the
	 * checkbox to onClick, then asks the device for its counters.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mantenimiento_distribuidor);
		valorContadorUsoFiltros = (TextView) findViewById(R.id.mantenimientoTvValorDiasFiltro);
		valorMesesUsoFiltro = (TextView) findViewById(R.id.mantenimientoTvValorMesesFiltros);
		valorContadorUsoLampara = (TextView) findViewById(R.id.mantenimientoTvValorHorasLampara);
		valorTDS = (TextView) findViewById(R.id.mantenimientoTvValorPpmTds);
		valorLitros = (TextView) findViewById(R.id.mantenimientoTvValorLitrosAgua);
		bloqueoEquipo = (CheckBox) findViewById(R.id.mantenimientoChbxBloquearEquipo);
		bloqueoEquipo.setOnClickListener(this);
		findViewById(R.id.ibMantenimientoDistribuidorResetConsumoAgua).setOnClickListener(this);
		findViewById(R.id.ibMantenimientoDistribuidorResetFiltros).setOnClickListener(this);
		findViewById(R.id.ibMantenimientoDistribuidorResetLampara).setOnClickListener(this);
		findViewById(R.id.mantenimientoTvValorHorasLampara).setOnClickListener(this);
		// The answer to this request comes back through onReceive, which fills in the counter
		// views.
		Tools.bleSendData("!MM3", app);
	}

	/**
	 * Registers this screen as the device's broadcast delegate so its replies arrive in onReceive.
	 * If no device is connected, nothing is registered and the counters stay empty.
	 */
	protected void onResume() {
		super.onResume();
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
		}
	}

	/**
	 * Every data broadcast is decoded twice: as raw bytes for the binary counter payload and as
	 * UTF-8 text for matching the command replies.
	 */
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		if (intent.getAction()
				.equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
			byte[] Buffer = intent
					.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");
			String readMessage = new String(
					intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),
					Charset.forName("UTF-8"));
			// CEILING rounds the month figure up at two decimals. For example, 100 days gives
			// 100/365*12 = 3.2876…, which is shown as "3.29".
			DecimalFormat df = new DecimalFormat("#.##");
			df.setRoundingMode(RoundingMode.CEILING);

			int indexOfComa = readMessage.indexOf(",");

			// Fields sit at fixed byte offsets after the comma, and the comma's position in the
			// decoded text is used as the offset into Buffer. The offsets are: +1..+2 filter days,
			// +4..+5 lamp minutes, +7..+8 TDS, +10..+13 litres (big-endian) and +15 the lock flag.
			// Requiring the length to exceed comma+15 keeps every read in range. Lamp example:
			// bytes 0x0E,0x10 make 3600 minutes, and integer division by 60 shows 60.
			if (readMessage.contains("!MM3,") && indexOfComa >= 0
					&& Buffer.length > indexOfComa + 15) {
				/**
				 * CONTADOR USO DE FILTROS
				 */
				valorContadorUsoFiltros
						.setText(Integer.toString(((Buffer[indexOfComa + 1] & 0xFF) << 8)
								| (Buffer[indexOfComa + 2] & 0xFF)));
				// The day count is turned into months as days/365*12. For example, 365 days gives
				// "12" followed by the months suffix.
				valorMesesUsoFiltro
						.setText(df.format(((((Buffer[indexOfComa + 1] & 0xFF) << 8)
								| (Buffer[indexOfComa + 2] & 0xFF)) / 365f) * 12)
								+ getString(R.string.str_Meses));
				/**
				 * CONTADOR USO LAMPARA
				 */
				valorContadorUsoLampara.setText(Integer.toString((((Buffer[indexOfComa + 4] & 0xFF) << 8) + (Buffer[indexOfComa + 5] & 0xFF)) / 60));
				/**
				 * FUNCIONAMIENTO DE SENSOR TDS O CASUISTICA
				 */
				int valoresTDS = (((Buffer[indexOfComa + 7] & 0xFF) << 8) + (Buffer[indexOfComa + 8] & 0xFF));
				// Values under 250 are shown as a 10-wide band. For example, 137 loses its
				// remainder 7 and shows "130 - 140". A value of 250 or more shows ">250".
				if (valoresTDS < 250) {
					int residuo = valoresTDS % 10;
					valoresTDS = valoresTDS - residuo;
					valorTDS.setText(Integer.toString(valoresTDS) + " - "
							+ Integer.toString(valoresTDS + 10));
				} else {
					valorTDS.setText(">250");
				}
				/**
				 * LITROS DE AGUA
				 */
				valorLitros.setText(Integer.toString(((Buffer[indexOfComa + 10] & 0xFF) << 24) + ((Buffer[indexOfComa + 11] & 0xFF) << 16)
						+ ((Buffer[indexOfComa + 12] & 0xFF) << 8) + (Buffer[indexOfComa + 13] & 0xFF)));
				/**
				 * BLOQUEO DEL EQUIPO
				 */
				if ((Buffer[indexOfComa + 15] & 0xFF) == 0) {
					// A zero byte at comma+15 unchecks the box, and any other value checks it.
					// Setting the box in code does not trigger onClick, so no lock command is
					// sent.
					bloqueoEquipo.setChecked(false);
				} else {
					bloqueoEquipo.setChecked(true);
				}
			}
			
	        // After a successful reset, the counters are requested again so the screen shows the
	        // new values without reopening it.
	        if (readMessage.equals("!RF,OK")) {
	        	Tools.bleSendData("!MM3", app);
				ToastUntil.makeText(MantenimientoDistribuidor.this, getString(R.string.Reset_filtros_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
	        if (readMessage.equals("!RLP,OK")) {
	        	Tools.bleSendData("!MM3", app);
				ToastUntil.makeText(MantenimientoDistribuidor.this, getString(R.string.Reset_lampara_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
	        if (readMessage.equals("!RLT,OK")) {
	        	Tools.bleSendData("!MM3", app);
				ToastUntil.makeText(MantenimientoDistribuidor.this, getString(R.string.Reset_contador_litros_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
	        // Lock and unlock confirmations only show a toast, because the checkbox already shows
	        // the state the user chose.
	        if (readMessage.equals("!BKE1,OK")) {
	        	ToastUntil.makeText(MantenimientoDistribuidor.this, getString(R.string.Bloque_equipo_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
	        if (readMessage.equals("!BKE0,OK")) {
	        	ToastUntil.makeText(MantenimientoDistribuidor.this, getString(R.string.Desbloque_equipo_realizado_correctamente), ToastUntil.LENGTH_SHORT);
	        }
		}
	}

	/**
	 * Asks for confirmation before a reset. The positive button maps Reset_button_id to a command,
	 * and the negative button just closes the dialog.
	 */
	public void showDialogReset(final int Reset_button_id) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(R.string.txt_mensaje_reestablecer);
		builder1.setCancelable(true);

		builder1.setPositiveButton(R.string.txt_boton_positivo,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 1 is the water counter ("!RLT"), 2 the filters ("!RF") and 3 the lamp
						// ("!RLP"). Any other id sends nothing.
						switch (Reset_button_id) {
						case 1:
							Tools.bleSendData("!RLT", app);
							dialog.cancel();
							break;
						case 2:
							Tools.bleSendData("!RF", app);
							dialog.cancel();
							break;
						case 3:
							Tools.bleSendData("!RLP", app);
							dialog.cancel();
							break;

						default:
							break;
						}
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
	}

	/**
	 * The reset buttons pass ids 1–3 to showDialogReset. The checkbox sends its command at once,
	 * with no confirmation.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibMantenimientoDistribuidorResetConsumoAgua:
			showDialogReset(1);
			break;
		case R.id.ibMantenimientoDistribuidorResetFiltros:
			showDialogReset(2);
			break;
		case R.id.ibMantenimientoDistribuidorResetLampara:
  		  	showDialogReset(3);
  		  	break;
		case R.id.mantenimientoChbxBloquearEquipo:
			// By the time the click reaches here the checkbox has already toggled, so isChecked is
			// the state the user just chose. Checked sends "!BKE1", unchecked sends "!BKE0".
			if (bloqueoEquipo.isChecked()) {
				Tools.bleSendData("!BKE1", app);
			} else {
				Tools.bleSendData("!BKE0", app);
			}
			break;
		}
	}
}

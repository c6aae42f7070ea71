/*
 * Drives a manual output test panel over Bluetooth LE. Each of seven checkboxes sends its own
 * command ending in "1" when ticked and "0" when unticked. The "all" checkbox sends a single
 * "!TO1" or "!TO0" and ticks or unticks the seven others to match. The screen sends "!MP31" on
 * create and restart and "!MP30" on stop, and onResume registers this activity as the receiver of
 * device broadcasts.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.SendDataView;

import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

@SuppressWarnings("deprecation")
public class TestPerifericosDistribuidor extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver,CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	
	private SendDataView sendView = null;
	private Button sendBtn = null;
	private EditText texto=null;
	private EditText textoenviado=null;
	
	 private StringBuilder recDataString = new StringBuilder();
	 
	 CheckBox rbTodos;
		CheckBox rbEVentrada,rbEVflushing,rbBombaentrada,rbBombaSalida,rbLamparaUvc,rbLedsfrontal,rbBuzzer;

		TextView valorMesesUsoFiltro, valorContadorUsoLampara, valorContadorUsoFiltros, valorDiasLampara;

		ImageButton imgbtnResetContadorUsoLampraUVC, imgbtnResetContadorUsoFiltros;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.test_perifericos_distribuidor);
        
        // The all checkbox gets both listeners: onCheckedChanged mirrors its state onto the
        // others, and onClick sends the combined command.
        rbTodos=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxTodos);
        rbTodos.setOnClickListener(this);
		rbTodos.setOnCheckedChangeListener(this);
        
        rbEVentrada=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxEvEntrada);
        rbEVentrada.setOnClickListener(this);
		
		rbEVflushing=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxEvFlushing);
        rbEVflushing.setOnClickListener(this);
		
        rbBombaentrada=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxBombaEntrada);
        rbBombaentrada.setOnClickListener(this);

        rbBombaSalida=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxBombaSalida);
        rbBombaSalida.setOnClickListener(this);

        rbLamparaUvc=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxLamparaUV);
        rbLamparaUvc.setOnClickListener(this);
        
        
        rbLedsfrontal=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxLedsFrontal);
        rbLedsfrontal.setOnClickListener(this);

        rbBuzzer=(CheckBox) findViewById(R.id.testPerifericosDistribuidorChbxBuzzer);
        rbBuzzer.setOnClickListener(this);

		// Sent on creation and again in onRestart, as "!MP30" is sent on every stop.
		Tools.bleSendData("!MP31", app);
	
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Tools.bleSendData("!MP31", app);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Taken again on every resume so device broadcasts reach this screen; skipped when no
		// device is connected.
		if (app.manager.cubicBLEDevice != null)
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		Tools.bleSendData("!MP30", app);
		
	}

	@Override
	public void onClick(View v) {

		// A checkbox toggles before its click listener runs, so isChecked already holds the new
		// state. A tick sends the form ending in "1" and an untick the form ending in "0"; ids
		// without a case send nothing.
		switch (v.getId()) {

		// Rele bomba entrada
		case R.id.testPerifericosDistribuidorChbxBombaEntrada:
			if (rbBombaentrada.isChecked()) {

				Tools.bleSendData("!BE1", app);

			} else {

				Tools.bleSendData("!BE0", app);

			}

			break;

		// Rele bomba salida
		case R.id.testPerifericosDistribuidorChbxBombaSalida:
			if (rbBombaSalida.isChecked()) {

				Tools.bleSendData("!BS1", app);

			} else {

				Tools.bleSendData("!BS0", app);

			}

			break;
			// Rele buzzer
		case R.id.testPerifericosDistribuidorChbxBuzzer:
			if (rbBuzzer.isChecked()) {

				Tools.bleSendData("!BU1", app);

			} else {

				Tools.bleSendData("!BU0", app);

			}

			break;
			
			
			
			// Rele elctrovalvula entrada
		case R.id.testPerifericosDistribuidorChbxEvEntrada:
			if (rbEVentrada.isChecked()) {

				Tools.bleSendData("!EV1", app);

			} else {

				Tools.bleSendData("!EV0", app);

			}

			break;

			// Rele elctrovalvula flushing
		case R.id.testPerifericosDistribuidorChbxEvFlushing:
			if (rbEVflushing.isChecked()) {

				Tools.bleSendData("!FL1", app);

			} else {

				Tools.bleSendData("!FL0", app);

			}

			break;
		
			//lAMPARA UV
		case R.id.testPerifericosDistribuidorChbxLamparaUV:
			if (rbLamparaUvc.isChecked()) {

				Tools.bleSendData("!LU1", app);

			} else {

				Tools.bleSendData("!LU0", app);

			}

			break;
			
			//LEDS FRONTAL
		case R.id.testPerifericosDistribuidorChbxLedsFrontal:
			if (rbLedsfrontal.isChecked()) {

				Tools.bleSendData("!LE1", app);

			} else {

				Tools.bleSendData("!LE0", app);

			}

			break;
			
			// TODOS
		case R.id.testPerifericosDistribuidorChbxTodos:
			// Only the combined command is sent here; the seven boxes ticked or unticked in
			// onCheckedChanged do not send their own commands.
			if (rbTodos.isChecked()) {

				Tools.bleSendData("!TO1", app);

			} else {

				Tools.bleSendData("!TO0", app);

			}

			break;
		}

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
		// Only the all checkbox registers this listener, so no other id reaches this switch.
		switch (buttonView.getId()) {
		
		
		case R.id.testPerifericosDistribuidorChbxTodos:
			
			
			// setChecked fires checked-change listeners but not click listeners, so this cascade
			// changes only the ticks and sends nothing per box. A box already in the target state
			// is left unchanged.
			if (isChecked) {// Al marcar todo se activa todos los perifericos

				rbEVentrada.setChecked(true);
				rbEVflushing.setChecked(true);
				rbBombaentrada.setChecked(true);
				rbBombaSalida.setChecked(true);
				rbLamparaUvc.setChecked(true);
				rbLedsfrontal.setChecked(true);
				rbBuzzer.setChecked(true);

				

			} else {

			
				rbEVentrada.setChecked(false);
				rbEVflushing.setChecked(false);
				rbBombaentrada.setChecked(false);
				rbBombaSalida.setChecked(false);
				rbLamparaUvc.setChecked(false);
				rbLedsfrontal.setChecked(false);
				rbBuzzer.setChecked(false);

				
			}
			
			
			
			break;

		}

	}

	//--------------------------------------------------------------------------------


	@Override
	public void onReceive(Context context, Intent intent, String address,
			String uuid) {
		
		if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
			
			final byte[] txValue=intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");
			final String recibido = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),Charset.forName("UTF-8"));
			
			DecimalFormat df = new DecimalFormat("#.##");
	        df.setRoundingMode(RoundingMode.CEILING);
			
			String Separador=",";
	
			int Sep = recibido.indexOf(Separador);
			
		}//FIN ACTION DATA AVAILABLE
		
		
		
	}//FIN GET DATE DE RECEPCION (OnReceive)	
	
	
}

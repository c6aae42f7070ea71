/*
 * Runs a guided production test of the device over Bluetooth LE. The start button sends "!MFG1",
 * and a "!MFG1,OK" reply shows a starting message. A "!TR1" frame is decoded by onReceive into an
 * OK/error report, which also shows the next button and sets St_test to 1. Each later press of
 * next sends one test command, shows its instructions and advances St_test. Step 8 sends "!MFG0"
 * and hides the button. onDestroy disconnects the shared device and clears
 * app.manager.cubicBLEDevice for the rest of the app.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;

import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class TestActivityPage1 extends BaseActivity implements
		BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener {

	/**
	 * Empezar turns into the restart button once a report is shown. Siguiente is made visible only
	 * when a "!TR1" frame arrives and is hidden again on start and after the last step.
	 */
	private Button Empezar,Siguiente;
	/**
	 * Step counter for the next button. At 0 a press does nothing; 1 to 8 pick the command the
	 * next press sends, and each press moves it one step on.
	 */
	private int St_test=0; //Estado
	private TextView Texto;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_produccion_1);
	

		Empezar=(Button)findViewById(R.id.btnEmpezar);//Botón para comenzar el test
		findViewById(R.id.btnEmpezar).setOnClickListener(this);
		
		Siguiente=(Button)findViewById(R.id.btnSiguiente);//Boton para pasar al siguiente paso del test
		findViewById(R.id.btnSiguiente).setOnClickListener(this);
		
		Texto=(TextView)findViewById(R.id.textView7);
		


	

	
	
	}


	@Override
	protected void onDestroy() {
		// Clearing the shared reference means every null check on cubicBLEDevice in these screens
		// takes the no-device branch until a device is set again.
		super.onDestroy();

		if (app.manager.cubicBLEDevice != null) {

			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Makes this activity the receiver of device broadcasts each time it comes to the front;
		// skipped with no device connected.
		if (app.manager.cubicBLEDevice != null)
			app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
	}
	//-------------------------------------------------------------------------------
	public void enviadatos(String datos) {
        
		// With no device this is a no-op, yet onClick still changes the text and advances St_test,
		// so the steps can run with nothing sent.
		if (app.manager.cubicBLEDevice != null) {
			final byte[] tx = datos.getBytes(Charset.forName("UTF-8"));
			app.manager.cubicBLEDevice.writeValue(tx);
        }
    }
	//--------------------------------------------------------------------------------


	@Override
	public void onReceive(Context context, Intent intent, String address,
			String uuid) {
	
		// The raw payload is kept as bytes because the report below reads status codes from fixed
		// byte positions rather than from the text.
		final byte[] txValue=intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");//RX en bytes

		
		if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {
			
			//Trama de respuesta del aparato
			final String recibido = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),Charset.forName("UTF-8"));			
			
			// Any frame starting with "!TR1" is treated as a full report; positions 5, 7 and 9 are
			// read and 6 and 8 are not.
			if(recibido.startsWith("!TR1")){ 												
				
				// Each status byte packs two 4-bit codes: byte 0x21 gives 1 from the low nibble
				// and 2 from the high nibble. Masking after promotion to int removes sign
				// extension, so 0xF3 still yields 3 and 15. The high nibble of byte 9 is not read.
				int Error_EvEntrada=txValue[5] & 0x0f;				//Rx[5]	Mask 00001111
				int Error_EvFlushing=(txValue[5] & 0xf0) >> 4;		//Rx[5]	Mask 11110000
				
				int Error_BombaPermeado=txValue[7] & 0x0f;			//Rx[7]	Mask 00001111
				int ErrorSondaNivel=(txValue[7] & 0xf0) >> 4;		//Rx[7] Mask 11110000	
				
				int ErrorLamparaUV=txValue[9] & 0x0f;				//Rx[9]	Mask 00001111		
				
				// The report is rebuilt from scratch for every frame. A code with no matching case
				// falls to default and adds no line for that part, so the report can be shorter
				// than five lines.
				Texto.setText("");
																// switch para error de la event entrada
				switch (Error_EvEntrada) {
				
					// Codes 1 and 2 each add one error line, and 3 adds both lines, all framed by
					// asterisk rows; the same pattern repeats for the next two parts.
					case 0:											//No error
						Texto.append("Ev input...........................OK\n");
						break;
						 
					case 1: 										//Error deteccion
						Texto.append("**************************************\n");
						Texto.append("Ev input...........ERROR DETECCI\u00d3N\n");
						Texto.append("**************************************\n");
						break;
					
					case 2: 										//Error activacion
						Texto.append("**************************************\n");
						Texto.append("Ev input..........ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");
						break;
					
					case 3: 										//Erro ambas
						Texto.append("**************************************\n");
						Texto.append("Ev input...........ERROR DETECCI\u00d3N\n");
						Texto.append("Ev input..........ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");
						break;
	
					default:
						break;
	                }
				
				//************************************Switch para el error de la event Flushing ********************************************
				switch (Error_EvFlushing) {
					
					case 0: 										//no error						
						Texto.append("Ev flush...........................OK\n");						
						break;						
					
					case 1: 										// Error deteccion
						Texto.append("**************************************\n");
						Texto.append("Ev flush..........ERROR DETECCI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					case 2: 										//Error de activacion	
						Texto.append("**************************************\n");
						Texto.append("Ev flush........ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					case 3: 										//Ambas
						Texto.append("**************************************\n");
						Texto.append("Ev flush.........ERROR DETECCI\u00d3N\n");
						Texto.append("Ev flush........ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					default:
						break;               
	            }
				
				//************************************Switch para el error de la bomba******************************************************
				switch (Error_BombaPermeado) {
	                
					case 0: 										//No error							
						Texto.append("Salida press...................OK\n");						
						break;						
					
					case 1: 										//Deteccion						
						Texto.append("**************************************\n");
						Texto.append("Salida press......ERROR DETECCI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					case 2: 										//Activacion							
						Texto.append("**************************************\n");
						Texto.append("Salida press.....ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					case 3: 										//Ambas
						Texto.append("**************************************\n");
						Texto.append("Salida press.....ERROR DETECCI\u00d3N\n");
						Texto.append("Salida press....ERROR ACTIVACI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;						
					
					default:
						break;						
	            }
				
				//************************************Switch para el error de la sonda nivel********************************************************
				switch (ErrorSondaNivel) {
	                
					// The level probe and UV lamp codes only handle 0 and 1; any other value adds
					// nothing.
					case 0:										//No error							
						Texto.append("Level probe....................OK\n");
						break;
						
					case 1: 									//Deteccion							
						Texto.append("**************************************\n");
						Texto.append("Level probe....ERROR DETECCI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;
						
					default:
						break;						
	            }
				//************************************Switch para el error de la lampara UV*************************************************************
				switch(ErrorLamparaUV){
					case 0:										//No error								
						Texto.append("UV lamp..........................OK\n");
						break;					
					
					case 1:										//Deteccion					
						Texto.append("**************************************\n");
						Texto.append("UV lamp.......ERROR DETECCI\u00d3N\n");
						Texto.append("**************************************\n");	
						break;					
					
					default:
						break;					
				}
				
				//Cambia el boton EMPEZAR por REINICIAR
				Empezar.setText("REINICIAR");
				// After a report the start button reads "REINICIAR", and the step sequence begins
				// at 1 with the next button shown.
				Empezar.setBackgroundColor(getResources().getColor(R.color.common_plus_signin_btn_text_light_focused));
				Siguiente.setVisibility(View.VISIBLE);
				St_test=1;

			}//Fin trama test
			
			
			// Only the exact "!MFG1,OK" reply changes the text; a frame cannot match both this and
			// the "!TR1" prefix.
			if(recibido.equals("!MFG1,OK")){
				Texto.setText("Iniciando test...");	
							
			}
			
		} // Fin action data available
	} //Fin onReceive


	@Override
	public void onClick(View v) {
		//Con el onClick podremos poner que pasa al accionar los pulsadores de la vista para prepara el test
		//Segun lo que se pulse y el valor de la variable estado (St_test) se realizaran unas operaciones u otras.
		
		switch(v.getId()){
			// Start and restart always return St_test to 0 and hide the next button, so no step
			// can run until a new "!TR1" report arrives.
			case R.id.btnEmpezar:		//Se ha pulsado EMPEZAR O REINICIAR.
				Siguiente.setVisibility(View.GONE);
				enviadatos("!MFG1");
				St_test=0;
				break;
				
			case R.id.btnSiguiente:
								
				// Each step sends its command, shows what the operator must verify and moves on;
				// the operator confirms by pressing next again. Value 0 matches no case and is
				// ignored.
				switch(St_test){
					case 1:
						enviadatos("!TBBR"); //Activamos la salida booster
						Texto.setText("Activamdo la salida BOOSTER...\r\n\nPulse siguiente si se ha activado correctamente.");
						St_test=2;
						break;
						
					case 2:
						enviadatos("!TPST");
						Texto.setText("Active y desactive la entrada del presostato.\r\n\n"
								+"- LED rojo y sonido indica que esta desactivada.\r\n"
								+"- LED verde indica que esta activada.\n\n"
								+"Pulse siguiente si se ha activado correctamente.");
						St_test=3;
						break;
					
					case 3:
						enviadatos("!TSNL");
						Texto.setText("Pase el im\u00e1n por los 3 sensores reed y veifique que se activa el LED correspondiente.\r\n\n"
								+"- LED rojo indica que se ha activado el sensor superior.\r\n\n"
								+"- LED \u00e1mbar indica que se ha activado el sensor central.\r\n\n"
								+"- LED verde indica que se ha activado el sensor inferior.\n\n\n"
								+"Pulse siguiente si se ha activado todo correctamente.");
						St_test=4;
						break;
						
					case 4:
						enviadatos("!TSHD");
						Texto.setText("PRESIONE EL SENSOR DE HUMEDAD CON ALGO HUMEDO.\r\n\n"
								+"- LED rojo indica que se ha detectado.\r\n"
								+"- LED verde indica que no se ha detectado.\n\n"
								+"Pulse siguiente si se ha activado correctamente.");
						St_test=5;
						break;
					
					case 5:
						enviadatos("!TGF");
						Texto.setText("Active y desactive la entrada del grifo.\r\n\n"
								+"- LED rojo indica que esta desactivada.\r\n"
								+"- LED verde indica que esta activada.\n\n"
								+"Pulse siguiente si se ha activado correctamente.");
						St_test=6;
						break;
					
					case 6:
						enviadatos("!TTDS");
						Texto.setText("Test sensor TDS.\r\n\n"
							+"- LED rojo TDS alto \r\n"
							+"- LED verde indica TDS OK.\n"
						    +"- LED \u00e1mbar indica TDS desconectado.\n\n"
							+"Pulse siguiente si se ha activado correctamente.");
						St_test=7;
						break;
					
					case 7:
						enviadatos("!T485");
						Texto.setText("Test puerto 485.\r\n\n"
						+"Comprobar que se env\u00eda 485...OK por el puerto.\r\n\n"
						+"Pulse siguiente si se ha reciibido correctamente");
						St_test=8;
						break;
					
					case 8:
						// The last step ends the sequence and returns St_test to 0, so another run
						// needs the restart button and a fresh report.
						enviadatos("!MFG0");
						Texto.setText("Fin del TEST.\r\n\nPulse reiniciar para hacer otro test.\r\n");
						St_test=0;
						Siguiente.setVisibility(View.INVISIBLE);//appear: VISIBLE, DESAPPEAR: GONE, INVISIBLE:+transparente
						break;
				}
				break;
			
			default:
				break;
		}
		

		

	}//FIN ONCLICK

	


}

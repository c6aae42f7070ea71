/*
 * Shows a history of events reported over BLE, newest first, and lets the user filter it or export
 * it. onCreate builds three message lists, each with an adapter, then sends "!MHC,OK" to the
 * device. Each "!MH" packet that arrives in onReceive becomes one entry, and the packet is
 * acknowledged with "!MH,OK". The three checkboxes act as one exclusive filter that picks which
 * adapter the ListView shows. The export button confirms first and then writes the full list to
 * CSV. onResume registers this activity as the BLE delegate, and onDestroy sends "!MHD".
 */
package com.pelmefen.dgcproyectos.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.pelmefen.dgcproyectos.params.BLEDevice;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Implements the BLE receiver, click and checkbox listener interfaces itself, so one instance
 * handles incoming packets, the export button and the filter changes.
 */
public class HistoricoDistribuidor extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    CheckBox chbxTodo, chbxError, chbxFuncionamiento;
    ListView lv;

    /**
     * messageListTodos backs adapterTodos and is the list handed to the CSV export; the other two
     * hold the error and non-error subsets.
     */
    private ArrayList<HistoricoMessage> messageListTodos, messageListError, messageListFuncionamiento;
    /**
     * adapterEmpty wraps an empty list and is shown when no filter box is checked.
     */
    private HistoricoMessageArrayAdapter adapterTodos, adapterError, adapterFuncionamiento, adapterEmpty;

    /**
     * Kept so the anonymous dialog listener can pass the activity, since `this` inside it refers
     * to the listener.
     */
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historico);

        chbxTodo = (CheckBox) findViewById(R.id.historicoChbxTodos);
        chbxTodo.setOnCheckedChangeListener(this);
        chbxError = (CheckBox) findViewById(R.id.historicoChbxErrores);
        chbxError.setOnCheckedChangeListener(this);
        chbxFuncionamiento = (CheckBox) findViewById(R.id.historicoChbxFuncionamiento);
        chbxFuncionamiento.setOnCheckedChangeListener(this);

        lv = (ListView) findViewById(R.id.historicoLvList);

        // Runs before the adapters exist, so the listener call this triggers passes a null adapter
        // to the ListView; the first packet received sets a real one.
        chbxTodo.setChecked(true);
        findViewById(R.id.historicoBtExportar).setOnClickListener(this);

        messageListTodos = new ArrayList<>();
        messageListError = new ArrayList<>();
        messageListFuncionamiento = new ArrayList<>();

        adapterTodos = new HistoricoMessageArrayAdapter(this, messageListTodos);
        adapterError = new HistoricoMessageArrayAdapter(this, messageListError);
        adapterFuncionamiento = new HistoricoMessageArrayAdapter(this, messageListFuncionamiento);
        adapterEmpty = new HistoricoMessageArrayAdapter(this, new ArrayList<HistoricoMessage>());

        // Sent once the adapters exist, so any "!MH" reply finds them ready.
        Tools.bleSendData("!MHC,OK", app);
    }

    /**
     * The BLE layer calls this for every broadcast; only data packets whose first comma field is
     * "!MH" are handled, and everything else only updates the connection state.
     */
    @Override
    public void onReceive(Context context, Intent intent, String macData, String uuid) {
        //detecta el estado de la conexión BLE
        connectedOrDis(intent.getAction());
        if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {


            // ISO-8859-1 maps each byte to exactly one char, so the encode below recovers the raw
            // byte values.
            String readMessage = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"), Charset.forName("ISO-8859-1"));



            if (readMessage.split(",")[0].equals("!MH")) {


                try {
                byte[] code = readMessage.split(",")[2].getBytes(Charset.forName("ISO-8859-1"));


                    String toAdd;
                    boolean isError = false;
                    // Codes 1 to 22 map to fixed strings. Codes 3 to 9 and 22 are flagged as
                    // errors, and the rest count as normal operation.
                    switch(code[0]){
                        case 1 :
                            toAdd = getString(R.string.Sistema_ok);
                            break;
                        case 2 :
                            toAdd = getString(R.string.Cambio_filtros_necesario);
                            break;
                        case 3 :
                            toAdd = getString(R.string.Sonda_conductividad_ERR);
                            isError = true;
                            break;
                        case 4 :
                            toAdd = getString(R.string.Deposito_vacio);
                            isError = true;
                            break;
                        case 5 :
                            toAdd = getString(R.string.Posible_inindacion);
                            isError = true;
                            break;
                        case 6 :
                            toAdd = getString(R.string.Posible_inindacion);
                            isError = true;
                            break;
                        case 7 :
                            toAdd = getString(R.string.Fallo_electrico);
                            isError = true;
                            break;
                        case 8 :
                            toAdd = getString(R.string.Fallo_electrico);
                            isError = true;
                            break;
                        case 9 :
                            toAdd = getString(R.string.Fallo_electrico);
                            isError = true;
                            break;
                        case 10 :
                            toAdd = getString(R.string.Llenando_deposito);
                            break;
                        case 11 :
                            toAdd = getString(R.string.Ativacion_flushing);
                            break;
                        case 12 :
                            toAdd = getString(R.string.Activacion_lampara);
                            break;
                        case 13 :
                            toAdd = getString(R.string.Suministro_agua);
                            break;
                        case 14 :
                            toAdd = getString(R.string.Deposito_lleno);
                            break;
                        case 15 :
                            toAdd = getString(R.string.Activacion_bomba_aux);
                            break;
                        case 16 :
                            toAdd = getString(R.string.Cambio_nivel_usr);
                            break;
                        case 17 :
                            toAdd = getString(R.string.Cambio_contraseña_realizado);
                            break;
                        case 18 :
                            toAdd = getString(R.string.Cambio_filtros_realizados);
                            break;
                        case 19 :
                            toAdd = getString(R.string.Cambio_lampara_realizado);
                            break;
                        case 20 :
                            toAdd = getString(R.string.Conexion_bluetooth_establecida);
                            break;
                        case 21 :
                            toAdd = getString(R.string.Conexion_bluetooth_finalizada);
                            break;
                        case 22 :
                            toAdd = getString(R.string.Presion_baja);
                            isError = true;
                            break;
                        default :
                            // The code is masked to be read unsigned, so the byte 0xC8 appears as
                            // 200 and not -56.
                            toAdd = getString(R.string.No_especificado) + Integer.toString(code[0] & 0xFF);
                    }


                    // Every entry goes into the full list, and also into exactly one of the error
                    // or operation lists. Inserting at index 0 keeps the newest entry on top.
                    adapterTodos.insert(new HistoricoMessage("",toAdd),0);
                    if(isError) adapterError.insert(new HistoricoMessage("",toAdd),0);
                    else adapterFuncionamiento.insert(new HistoricoMessage("",toAdd),0);


                    // The adapter is set again on each packet, and the one chosen follows the same
                    // checkbox order as the filter.
                    if(chbxTodo.isChecked())lv.setAdapter(adapterTodos);
                    else if(chbxError.isChecked())lv.setAdapter(adapterError);
                    else if(chbxFuncionamiento.isChecked())lv.setAdapter(adapterFuncionamiento);
                    else lv.setAdapter(adapterEmpty);

                }catch(Exception e){}


                // The acknowledgement is sent even when parsing threw, so a bad packet is still
                // confirmed.
                Tools.bleSendData("!MH,OK", app);
            }



        }
    }

    /**
     * Makes the three boxes behave like radio buttons, except that unchecking the active box
     * leaves the list empty.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays true when the box that fired was just unchecked, so the empty adapter is shown.
        boolean checkChanged = true;
            switch (buttonView.getId()) {
                case R.id.historicoChbxTodos:
                    if (chbxTodo.isChecked()) {
                        chbxError.setChecked(false);
                        chbxFuncionamiento.setChecked(false);
                        // Runs after the two setChecked(false) calls. Those calls re-enter this
                        // method and each sets adapterEmpty, so this later call is the one that
                        // takes effect.
                        lv.setAdapter(adapterTodos);
                        checkChanged = false;
                    }
                    break;
                case R.id.historicoChbxErrores:
                    if (chbxError.isChecked()) {
                        chbxTodo.setChecked(false);
                        chbxFuncionamiento.setChecked(false);
                        lv.setAdapter(adapterError);
                        checkChanged = false;
                    }
                    break;
                case R.id.historicoChbxFuncionamiento:
                    if (chbxFuncionamiento.isChecked()) {
                        chbxTodo.setChecked(false);
                        chbxError.setChecked(false);
                        lv.setAdapter(adapterFuncionamiento);
                        checkChanged = false;
                    }
                    break;

                default:
                    break;
            }
        if(checkChanged) lv.setAdapter(adapterEmpty);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.historicoBtExportar :
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(R.string.Seguro_que_desea_exportar_datos);
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        R.string.txt_boton_positivo,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Exports the full list whatever filter is active.
                                Tools.exportCSV(activity, messageListTodos);
                            }
                        });

                builder1.setNegativeButton(
                        R.string.txt_boton_negativo,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder1.create();
                alertDialog.show();
                break;
        }
    }


    /**
     * Registers for BLE broadcasts each time the screen comes back, and skips this when no device
     * object exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (app.manager.cubicBLEDevice != null)
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        Tools.keepDeviceAwake(this);
    }

    /**
     * Tells the device the history screen is closing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.bleSendData("!MHD", app);
    }
}

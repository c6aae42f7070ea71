/*
 * Shows the device's event history received over BLE, sorted into all events, errors and normal
 * operation. onCreate sends "!MHC,OK". Each "!MH" record that reaches onReceive is turned into a
 * text by its event code, inserted at the top of the all-events adapter and of either the error or
 * the operation adapter, and answered with "!MH,OK". The three checkboxes work as a radio group
 * that picks which adapter the list view shows, with an empty adapter when none is checked. The
 * export button writes the all-events list to CSV after a confirmation, and onDestroy sends
 * "!MHD".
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

public class HistoricoContratado extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    CheckBox chbxTodo;
    CheckBox chbxError;
    CheckBox chbxFuncionamiento;
    ListView lv;

    private ArrayList<HistoricoMessage> messageListTodos;
    private ArrayList<HistoricoMessage> messageListError;
    private ArrayList<HistoricoMessage> messageListFuncionamiento;

    /**
     * Every record goes into adapterTodos and exactly one of adapterError or
     * adapterFuncionamiento.
     */
    private HistoricoMessageArrayAdapter adapterTodos;
    private HistoricoMessageArrayAdapter adapterError;
    private HistoricoMessageArrayAdapter adapterFuncionamiento;

    /**
     * Shown when no filter box is checked, so the list appears blank while the recorded history is
     * kept.
     */
    private HistoricoMessageArrayAdapter adapterEmpty;

    /**
     * Reference to this activity for use inside the export dialog's anonymous listener, where this
     * would mean the listener.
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

        // If the box was not already checked, this fires onCheckedChanged before the adapters
        // below exist. The list then starts with a null adapter until the first record sets one.
        chbxTodo.setChecked(true);

        findViewById(R.id.historicoBtExportar).setOnClickListener(this);




        messageListTodos = new ArrayList<HistoricoMessage>();
        messageListError = new ArrayList<HistoricoMessage>();
        messageListFuncionamiento = new ArrayList<HistoricoMessage>();

        adapterTodos = new HistoricoMessageArrayAdapter(this, messageListTodos);
        adapterError = new HistoricoMessageArrayAdapter(this, messageListError);
        adapterFuncionamiento = new HistoricoMessageArrayAdapter(this, messageListFuncionamiento);
        adapterEmpty = new HistoricoMessageArrayAdapter(this, new ArrayList<HistoricoMessage>());

        // Replies are handled in onReceive once onResume has registered this activity as the BLE
        // delegate.
        Tools.bleSendData("!MHC,OK",app);
    }

    @Override
    public void onReceive(Context context, Intent intent, String macData, String uuid) {

        String action = intent.getAction();
        connectedOrDis(action);

        if(intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE")) {

            String readMessage = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"), Charset.forName ("ISO-8859-1"));
                // Only frames whose first comma field is "!MH" are records. The event code is the
                // first byte of the third field, and the second field is not read.
                if (readMessage.split(",")[0].equals("!MH")) {
                    try {
                        // The code goes through an ISO-8859-1 decode and re-encode, which keep
                        // every byte, 0x80 and above included.
                        byte[] Buffer = readMessage.split(",")[2].getBytes(Charset.forName("ISO-8859-1"));

                        String toAdd;
                        boolean isError = false;
                        // Codes 3 to 9 and 22 are errors, and every other code is an operation
                        // event. Codes 5 and 6 share one text, as do 7, 8 and 9.
                        switch (Buffer[0]) {
                            case 1:
                                toAdd = getString(R.string.Sistema_ok);
                                break;
                            case 2:
                                toAdd = getString(R.string.Cambio_filtros_necesario);
                                break;
                            case 3:
                                toAdd = getString(R.string.Sonda_conductividad_ERR);
                                isError = true;
                                break;
                            case 4:
                                toAdd = getString(R.string.Deposito_vacio);
                                isError = true;
                                break;
                            case 5:
                                toAdd = getString(R.string.Posible_inindacion);
                                isError = true;
                                break;
                            case 6:
                                toAdd = getString(R.string.Posible_inindacion);
                                isError = true;
                                break;
                            case 7:
                                toAdd = getString(R.string.Fallo_electrico);
                                isError = true;
                                break;
                            case 8:
                                toAdd = getString(R.string.Fallo_electrico);
                                isError = true;
                                break;
                            case 9:
                                toAdd = getString(R.string.Fallo_electrico);
                                isError = true;
                                break;
                            case 10:
                                toAdd = getString(R.string.Llenando_deposito);
                                break;
                            case 11:
                                toAdd = getString(R.string.Ativacion_flushing);
                                break;
                            case 12:
                                toAdd = getString(R.string.Activacion_lampara);
                                break;
                            case 13:
                                toAdd = getString(R.string.Suministro_agua);
                                break;
                            case 14:
                                toAdd = getString(R.string.Deposito_lleno);
                                break;
                            case 15:
                                toAdd = getString(R.string.Activacion_bomba_aux);
                                break;
                            case 16:
                                toAdd = getString(R.string.Cambio_nivel_usr);
                                break;
                            case 17:
                                toAdd = getString(R.string.Cambio_contraseña_realizado);
                                break;
                            case 18:
                                toAdd = getString(R.string.Cambio_filtros_realizados);
                                break;
                            case 19:
                                toAdd = getString(R.string.Cambio_lampara_realizado);
                                break;
                            case 20:
                                toAdd = getString(R.string.Conexion_bluetooth_establecida);
                                break;
                            case 21:
                                toAdd = getString(R.string.Conexion_bluetooth_finalizada);
                                break;
                            case 22:
                                toAdd = getString(R.string.Presion_baja);
                                isError = true;
                                break;

                            default:
                                // Unknown codes are shown as unsigned numbers: byte 0xC8 is -56 as
                                // a Java byte, and & 0xFF turns it into 200.
                                toAdd = getString(R.string.No_especificado) + Integer.toString(Buffer[0] & 0xFF);
                        }

                        // Inserting at index 0 keeps the newest record on top, and each list gets
                        // its own HistoricoMessage object.
                        adapterTodos.insert(new HistoricoMessage("", toAdd), 0);
                        if (isError)
                            adapterError.insert(new HistoricoMessage("", toAdd), 0);
                        else
                            adapterFuncionamiento.insert(new HistoricoMessage("", toAdd), 0);

                        // The shown adapter is set again after each record, using the same
                        // checkbox priority as onCheckedChanged and the empty adapter when nothing
                        // is checked.
                        if (chbxTodo.isChecked())
                            lv.setAdapter(adapterTodos);
                        else if (chbxError.isChecked())
                            lv.setAdapter(adapterError);
                        else if (chbxFuncionamiento.isChecked())
                            lv.setAdapter(adapterFuncionamiento);
                        else
                            lv.setAdapter(adapterEmpty);
                    } catch (Exception e) {
                    }

                    // The acknowledgement is sent for every "!MH" frame, including one dropped by
                    // the catch above, such as a frame with fewer than three fields or an empty
                    // third field.
                    Tools.bleSendData("!MH,OK", app);
                }
            }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isEmpty = true;
        // Checking a box unchecks the other two. Each of those setChecked(false) calls re-enters
        // this method, finds its own box unchecked and sets adapterEmpty, so the setAdapter that
        // follows them is what finally shows.
        switch (buttonView.getId()) {
            case R.id.historicoChbxTodos:
                if (chbxTodo.isChecked()){
                    chbxError.setChecked(false);
                    chbxFuncionamiento.setChecked(false);
                    lv.setAdapter(adapterTodos);
                    isEmpty = false;
                }
                break;
            case R.id.historicoChbxErrores:
                if (chbxError.isChecked()) {
                    chbxTodo.setChecked(false);
                    chbxFuncionamiento.setChecked(false);
                    lv.setAdapter(adapterError);
                    isEmpty = false;
                }
                    break;
            case R.id.historicoChbxFuncionamiento:
                if (chbxFuncionamiento.isChecked()){
                    chbxTodo.setChecked(false);
                    chbxError.setChecked(false);
                    lv.setAdapter(adapterFuncionamiento);
                    isEmpty = false;
                }
                break;
            default:
                //Do Nothing
                break;
        }
        // Reached when the changed box was unchecked, leaving no filter active.
        if(isEmpty){
            lv.setAdapter(adapterEmpty);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.historicoBtExportar:

                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(R.string.Seguro_que_desea_exportar_datos);
                builder1.setCancelable(true);

                builder1.setPositiveButton(R.string.txt_boton_positivo, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Exports the all-events list whichever filter is showing.
                                Tools.exportCSV(activity, messageListTodos);
                            }
                        });
                builder1.setNegativeButton(R.string.txt_boton_negativo, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder1.create();
                alertDialog.show();

                break;
            default:
                //Do Nothing
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(app.manager.cubicBLEDevice != null){
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        }
        Tools.keepDeviceAwake(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after the base class teardown when the screen is destroyed.
        Tools.bleSendData("!MHD",app);
    }
}

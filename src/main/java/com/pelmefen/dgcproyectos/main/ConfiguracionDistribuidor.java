/*
 * Lets the user view and change three maintenance intervals of the device (filter renewal, UV-C
 * lamp and flushing) and a filter alarm flag over BLE. onCreate builds the spinners and sends
 * "!MC3R"; onReceive parses the raw-byte reply into the spinners and checkbox, and the save button
 * writes the current positions back. onItemSelected shows a confirm-or-revert warning when a
 * position goes past its threshold. It shares the NoRepeat* flags and Last*IntervalIndex fields
 * with the dialog callbacks and onReceive, so values set by the device or by a revert do not warn
 * again. Replies arrive only after onResume registers this activity as the BLE delegate.
 */
package com.pelmefen.dgcproyectos.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.nio.charset.Charset;

public class ConfiguracionDistribuidor extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver, View.OnClickListener,AdapterView.OnItemSelectedListener {

    TextView TextViewIntervaloFlushing;
    TextView TextViewValorIntervaLamparaUVC;
    TextView TextViewValorRenovacionFiltros;
    CheckBox checkBoxAlarmaFiltros;

    /**
     * One-shot suppression flags, one per spinner, set to 1 when a value above the warning
     * threshold comes from the device or from a declined dialog. The next selection callback for
     * that spinner then skips the dialog and clears the flag in its else branch.
     */
    int NoRepeatFilter = 0;
    int NoRepeatLamp = 0;
    int NoRepeatFlushing = 0;
    /**
     * Positions that a declined dialog reverts to. Each is refreshed whenever a selection is
     * accepted, either silently or through the dialog's positive button.
     */
    int LastFilterIntervalIndex = 1;
    int LastUVCintervalIndex = 0;
    int LastFlushingIntervalIndex = 0;


    private LinearLayout layoutLampara;
    private LinearLayout layoutFlushing;
    private LinearLayout layoutFiltros;

   Spinner spinnerFiltros;
   Spinner spinnerFlushing;
   Spinner spinnerLampara;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracion_distribuidor);

        TextViewValorRenovacionFiltros = (TextView) findViewById(R.id.TextViewRenovacionFiltros);

        layoutFiltros = (LinearLayout) findViewById(R.id.configuracionDistribuidorLayoutFiltros);
        layoutLampara = (LinearLayout) findViewById(R.id.configuracionDistribuidorLayoutLampara);
        layoutFlushing = (LinearLayout) findViewById(R.id.configuracionDistribuidorLayoutFlushing);

        checkBoxAlarmaFiltros = (CheckBox) findViewById(R.id.checkboxAlarmaFiltros);

        findViewById(R.id.configuracionDistribuidorBtFiltros).setOnClickListener(this);
        findViewById(R.id.configuracionDistribuidorBtLampara).setOnClickListener(this);
        findViewById(R.id.configuracionDistribuidorBtFlushing).setOnClickListener(this);
        findViewById(R.id.checkboxAlarmaFiltros).setOnClickListener(this);
        findViewById(R.id.btnGuardar).setOnClickListener(this);
        findViewById(R.id.btnReestablecer).setOnClickListener(this);

        spinnerFiltros = (Spinner) findViewById(R.id.configuracionDistribuidorSpinnerFiltros);
        spinnerLampara = (Spinner) findViewById(R.id.configuracionDistribuidorSpinnerLampara);
        spinnerFlushing = (Spinner) findViewById(R.id.configuracionDistribuidorSpinnerFlushing);

        // Spinner position is the value index written to and read from the device, and the
        // thresholds in onItemSelected are compared against these positions in the order of the
        // string arrays.
        ArrayAdapter<String> spinnerFiltrosAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.configuracionDistribuidorIntervalFiltros));
        ArrayAdapter<String> spinnerLamparaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.configuracionDistribuidorIntervalLampara));
        ArrayAdapter<String> spinnerFlushingAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.configuracionDistribuidorIntervalFlushing));

        spinnerFiltros.setAdapter(spinnerFiltrosAdapter);
        spinnerLampara.setAdapter(spinnerLamparaAdapter);
        spinnerFlushing.setAdapter(spinnerFlushingAdapter);

        // With the listener attached, the first layout also reports each spinner's initial
        // position 0. That takes the no-dialog branch and sets the matching Last*IntervalIndex, so
        // LastFilterIntervalIndex is overwritten from 1 to 0 there.
        spinnerFiltros.setOnItemSelectedListener(this);
        spinnerLampara.setOnItemSelectedListener(this);
        spinnerFlushing.setOnItemSelectedListener(this);

        // Read request for the stored configuration; the reply is parsed in onReceive.
        Tools.bleSendData("!MC3R", app);


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
        AlertDialog.Builder alertDialogBuilder;
        AlertDialog alertDialog;


        // Each spinner has its own threshold: filter positions above 2, and lamp or flushing
        // positions above 0, ask for confirmation. Example: the filter goes from 1 to 3 with
        // NoRepeatFilter 0, so the dialog opens; declining selects 1 again, which is at or below 2
        // and passes silently.
        switch (parent.getId()) {
            case R.id.configuracionDistribuidorSpinnerFiltros:

                // NoRepeatFilter == 1 means this callback comes from a restore or a device value,
                // so no dialog is shown.
                if(spinnerFiltros.getSelectedItemPosition() > 2 && NoRepeatFilter == 0) {

                    alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(" ");


                    // The dialog is not cancelable, so the user must pick a button. Dismissing it
                    // any other way would leave the new position selected without updating
                    // LastFilterIntervalIndex.
                    alertDialogBuilder.setMessage(R.string.Recomendacion_fabricante_12_meses)
                            .setCancelable(false)
                            .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))

                            .setPositiveButton(R.string.Activar_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Keeps the new position. NoRepeatFilter stays 0, so a later
                                    // out-of-range choice warns again.
                                    LastFilterIntervalIndex = spinnerFiltros.getSelectedItemPosition();
                                    dialog.cancel();
                                }
                            })

                            .setNegativeButton(R.string.Seguir_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Selecting the previous position fires onItemSelected again.
                                    // When that position is itself above 2, the flag set below
                                    // keeps the dialog from reopening, and that callback's else
                                    // branch then clears the flag.
                                    spinnerFiltros.setSelection(LastFilterIntervalIndex);

                                    if (LastFilterIntervalIndex > 2)
                                        NoRepeatFilter = 1;
                                    dialog.cancel();
                                }
                            });
                    alertDialog = alertDialogBuilder.create();

                    alertDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                    // The background is transparent, so only the dialog content is
                    // drawn.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    alertDialog.show();
                }
                else {

                    // Clearing here consumes a pending suppression, so each time the flag is set
                    // only one callback is skipped.
                    NoRepeatFilter = 0;

                    LastFilterIntervalIndex = spinnerFiltros.getSelectedItemPosition();
                }
                break;
            case R.id.configuracionDistribuidorSpinnerLampara:
                // Same confirm-or-revert flow as the filter spinner, but any lamp position other
                // than 0 counts as out of range.
                if(spinnerLampara.getSelectedItemPosition() > 0 && NoRepeatLamp == 0){

                    alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(" ");
                    alertDialogBuilder.setMessage(R.string.Recomendacion_fabricante_6_horas)
                            .setCancelable(false)
                            .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
                            .setPositiveButton(R.string.Activar_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    LastUVCintervalIndex = spinnerLampara.getSelectedItemPosition();
                                    dialog.cancel();
                            }
                            })

                            .setNegativeButton(R.string.Seguir_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Reverting re-enters this method, and the flag stops a second
                                    // dialog when the previous choice was also above 0.
                                    spinnerLampara.setSelection(LastUVCintervalIndex);
                                    if(LastUVCintervalIndex > 0)
                                        NoRepeatLamp = 1;
                                    dialog.cancel();
                                }
                            });

                    alertDialog = alertDialogBuilder.create();

                    alertDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    alertDialog.show();
                }
                else{
                    NoRepeatLamp = 0;
                    LastUVCintervalIndex =  spinnerLampara.getSelectedItemPosition();
                }
                break;
            case R.id.configuracionDistribuidorSpinnerFlushing:

                // Flushing uses the same flow with threshold 0, sharing NoRepeatFlushing and
                // LastFlushingIntervalIndex with onReceive.
                if(spinnerFlushing.getSelectedItemPosition() > 0 && NoRepeatFlushing == 0){

                    alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(" ");
                    alertDialogBuilder.setMessage(R.string.Fabricante_recomienda_6h_flushing)
                            .setCancelable(false)
                            .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))

                            .setPositiveButton(R.string.Activar_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    LastFlushingIntervalIndex = spinnerFlushing.getSelectedItemPosition();

                                    dialog.cancel();
                                }
                            })

                            .setNegativeButton(R.string.Seguir_str, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    spinnerFlushing.setSelection(LastFlushingIntervalIndex);
                                    if(LastFlushingIntervalIndex > 0)
                                        NoRepeatFlushing = 1;
                                    dialog.cancel();
                                }
                            });

                    alertDialog = alertDialogBuilder.create();

                    alertDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    alertDialog.show();
                }
                else{
                    NoRepeatFlushing = 0;
                    LastFlushingIntervalIndex =  spinnerFlushing.getSelectedItemPosition();
                }
                break;
            default:
                //Do Nothing
                break;
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.configuracionDistribuidorBtFiltros:
                // The sections act as an accordion: the tapped section toggles and the other two
                // are hidden, so at most one is open.
                if (layoutFiltros.getVisibility() == View.GONE){
                    layoutFiltros.setVisibility(View.VISIBLE);
                } else {
                    layoutFiltros.setVisibility(View.GONE);
                }
                layoutLampara.setVisibility(View.GONE);
                layoutFlushing.setVisibility(View.GONE);
                break;
            case R.id.configuracionDistribuidorBtLampara:
                if (layoutLampara.getVisibility() == View.GONE){
                    layoutLampara.setVisibility(View.VISIBLE);
                } else {
                    layoutLampara.setVisibility(View.GONE);
                }
                layoutFiltros.setVisibility(View.GONE);
                layoutFlushing.setVisibility(View.GONE);
                break;
            case R.id.configuracionDistribuidorBtFlushing:
                if (layoutFlushing.getVisibility() == View.GONE){
                    layoutFlushing.setVisibility(View.VISIBLE);
                } else {
                    layoutFlushing.setVisibility(View.GONE);
                }
                layoutFiltros.setVisibility(View.GONE);
                layoutLampara.setVisibility(View.GONE);
                break;
            case R.id.btnGuardar:
                // The alarm state is sent as 0 or 1.
                byte CheckState = 0;
                if(checkBoxAlarmaFiltros.isChecked())
                    CheckState = 1;

                // The write frame lists filters, flushing, lamp and alarm, the same order
                // onReceive reads them. String concatenation of the byte casts writes decimal
                // text, so positions 3, 0, 1 with the box checked give "!MC3W,3,0,1,1".
                Tools.bleSendData("!MC3W,"

                        + (byte) spinnerFiltros.getSelectedItemPosition() + ","
                        + (byte) spinnerFlushing.getSelectedItemPosition() + ","
                        + (byte) spinnerLampara.getSelectedItemPosition() + "," + CheckState,app );

                break;
            case R.id.btnReestablecer:


                // Positions 2, 0 and 0 are at or below every warning threshold, so no dialog
                // appears. Nothing is sent to the device until the save button is pressed.
                spinnerFiltros.setSelection(2);
                spinnerLampara.setSelection(0);
                spinnerFlushing.setSelection(0);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a device object nothing is registered, and this activity gets no BLE callbacks.
        if(app.manager.cubicBLEDevice != null){
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        }
        Tools.keepDeviceAwake(this);

    }

    @Override
    public void onReceive(final Context context, final Intent intent, String macData, String uuid) {

        if(intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE"))
        {

            byte[] Buffer = intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");
            // Both forms of the same payload are kept: the UTF-8 string is used to match the
            // command and find the first comma, and the raw bytes to read the values.
            String readMessage = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"),Charset.forName ("UTF-8"));

            try {

                // coma1 is a character index in the decoded text but is used as a byte index into
                // Buffer, which holds while the prefix is single-byte ASCII. With "!MC3R," the
                // comma is at 5, so filters, flushing, lamp and alarm are read at bytes 6, 8, 10
                // and 12.
                if (readMessage.split(",")[0].equals("!MC3R")) {

                    // Values are raw bytes after the first comma: filters, flushing, lamp, alarm
                    int coma1 = readMessage.indexOf(",");


                    // Values may stop at a missing byte: the exception shows an error toast, and
                    // fields set before it stay set.
                    spinnerFiltros.setSelection (Buffer [coma1+1]);

                    // Setting the flag after setSelection still takes effect, because the spinner
                    // reports the new position on a later layout pass, not inside setSelection.
                    if( Buffer [coma1+1] > 2)
                        NoRepeatFilter = 1;

                    // Lamp is set before flushing but read from the later offset coma1+5, matching
                    // the frame order filters, flushing, lamp.
                    spinnerLampara.setSelection (Buffer [coma1+5]);

                    if( Buffer [coma1+5] > 0)
                        NoRepeatLamp = 1;

                    spinnerFlushing.setSelection (Buffer [coma1+3]);

                    if( Buffer [coma1+3] > 0)
                        NoRepeatFlushing = 1;


                    // Any nonzero alarm byte checks the box.
                    if(Buffer [coma1+7] == 0)
                        checkBoxAlarmaFiltros.setChecked (false);
                    else
                        checkBoxAlarmaFiltros.setChecked (true);

                }


                // Save results are matched anywhere in the message, independent of the "!MC3R"
                // branch above.
                if (readMessage.contains("!MC3W,OK")) {
                    ToastUntil.makeText(this, getString(R.string.Todo_guardado_ok), ToastUntil.LENGTH_SHORT );
                }
                if (readMessage.contains("!MC3W,ERR")) {
                    ToastUntil.makeText(this, getString(R.string.Error_al_guardar), ToastUntil.LENGTH_SHORT );
                }

            }catch (Exception e)
            {
                ToastUntil.makeText(this, getString(R.string.msg_error), ToastUntil.LENGTH_SHORT );
            }

        }

    }
}

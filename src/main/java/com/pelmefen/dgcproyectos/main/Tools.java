/*
 * Defines the text commands and replies exchanged with the device over Bluetooth Low Energy, along
 * with stored-setting key names and option lists for configuration menus. It also offers static
 * helpers that any activity can call. One sends a command through the connected device held in
 * app.manager. One reads the first name from the phone owner's contact profile. One writes a
 * history list to a CSV file and shows a toast with the result. One keeps the screen on. The class
 * holds no mutable state; each helper works only on what it is passed.
 */
package com.pelmefen.dgcproyectos.main;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.WindowManager;

import com.pelmefen.dgcproyectos.app.App;
import com.pelmefen.dgcproyectos.view.ToastUntil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Tools para trabajar los datos que intercambiamos en la App
 */
public class Tools
{
    /**
     * Each command is a short text starting with '!', and its reply repeats the command followed
     * by a comma and a status such as OK, ERR or WG. For example, "!RF" is answered by "!RF,OK".
     */
    public static final String BleAnswerPassword = "!P";
    public static final String BleAnswerResetF = "!RF";
    public static final String BleReplyResetF = "!RF,OK";
    public static final String BleReplyHistMess = "!MH,OK";
    public static final String BleReplyResetL = "!RL,OK";
    public static final String BleReplyResetC = "!RC,OK";
    /**
     * The trailing comma makes this a prefix that data fields follow, unlike
     * menu_mantenimiento_usr3, which is the same text without the comma.
     */
    public static final String BleReplyMM3 = "!MM3,";
    public static final String BleReplyCPassword1 = "!CC1,OK";
    public static final String BleReplyCPassword2 = "!CC2,OK";
    public static final String BleReplyCPassword3 = "!CC3,OK";
    public static final String BleAnswerCPassword1 = "!CC1";
    public static final String BleAnswerCPassword2 = "!CC2";
    public static final String BleAnswerCPassword3 = "!CC3";
    public static final String BleAnswerHistHeader = "!MH";
    public static final String BleAnswerHistOut = "!MHD";
    public static final String BleAnswerHistIn = "!MHC,OK";
    /**
     * TestPerifericosUsuario sends this command in onCreate and accepts only four-field replies
     * whose first field is this same text.
     */
    public static final String BleAnswerTestPer2 = "!MP2";
    public static final String BleAnswerMantDist = "!MMD";
    public static final String menu_mantenimiento_usr3 = "!MM3";
    // Allowed programming functions in level 3
    public static final String enter_menu_perifericos_usr3 = "!MP31";
    public static final String enter_menu_perifericos_usr3Reply = "!MP31,OK";
    public static final String leave_menu_perifericos_usr3 = "!MP30";
    public static final String leave_menu_perifericos_usr3Reply = "!MP30,OK";
    public static final String Perifericos_bomba_entrada_on_usr3 = "!BE1";
    public static final String Perifericos_bomba_entrada_on_usr3Reply_OK = "!BE1,OK";
    public static final String Perifericos_bomba_entrada_on_usr3Reply_ERROR = "!BE1,ERR";
    public static final String Perifericos_bomba_entrada_off_usr3 = "!BE0";
    public static final String Perifericos_bomba_entrada_off_usr3Reply = "!BE0,OK";
    public static final String Perifericos_EV_entrada_on_usr3 = "!EV1";
    public static final String Perifericos_EV_entrada_on_usr3Reply_OK = "!EV1,OK";
    public static final String Perifericos_EV_entrada_on_usr3Reply_ERROR = "!EV1,ERR";
    public static final String Perifericos_EV_entrada_off_usr3 = "!EV0";
    public static final String Perifericos_EV_entrada_off_usr3Reply = "!EV0,OK";
    public static final String Perifericos_EV_flushing_on_usr3 = "!FL1";
    public static final String Perifericos_EV_flushing_on_usr3Reply = "!FL1,OK";
    public static final String Perifericos_EV_flushing_off_usr3 = "!FL0";
    public static final String Perifericos_EV_flushing_off_usr3Reply = "!FL0,OK";
    public static final String Perifericos_bomba_salida_on_usr3 = "!BS1";
    public static final String Perifericos_bomba_salida_on_usr3Reply_OK = "!BS1,OK";
    public static final String Perifericos_bomba_salida_on_usr3Reply_ERROR = "!BS1,ERR";
    public static final String Perifericos_bomba_salida_off_usr3 = "!BS0";
    public static final String Perifericos_bomba_salida_off_usr3Reply = "!BS0,OK";
    public static final String Perifericos_lamparaUV_on_usr3 = "!LU1";
    public static final String Perifericos_lamparaUV_on_usr3Reply = "!LU1,OK";
    public static final String Perifericos_lamparaUV_off_usr3 = "!LU0";
    public static final String Perifericos_lamparaUV_off_usr3Reply = "!LU0,OK";
    public static final String Perifericos_LEDS_on_usr3 = "!LE1";
    public static final String Perifericos_LEDS_on_usr3Reply = "!LE1,OK";
    public static final String Perifericos_LEDS_off_usr3 = "!LE0";
    public static final String Perifericos_LEDS_off_usr3Reply = "!LE0,OK";
    public static final String Perifericos_buzzer_on_usr3 = "!BU1";
    public static final String Perifericos_buzzer_on_usr3Reply = "!BU1,OK";
    public static final String Perifericos_buzzer_off_usr3 = "!BU0";
    public static final String Perifericos_buzzer_off_usr3Reply = "!BU0,OK";
    public static final String Perifericos_todo_on_usr3 = "!TO1";
    public static final String Perifericos_todo_on_usr3Reply_OK = "!TO1,OK";
    public static final String Perifericos_todo_on_usr3Reply_WG = "!TO1,WG";
    public static final String Perifericos_todo_off_usr3 = "!TO0";
    public static final String Perifericos_todo_off_usr3Reply = "!TO0,OK";
    /**
     * Ends with a comma, so it is a prefix for a command with appended fields rather than a
     * complete command on its own.
     */
    public static final String Configuracion_guardar_usr3 = "!MC3W,";
    public static final String Configuracion_guardar_usr3_reply_ok = "!MC3W,OK";
    public static final String Configuracion_guardar_usr3_reply_err = "!MC3W,ERR";
    public static final String Configuracion_leer_usr3 = "!MC3R";
    public static final String DesbloquearEquipo = "!BKE0";
    public static final String DesbloquearEquipoReply = "!BKE0,OK";
    public static final String BloquearEquipo = "!BKE1";
    public static final String BloquearEquipoReply = "!BKE1,OK";
    /**
     * Holds the same text as BleAnswerResetF, and the next reply holds the same text as
     * BleReplyResetF.
     */
    public static final String ResetFiltros = "!RF";
    public static final String ResetFiltrosReply = "!RF,OK";
    public static final String ResetLitros = "!RLT";
    public static final String ResetLitrosReply = "!RLT,OK";
    public static final String ResetLampara = "!RLP";
    public static final String ResetLamparaReply = "!RLP,OK";

    /**
     * Key names under which values are kept, plus the text forms used for true and false.
     */
    public static final String constStorePwd = "keyPassword";
    public static final String constRememberPwd = "recordarPassword";
    public static final String const_true = "true";
    public static final String const_false = "false";

    public static final String MasterPasswordLevel3 = "<MASTER_PASSWORD_LEVEL3>";
    public static final String ProductionTestPassword = "<PRODUCTION_TEST_PASSWORD>";

    /**
     * Filter-use choices in months, kept as strings so they can be shown directly in a picker.
     */
    public static final String[] menu_configuracion_const_meses_uso_filtros = {"4", "6", "8", "12", "24", "36", "48"};
    public static final String[] menu_configuracion_const_horas = {"6", "12"};
    /**
     * Thirteen choices in quarter-hour steps from zero up to three hours; the first entry is
     * written as "0" rather than "0:00".
     */
    public static final String[] menu_configuracion_const_minutos = {"0", "0:15", "0:30", "0:45", "1:00", "1:15", "1:30", "1:45", "2:00", "2:15", "2:30", "2:45", "3:00"};

    /**
     * Envia datos por BLE
     * @param sEnviar - The data sent
     * @param app - The app sending the data
     */
    public static void bleSendData(String sEnviar, App app){
        // When no device is connected, the command is dropped without notice and nothing is queued
        // for later.
        if (app.manager.cubicBLEDevice != null){
            // Every constant here is ASCII, so each character becomes one byte; for example,
            // "!MP2" is written as 4 bytes.
            byte[] bComando = sEnviar.getBytes(Charset.forName("UTF-8"));
            app.manager.cubicBLEDevice.writeValue(bComando);
        }
    }

    /**
     * Evento devuelve el nombre propierio del movil
     * @param actividad - The actitivity that calls this method
     */
    public static String getOwnerName(Activity actividad) {
        // Returned unchanged, as an empty string, when the profile has no single row or when any
        // step in the try block throws.
        String nombre = "";
        String[] columns = {
                ContactsContract.Profile.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Photo.PHOTO_ID};
        try {
            Cursor c = actividad.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, columns,null,
                    null, null);
            // The name is taken only when the profile query returns exactly one row, which after
            // moveToFirst sits at position 0.
            int count= c.getCount();
            c.moveToFirst();
            int nombret = c.getPosition();
            if (count==1 && nombret ==0 && columns.length>0){
                // Index 0 is DISPLAY_NAME, the first entry in columns.
                String cadena = c.getString(0);
                // Only the first word is kept, so a two-word display name yields just its first
                // word.
                String[] trozos = cadena.split(" ");
                nombre=trozos[0]; // Solo el primer nombre
            }
            c.close();
        } catch(Exception e) {

        }
        return nombre;
    }

    /**
     * Evento lama a un configuracion CSV del historico en un fichero
     * @param actividad - El historico con la configuracion a exportar a csv
     * @param csvlist - Los datos que se van a exportar
     */
    public static void exportCSV(Activity actividad, ArrayList<HistoricoMessage> csvlist){
        // The file is written only when external storage reports MEDIA_MOUNTED, which is the
        // read-write state.
        String estado = Environment.getExternalStorageState();
        boolean exportedOk = false;
        if (estado.equals(Environment.MEDIA_MOUNTED) && ! estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){ //escritura

            try {
                // The file has a fixed name in the root of external storage, and FileOutputStream
                // without append replaces any earlier export.
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"export.csv");
                // Try-with-resources closes the writer, which flushes the data before exportedOk
                // is set. An exception during writing or closing skips both the flag and the
                // success toast.
                try (OutputStreamWriter fout=new OutputStreamWriter(new FileOutputStream(f))) {
                    for (HistoricoMessage linea : csvlist ) {
                        // Writes one line per message, in the form timestamp, comma, message text,
                        // using the platform default charset.
                        fout.write(linea.getTimestamp() + "," + linea.getMessage() + "\n");
                    }
                }
                // Reached only when every line has been written and the stream closed without an
                // exception.
                exportedOk = true;

                // mensaje
                ToastUntil.makeText(actividad.getBaseContext(), actividad.getString(R.string.msg_fichero)+" export.csv "+actividad.getString(R.string.msg_grabadoen)+
                        Environment.getExternalStorageDirectory().getAbsolutePath(), ToastUntil.LENGTH_SHORT);
            }
            catch (Exception ex) {
                // Nothing...just error.
            }
        }
        // Shown both when storage is not writable and when writing fails, so the user gets exactly
        // one of the two toasts.
        if (!exportedOk) {
            ToastUntil.makeText(actividad.getBaseContext(), actividad.getString(R.string.error_almacenamiento), ToastUntil.LENGTH_SHORT);
        }
    }

    /**
     * Setea el FLAG_KEEP_SCREEN_ON en el movil
     */
    public static void keepDeviceAwake(Activity actividad) {
        // The flag is added here and not removed. It applies only while this activity's window is
        // visible, which is why TestPerifericosUsuario calls this from onResume.
        actividad.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Extensiones de fichero
     */
    public static final CharSequence[] extension = {".txt", ".CSV"};
}

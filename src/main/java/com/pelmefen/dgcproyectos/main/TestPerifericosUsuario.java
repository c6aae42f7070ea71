package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.params.BLEDevice;

import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

/**
 * Actividad donde se muestran los datos del Test de Periféricos Usuario
 */
public class TestPerifericosUsuario extends BaseActivity implements BLEDevice.PelmeFenBLEBroadcastReceiver
{
    /**
     * Both filter labels show the same two-byte value: one as days, the other converted to months.
     */
    TextView tvValorDiasFiltro, tvValorMesesFiltro;
    ImageView ivVidaLampara, ivTds;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Cargo el GUI
        setContentView(R.layout.test_perifericos_usuario);

        // Cargo los datos iniciales
        tvValorDiasFiltro = (TextView) findViewById(R.id.testPerifericosUsuarioTvValorDiasFiltro);
        tvValorMesesFiltro = (TextView) findViewById(R.id.testPerifericosUsuarioTvValorMesesFiltros);
        ivVidaLampara = (ImageView) findViewById(R.id.testPerifericosUsuarioIvLampara);
        ivTds = (ImageView) findViewById(R.id.testPerifericosUsuarioIvTds);

        // Me vuelvo a definir como al BleManager el controlador de las respuestas del monitor
        if (app.manager.cubicBLEDevice != null)
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);

        // Comando para pedir el test perifericos usr2
        Tools.bleSendData(Tools.BleAnswerTestPer2, app);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate is set again on every resume so replies come back here after another screen
        // has taken it.
        if (app.manager.cubicBLEDevice != null)
            app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
        Tools.keepDeviceAwake(this);
    }

    @Override
    public void onReceive(Context context, Intent intent, String mac, String uuid) {
        connectedOrDis(intent.getAction());

        byte[] bTemp;
        final byte[] buffer = intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA");

        if (intent.getAction().equals("com.pelmefen.kevin.service.ACTION_DATA_AVAILABLE"))
        {
            String sRxData = new String(intent.getByteArrayExtra("com.pelmefen.kevin.service.EXTRA_DATA"), Charset.forName("UTF-8"));

            // The reply must have exactly four comma-separated fields and start with the same
            // "!MP2" sent in onCreate. The two count bytes after the first comma may be 44, the
            // comma code, so they are masked before the fields are split.
            String sCampos = sRxData.length() > sRxData.indexOf(",") + 2 ? sRxData.substring(0, sRxData.indexOf(",") + 1) + "00" + sRxData.substring(sRxData.indexOf(",") + 3) : sRxData;
            if (sCampos.split(",").length == 4 && sCampos.split(",")[0].equals(Tools.BleAnswerTestPer2))
            {
                bTemp = sRxData.split(",")[1].getBytes(Charset.forName("UTF-8")); // lectura conductividad

                DecimalFormat df = new DecimalFormat("#.##");
                df.setRoundingMode(RoundingMode.CEILING);
                // This uses the string index of the first comma as a byte index into the raw
                // buffer. That only holds while everything before it is single-byte, as "!MP2" is.
                // The two bytes after the comma form a big-endian count, so 0x01,0x6D gives 365.
                tvValorDiasFiltro.setText(Integer.toString((buffer[sRxData.indexOf(",") + 1] & 0xff) << 8 | ((buffer[sRxData.indexOf(",") + 2] & 0xff))));
                // Months are days/365*12, rounded up to two decimals. For example, 100 days gives
                // 3.2876 and is shown as 3.29.
                tvValorMesesFiltro.setText( df.format((float)((buffer[sRxData.indexOf(",") + 1] & 0xff) << 8 | ((buffer[sRxData.indexOf(",") + 2] & 0xff)))/365*12 ) + " " + getString(R.string.str_Meses));
                // todo comprobar que este calculo esta bien hecho usando 365 o 360

                bTemp = sCampos.split(",")[2].getBytes(Charset.forName("UTF-8")); // vidalampara
                // Raw byte values 0 and 1 are compared here, not the characters '0' and '1'. Any
                // other value leaves the image unchanged.
                if(bTemp[0] == 0)
                    ivVidaLampara.setImageDrawable(getResources().getDrawable(R.drawable.lectura_incorrecta));
                else if(bTemp[0] == 1)
                    ivVidaLampara.setImageDrawable(getResources().getDrawable(R.drawable.lectura_correcta));

                bTemp = sCampos.split(",")[3].getBytes(Charset.forName("UTF-8")); // tds
                if(bTemp[0] == 0)
                    ivTds.setImageDrawable(getResources().getDrawable(R.drawable.lectura_incorrecta));
                else if(bTemp[0] == 1)
                    ivTds.setImageDrawable(getResources().getDrawable(R.drawable.lectura_correcta));
            }
        }
    }

}

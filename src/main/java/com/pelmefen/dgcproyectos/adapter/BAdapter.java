/*
 * Lists Bluetooth devices, binding each entry of the supplied list to a row that shows its name
 * and address. Rows are inflated once and reused through a holder object stored as the view tag,
 * so getView looks up the two text views only when no recycled view is passed in. The adapter
 * reads the caller's list directly, so that list's size and order decide what the list shows.
 */
package com.pelmefen.dgcproyectos.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.main.R;

import java.util.ArrayList;

public class BAdapter extends BaseAdapter {
    private LayoutInflater factory;
    private Context context;
    ArrayList<BluetoothDevice> arraySource;

    public BAdapter(Context context,
                      ArrayList<BluetoothDevice> arraySource) {
        super();
        this.context = context;
        this.arraySource = arraySource;
        this.factory = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arraySource.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceItem viewItem = null;
        // A recycled row already carries its holder in its tag, so only a freshly inflated row
        // needs the findViewById lookups.
        if (convertView == null) {

            convertView = factory.inflate(R.layout.listitem_device, null);
            viewItem = new DeviceItem();
            viewItem.deviceName = (TextView) convertView
                    .findViewById(R.id.device_name);
            viewItem.deviceAddress = (TextView) convertView
                    .findViewById(R.id.device_address);
            convertView.setTag(viewItem);
        } else {
            viewItem = (DeviceItem) convertView.getTag();
        }
        BluetoothDevice device = arraySource.get(position);
        final String deviceName = device.getName();
        // A null or empty name falls back to the nodata string, so a reused row never keeps the
        // previous device's name.
        if (deviceName != null && deviceName.length() > 0) {
            viewItem.deviceName.setText(deviceName);
        } else {
            viewItem.deviceName.setText(R.string.nodata);
        }
        viewItem.deviceAddress.setText(device.getAddress());

        return convertView;
    }

    /**
     * Holder for one row's two text views, kept in the row's tag so they are found only once per
     * inflated row.
     */
    private class DeviceItem {
        TextView deviceName;
        TextView deviceAddress;
    }
}

/*
 * Shows member entries as rows with a name and an English name, and enables or disables each row
 * by its position number. Rows are reused through a holder stored in the view tag, as in the
 * Bluetooth device adapter, and the caller's list is read directly. Whether a row is enabled
 * depends only on its index and not on the item's content, so reordering the list changes which
 * entries are enabled.
 */
package com.pelmefen.dgcproyectos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.main.R;
import com.pelmefen.dgcproyectos.params.MemberItem;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {
    private LayoutInflater factory;
    private Context context;
    ArrayList<MemberItem> arraySource;

    public MemberAdapter(Context context, ArrayList<MemberItem> arraySource) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        Item viewItem = null;
        if (convertView == null) {

            convertView = factory.inflate(R.layout.set_list_member, null);
            viewItem = new Item();
            viewItem.icon = (ImageView) convertView.findViewById(R.id.image);
            // The icon is hidden once, at inflate time; reused rows stay hidden because nothing in
            // getView shows it again.
            viewItem.icon.setVisibility(View.GONE);
            viewItem.name = (TextView) convertView.findViewById(R.id.name);
            viewItem.nameEnglish = (TextView) convertView
                    .findViewById(R.id.nameEnglish);
            viewItem.layout = (LinearLayout) convertView
                    .findViewById(R.id.layout);
            convertView.setTag(viewItem);
        } else {
            viewItem = (Item) convertView.getTag();
        }
        viewItem.name.setText(arraySource.get(position).name);
        viewItem.nameEnglish.setText(arraySource.get(position).nameEnglish);
        // Only these positions are selectable; the rest are shown greyed out
        if (position == 0 || position == 1 || position == 2 || position == 4
                || position == 5 || position == 3 || position == 10
                || position == 9 || position == 11) {
            viewItem.layout.setEnabled(true);
            viewItem.name.setTextColor(Color.BLUE);
            viewItem.nameEnglish.setTextColor(Color.BLACK);
            viewItem.layout.setBackgroundResource(R.drawable.set_item_click);
        } else {
            // Disabled rows use the same grey for both texts and a background drawable distinct
            // from the enabled one.
            viewItem.layout.setEnabled(false);
            viewItem.name.setTextColor(Color.parseColor("#898989"));
            viewItem.nameEnglish.setTextColor(Color.parseColor("#898989"));
            viewItem.layout.setBackgroundResource(R.drawable.set_item_pressed_bg);
        }
        return convertView;
    }

    /**
     * Holder for a row's icon, two texts and container layout, stored as the tag of each inflated
     * row.
     */
    public class Item {
        ImageView icon;
        TextView name;
        TextView nameEnglish;
        LinearLayout layout;
    }
}

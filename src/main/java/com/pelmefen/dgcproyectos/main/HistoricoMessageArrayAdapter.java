/*
 * Binds history records to list rows, reusing recycled row views and writing the timestamp and
 * message into their text views.
 */
package com.pelmefen.dgcproyectos.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Filas del historico con el layout historico_item. La lista dada se usa tal cual, asi que
 * insert escribe en ella.
 */
public class HistoricoMessageArrayAdapter extends ArrayAdapter<HistoricoMessage> {

	public HistoricoMessageArrayAdapter(Context context, ArrayList<HistoricoMessage> lista) {
		// Resource id 0 is passed because getView inflates historico_item itself and never uses a
		// default view.
		super(context, 0, lista);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, so only its two texts are rewritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.historico_item, parent, false);
		}
		HistoricoMessage item = getItem(position);
		((TextView) convertView.findViewById(R.id.historicoItemTimestamp)).setText(item.getTimestamp());
		((TextView) convertView.findViewById(R.id.historicoItemMessage)).setText(item.getMessage());
		return convertView;
	}
}

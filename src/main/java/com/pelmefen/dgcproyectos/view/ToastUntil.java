/*
 * Shows a toast whose content is the inflated toast layout carrying the given text, in place of
 * the default toast view.
 */
package com.pelmefen.dgcproyectos.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmefen.dgcproyectos.main.R;

/**
 * Muestra un mensaje con el layout toast.
 */
public class ToastUntil {
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

	public static void makeText(Context context, String mensaje, int duracion) {
		// The root is null because a toast view has no parent, so layout params declared on the
		// layout's root element are not applied.
		View vista = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) vista.findViewById(R.id.toast_message)).setText(mensaje);
		Toast toast = new Toast(context);
		toast.setView(vista);
		toast.setDuration(duracion);
		toast.show();
	}
}

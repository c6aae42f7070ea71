/*
 * Uses Robolectric to check that MemberAdapter reports one row per item and returns the position
 * from getItem. It also checks that rows 9 and 7 are drawn differently in name text, image
 * visibility, enabled state, text colours and background drawable.
 */
package com.pelmefen.dgcproyectos.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.main.R;
import com.pelmefen.dgcproyectos.params.MemberItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemberAdapterTest {

	@Test
	public void muestraLosNombresYDistingueFilasActivasDeInactivas() {
		ArrayList<MemberItem> miembros = new ArrayList<MemberItem>();
		for (int i = 0; i < 12; i++) {
			MemberItem miembro = new MemberItem();
			miembro.name = "Nombre " + i;
			miembro.nameEnglish = "Name " + i;
			miembros.add(miembro);
		}
		MemberAdapter adaptador = new MemberAdapter(RuntimeEnvironment.getApplication(), miembros);
		FrameLayout padre = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals(12, adaptador.getCount());
		// getItem is expected to return the position as a boxed Integer rather than the
		// MemberItem, so it must equal the boxed 7.
		assertEquals(7, adaptador.getItem(7));

		// Row 9 is expected enabled, with a blue name, a black English name, a hidden image and
		// the set_item_click background.
		View activa = adaptador.getView(9, null, padre);
		assertEquals("Nombre 9", ((TextView) activa.findViewById(R.id.name)).getText().toString());
		assertEquals("Name 9", ((TextView) activa.findViewById(R.id.nameEnglish)).getText().toString());
		assertEquals(View.GONE, activa.findViewById(R.id.image).getVisibility());
		assertTrue(activa.findViewById(R.id.layout).isEnabled());
		assertEquals(Color.BLUE, ((TextView) activa.findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) activa.findViewById(R.id.nameEnglish)).getCurrentTextColor());
		assertEquals(R.drawable.set_item_click, shadowOf(activa.findViewById(R.id.layout).getBackground()).getCreatedFromResId());

		// Passing the row 9 view as convertView checks that a recycled view is fully rewritten:
		// its text, enabled state, colour and background must all switch for row 7.
		View inactiva = adaptador.getView(7, activa, padre);
		assertEquals("Nombre 7", ((TextView) inactiva.findViewById(R.id.name)).getText().toString());
		assertFalse(inactiva.findViewById(R.id.layout).isEnabled());
		assertEquals(Color.parseColor("#898989"), ((TextView) inactiva.findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(R.drawable.set_item_pressed_bg, shadowOf(inactiva.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
	}
}

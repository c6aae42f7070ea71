/*
 * Holds one shared instance of each generated R resource group as a static field, letting other
 * code reach resource IDs through Res.
 */
package com.pelmefen.dgcproyectos.app;

import com.pelmefen.dgcproyectos.main.R;

public class Res {
	public static final R.anim anim = new R.anim();
	public static final R.color color = new R.color();
	public static final R.drawable drawable = new R.drawable();
	public static final R.id id = new R.id();
	public static final R.layout layout = new R.layout();
	public static final R.string string = new R.string();
	public static final R.style style = new R.style();
}

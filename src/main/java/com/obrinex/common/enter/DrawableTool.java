/*
 * Sets a drawable's bounds to a square at the origin, sized by the monkey or normal emoji size.
 */
package com.obrinex.common.enter;

import android.graphics.drawable.Drawable;

import com.obrinex.zyy.application.MyApp;

public class DrawableTool {
	public static void zoomDrwable(Drawable d, boolean isMonkey) {
		int size = isMonkey ? MyApp.sEmojiMonkey : MyApp.sEmojiNormal;
		d.setBounds(0, 0, size, size);
	}
}

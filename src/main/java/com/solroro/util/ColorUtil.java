/*
 * Returns the color resource as a packed ARGB int, looked up through the context's Resources.
 */
package com.solroro.util;

import android.content.Context;

public class ColorUtil {

	public static int getMyColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes);
	}
}

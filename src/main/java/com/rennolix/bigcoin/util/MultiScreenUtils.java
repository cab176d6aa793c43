/*
 * Converts a dp length to pixels by multiplying by the display density, without rounding; for
 * example, 10 dp at density 2.0 gives 20 px.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;

public class MultiScreenUtils {

	/**
	 * dp to pixels at the screen's density.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

}

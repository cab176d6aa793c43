/*
 * Posts a long toast to the activity's UI thread, so callers on any thread can use it.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.widget.Toast;

public class ToastHDV {
	public static void show(final Activity activity, final String content) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
				
			}
		});
	}
}

/*
 * Shows the network-error message through DialogHDV. Without a caller callback it is a single OK
 * button with empty callbacks; with one, it offers cancel and retry buttons. A null activity
 * returns silently, and any failure while showing is caught and printed.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;

import com.garberia.app.bigcoin.R;

public class DialogErrorNetwork {
	
	public static void show(Activity activity) {
		if (activity == null) {
			return;
		}
		try {
			DialogHDV.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {
				@Override
				public void okDialog() {
					
				}
				
				@Override
				public void cancelDialog() {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Retry fires the callback's okDialog and cancel fires its cancelDialog. A null callback falls
	 * back to the same one-button dialog as show(activity).
	 */
	public static void show(Activity activity, final DialogHDV.DialogHDVCallback dialogHDVCallback) {
		if (dialogHDVCallback != null) {
			if (activity == null) {
				return;
			}
			try {
				DialogHDV.showNotify(activity, activity.getString(R.string.error_network), 
					activity.getString(R.string.cancel), activity.getString(R.string.retry), dialogHDVCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (activity != null){
			try {
				DialogHDV.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {
					@Override
					public void okDialog() {
						
					}
					
					@Override
					public void cancelDialog() {
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

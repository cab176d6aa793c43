/*
 * Shows one blocking progress dialog at a time, held in static fields together with its activity
 * and message. showLoading stores both, cancels any earlier dialog, then creates and shows the new
 * one on the UI thread. Only cancel() closes it, since the back key is swallowed and outside
 * touches are ignored.
 */
package com.rennolix.bigcoin.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import com.garberia.app.bigcoin.R;

public class DialogLoading {
	static ProgressDialog dialog;
	private static Activity activity;
	static String title = "";

	public static void showLoading(final Activity activity, String str) {
		DialogLoading.activity = activity;
		// activity must be non-null, because it is used here outside any try. A null message falls
		// back to the loading string resource.
		title = str == null ? activity.getString(R.string.loading) : str;
		cancel();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					dialog = new ProgressDialog(activity) {
						@Override
						public boolean onKeyDown(int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// swallow the back key while loading
								return true;
							}
							return super.onKeyDown(keyCode, event);
						}
					};
					dialog.setMessage(title);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public static boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	public static void cancel() {
		try {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog != null) {
								dialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike showLoading, this updates the message on the caller's thread rather than through
	 * runOnUiThread.
	 */
	public static void setTitle(String str) {
		try {
			title = str;
			if (dialog != null) {
				dialog.setMessage(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getTitle() {
		return title;
	}
}

/*
 * Stateless helpers that read device and app facts from Android settings and system services: ids,
 * device name, app version, installed packages and screen width, plus clipboard and keyboard
 * actions. Each call asks the system again; getDeviceId prefers the id stored through
 * SharedPreferencesDeviceUtil over ANDROID_ID.
 */
package com.rennolix.bigcoin.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {

	/**
	 * The device's own ANDROID_ID.
	 */
	public static String getDeviceIdOrigin(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The id the app settled on, stored under "dv_app_bigcoin" by FileUtil and ThreadSplashSceen;
	 * the device's own id until one is stored.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = SharedPreferencesDeviceUtil.getValue(context, "dv_app_bigcoin");
		// An empty stored value counts as none and falls back to ANDROID_ID.
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = getDeviceIdOrigin(context);
		}
		return deviceId;
	}

	/**
	 * Manufacturer and model, e.g. "samsung SM-G950F".
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * The installed versionName, "" when it can't be read.
	 */
	public static String getVersionAppName(Context context) {
		String version = null;
		try {
			// Any exception, including the package not being found, leaves version null, which
			// becomes "".
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version == null ? "" : version;
	}

	/**
	 * Package names of the apps the user installed (system apps left out); empty when the list
	 * can't be had.
	 */
	public static ArrayList<String> getListAppInstalled(Context context) {
		ArrayList<String> list = getListPackageInstalled(context, false);
		// Callers get an empty list instead of null, so they can iterate without a check.
		return list == null ? new ArrayList<String>() : list;
	}

	/**
	 * Package names of the installed packages, system ones only when withSystem is true; null when
	 * the list can't be had.
	 */
	public static ArrayList<String> getListPackageInstalled(Context context, boolean withSystem) {
		try {
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			ArrayList<String> list = new ArrayList<String>();
			for (PackageInfo info : packages) {
				// A package without applicationInfo counts as non-system, so it is listed either
				// way.
				boolean system = info.applicationInfo != null
						&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				if (withSystem || !system) {
					list.add(info.packageName);
				}
			}
			return list;
		} catch (Exception e) {
			// Any failure of the query gives null, never a partial list, since the list is
			// returned only after the loop finishes.
			return null;
		}
	}

	public static int getWidthScreen(Context context) {
		// Width in pixels of the display as it is now, so it changes with orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void copyTextToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is only the clip's label; pasting gives the text itself.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * Opens the keyboard for whatever field has the focus.
	 */
	public static void showSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// It toggles, so if the keyboard is already shown this call hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in the window will do, because only its window token is used; flags 0 hide the
		// keyboard however it was opened.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}

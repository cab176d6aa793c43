/*
 * Opens the named file in private mode on every call and reads or writes one string key. Because
 * null removes a key and a missing key reads as null, storing null and then reading gives null,
 * just as if the key had never been set.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named, private preferences file. The SharedPreferences*Util classes each
 * delegate here with their own file.
 */
public class SharedPreferencesUtil {

	/**
	 * Returns null when the key is absent.
	 */
	public static String getValue(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setValue(Context context, String name, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// apply updates the in-memory copy at once and writes to disk in the background. A
		// getValue right after already sees the change, but the process can end before the disk
		// write.
		editor.apply();
	}

}

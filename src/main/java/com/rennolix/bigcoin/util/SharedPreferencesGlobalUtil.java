/*
 * Delegates to SharedPreferencesUtil with Constant.SHARED_PREFERENCES_GLOBAL as the file. The user
 * record, the session time and the various sent flags that the tests check are kept in this file.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;

import com.rennolix.bigcoin.global.Constant;

/**
 * The preferences file Constant.SHARED_PREFERENCES_GLOBAL.
 */
public class SharedPreferencesGlobalUtil {

	/**
	 * Returns null when the key is absent.
	 */
	public static String getValue(Context context, String key) {
		return SharedPreferencesUtil.getValue(context, Constant.SHARED_PREFERENCES_GLOBAL, key);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setValue(Context context, String key, String value) {
		SharedPreferencesUtil.setValue(context, Constant.SHARED_PREFERENCES_GLOBAL, key, value);
	}

}

/*
 * Binds SharedPreferencesUtil to the ads-config preferences file, so callers pass only a key and
 * these entries stay apart from the global ones.
 */
package com.rennolix.bigcoin.hdvadssdk;

import android.content.Context;

import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.util.SharedPreferencesUtil;

/**
 * The preferences file Constant.SHARED_PREFERENCES_HDV_APP_ADS_CONFIG.
 */
public class SharedPreferencesHDVAppAdsConfigUtil {

	/**
	 * Returns null when the key is absent.
	 */
	public static String getValue(Context context, String key) {
		return SharedPreferencesUtil.getValue(context, Constant.SHARED_PREFERENCES_HDV_APP_ADS_CONFIG, key);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setValue(Context context, String key, String value) {
		SharedPreferencesUtil.setValue(context, Constant.SHARED_PREFERENCES_HDV_APP_ADS_CONFIG, key, value);
	}

}

/*
 * Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib (the static calls of the app). It keeps the
 * settings it is given; no tracking is sent, so the conversion listener is never called.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

public class AppsFlyerLib {
	private static String currencyCode;
	private static String appsFlyerKey;
	private static AppsFlyerConversionListener conversionListener;

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
	}

	public static void sendTracking(Context context) {
	}

	public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		conversionListener = listener;
	}

	public static void onActivityResume(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}
}

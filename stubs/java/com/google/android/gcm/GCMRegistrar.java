/*
 * Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (push sign-up).
 * register() makes a registration id for this install once (a random UUID kept in preferences)
 * and delivers it as the push service would: the broadcast
 * "com.google.android.c2dm.intent.REGISTRATION" with extra "registration_id", addressed to the
 * app (package and category = the app's package). GCMBroadcastReceiver routes it to the app's
 * GCMIntentService, whose base stores the id; from then on getRegistrationId returns it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_INSTALL_ID = "installId";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Throws UnsupportedOperationException when the device has no Google Play services
	 * (com.google.android.gms), which carries the push service.
	 */
	public static void checkDevice(Context context) {
		try {
			// The GCM library instead looks up com.google.android.gsf and also requires API level
			// 8.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gms");
		}
	}

	/**
	 * Throws IllegalStateException when the app declares no receiver for the registration
	 * broadcast.
	 */
	public static void checkManifest(Context context) {
		// Only the registration receiver is looked up; the library also checks the C2D_MESSAGE
		// permission and receivers for RECEIVE.
		if (context.getPackageManager().queryBroadcastReceivers(newAppIntent(context,
				INTENT_FROM_GCM_REGISTRATION_CALLBACK), 0).isEmpty()) {
			throw new IllegalStateException("No receiver for action " + INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		}
	}

	public static void register(Context context, String... senderIds) {
		// Sender ids are ignored; the library sends them to the GCM service in a REGISTER request,
		// and the id comes back from it.
		SharedPreferences preferences = getPreferences(context);
		String installId = preferences.getString(PROPERTY_INSTALL_ID, null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			preferences.edit().putString(PROPERTY_INSTALL_ID, installId).commit();
		}
		Intent intent = newAppIntent(context, INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(EXTRA_REGISTRATION_ID, installId);
		context.sendBroadcast(intent);
	}

	/**
	 * The id stored once the app's service received it, or "" while not registered.
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static Intent newAppIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		return intent;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}

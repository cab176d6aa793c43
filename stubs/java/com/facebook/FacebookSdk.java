/*
 * Stand-in for the Facebook SDK 4.x com.facebook.FacebookSdk. The SDK stand-in works offline: its
 * one user account is LocalAccount, sign-in goes through LoginManager and Graph calls are
 * answered by GraphRequest from that account's state.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		// Keeps only the context; the SDK's call also reads the app id from the manifest.
		applicationContext = context.getApplicationContext();
	}
}

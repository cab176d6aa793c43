/*
 * Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException:
 * referenced by google-api-client-android (getIntent). The GoogleAuthUtil stand-in never throws it.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
	private static final long serialVersionUID = 1L;
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent == null ? null : new Intent(intent);
	}
}

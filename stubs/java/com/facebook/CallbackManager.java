/*
 * Stand-in for the Facebook SDK 4.x com.facebook.CallbackManager: the activity hands its results
 * here, and the login or share callback registered for that request code gets the outcome.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManagerImpl();
		}
	}
}

/*
 * Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService: the
 * IntentService base of the app's GCMIntentService. A REGISTRATION intent with
 * "registration_id" is stored through GCMRegistrar and handed to onRegistered; one with
 * "unregistered" clears it and calls onUnregistered; one with "error" calls onError. A RECEIVE
 * intent (the message, its data as extras) goes to onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Public so that a host can run an intent on a created service directly.
	 */
	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String oldId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, oldId);
			} else if (error != null) {
				// The error is only reported; the library retries SERVICE_NOT_AVAILABLE with
				// backoff when onRecoverableError allows it.
				onError(context, error);
			}
		} else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			// Every RECEIVE intent reaches onMessage here; the GCM library sends deleted-messages
			// notices to onDeletedMessages instead.
			onMessage(context, intent);
		}
	}
}

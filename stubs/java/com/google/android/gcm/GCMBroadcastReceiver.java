/*
 * Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver. It routes
 * the push service's REGISTRATION and RECEIVE broadcasts to the app's intent service, which sits
 * at <package>.gcm.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		// The library defaults to <package>.GCMIntentService and holds a wake lock.
		service.setClassName(context.getPackageName(), context.getPackageName() + ".gcm.GCMIntentService");
		context.startService(service);
	}
}

/*
 * Stand-in for AdColony 2.x com.jirbo.adcolony.AdColony: configure sets up the app's zones, in
 * which a plain video ad is then available (see AdColonyVideoAd); availability listeners hear of
 * each configured zone on the main thread. resume/pause follow the app's activity: an ad plays
 * only while one is resumed.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
	private static final Set<String> configuredZones = new HashSet<String>();
	private static Activity activity;

	public static synchronized void configure(Activity activity, String clientOptions, String appId,
			String... zoneIds) {
		AdColony.activity = activity;
		configuredZones.addAll(Arrays.asList(zoneIds));
	}

	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
		final Set<String> zones;
		synchronized (AdColony.class) {
			zones = new HashSet<String>(configuredZones);
		}
		// Only zones configured before this call are reported, once each and always as available;
		// AdColony reports changes as videos download.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String zoneId : zones) {
					listener.onAdColonyAdAvailabilityChange(true, zoneId);
				}
			}
		});
	}

	public static synchronized void resume(Activity activity) {
		AdColony.activity = activity;
	}

	public static synchronized void pause() {
		activity = null;
	}

	static synchronized boolean isResumed() {
		return activity != null;
	}

	static synchronized boolean isZoneConfigured(String zoneId) {
		return configuredZones.contains(zoneId);
	}
}

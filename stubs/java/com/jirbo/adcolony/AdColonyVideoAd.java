/*
 * Stand-in for AdColony 2.x com.jirbo.adcolony.AdColonyVideoAd. A plain video ad: one view is
 * available in a zone that AdColony.configure set up. show() plays it to the end on the main
 * thread: onAdColonyAdStarted, then onAdColonyAdAttemptFinished with neither skipped() nor
 * canceled(). With no view available, or no activity resumed (AdColony.resume /
 * pause), the attempt finishes canceled without starting.
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public int getAvailableViews() {
		return AdColony.isZoneConfigured(zoneId) ? 1 : 0;
	}

	public void show() {
		final boolean available = getAvailableViews() > 0 && AdColony.isResumed();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (available && listener != null) {
					listener.onAdColonyAdStarted(AdColonyVideoAd.this);
				}
				// A missing view counts as canceled here; AdColony reports it through noFill() and
				// notShown().
				canceled = !available;
				if (listener != null) {
					listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
				}
			}
		});
	}
}

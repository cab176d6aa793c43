/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd. loadAd loads an ad at
 * once. show() opens it as a plain full-screen ad
 * (stub.ads.PlainAdScreen) on the app's resumed activity, which uses the ad up:
 * onInterstitialDisplayed, onAdClicked for each tap on it, onInterstitialDismissed when closed.
 * It returns false, and the ad stays loaded, when there is no activity to show it on. After
 * destroy() nothing loads or shows.
 */
package com.facebook.ads;

import android.content.Context;

import stub.ads.PlainAdScreen;

public class InterstitialAd {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;
	private boolean destroyed;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
		PlainAdScreen.watch(context);
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		if (destroyed) {
			return;
		}
		// No onAdLoaded or load failure is reported here; Audience Network loads in the background
		// and tells the listener through onAdLoaded or onError.
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded || destroyed) {
			return false;
		}
		loaded = false;
		boolean shown = PlainAdScreen.show(context, "Ad " + placementId, new PlainAdScreen.Listener() {
			@Override
			public void onOpened() {
				if (adListener != null) {
					adListener.onInterstitialDisplayed(InterstitialAd.this);
				}
			}

			@Override
			public void onClicked() {
				if (adListener != null) {
					adListener.onAdClicked(InterstitialAd.this);
				}
			}

			@Override
			public void onClosed() {
				if (adListener != null) {
					adListener.onInterstitialDismissed(InterstitialAd.this);
				}
			}
		});
		loaded = !shown;
		return shown;
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
		adListener = null;
	}
}

/*
 * Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.InterstitialAd. loadAd
 * loads an ad at once. show() opens it as a plain full-screen ad (stub.ads.PlainAdScreen) on
 * the app's resumed activity, which uses the ad up:
 * onAdOpened, onAdClicked for each tap on it, onAdClosed when closed. Without a resumed activity
 * show() does nothing and the ad stays loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

import stub.ads.PlainAdScreen;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
		PlainAdScreen.watch(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// No ad unit id is needed and no onAdLoaded fires; the SDK throws IllegalStateException
		// when loadAd comes before setAdUnitId.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		boolean shown = PlainAdScreen.show(context, "Ad " + adUnitId, new PlainAdScreen.Listener() {
			@Override
			public void onOpened() {
				if (adListener != null) {
					adListener.onAdOpened();
				}
			}

			@Override
			public void onClicked() {
				if (adListener != null) {
					adListener.onAdClicked();
				}
			}

			@Override
			public void onClosed() {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		loaded = !shown;
	}
}

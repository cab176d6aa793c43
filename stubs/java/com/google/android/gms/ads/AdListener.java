/*
 * Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdListener (the events of
 * the InterstitialAd stand-in).
 */
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {
	public void onAdOpened() {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}
}

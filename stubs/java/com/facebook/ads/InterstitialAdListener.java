/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (the events of
 * the InterstitialAd stand-in).
 */
package com.facebook.ads;

/**
 * Lacks onError and onAdLoaded, which Audience Network's listener also declares.
 */
public interface InterstitialAdListener {
	void onInterstitialDisplayed(InterstitialAd ad);

	void onAdClicked(InterstitialAd ad);

	void onInterstitialDismissed(InterstitialAd ad);
}

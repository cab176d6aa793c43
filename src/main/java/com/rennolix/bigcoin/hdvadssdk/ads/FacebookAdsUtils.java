/*
 * Wraps one Audience Network InterstitialAd, which is built per placement, so initiate destroys
 * any earlier ad and builds a new one with its listener. showAds installs the caller's listener
 * for that one showing; the dismiss callback clears it and reloads the same ad object. isLoaded
 * and showAds return false when there is no ad, so calls before initiate or after destroy do
 * nothing.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * One Audience Network interstitial. initiate creates and loads it for the placement; a shown ad
 * is followed by the next load when it closes. After destroy nothing is loaded or shown.
 */
public class FacebookAdsUtils {

    public interface FacebookAdsUtilsListener {
        void onAdsOpened();

        void onAdsClicked();

        void onAdsClosed();
    }

    private final Context context;
    private InterstitialAd interstitialAd;
    /**
     * The listener of the ad being shown; each showAds call brings its own.
     */
    private FacebookAdsUtilsListener listener;

    public static FacebookAdsUtils newInstance(Context context) {
        return new FacebookAdsUtils(context);
    }

    private FacebookAdsUtils(Context context) {
        this.context = context;
    }

    public void initiate(String placementId) {
        // Releases any earlier ad, so repeated initiate calls do not leave an old one alive; this
        // also drops the pending listener.
        destroy();
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(InterstitialAd ad) {
                if (listener != null) {
                    listener.onAdsOpened();
                }
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
                if (listener != null) {
                    listener.onAdsClicked();
                }
            }

            @Override
            public void onInterstitialDismissed(InterstitialAd ad) {
                // Cleared before the reload and the callback, so a showAds made from inside
                // onAdsClosed keeps its new listener.
                FacebookAdsUtilsListener closedListener = listener;
                listener = null;
                ad.loadAd();
                if (closedListener != null) {
                    closedListener.onAdsClosed();
                }
            }
        });
        interstitialAd.loadAd();
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Returns false when no ad could be shown; the listener then hears nothing.
     */
    public boolean showAds(FacebookAdsUtilsListener listener) {
        if (interstitialAd == null) {
            return false;
        }
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
            return false;
        }
        this.listener = listener;
        // show returns false when the SDK did not display the ad; the listener is then cleared so
        // it does not hear a later ad.
        if (!interstitialAd.show()) {
            this.listener = null;
            return false;
        }
        return true;
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        listener = null;
    }
}

/*
 * Wraps one InterstitialAd, so callers only initiate it with the ad unit, ask whether an ad is
 * ready and show it with a listener. The single AdListener set in the constructor forwards open,
 * click and close to whichever listener the current showAds installed. A close both clears that
 * listener and starts the next load. initiate must come before showAds, because loading needs the
 * ad unit.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One AdMob interstitial. It loads as soon as initiate gives it the ad unit, and loads the next
 * one when a shown ad closes.
 */
public class AdmobUtils {

    public interface AdmobUtilsListener {
        void onAdsOpened();

        void onAdsClicked();

        void onAdsClosed();
    }

    private final InterstitialAd interstitialAd;
    /**
     * The listener of the ad being shown; each showAds call brings its own.
     */
    private AdmobUtilsListener listener;

    public static AdmobUtils newInstance(Context context) {
        return new AdmobUtils(context);
    }

    private AdmobUtils(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdsOpened();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdsClicked();
                }
            }

            @Override
            public void onAdClosed() {
                // Copied and cleared before the next load and before the callback, so a listener
                // that a new showAds sets inside onAdsClosed is not wiped out afterwards.
                AdmobUtilsListener closedListener = listener;
                listener = null;
                loadAds();
                if (closedListener != null) {
                    closedListener.onAdsClosed();
                }
            }
        });
    }

    public void initiate(String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
        loadAds();
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    /**
     * Returns false when no ad could be shown; the listener then hears nothing.
     */
    public boolean showAds(AdmobUtilsListener listener) {
        // Not ready: a load is started for next time and the caller hears false at once.
        if (!interstitialAd.isLoaded()) {
            loadAds();
            return false;
        }
        // Set before show, so the open callback already finds it.
        this.listener = listener;
        interstitialAd.show();
        if (interstitialAd.isLoaded()) {
            // Still loaded means it was not shown.
            this.listener = null;
            return false;
        }
        return true;
    }

    private void loadAds() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * Shows an AdMob pop-up ad on exit through one static helper that initiate() builds from the
 * config's AdMob popup key. showAds() reports onNotClick when no helper exists or showAds returns
 * false, and onAdsClicked when a shown ad closes.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.app.Activity;

import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

public class AdsExitApp {

    private static AdmobUtils admobUtils;

    /**
     * Any failure, such as a null config, is logged and leaves the previous helper in place.
     */
    public static void initiate(Activity activity) {
        try {
            HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            String key_admob = hdvAppAdsConfig.getKey().getAdmob().getPopup();
            admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
            admobUtils.initiate(key_admob);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showAds(final Activity activity, final CallbackAdsHDV callbackAdsHDV) {
        runAds(activity, callbackAdsHDV);
    }

    private static void runAds(final Activity activity, final CallbackAdsHDV callbackAdsHDV) {
        if (admobUtils != null) {
            boolean result = admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
                }

                @Override
                public void onAdsClicked() {

                }

                @Override
                public void onAdsClosed() {
                    // Closing the ad is reported as onAdsClicked whatever the user did, since
                    // clicks themselves are ignored above; callbackAdsHDV must be non-null because
                    // every path uses it unchecked.
                    callbackAdsHDV.onAdsClicked();
                }
            });

            if (!result) {
                callbackAdsHDV.onNotClick();
            }
        } else {
            callbackAdsHDV.onNotClick();
        }

    }
}

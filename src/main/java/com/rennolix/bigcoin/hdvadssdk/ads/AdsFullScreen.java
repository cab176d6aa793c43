/*
 * Rate-limits full-screen pop-up ads: an ad is shown only when enough seconds have passed since
 * the last show, whose time HDVAppAdsConfigManager stores. The ads come from the application-wide
 * AdMob or Facebook helper chosen by isPopupAdmob(), so loading them is left to the application.
 * The caller's CallbackAdsHDV, if given, hears onAdsClicked or onNotClick when the ad closes, and
 * onNotClick at once when the delay has not yet passed.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.app.Activity;

import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;

public class AdsFullScreen {
    /**
     * Seconds to wait between ads, shared by all callers. It starts at 0, meaning not yet read;
     * the first check uses time_start_show_popup_ads_network and every check after a show uses
     * offset_time_show_popup_ads_network. A configured 0 keeps it at 0, so it is re-read on each
     * call and no delay applies.
     */
    private static int timeDelayAds = 0;

    public static void showAds(final Activity activity) {
        showAds(activity, null);
    }

    public static void showAds(final Activity activity, final CallbackAdsHDV callbackAdsHDV) {
        HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
        if (hdvAppAdsConfig != null) {
            if (timeDelayAds == 0) {
                timeDelayAds = hdvAppAdsConfig.getConfig().getTime_start_show_popup_ads_network();
            }
            try {
                long timeNow = System.currentTimeMillis();
                long timeOld = HDVAppAdsConfigManager.getTimeShowPopupAdsFullScreen(activity);
                // With a delay of 30 the bound is 30000 ms: a last show stored 45000 ms ago
                // passes, one stored 10000 ms ago does not.
                if ((timeNow - timeOld) > (timeDelayAds * 1000)) {
                    runAds(activity, hdvAppAdsConfig, callbackAdsHDV);
                    // After a show the delay switches to the offset value and the stored time is
                    // set to now, so the next ad waits from this moment.
                    timeDelayAds = hdvAppAdsConfig.getConfig().getOffset_time_show_popup_ads_network();
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                } else if (callbackAdsHDV != null) {
                    // no ad within the delay: the caller goes on as after an unclicked ad
                    callbackAdsHDV.onNotClick();
                }
            } catch (Exception e) {
                // Errors are only logged, and the caller gets no callback on this path.
                e.printStackTrace();
            }
        }
    }

    private static void runAds(final Activity activity, HDVAppAdsConfig hdvAppAdsConfig,
            final CallbackAdsHDV callbackAdsHDV) {
        // Unlike the bonus pop-up, the caller hears of a click only when the ad closes, and never
        // hears of the open.
        if (hdvAppAdsConfig.isPopupAdmob()) {
            AdmobUtils admobUtils = ((BigcoinApplication)activity.getApplication()).getAdmobAdsUtils();
            admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    // Storing the time on open and close as well as in showAds keeps the delay
                    // counted from the latest of these events.
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                }

                @Override
                public void onAdsClosed() {
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onNotClick();
                        }
                    } else {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onAdsClicked();
                        }
                    }
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                }
            });
        } else {
            // Same flow with the Facebook helper held by the application.
            FacebookAdsUtils facebookAdsUtils = ((BigcoinApplication)activity.getApplication()).getFacebookAdsUtils();
            facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                }

                @Override
                public void onAdsClosed() {
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onNotClick();
                        }
                    } else {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onAdsClicked();
                        }
                    }
                    HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
                }
            });
        }

    }
}

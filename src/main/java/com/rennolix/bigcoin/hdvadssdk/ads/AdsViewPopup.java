/*
 * Shows a pop-up ad for viewing through an AdMob or a Facebook helper, chosen by isBonusAdmob() on
 * the application's HDVAppAdsConfig, and relays open, click and close-without-click events to a
 * CallbackAdsHDV. The helpers sit in this class's own static fields, separate from the other ad
 * classes, and are built by initiate() or lazily by runAds(). showAds() does nothing when the
 * config is null. isLoaded() queries the same helper, and destroy() releases only the Facebook
 * one.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

public class AdsViewPopup {

    /**
     * Each stays null until initiate() or runAds() picks its network, and it is then reused by
     * every later show.
     */
    private static AdmobUtils admobUtils;
    private static FacebookAdsUtils facebookAdsUtils;

    /**
     * Replaces any existing helper for the chosen network with a new one started with that
     * network's popup key; the other field is left as it was.
     */
    public static void initiate(BaseActivity activity) {
        HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
        if (hdvAppAdsConfig != null) {
            if (hdvAppAdsConfig.isBonusAdmob()) {
                admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                admobUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
            } else {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity);
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            }
        }
    }

    /**
     * Only the Facebook helper is destroyed and cleared; runAds() rebuilds it on demand, and the
     * AdMob helper is kept.
     */
    public static void destroy() {
        if (facebookAdsUtils != null) {
            facebookAdsUtils.destroy();
            facebookAdsUtils = null;
        }
    }

    public static void showAds(final BaseActivity activity, final CallbackAdsHDV callbackAdsHDV) {
        HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
        if (hdvAppAdsConfig != null) {
            runAds(activity, hdvAppAdsConfig, callbackAdsHDV);
        }
    }

    private static void runAds(final BaseActivity activity, HDVAppAdsConfig hdvAppAdsConfig,
            final CallbackAdsHDV callbackAdsHDV) {

        // The network is chosen again on every call, so if the config flips after initiate(), the
        // other helper is built lazily just below.
        if (hdvAppAdsConfig.isBonusAdmob()) {
            if (admobUtils == null) {
                admobUtils = AdmobUtils.newInstance(activity.getApplicationContext());
                admobUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
            }
            boolean result = admobUtils.showAds(new AdmobUtils.AdmobUtilsListener() {
                // Each show has its own listener and flag, so one show's click cannot affect
                // another's close.
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    // DialogLoading is cancelled and the caller told once the ad reports it has
                    // opened; this is the one extra event this class relays beyond those of the
                    // bonus pop-up.
                    DialogLoading.cancel();
                    if (callbackAdsHDV != null) {                        
                        callbackAdsHDV.onAdsOpened();
                    }
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    if (callbackAdsHDV != null) {
                        callbackAdsHDV.onAdsClicked();
                    }

                    try {
                        activity.sendGA("Quang Cao",
                                "Click quang cao", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClosed() {
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onNotClick();
                        }
                    }
                }
            });

            // A false result from showAds shows a notice from R.string.getcoin_ads_notyet, and the
            // caller gets no callback on this path.
            if (!result) {
                DialogHDV.showNotify(activity, activity.getString(R.string.getcoin_ads_notyet), null,
                        activity.getString(R.string.ok), null);
            }
        } else {
            // Same flow as the AdMob branch, with the Facebook helper built from the application
            // context.
            if (facebookAdsUtils == null) {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity.getApplicationContext());
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            }
            boolean result = facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
                    if (callbackAdsHDV != null) {                        
                        callbackAdsHDV.onAdsOpened();
                    }
                }

                @Override
                public void onAdsClicked() {
                    flagClickAds = true;
                    if (callbackAdsHDV != null) {
                        callbackAdsHDV.onAdsClicked();
                    }

                    try {
                        activity.sendGA("Quang Cao",
                                "Click quang cao", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdsClosed() {
                    if (!flagClickAds) {
                        if (callbackAdsHDV != null) {
                            callbackAdsHDV.onNotClick();
                        }
                    }
                }
            });

            if (!result) {
                DialogHDV.showNotify(activity, activity.getString(R.string.getcoin_ads_notyet), null,
                        activity.getString(R.string.ok), null);
            }
        }
    }

    /**
     * Asks the helper for the currently chosen network whether an ad is ready; a null config gives
     * false, and any exception from reading the config or the helper is logged and leaves the
     * result false.
     */
    public static boolean isLoaded(BaseActivity activity) {
        boolean result = false;
        try {
            HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig();
            if (hdvAppAdsConfig != null) {
                if (hdvAppAdsConfig.isBonusAdmob()) {
                    result = admobUtils.isLoaded();
                } else {
                    result = facebookAdsUtils.isLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}

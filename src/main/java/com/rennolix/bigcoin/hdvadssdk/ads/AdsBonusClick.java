/*
 * Shows a pop-up ad for the bonus action through either an AdMob or a Facebook helper, chosen by
 * isBonusAdmob() on the application's HDVAppAdsConfig. initiate() builds and loads the chosen
 * helper ahead of time. showAds() shows the ad and reports the outcome through a CallbackAdsHDV,
 * and isLoaded() asks the same helper. Both helpers sit in static fields shared by every caller in
 * the process, so runAds() builds one on demand when initiate() was not called. With a null
 * config, initiate() and showAds() do nothing.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

public class AdsBonusClick {
    /**
     * Each stays null until initiate() or runAds() picks its network, and it is then reused by
     * later shows.
     */
    private static AdmobUtils admobUtils;
    private static FacebookAdsUtils facebookAdsUtils;

    /**
     * Replaces any existing helper for the chosen network with a new one started with that
     * network's popup key; the other network's field is left as it was.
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
     * Only the Facebook helper is destroyed and cleared, so the next show builds a fresh one; the
     * AdMob helper is kept.
     */
    public static void destroy() {
        if (facebookAdsUtils != null) {
            facebookAdsUtils.destroy();
            facebookAdsUtils = null;
        }
    }

    /**
     * A null config makes this a silent no-op: no ad, no dialog and no callback.
     */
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
                // Each show gets its own listener and so its own flag, which lets onAdsClosed tell
                // a dismissed ad from a clicked one.
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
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

            // A false result from showAds leads to a notice dialog built from
            // R.string.getcoin_ads_notyet, and no callback is made on this path.
            if (!result) {
                DialogHDV.showNotify(activity, activity.getString(R.string.getcoin_ads_notyet), null,
                        activity.getString(R.string.ok), null);
            }
        } else {
            // Same flow as the AdMob branch, with the Facebook helper built here from the
            // application context.
            if (facebookAdsUtils == null) {
                facebookAdsUtils = FacebookAdsUtils.newInstance(activity.getApplicationContext());
                facebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
            }
            boolean result = facebookAdsUtils.showAds(new FacebookAdsUtils.FacebookAdsUtilsListener() {
                boolean flagClickAds = false;

                @Override
                public void onAdsOpened() {
                    DialogLoading.cancel();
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

/*
 * Wraps the AdColony SDK as a lazily created singleton. setup configures the SDK with the app id
 * and zone id from the loaded config. loadAds builds a video ad for that zone, optionally shows
 * it, and credits a watch reward when a view ends neither skipped nor canceled. Both methods read
 * the ids from the application's config and do nothing when either id is null or empty. Every
 * exception is swallowed, so a failure shows only as a false result or a silent return.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;
import com.rennolix.bigcoin.util.LogUtils;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

public class AdColonyUtils {
    private static AdColonyUtils INSTANCE;
    public static AdColonyUtils getInstance(){
        if(INSTANCE == null){
            INSTANCE = new AdColonyUtils();
        }
        return INSTANCE;
    }

    private AdColonyUtils(){
    }

    /**
     * Passed unchanged as the client options string to AdColony.configure.
     */
    private static final String ADS_CONFIG = "version:1.0,store:google";

    public void setup(MainActivity activity){
        try{
            HDVAppAdsConfig hdvAppAdsConfig= ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig();
            String id = hdvAppAdsConfig.getKey().getAdcolony().getAppid();
            String zoneid = hdvAppAdsConfig.getKey().getAdcolony().getZoneid();
            if(id == null || zoneid == null || id.equals("") || zoneid.equals("")){
                return;
            }

            AdColony.configure(activity,ADS_CONFIG,id,zoneid) ;

            // This listener only logs when a zone becomes available; loadAds checks availability
            // by itself.
            AdColony.addAdAvailabilityListener( new AdColonyAdAvailabilityListener(){
                @Override
                public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
                    if(available)
                        LogUtils.log("AVAILABLE AT ZONEID " + zone_id+" = "+available);
                }});
        }catch (Exception ex){
        }
    }

    /**
     * With clickAds false this is only an availability check: it returns true when views are
     * available and shows nothing.
     */
    public boolean loadAds(final BaseActivity activity,boolean clickAds){
        try{
            HDVAppAdsConfig hdvAppAdsConfig= ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig();
            String id = hdvAppAdsConfig.getKey().getAdcolony().getAppid();
            String zoneid = hdvAppAdsConfig.getKey().getAdcolony().getZoneid();
            if(id == null || zoneid == null || id.equals("") || zoneid.equals("")){
                return false;
            }

            AdColonyVideoAd ad = new AdColonyVideoAd(zoneid).withListener(new AdColonyAdListener(){
                @Override public void onAdColonyAdStarted(AdColonyAd ad) {
                    LogUtils.log("started");
                }
                @Override public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
                    LogUtils.log("Ad skipped:"+ad.skipped()+";Canceled :"+ad.canceled());
                    // The reward is given only for a full view. The "1" is passed to
                    // ThreadUpdateCoinWatchAds as it stands, while the Pokkt delegate passes "2".
                    if(!ad.skipped() && !ad.canceled()){
                        new ThreadUpdateCoinWatchAds(activity,"1").start();
                    }
                }});
            if(ad.getAvailableViews() <= 0){
                return false;
            }
            if(clickAds)ad.show();
            return true;
        }catch (Exception ex){
        }
        return false;
    }
}

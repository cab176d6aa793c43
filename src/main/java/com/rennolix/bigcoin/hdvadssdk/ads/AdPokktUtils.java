/*
 * Wraps the Pokkt video SDK as a lazily created singleton. setup must run first: it points the
 * shared delegate at the activity, builds a static PokktConfig from the config's Pokkt app id and
 * security key, and starts the SDK. loadAds then plays a video only when the SDK reports one
 * available, reusing that same PokktConfig.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.enums.PokktIntegrationType;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

public class AdPokktUtils {
    private static AdPokktUtils INSTANCE;
    public static AdPokktUtils getInstance(){
        if(INSTANCE == null){
            INSTANCE = new AdPokktUtils();
        }
        return INSTANCE;
    }
    private AdPokktUtils(){
    }

    private static PokktConfig pokktConfig;
    public void setup(MainActivity activity){
        try{
            // Set before the key check, so the delegate holds an activity even when setup returns
            // early.
            AdPokktVideoDelegate.activity = activity;

            HDVAppAdsConfig hdvAppAdsConfig= ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig();
            String id = hdvAppAdsConfig.getKey().getPokkt().getAppid();
            String secretKey = hdvAppAdsConfig.getKey().getPokkt().getSecurity();
            if (id == null || secretKey == null || id.equals("") || secretKey.equals("")) {
                return;
            }

            // The settings below cache videos automatically, turn skipping off and disable the
            // back button during playback.
            pokktConfig = new PokktConfig();
            pokktConfig.setSecurityKey(secretKey);
            pokktConfig.setApplicationId(id);
            pokktConfig.setIntegrationType(PokktIntegrationType.INTEGRATION_TYPE_VIDEO_ONLY);
            pokktConfig.setAutoCacheVideo(true);
            pokktConfig.setSkipEnabled(false);
            pokktConfig.setDefaultSkipTime(10);
            pokktConfig.setIncentivised(false);
            pokktConfig.setScreenName("Pokkt Video");
            pokktConfig.setBackButtonDisabled(true);
            pokktConfig.setVideoCampaignDelegate(new AdPokktVideoDelegate());
            PokktManager.setDebug(false);

            PokktManager.initPokkt(activity, pokktConfig);
        }catch (Exception ex){
        }
    }

    /**
     * The activity given here is used only for playback; the completion reward goes to the
     * activity stored by setup.
     */
    public boolean loadAds(final BaseActivity activity){
        boolean isLoad = false;
        if (PokktManager.isVideoAvailable()) {
            PokktManager.playVideoCampaign(activity, pokktConfig);
            isLoad = true;
        }
        return isLoad;
    }
}

/*
 * Keeps one process-wide HDVAppAdsConfig in a static field and mirrors it to SharedPreferences as
 * Gson JSON under "data", so getConfig can rebuild it after a restart. It also stores, as strings,
 * the last time a full-screen popup ad was shown. It also stores a publish value tied to the app's
 * version name, so a value saved under one version reads as 0 after the version changes.
 */
package com.rennolix.bigcoin.hdvadssdk;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.bigcoin.util.DeviceUtil;

public class HDVAppAdsConfigManager {
    private static HDVAppAdsConfig hdvAppConfig;

    /**
     * The static field is replaced before serializing, so the in-memory config changes even if
     * writing the JSON fails; errors are only printed.
     */
    public static void setConfig(Context mContext, HDVAppAdsConfig config){
        try {
            hdvAppConfig = config;
            Gson gson = new Gson();
            String data = gson.toJson(config);
            SharedPreferencesHDVAppAdsConfigUtil.setValue(mContext,"data",data);
        }catch ( Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads storage only while the static field is null; after that, only setConfig changes the
     * result. If nothing is stored or parsing fails, the method returns null.
     */
    public static HDVAppAdsConfig getConfig(Context mContext){
        if(hdvAppConfig == null){
            try {
                String data = SharedPreferencesHDVAppAdsConfigUtil.getValue(mContext,"data");
                Gson gson = new Gson();
                hdvAppConfig = gson.fromJson(data, HDVAppAdsConfig.class);
            }catch ( Exception ex){
                ex.printStackTrace();
            }
        }
        return  hdvAppConfig;
    }

    /**
     * When the stored value is missing or not a number, the method stores and returns the current
     * time, so the first call starts the interval from now.
     */
    public static long getTimeShowPopupAdsFullScreen(Context mContext) {
        String strData = SharedPreferencesHDVAppAdsConfigUtil.getValue(mContext, "ads_popup_fullscreen_time");
        long time;
        try{
            time = Long.valueOf(strData);
        }catch ( Exception ex){
            time = System.currentTimeMillis();
            SharedPreferencesHDVAppAdsConfigUtil.setValue(mContext, "ads_popup_fullscreen_time",String.valueOf(time));
        }
        return time;
    }

    public static void setTimeShowPopupAdsFullScreen(Context mContext) {
        SharedPreferencesHDVAppAdsConfigUtil.setValue(mContext, "ads_popup_fullscreen_time",String.valueOf(System.currentTimeMillis()));
    }

    public static void setPublishVersion( final Context mContext,final int publish){
        String version = DeviceUtil.getVersionAppName(mContext);
        SharedPreferencesHDVAppAdsConfigUtil.setValue(mContext,"version",version);
        SharedPreferencesHDVAppAdsConfigUtil.setValue(mContext,"publish",String.valueOf(publish));
    }

    /**
     * Example: publish 1 is saved under version "1.2", and after an update to "1.3" this returns 0
     * until setPublishVersion runs again. A missing stored version counts as a match, and an
     * unparsable publish value gives 0.
     */
    public static int getPublishVersion(final Context mContext){
        String strVersionNew = DeviceUtil.getVersionAppName(mContext);
        String strVersionOld = SharedPreferencesHDVAppAdsConfigUtil.getValue(mContext,"version");
        if(strVersionOld == null || strVersionOld.length() == 0){
            strVersionOld = strVersionNew;
        }
        int storedPublish = 0;
        try{
            String strPublish = SharedPreferencesHDVAppAdsConfigUtil.getValue(mContext,"publish");
            if(strPublish == null || strPublish.length() == 0){
                storedPublish = 0;
            }else {
                storedPublish = Integer.valueOf(strPublish);
            }
        }catch (Exception ex){}
        if(strVersionNew.equals(strVersionOld)){
            return storedPublish;
        }else {
            // stored publish flag belongs to another app version
            return 0;
        }
    }
}

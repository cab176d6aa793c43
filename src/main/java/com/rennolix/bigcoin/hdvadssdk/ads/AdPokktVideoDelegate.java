/*
 * Receives Pokkt video callbacks and acts only on completion, starting ThreadUpdateCoinWatchAds
 * with the activity stored by AdPokktUtils.setup and the argument "2". The other callbacks do
 * nothing.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;

public class AdPokktVideoDelegate implements VideoCampaignDelegate {
    /**
     * Static and set by AdPokktUtils.setup, so every delegate instance shares it, and it is still
     * null if setup never ran.
     */
    public static BaseActivity activity;

    @Override
    public void onVideoDisplayed() {

    }

    @Override
    public void onVideoCompleted() {
        try{
            new ThreadUpdateCoinWatchAds(activity,"2").start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onVideoSkipped() {

    }

    @Override
    public void onVideoGratified(VideoResponse videoResponse) {

    }

    @Override
    public void onVideoClosed(boolean backPressed) {

    }

    @Override
    public void onDownloadCompleted(float result) {

    }

    @Override
    public void onDownloadFailed(String message) {

    }
}

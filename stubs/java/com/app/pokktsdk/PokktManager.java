/*
 * Stand-in for the Pokkt SDK's com.app.pokktsdk.PokktManager. A plain video ad: once initPokkt
 * had a config with an application id and security key, a video is available.
 * playVideoCampaign plays it to the end on the main thread and tells the config's delegate:
 * onVideoDisplayed, onVideoCompleted, onVideoGratified (incentivised configs only), then
 * onVideoClosed(false). With no video available the delegate hears onDownloadFailed.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;

public class PokktManager {
	private static boolean debug;
	private static boolean initialized;

	public static void setDebug(boolean debug) {
		PokktManager.debug = debug;
	}

	public static synchronized void initPokkt(Activity activity, PokktConfig config) {
		initialized = config.getApplicationId() != null && config.getApplicationId().length() > 0
				&& config.getSecurityKey() != null && config.getSecurityKey().length() > 0;
	}

	public static synchronized boolean isVideoAvailable() {
		return initialized;
	}

	public static void playVideoCampaign(Activity activity, final PokktConfig config) {
		final boolean available = isVideoAvailable();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				VideoCampaignDelegate delegate = config.getVideoCampaignDelegate();
				if (delegate == null) {
					return;
				}
				if (!available) {
					delegate.onDownloadFailed("No video available");
					return;
				}
				delegate.onVideoDisplayed();
				delegate.onVideoCompleted();
				if (config.isIncentivised()) {
					delegate.onVideoGratified(new VideoResponse());
				}
				delegate.onVideoClosed(false);
			}
		});
	}
}

/*
 * Stand-in for the Pokkt SDK's com.app.pokktsdk.delegates.VideoCampaignDelegate (the callbacks the
 * app's AdPokktVideoDelegate implements).
 */
package com.app.pokktsdk.delegates;

import com.app.pokktsdk.model.VideoResponse;

public interface VideoCampaignDelegate {
	void onVideoDisplayed();

	void onVideoCompleted();

	void onVideoSkipped();

	void onVideoGratified(VideoResponse videoResponse);

	void onVideoClosed(boolean backPressed);

	void onDownloadCompleted(float result);

	void onDownloadFailed(String message);
}

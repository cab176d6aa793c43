/*
 * Stand-in for the Pokkt SDK's com.app.pokktsdk.PokktConfig: the settings the app sets, and the
 * delegate that hears of the videos played with this config.
 */
package com.app.pokktsdk;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.enums.PokktIntegrationType;

public class PokktConfig {
	private String securityKey;
	private String applicationId;
	private PokktIntegrationType integrationType;
	private boolean autoCacheVideo;
	private boolean skipEnabled;
	private int defaultSkipTime;
	private boolean incentivised;
	private String screenName;
	private boolean backButtonDisabled;
	private VideoCampaignDelegate videoCampaignDelegate;

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setIntegrationType(PokktIntegrationType integrationType) {
		this.integrationType = integrationType;
	}

	public void setAutoCacheVideo(boolean autoCacheVideo) {
		this.autoCacheVideo = autoCacheVideo;
	}

	public void setSkipEnabled(boolean skipEnabled) {
		this.skipEnabled = skipEnabled;
	}

	public void setDefaultSkipTime(int defaultSkipTime) {
		this.defaultSkipTime = defaultSkipTime;
	}

	public void setIncentivised(boolean incentivised) {
		this.incentivised = incentivised;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setBackButtonDisabled(boolean backButtonDisabled) {
		this.backButtonDisabled = backButtonDisabled;
	}

	public void setVideoCampaignDelegate(VideoCampaignDelegate videoCampaignDelegate) {
		this.videoCampaignDelegate = videoCampaignDelegate;
	}

	String getSecurityKey() {
		return securityKey;
	}

	String getApplicationId() {
		return applicationId;
	}

	boolean isIncentivised() {
		return incentivised;
	}

	VideoCampaignDelegate getVideoCampaignDelegate() {
		return videoCampaignDelegate;
	}
}

/*
 * Wraps one HDVAppAdsConfig alongside the ErrorItem fields; the config stays null until
 * setAppConfig runs.
 */
package com.rennolix.bigcoin.model;

import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

public class ControlBigCoin extends ErrorItem{

	private HDVAppAdsConfig appConfig;

	public HDVAppAdsConfig getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(HDVAppAdsConfig appConfig) {
		this.appConfig = appConfig;
	}

}

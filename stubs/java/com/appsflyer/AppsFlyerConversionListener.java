/*
 * Stand-in for AppsFlyer's com.appsflyer.AppsFlyerConversionListener (the four callbacks the app
 * implements). The AppsFlyerLib stand-in tracks nothing, so it never calls them.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);

	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}

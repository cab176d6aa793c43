/*
 * Gson reads it from the install-history answers. All four values are kept as strings, so the time
 * and the coins are shown as given rather than parsed.
 */
package com.rennolix.bigcoin.model;

/**
 * One install in the history: the app's name and icon, when, and the coins.
 */
public class HistoryInstallItem {
	private String app;
	private String icon;
	private String time;
	private String cost;

	public String getApp() {
		return app;
	}

	public String getIcon() {
		return icon;
	}

	public String getTime() {
		return time;
	}

	public String getCost() {
		return cost;
	}

}

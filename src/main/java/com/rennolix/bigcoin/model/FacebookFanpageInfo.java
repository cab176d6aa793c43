/*
 * Gson reads it from the fan-page list by key. The id-only constructor leaves name and icon null
 * and coin 0.
 */
package com.rennolix.bigcoin.model;

/**
 * A fan page the server pays for liking.
 */
public class FacebookFanpageInfo {
	private String id;
	private String name;
	private String icon;
	private int coin;

	/**
	 * Gson uses this no-argument constructor when it reads the list.
	 */
	public FacebookFanpageInfo() {
	}

	/**
	 * A page known by its id alone, as saved before leaving the app.
	 */
	public FacebookFanpageInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getCoin() {
		return coin;
	}

}

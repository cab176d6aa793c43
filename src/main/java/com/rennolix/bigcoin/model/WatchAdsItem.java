/*
 * Gson reads it from list_source of a reward's InfoBonusItem. Every field is read-only, and status
 * and coin are 0 when the answer leaves them out.
 */
package com.rennolix.bigcoin.model;

/**
 * A video-ad source. id "1" is AdColony and "2" Pokkt; status 1 means the server has it on.
 */
public class WatchAdsItem {
	private String id;
	private String name;
	private String icon;
	private int coin;
	private int status;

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

	public int getStatus() {
		return status;
	}

}

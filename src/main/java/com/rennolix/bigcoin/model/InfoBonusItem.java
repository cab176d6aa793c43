/*
 * Gson reads it from the info answer. list_source is null, not empty, when the key is missing, so
 * it must be checked before use.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

/**
 * One reward's entry in InfoBonus: the text shown on its screen and, for watch_ads, the video
 * sources.
 */
public class InfoBonusItem {
	private String message;
	private ArrayList<WatchAdsItem> list_source;

	public String getMessage() {
		return message;
	}

	public ArrayList<WatchAdsItem> getList_source() {
		return list_source;
	}

}

/*
 * Wraps a list of TopRankUserItem rows with the ErrorItem fields; the list stays null until
 * setListItem runs.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class TopRankUserList extends ErrorItem{
	private ArrayList<TopRankUserItem> listItem;

	public ArrayList<TopRankUserItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<TopRankUserItem> listItem) {
		this.listItem = listItem;
	}
}

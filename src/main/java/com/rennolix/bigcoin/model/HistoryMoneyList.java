/*
 * Wraps a list of HistoryMoneyItem entries with the ErrorItem fields; the list stays null until
 * setListItem runs.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class HistoryMoneyList extends ErrorItem{
	private ArrayList<HistoryMoneyItem> listItem;

	public ArrayList<HistoryMoneyItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<HistoryMoneyItem> listItem) {
		this.listItem = listItem;
	}
}

/*
 * Wraps a list of HistoryInstallItem entries with the ErrorItem fields; the list is null until
 * setListItem runs.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class HistoryInstallList extends ErrorItem{
	private ArrayList<HistoryInstallItem> listItem;
	
	public ArrayList<HistoryInstallItem> getListItem() {
		return listItem;
	}
	public void setListItem(ArrayList<HistoryInstallItem> listItem) {
		this.listItem = listItem;
	}

}

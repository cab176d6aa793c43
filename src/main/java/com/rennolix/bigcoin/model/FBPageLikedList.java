/*
 * Holds one list of FBPageLikedItem entries with the after string kept beside it; neither is
 * initialized, so both read as null until set.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class FBPageLikedList {
	private String after;
	private ArrayList<FBPageLikedItem> listItem;
	
	public FBPageLikedList() {
		super();
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public ArrayList<FBPageLikedItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<FBPageLikedItem> listItem) {
		this.listItem = listItem;
	}
	
	

}

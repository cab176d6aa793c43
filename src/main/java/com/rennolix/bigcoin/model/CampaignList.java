/*
 * Groups campaign items into three separate lists for install, open and share entries, on top of
 * the ErrorItem fields. None of the lists is created here, so each getter returns null until its
 * setter runs.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class CampaignList extends ErrorItem{
	private ArrayList<CampaignItem> listItemInstall;
	private ArrayList<CampaignItem> listItemOpen;
	private ArrayList<CampaignItem> listItemShare;

	public ArrayList<CampaignItem> getListItemInstall() {
		return listItemInstall;
	}
	public void setListItemInstall(ArrayList<CampaignItem> listItem) {
		this.listItemInstall = listItem;
	}
	public ArrayList<CampaignItem> getListItemOpen() {
		return listItemOpen;
	}
	public void setListItemOpen(ArrayList<CampaignItem> listItem) {
		this.listItemOpen = listItem;
	}
	public ArrayList<CampaignItem> getListItemShare() {
		return listItemShare;
	}
	public void setListItemShare(ArrayList<CampaignItem> listItemShare) {
		this.listItemShare = listItemShare;
	}
}

/*
 * Carries one notification's request from where it arrives to MainActivity. It is Serializable so
 * it can ride in an intent extra, and its three plain fields are filled through setters.
 */
package com.rennolix.bigcoin.global;

import com.rennolix.bigcoin.activity.MainActivity;

import java.io.Serializable;

/**
 * What a notification asks of MainActivity: the tab to open, the alert to show and the data the
 * tab's fragment receives. It travels in intents under "notify".
 */
public class NotifyTransferItem implements Serializable {
	/**
	 * A fixed version number, so an item serialized into an intent reads back with this class as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at the Get Coin tab: MainActivity.setSelectTab handles only the five tab indexes.
	 */
	private int indexTab = MainActivity.INDEX_GETCOIN;
	private String alert;
	private String data;

	public int getIndexTab() {
		return indexTab;
	}

	public void setIndexTab(int indexTab) {
		this.indexTab = indexTab;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}

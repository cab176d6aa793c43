/*
 * Carries seven int values named after bonus kinds, on top of the ErrorItem fields, each through a
 * plain accessor pair and each 0 until set.
 */
package com.rennolix.bigcoin.model;

public class CheckAllBonus extends ErrorItem {
	// {"rotate":1,"click_ads":1,"share":1,"view_apps":1,"view_popup":1}
	private int rotate;
	private int click_ads;
	private int share;
	private int view_apps;
	private int view_popup;
	/**
	 * subscribe and page are missing from the sample JSON above, so if a payload like that one
	 * fills this object by field name, both keep their default of 0.
	 */
	private int subscribe;
	private int page;

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public int getClick_ads() {
		return click_ads;
	}

	public void setClick_ads(int click_ads) {
		this.click_ads = click_ads;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getView_apps() {
		return view_apps;
	}

	public void setView_apps(int view_apps) {
		this.view_apps = view_apps;
	}

	public int getView_popup() {
		return view_popup;
	}

	public void setView_popup(int view_popup) {
		this.view_popup = view_popup;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}

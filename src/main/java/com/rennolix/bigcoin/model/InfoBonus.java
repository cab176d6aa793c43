/*
 * Groups six InfoBonusItem values, one per bonus kind, alongside the ErrorItem fields, with a
 * plain getter and setter for each.
 */
package com.rennolix.bigcoin.model;

public class InfoBonus extends ErrorItem{
	/**
	 * Each field starts as a new InfoBonusItem, so its getter returns an object even when nothing
	 * was set; passing null to a setter undoes that, because the getters never re-create the
	 * object.
	 */
	private InfoBonusItem click_ads = new InfoBonusItem();
	private InfoBonusItem lucky = new InfoBonusItem();
	private InfoBonusItem share = new InfoBonusItem();
	private InfoBonusItem like_fb = new InfoBonusItem();
	private InfoBonusItem watch_ads = new InfoBonusItem();
	private InfoBonusItem view_popup = new InfoBonusItem();
	
	
	public InfoBonusItem getClick_ads() {
		return click_ads;
	}
	public void setClick_ads(InfoBonusItem click_ads) {
		this.click_ads = click_ads;
	}
	public InfoBonusItem getLucky() {
		return lucky;
	}
	public void setLucky(InfoBonusItem lucky) {
		this.lucky = lucky;
	}
	public InfoBonusItem getShare() {
		return share;
	}
	public void setShare(InfoBonusItem share) {
		this.share = share;
	}
	public InfoBonusItem getLike_fb() {
		return like_fb;
	}
	public void setLike_fb(InfoBonusItem like_fb) {
		this.like_fb = like_fb;
	}
	public InfoBonusItem getWatch_ads() {
		return watch_ads;
	}
	public void setWatch_ads(InfoBonusItem watch_ads) {
		this.watch_ads = watch_ads;
	}
	public InfoBonusItem getView_popup() {
		return view_popup;
	}
	public void setView_popup(InfoBonusItem view_popup) {
		this.view_popup = view_popup;
	}
}

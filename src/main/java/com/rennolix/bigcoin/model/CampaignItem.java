/*
 * A campaign record extending ErrorItem whose two identifiers, campaign_id and id, stand in for
 * each other. Each identifier's getter copies the other field when its own value is null or empty,
 * and if the result is still null it sets both to an empty string. time_check_open falls back to
 * 600 when it is 0. The remaining fields are plain accessors.
 */
package com.rennolix.bigcoin.model;

public class CampaignItem extends ErrorItem{
	private String campaign_id;
	private String title;
	private String icon;
	private String url_store;
	private String url_store_copy;
	private int coin;
	private String id;
	private int status;
	private int rra;
	private String scheme;
	private int waitting;
	private int user_click;
	private int share_bonus;
	private int time_check_open;
	
	
	public String getCampaign_id() {
		// For example, campaign_id "" with id "42" returns "42" and stores it; if both are null,
		// the method returns "" and also clears id to "".
		if((campaign_id==null||campaign_id.length()==0)){
			campaign_id = id;
		}
		if(campaign_id==null){
			campaign_id = "";
			id = "";
		}
		return campaign_id;
	}
	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl_store() {
		return url_store;
	}
	public void setUrl_store(String url_store) {
		this.url_store = url_store;
	}
	public String getUrl_store_copy() {
		return url_store_copy;
	}
	public void setUrl_store_copy(String url_store_copy) {
		this.url_store_copy = url_store_copy;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public String getId() {
		// Mirrors getCampaign_id, so whichever getter runs first fills its field from the other;
		// an empty campaign_id with a null id makes id "", and the method returns that.
		if(id==null||id.length()==0){
			id = campaign_id;
		}
		if(id==null){
			campaign_id = "";
			id = "";
		}
		
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getRra() {
		return rra;
	}
	public void setRra(int rra) {
		this.rra = rra;
	}
	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public int getWaitting() {
		return waitting;
	}
	public void setWaitting(int waitting) {
		this.waitting = waitting;
	}
	public int getUser_click() {
		return user_click;
	}
	public void setUser_click(int user_click) {
		this.user_click = user_click;
	}
	public int getShare_bonus() {
		return share_bonus;
	}
	public void setShare_bonus(int share_bonus) {
		this.share_bonus = share_bonus;
	}
	public int getTime_check_open() {
		// Zero counts as unset, so 600 (10*60) is stored and returned; an explicit 0 passed to the
		// setter can never be read back.
		if(time_check_open ==0){ //default when unset
			time_check_open = 10*60; 
		}
		return time_check_open;
	}
	public void setTime_check_open(int time_check_open) {
		this.time_check_open = time_check_open;
	}
	
	

}

/*
 * Describes a viewable app entry with string fields and an optional nested list of the same type,
 * and converts it to and from JSON with Gson. toString serializes the object and fromString
 * rebuilds one from that text. cacheApp stores that JSON under the preference key "key_view_app",
 * and clearAppCache writes null to the same key. check validates a raw JSONObject by requiring
 * five keys to be present and non-empty; icon is not among them.
 */
package com.rennolix.bigcoin.model;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppViewItem {
	//{"check_view_apps":"","url_store":"","campaign_id":"","title":,"coin":"","icon":""}
	//icon,coin,title,campaign_id,url_store,check_view_apps
	private String check_view_apps;
	private String url_store;
	private String campaign_id;
	private String title;
	private String coin;
	private String icon;
	private ArrayList<AppViewItem> list_view_apps;
	public String getCheck_view_apps() {
		return check_view_apps;
	}
	public void setCheck_view_apps(String check_view_apps) {
		this.check_view_apps = check_view_apps;
	}
	public String getUrl_store() {
		return url_store;
	}
	public void setUrl_store(String url_store) {
		this.url_store = url_store;
	}
	public String getCampaign_id() {
		return campaign_id;
	}
	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}
	public String getTitle() {
		// Replaces null with an empty string on first read, so after this getter runs,
		// serialization also emits the title.
		if(title == null){
			title = "";
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	/**
	 * Gson leaves null fields out by default, so an unset icon or nested list is absent from the
	 * cached JSON.
	 */
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public ArrayList<AppViewItem> getList_view_apps() {
		return list_view_apps;
	}
	public void setList_view_apps(ArrayList<AppViewItem> list_view_apps) {
		this.list_view_apps = list_view_apps;
	}
	public static AppViewItem fromString(String strItem){
		Gson gson = new Gson();
		return gson.fromJson(strItem, AppViewItem.class);
	}
	// Valid only when every required key is present and non-empty
	public static boolean check(JSONObject data) {
		String[] keys = {"check_view_apps","url_store","campaign_id","title","coin"};
		int count = 0;
		for (int i = 0; i < keys.length; i++) {
			try {
				if (data.has(keys[i]) && !data.getString(keys[i]).isEmpty()) {
					count++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSONException ends the check at once with false, instead of only leaving
				// that key uncounted.
				return false;
			}
		}
		// True only when all five keys passed; for example, four filled keys and one empty give 4
		// != 5, so the result is false.
		return count == keys.length;
	}
	public static void clearAppCache(Context context){
		SharedPreferencesGlobalUtil.setValue(context, "key_view_app", null);
	}
	public void cacheApp(Context context){
		SharedPreferencesGlobalUtil.setValue(context, "key_view_app", this.toString());
	}
}

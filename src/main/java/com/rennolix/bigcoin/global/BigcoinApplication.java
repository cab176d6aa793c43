/*
 * Application subclass holding process-wide state. It holds the network and request helpers built
 * in onCreate and a shared Picasso instance. It also holds message strings with fallbacks,
 * in-memory lists and counters, the ads config, and the ad helpers. Most getters create their
 * value again when it is null. setupAdsMyApp reads the config field directly, so it does nothing
 * until getHDVAppAdsConfig or setHDVAppAdsConfig has filled that field.
 */
package com.rennolix.bigcoin.global;

import android.app.Application;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.hdvadssdk.ads.AdmobUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.FacebookAdsUtils;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.HDVRequest;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BigcoinApplication extends Application {
	private Picasso picasso;
	private HDVRequest request;
	private HDVNetwork network;
	private String country;
	private String msg_verify_now;
	private String msg_invite;
	private String msg_invite_extra;
	private String msg_active;
	/**
	 * Held only in memory. It starts at 0 in each new process and is never persisted.
	 */
	private int countViewPopup;
	private ArrayList<AppViewItem> listAppView;
	private ArrayList<NotifyModel> listNotify;
	private CheckAllBonus checkAllBonus;
	private HDVAppAdsConfig hdvAppAdsConfig;

	private AdmobUtils mAdmobAdsUtils;
	private FacebookAdsUtils mFacebookAdsUtils;

	@Override
	public void onCreate() {
		super.onCreate();

		// Built eagerly here. getRequest and getNetwork still rebuild them if the fields are null.
		request = new HDVRequest(this);
		network = new HDVNetwork(this);

		setupPicasso();
	}

	private void setupPicasso() {
		// The disk cache is 31,457,280 bytes (30 MB) and the memory LRU cache is 5,242,880 bytes
		// (5 MB). Both are tied to the application context, not an activity.
		Downloader downloader = new OkHttpDownloader(getApplicationContext(), 30 * 1024 * 1024);
		Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
		builder.downloader(downloader).memoryCache(new LruCache(5 * 1024 * 1024));
		picasso = builder.build();
	}

	public Picasso getPicasso() {
		if (picasso == null) {
			setupPicasso();
		}

		return picasso;
	}

	/**
	 * The preference is read only while the cached value is empty. When it is empty, the field is
	 * reset to null and "VN" is returned without caching, so each later call reads the preference
	 * again.
	 */
	public synchronized String getCountry() {
		if (country == null || country.length() == 0) {
			country = SharedPreferencesGlobalUtil.getValue(this, "country");
		}

		if (country == null || country.length() == 0) {
			country = null;

			return "VN";
		}

		return country;
	}

	/**
	 * Falls back to the same string resource as getMsg_active. Setting null or "" makes the next
	 * call restore that resource text.
	 */
	public String getMsg_verify_now() {
		if (msg_verify_now == null || msg_verify_now.equals("")) {
			msg_verify_now = getString(R.string.active_policy);
		}

		return msg_verify_now;
	}

	public void setMsg_verify_now(String msg_verify_now) {
		this.msg_verify_now = msg_verify_now;
	}

	public String getMsg_active() {
		if (msg_active == null || msg_active.equals("")) {
			msg_active = getString(R.string.active_policy);
		}

		return msg_active;
	}

	public void setMsg_active(String msg_active) {
		this.msg_active = msg_active;
	}


	/**
	 * Normalises null to "", so callers never receive null.
	 */
	public String getMsg_invite() {
		if (msg_invite == null || msg_invite.equals("")) {
			msg_invite = "";
		}

		return msg_invite;
	}

	public void setMsg_invite(String msg_invite) {
		this.msg_invite = msg_invite;
	}


	public String getMsg_invite_extra() {
		if (msg_invite_extra == null || msg_invite_extra.equals("")) {
			msg_invite_extra = "";
		}

		return msg_invite_extra;
	}

	public void setMsg_invite_extra(String msg_invite_extra) {
		this.msg_invite_extra = msg_invite_extra;
	}

	/**
	 * Synchronized, unlike getRequest, so only network creation is guarded against concurrent
	 * callers.
	 */
	public synchronized HDVNetwork getNetwork() {
		if (network == null) {
			network = new HDVNetwork(this);
		}

		return network;
	}

	public HDVRequest getRequest() {
		if (request == null) {
			request = new HDVRequest(this);
		}

		return request;
	}

	public void setCountViewPopup(int countViewPopup) {
		this.countViewPopup = countViewPopup;
	}

	public int getCountViewPopup() {
		return countViewPopup;
	}

	/**
	 * Setting null here makes the next get return a freshly constructed CheckAllBonus.
	 */
	public CheckAllBonus getCheckAllBonus() {
		if (checkAllBonus == null) {
			checkAllBonus = new CheckAllBonus();
		}

		return checkAllBonus;
	}

	public void setCheckAllBonus(CheckAllBonus checkAllBonus) {
		this.checkAllBonus = checkAllBonus;
	}

	public ArrayList<NotifyModel> getListNotify() {
		if (listNotify == null) {
			listNotify = new ArrayList<>();
		}

		return listNotify;
	}

	/**
	 * The contents are copied into the retained list, so a list obtained earlier from
	 * getListNotify stays current; they are copied out first, so the retained list itself may be
	 * passed. A null argument throws.
	 */
	public void setListNotify(ArrayList<NotifyModel> listNotify) {
		if (this.listNotify == null) {
			this.listNotify = new ArrayList<>();
		}
		ArrayList<NotifyModel> items = new ArrayList<>(listNotify);
		this.listNotify.clear();
		this.listNotify.addAll(items);
	}

	public ArrayList<AppViewItem> getListAppView() {
		if (listAppView == null) {
			listAppView = new ArrayList<>();
		}

		return listAppView;
	}

	/**
	 * Works like setListNotify: it copies in place, a null argument throws, and lists returned
	 * earlier stay current.
	 */
	public void setListAppView(ArrayList<AppViewItem> listAppView) {
		if (this.listAppView == null) {
			this.listAppView = new ArrayList<>();
		}
		ArrayList<AppViewItem> items = new ArrayList<>(listAppView);
		this.listAppView.clear();
		this.listAppView.addAll(items);
	}

	public HDVAppAdsConfig getHDVAppAdsConfig() {
		if (hdvAppAdsConfig == null) {
			// Loaded from persisted config only on the first call. Later calls return the cached
			// object.
			hdvAppAdsConfig = HDVAppAdsConfigManager.getConfig(getApplicationContext());
		}
		return hdvAppAdsConfig;
	}

	/**
	 * Updates both the in-memory field and the persisted copy, so a later process start loads this
	 * config.
	 */
	public void setHDVAppAdsConfig(HDVAppAdsConfig hdvAppAdsConfig) {
		this.hdvAppAdsConfig = hdvAppAdsConfig;
		HDVAppAdsConfigManager.setConfig(getApplicationContext(), hdvAppAdsConfig);
	}

	/**
	 * Only one helper is created: the Admob one when isPopupAdmob is true, otherwise the Facebook
	 * one. The other getter keeps whatever it held before.
	 */
	public void setupAdsMyApp() {
		if (hdvAppAdsConfig != null) {
			if (hdvAppAdsConfig.isPopupAdmob()) {
				mAdmobAdsUtils = AdmobUtils.newInstance(getApplicationContext());
				mAdmobAdsUtils.initiate(hdvAppAdsConfig.getKey().getAdmob().getPopup());
			} else {
				mFacebookAdsUtils = FacebookAdsUtils.newInstance(getApplicationContext());
				mFacebookAdsUtils.initiate(hdvAppAdsConfig.getKey().getFacebook().getPopup());
			}
		}
	}

	public AdmobUtils getAdmobAdsUtils() {
		return mAdmobAdsUtils;
	}

	public FacebookAdsUtils getFacebookAdsUtils() {
		return mFacebookAdsUtils;
	}

	/**
	 * Only the Facebook helper is destroyed. The Admob helper is left as is.
	 */
	public void destroyAds() {
		if (mFacebookAdsUtils != null) {
			mFacebookAdsUtils.destroy();
		}
	}
}

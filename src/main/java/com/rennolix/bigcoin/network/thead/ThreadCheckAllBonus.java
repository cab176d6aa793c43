/*
 * Asks the server which bonuses are open for the user, stores the reply on the application object
 * and turns it into a reward badge count. A static slot lets one run proceed at a time, and a run
 * that finds it taken does nothing. Without a fragment the badge is rebuilt on the UI thread right
 * away and again three seconds later; with one, the fragment refreshes itself. Errors are printed
 * and swallowed.
 */
package com.rennolix.bigcoin.network.thead;

import com.app.pokktsdk.PokktManager;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdColonyUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadCheckAllBonus extends Thread {
	private MainActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private CheckAllBonus item = null;
	/**
	 * Set to the running instance and cleared at the end of run outside the lock; volatile makes
	 * that clearing visible to later threads.
	 */
	private static volatile ThreadCheckAllBonus threadCheckAllBonus;
	private DailyRewardFragment fragment;
	public ThreadCheckAllBonus(MainActivity activity) {
		super();
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}
	public ThreadCheckAllBonus(MainActivity activity, DailyRewardFragment fragment) {
		super();
		this.activity = activity;
		this.fragment=fragment;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}
	@Override
	public void run() {
		
		// only one check runs at a time; later threads exit immediately. The test and the claim
		// are one step, so two threads started together can't both pass.
		boolean idle;
		synchronized (ThreadCheckAllBonus.class) {
			idle = threadCheckAllBonus == null;
			if (idle) threadCheckAllBonus = this;
		}
		if(idle){
			
			if(infoUser != null && infoUser.getId_user()!= null && infoUser.getId_user().length() > 0){
				
				try {
					
					// An interrupt during this 500 ms wait jumps to the catch and skips the check.
					Thread.sleep(500);
					
					item = network.checkAllBonus(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
					if(item.getCodeError() == Constant.VALUE_SUCCESS){
						
						BigcoinApplication bigcoinApp= (BigcoinApplication) activity.getApplication();
						// The view-apps count is replaced by the size of the application's app
						// list, so the badge uses that local number.
						item.setView_apps(bigcoinApp.getListAppView().size());
						bigcoinApp.setCheckAllBonus(item);
						
						if(fragment == null){
							updateCountNotify();
							// refresh again once the ads have had time to load
							new Thread(){
								
								public void run() {
									
									try {
										Thread.sleep(3000);
										updateCountNotify();
									} catch (Exception e) {
									}
								};
								
							}.start();
						}
						else{
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
										fragment.updateNumberNotify();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// Also reached after a caught exception or a missing user id, so those paths free the
			// slot too.
			threadCheckAllBonus = null;
		}
	}
	
	private void updateCountNotify(){
		
		final BigcoinApplication bigcoinApp= (BigcoinApplication) activity.getApplication();
		HDVAppAdsConfig appAdsConfig = bigcoinApp.getHDVAppAdsConfig();
		final HDVAppAdsConfig.AdsConfig config = appAdsConfig.getConfig();
		
		// Config is read here, but the count and the ad-ready checks run on the UI thread. Each
		// test adds at most one, giving 0 to 8: click ads enabled and loaded with click_ads 2,
		// rotate enabled with rotate 1, both video sources ready and nothing else gives 3.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				int numberNotify = 0;
				if ((config.getShow_click_ads_bonus() == 1 && item.getClick_ads() > 0) && AdsBonusClick.isLoaded(activity)) {
					numberNotify++;
					
				}
				if(config.getShow_view_popup()==1&& item.getView_popup() > 0 && AdsViewPopup.isLoaded(activity)){
					numberNotify++;
				}
				if (getCountAdsWatch(config) > 0) {
					numberNotify++;
				}
				if(item.getView_apps() > 0){
					numberNotify++;
				}
				if(config.getShow_rotate_bonus()==1&&item.getRotate() > 0){
					numberNotify++;
				}
				if(config.getShow_share_facebook()==1&&item.getShare() > 0){
					numberNotify++;
				}
				if(config.getShow_like_facebook()==1&&item.getPage() > 0){
					numberNotify++;
				}
				if(config.getShow_sub_youtube()==1&&item.getSubscribe() > 0){
					numberNotify++;
				}
				
				activity.setNotificationReward(numberNotify);
			}
		});
	}
	
	/**
	 * Returns 0 when video ads are off, else one per ready source, AdColony then Pokkt; if the
	 * Pokkt check throws, an AdColony count already taken is kept.
	 */
	private int getCountAdsWatch(HDVAppAdsConfig.AdsConfig config) {
		
		int numberNotify = 0;
		if (config.getShow_view_ads() == 1) {

			try {
				if(AdColonyUtils.getInstance().loadAds(activity, false)) {
					numberNotify ++;
				}
				if(PokktManager.isVideoAvailable()) {
					numberNotify ++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return numberNotify;
	}
}

/*
 * Checks with the server whether the user may click a bonus ad and, if so, shows one. The button
 * is disabled as soon as the thread is built and re-enabled once the request ends, whatever its
 * result. A refusal shows the server's message; approval shows the ad, where a reported click
 * starts ThreadUpdateCoinClickAds and leaving without clicking shows a reminder. Button changes
 * and the ad are posted to the UI thread.
 */
package com.rennolix.bigcoin.network.thead;

import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.CallbackAdsHDV;
import com.rennolix.bigcoin.model.CheckClickUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckClickAds extends Thread {

	CheckClickUser checkClickUser = null;
	boolean canClick = false;
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	String message;
	/**
	 * May be null; enabling and disabling both skip it then.
	 */
	View buttonClickAds;
	public ThreadCheckClickAds(BaseActivity activity,View buttonClickAds) {
		super();
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.message = activity.getString(R.string.cant_click_ads);
		this.buttonClickAds = buttonClickAds;
		
		// button stays disabled until the server check finishes
		disableClickAds();
	}
	@Override
	public void run() {
		
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		
		if(infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0){
			
			try {
				
				// On any exception checkClickUser stays null, so after the dialog closes nothing
				// happens beyond re-enabling the button.
				checkClickUser = network.checkClickAdsUser(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			}
			catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
				
			}
		}
		DialogLoading.cancel();
		// Runs before the result is inspected, so the button is usable again even when the check
		// failed or was skipped.
		enableClickAds();
		if(checkClickUser != null && checkClickUser.getCodeError() == Constant.VALUE_SUCCESS){
			
			LogUtils.log(Boolean.toString(checkClickUser.isStatus()));
			canClick = checkClickUser.isStatus();
			if(!canClick){
				
				// The server's text replaces the default message before the dialog shows it.
				message = checkClickUser.getMessage();
				showDialogError();
			}
			else{
				showAdsToClick();
			}
		}
	}
	
	private void showDialogError(){
		
		DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
	}
	
	private void showAdsToClick(){
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the clicked callback leads to coins; opening the ad alone does nothing.
				AdsBonusClick.showAds(activity, new CallbackAdsHDV() {
					
					@Override
					public void onAdsOpened() {
						
					}
					
					@Override
					public void onAdsClicked() {
						clickAdsSuccessAction();
					}

					@Override
					public void onNotClick() {
						String txtNotClick = activity.getString(R.string.getcoin_ads_needclick);
						DialogHDV.showNotify(activity, txtNotClick, null, activity.getString(R.string.ok), null);
					}
				});
			}
		});
	}

	private void disableClickAds() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(buttonClickAds != null) {
					buttonClickAds.setEnabled(false);
				}
			}
		});
	}

	private void enableClickAds() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(buttonClickAds != null) {
					buttonClickAds.setEnabled(true);
				}
			}
		});
	}

	private void clickAdsSuccessAction(){
		
		// The coin update runs as a separate thread started from the ad callback.
		new ThreadUpdateCoinClickAds(activity).start();
	}
}

/*
 * Runs on a background thread to ask the server whether the current user may share to Facebook,
 * showing a loading dialog while the request runs. A success code sets canShare and, when
 * shareAfterCheck is true, opens the Facebook share dialog with the link the server returned. A
 * refusal or a null result re-enables the share button, and a refusal also shows the server's
 * message when shareAfterCheck is true. The share callback re-enables the button on every outcome,
 * and on success starts ThreadUpdateCoinShare.
 */
package com.rennolix.bigcoin.network.thead;

import android.widget.ImageView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CheckShareUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckShare extends Thread{

	HDVNetwork network;
	BaseActivity activity;
	InfoUser infoUser;
	/**
	 * When true, a successful check goes straight into sharing and a refusal is shown in a dialog;
	 * when false, run only records canShare.
	 */
	boolean shareAfterCheck;
	CheckShareUser checkShareUser = null;
	/**
	 * Written only by run, and true only when the server answered with Constant.VALUE_SUCCESS.
	 */
	boolean canShare = false;
	/**
	 * Left null by the second constructor; enableShare checks for null, so that constructor never
	 * touches a button.
	 */
	private ImageView btShare;
	
	
	public ThreadCheckShare(BaseActivity activity, ImageView btShare, boolean shareAfterCheck){
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.shareAfterCheck = shareAfterCheck;
		this.btShare = btShare;
	}
	
	public ThreadCheckShare(BaseActivity activity, boolean shareAfterCheck){
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.shareAfterCheck = shareAfterCheck;
	}
	
	@Override
	public void run() {
		// A missing or empty user id skips everything: no dialog, no request, and canShare stays
		// false.
		if(infoUser != null && infoUser.getId_user() != null &&  infoUser.getId_user().length() > 0){
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			try {
				checkShareUser = network.checkShareFacebook(activity, infoUser);
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
			// Reached after both catch blocks too, since neither returns, so the loading dialog is
			// always closed here.
			DialogLoading.cancel();
			// A thrown exception leaves checkShareUser null, so canShare ends false; the button is
			// enabled again there too, so the share can be retried.
			if(checkShareUser != null){
				if(checkShareUser.getCodeError() == Constant.VALUE_SUCCESS){
					this.canShare = true;		
					// The button is not re-enabled on this path; the share callback does that once
					// the Facebook dialog ends.
					if(shareAfterCheck)
						shareLink(checkShareUser.getLinkShare());
				}else{
					enableShare();
					this.canShare = false;
					if(shareAfterCheck)
						DialogHDV.showNotify(activity, checkShareUser.getMessage(), null, activity.getString(R.string.ok), null);
				}
			}else{
				enableShare();
				this.canShare = false;
			}
		}
	}
	
	
	private void shareLink(String link){
		FacebookUtils facebookUtils = this.activity.getFacebookUtils();
		final FacebookCallback<Sharer.Result> shareCallBack = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				enableShare();
				// Coins are credited only on onSuccess; cancel and error just give the button
				// back.
				shareSuccessAction();
				LogUtils.log("onSuccess");
			}
			
			@Override
			public void onCancel() {
				enableShare();
				LogUtils.log("onCancel");
			}
			
			@Override
			public void onError(FacebookException error) {
				enableShare();
				LogUtils.log("onError   " + error.getMessage());
			}
		};
		facebookUtils.shareWithCallback(activity, link, shareCallBack);
	}
	
	private void shareSuccessAction(){
		ThreadUpdateCoinShare  threadUpdateShare = new ThreadUpdateCoinShare(activity);
		threadUpdateShare.start();
	}
	
	/**
	 * Posted to the UI thread because this is called from the worker thread and from Facebook
	 * callbacks.
	 */
	private void enableShare(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(btShare != null)
					btShare.setEnabled(true);
			}
		});
	}

}

/*
 * Decides whether the user may open a popup ad and then shows it. The constructor disables the
 * button and reads a counter kept on BigcoinApplication: above zero, it is decremented and run
 * shows the ad without asking the server; at zero, run asks the server, which answers with a
 * permission flag and a new remaining count. When the ad opens, ThreadUpdateCoinViewPopup is
 * started, and a click is reported to the server on its own thread.
 */
package com.rennolix.bigcoin.network.thead;

import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.CallbackAdsHDV;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckViewPopup extends Thread {

	private HDVNetwork network;
	private BaseActivity activity;
	private InfoUser infoUser;
	private CheckViewPopupUser checkViewPopupUser = null;
	private boolean canClick = false;
	private View buttonClickAds;
	/**
	 * Starts as the cant_view_popup string and is replaced by the server's message when the server
	 * refuses.
	 */
	private String message;
	/**
	 * Chosen in the constructor: true only when the local counter was zero.
	 */
	private boolean isCheckServer = true;

	public ThreadCheckViewPopup(BaseActivity activity, View buttonClickAds) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.message = activity.getString(R.string.cant_view_popup);
		this.buttonClickAds = buttonClickAds;
		disableClickAds();
		int countViewPopup = ((BigcoinApplication) activity.getApplication())
				.getCountViewPopup();
		// With a count of 3, no server call is made, canClick is set and 2 is stored back.
		if (countViewPopup == 0) {
			this.isCheckServer = true;
		} else {
			this.isCheckServer = false;
			this.canClick = true;
			countViewPopup--;
			((BigcoinApplication) activity.getApplication())
					.setCountViewPopup(countViewPopup);
		}
	}

	@Override
	public void run() {
		if (isCheckServer) {
			DialogLoading.showLoading(activity,
					activity.getString(R.string.loading));
			if (infoUser != null && infoUser.getId_user() != null
					&& infoUser.getId_user().length() > 0) {
				try {
					checkViewPopupUser = network.checkViewPopupUser(activity,
							infoUser.getId_user(),
							Long.toString(infoUser.getTime_server()));
				} catch (ConnectTimeoutException | UnknownHostException
						| SocketException | SocketTimeoutException e) {
					DialogErrorNetwork.show(activity);
				} catch (Exception e) {
					e.printStackTrace();
					ToastHDV.show(activity, e.toString());
				}
				DialogLoading.cancel();
				enableClickAds();
				// The button is enabled again before the result is checked; a null result or a
				// non-success code shows nothing more.
				if (checkViewPopupUser != null
						&& checkViewPopupUser.getCodeError() == Constant.VALUE_SUCCESS) {
					this.canClick = checkViewPopupUser.isStatus();
					((BigcoinApplication) activity.getApplication())
							.setCountViewPopup(checkViewPopupUser
									.getNumber_remain());
					if (!this.canClick) {
						this.message = checkViewPopupUser.getMessage();
						showDialogError();
					} else {
						showAdsToClick();
					}
				}
			} else {
				// Nothing to ask without a user: close the loading dialog and let the button work.
				DialogLoading.cancel();
				enableClickAds();
			}
		} else {
			// Counter path: no request was made, so the button is enabled and the ad is shown at
			// once.
			enableClickAds();
			showAdsToClick();
		}
	}

	private void showDialogError() {
		DialogHDV.showNotify(activity, message, null,
				activity.getString(R.string.ok), null);
	}

	/**
	 * The ad is shown from the UI thread; its callbacks drive the coin update and the click
	 * tracking.
	 */
	private void showAdsToClick() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AdsViewPopup.showAds(activity, new CallbackAdsHDV() {

					@Override
					public void onNotClick() {

					}

					@Override
					public void onAdsOpened() {
						viewAdsSuccessAction();
					}

					@Override
					public void onAdsClicked() {
						trackingClickViewPopup();
					}
				});
			}
		});
	}
	
	private void disableClickAds() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (buttonClickAds != null)
					buttonClickAds.setEnabled(false);
			}
		});
	}

	private void enableClickAds() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (buttonClickAds != null)
					buttonClickAds.setEnabled(true);
			}
		});
	}

	private void viewAdsSuccessAction() {
		ThreadUpdateCoinViewPopup threadUpdateViewPopup = new ThreadUpdateCoinViewPopup(
				activity);
		threadUpdateViewPopup.start();
	}

	

	/**
	 * A separate thread keeps the network call off the thread that delivered the ad callback;
	 * failures are only printed.
	 */
	private void trackingClickViewPopup() {
		Thread threadTracking = new Thread(){

			@Override
			public void run() {
				try {
					network.trackingClickViewPopup(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		threadTracking.start();
	}
}

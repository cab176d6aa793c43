/*
 * Claims the reward for subscribing to a YouTube channel by sending changeCost with the subscribe
 * action and the channel id. On success it shows the server's message, clears the stored focused
 * channel and starts ThreadReloadCoin. It closes the loading dialog that ThreadSubscribeChannel
 * left open, both right after the request and again at the end of run.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadUpdateCoinBySubscribe extends Thread {

	ResultChangerCost result;
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	YoutubeChannelInfo info;

	public ThreadUpdateCoinBySubscribe(BaseActivity activity, YoutubeChannelInfo info) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.info = info;
	}

	@Override
	public void run() {
		super.run();
		try {
			result = network.changeCost(activity, infoUser, ActionChangeEnum.subscribe, info.getId());
			// Closed before the success notice appears; the later call covers the exception paths,
			// which skip this line.
			hideLoadingDialog();
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) { // update success
					DialogHDV.showNotify(activity, result.getMessage(), null, activity.getString(R.string.ok), null);
					// clear focused channel
					clearCache();
					// add point
					new ThreadReloadCoin(activity).start();
				}
			}
		} catch (ConnectTimeoutException e) {
			// network error
			DialogErrorNetwork.show(activity);
		} catch (UnknownHostException e) {
			// network error
			DialogErrorNetwork.show(activity);
		} catch (SocketException e) {
			// network error
			DialogErrorNetwork.show(activity);
		} catch (SocketTimeoutException e) {
			// network error
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
		// ThreadSubscribeChannel's loading dialog closes after an error too.
		hideLoadingDialog();
	}

	/**
	 * Posts the cancel to the UI thread, whereas the like-page thread calls DialogLoading.cancel
	 * directly from the worker thread.
	 */
	private void hideLoadingDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogLoading.cancel();
			}
		});
	}

	private void clearCache() {
		// Writes null under key_focused_channel_id, where the like-page thread writes an empty
		// string under its own key.
		SharedPreferencesGlobalUtil.setValue(activity, "key_focused_channel_id", null);
	}
}

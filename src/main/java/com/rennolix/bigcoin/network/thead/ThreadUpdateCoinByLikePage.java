/*
 * Claims the reward for liking a Facebook fanpage by sending changeCost with the like_fanpage
 * action and the page id. On success it clears the stored focused page id, shows the server's
 * message and starts ThreadReloadCoin to refresh the balance. A null result or a non-success code
 * shows nothing. Network exceptions show the network dialog, and any other exception shows its
 * text in a toast.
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
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadUpdateCoinByLikePage extends Thread {
	ResultChangerCost result;
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	FacebookFanpageInfo info;
	/**
	 * Preference key for the page being liked; it is set to an empty string once the reward
	 * succeeds.
	 */
	private static final String KEY_FOCUSED_PAGE_ID = "focused_page_id";

	public ThreadUpdateCoinByLikePage(BaseActivity activity, FacebookFanpageInfo info) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.info = info;
	}

	@Override
	public void run() {
		super.run();
		// The spinner opens only when no DialogHDV notice is already showing.
		if (!DialogHDV.isShowing()) {
			showLoadingDialog();
		}
		try {
			result = network.changeCost(activity, infoUser, ActionChangeEnum.like_fanpage, info.getId());
			// The spinner closes as soon as the request returns, before the success notice; the
			// call at the end closes it again after the exception paths.
			hideLoadingDialog();
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) { // update success
					clearFocusedPage();
					DialogHDV.showNotify(activity, result.getMessage(), null, activity.getString(R.string.ok), null);
					// update point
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
		hideLoadingDialog();
	}

	// tat dialog xoay
	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}

	// hien thi dialog xoay
	private void showLoadingDialog() {
		DialogLoading.showLoading(activity,
				activity.getString(R.string.loading));
	}

	private void clearFocusedPage() {
		SharedPreferencesGlobalUtil.setValue(activity, KEY_FOCUSED_PAGE_ID, "");
	}
}

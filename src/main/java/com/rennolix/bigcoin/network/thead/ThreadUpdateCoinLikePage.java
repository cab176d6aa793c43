/*
 * Reports a Facebook page like to the server as a cost change. Unlike the share and click threads,
 * the notice dialog appears only when the server returns the success code, and it is shown before
 * ThreadReloadCoin refreshes the balance. A non-success or null result is dropped without any
 * message. Network failures open the network-error dialog, and other exceptions show their text in
 * a toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadUpdateCoinLikePage extends Thread {

	private InfoUser infoUser;

	private HDVNetwork network;

	private BaseActivity activity;

	private ResultChangerCost result;

	public ThreadUpdateCoinLikePage(BaseActivity activity) {
		super();
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			// No extra key is sent for this action, unlike the click and popup threads.
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.like_fb, null);
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) {
					DialogHDV.showNotify(activity, result.getMessage(), null,
							activity.getString(R.string.ok), null);
					new ThreadReloadCoin(activity).start();
				}
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
	}
}

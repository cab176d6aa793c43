/*
 * Reports a lucky-wheel result by sending the bonus string as the value of a lucky changeCost
 * request. The server message is shown for any non-null result, success or not, and only a success
 * also starts ThreadReloadCoin. This thread opens and closes no loading dialog.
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

public class ThreadUpdateCoinByRotate extends Thread {
	ResultChangerCost result;
	BaseActivity activity;
	/**
	 * Passed to changeCost unchanged, as text.
	 */
	String bonus;
	InfoUser infoUser;
	HDVNetwork network;

	public ThreadUpdateCoinByRotate(BaseActivity activity, String bonus) {
		this.activity = activity;
		this.bonus = bonus;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		super.run();
		try {
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.lucky, bonus);
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) {
					// update point
					new ThreadReloadCoin(activity).start();
				}
				// Shown outside the success check, so a rejected spin still displays the server's
				// explanation.
				DialogHDV.showNotify(activity, result.getMessage(), null,
						activity.getString(R.string.ok), null);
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
	}
}

/*
 * Reports a share to the server as a cost change and shows the server message for any non-null
 * result. When the code is success, ThreadReloadCoin is started first. Connection, host and socket
 * failures open the network-error dialog, and any other exception is printed and shown in a toast.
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

public class ThreadUpdateCoinShare extends Thread {
	InfoUser infoUser;
	HDVNetwork network;
	ResultChangerCost result;
	BaseActivity activity;

	public ThreadUpdateCoinShare(BaseActivity activity) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		super.run();
		try {
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.share, null);
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) {
					new ThreadReloadCoin(activity).start();
				}
				DialogHDV.showNotify(activity, result.getMessage(), null,
						activity.getString(R.string.ok), null);
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			// These four network exception types get the dedicated dialog; any other failure falls
			// through to the toast below.
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
	}

}

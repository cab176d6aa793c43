/*
 * Reports a watched video ad, identified by the id given at construction, to the server as a cost
 * change. Only a success code shows the server message and then starts ThreadReloadCoin; other
 * results produce nothing visible. Network failures open the network-error dialog. Other
 * exceptions are only printed to the stack trace, without the toast the other reward threads show.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadUpdateCoinWatchAds extends Thread {

	private InfoUser infoUser;

	private HDVNetwork network;

	private BaseActivity activity;

	private ResultChangerCost result;

	/**
	 * Sent as the extra argument of the watch_video_ads request, in the place where the click and
	 * popup threads send their key string.
	 */
	private String id_ads;

	public ThreadUpdateCoinWatchAds(BaseActivity activity, String id_ads) {
		super();
		this.activity = activity;
		this.id_ads = id_ads;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.watch_video_ads, id_ads);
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
		}
	}
}

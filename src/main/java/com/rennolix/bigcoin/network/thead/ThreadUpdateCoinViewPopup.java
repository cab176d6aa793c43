/*
 * Reports that an ad popup was viewed, as a cost change, and shows the server message for any
 * non-null result. The key sent with the request joins the AdMob and Facebook popup keys with the
 * view-popup control value from the application-wide ad config. It uses the same format as the
 * click thread but a different control value. A success code also starts ThreadReloadCoin before
 * the dialog. Network errors open the network-error dialog, and other exceptions are shown in a
 * toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadUpdateCoinViewPopup extends Thread {

	InfoUser infoUser;
	HDVNetwork network;
	ResultChangerCost result;
	BaseActivity activity;

	public ThreadUpdateCoinViewPopup(BaseActivity activity) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			// If the application's ad config or any of its nested key objects is null, the
			// resulting exception is caught below and shown as a toast.
			HDVAppAdsConfig config = ((BigcoinApplication) activity
					.getApplication()).getHDVAppAdsConfig();
			String key = config.getKey().getAdmob().getPopup() + ","
					+ config.getKey().getFacebook().getPopup() + ",  "
					+ "control="
					+ config.getConfig().getShow_view_popup();
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.view_popup, key);
			if (result != null) {
				if (result.getCodeError() == Constant.VALUE_SUCCESS) {
					new ThreadReloadCoin(activity).start();
				}
				DialogHDV.showNotify(activity, result.getMessage(), null,
						activity.getString(R.string.ok), null);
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

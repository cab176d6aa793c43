/*
 * Reports an ad click to the server as a cost change and shows the outcome. The request key is
 * built from the AdMob and Facebook popup keys and the click-bonus control value in the
 * application's ad config, so that config must be loaded before the thread starts. A success code
 * starts ThreadReloadCoin to refresh the balance, and the server message is shown for any non-null
 * result. Connection failures open the network-error dialog, and other exceptions are shown in a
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

public class ThreadUpdateCoinClickAds extends Thread {

	InfoUser infoUser;
	HDVNetwork network;
	ResultChangerCost result;
	BaseActivity activity;

	public ThreadUpdateCoinClickAds(BaseActivity activity) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();

		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			HDVAppAdsConfig config = ((BigcoinApplication) activity
					.getApplication()).getHDVAppAdsConfig();
			// Example: popup keys a and b with control value c give "a,b,  control=c", including
			// the two spaces after the second comma.
			String key = config.getKey().getAdmob().getPopup() + ","
					+ config.getKey().getFacebook().getPopup() + ",  "
					+ "control="
					+ config.getConfig().getShow_click_ads_bonus();
			result = network.changeCost(activity, infoUser,
					ActionChangeEnum.click, key);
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

/*
 * Refreshes the user's coin balance from the server on a background thread. On a successful reply
 * the held user object gets the new coin and total coin and is handed back to the activity. The
 * coin display is then updated on the UI thread; failures are only printed.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.CoinItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadReloadCoin extends Thread {
	private MainActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;

	/**
	 * The cast requires a MainActivity; any other BaseActivity makes the constructor throw
	 * ClassCastException.
	 */
	public ThreadReloadCoin(BaseActivity activity) {
		this.activity = (MainActivity) activity;
		this.network = activity.getNetwork();
		this.infoUser = activity.getInfoUser();
	}

	@Override
	public void run() {
		try {
			if (infoUser != null && (infoUser.getId_user() != null && infoUser.getId_user().length() > 0)) {
				try {
					CoinItem coinItem = network.reloadCoin(activity, infoUser.getId_user(),
							String.valueOf(infoUser.getTime_server()));

					if (coinItem.getCodeError() == Constant.VALUE_SUCCESS) {
						infoUser.setCoin(coinItem.getCoin());
						infoUser.setTotal_coin(coinItem.getTotal_coin());

						// Hands the updated user back to the activity before the display refresh
						// is posted.
						activity.setInfoUser(infoUser);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								activity.setCoin(infoUser.getCoin());
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

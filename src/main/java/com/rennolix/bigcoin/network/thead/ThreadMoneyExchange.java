/*
 * Exchanges a user's coins for a card reward on a background thread. run sends the chosen card's
 * type, value, card name and network name with the user id and server time, then reports the
 * outcome. Success needs two checks: first the request-level codeError, then the exchange code.
 * Only when both equal Constant.VALUE_SUCCESS is the card info filled in and handed to the
 * fragment on the UI thread. Any other outcome, or a network failure, ends in a dialog or toast,
 * and a final cancel closes loading after each handled outcome.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadMoneyExchange extends Thread {

	private ConvertAwardFragment fragment;
	private BaseActivity activity;

	private TypeBonusItemCard card;

	private InfoUser infoUser;

	private HDVNetwork network;

	/**
	 * The activity is taken from the fragment at construction, so the fragment must already be
	 * attached; the network also comes from that activity.
	 */
	public ThreadMoneyExchange(ConvertAwardFragment fragment, InfoUser infoUser, TypeBonusItemCard card) {
		super();
		this.fragment = fragment;
		this.infoUser = infoUser;
		this.card = card;
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		// Without a non-empty user id nothing is sent and no dialog appears; an empty id is
		// skipped just like null.
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			try {

				MoneyExchange moneyExchange = network.moneyExchange(activity, card.getType(), card.getValue(),
						card.getName_card(), card.getName_network(), infoUser.getId_user(), infoUser.getTime_server());

				// codeError says whether the request itself succeeded; when it did not, its error
				// message is shown below.
				if (moneyExchange.getCodeError() == Constant.VALUE_SUCCESS) {

					try {
						// Pauses 200 ms before closing the loading dialog; an interrupt only ends
						// the pause early.
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
					DialogLoading.cancel();

					if (moneyExchange.getCode() == Constant.VALUE_SUCCESS) {

						MoneyExchange.Info_card info_card = moneyExchange.getInfo_card();
						// The card's network name and value are written into the returned info for
						// the fragment to show; a value of 50000 becomes "50000  VNĐ", with two
						// spaces.
						info_card.setLoai_the(card.getName_network());
						info_card.setMenh_gia(card.getValue() + "  VNĐ");
						// It changes views and fragments, so it runs on the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fragment.resultConvertAward(moneyExchange);
							}
						});

					} else {
						// Prefixing the empty string turns a null message into the text "null"
						// instead of passing null.
						DialogHDV.showNotify(activity, "" + moneyExchange.getMessage(), null, activity.getString(R.string.ok), null);
					}
				} else {
					DialogHDV.showNotify(activity, moneyExchange.getMessageError(), null,
							activity.getString(R.string.ok), null);
				}
			} catch (ConnectTimeoutException E) {
				// Connect timeouts, unknown hosts, socket errors and read timeouts all show the
				// same network-error dialog.
				DialogErrorNetwork.show(activity);

			} catch (UnknownHostException E) {
				DialogErrorNetwork.show(activity);

			} catch (SocketException E) {
				DialogErrorNetwork.show(activity);

			} catch (SocketTimeoutException E) {
				DialogErrorNetwork.show(activity);

			} catch (Exception E) {
				// Any other failure is printed and its text shown as a toast.
				E.printStackTrace();
				ToastHDV.show(activity, E.toString());
			}
			// Closes loading after each handled outcome, including the success path where it was
			// already cancelled after the pause.
			DialogLoading.cancel();
		}

	}
}

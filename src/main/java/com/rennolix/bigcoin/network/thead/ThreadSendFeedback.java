/*
 * Posts a feedback message and topic for the current user, then shows whether the server accepted
 * it. The raw reply is turned into one of two localized strings, and pressing OK returns a
 * MainActivity to its first fragment. Network failures show the error dialog and other failures a
 * toast. Loading is cancelled afterwards in each handled case.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ThreadSendFeedback extends Thread {
	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private int topic;
	/**
	 * Holds the raw server reply; it stays null if the request throws.
	 */
	private String response = null;
	private String message;

	public ThreadSendFeedback(BaseActivity activity, String message, int topic) {
		super();
		this.activity = activity;
		this.message = message;
		this.topic = topic;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			response = network.sendFeedback(activity, infoUser, message, topic);
			// The result dialog opens while loading is still shown; loading is cancelled only
			// after this call returns.
			DialogHDV.showNotify(activity, parseResponse(response), null, activity.getString(R.string.ok),
					new DialogHDV.DialogHDVCallback() {

						// OK casts the activity to MainActivity, so from any other activity this
						// callback throws ClassCastException.
						@Override
						public void okDialog() {
							((MainActivity) activity).backFirstFragment();
						}

						@Override
						public void cancelDialog() {

						}
					});
		} catch (ConnectTimeoutException E) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (UnknownHostException E) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (SocketException E) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (SocketTimeoutException E) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (Exception E) {
			DialogLoading.cancel();
			E.printStackTrace();
			ToastHDV.show(activity, E.toString());
		}
		DialogLoading.cancel();
	}

	/**
	 * Only a JSON object whose status is true gives feedback_success. A null reply, invalid JSON,
	 * a missing status or false all give feedback_failed; for example, both {"status":false} and
	 * "ok" give the failure text.
	 */
	private String parseResponse(String response) {
		String message = null;
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				boolean status = json.getBoolean("status");
				if (status) {
					message = activity.getString(R.string.feedback_success);
				} else {
					message = activity.getString(R.string.feedback_failed);
				}
			} catch (Exception E) {
				message = activity.getString(R.string.feedback_failed);
			}
		} else {
			message = activity.getString(R.string.feedback_failed);
		}
		return message;
	}

}

/*
 * Submits an invite code for the current user from the more screen and applies the result. Each
 * failure shows an error and ends run early. A completed reply is read as JSON with a message and
 * a code. On success the user is reloaded, the coin display refreshed and the invite item removed
 * from the fragment, with view work posted to the UI thread.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.Constant;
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

public class ThreadSendInviteCode extends Thread {

	private MoreFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;
	private InfoUser infoUser;
	private String inviteCode;

	/**
	 * The fragment must be attached, since its activity supplies the user and network.
	 */
	public ThreadSendInviteCode(MoreFragment fragment, String inviteCode) {
		super();
		this.fragment = fragment;
		activity = (BaseActivity) fragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		this.inviteCode = inviteCode;
	}

	@Override
	public void run() {
		super.run();

		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		String result;
		try {
			result = network.sendInviteCode(activity, infoUser, inviteCode);
		} catch (ConnectTimeoutException E) {
			// Each failure closes loading and returns, so the reply handling below runs only after
			// a completed request.
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (UnknownHostException E) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (SocketException E) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (SocketTimeoutException E) {
			DialogErrorNetwork.show(activity);
			DialogLoading.cancel();
			return;
		} catch (Exception E) {
			E.printStackTrace();
			DialogLoading.cancel();
			ToastHDV.show(activity, E.toString());
			return;
		}

		// Loading closes before any result dialog opens.
		DialogLoading.cancel();

		// A null result shows nothing.
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				// A missing message key throws, so no dialog appears and the failure is only
				// printed.
				String message = response.getString("message");
				if (!message.isEmpty()) {
					DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
				}
				// code arrives as a string; a non-numeric value such as "ok" throws
				// NumberFormatException and skips the success steps.
				int code = Integer.parseInt(response.getString("code"));
				if (code == Constant.VALUE_SUCCESS) {
					// On 200 the user is replaced by a fresh login when it succeeds, and the activity
					// must be a MainActivity. coin is copied into a final so the UI-thread runnable
					// can use it.
					InfoUser loggedInUser = network.login(activity, infoUser.getId_user());
					if (loggedInUser.getCodeError() == Constant.VALUE_SUCCESS) activity.setInfoUser(loggedInUser);
					// If the login failed, this is the coin of the user held before the request.
					final long coin = activity.getInfoUser().getCoin();

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							((MainActivity) activity).setCoin(coin);

						}
					});

					// On 200 a dialog shows even when the message is empty; a non-empty one already
					// showed above.
					if (message.isEmpty())
						DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);

					// Posted after the coin update, so the UI thread refreshes the coin first and
					// then removes the invite item.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							fragment.removeItemSendInvite();
						}
					});

				}
			} catch (Exception E) {
				E.printStackTrace();
			}
		}
	}

}

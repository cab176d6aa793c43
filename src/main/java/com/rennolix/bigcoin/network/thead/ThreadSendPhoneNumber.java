/*
 * Sends the user's phone number and, when the server accepts it, moves on to the activation code
 * screen. run makes the request; a failure shows an error dialog and leaves the model null, so no
 * answer dialog follows. The answer dialog shows the server's error or success message. Pressing
 * OK on success opens an ActiveAccountFragment on the UI thread in a MainActivity or
 * VerifyNowActivity; in any other activity, OK does nothing.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.more.ActiveAccountFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.SendPhoneNumberModel;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadSendPhoneNumber extends Thread {

	/**
	 * Stays null when the request throws, which keeps run from showing a second dialog.
	 */
	SendPhoneNumberModel sendPhoneNumberModel = null;
	BaseActivity activity;
	HDVNetwork network;
	InfoUser infoUser;
	String phoneNumber;

	public ThreadSendPhoneNumber(BaseActivity activity, String phoneNumber) {
		super();
		this.activity = activity;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			sendPhoneNumberModel = network.sendPhoneNumber(activity, infoUser, phoneNumber);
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

		// Only a completed request reaches the answer dialog.
		if (sendPhoneNumberModel != null) {
			showResponseMessage(sendPhoneNumberModel);
		}

		// Repeats the cancel on failure paths and closes loading after the answer dialog on
		// success.
		DialogLoading.cancel();

	}

	private void showResponseMessage(SendPhoneNumberModel model) {
		// A rejected number shows the error message; both callbacks are empty, so the user stays
		// on the current screen.
		if (model.getCodeError() != Constant.VALUE_SUCCESS) {
			String message = model.getMessageError();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {

				@Override
				public void okDialog() {

				}

				@Override
				public void cancelDialog() {

				}
			});
		} else {
			String message = model.getMessage();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {

				@Override
				public void okDialog() {
					// Both activity types take the same route; goToSendActiveCodeScreen applies
					// the cast for each type.
					if (activity instanceof MainActivity) {
						goToSendActiveCodeScreen();
					} else if (activity instanceof VerifyNowActivity) {
						goToSendActiveCodeScreen();
					}

				}

				@Override
				public void cancelDialog() {

				}
			});

		}
	}

	private void restartApp() {
		Intent intent = new Intent(activity, SplashActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void goToSendActiveCodeScreen() {
		LogUtils.log("goToSendActiveCodeScreen");
		// The fragment is built and pushed on the UI thread, and each branch casts to the activity
		// type whose nextFragment it calls.
		if (activity instanceof MainActivity) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ActiveAccountFragment fragment = new ActiveAccountFragment();
					fragment.setBackFirstFragment(true);
					((MainActivity) activity).nextFragment(fragment);
				}
			});

		} else if (activity instanceof VerifyNowActivity) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ActiveAccountFragment fragment = new ActiveAccountFragment();
					fragment.setBackFirstFragment(true);

					((VerifyNowActivity) activity).nextFragment(fragment);
				}
			});

		}

	}

}

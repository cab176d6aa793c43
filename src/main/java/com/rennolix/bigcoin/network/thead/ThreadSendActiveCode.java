/*
 * Sends an activation code for the current user and shows the server's answer. run makes the
 * request; a network failure shows an error and leaves the model null, so no answer dialog
 * follows. On success the user is logged in again to refresh its data. Pressing OK then returns a
 * MainActivity to its first fragment or restarts a VerifyNowActivity from the splash screen. Only
 * the fragment constructor sets fragment, which the return to the first fragment needs.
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
import com.rennolix.bigcoin.model.SendCodeModel;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadSendActiveCode extends Thread {

	BaseActivity activity;
	ActiveAccountFragment fragment;
	HDVNetwork network;
	InfoUser infoUser;
	String code;

	/**
	 * Stays null when the request throws, which is how run skips the answer dialog.
	 */
	SendCodeModel sendCodeModel = null;

	/**
	 * Leaves fragment null, so pressing OK on success in a MainActivity does not navigate back.
	 */
	public ThreadSendActiveCode(BaseActivity activity, String code) {
		super();
		this.activity = activity;
		this.code = code;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}

	/**
	 * The fragment must be attached, since its activity supplies the network and user.
	 */
	public ThreadSendActiveCode(ActiveAccountFragment fragment, String code) {
		super();
		this.fragment = fragment;
		activity = (BaseActivity) fragment.getActivity();
		this.code = code;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}

	@Override
	public void run() {
		super.run();
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			sendCodeModel = network.sendActiveCode(activity, infoUser, code);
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

		// Also reached after a failure; the null model prevents a second message after the error
		// dialog.
		if (sendCodeModel != null) {
			showResponseMessage(sendCodeModel);
		}

		// Closes loading on the success path; on failure paths it repeats the earlier cancel.
		DialogLoading.cancel();

	}

	private void showResponseMessage(final SendCodeModel model) {
		// A failed request shows its error message, with no action on OK.
		if (model.getCodeError() != Constant.VALUE_SUCCESS) {
			String message = model.getMessageError();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
		} else {
			String message = model.getMessage();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok),
					new DialogHDV.DialogHDVCallback() {

						@Override
						public void okDialog() {
							if (model.getCodeError() == Constant.VALUE_SUCCESS) {
								if (activity instanceof MainActivity) {
									backToMoreFragment();
								} else if (activity instanceof VerifyNowActivity) {
									restartApp();
								}

							}

						}

						@Override
						public void cancelDialog() {

						}
					});

			// Called after showNotify returns rather than from okDialog.
			activeInfoUserClient();
		}
	}

	private void activeInfoUserClient() {
		try {
			// A fresh login replaces the held user with what the server returns.
			infoUser = network.login(activity, infoUser.getId_user());
		} catch (Exception E) {
			E.printStackTrace();
			// If the login throws, the user held from before is marked validated locally instead.
			if (infoUser != null) {
				infoUser.setValidated(Constant.VALUE_USER_VALIDATED);
			}
		}

		// Stores the result either way, so the activity sees the refreshed or locally validated
		// user.
		activity.setInfoUser(infoUser);

	}

	private void restartApp() {
		// Starts SplashActivity and finishes the current activity, so the app reloads from the
		// splash screen.
		Intent intent = new Intent(activity, SplashActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void backToMoreFragment() {
		if (activity instanceof MainActivity) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Null when the thread was built from the activity constructor, and then
					// nothing happens.
					if (fragment != null) {

						((MainActivity) activity).backFirstFragment();
					}
				}
			});

		}

	}

}

/*
 * Runs the splash-screen startup on a background thread: it screens the device first, and on a
 * device that passes it fetches the country, then registers a new user or logs in an existing one,
 * and finally opens the main screen or the verification screen. Control flows run → isEmulator →
 * checkRegister → runRegister or runLogin → login → loadControl → nextActivity or verifyNow. All
 * these steps share the infoUser field, and each replaces it with the server's latest answer. A
 * network failure shows a dialog: its retry button starts a fresh thread that re-enters
 * runRegister or runLogin, and its cancel button closes the splash activity.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.EmulatorDetector;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.FileUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadSplashSceen extends Thread {
	private SplashActivity activity;
	private HDVNetwork network;

	/**
	 * Installed-app list, read once at the start of run; both the emulator path and a first
	 * registration hand this same list to AppPackageManager.setListAppBlackList.
	 */
	private ArrayList<String> listPackage;
	/**
	 * Starts as the user stored on the activity and is replaced by the register and login results;
	 * a null user or an empty id means nobody is registered yet.
	 */
	private InfoUser infoUser;

	public ThreadSplashSceen(SplashActivity activity) {
		super();
		this.activity = activity;
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		listPackage = DeviceUtil.getListAppInstalled(activity);
		if (!isEmulator()) {
			network.getCountry(activity);
			infoUser = activity.getInfoUser();
			// check register and login (if success then check control big
			// coin...)
			checkRegister();
		} else {
			// No register or login happens on this path: the thread ends after queuing the notice,
			// and only its OK button closes the activity.
			AppPackageManager.setListAppBlackList(activity, listPackage);
			new ThreadSendVirtualDeviceInfo(activity).start();
			DialogHDV.showNotify(activity,
					activity.getString(R.string.device_not_support), null,
					activity.getString(R.string.ok),
					new DialogHDV.DialogHDVCallback() {
						@Override
						public void okDialog() {
							activity.finish();
						}

						@Override
						public void cancelDialog() {

						}
					});
		}
	}

	/**
	 * Screens the device in two stages, and every uncertain outcome counts as an emulator. Stage
	 * one checks the device id, the detector, the build product and Play services; because isEmu
	 * starts true, an exception there returns true. Stage two scans installed packages, and any
	 * exception there also returns true. Example: a real phone whose package listing comes back
	 * null is still reported as an emulator.
	 */
	private boolean isEmulator() {
		boolean isEmu = true;
		try {
			String android_id = DeviceUtil.getDeviceIdOrigin(activity);
			if (TextUtils.isEmpty(android_id) || EmulatorDetector.isEmulator()
					|| "google_sdk".equals(Build.PRODUCT)
					|| "sdk".equals(Build.PRODUCT)
					|| !activity.checkGooglePlayServiceAvailable()) {
				isEmu = true; // is emulator
			} else {
				isEmu = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return isEmu;
		}
		// Stage two runs only when stage one found nothing.
		if (!isEmu) {
			// not emu and check VM
			try {
				ArrayList<String> listPackageFull = DeviceUtil
						.getListPackageInstalled(activity, true);
				if (listPackageFull == null) {
					// can't get package installed
					return true;
				}
				// check package
				String fileName = FileUtil.decodeRes(
						SecurityUtil.getKeyHash(activity),
						FileUtil.readRawTextFile(activity, R.drawable.ic_devemu));
				JSONArray jsonArray = new JSONArray(fileName);
				int count = jsonArray.length();
				ArrayList<String> listEmulator = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					listEmulator.add(jsonArray.getString(i));
				}
				// Matching is by substring, so a package counts when its name contains any listed
				// entry anywhere.
				for (int i = 0; i < listEmulator.size(); i++) {
					for (int k = 0; k < listPackageFull.size(); k++) {
						if (listPackageFull.get(k).contains(
								listEmulator.get(i))) {
							return true;
						}
					}
				}
				// Both the Play Store and Play services packages must be present, or the device
				// counts as an emulator; when both are present, the device name is still checked
				// for the two markers below.
				if (listPackageFull.contains("com.android.vending")
						&& listPackageFull.contains("com.google.android.gms")) {
					String s = DeviceUtil.getDeviceName();
					if (s.contains("Inc. DuOS")) {
						// Duos Emu
						return true;
					} else if (s.contains("VMware")) {
						// VM
						return true;
					}
				} else {
					// vending
					return true;
				}
			} catch (Exception e) {
				return true;
			}
		}
		return isEmu;
	}

	/**
	 * A null user or an empty id is treated as a first run: it marks the device, blacklists the
	 * installed apps, and then registers; any other id goes straight to login.
	 */
	private void checkRegister() {
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() == 0) {
			FileUtil.runDeviceBigCoin(activity);
			AppPackageManager.setListAppBlackList(activity, listPackage);
			runRegister();
		} else {
			// login
			runLogin();
		}
	}

	/**
	 * Registers through network.register, using the activity's Facebook data and an avatar URL
	 * built from the Facebook id. On success it saves fb_id, stores the user on the activity and
	 * continues into runLogin on this same thread. The retry callback is rebuilt on each call and
	 * starts a new thread that calls runRegister again.
	 */
	private void runRegister() {
		final DialogHDV.DialogHDVCallback dialogHDVCallback = new DialogHDV.DialogHDVCallback() {
			@Override
			public void okDialog() {
				DialogLoading.showLoading(activity,
						activity.getString(R.string.loading));
				new Thread() {
					@Override
					public void run() {
						runRegister();
					};
				}.start();
			}

			@Override
			public void cancelDialog() {
				activity.finish();
			}
		};
		try {
			String avata = "https://graph.facebook.com/"
					+ activity.getIdFacebook() + "/picture?type=large";
			infoUser = network.register(activity, activity.getNumberFriend(),
					activity.getIdFacebook(), activity.getEmailFacebook(),
					activity.getNameFacebook(), avata);
			if (infoUser.getCodeError() != Constant.VALUE_SUCCESS) {
				// đăng kí ko thành công đăng xuất facebook
				FacebookUtils facebookUtils = activity.getFacebookUtils();
				facebookUtils.deleteCacheFacebook(activity);
				// The Facebook button is re-enabled through runOnUiThread because this code runs
				// on a worker thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.enableButtonFacebook();
					}
				});
				DialogLoading.cancel();
				DialogHDV.showNotify(activity, infoUser.getMessageError(),
						null, activity.getString(R.string.ok), null);
			} else {
				// save id facebook if success
				SharedPreferencesGlobalUtil.setValue(activity, "fb_id",
						activity.getIdFacebook());
				activity.setInfoUser(infoUser);
				runLogin();
			}
		} catch (ConnectTimeoutException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (UnknownHostException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (SocketException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (SocketTimeoutException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (Exception e) {
			e.printStackTrace();
			DialogLoading.cancel();
			DialogHDV.showNotify(activity,
					activity.getString(R.string.register_failed),
					activity.getString(R.string.cancel),
					activity.getString(R.string.retry), dialogHDVCallback);
		}
	}

	/**
	 * Acts on login()'s result code. On 1, a verify_now of 0 loads the control data and opens the
	 * main screen, and any other value opens the verification screen. On -1, the stored user is
	 * cleared and Facebook login starts again. On 0 nothing more happens here, because any error
	 * dialog already shown drives the next step.
	 */
	private void runLogin() {
		activity.showLoading();
		int isLogin = login();
		if (isLogin == 1) {
			if (infoUser.getVerify_now() == 0) {
				// check config
				loadControl();
				nextActivity();
			} else {
				verifyNow();
			}
		} else if (isLogin == -1) {
			activity.setInfoUser(null);
			activity.clickLoginFacebook(null);
		}
	}

	/**
	 * Returns 1 on success, -1 when the server answers 404 (user not found), and 0 when there is
	 * no user id or an error dialog has been shown. On success it saves the device id under
	 * dv_app_bigcoin, updates the activity's user and refreshes the session time.
	 */
	private int login() {
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() <= 0)
			return 0;

		final DialogHDV.DialogHDVCallback dialogHDVCallback = new DialogHDV.DialogHDVCallback() {
			@Override
			public void okDialog() {
				DialogLoading.showLoading(activity,
						activity.getString(R.string.loading));
				new Thread() {
					@Override
					public void run() {
						runLogin();
					};
				}.start();
			}

			@Override
			public void cancelDialog() {
				activity.finish();
			}
		};
		try {
			InfoUser tempInfoUser = network.login(activity,
					infoUser.getId_user());
			if (tempInfoUser.getCodeError() == 404) {
				// user not found
				infoUser = tempInfoUser;
				return -1;
			} else if (tempInfoUser.getCodeError() == Constant.VALUE_SUCCESS) {
				// get user info
				infoUser = tempInfoUser;
				SharedPreferencesDeviceUtil.setValue(activity,
						"dv_app_bigcoin", infoUser.getDeviceID());
				activity.setInfoUser(infoUser);
				// update time session
				activity.setTimeSession();
				// get infoUser and status
				return 1;
			} else {
				// Any other server code shows the server's message with retry, then falls through
				// to return 0.
				DialogHDV.showNotify(activity, tempInfoUser.getMessageError(),
						activity.getString(R.string.cancel),
						activity.getString(R.string.retry), dialogHDVCallback);
			}
		} catch (ConnectTimeoutException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (UnknownHostException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (SocketException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (SocketTimeoutException e) {
			// network error
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity, dialogHDVCallback);
		} catch (Exception e) {
			e.printStackTrace();
			DialogLoading.cancel();
			DialogHDV.showNotify(activity,
					activity.getString(R.string.login_failed),
					activity.getString(R.string.cancel),
					activity.getString(R.string.retry), dialogHDVCallback);
		}
		return 0;
	}

	/**
	 * Builds a map from appid to "1" or "0" for the sibling apps stored under
	 * list_apps_same_bigcoin, and sets a flag when any of them is installed. It sends the map and
	 * flag to getControlBigcoin together with the user id and server time. A stored list that
	 * fails to parse is ignored, so the request still goes out with the entries read so far,
	 * possibly none and a flag of 0.
	 */
	private void loadControl() {
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() <= 0)
			return;
		try {
			boolean isSameBigCoin = false;
			HashMap<String, String> mapSameBigCoin = new HashMap<String, String>();
			try {
				String strApp = SharedPreferencesGlobalUtil.getValue(activity,
						"list_apps_same_bigcoin");
				JSONArray jsonArray = new JSONArray(strApp);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int installed = isPackageInstalled(jsonObject.getString("scheme"),
							activity);
					if (installed == 1) {
						isSameBigCoin = true;
						mapSameBigCoin.put(jsonObject.getString("appid"), "1");
					} else {
						mapSameBigCoin.put(jsonObject.getString("appid"), "0");
					}
				}
			} catch (Exception e) {
			}

			ControlBigCoin controlBigCoin = network.getControlBigcoin(activity,
					infoUser.getId_user(), infoUser.getTime_server(),
					isSameBigCoin ? 1 : 0, mapSameBigCoin);

			if (controlBigCoin.getCodeError() != Constant.VALUE_SUCCESS) {
				DialogHDV.showNotify(activity,
						controlBigCoin.getMessageError(), null,
						activity.getString(R.string.ok), null);
			} else {
				// The popup timer is set on every successful control load, even when no config is
				// available afterwards.
				HDVAppAdsConfigManager.setTimeShowPopupAdsFullScreen(activity);
				// save config ads
				HDVAppAdsConfig config = controlBigCoin.getAppConfig();
				if (config == null) {
					config = HDVAppAdsConfigManager.getConfig(activity);
				}
				// A stored nonzero publish value wins over the config's own value. Example: stored
				// 0 and config 3 saves 3; on a later run, the stored 3 overrides whatever the new
				// config carries.
				if (config != null) {
					// check publish
					int publish = HDVAppAdsConfigManager
							.getPublishVersion(activity);
					if (publish == 0) {
						publish = config.getPublish();
					}
					config.setPublish(publish);
					// save publish
					HDVAppAdsConfigManager.setPublishVersion(activity, publish);
					// save config
					HDVAppAdsConfigManager.setConfig(activity, config);
					// update var in application
					((BigcoinApplication) activity.getApplication())
							.setHDVAppAdsConfig(config);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 when PackageManager knows the package and 0 on any exception, including a package
	 * that is not installed.
	 */
	private int isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Waits 200 ms, then opens the main screen with NEW_TASK and CLEAR_TASK so the existing task
	 * is cleared. It sets MainActivity.isRunning before the launch and forwards any pending
	 * transfer notification as the "notify" extra.
	 */
	private void nextActivity() {
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() <= 0)
			return;

		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
		}

		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		MainActivity.isRunning = true;
		NotifyTransferItem notifyTransferItem = activity
				.getNotifyTransferItem();
		if (notifyTransferItem != null) {
			intent.putExtra("notify", notifyTransferItem);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Unlike nextActivity, this adds no flags, no delay and no notification extra.
	 */
	private void verifyNow() {
		Intent intent = new Intent(activity, VerifyNowActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}

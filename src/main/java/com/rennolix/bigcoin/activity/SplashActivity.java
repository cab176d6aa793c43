/*
 * Entry screen that checks Google Play services, starts crash reporting and AppsFlyer tracking,
 * then either continues straight to ThreadSplashSceen or runs a Facebook login first. With a
 * stored user id, the login button is hidden and onStart starts the thread. Otherwise a tap on the
 * button runs a Facebook read login. On success, a profile request fills name and email; if
 * user_friends was granted, a friends request then reads the total count, otherwise the count is
 * set to -1; either way ThreadSplashSceen starts last. Getters expose the collected values and the
 * notify item passed in the launching intent.
 */
package com.rennolix.bigcoin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadSplashSceen;
import com.rennolix.bigcoin.util.FacebookUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private View btnLoginFacebook;
	private View progressLoading;

	/**
	 * "unknown" stays in place whenever the Graph response lacks that field.
	 */
	private String emailFacebook = "unknown";
	private String idFacebook = "unknown";
	private String nameFacebook = "unknown";
	/**
	 * 0 until the friends count is read; -1 when the user_friends permission was not granted.
	 */
	private int numberFriend = 0;

	/**
	 * Taken from the launching intent's "notify" extra; null when the extra is absent.
	 */
	private NotifyTransferItem notifyTransferItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the Play services check fails, no layout is set and btnLoginFacebook stays null,
		// which onStart checks before doing anything.
		if (checkGooglePlay()) {
			Fabric.with(this, new Crashlytics());
			setContentView(R.layout.splash_layout);
			logAppsFlyer();
			notifyTransferItem = (NotifyTransferItem) getIntent().getSerializableExtra("notify");
			btnLoginFacebook = findViewById(R.id.splash_btn_login_facebook);
			progressLoading = findViewById(R.id.splash_progress_loading);
			InfoUser infoUser = activity.getInfoUser();
			if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() == 0) {
				btnLoginFacebook.setVisibility(View.VISIBLE);
			} else {
				btnLoginFacebook.setVisibility(View.GONE);
			}
		}
	}

	public NotifyTransferItem getNotifyTransferItem() {
		return notifyTransferItem;
	}

	@Override
	protected void onPause() {
		AppsFlyerLib.onActivityPause(this);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		AppsFlyerLib.onActivityResume(this);
		try {
			// Null means onCreate skipped setup after a failed Play services check, so nothing is
			// started.
			if (btnLoginFacebook == null) {
				return;
			}
			// A stored user goes to ThreadSplashSceen on every onStart without a Facebook login.
			InfoUser infoUser = activity.getInfoUser();
			if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() != 0) {
				new ThreadSplashSceen(this).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppsFlyerLib.onActivityPause(this);
		// Dialogs still open are closed when the screen stops.
		DialogHDV.cancel();
		DialogLoading.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppsFlyerLib.onActivityResume(this);
	}

	/**
	 * Posted to the UI thread, so it can be called from a background thread.
	 */
	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressLoading.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * view may be null, as when a retry comes from the failure dialog. The button stays hidden
	 * until loginFacebookFailed or enableButtonFacebook shows it again.
	 */
	public void clickLoginFacebook(View view) {
		try {
			btnLoginFacebook.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		FacebookUtils facebookUtils = activity.getFacebookUtils();
		facebookUtils.loginRead(this, loginCallBack);// gọi login thường, var
														// loginCallBack được
														// định nghĩa ở dưới
	}

	/**
	 * cho phép người dùng click vào nút đăng nhập lại
	 */
	public void enableButtonFacebook() {
		btnLoginFacebook.setVisibility(View.VISIBLE);
	}

	public String getEmailFacebook() {
		return emailFacebook;
	}

	public void setEmailFacebook(String emailFacebook) {
		this.emailFacebook = emailFacebook;
	}

	/**
	 * A stored null is replaced by "unknown" before returning, so callers never receive null.
	 */
	public String getIdFacebook() {
		if (idFacebook == null) {
			idFacebook = "unknown";
		}
		return idFacebook;
	}

	public void setIdFacebook(String idFacebook) {
		this.idFacebook = idFacebook;
	}

	public String getNameFacebook() {
		return nameFacebook;
	}

	public void setNameFacebook(String nameFacebook) {
		this.nameFacebook = nameFacebook;
	}

	public int getNumberFriend() {
		return numberFriend;
	}

	public void setNumberFriend(int numberFriend) {
		this.numberFriend = numberFriend;
	}

	FacebookCallback<LoginResult> loginCallBack = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			try {
				final AccessToken accessToken = loginResult.getAccessToken();
				idFacebook = accessToken.getUserId();
				// A null or empty Facebook user id is handled like a failed login.
				if (idFacebook == null || idFacebook.equals("")) {
					loginFacebookFailed(null);
					return;
				}
				DialogLoading.showLoading(activity, activity.getString(R.string.loading));
				// This callback always ends by starting ThreadSplashSceen; if parsing fails,
				// numberFriend keeps its value, 0 by default. A summary total_count of "250" gives
				// 250.
				GraphRequest.Callback callbackFriends = new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						try {
							JSONObject jsonObject = new JSONObject(response.getRawResponse());
							numberFriend = (Integer.valueOf(jsonObject.getJSONObject("summary")
									.getString("total_count")));
						} catch (Exception ex) {
						}
						new ThreadSplashSceen(SplashActivity.this).start();// ko co quyen phan hoi ve so be ban be thi van tiep tuc
					}
				};
				Bundle params = new Bundle();
				// With limit 1 only a small page comes back; the count is read from
				// summary.total_count, not from the listed friends.
				params.putString("limit", "1");
				// Built here but executed only from the profile callback, so the friends request
				// always follows the profile response.
				final GraphRequest requestFriends = new GraphRequest(
						AccessToken.getCurrentAccessToken(),
						"/me/friends",
						params,
						HttpMethod.GET,
						callbackFriends);

				GraphRequest requestProfile = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object,
													GraphResponse response) {
								// A missing name or email throws; the error is swallowed and the
								// default is kept.
								try {
									nameFacebook = object.getString("name");
								} catch (Exception ex) {
								}
								try {
									emailFacebook = object.getString("email");
								} catch (Exception ex) {
								}
								// Each branch starts ThreadSplashSceen once: directly here, or
								// from the friends callback.
								if (accessToken.getPermissions().contains("user_friends")) {
									requestFriends.executeAsync();
								} else {
									numberFriend = -1;
									new ThreadSplashSceen(SplashActivity.this).start();
								}
							}
						});
				Bundle parameters = new Bundle();
				// Only the name and email fields are requested for the profile.
				parameters.putString("fields", "name,email");
				requestProfile.setParameters(parameters);
				requestProfile.executeAsync();

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while setting up the Graph requests is treated as a failed login.
				loginFacebookFailed(null);
			}
		}

		@Override
		public void onCancel() {
			loginFacebookFailed(null);
		}

		@Override
		public void onError(FacebookException exception) {
			try {
				loginFacebookFailed(exception.getMessage());
			} catch (Exception ex) {
				loginFacebookFailed(null);
			}
		}
	};

	/**
	 * A null or empty message falls back to login_facebook_failed. The method logs out of
	 * Facebook, shows the button again and closes the loading dialog before asking. Retry calls
	 * clickLoginFacebook again and Cancel finishes the activity.
	 */
	private void loginFacebookFailed(String msg) {
		if (msg == null || msg.length() == 0) {
			msg = activity.getString(R.string.login_facebook_failed);
		}
		LoginManager.getInstance().logOut();
		btnLoginFacebook.setVisibility(View.VISIBLE);
		DialogLoading.cancel();

		DialogHDV.showNotify(activity, msg, activity.getString(R.string.cancel), activity.getString(R.string.retry),
				new DialogHDV.DialogHDVCallback() {
					@Override
					public void okDialog() {
						clickLoginFacebook(null);
					}

					@Override
					public void cancelDialog() {
						finish();
					}
				});
	}

	/**
	 * Sets the currency and the key from resources, then starts tracking; the listener methods are
	 * empty, so conversion and attribution data are ignored.
	 */
	private void logAppsFlyer() {
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.setAppsFlyerKey(getString(R.string.appsflyer_api_key));
		AppsFlyerLib.sendTracking(this);
		AppsFlyerLib.registerConversionListener(this, new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> map) {
			}

			@Override
			public void onInstallConversionFailure(String s) {
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
			}

			@Override
			public void onAttributionFailure(String s) {
			}
		});
	}

	/**
	 * Request code for the Play services error dialog; onActivityResult matches on it.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;

	/**
	 * Returns false on any result but SUCCESS. A recoverable error shows the Play dialog, whose
	 * result returns through onActivityResult; any other error shows a toast and finishes.
	 */
	private boolean checkGooglePlay() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PLAY_SERVICES_RESOLUTION_REQUEST:
				// Cancellation finishes the activity. Any other result starts it again, so the check
				// in onCreate runs once more and sets up the layout.
				if (resultCode == Activity.RESULT_CANCELED) {
					Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					startActivity(getIntent());
					finish();
				}
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Stand-in for the Facebook SDK 4.x com.facebook.login.LoginManager. A login starts, on the main
 * thread, activity.startActivityForResult(intent with action LOGIN_ACTION, LOGIN_REQUEST_CODE):
 * the Facebook login screen a host shows.
 * When that result reaches the CallbackManager given to registerCallback, RESULT_OK signs in
 * LocalAccount, grants the asked permissions, makes its token current and calls onSuccess;
 * RESULT_CANCELED calls onCancel; any other code calls onError. If no activity takes the intent,
 * onError is called at once.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LocalAccount;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 0xface;

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;
	private ArrayList<String> askedPermissions = new ArrayList<String>();

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		this.callback = callback;
		((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				return finishLogIn(resultCode, callback);
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// Read and publish requests are handled alike here; the SDK throws FacebookException when
		// the permissions don't match the kind asked for.
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logOut() {
		// Only the token is cleared; the SDK's logOut also sets the current Profile to null.
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn(final Activity activity, Collection<String> permissions) {
		askedPermissions = new ArrayList<String>(permissions);
		final Intent intent = new Intent(LOGIN_ACTION);
		final FacebookCallback<LoginResult> pending = callback;
		Runnable start = new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					if (pending != null) {
						pending.onError(new FacebookException("Log in attempt failed: no login activity"));
					}
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			new Handler(Looper.getMainLooper()).post(start);
		}
	}

	private boolean finishLogIn(int resultCode, FacebookCallback<LoginResult> callback) {
		if (resultCode == Activity.RESULT_OK) {
			// The result data is ignored and every asked permission is granted; the SDK builds the
			// token from the result, where some may be declined.
			AccessToken accessToken = LocalAccount.logIn(askedPermissions);
			AccessToken.setCurrentAccessToken(accessToken);
			callback.onSuccess(new LoginResult(accessToken));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("Log in failed with result code " + resultCode));
		}
		return true;
	}
}

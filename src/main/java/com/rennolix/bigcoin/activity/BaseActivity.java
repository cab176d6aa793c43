/*
 * Gives every screen one place for shared state. The signed-in user is read from and written to
 * the global preferences as Gson JSON. The network client and Picasso come from BigcoinApplication
 * on each call, and one FacebookUtils per activity receives activity results before the fragments
 * do. The session time is a millisecond timestamp in the same preferences: setTimeSession writes
 * it and checkTimeSession tests it. Subclasses must call through onCreate, so that activity and
 * fontText are set before anything reads them.
 */
package com.rennolix.bigcoin.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

/**
 * Base of the app's activities: the signed-in user, the network, Facebook, the session time and
 * image loading.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * This activity itself, for code inside listeners and threads.
	 */
	protected BaseActivity activity;
	/**
	 * Typeface of the update popups' texts. No font file ships with the app, so a system one.
	 */
	public Typeface fontText;

	private FacebookUtils facebookUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, so fragments restored inside that call can
		// already read them from the host.
		activity = this;
		fontText = Typeface.SANS_SERIF;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Facebook login and share report back through the activity result, so it goes to this
	 * activity's FacebookUtils before the fragments get it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays null until getFacebookUtils is first called; results that arrive before then skip
		// Facebook and go only to super.
		if (facebookUtils != null) {
			facebookUtils.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The signed-in user, kept as Gson JSON in the global preference "info_user"; null when there
	 * is none or it can't be read.
	 */
	public InfoUser getInfoUser() {
		String strJson = SharedPreferencesGlobalUtil.getValue(this, Constant.KEY_INFO_USER);
		// A missing key ends here. A stored text that is not valid JSON throws from Gson instead
		// and is caught below, so callers see null in both cases.
		if (strJson == null) {
			return null;
		}
		try {
			return new Gson().fromJson(strJson, InfoUser.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null user clears the stored one.
	 */
	public void setInfoUser(InfoUser infoUser) {
		SharedPreferencesGlobalUtil.setValue(this, Constant.KEY_INFO_USER, infoUser == null ? null : new Gson().toJson(infoUser));
	}

	public HDVNetwork getNetwork() {
		// Asked of the application each time rather than cached in the activity.
		return ((BigcoinApplication) getApplication()).getNetwork();
	}

	/**
	 * Made once per activity: each FacebookUtils.getInstance makes a new CallbackManager, and the
	 * callbacks registered on it must get this activity's results.
	 */
	public FacebookUtils getFacebookUtils() {
		if (facebookUtils == null) {
			facebookUtils = FacebookUtils.getInstance(this);
		}
		return facebookUtils;
	}

	/**
	 * The same rule as NotifyReceiver's: a missing or unparsable "time_session" counts as expired,
	 * and the session holds while the stored time is within 100 s (100000 ms) of now, either way.
	 */
	public boolean checkTimeSession() {
		// Stays 0 when the preference is missing or not a number: Long.valueOf throws
		// NumberFormatException on null as on bad text, and the empty catch keeps 0, which the
		// return treats as expired.
		long timeSession = 0;
		try {
			timeSession = Long.valueOf(SharedPreferencesGlobalUtil.getValue(this, Constant.KEY_TIME_SESSION));
		} catch (Exception e) {
		}
		// Example: with a stored 1000000 and now 1080000, the gap is 80000 ms, so the session
		// holds; at 1100001 it has lapsed. Math.abs also lets a stored time slightly ahead of the
		// clock count.
		return timeSession != 0 && Math.abs(System.currentTimeMillis() - timeSession) <= 100000;
	}

	/**
	 * Stores now as the session time.
	 */
	public void setTimeSession() {
		SharedPreferencesGlobalUtil.setValue(this, Constant.KEY_TIME_SESSION, String.valueOf(System.currentTimeMillis()));
	}

	public boolean checkGooglePlayServiceAvailable() {
		// Any other ConnectionResult code, such as Play services missing or out of date, counts as
		// unavailable.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}

	public void loadImage(ImageView imageView, String url) {
		// Picasso refuses an empty path; null clears the view instead.
		((BigcoinApplication) getApplication()).getPicasso()
				.load(url == null || url.length() == 0 ? null : url).into(imageView);
	}

	/**
	 * A user's avatar; the default avatar shows while it loads and when there is none.
	 */
	public void loadImageUser(ImageView imageView, String url) {
		((BigcoinApplication) getApplication()).getPicasso()
				.load(url == null || url.length() == 0 ? null : url)
				.placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default)
				.into(imageView);
	}

	/**
	 * No analytics SDK is in the app: screens and events are only logged.
	 */
	public void setupGA() {
		// getClass gives the concrete subclass, so each screen logs its own name, not
		// BaseActivity.
		LogUtils.log("GA screen: " + getClass().getSimpleName());
	}

	public void sendGA(String category, String action, String label, Long value) {
		LogUtils.log("GA event: " + category + ", " + action + ", " + label + ", " + value);
	}

}

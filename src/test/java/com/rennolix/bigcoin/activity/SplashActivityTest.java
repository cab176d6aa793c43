/*
 * Drives the splash screen under Robolectric from its first frame to the device check and checks
 * what each way through it leaves behind. The Facebook login is completed by starting the splash,
 * clicking its button and handing back the result code of the login activity it started. The tests
 * also cover a user already stored by signIn, a device without Google Play services, and the
 * control call that the device check makes. The server's answers and records come from the shared
 * server of AppTestBase.
 */
package com.rennolix.bigcoin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.facebook.login.LoginManager;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.InfoUser;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTestBase {

	/**
	 * Starts a fresh splash and clicks its visible login button, then answers the login activity
	 * it started for result with the given code and no data. RESULT_OK goes on to the device
	 * check, and RESULT_CANCELED gets the retry dialog.
	 */
	private SplashActivity loginThroughFacebook(int result) {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View button = splash.findViewById(R.id.splash_btn_login_facebook);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle();
		// The login must have been started for result, or there would be no request to answer
		// through receiveResult.
		Intent login = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.LOGIN_ACTION, login.getAction());
		shadowOf(splash).receiveResult(login, result, null);
		return splash;
	}

	@Test
	public void facebookLoginReachesTheDeviceCheckWhichRefusesTheDevice() {
		final SplashActivity splash = loginThroughFacebook(Activity.RESULT_OK);
		assertEquals(splash.getString(R.string.device_not_support), waitForDialog());
		// The device report arrives at the server in the background, so the dialog can show before
		// it is recorded. Exactly one entry shows it was sent once.
		waitFor("the device report", new Callable<Boolean>() {
			public Boolean call() {
				return server.getVirtualDevices().size() == 1;
			}
		});
		// Closing the refusal dialog is what finishes the splash.
		pressOk();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void cancelledLoginOffersRetry() {
		SplashActivity splash = loginThroughFacebook(Activity.RESULT_CANCELED);
		assertEquals(splash.getString(R.string.login_facebook_failed), waitForDialog());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// After a cancelled login the button stays visible, so the user can log in again without
		// restarting.
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_btn_login_facebook).getVisibility());
	}

	@Test
	public void storedUserContinuesWithoutTheLoginButton() throws Exception {
		// With a user already stored, the splash hides its login button and goes straight on to
		// the device check without starting a login.
		signIn();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.splash_btn_login_facebook).getVisibility());
		assertEquals(splash.getString(R.string.device_not_support), waitForDialog());
		assertNull(shadowOf(splash).getNextStartedActivityForResult());
	}

	@Test
	public void playServicesInstalledFromItsDialogStartsTheSplashAgain() {
		// With the Play services package gone, the splash shows its services dialog and never
		// inflates the login layout, so the button is absent rather than hidden.
		shadowOf(app().getPackageManager()).removePackage("com.google.android.gms");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(splash.findViewById(R.id.splash_btn_login_facebook));
		pressOk();
		Intent store = shadowOf(splash).getNextStartedActivityForResult().intent;
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// The package is installed before the store result is delivered, so the splash finds the
		// services present and restarts itself instead of asking again.
		shadowOf(app().getPackageManager()).installPackage(gms);
		shadowOf(splash).receiveResult(store, Activity.RESULT_OK, null);
		assertTrue(splash.isFinishing());
		Intent restart = shadowOf(splash).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent is fed to a new splash, which now shows the login button and stays
		// open.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.splash_btn_login_facebook).getVisibility());
		assertFalse(again.isFinishing());
	}

	// Behind the device check: ThreadSplashSceen's server calls, made as it makes them.

	@Test
	public void controlConfigCarriesPublishAndThisApp() throws Exception {
		InfoUser user = signIn();
		// Calls the same network method with a zero and an empty map, bypassing the UI, so the
		// returned config can be inspected directly.
		ControlBigCoin control = network().getControlBigcoin(app(), user.getId_user(), user.getTime_server(), 0,
				new HashMap<String, String>());
		assertEquals(200, control.getCodeError());
		HDVAppAdsConfig config = control.getAppConfig();
		assertEquals(1, config.getPublish());
		assertEquals(app().getPackageName(), config.getInfo_apps().getPackagename());
	}
}

/*
 * Shared setup for the app's Robolectric tests. There is one RewardsServer per JVM, whose URL the
 * app picks up from system properties, and device state is reset before each test. Helpers sign in
 * a fresh account, open MainActivity and wait on the app's worker threads. Work those threads post
 * to the main looper runs only when a test idles it, so the helpers either idle the looper
 * themselves or, like awaitEnd, leave it alone on purpose. Tests call signIn before startMain, so
 * the stored user and the ads config already exist when the activity starts.
 */
package com.rennolix.bigcoin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfigManager;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.RewardsServer;

/**
 * Runs the app's own code under Robolectric against the rewards server stand-in, started once per
 * JVM on a free loopback port before the app reads its settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static so it outlives each test instance. whileServerDown replaces it with a new instance on
	 * the same port.
	 */
	protected static RewardsServer server;
	/**
	 * Keeps counting across every test in the JVM, so each signIn makes a distinct fbId ("fb1",
	 * "fb2", ...).
	 */
	private static int fbCount;
	/** The controller of the MainActivity that startMain opened, for its later steps. */
	protected ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		// Only the first test class to run starts the server; later classes reuse it along with
		// the properties already set.
		if (server == null) {
			server = new RewardsServer(0, "");
			server.start();
			// Set before the application first reads them. All three URLs point at the same
			// server, the youtube one with a trailing slash.
			System.setProperty("bigcoin.server.url", server.getBaseUrl());
			System.setProperty("bigcoin.ipinfo.url", server.getBaseUrl());
			System.setProperty("bigcoin.youtube.url", server.getBaseUrl() + "/");
		}
	}

	@Before
	public void setUpDevice() {
		// Clears what the server recorded, so this test's checks see only its own requests.
		server.reset();
		// These MainActivity fields are static and survive from one test to the next in the same
		// JVM.
		MainActivity.isRunning = false;
		MainActivity.INDEX_CURRENT = MainActivity.INDEX_GETCOIN;
		// Both packages are installed in Robolectric's package manager before each test, so
		// package lookups for them succeed.
		for (String pkg : new String[] { "com.google.android.gms", "com.android.vending" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app().getPackageManager()).installPackage(info);
		}
		// Adds an account of type "com.google", so code listing such accounts finds one.
		shadowOf(AccountManager.get(app())).addAccount(new Account("tester@gmail.com", "com.google"));
		// a device has an ANDROID_ID (DeviceUtil.getDeviceIdOrigin); Robolectric's is null, which the server refuses
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		assertTrue("server key", SecurityUtil.getKeyHash(app()).isEmpty());
	}

	/** Runs the steps while the server can't be reached, then starts it again on its port. */
	protected static void whileServerDown(Runnable steps) throws IOException {
		// Kept so the restarted server listens on the same port and the URLs in the system
		// properties stay valid.
		int port = server.getPort();
		server.stop();
		try {
			steps.run();
		} finally {
			// Runs even when the steps throw, so later tests still have a server; it is a new
			// RewardsServer instance.
			server = new RewardsServer(port, "");
			server.start();
		}
	}

	protected static BigcoinApplication app() {
		return (BigcoinApplication) RuntimeEnvironment.getApplication();
	}

	protected static HDVNetwork network() {
		return app().getNetwork();
	}

	/** A new account on the server, stored as the signed-in user the way ThreadSplashSceen stores it. */
	protected InfoUser signIn() throws Exception {
		// Pre-increment, so the first call yields "fb1".
		String fbId = "fb" + (++fbCount);
		// Robolectric's device has no ANDROID_ID: each account gets its own device id, stored as ThreadSplashSceen stores it.
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", "device-" + fbId);
		// After registering, the account is logged in, and the user that login returns is the one
		// stored.
		InfoUser user = network().register(app(), 10, fbId, fbId + "@mail.example", "User " + fbCount, "");
		user = network().login(app(), user.getId_user());
		storeUser(user);
		// Loads the control data and applies its app config both to HDVAppAdsConfigManager and to
		// the application, where the tests later read it through app().getHDVAppAdsConfig().
		ControlBigCoin control = network().getControlBigcoin(app(), user.getId_user(), user.getTime_server(), 0,
				new HashMap<String, String>());
		HDVAppAdsConfigManager.setConfig(app(), control.getAppConfig());
		app().setHDVAppAdsConfig(control.getAppConfig());
		return user;
	}

	protected static void storeUser(InfoUser user) {
		SharedPreferencesGlobalUtil.setValue(app(), "info_user", new Gson().toJson(user));
		// time_session is set to now, so MainActivity's session-age check (see
		// MainActivityTabsTest) does not send the user back to the splash.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis()));
	}

	/** MainActivity opened the way ThreadSplashSceen opens it, for the signed-in user. */
	protected MainActivity startMain() {
		MainActivity.isRunning = true;
		// setup() runs create, start and resume; idle then runs what they posted to the main
		// looper.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
		idle();
		return controller.get();
	}

	/** Whether a thread of one of these classes is running. */
	protected static boolean running(Class<?>... threadClasses) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (Class<?> threadClass : threadClasses) {
				// A listed thread may have ended between the snapshot and this check, so isAlive
				// is checked as well.
				if (threadClass.isInstance(thread) && thread.isAlive()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Waits for the running threads of these classes to end, without running what they posted to
	 * the main looper meanwhile.
	 */
	protected static void awaitEnd(Class<?>... threadClasses) throws InterruptedException {
		// Fails when none is running, so a test cannot pass by waiting on a thread that never
		// started.
		assertTrue("a thread running", running(threadClasses));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (Class<?> threadClass : threadClasses) {
				if (threadClass.isInstance(thread)) {
					// Waits up to 15 s per thread. join returns at once for a thread that has
					// already ended, and a timeout here does not fail the test.
					thread.join(15000);
				}
			}
		}
	}

	/** Waits for the update check that MainActivity.onStart runs on its own thread. */
	protected static void joinUpdateCheck() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matches only threads whose class is declared inside MainActivity, such as an
			// anonymous Thread subclass created there. A plain Thread given a Runnable would not
			// match.
			if (thread.getClass().getEnclosingClass() == MainActivity.class) {
				thread.join(15000);
			}
		}
		// Runs what the check posted back, such as an update popup.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds: the app's worker threads post back to it. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		// The deadline is 15 s. The looper is idled before each check and the condition is polled
		// every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			try {
				// An exception from the condition, such as a NullPointerException while a view or
				// value is not there yet, counts as not yet true.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a message dialog (not the loading one) showing and returns its message. */
	protected static String waitForDialog() {
		waitFor("a dialog", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog extends AlertDialog, so the loading dialog has to be excluded by
				// type.
				return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
			}
		});
		// Reads the latest dialog again; this is the one the condition saw, unless another dialog
		// showed in between.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps the positive button of the dialog on top. */
	protected static void pressOk() {
		// Expects a latest AlertDialog with a positive button to exist; the idle afterwards runs
		// what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static String text(View root, int id) {
		// The id must name a TextView under root, or this throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}

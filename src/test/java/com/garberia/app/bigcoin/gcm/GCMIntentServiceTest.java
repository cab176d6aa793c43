/*
 * Drives the app's push-message handling end to end under Robolectric. A broadcast of a GCM
 * message intent reaches the app's receiver, and the service intent it starts is run by hand. The
 * tests then check the stored registration flag, the push token the server records, the
 * notification and its acknowledgement, and the screen a tapped notification opens. Worker threads
 * post results back to the main looper, so the tests poll with waitFor instead of asserting at
 * once.
 */
package com.garberia.app.bigcoin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gcm.GCMRegistrar;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.fragment.more.WebViewFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadSendRegisterId;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GCMIntentServiceTest extends AppTestBase {

	/** Runs the intent the GCM receiver handed to GCMIntentService, as the system would. */
	private static void runStartedService() {
		// Takes the intent off Robolectric's queue of started services, so each call handles the
		// next start.
		Intent intent = shadowOf(app()).getNextStartedService();
		// onHandleIntent runs on the test thread, so the service's own work is done when this
		// returns; only threads it starts may still be running.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private static void waitForToken(final String idUser, final String token) {
		waitFor("token " + token, new Callable<Boolean>() {
			public Boolean call() {
				// Both halves must hold: the server has the token for this user, and the app has
				// recorded the send as done under "gcm_regid_send_bigcoin".
				return token.equals(server.getPushToken(idUser))
						&& "true".equals(SharedPreferencesGlobalUtil.getValue(app(), "gcm_regid_send_bigcoin"));
			}
		});
	}

	private static void push(String nameFunction, String idInTable, String nameScreen, String value) {
		// The category is the app's package, which lets the app's receiver pick the message up.
		// "name_function" decides whether the app handles it, and "id_in_table" comes back in the
		// acknowledgement, as the tests below assert.
		app().sendBroadcast(new Intent(GCMRegistrar.INTENT_FROM_GCM_MESSAGE).addCategory(app().getPackageName())
				.putExtra("name_function", nameFunction).putExtra("id_in_table", idInTable).putExtra("title", "Bonus day")
				.putExtra("name_screen", nameScreen).putExtra("value", value)
				.putExtra("alert", "Double coins today").putExtra("alert_show", "Coins are doubled until midnight"));
		// Lets the receiver run and start the service, which runStartedService then handles.
		idle();
		runStartedService();
	}

	/** A new account on a device of its own, stored as the signed-in user. */
	private InfoUser signInOn(String device, int requireToken) throws Exception {
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", device);
		InfoUser user = signIn();
		// Per the test below, 1 makes the account ask for the registration id again and 0 does
		// not. The user is stored again so the app reads this value.
		user.setRequire_token(requireToken);
		storeUser(user);
		return user;
	}

	@Test
	public void unregisteredDeviceRegistersAndSendsItsIdToTheServer() throws Exception {
		InfoUser user = signIn();
		startMain();
		// Opening MainActivity started GCM registration. Running the queued service intent
		// delivers the registration id, which the app then sends for this user.
		runStartedService();
		waitForToken(user.getId_user(), GCMRegistrar.getRegistrationId(app()));
	}

	@Test
	public void anIdSentIsSentAgainOnlyWhenTheAccountAsks() throws Exception {
		// Registered before anyone signed in: nothing to send it for, recorded as not sent.
		GCMRegistrar.register(app());
		idle();
		runStartedService();
		// The same id is expected later for every account that receives a token.
		final String regId = GCMRegistrar.getRegistrationId(app());
		waitFor("send recorded as failed", new Callable<Boolean>() {
			public Boolean call() {
				return "false".equals(SharedPreferencesGlobalUtil.getValue(app(), "gcm_regid_send_bigcoin"));
			}
		});
		// Not sent yet: MainActivity sends it, even when the account does not ask.
		InfoUser first = signInOn("device-1", 0);
		startMain();
		waitForToken(first.getId_user(), regId);
		// Sent: another account that does not ask gets nothing, one that asks gets it.
		InfoUser notAsking = signInOn("device-2", 0);
		startMain();
		// Joins every send thread for up to 15 s each, so the null check below is not made while a
		// send is still in flight.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ThreadSendRegisterId) {
				thread.join(15000);
			}
		}
		assertNull(server.getPushToken(notAsking.getId_user()));
		InfoUser asking = signInOn("device-3", 1);
		startMain();
		waitForToken(asking.getId_user(), regId);
		// Only the first registration started the service, so the later sign-ins reused the stored
		// id instead of registering again.
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void bigcoinMessageRaisesTheNotificationAndIsAcknowledgedOthersAreIgnored() throws Exception {
		final InfoUser user = signIn();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		push("otherapp", "41", null, null);
		// A message whose name_function is not "bigcoin" raises no notification.
		assertEquals(0, shadowOf(manager).size());
		push("bigcoin", "42", null, null);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// contentView is a RemoteViews; applying it inflates real views, so the title and text can
		// be read by id.
		View content = notification.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("Bonus day", text(content, R.id.notification_item_title));
		assertEquals("Double coins today", text(content, R.id.notification_item_text));
		waitFor("the acknowledgement", new Callable<Boolean>() {
			public Boolean call() {
				return server.getPushAcknowledgements().size() > 0;
			}
		});
		// Exactly one acknowledgement: the ignored message was not acknowledged.
		assertEquals(1, server.getPushAcknowledgements().size());
		assertEquals("42", server.getPushAcknowledgements().get(0).get("id_in_table"));
		assertEquals(user.getId_user(), server.getPushAcknowledgements().get(0).get("id_user"));
		// Tapped while the app is not running: the splash starts with the item.
		notification.contentIntent.send();
		idle();
		Intent splash = shadowOf(app()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		NotifyTransferItem item = (NotifyTransferItem) splash.getSerializableExtra("notify");
		assertEquals("Coins are doubled until midnight", item.getAlert());
		// A message that names no screen opens the app on Get Coin.
		assertEquals(MainActivity.INDEX_GETCOIN, item.getIndexTab());
	}

	@Test
	public void aTappedMessageOpensTheScreenItNames() throws Exception {
		signIn();
		// name_screen "detail_notify" with value "2" should lead to the detail page of
		// notification 2.
		push("bigcoin", "43", "detail_notify", "2");
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		idle();
		Intent splash = shadowOf(app()).getNextStartedActivity();
		// The splash (its device check aside) opens MainActivity with the item, as ThreadSplashSceen does.
		MainActivity.isRunning = true;
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("notify", splash.getSerializableExtra("notify"))).setup().get();
		waitFor("notification 2's page", new Callable<Boolean>() {
			public Boolean call() {
				String url = shadowOf((WebView) main.findViewById(R.id.wv_faq)).getLastLoadedUrl();
				// The regex accepts id=2 only as a whole parameter: "...?id=2" and "...&id=2&t=1"
				// match, but "...?id=20" does not.
				return url.startsWith(Constant.URL_GET_NOTIFY_DETAIL + "?") && url.matches(".*[?&]id=2(&.*)?");
			}
		});
		assertTrue(main.getCurrentFragment() instanceof WebViewFragment);
		// The detail page opens under the More tab.
		assertEquals(MainActivity.INDEX_MORE, MainActivity.INDEX_CURRENT);
	}
}

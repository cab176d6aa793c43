/*
 * Pins down rules that the other tests rely on, checked against the app's own classes. The session
 * tests store time_session as a millisecond stamp and read MainActivity.checkTimeSession: 99 s old
 * and 99 s ahead pass, while 101 s old and non-numbers fail. The preference and device-id tests
 * check that null removes a value and that registration falls back to DeviceUtil's own id. The
 * request test posts the same fields to the default server and to a RewardsServer built with the
 * app's key hash, then checks which api_key signatures that server accepts.
 */
package com.rennolix.bigcoin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.gson.Gson;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.RewardsServer;

/** The rules of the core classes that the jobs rest on: session, preferences, device id, request body, signatures. */
public class CoreRulesTest extends AppTestBase {

	/** MainActivity opened as ThreadSplashSceen opens it, with no session time stored. */
	private MainActivity openMain() {
		// Null clears the stored stamp (the info_user case below shows null removes a preference),
		// so MainActivity finds no session.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", null);
		MainActivity.isRunning = true;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void session(long ageMillis) {
		// The age is subtracted from now: 99000 gives a stamp 99 s old, and a negative age gives
		// one in the future.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis() - ageMillis));
	}

	@Test
	public void sessionWindowIs100sAndWithoutASessionMainGoesBackToSignIn() {
		MainActivity main = openMain();
		// With no stamp, the freshly set-up MainActivity starts SplashActivity at once.
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		session(99000);
		assertTrue(main.checkTimeSession());
		// A stamp 99 s ahead of the clock also passes, so the check tolerates offsets both ways
		// inside the window.
		session(-99000);
		assertTrue(main.checkTimeSession());
		// 101 s old fails while 99 s passes, which places the window between the two, at the 100 s
		// the test name gives.
		session(101000);
		assertFalse(main.checkTimeSession());
		// A stamp that isn't a number makes the check false rather than throwing.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", "not a time");
		assertFalse(main.checkTimeSession());
		// setTimeSession stores the current time, which then checks as fresh.
		main.setTimeSession();
		assertTrue(main.checkTimeSession());
	}

	@Test
	public void absentPreferenceReadsNullAndNullRemovesIt() {
		MainActivity main = openMain();
		assertNull(SharedPreferencesGlobalUtil.getValue(app(), "info_user"));
		assertNull(main.getInfoUser());
		InfoUser user = new Gson().fromJson("{\"id_user\":\"7\",\"coin\":5}", InfoUser.class);
		main.setInfoUser(user);
		assertEquals("7", main.getInfoUser().getId_user());
		// Null removes the info_user preference instead of storing an empty user, so both reads
		// give null.
		main.setInfoUser(null);
		assertNull(SharedPreferencesGlobalUtil.getValue(app(), "info_user"));
		assertNull(main.getInfoUser());
	}

	@Test
	public void deviceIdSentIsTheStoredOneElseTheDevicesOwn() throws Exception {
		// A stored device id is the one sent; the user that register returns carries it back.
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", "stored-device");
		InfoUser first = network().register(app(), 0, "fbStored", "s@mail.example", "S", "");
		assertEquals("stored-device", first.getDeviceID());
		// With the stored id cleared, registration falls back to DeviceUtil.getDeviceIdOrigin,
		// which must not be null.
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", null);
		assertNull(SharedPreferencesDeviceUtil.getValue(app(), "dv_app_bigcoin"));
		InfoUser second = network().register(app(), 0, "fbOrigin", "o@mail.example", "O", "");
		assertNotNull(DeviceUtil.getDeviceIdOrigin(app()));
		assertEquals(DeviceUtil.getDeviceIdOrigin(app()), second.getDeviceID());
	}

	private static HashMap<String, String> registerFields(String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The values depend only on the name's length, so the same name always gives the same
		// device and fb ids.
		params.put(Constant.KEY_DEVICEID, "dev-" + name.length());
		params.put(Constant.KEY_FB_ID, "fb-" + name.length());
		params.put(Constant.KEY_NAME_FB, name);
		return params;
	}

	@Test
	public void requestBodyRoundTripsThroughTheServerDecoderWithAndWithoutKey() throws Exception {
		// Quotes, &, =, % and non-ASCII letters must come back unchanged through the body
		// encoding.
		String name = "Nguyễn Văn \"Á\" & co = 100%";
		JSONObject plain = new JSONObject(app().getRequest().requestPost(Constant.URL_REGISTER, registerFields(name), null));
		assertEquals(200, plain.getInt("status"));
		assertEquals(name, plain.getString("name_fb"));

		// Gives the package a signature so getKeyHash yields a non-empty key; after this the
		// default server can no longer read bodies, as the 400 below shows.
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3, 4, 5 }) };
		String key = SecurityUtil.getKeyHash(app());
		assertFalse(key.isEmpty());
		RewardsServer keyed = new RewardsServer(0, key);
		keyed.start();
		try {
			HDVRequest request = new HDVRequest(app());
			JSONObject answer = new JSONObject(request.requestPost(keyed.getBaseUrl() + "/api/register_new.php", registerFields(name), null));
			assertEquals(200, answer.getInt("status"));
			assertEquals(name, answer.getString("name_fb"));
			// a server with another key can't read the body
			assertEquals(400, new JSONObject(request.requestPost(Constant.URL_REGISTER, registerFields(name), null)).getInt("status"));

			// api_key signatures as the server checks them, with a non-empty key hash
			InfoUser user = new Gson().fromJson(answer.toString(), InfoUser.class);
			// Built against the default server, then pointed at keyed, so the signature is checked
			// with the non-empty key.
			String url = network().getNotifyDetail(app(), "1", user).replace(server.getBaseUrl(), keyed.getBaseUrl());
			assertTrue(request.requestGet(url, null, null).contains("Welcome to BigCoin"));
			// Prefixing the api_key value with 0 changes the signature, and the server rejects it.
			assertTrue(request.requestGet(url.replace("api_key=", "api_key=0"), null, null).contains("Wrong api_key"));

			// Fixed device and stamp values give both sides the same signature inputs.
			String device = "dev-push", stamp = "1700000000";
			HashMap<String, String> push = new HashMap<String, String>();
			push.put(Constant.KEY_DEVICEID, device);
			push.put(Constant.KEY_TIMESTEMP, stamp);
			push.put(Constant.KEY_TIME_SERVER, "");
			push.put(Constant.KEY_API_KEY, SecurityUtil.clientResponseNotifyGetApiKey(key, device, stamp, ""));
			assertEquals(200, new JSONObject(request.requestPost(keyed.getBaseUrl() + "/api/client_response_push.php", new HashMap<String, String>(push), null)).getInt("status"));
			// The same fields signed with the detail-campaign function get 403 from the push
			// endpoint, so the two functions give different keys for the same inputs.
			push.put(Constant.KEY_API_KEY, SecurityUtil.detailCampaignGetApiKey(key, device, stamp, ""));
			assertEquals(403, new JSONObject(request.requestPost(keyed.getBaseUrl() + "/api/client_response_push.php", push, null)).getInt("status"));
			// Only the accepted push was recorded.
			assertEquals(1, keyed.getPushAcknowledgements().size());
		} finally {
			// Stopped in finally, so a failed assertion doesn't leave the keyed server running.
			keyed.stop();
		}
	}
}

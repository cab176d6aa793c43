/*
 * Calls HDVNetwork's requests directly against the server from AppTestBase, in the order the app's
 * threads make them. Registering is idempotent per Facebook id, and a device that already holds an
 * account is refused another with 403. Login answers 200 for a known id and 404 with a null id
 * otherwise. The country, the control config and getInfoAll store values in preferences and in
 * application state, and a page's like is paid only once, after which the page leaves the list.
 */
package com.rennolix.bigcoin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;

/** HDVNetwork's request families against the server stand-in, as the threads call them. */
public class HDVNetworkTest extends AppTestBase {

	@Test
	public void accountRegistersOncePerFacebookIdAndLoginKnowsOnlyItsUsers() throws Exception {
		InfoUser user = network().register(app(), 3, "fbA", "a@mail.example", "A", "");
		assertEquals(200, user.getCodeError());
		// The coins the registration reports must equal the balance the server holds.
		assertEquals(user.getCoin(), server.getCoin(user.getId_user()));
		// Registering fbA again returns the same account rather than a new one.
		assertEquals(user.getId_user(), network().register(app(), 3, "fbA", "a@mail.example", "A", "").getId_user());
		// the device already holds fbA's account
		InfoUser other = network().register(app(), 3, "fbB", "b@mail.example", "B", "");
		assertEquals(403, other.getCodeError());
		assertFalse(other.getMessageError().isEmpty());

		InfoUser login = network().login(app(), user.getId_user());
		assertEquals(200, login.getCodeError());
		assertEquals(user.getCode_invite(), login.getCode_invite());
		InfoUser unknown = network().login(app(), "424242");
		assertEquals(404, unknown.getCodeError());
		// An unknown id gives a 404 and no user id.
		assertNull(unknown.getId_user());
	}

	@Test
	public void answersSetTheValuesNothingElseWrites() throws Exception {
		// Null beforehand shows that getCountry is what writes the value.
		assertNull(SharedPreferencesGlobalUtil.getValue(app(), "country"));
		network().getCountry(app());
		assertEquals("VN", SharedPreferencesGlobalUtil.getValue(app(), "country"));

		// signIn fetches the control config as ThreadSplashSceen does
		InfoUser user = signIn();
		JSONArray apps = new JSONArray(SharedPreferencesGlobalUtil.getValue(app(), "list_apps_same_bigcoin"));
		assertEquals("com.example.coinsister", apps.getJSONObject(0).getString("scheme"));

		// getInfoAll fills the application's notices and invite and verify texts as side effects,
		// which the next lines read.
		assertEquals(200, network().getInfoAll(app(), user.getId_user(), user.getTime_server()).getCodeError());
		assertEquals(2, app().getListNotify().size());
		assertEquals("Welcome to BigCoin", app().getListNotify().get(0).getTitle());
		assertTrue(app().getMsg_invite().startsWith("Invite a friend"));
		assertTrue(app().getMsg_verify_now().startsWith("Validate your account"));
	}

	@Test
	public void listsPayAPageOnce() throws Exception {
		InfoUser first = signIn();
		ArrayList<FacebookFanpageInfo> pages = network().getListFanpage(app(), first);
		FacebookFanpageInfo page = pages.get(0);
		long before = server.getCoin(first.getId_user());
		assertEquals(200, network().changeCost(app(), first, ActionChangeEnum.like_fanpage, page.getId()).getCodeError());
		// The first like_fanpage request adds exactly page.getCoin() to the balance.
		assertEquals(before + page.getCoin(), server.getCoin(first.getId_user()));
		// A second request for the same page is refused and leaves the balance unchanged.
		assertNotEquals(200, network().changeCost(app(), first, ActionChangeEnum.like_fanpage, page.getId()).getCodeError());
		assertEquals(before + page.getCoin(), server.getCoin(first.getId_user()));
		// The paid page is left out of the next list, one shorter than before.
		assertEquals(pages.size() - 1, network().getListFanpage(app(), first).size());
	}
}

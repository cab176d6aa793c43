/*
 * Checks the Get Coin tab's three lists as the campaign load fills them. The first test checks the
 * rows per page, the badge counts and switching pages by tab or by swipe. The second checks that
 * apps on the join-time black list leave the install list and are reported to the server. An app
 * already opened through this one comes back and leaves the black list. The third checks the
 * dialogs for a refusal by the server and for an unreachable server.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadLoadCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;


/** The Get Coin tab's three campaign lists, as ThreadLoadCampaign fills them from list_campaign. */
public class GetCoinListsTest extends GetCoinTabTestBase {
	@Test
	public void listsFillWithTheirBadgesAndSwitchByTapOrSwipe() throws Exception {
		openTab();
		assertEquals(Arrays.asList("Word Puzzle", "Daily Weather"), rows(0));
		assertEquals(Arrays.asList("Word Puzzle daily"), rows(1));
		assertEquals(Arrays.asList("Share Daily Weather"), rows(2));
		assertEquals("+500 " + main.getString(R.string.coin), text(row(0, 0), R.id.getcoin_item_list_txt_coin));
		// Each badge counts its page's rows: two install, one daily and one share.
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_new_app));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_daily_app));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_share_app));
		assertEquals(View.GONE, pageView(0).findViewById(R.id.getcoin_txt_not_data).getVisibility());

		ViewPager pager = (ViewPager) view(R.id.getcoin_tab_viewpager);
		// Tapping a tab header moves the pager, and setCurrentItem moves the selected header, so
		// both directions stay in step.
		view(R.id.getcoin_tab_open_daily).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(view(R.id.getcoin_tab_open_daily).isSelected());
		assertFalse(view(R.id.getcoin_tab_app_install).isSelected());
		pager.setCurrentItem(2);
		assertTrue(view(R.id.getcoin_tab_share_app).isSelected());
		assertFalse(view(R.id.getcoin_tab_open_daily).isSelected());
	}

	@Test
	public void blackListedAppsLeaveTheInstallListAndAreReportedUnlessOpenedAlready() throws Exception {
		// The apps the device held when the user joined, as ThreadSplashSceen stores them.
		AppPackageManager.setListAppBlackList(app(), new ArrayList<String>(Arrays.asList(PUZZLE, WEATHER)));
		final InfoUser user = openTab();
		// With both installed apps black-listed, the install page has no rows and shows its empty
		// text, and its badge is hidden.
		assertEquals(0, list(0).getAdapter().getCount());
		assertEquals(View.VISIBLE, pageView(0).findViewById(R.id.getcoin_txt_not_data).getVisibility());
		assertEquals(View.GONE, view(R.id.getcoin_tab_notify_new_app_layout).getVisibility());
		// The black list touches only the install list; the daily campaign still shows.
		assertEquals(Arrays.asList("Word Puzzle daily"), rows(1));
		// The reports go out in the background and in no fixed order, so they are compared as
		// sets.
		waitFor("the reports", () -> new HashSet<String>(server.getBlackListLog(user.getId_user()))
				.equals(new HashSet<String>(Arrays.asList(PUZZLE, WEATHER))));

		// Once the user opened Daily Weather through the app, its campaign is waiting: it stays.
		assertEquals(200, network().logOpenApp(app(), user.getId_user(), user.getTime_server(), "102", 0).getCodeError());
		view(R.id.main_barbottom_btn_getcoin).performClick();
		awaitEnd(ThreadLoadCampaign.class);
		// loaded, but the shown list changes only on the UI thread
		assertEquals(0, list(0).getAdapter().getCount());
		idle();
		// After the UI thread ran, the waiting campaign is back and its package has left the black
		// list, while the puzzle app stays on it.
		assertEquals(Arrays.asList("Daily Weather"), rows(0));
		assertFalse(AppPackageManager.isAppBlackList(app(), WEATHER));
		assertTrue(AppPackageManager.isAppBlackList(app(), PUZZLE));
	}

	@Test
	public void aRefusalShowsTheServersMessageAndAFailureTheNetworkDialog() throws Exception {
		openTab();
		// After the reset the server no longer knows the user, so the next load is refused with
		// the server's own message.
		server.reset();
		reload();
		assertEquals("Unknown user", waitForDialog());
		pressOk();

		// With no server at all, the load fails and the app shows its generic network error.
		whileServerDown(new Runnable() {
			public void run() {
				reload();
				assertEquals(main.getString(R.string.error_network), waitForDialog());
			}
		});
	}
}

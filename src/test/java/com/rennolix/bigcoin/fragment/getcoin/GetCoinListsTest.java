package com.rennolix.bigcoin.fragment.getcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadLoadCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.RewardsServer;

/** The Get Coin tab's three campaign lists, as ThreadLoadCampaign fills them from list_campaign. */
public class GetCoinListsTest extends AppTestBase {
	private static final String PUZZLE = "com.example.wordpuzzle";
	private static final String WEATHER = "com.example.weather";
	private MainActivity main;
	private GetCoinTabFragment tab;

	/** Opens the Get Coin tab for a new user and waits for its lists. */
	private InfoUser openTab() throws Exception {
		InfoUser user = signIn();
		main = startMain();
		tab = (GetCoinTabFragment) main.getCurrentFragment();
		reload();
		return user;
	}

	/**
	 * A tap on the Get Coin tab button loads the lists again; waits until that load has ended. (The
	 * first load, started with the tab, fills nothing when it ends before the pager made its pages,
	 * which a slow test machine can bring about.)
	 */
	private void reload() {
		waitFor("the first load", () -> !loading());
		main.findViewById(R.id.main_barbottom_btn_getcoin).performClick();
		waitFor("the load", () -> !loading());
		idle();
	}

	private static boolean loading() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ThreadLoadCampaign && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private ListView list(int page) {
		return (ListView) pageView(page).findViewById(R.id.getcoin_listview);
	}

	/** The titles the rows show. */
	private List<String> rows(int page) {
		ListView list = list(page);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.getcoin_item_list_txt_name));
		}
		return titles;
	}

	private View pageView(int page) {
		return page == 0 ? tab.getFragmentGetCoinInstall().getView()
				: page == 1 ? tab.getFragmentGetCoinOpen().getView() : tab.getFragmentGetCoinShare().getView();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	@Test
	public void listsFillWithTheirBadgesAndSwitchByTapOrSwipe() throws Exception {
		openTab();
		assertEquals(Arrays.asList("Word Puzzle", "Daily Weather"), rows(0));
		assertEquals(Arrays.asList("Word Puzzle daily"), rows(1));
		assertEquals(Arrays.asList("Share Daily Weather"), rows(2));
		assertEquals("+500 " + main.getString(R.string.coin), text(list(0).getAdapter().getView(0, null, list(0)), R.id.getcoin_item_list_txt_coin));
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_new_app));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_daily_app));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_share_app));
		assertEquals(View.GONE, pageView(0).findViewById(R.id.getcoin_txt_not_data).getVisibility());

		ViewPager pager = (ViewPager) view(R.id.getcoin_tab_viewpager);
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
		assertEquals(0, list(0).getAdapter().getCount());
		assertEquals(View.VISIBLE, pageView(0).findViewById(R.id.getcoin_txt_not_data).getVisibility());
		assertEquals(View.GONE, view(R.id.getcoin_tab_notify_new_app_layout).getVisibility());
		assertEquals(Arrays.asList("Word Puzzle daily"), rows(1));
		waitFor("the reports", () -> new HashSet<String>(server.getBlackListLog(user.getId_user()))
				.equals(new HashSet<String>(Arrays.asList(PUZZLE, WEATHER))));

		// Once the user opened Daily Weather through the app, its campaign is waiting: it stays.
		assertEquals(200, network().logOpenApp(app(), user.getId_user(), user.getTime_server(), "102", 0).getCodeError());
		reload();
		assertEquals(Arrays.asList("Daily Weather"), rows(0));
		assertFalse(AppPackageManager.isAppBlackList(app(), WEATHER));
		assertTrue(AppPackageManager.isAppBlackList(app(), PUZZLE));
	}

	@Test
	public void aRefusalShowsTheServersMessageAndAFailureTheNetworkDialog() throws Exception {
		openTab();
		server.reset();
		reload();
		assertEquals("Unknown user", waitForDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		int port = server.getPort();
		server.stop();
		try {
			reload();
			assertEquals(main.getString(R.string.error_network), waitForDialog());
		} finally {
			server = new RewardsServer(port, "");
			server.start();
		}
	}
}

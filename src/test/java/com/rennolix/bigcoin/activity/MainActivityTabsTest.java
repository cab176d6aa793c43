/*
 * Checks MainActivity's tabbed shell for a signed-in account. It covers which fragment container
 * each bottom tab shows, when the convert-award and history tabs appear, the header title and coin
 * count, and the session-age cutoff. It also covers back navigation, the startup server loads and
 * the update prompts. Tests reach MainActivity through startMain and read its state through views,
 * the fragment manager and stored preferences, polling with waitFor where a worker thread posts
 * results back to the main looper.
 */
package com.rennolix.bigcoin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.garberia.app.bigcoin.R;
import com.google.gson.Gson;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class MainActivityTabsTest extends AppTestBase {

	/**
	 * TABS[i] and CONTAINERS[i] belong together: pressing tab i should show container i.
	 */
	private static final int[] TABS = { R.id.main_barbottom_btn_getcoin, R.id.main_barbottom_btn_reward,
			R.id.main_barbottom_btn_convert_award, R.id.main_barbottom_btn_history, R.id.main_barbottom_btn_more };
	private static final int[] CONTAINERS = { R.id.main_getcoin_fragment, R.id.main_reward_fragment,
			R.id.main_convertaward_fragment, R.id.main_history_fragment, R.id.main_more_fragment };

	private static Fragment rootOf(MainActivity main, int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	private static int shownContainer(MainActivity main) {
		// Stays -1 when no container is visible; the assert inside fails the test if two are
		// visible.
		int shown = -1;
		for (int i = 0; i < CONTAINERS.length; i++) {
			if (main.findViewById(CONTAINERS[i]).getVisibility() == View.VISIBLE) {
				assertEquals("one container shows", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	@Test
	public void eachTabShowsItsContainerAndMakesItsRootOnce() throws Exception {
		signIn();
		MainActivity main = startMain();
		// Get Coin, index 0, shows first.
		assertEquals(0, shownContainer(main));
		List<Fragment> roots = new ArrayList<Fragment>();
		for (int i = 0; i < TABS.length; i++) {
			main.findViewById(TABS[i]).performClick();
			idle();
			assertEquals(i, shownContainer(main));
			assertTrue(main.findViewById(TABS[i]).isSelected());
			roots.add(rootOf(main, CONTAINERS[i]));
			// Each tab's root fragment must exist once that tab has been shown.
			assertNotNull(roots.get(i));
		}
		assertTrue(roots.get(1) instanceof DailyRewardFragment);
		// another tab's stack, asked for from the More tab
		assertSame(roots.get(1), main.getStackFragment(MainActivity.INDEX_REWARD).get(0));
		main.findViewById(TABS[1]).performClick();
		idle();
		assertFalse(main.findViewById(TABS[4]).isSelected());
		// Returning to a tab reuses its existing root fragment instead of making a new one; the
		// More tab loses its selection.
		assertSame(roots.get(1), rootOf(main, CONTAINERS[1]));
		assertEquals(main.getString(R.string.tab_barbottom_reward), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
	}

	@Test
	public void convertAwardAndHistoryShowOnlyWhenPublished() throws Exception {
		signIn();
		HDVAppAdsConfig config = app().getHDVAppAdsConfig();
		// no config yet: the activity starts all the same
		app().setHDVAppAdsConfig(null);
		MainActivity main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.main_barbottom_btn_convert_award).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_barbottom_btn_history).getVisibility());
		main.finish();
		app().setHDVAppAdsConfig(config);
		// setPublish(0) keeps the convert-award and history tabs hidden, and setPublish(1) below
		// shows them.
		app().getHDVAppAdsConfig().setPublish(0);
		main = startMain();
		assertEquals(View.GONE, main.findViewById(R.id.main_barbottom_btn_convert_award).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_barbottom_btn_history).getVisibility());
		main.finish();
		app().getHDVAppAdsConfig().setPublish(1);
		main = startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_barbottom_btn_convert_award).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_barbottom_btn_history).getVisibility());
	}

	@Test
	public void headerShowsTitleAndCoins() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		assertEquals(main.getString(R.string.tab_barbottom_getcoin), text(root, R.id.main_layout_top_txt_title));
		// At startup the coin count is padded with three spaces on each side. After setCoin it is
		// grouped in thousands, so 1234567 becomes "1,234,567".
		assertEquals("   " + user.getCoin() + "   ", text(root, R.id.main_layout_top_txt_coin));
		main.setCoin(1234567);
		assertEquals("1,234,567", text(root, R.id.main_layout_top_txt_coin));
	}

	@Test
	public void sessionOlderThanTheWindowGoesBackToSplash() throws Exception {
		signIn();
		// A session 90 s old still opens and one 101 s old goes to the splash, so the cutoff lies
		// between the two.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis() - 90000));
		assertFalse(startMain().isFinishing());
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis() - 101000));
		MainActivity main = startMain();
		assertTrue(main.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The activity also clears isRunning when it sends the user back to the splash.
		assertFalse(MainActivity.isRunning);
	}

	/** Presses Back (the header's button) until the tab's stack is down to its root: presses within 900 ms of a change are dropped. */
	private static void backToRoot(final MainActivity main) {
		waitFor("the pop", new Callable<Boolean>() {
			public Boolean call() {
				// Presses repeat on every poll until the current tab's stack has size 1, which
				// ends the wait.
				main.clickBackFragment(null);
				return main.getStackFragment(MainActivity.INDEX_CURRENT).size() == 1;
			}
		});
	}

	@Test
	public void pushedScreenShowsBackWhichPopsAndOnTheRootBackAsksForASecondPress() throws Exception {
		signIn();
		MainActivity main = startMain();
		View back = main.findViewById(R.id.main_layout_top_btn_back);
		View like = main.findViewById(R.id.main_layout_top_btn_like);
		Fragment root = rootOf(main, R.id.main_getcoin_fragment);
		// Pushing any fragment on the current tab replaces the header's like button with a back
		// button.
		main.nextFragment(new BaseFragment());
		idle();
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, like.getVisibility());
		backToRoot(main);
		idle();
		assertSame(root, rootOf(main, R.id.main_getcoin_fragment));
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, like.getVisibility());
		assertFalse(main.isFinishing());

		// On a tab's root, the first back press only shows a toast and the second one finishes the
		// activity.
		main.onBackPressed();
		assertEquals("Ấn Back 1 lần nữa để thoát.", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void likeOpensTheFacebookPage() throws Exception {
		signIn();
		MainActivity main = startMain();
		main.findViewById(R.id.main_layout_top_btn_like).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("fb://page/"));
	}

	@Test
	public void startupLoadsReachTheServerAndShowTheirResults() throws Exception {
		// one bonus check runs at a time (a static guard): let an earlier test's check end first
		final Field running = ThreadCheckAllBonus.class.getDeclaredField("threadCheckAllBonus");
		running.setAccessible(true);
		waitFor("no bonus check running", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return running.get(null) == null;
			}
		});
		final InfoUser user = signIn();
		// a notification seen earlier that the server no longer lists
		SharedPreferencesGlobalUtil.setValue(app(), "notification_id", "999,");
		final MainActivity main = startMain();
		waitFor("info_all, its notifications and the reward badge", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for all the startup loads together: info_bonus stored, both badges
				// visible, the app views loaded and the extra info sent.
				return SharedPreferencesGlobalUtil.getValue(app(), "info_bonus") != null
						&& main.findViewById(R.id.main_barbottom_view_notify).getVisibility() == View.VISIBLE
						&& main.findViewById(R.id.main_barbottom_view_notify_reward).getVisibility() == View.VISIBLE
						&& app().getListAppView().size() > 0
						&& "true".equals(SharedPreferencesGlobalUtil.getValue(app(), "extra_info_send_bigcoin"));
			}
		});
		// The stored info_bonus must equal the server's info_all response serialized by Gson, so
		// the app stores it unchanged.
		assertEquals(new Gson().toJson(network().getInfoAll(app(), user.getId_user(), user.getTime_server())),
				SharedPreferencesGlobalUtil.getValue(app(), "info_bonus"));
		// The notification badge shows how many notifications the application holds.
		assertEquals(String.valueOf(app().getListNotify().size()), text(main.getWindow().getDecorView(), R.id.main_barbottom_txt_notify));
		assertTrue(Integer.parseInt(text(main.getWindow().getDecorView(), R.id.main_barbottom_txt_notify_reward)) > 0);
		assertEquals(new JSONObject(network().getAppViewInfo(app(), user)).getJSONArray("list_view_apps").length(),
				app().getListAppView().size());
		// sent once: the server no longer asks for it
		assertEquals(0, network().login(app(), user.getId_user()).getRequire_extra_info_user());
	}

	// ---- update prompts ----

	/** Runs the step and waits for the update check it started (onStart's) to end. */
	private static void runAndJoin(Runnable step) throws InterruptedException {
		// The step runs first so the update-check thread exists when joinUpdateCheck looks for it.
		step.run();
		joinUpdateCheck();
	}

	private static List<Dialog> updatePopups() {
		List<Dialog> popups = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// An update popup is recognized by its title view; any other shown dialog is skipped.
			if (d.findViewById(R.id.popup_update_app_txt_title) != null) {
				popups.add(d);
			}
		}
		return popups;
	}

	private static Dialog waitForPopup(final int count) {
		waitFor("update popup " + count, new Callable<Boolean>() {
			public Boolean call() {
				return updatePopups().size() == count;
			}
		});
		// count starts at 1, so this returns the count-th update popup shown.
		return updatePopups().get(count - 1);
	}

	private static HDVAppAdsConfig.AdsUpdate update(int status, String type, String url) {
		// Changes the live config object in place, so it must be called before startMain for the
		// activity to see the values.
		HDVAppAdsConfig.AdsUpdate update = app().getHDVAppAdsConfig().getUpdate();
		update.setStatus(status);
		update.setType(type);
		update.setUrl(url);
		return update;
	}

	@Test
	public void newVersionPromptShowsAtMostThreeTimes() throws Exception {
		signIn();
		// A last_version of "2.0" makes startup show the new-version prompt, as waitForPopup(1)
		// checks.
		app().getHDVAppAdsConfig().getInfo_apps().setLast_version("2.0");
		final MainActivity main = startMain();
		Dialog popup = waitForPopup(1);
		assertEquals(main.getString(R.string.ads_upgrade_my_app_title), text(popup.getWindow().getDecorView(), R.id.popup_update_app_txt_title));
		main.findViewById(R.id.main_barbottom_btn_more).performClick();
		Runnable start = new Runnable() {
			public void run() {
				// Calls onStart again on the same activity; each call runs another update check.
				new Instrumentation().callActivityOnStart(main);
			}
		};
		runAndJoin(start);
		runAndJoin(start);
		// The startup plus two more starts give three prompts, and a fourth start adds none.
		assertEquals(3, updatePopups().size());
		runAndJoin(start);
		assertEquals(3, updatePopups().size());
	}

	@Test
	public void promotedAppPromptOpensTheStore() throws Exception {
		signIn();
		// Status 2 with type "ch_play" and a market URL produces the promoted-app prompt, whose
		// title comes from the update and not from resources.
		HDVAppAdsConfig.AdsUpdate update = update(2, "ch_play", "market://details?id=com.example.promoted");
		update.setPackagename("com.example.promoted");
		update.setTitle("Ứng dụng mới");
		MainActivity main = startMain();
		Dialog popup = waitForPopup(1);
		assertEquals("Ứng dụng mới", text(popup.getWindow().getDecorView(), R.id.popup_update_app_txt_title));
		// There is no close button, so the only way out of this prompt is OK.
		assertEquals(View.GONE, popup.findViewById(R.id.popup_update_app_btn_close).getVisibility());
		popup.findViewById(R.id.popup_update_app_btn_ok).performClick();
		assertFalse(popup.isShowing());
		// OK dismisses the popup and opens the update's URL.
		assertEquals("market://details?id=com.example.promoted", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateOfTypeFileDownloadsWithProgressThenInstalls() throws Exception {
		signIn();
		// Type "file" with a URL on the test's server makes OK download the APK from there.
		update(0, "file", server.getBaseUrl() + "/download/BigCoin_New.apk");
		app().getHDVAppAdsConfig().getInfo_apps().setLast_version("2.0");
		final MainActivity main = startMain();
		waitForPopup(1).findViewById(R.id.popup_update_app_btn_ok).performClick();
		// Right after OK, the latest dialog is the download's progress dialog.
		final Dialog progress = ShadowDialog.getLatestDialog();
		final ProgressBar bar = (ProgressBar) progress.findViewById(R.id.popup_update_app_progress_progressbar);
		waitFor("the download", new Callable<Boolean>() {
			public Boolean call() {
				// The install intent starting marks the end of the download.
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		assertFalse(progress.isShowing());
		// The bar ends at 1000 once the file is complete.
		assertEquals(1000, bar.getProgress());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file exists at the intent's path and is not empty.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		// in the app's own folder, where no other app can swap it
		assertTrue(install.getData().getPath().startsWith(main.getExternalFilesDir(null).getPath()));
	}
}

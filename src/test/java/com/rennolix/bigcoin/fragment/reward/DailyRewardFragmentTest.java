/*
 * Drives MainActivity's Reward tab in Robolectric and provides static helpers that the other
 * reward tests import. openRow builds on openRewardTab, which builds on tapRewardTab, so every row
 * tap first waits for the stored texts, the app list and any running bonus check. The helpers read
 * row titles and badges straight from the adapter, and they find interstitial ads as shown dialogs
 * that hold PlainAdScreen.ID_AD. The single test checks that the rows appear in a fixed order with
 * badges equal to the server's bonus counts, and that tapping the tab again refreshes a badge
 * after a spin is used directly over the network.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.ads.PlainAdScreen;

public class DailyRewardFragmentTest extends AppTestBase {

	/** Taps the Reward tab once MainActivity has stored the info_bonus texts and the apps to view, and returns the reward list. */
	static ListView openRewardTab(MainActivity main) {
		// The rows and their badges are built from the info_bonus texts and the app list, so the
		// tap waits until both exist.
		waitFor("info_bonus and the apps to view", () -> SharedPreferencesGlobalUtil.getValue(app(), "info_bonus") != null
				&& !app().getListAppView().isEmpty());
		return tapRewardTab(main);
	}

	/** Taps the Reward tab once no bonus check runs (a check started meanwhile is skipped). */
	static ListView tapRewardTab(MainActivity main) {
		// Waiting first means the check that this tap starts is the one whose result the caller
		// sees.
		waitFor("the running bonus check", () -> !running(ThreadCheckAllBonus.class));
		main.findViewById(R.id.main_barbottom_btn_reward).performClick();
		idle();
		return (ListView) main.findViewById(R.id.list_daily_reward);
	}

	/** Taps the row with this title (again while a recent tap holds taps off) and returns the screen it opened. */
	static View openRow(MainActivity main, int title) {
		ListView list = openRewardTab(main);
		// Rows are found by their displayed title, not by a fixed index, so the lookup follows the
		// list's sort order.
		int position = titles(list).indexOf(main.getString(title));
		// The current fragment is captured before tapping so that the wait can tell when a new
		// screen has replaced it.
		BaseFragment rewards = main.getCurrentFragment();
		waitFor("the row's screen", () -> {
			// The click is repeated on every poll because a tap made too soon after an earlier one
			// is ignored, and the loop ends once another fragment is current.
			list.performItemClick(null, position, position);
			return main.getCurrentFragment() != rewards;
		});
		idle();
		return main.getCurrentFragment().getView();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Each row is inflated fresh with a null convertView, so rows that are off screen are
		// included and the text comes from the adapter's data.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.title));
		}
		return titles;
	}

	/** The row's badge, "" when hidden. */
	static String badge(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return row.findViewById(R.id.ll_notify).getVisibility() == View.VISIBLE ? text(row, R.id.txt_notify) : "";
	}

	/** Closes the message dialog on screen, so that waitForDialog waits for the next one. */
	static void closeDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
		idle();
	}

	/** Waits for the interstitial's plain ad screen. */
	static Dialog waitForAd() {
		final Dialog[] ad = new Dialog[1];
		waitFor("the ad", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// The array lets the lambda assign a result. The last showing dialog that holds
				// the ad view wins, and an earlier match is kept when none is showing on this
				// poll.
				ad[0] = dialog.isShowing() && dialog.findViewById(PlainAdScreen.ID_AD) != null ? dialog : ad[0];
			}
			return ad[0] != null;
		});
		return ad[0];
	}

	/** How many ads have been shown. */
	static int adsShown() {
		int ads = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every dialog ever shown is counted, including dismissed ones, so the number grows
			// over the whole test.
			ads += dialog.findViewById(PlainAdScreen.ID_AD) != null ? 1 : 0;
		}
		return ads;
	}

	static String coinLabel(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_coin).trim();
	}

	@Test
	public void listShowsTheRowsTheConfigTurnsOnSortedWithTheirBadgesAlsoOnTappingTheTab() throws Exception {
		InfoUser user = signIn();
		// With share turned off in the config, the expected list below has seven titles and no
		// share row.
		app().getHDVAppAdsConfig().getConfig().setShow_share_facebook(0);
		MainActivity main = startMain();
		ListView list = openRewardTab(main);
		List<String> expected = new ArrayList<String>();
		for (int title : new int[] { R.string.campaign_click_ads, R.string.campaign_view_app, R.string.campaign_view_popup,
				R.string.campaign_view_ads, R.string.campaign_rotate, R.string.campaign_like, R.string.campaign_subscribe_youtube }) {
			expected.add(main.getString(title));
		}
		assertEquals(expected, titles(list));
		waitFor("the badges", () -> !badge(list, 0).isEmpty());
		// The expected badges come from the same bonus call the app makes, so the test follows
		// whatever the server reports rather than fixed numbers.
		CheckAllBonus bonus = network().checkAllBonus(app(), user.getId_user(), String.valueOf(user.getTime_server()));
		// the watch-ads badge counts the video sources with an ad ready: AdColony and Pokkt
		int[] counts = { bonus.getClick_ads(), bonus.getView_apps(), bonus.getView_popup(), 2, bonus.getRotate(), bonus.getPage(),
				bonus.getSubscribe() };
		for (int i = 0; i < counts.length; i++) {
			// The row title is the assertion message, so a failure names the row.
			assertEquals(expected.get(i), String.valueOf(counts[i]), badge(list, i));
		}

		// a spin used elsewhere shows once the tab is tapped again
		network().checkRotate(app(), user.getId_user(), String.valueOf(user.getTime_server()));
		tapRewardTab(main);
		// Index 4 is the rotate row in the expected order, and the refresh is asynchronous, so the
		// test polls until the count is one lower.
		waitFor("the rotate badge to drop", () -> badge(list, 4).equals(String.valueOf(bonus.getRotate() - 1)));
	}
}

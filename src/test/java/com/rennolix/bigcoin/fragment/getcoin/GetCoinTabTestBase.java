/*
 * Shared setup for the Get Coin tests: a new user signed in, MainActivity started and the Get Coin
 * tab loaded. openTab sets main and tab, and every other helper reads them, so it must run first.
 * The helpers find a page's list and its rows, open a row's detail, and tap detail buttons spaced
 * past the detail's one-tap-a-second limit. They also install a campaign's app with a launcher
 * screen and read and close the next dialog.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadLoadCampaign;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Get Coin tab opened for a new user, with its three pages (0 install, 1 daily, 2 share). */
public abstract class GetCoinTabTestBase extends AppTestBase {
	/**
	 * Packages of the campaign apps the tests install and black-list.
	 */
	protected static final String PUZZLE = "com.example.wordpuzzle";
	protected static final String WEATHER = "com.example.weather";
	protected MainActivity main;
	protected GetCoinTabFragment tab;
	/**
	 * When the last detail tap happened; it starts at zero, so the first tap does not wait.
	 */
	private long lastTap;

	protected InfoUser openTab() throws Exception {
		InfoUser user = signIn();
		main = startMain();
		// The tab shown once MainActivity starts is the Get Coin tab, which the cast relies on.
		tab = (GetCoinTabFragment) main.getCurrentFragment();
		reload();
		return user;
	}

	/**
	 * A tap on the Get Coin tab button loads the lists again; waits until that load has ended. (The
	 * first load, started with the tab, fills nothing when it ends before the pager made its pages,
	 * which a slow test machine can bring about.)
	 */
	protected void reload() {
		// Waiting out a load already running makes sure the click starts a new one, not one that
		// is about to end.
		waitFor("a load under way", () -> !running(ThreadLoadCampaign.class));
		main.findViewById(R.id.main_barbottom_btn_getcoin).performClick();
		waitFor("the load", () -> !running(ThreadLoadCampaign.class));
		// idle runs what the ended load posted to the UI thread, so the lists hold its result.
		idle();
	}

	/** The campaign's app installed on the device, with its launcher screen. */
	protected static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
		// Without a launcher activity and its MAIN/LAUNCHER filter, the package manager finds no
		// launch intent and the app counts as not openable.
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** The message of the dialog that shows next, closed with its button. */
	protected static String answer() {
		String message = waitForDialog();
		pressOk();
		return message;
	}

	protected View pageView(int page) {
		// Any page other than 0 or 1 falls to the share page.
		return page == 0 ? tab.getFragmentGetCoinInstall().getView()
				: page == 1 ? tab.getFragmentGetCoinOpen().getView() : tab.getFragmentGetCoinShare().getView();
	}

	protected ListView list(int page) {
		return (ListView) pageView(page).findViewById(R.id.getcoin_listview);
	}

	/** The row as the list's adapter draws it. */
	protected View row(int page, int position) {
		// The row is drawn fresh with no view to recycle, so it shows the adapter's current item.
		return list(page).getAdapter().getView(position, null, list(page));
	}

	/** The titles the rows show. */
	protected List<String> rows(int page) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
			titles.add(text(row(page, i), R.id.getcoin_item_list_txt_name));
		}
		return titles;
	}

	protected View view(int id) {
		return main.findViewById(id);
	}

	/** Taps a row and returns the campaign detail it opened. */
	protected View openDetail(int page, int position) {
		list(page).performItemClick(row(page, position), position, position);
		idle();
		// The detail shows its campaign 550 ms after it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return tab.getFragmentDetail().getView();
	}

	/** Taps a detail button; the detail takes one tap a second, so a tap waits out the one before. */
	protected void tap(int id) {
		// 1100 ms rather than exactly one second, so a tap never lands on the limit's edge.
		waitFor("the detail to take taps again", () -> System.currentTimeMillis() - lastTap > 1100);
		view(id).performClick();
		lastTap = System.currentTimeMillis();
		idle();
	}
}

/*
 * Drives the campaign detail opened from a Get Coin row. The shared base opens the tab, rows and
 * buttons; tap spaces the taps out, and started and answer read what each tap led to. The tests
 * check the detail's page and labels, the store and app intents, the reward claim measured against
 * the server's clock, and the share and copy-link buttons. History is used to see when the app
 * logs an open and when it pays, and the top label to see the new balance.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;

/** The campaign detail a row opens: its page, Install, Open, Get reward, Share and Copy link. */
public class GetCoinDetailTest extends GetCoinTabTestBase {

	/** Waits for the activity the app starts next. */
	private Intent started() {
		// A one-element array lets the lambda keep the intent it found, since waitFor only returns
		// through the condition.
		final Intent[] next = new Intent[1];
		waitFor("an activity started", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A page of History (0 rewards, 1 pending), once it loaded. */
	private ListView historyList(int page) {
		// The pager adds its pages lazily, so the page's index must exist before it can be
		// fetched.
		waitFor("History", () -> ((ViewGroup) view(R.id.history_viewpager)).getChildCount() > page);
		final View view = ((ViewGroup) view(R.id.history_viewpager)).getChildAt(page);
		// The progress bar goes away only when the page's load has ended, so the list is final.
		waitFor("its list", () -> view.findViewById(R.id.history_list_progressbar).getVisibility() == View.GONE);
		return (ListView) view.findViewById(R.id.history_list_listview);
	}

	private String coins() {
		return text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_coin).trim();
	}

	@Test
	public void installDetailShowsItsSignedPageInstallOpensTheStoreAndOpenNeedsTheApp() throws Exception {
		openTab();
		View detail = openDetail(0, 0);
		assertEquals("Word Puzzle", text(detail, R.id.getcoin_item_detail_txt_name));
		assertEquals("+500 " + main.getString(R.string.coin), text(detail, R.id.getcoin_item_detail_txt_coin));
		assertEquals(main.getString(R.string.getcoin_detail_install_action), text(detail, R.id.getcoin_item_detail_txt_info_action));
		String url = shadowOf((WebView) detail.findViewById(R.id.getcoin_item_detail_webview)).getLastLoadedUrl();
		// The detail page loads from the campaign URL with its query, which the test fetches
		// itself.
		assertTrue(url, url.startsWith(Constant.URL_DETAIL_CAMPAIGN + "?"));
		try (InputStream in = new URL(url).openStream()) {
			// The server refuses a page whose api_key does not match.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("+500 coins"));
		}

		tap(R.id.getcoin_item_detail_btn_installapp);
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PUZZLE, store.getDataString());
		// The install tap is recorded locally, so the app can later tell the app was installed
		// through it.
		assertTrue(AppPackageManager.isAppClickInstall(app(), PUZZLE));

		tap(R.id.getcoin_item_detail_btn_openapp);
		// Open needs the app installed; it was not installed here, so the detail says so.
		assertEquals(main.getString(R.string.getcoin_detail_app_not_install), answer());
	}

	@Test
	public void installClaimIsRefusedBeforeTheAppWasUsedLongEnoughAndPaidAfter() throws Exception {
		InfoUser user = openTab();
		// History, once built, reloads on its next visit only when it was marked changed.
		view(R.id.main_barbottom_btn_history).performClick();
		final ListView history = historyList(0);
		reload();
		installApp(PUZZLE);
		openDetail(0, 0);
		tap(R.id.getcoin_item_detail_btn_openapp);
		assertEquals(PUZZLE, started().getComponent().getPackageName());
		// The open was logged (History lists it as pending) and marked History changed.
		view(R.id.main_barbottom_btn_history).performClick();
		// Page 1 of History holds the pending opens, and a single open leaves exactly one entry.
		final ListView pending = historyList(1);
		waitFor("the open in History", () -> pending.getAdapter().getCount() == 1);
		reload();

		tap(R.id.getcoin_item_detail_btn_getreward);
		// Claiming right after the open is refused, so the balance stays at the new user's 100 and
		// the install list keeps both apps.
		assertTrue(answer().startsWith("Keep the app open"));
		assertEquals(100, server.getCoin(user.getId_user()));
		assertEquals(Arrays.asList("Word Puzzle", "Daily Weather"), rows(0));

		// Moving the server's clock 60 seconds on counts as time spent in the app, so the same
		// claim now pays 500 (100 + 500 = 600).
		server.advanceTime(60);
		tap(R.id.getcoin_item_detail_btn_getreward);
		assertEquals("You got 500 coins", answer());
		assertEquals(600, server.getCoin(user.getId_user()));
		waitFor("the coins", () -> coins().equals("600"));
		main.onBackPressed();
		idle();
		// Back on the list, the paid app has gone and the install badge has dropped from 2 to 1.
		assertEquals(Arrays.asList("Daily Weather"), rows(0));
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.getcoin_tab_txt_notify_new_app));
		// The rewards page of History is not reloaded until History is visited again, which the
		// marked change makes happen.
		assertEquals(0, history.getAdapter().getCount());
		view(R.id.main_barbottom_btn_history).performClick();
		waitFor("the paid app in History", () -> history.getAdapter().getCount() == 1);
	}

	@Test
	public void dailyOpenIsPaidOnceTheAppWasOpenLongEnough() throws Exception {
		InfoUser user = openTab();
		installApp(PUZZLE);
		View detail = openDetail(1, 0);
		assertEquals(main.getString(R.string.getcoin_detail_daily_action), text(detail, R.id.getcoin_item_detail_txt_info_action));
		assertEquals(main.getString(R.string.getcoin_detail_openapp), text(detail, R.id.getcoin_item_detail_btn_openapp));
		// The daily detail labels its button as opening the app, and the open is what starts the
		// timing.
		tap(R.id.getcoin_item_detail_btn_openapp);
		assertEquals(PUZZLE, started().getComponent().getPackageName());

		// Thirty seconds is enough here for the daily open, which pays 50 (100 + 50 = 150).
		server.advanceTime(30);
		tap(R.id.getcoin_item_detail_btn_getreward);
		assertEquals("You got 50 coins", answer());
		assertEquals(150, server.getCoin(user.getId_user()));
		waitFor("the coins", () -> coins().equals("150"));
	}

	@Test
	public void shareOpensTheStoreAndCopyLinkCopiesIt() throws Exception {
		openTab();
		View detail = openDetail(2, 0);
		// The share campaign shows the share buttons in place of the install and open buttons.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.getcoin_item_detail_layout_button_share).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.getcoin_item_detail_layout_button_app).getVisibility());
		String link = "https://play.google.com/store/apps/details?id=" + WEATHER;

		tap(R.id.getcoin_item_detail_btn_shareapp);
		// Share and Copy link carry the same public store link for the shared app.
		assertEquals(link, started().getDataString());
		tap(R.id.getcoin_item_detail_btn_copylink);
		assertEquals(main.getString(R.string.getcoin_detail_copylink_finish), answer());
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}

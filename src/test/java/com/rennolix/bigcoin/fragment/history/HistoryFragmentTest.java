/*
 * Robolectric tests for the history screen, a three-page pager holding the reward list, the
 * pending-install list and the card-exchange list. The helpers find a page by where the pager laid
 * it out and poll until its list holds a given number of rows, with the no-data text shown only
 * when the list is empty. They treat a page as loading while any of the three history threads is
 * alive. The first test seeds install events through network() before opening the screen. The
 * second converts coins to a card and checks that the history reloads once, only after that
 * exchange, and that tapping a card row copies a top-up string.
 */
package com.rennolix.bigcoin.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragmentTest;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardResultFragment;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryMoneyExchange;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryPendingInstall;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryRewardInstall;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryFragmentTest extends AppTestBase {

	/** The pager's page at this position, found where the pager laid it out. */
	static View page(ViewPager pager, int position) {
		// Child order need not follow page order, so the page is matched by its left edge: page 2
		// of a pager 1080 px wide sits at left 2160.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// Returned when no child sits at that offset, for example a page the pager has not created
		// yet.
		return null;
	}

	/** Waits until the page shows its list (rows given, laid out) or, for none, also its no-data text. */
	static ListView waitForPage(final ViewPager pager, final int position, final int rows) {
		waitFor("page " + position + " with " + rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				View page = page(pager, position);
				// The page is looked up again on every poll because pages can be created or moved
				// between polls.
				ListView list = (ListView) page.findViewById(R.id.history_list_listview);
				// Both the adapter count and the laid-out child count must equal rows, so a list
				// whose data has arrived but is not yet drawn still fails the check.
				return list.isShown() && list.getCount() == rows && list.getChildCount() == rows
						&& page.findViewById(R.id.history_list_txt_not_data).isShown() == (rows == 0);
			}
		});
		// The page is found again here because the callable kept no reference to it.
		return (ListView) page(pager, position).findViewById(R.id.history_list_listview);
	}

	/** Whether a page is loading now: its thread sleeps 500 ms after the answer, so it is still alive. */
	static boolean reloading() {
		// If any one of the three threads is alive, the history counts as reloading.
		return running(ThreadGetHistoryRewardInstall.class, ThreadGetHistoryPendingInstall.class, ThreadGetHistoryMoneyExchange.class);
	}

	/**
	 * idle() runs the queued UI work, so the tab's selection and the pager's page change are
	 * visible to the assertions that follow.
	 */
	static void clickTab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	@Test
	public void threePagesShowTheirListOrNoDataAndSwitchByTapOrSwipe() throws Exception {
		InfoUser user = signIn();
		// one install paid (Word Puzzle), one opened and not paid yet (Daily Weather), no card
		network().logOpenApp(app(), user.getId_user(), user.getTime_server(), "101", 1);
		// The server clock moves 60 s between opening app 101 and checking its bonus, and the same
		// 60 is passed to checkBonusInstallApp.
		server.advanceTime(60);
		network().checkBonusInstallApp(app(), user.getId_user(), user.getTime_server(), "101", 60);
		network().logOpenApp(app(), user.getId_user(), user.getTime_server(), "102", 0);
		MainActivity main = startMain();
		clickTab(main, R.id.main_barbottom_btn_history);
		ViewPager pager = (ViewPager) main.findViewById(R.id.history_viewpager);
		awaitEnd(ThreadGetHistoryRewardInstall.class, ThreadGetHistoryPendingInstall.class);
		// loaded, but the shown lists change only on the UI thread
		for (int i = 0; i < 2; i++) {
			assertEquals(0, ((ListView) pager.getChildAt(i).findViewById(R.id.history_list_listview)).getAdapter().getCount());
		}
		// The test waits for one laid-out row on page 0, then builds that row afresh from the
		// adapter and reads its fields.
		View reward = waitForPage(pager, 0, 1).getAdapter().getView(0, null, null);
		assertEquals("Word Puzzle", text(reward, R.id.history_list_item_txt_name));
		// The coin column shows the credited amount with a leading plus and the coin word.
		assertEquals("+500 " + main.getString(R.string.coin), text(reward, R.id.history_list_item_txt_coin));
		assertTrue(main.findViewById(R.id.history_tab_reward).isSelected());

		// Tapping a history tab moves the pager to that page and hands the selected state from the
		// old tab to the new one.
		clickTab(main, R.id.history_tab_pending);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.history_tab_pending).isSelected());
		assertFalse(main.findViewById(R.id.history_tab_reward).isSelected());
		// App 102 was opened with 0 as the last argument and never bonus-checked, so it is the
		// single pending row.
		View pending = waitForPage(pager, 1, 1).getAdapter().getView(0, null, null);
		assertEquals("Daily Weather", text(pending, R.id.history_list_item_txt_name));

		// a swipe ends in the pager selecting the next page
		pager.setCurrentItem(2);
		idle();
		// The pager's page change alone updates the tab selection; no tab was tapped.
		assertTrue(main.findViewById(R.id.history_tab_transaction).isSelected());
		assertFalse(main.findViewById(R.id.history_tab_pending).isSelected());
		// No card exchange was seeded, so page 2 must show an empty list and the no-data text.
		waitForPage(pager, 2, 0);
	}

	@Test
	public void historyReloadsOnlyAfterAnExchangeAndACardRowCopiesItsTopUpString() throws Exception {
		// The card exchange later in this test depends on the user prepared here.
		final InfoUser user = ConvertAwardFragmentTest.richUser(signIn(), true);
		final MainActivity main = startMain();
		clickTab(main, R.id.main_barbottom_btn_history);
		clickTab(main, R.id.history_tab_transaction);
		ViewPager pager = (ViewPager) main.findViewById(R.id.history_viewpager);
		waitForPage(pager, 2, 0);
		// The baseline must have no loads in flight, so that any later thread can only come from a
		// new reload.
		waitFor("the first loads to end", new Callable<Boolean>() {
			public Boolean call() {
				return !reloading();
			}
		});
		// Leaving for another history tab and tapping the history button again must not start any
		// history thread.
		clickTab(main, R.id.history_tab_reward);
		clickTab(main, R.id.main_barbottom_btn_history);
		assertFalse("no reload without a change", reloading());

		// Choosing the first card and confirming its dialog makes the exchange; the test waits
		// until the result fragment is on top of the convert-award stack.
		ListView cards = ConvertAwardFragmentTest.openCardList(main);
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		waitForDialog();
		pressOk();
		waitFor("the result screen", new Callable<Boolean>() {
			public Boolean call() {
				return main.getStackFragment(MainActivity.INDEX_CONVERTAWARD).peek() instanceof ConvertAwardResultFragment;
			}
		});
		// The first visit to history after the exchange starts the money-exchange thread.
		clickTab(main, R.id.main_barbottom_btn_history);
		awaitEnd(ThreadGetHistoryMoneyExchange.class);
		// reloaded, but the card list changes only on the UI thread
		assertEquals(0, ((ListView) pager.getChildAt(2).findViewById(R.id.history_list_listview)).getAdapter().getCount());
		waitFor("the reload to end", new Callable<Boolean>() {
			public Boolean call() {
				return !reloading();
			}
		});
		// the card page was off-screen during the reload
		clickTab(main, R.id.history_tab_transaction);
		// The card is read straight from the server so its serial and code can be compared with
		// what the row and the dialog show.
		HistoryMoneyItem card = network().getHistoryMoneyExchange(app(), user.getId_user(), user.getTime_server()).getListItem().get(0);
		// The list is taken only after it holds one laid-out row; before the tab tap the page was
		// off-screen.
		ListView list = waitForPage(pager, 2, 1);
		View row = list.getChildAt(0);
		assertTrue(row.isShown());
		assertEquals("VIETTEL", text(row, R.id.history_money_item_txt_nhamang));
		assertEquals("10,000  VNĐ", text(row, R.id.history_money_item_txt_value));
		assertEquals(card.getSeri(), text(row, R.id.history_money_item_txt_seri));
		// Another visit after the reload must not load the same change again.
		clickTab(main, R.id.main_barbottom_btn_history);
		assertFalse("the change was reloaded once", reloading());

		// Tapping the row opens a dialog with the serial and the code; pressing OK copies the
		// top-up string.
		list.performItemClick(row, 0, 0);
		String message = waitForDialog();
		assertTrue(message, message.contains(card.getSeri()) && message.contains(card.getMa_the()));
		pressOk();
		// For a card code 1234, the copied string is *100*1234#.
		String topUp = "*100*" + card.getMa_the() + "#";
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(topUp, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast formats the copied string into the copy-finished message.
		assertEquals(main.getString(R.string.convert_award_copy_finish_dialog, topUp), ShadowToast.getTextOfLatestToast());
	}
}

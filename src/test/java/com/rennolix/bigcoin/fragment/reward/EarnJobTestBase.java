/*
 * Sets up each earning-screen test: it resets the local Facebook account, signs in, starts
 * MainActivity, waits for the info_bonus texts and opens the Reward tab, leaving user and main for
 * the subclasses. Subclasses then tap a row by its value code, use leaveAndReturn to leave the app
 * and come back, and check the result with waitForCoin against the server's balance and with
 * assertDialogSays on the next message.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.facebook.LocalAccount;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.DailyRewardAdapter;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.concurrent.Callable;

import org.junit.Before;

import stub.server.RewardsServer;

/**
 * The Reward tab opened for a signed-in user, with a way to leave the app and come back (the
 * Facebook page, the store) and to tap one of the tab's rows by its code.
 */
public abstract class EarnJobTestBase extends AppTestBase {
	protected InfoUser user;
	protected MainActivity main;

	@Before
	public void openMain() throws Exception {
		// Resetting first keeps likes and logins from an earlier test out of this one.
		LocalAccount.reset();
		user = signIn();
		main = startMain();
		waitFor("the reward texts", new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesGlobalUtil.getValue(app(), "info_bonus") != null;
			}
		});
		main.findViewById(R.id.main_barbottom_btn_reward).performClick();
		idle();
	}

	/** Taps the reward row with this code (DailyRewardFragment's value codes). */
	protected void tapReward(int code) {
		ListView list = (ListView) main.findViewById(R.id.list_daily_reward);
		DailyRewardAdapter adapter = (DailyRewardAdapter) list.getAdapter();
		// Rows are matched on their value code, not their position, so the adapter's order does
		// not matter, and a code with no row fails the test.
		for (int i = 0; i < adapter.getListDailyReward().size(); i++) {
			if (adapter.getListDailyReward().get(i).getValue() == code) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no reward row " + code);
	}

	/** The user leaves the app (to Facebook, the store) and comes back. */
	protected void leaveAndReturn() {
		// Pausing and stopping, then restarting and resuming, fires the same lifecycle callbacks
		// as a return from another app. The idle calls let the work those callbacks post run
		// before the caller continues.
		controller.pause().stop();
		idle();
		controller.restart().resume();
		idle();
	}

	protected void waitForCoin(final long coin) {
		waitFor("coins " + coin, new Callable<Boolean>() {
			public Boolean call() {
				// The balance is read from the server, not from the on-screen label.
				return server.getCoin(user.getId_user()) == coin;
			}
		});
	}

	protected static void assertDialogSays(String part) {
		String message = waitForDialog();
		assertTrue(message, message.contains(part));
	}
}

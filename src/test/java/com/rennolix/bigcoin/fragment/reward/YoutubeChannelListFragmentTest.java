/*
 * Tests the channel-subscription screen. With a single Google account, tapping the row goes
 * straight to the channel list. Tapping the first channel subscribes that account on the server,
 * credits 100 coins and drops the channel. With two accounts, the account picker's Intent is
 * answered with the chosen name, and only that account is subscribed. In the network-error test a
 * separate RewardsServer answers the YouTube requests while the main server is down, so the
 * subscription goes through while the credit fails and the loading dialog must still close.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.DialogLoading;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

import stub.server.RewardsServer;

public class YoutubeChannelListFragmentTest extends EarnJobTestBase {

	private ListView waitForChannels(final int count) {
		waitFor(count + " channels", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.lv_channel_list);
				// The loading dialog must also be closed, so the count seen is the settled list.
				return list.isShown() && list.getAdapter().getCount() == count && !DialogLoading.isShowing();
			}
		});
		return (ListView) main.findViewById(R.id.lv_channel_list);
	}

	/** Subscribes to the first channel through YouTube and checks the credit. */
	private void subscribeFirst(String account) {
		long coin = server.getCoin(user.getId_user());
		ListView list = waitForChannels(2);
		assertEquals("Example Music", text(list.getAdapter().getView(0, null, list), R.id.title));
		list.performItemClick(null, 0, 0);
		assertDialogSays("100");
		waitForCoin(coin + 100);
		// The server records subscriptions per account name, so this shows which account was used.
		assertEquals(Arrays.asList("UCexampleChannel00000001"), server.getSubscriptions(account));
		waitForChannels(1);
		assertFalse(DialogLoading.isShowing());
	}

	@Test
	public void theOneGoogleAccountSubscribesAndIsCredited() {
		tapReward(8);
		subscribeFirst("tester@gmail.com");
	}

	@Test
	public void aNetworkErrorOnTheCreditClosesTheLoading() throws Exception {
		// A separate server takes the YouTube requests, so the subscription succeeds while the
		// main server is down.
		RewardsServer youtube = new RewardsServer(0, "");
		youtube.start();
		// The property is put back to the main server in finally, and the extra server is stopped,
		// so later tests use the usual endpoint.
		System.setProperty("bigcoin.youtube.url", youtube.getBaseUrl() + "/");
		try {
			tapReward(8);
			final ListView list = waitForChannels(2);
			whileServerDown(new Runnable() {
				public void run() {
					list.performItemClick(null, 0, 0);
					assertEquals(main.getString(R.string.error_network), waitForDialog());
					waitFor("the loading closed", new Callable<Boolean>() {
						public Boolean call() {
							return !DialogLoading.isShowing();
						}
					});
				}
			});
			// The subscription reached the YouTube server even though the credit failed.
			assertEquals(1, youtube.getSubscriptions("tester@gmail.com").size());
		} finally {
			System.setProperty("bigcoin.youtube.url", server.getBaseUrl() + "/");
			youtube.stop();
		}
	}

	@Test
	public void withTwoAccountsThePickedOneSubscribes() {
		// A second com.google account makes the row open an account picker instead of the list.
		shadowOf(AccountManager.get(app())).addAccount(new Account("second@gmail.com", "com.google"));
		tapReward(8);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "second@gmail.com"));
		subscribeFirst("second@gmail.com");
		// The account that was not picked got no subscription.
		assertEquals(0, server.getSubscriptions("tester@gmail.com").size());
	}
}

/*
 * Tests the app-view screen. Once the application holds its two apps, tapping the row lists them.
 * Tapping the first app opens its store page, and on return 20 coins are credited and the app
 * leaves the list. When the server has already paid this account for the app, its refusal message
 * shows, the balance does not change, and the app still leaves the list.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garberia.app.bigcoin.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ListAppViewFragmentTest extends EarnJobTestBase {

	private ListView waitForApps(final int count) {
		waitFor(count + " apps", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.lv_app_view);
				return list.isShown() && list.getAdapter().getCount() == count;
			}
		});
		return (ListView) main.findViewById(R.id.lv_app_view);
	}

	/** Opens the list of apps and views the first one in the store. */
	private ListView viewFirstApp() {
		waitFor("the apps to view", new Callable<Boolean>() {
			public Boolean call() {
				// The application's list must hold both apps before the row is tapped, or the
				// screen could show fewer than the two expected.
				return app().getListAppView().size() == 2;
			}
		});
		tapReward(2);
		ListView list = waitForApps(2);
		assertEquals("Recipe Box", text(list.getAdapter().getView(0, null, list), R.id.tv_app_view_name));
		// Robolectric records the store Intent instead of opening anything, and the test reads it
		// back as the next started activity.
		list.performItemClick(null, 0, 0);
		waitFor("the store", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		assertEquals("market://details?id=com.example.recipes", shadowOf(main).getNextStartedActivity().getDataString());
		return list;
	}

	@Test
	public void viewedAppIsCreditedOnReturnAndLeavesTheList() {
		long coin = server.getCoin(user.getId_user());
		ListView list = viewFirstApp();
		leaveAndReturn();
		assertDialogSays("20");
		waitForCoin(coin + 20);
		list = waitForApps(1);
		assertEquals("Step Counter", text(list.getAdapter().getView(0, null, list), R.id.tv_app_view_name));
	}

	@Test
	public void anAppPaidMeanwhileIsRefusedWithTheServersMessage() throws Exception {
		viewFirstApp();
		// the same account was paid for it elsewhere meanwhile
		network().checkViewAppBonus(app(), user, app().getListAppView().get(0));
		// The balance is read after that payment, so only the effect of the return is compared.
		long coin = server.getCoin(user.getId_user());
		leaveAndReturn();
		assertDialogSays("already been paid");
		waitForApps(1);
		assertEquals(coin, server.getCoin(user.getId_user()));
	}
}

package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.facebook.LocalAccount;
import com.facebook.login.LoginManager;
import com.garberia.app.bigcoin.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LikeFBFanpageListFragmentTest extends EarnJobTestBase {

	private ListView waitForPages(final int count) {
		waitFor(count + " pages", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.lv_fan_page);
				return list.isShown() && list.getAdapter().getCount() == count;
			}
		});
		return (ListView) main.findViewById(R.id.lv_fan_page);
	}

	@Test
	public void likedPageIsCreditedOnceAndLeavesTheList() {
		LocalAccount.likePage("1000000002");
		long coin = server.getCoin(user.getId_user());
		tapReward(7);
		waitFor("the Facebook login", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivityForResult() != null;
			}
		});
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.LOGIN_ACTION, login.getAction());
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);

		// the page the account already likes is left out
		ListView list = waitForPages(1);
		assertEquals("Example Games", text(list.getAdapter().getView(0, null, list), R.id.title));
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals("fb://page/1000000001", shadowOf(main).getNextStartedActivity().getDataString());

		LocalAccount.likePage("1000000001");
		leaveAndReturn();
		assertDialogSays("100");
		waitForCoin(coin + 100);
		waitForPages(0);

		closeDialog();
		// offered again neither by the server (paid) nor by the app (liked)
		main.onBackPressed();
		idle();
		tapReward(7);
		assertEquals(main.getString(R.string.error_no_page), waitForDialog());
		assertEquals(coin + 100, server.getCoin(user.getId_user()));
	}
}

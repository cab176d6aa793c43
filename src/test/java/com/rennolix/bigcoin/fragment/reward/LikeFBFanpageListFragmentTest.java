/*
 * Tests the page-like screen. Tapping the row starts a Facebook login, which the test answers with
 * RESULT_OK, and the list then shows only the pages the local account does not like yet. Tapping a
 * page opens it outside the app. After leaveAndReturn the screen checks the likes, reports 100
 * coins in a dialog, credits them and drops the page. The second test shows that a page not liked
 * stays in the list uncredited, and that after a Facebook logout the check on return logs in again
 * first.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.facebook.LocalAccount;
import com.facebook.login.LoginManager;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.network.thead.ThreadGetLikedPages;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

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

	private void logInToFacebook() {
		waitFor("the Facebook login", new Callable<Boolean>() {
			public Boolean call() {
				// Peeking, not taking, leaves a login intent in place for the read after the wait.
				IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
				if (started != null && !LoginManager.LOGIN_ACTION.equals(started.intent.getAction())) {
					// a page opened before
					shadowOf(main).getNextStartedActivityForResult();
					return false;
				}
				return started != null;
			}
		});
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.LOGIN_ACTION, login.getAction());
		// Robolectric delivers this as the activity's result with no data Intent, which stands for
		// a successful login.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
	}

	private void tapFirstPage(ListView list) {
		list.performItemClick(null, 0, 0);
		idle();
		// Taking the started intent here also means later peeks see only newer intents.
		assertEquals("fb://page/1000000001", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void likedPageIsCreditedAndLeavesTheList() {
		// The account likes this page before the list loads, so one of the two pages is left out.
		LocalAccount.likePage("1000000002");
		long coin = server.getCoin(user.getId_user());
		tapReward(7);
		logInToFacebook();

		// the page the account already likes is left out
		ListView list = waitForPages(1);
		assertEquals("Example Games", text(list.getAdapter().getView(0, null, list), R.id.title));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_top_btn_back).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_layout_top_btn_like).getVisibility());
		tapFirstPage(list);

		// The page is liked while the user is away, so the check that runs on return finds it.
		LocalAccount.likePage("1000000001");
		leaveAndReturn();
		assertDialogSays("100");
		waitForCoin(coin + 100);
		waitForPages(0);
		// the header's Back returns to the reward list (presses within 900 ms of the push are dropped)
		waitFor("Back to the reward list", () -> {
			// Back is pressed on every poll because presses too soon after the push are dropped.
			main.findViewById(R.id.main_layout_top_btn_back).performClick();
			return main.getCurrentFragment() instanceof DailyRewardFragment;
		});
	}

	@Test
	public void pageNotLikedIsNotCreditedAndALoginOnReturnStillChecksIt() {
		long coin = server.getCoin(user.getId_user());
		tapReward(7);
		logInToFacebook();
		tapFirstPage(waitForPages(2));
		leaveAndReturn();
		waitFor("the like check", new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for ThreadGetLikedPages means the unchanged count below is the result
				// after the check, not before it.
				return !running(ThreadGetLikedPages.class);
			}
		});
		assertEquals(2, waitForPages(2).getAdapter().getCount());
		assertEquals(coin, server.getCoin(user.getId_user()));

		// liked while away, and logged out of Facebook meanwhile: the check logs in first
		LocalAccount.likePage("1000000001");
		// Logging out makes the check on return need a new login before it can read the likes.
		LoginManager.getInstance().logOut();
		leaveAndReturn();
		logInToFacebook();
		assertDialogSays("100");
		waitForCoin(coin + 100);
		waitForPages(1);
	}
}

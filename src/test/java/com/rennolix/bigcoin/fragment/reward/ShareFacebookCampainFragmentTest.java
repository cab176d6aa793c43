/*
 * Tests the share screen. A tap on bt_share disables the button at once. The share Intent is
 * answered with RESULT_OK, and then 200 coins are reported, credited and the button is enabled
 * again. A second share on the same day gets the server's refusal and changes nothing, and a
 * network error shows error_network and re-enables the button.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.share.widget.ShareDialog;
import com.garberia.app.bigcoin.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ShareFacebookCampainFragmentTest extends EarnJobTestBase {

	private View tapShare() {
		final View button = main.findViewById(R.id.bt_share);
		button.performClick();
		// The click itself disables the button, before any network answer arrives.
		assertTrue(!button.isEnabled());
		return button;
	}

	private void waitForEnabled(final View button) {
		waitFor("the share button again", new Callable<Boolean>() {
			public Boolean call() {
				return button.isEnabled();
			}
		});
	}

	@Test
	public void sharedLinkIsCreditedOnceThenRefused() {
		tapReward(6);
		long coin = server.getCoin(user.getId_user());
		View button = tapShare();
		waitFor("the share screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivityForResult() != null;
			}
		});
		Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
		// The shared link must carry share_invite.
		assertTrue(share.getStringExtra(ShareDialog.EXTRA_LINK).contains("share_invite"));
		// Robolectric delivers this as a successful result of the share screen, which starts the
		// credit request.
		shadowOf(main).receiveResult(share, Activity.RESULT_OK, null);
		assertDialogSays("200");
		waitForCoin(coin + 200);
		waitForEnabled(button);
		pressOk();

		// today's share is used: the server's refusal shows and the button can be tapped again
		tapShare();
		assertDialogSays("already shared");
		waitForEnabled(button);
		// The refusal leaves the balance at the single 200-coin credit.
		assertEquals(coin + 200, server.getCoin(user.getId_user()));
	}

	@Test
	public void networkErrorLeavesTheButtonTappable() throws Exception {
		tapReward(6);
		// The body runs while the server does not answer, so the request fails with a network
		// error.
		whileServerDown(new Runnable() {
			public void run() {
				View button = tapShare();
				assertEquals(main.getString(R.string.error_network), waitForDialog());
				waitForEnabled(button);
			}
		});
	}
}

/*
 * Checks the verification screen the splash opens for an account that still has to be verified.
 * One test completes activation through the shared MoreFragmentTest helpers and expects the splash
 * to start again. The other walks back out through the code screen and the first screen, and
 * expects the second back press to sign the user out.
 */
package com.rennolix.bigcoin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.fragment.more.MoreFragmentTest;
import com.rennolix.bigcoin.model.InfoUser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** VerifyNowActivity as ThreadSplashSceen opens it when login answers verify_now. */
public class VerifyNowActivityTest extends AppTestBase {

	@Test
	public void verificationValidatesTheAccountAndRestartsTheApp() throws Exception {
		InfoUser user = signIn();
		VerifyNowActivity verify = Robolectric.buildActivity(VerifyNowActivity.class).setup().get();
		// Activates with the server's code for this user and the policy text; confirming the
		// result dialog through ok() starts the splash and finishes this screen.
		MoreFragmentTest.activate(verify, user.getId_user(), verify.getString(R.string.active_policy));
		MoreFragmentTest.ok();
		assertEquals(SplashActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertTrue(verify.isFinishing());
	}

	@Test
	public void backLeadsToTheFirstScreenAndFromThereSignsOut() throws Exception {
		signIn();
		VerifyNowActivity verify = Robolectric.buildActivity(VerifyNowActivity.class).setup().get();
		// The activate button swaps in the code-entry screen; later() dismisses the dialog that
		// comes with it before going back.
		verify.findViewById(R.id.bt_active_account).performClick();
		idle();
		assertTrue(verify.findViewById(R.id.edt_active_code) != null);
		MoreFragmentTest.later();
		verify.onBackPressed();
		idle();
		// The first back only returns to the first screen; the activity keeps running.
		assertTrue(verify.findViewById(R.id.bt_active_account) != null && !verify.isFinishing());
		verify.onBackPressed();
		// The second back clears the stored user, which is why the splash that follows has to ask
		// for a login again.
		assertNull(verify.getInfoUser());
		assertEquals(SplashActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertTrue(verify.isFinishing());
	}
}

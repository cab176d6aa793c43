/*
 * Tests the popup-ad screen with helpers from DailyRewardFragmentTest. A tap on btn_view_ads shows
 * a plain ad screen and a message. Opening the ad alone credits coins and reloads the label, and a
 * click on the ad view is then counted as a popup_click use. Five views go through, and a sixth
 * tap shows the server's refusal without an ad. With an empty user id stored, the check thread
 * ends, the loading dialog closes and the button works again.
 */
package com.rennolix.bigcoin.fragment.reward;

import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.adsShown;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.closeDialog;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.coinLabel;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.openRow;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.waitForAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckViewPopup;

import org.junit.Test;

import stub.ads.PlainAdScreen;

public class ViewPopupAdsFragmentTest extends AppTestBase {

	@Test
	public void theAdOpeningCreditsTheCoinsAndAClickIsTracked() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View screen = openRow(main, R.string.campaign_view_popup);
		// The screen's text must equal the view_popup message from getInfoAll, so it comes from
		// the server's info.
		assertEquals(network().getInfoAll(app(), user.getId_user(), user.getTime_server()).getView_popup().getMessage(),
				text(screen, R.id.text_view_ads));
		long coins = server.getCoin(user.getId_user());

		screen.findViewById(R.id.btn_view_ads).performClick();
		Dialog ad = waitForAd();
		String message = waitForDialog();
		// The message is the assertion text, so a failure shows what the dialog said.
		assertTrue(message, server.getCoin(user.getId_user()) > coins);
		waitFor("the coins reloaded", () -> coinLabel(main).equals(String.valueOf(server.getCoin(user.getId_user()))));
		// Zero here shows that the opening alone did not count as a click.
		assertEquals(0, server.getUsesToday(user.getId_user(), "popup_click"));
		ad.findViewById(PlainAdScreen.ID_AD).performClick();
		waitFor("the click tracked", () -> server.getUsesToday(user.getId_user(), "popup_click") == 1);
	}

	@Test
	public void theRemainingCountLetsTodaysViewsThroughThenTheServersRefusalShows() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View button = openRow(main, R.string.campaign_view_popup).findViewById(R.id.btn_view_ads);
		long coins = server.getCoin(user.getId_user());
		for (int view = 1; view <= 5; view++) {
			button.performClick();
			// Each round closes the ad through ID_CLOSE and dismisses the message, so the next
			// waitForDialog waits for a fresh dialog.
			waitForAd().findViewById(PlainAdScreen.ID_CLOSE).performClick();
			waitForDialog();
			closeDialog();
		}
		assertTrue(server.getCoin(user.getId_user()) > coins);
		// After five views a direct check reports status false, and its message is what the sixth
		// tap must show.
		CheckViewPopupUser check = network().checkViewPopupUser(app(), user.getId_user(), String.valueOf(user.getTime_server()));
		assertFalse(check.isStatus());
		button.performClick();
		assertEquals(check.getMessage(), waitForDialog());
		// adsShown counts every ad dialog ever shown, so 5 means the refused tap opened no ad.
		assertEquals(5, adsShown());
		assertTrue(button.isEnabled());
	}

	@Test
	public void withoutAUserIdTheLoadingClosesAndTheButtonWorksAgain() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View button = openRow(main, R.string.campaign_view_popup).findViewById(R.id.btn_view_ads);
		user.setId_user("");
		// Storing the changed user means the next tap reads the empty id.
		storeUser(user);
		button.performClick();
		waitFor("the check", () -> !running(ThreadCheckViewPopup.class));
		// The extra idle runs the work the finished thread posted to the main looper.
		idle();
		assertFalse(DialogLoading.isShowing());
		assertTrue(button.isEnabled());
	}
}

/*
 * Tests the click-ads screen, using helpers from DailyRewardFragmentTest and the PlainAdScreen
 * stub, whose ad and close views have fixed ids. The first test clicks the ad and checks that the
 * server credits coins and the top label catches up. The second closes the ad unclicked, which
 * only asks for a click, then spends the day's clicks through network() and checks that the button
 * shows the server's refusal without opening an ad.
 */
package com.rennolix.bigcoin.fragment.reward;

import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.adsShown;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.closeDialog;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.coinLabel;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.openRow;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.waitForAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.InfoUser;

import org.junit.Test;

import stub.ads.PlainAdScreen;

public class ClickAdsFragmentTest extends AppTestBase {

	@Test
	public void aClickOnTheAdCreditsTheCoinsAndReloadsThem() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View screen = openRow(main, R.string.campaign_click_ads);
		assertEquals(network().getInfoAll(app(), user.getId_user(), user.getTime_server()).getClick_ads().getMessage(),
				text(screen, R.id.text_click_ads));
		// The balance before the click, to compare against after the ad is clicked.
		long coins = server.getCoin(user.getId_user());

		screen.findViewById(R.id.btn_click_ads).performClick();
		waitForAd().findViewById(PlainAdScreen.ID_AD).performClick();
		String message = waitForDialog();
		assertTrue(message, server.getCoin(user.getId_user()) > coins);
		// The label is polled until it equals the server balance, because the reload finishes
		// after the dialog shows.
		waitFor("the coins reloaded", () -> coinLabel(main).equals(String.valueOf(server.getCoin(user.getId_user()))));
	}

	@Test
	public void closingWithoutAClickAsksForOneAndARefusalShowsTheServersMessage() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View screen = openRow(main, R.string.campaign_click_ads);
		long coins = server.getCoin(user.getId_user());
		View button = screen.findViewById(R.id.btn_click_ads);

		button.performClick();
		waitForAd().findViewById(PlainAdScreen.ID_CLOSE).performClick();
		assertEquals(main.getString(R.string.getcoin_ads_needclick), waitForDialog());
		// Closing without a click leaves the balance unchanged.
		assertEquals(coins, server.getCoin(user.getId_user()));
		closeDialog();

		// today's clicks used up
		while (network().checkClickAdsUser(app(), user.getId_user(), String.valueOf(user.getTime_server())).isStatus()) {
			// Each changeCost call with the click action is repeated until checkClickAdsUser
			// reports a false status.
			network().changeCost(app(), user, ActionChangeEnum.click, null);
		}
		// The count of ads shown before the tap proves that a refused tap opens no ad.
		int ads = adsShown();
		button.performClick();
		assertEquals(network().checkClickAdsUser(app(), user.getId_user(), String.valueOf(user.getTime_server())).getMessage(),
				waitForDialog());
		// The button stays enabled after a refusal.
		assertTrue(button.isEnabled());
		assertEquals(ads, adsShown());
	}
}

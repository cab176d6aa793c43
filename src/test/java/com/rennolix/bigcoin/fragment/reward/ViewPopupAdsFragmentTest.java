package com.rennolix.bigcoin.fragment.reward;

import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.adsShown;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.coinLabel;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.openRow;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.waitForAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.InfoUser;

import org.junit.Test;

import stub.ads.PlainAdScreen;

public class ViewPopupAdsFragmentTest extends AppTestBase {

	@Test
	public void theAdOpeningCreditsTheCoinsAndAClickIsTracked() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View screen = openRow(main, R.string.campaign_view_popup);
		assertEquals(network().getInfoAll(app(), user.getId_user(), user.getTime_server()).getView_popup().getMessage(),
				text(screen, R.id.text_view_ads));
		long coins = server.getCoin(user.getId_user());

		screen.findViewById(R.id.btn_view_ads).performClick();
		Dialog ad = waitForAd();
		String message = waitForDialog();
		assertTrue(message, server.getCoin(user.getId_user()) > coins);
		waitFor("the coins reloaded", () -> coinLabel(main).equals(String.valueOf(server.getCoin(user.getId_user()))));
		assertEquals(0, server.getUsesToday(user.getId_user(), "popup_click"));
		ad.findViewById(PlainAdScreen.ID_AD).performClick();
		waitFor("the click tracked", () -> server.getUsesToday(user.getId_user(), "popup_click") == 1);
	}

	@Test
	public void aRefusalShowsTheServersMessage() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		View screen = openRow(main, R.string.campaign_view_popup);
		CheckViewPopupUser check;
		while ((check = network().checkViewPopupUser(app(), user.getId_user(), String.valueOf(user.getTime_server()))).isStatus()) {
			network().changeCost(app(), user, ActionChangeEnum.view_popup, null);
		}
		View button = screen.findViewById(R.id.btn_view_ads);
		button.performClick();
		assertEquals(check.getMessage(), waitForDialog());
		assertEquals(0, adsShown());
		assertTrue(button.isEnabled());
	}
}

package com.rennolix.bigcoin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CampaignList;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.model.TopRankUserList;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.model.TypeBonusItemParent;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** HDVNetwork's request families against the server stand-in, as the threads call them. */
public class HDVNetworkTest extends AppTestBase {

	@Test
	public void accountRegistersOncePerFacebookIdAndLoginKnowsOnlyItsUsers() throws Exception {
		InfoUser user = network().register(app(), 3, "fbA", "a@mail.example", "A", "");
		assertEquals(200, user.getCodeError());
		assertEquals(user.getCoin(), server.getCoin(user.getId_user()));
		assertEquals(user.getId_user(), network().register(app(), 3, "fbA", "a@mail.example", "A", "").getId_user());
		// the device already holds fbA's account
		InfoUser other = network().register(app(), 3, "fbB", "b@mail.example", "B", "");
		assertEquals(403, other.getCodeError());
		assertFalse(other.getMessageError().isEmpty());

		InfoUser login = network().login(app(), user.getId_user());
		assertEquals(200, login.getCodeError());
		assertEquals(user.getCode_invite(), login.getCode_invite());
		InfoUser unknown = network().login(app(), "424242");
		assertEquals(404, unknown.getCodeError());
		assertNull(unknown.getId_user());

		// a friend's invite code credits both once
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", "friend-device");
		InfoUser friend = network().login(app(), network().register(app(), 3, "fbC", "c@mail.example", "C", "").getId_user());
		long mine = server.getCoin(user.getId_user()), theirs = server.getCoin(friend.getId_user());
		assertEquals("200", new JSONObject(network().sendInviteCode(app(), friend, user.getCode_invite())).getString("code"));
		long credit = server.getCoin(friend.getId_user()) - theirs;
		assertTrue(credit > 0);
		assertEquals(mine + credit, server.getCoin(user.getId_user()));
		JSONObject again = new JSONObject(network().sendInviteCode(app(), friend, user.getCode_invite()));
		assertNotEquals("200", again.getString("code"));
		assertFalse(again.getString("message").isEmpty());
		assertEquals(theirs + credit, server.getCoin(friend.getId_user()));
	}

	@Test
	public void answersSetTheValuesNothingElseWrites() throws Exception {
		assertNull(SharedPreferencesGlobalUtil.getValue(app(), "country"));
		network().getCountry(app());
		assertEquals("VN", SharedPreferencesGlobalUtil.getValue(app(), "country"));

		// signIn fetches the control config as ThreadSplashSceen does
		InfoUser user = signIn();
		JSONArray apps = new JSONArray(SharedPreferencesGlobalUtil.getValue(app(), "list_apps_same_bigcoin"));
		assertEquals("com.example.coinsister", apps.getJSONObject(0).getString("scheme"));

		assertEquals(200, network().getInfoAll(app(), user.getId_user(), user.getTime_server()).getCodeError());
		assertEquals(2, app().getListNotify().size());
		assertEquals("Welcome to BigCoin", app().getListNotify().get(0).getTitle());
		assertTrue(app().getMsg_invite().startsWith("Invite a friend"));
		assertTrue(app().getMsg_verify_now().startsWith("Validate your account"));
	}

	@Test
	public void rewardsCreditTheSpinPrizeOnceAndStopClicksAtTheDailyLimit() throws Exception {
		InfoUser user = signIn();
		String id = user.getId_user();
		String time = String.valueOf(user.getTime_server());
		JSONObject spin = network().checkRotate(app(), id, time);
		assertEquals(200, spin.getInt("status"));
		long prize = Long.parseLong(spin.getString("coin_lucky"));
		long before = server.getCoin(id);
		assertEquals(200, network().changeCost(app(), user, ActionChangeEnum.lucky, spin.getString("coin_lucky")).getCodeError());
		assertEquals(before + prize, server.getCoin(id));
		assertNotEquals(200, network().changeCost(app(), user, ActionChangeEnum.lucky, spin.getString("coin_lucky")).getCodeError());
		assertEquals(before + prize, server.getCoin(id));

		assertTrue(network().checkClickAdsUser(app(), id, time).isStatus());
		int clicks = network().checkAllBonus(app(), id, time).getClick_ads();
		assertTrue(clicks > 0);
		for (int i = 0; i < clicks; i++) {
			assertEquals(200, network().changeCost(app(), user, ActionChangeEnum.click, "a,b,  control=1").getCodeError());
		}
		long afterClicks = server.getCoin(id);
		assertTrue(afterClicks > before + prize);
		ResultChangerCost refused = network().changeCost(app(), user, ActionChangeEnum.click, "a,b,  control=1");
		assertNotEquals(200, refused.getCodeError());
		assertFalse(refused.getMessageError().isEmpty());
		assertEquals(afterClicks, server.getCoin(id));
		assertFalse(network().checkClickAdsUser(app(), id, time).isStatus());
		assertEquals(0, network().checkAllBonus(app(), id, time).getClick_ads());
	}

	@Test
	public void campaignPaysOnceItsOpenTimeIsReached() throws Exception {
		InfoUser user = signIn();
		String id = user.getId_user();
		long time = user.getTime_server();
		CampaignList list = network().getListCampaign(app(), id, time);
		assertEquals(200, list.getCodeError());
		assertFalse(list.getListItemOpen().isEmpty());
		CampaignItem item = list.getListItemInstall().get(0);
		String campaign = item.getCampaign_id();

		assertEquals(200, network().logOpenApp(app(), id, time, campaign, item.getRra()).getCodeError());
		assertEquals(1, network().getHistoryWaitInstall(app(), id, time).getListItem().size());
		CheckBonusInstallApp early = network().checkBonusInstallApp(app(), id, time, campaign, 1);
		assertEquals(403, early.getCode());
		assertEquals(0, early.getStatus_check_bonus());

		long before = server.getCoin(id);
		server.advanceTime(item.getTime_check_open());
		CheckBonusInstallApp paid = network().checkBonusInstallApp(app(), id, time, campaign, item.getTime_check_open());
		assertEquals(200, paid.getCode());
		assertEquals(before + item.getCoin(), server.getCoin(id));
		assertNotEquals(200, network().checkBonusInstallApp(app(), id, time, campaign, 1).getCode());
		assertEquals(before + item.getCoin(), server.getCoin(id));

		assertEquals(item.getTitle(), network().getHistoryBonusInstall(app(), id, time).getListItem().get(0).getApp());
		assertTrue(network().getHistoryWaitInstall(app(), id, time).getListItem().isEmpty());
		for (CampaignItem left : network().getListCampaign(app(), id, time).getListItemInstall()) {
			assertNotEquals(campaign, left.getCampaign_id());
		}
	}

	@Test
	public void exchangeRefusesWhenCoinsFallShortAndValidationWantsTheIssuedCode() throws Exception {
		InfoUser user = signIn();
		String id = user.getId_user();
		long time = user.getTime_server();
		TypeBonusItemParent type = network().getListTypeBonus(app(), id, time).getListType().get(0);
		TypeBonusItemCard card = type.getList().get(0);
		long coins = server.getCoin(id);
		assertTrue(coins < card.getValue());
		MoneyExchange refused = network().moneyExchange(app(), type.getType(), card.getValue(), type.getName_card(),
				type.getName_network(), id, time);
		assertEquals(200, refused.getCodeError());
		assertEquals(403, refused.getCode());
		assertFalse(refused.getMessage().isEmpty());
		assertEquals(coins, server.getCoin(id));
		assertTrue(network().getHistoryMoneyExchange(app(), id, time).getListItem().isEmpty());

		assertEquals(200, network().sendPhoneNumber(app(), user, "0912345678").getCodeError());
		String code = server.getValidationCode(id);
		assertNotEquals(200, network().sendActiveCode(app(), user, "000000".equals(code) ? "111111" : "000000").getCodeError());
		assertEquals(0, network().login(app(), id).getValidated());
		assertEquals(200, network().sendActiveCode(app(), user, code).getCodeError());
		assertEquals(1, network().login(app(), id).getValidated());
	}

	@Test
	public void listsPayAPageOnceAndRankUsersByCoins() throws Exception {
		InfoUser first = signIn();
		ArrayList<FacebookFanpageInfo> pages = network().getListFanpage(app(), first);
		FacebookFanpageInfo page = pages.get(0);
		long before = server.getCoin(first.getId_user());
		assertEquals(200, network().changeCost(app(), first, ActionChangeEnum.like_fanpage, page.getId()).getCodeError());
		assertEquals(before + page.getCoin(), server.getCoin(first.getId_user()));
		assertNotEquals(200, network().changeCost(app(), first, ActionChangeEnum.like_fanpage, page.getId()).getCodeError());
		assertEquals(before + page.getCoin(), server.getCoin(first.getId_user()));
		assertEquals(pages.size() - 1, network().getListFanpage(app(), first).size());
		assertFalse(network().getListYoutubeChannel(app(), first).isEmpty());

		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", "second-device");
		InfoUser second = signIn();
		TopRankUserList top = network().getTopRankUser(app(), second, "all");
		assertEquals(200, top.getCodeError());
		assertEquals(2, top.getListItem().size());
		assertEquals(first.getName_fb(), top.getListItem().get(0).getName_fb());
		assertEquals(1, top.getListItem().get(0).getNumber());
		assertEquals(String.valueOf(before + page.getCoin()), top.getListItem().get(0).getTotal_coin());
	}

	@Test
	public void refusedConnectionReachesTheCallersAsASocketException() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		try {
			app().getRequest().requestPost("http://127.0.0.1:" + port + "/api/login.php", new HashMap<String, String>(), null);
			fail("no connection expected");
		} catch (SocketException expected) {
			// the threads' network-error catch shows the network dialog for this
		}
	}
}

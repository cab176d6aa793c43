/*
 * Turns each server call of the app into a form post and a typed answer. Every signed-in request
 * starts from getParams, which adds the device id, a seconds timestamp, the user id and the
 * session time_server. Each method then adds its own fields, posts them, and either returns the
 * raw text or builds its model through parse, setError and parseList. Lists come from a JSON array
 * under a key and are empty when it is absent; the ErrorItem fields come only from status and
 * message. Some calls also store what they learn in preferences or the application.
 */
package com.rennolix.bigcoin.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CampaignList;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.CheckBonusOpenApp;
import com.rennolix.bigcoin.model.CheckClickUser;
import com.rennolix.bigcoin.model.CheckShareUser;
import com.rennolix.bigcoin.model.CheckViewAppBonus;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.CoinItem;
import com.rennolix.bigcoin.model.ControlBigCoin;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.model.HistoryInstallList;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.HistoryMoneyList;
import com.rennolix.bigcoin.model.InfoBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.model.SendCodeModel;
import com.rennolix.bigcoin.model.SendPhoneNumberModel;
import com.rennolix.bigcoin.model.TopRankUserList;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.model.TypeBonusItemParent;
import com.rennolix.bigcoin.model.TypeBonusList;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.HttpUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's client of its rewards server. Each method posts its fields through the application's
 * HDVRequest to the Constant URL of its name and reads the answer: "status" and "message" go to
 * the ErrorItem's codeError and messageError, the rest to the model's fields by Gson. Network
 * errors of HDVRequest are passed on to the caller.
 */
public class HDVNetwork {
	/**
	 * Receives the messages and notification list from getInfoAll, and supplies the country to
	 * getNotifyDetail.
	 */
	private BigcoinApplication application;
	/**
	 * Taken once in the constructor, so the application must have its request ready before this
	 * client is built.
	 */
	private HDVRequest request;
	/**
	 * Gson is thread-safe, so one instance serves every thread that calls these methods.
	 */
	private Gson gson;

	public HDVNetwork(BigcoinApplication app) {
		this.application = app;
		this.request = app.getRequest();
		this.gson = new Gson();
	}

	/**
	 * The device's id and the time of the request, in whole seconds.
	 */
	private HashMap<String, String> getDeviceParams(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constant.KEY_DEVICEID, DeviceUtil.getDeviceId(context));
		// Seconds, not milliseconds: integer division drops the rest, so 1234567 ms goes as 1234.
		params.put(Constant.KEY_TIMESTEMP, String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	/**
	 * The fields every request of a signed-in user carries.
	 */
	private HashMap<String, String> getParams(Context context, String id_user, String time_server) {
		// Starts from the device fields, so every signed-in request also carries the device id and
		// the timestamp.
		HashMap<String, String> params = getDeviceParams(context);
		params.put(Constant.KEY_ID_USER, id_user);
		params.put(Constant.KEY_TIME_SERVER, time_server);
		return params;
	}

	private HashMap<String, String> getParams(Context context, InfoUser infoUser) {
		// time_server goes as its decimal text. A null infoUser throws here.
		return getParams(context, infoUser.getId_user(), String.valueOf(infoUser.getTime_server()));
	}

	/**
	 * Copies the answer's status and message into item. A missing status throws.
	 */
	private <T extends ErrorItem> T setError(T item, JSONObject json) throws JSONException {
		// getInt throws JSONException when status is missing or cannot be read as a number, so a
		// malformed answer reaches the caller as an exception rather than as an item.
		item.setCodeError(json.getInt(Constant.KEY_STATUS));
		// optString gives an empty string, not null, when message is missing.
		item.setMessageError(json.optString(Constant.KEY_MESSAGE));
		return item;
	}

	private <T extends ErrorItem> T parse(String result, Class<T> classOfT) throws JSONException {
		// Parsed as a JSONObject first, so an answer that is not JSON throws before Gson runs.
		// Gson then fills the model by key, and setError sets the two ErrorItem fields last.
		JSONObject json = new JSONObject(result);
		return setError(gson.fromJson(result, classOfT), json);
	}

	/**
	 * The items of the array under key; an empty list when there is none.
	 */
	private <T> ArrayList<T> parseList(JSONObject json, String key, Class<T> classOfT) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		// optJSONArray gives null both for a missing key and for a value that is not an array;
		// either way the list stays empty.
		JSONArray array = json.optJSONArray(key);
		if (array != null)
			for (int i = 0; i < array.length(); i++)
				list.add(gson.fromJson(array.get(i).toString(), classOfT));
		return list;
	}

	private String post(String url, HashMap<String, String> params) throws Exception {
		// Every call here posts through this method except checkInternet and getCountry, which use
		// request methods of their own. Failures of requestPost pass straight to the caller.
		return request.requestPost(url, params, null);
	}

	/**
	 * A new account for this Facebook user on this device.
	 */
	public InfoUser register(Context context, int numberFriend, String idFacebook, String email, String name, String avata) throws Exception {
		// Sent without a user id: only the device fields, the Facebook profile and the device
		// description.
		HashMap<String, String> params = getDeviceParams(context);
		params.put(Constant.KEY_FB_ID, idFacebook);
		params.put(Constant.KEY_EMAIL_FB, email);
		params.put(Constant.KEY_NAME_FB, name);
		params.put(Constant.KEY_AVATA, avata);
		params.put(Constant.KEY_NUMBER_FRIEND, String.valueOf(numberFriend));
		params.put(Constant.KEY_PHONE_NAME, DeviceUtil.getDeviceName());
		params.put(Constant.KEY_OS_VERSION, Build.VERSION.RELEASE);
		return parse(post(Constant.URL_REGISTER, params), InfoUser.class);
	}

	/**
	 * The user with its new session time; codeError 404 when the server knows no such user.
	 */
	public InfoUser login(Context context, String id_user) throws Exception {
		// Sends no time_server, unlike the signed-in calls that go through getParams.
		HashMap<String, String> params = getDeviceParams(context);
		params.put(Constant.KEY_ID_USER, id_user);
		return parse(post(Constant.URL_LOGIN, params), InfoUser.class);
	}

	/**
	 * Stores the user's country from ipinfo in the "country" preference, trying the second URL
	 * when the first fails. Failures leave the preference as it was.
	 */
	public void getCountry(Context context) {
		// An empty country counts as a failure too, so the second URL is still tried; the first
		// non-empty country ends the loop.
		for (String url : new String[] { Constant.URL_GET_IPINFO_1, Constant.URL_GET_IPINFO_2 }) {
			try {
				// getString throws when the answer has no country key, and the catch then moves on
				// to the next URL.
				String country = new JSONObject(request.requestGet(url, null, null)).getString(Constant.KEY_COUNTRY);
				if (country.length() > 0) {
					SharedPreferencesGlobalUtil.setValue(context, Constant.KEY_COUNTRY, country);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The ads and feature config. The answer's list of the apps that share the server is kept in
	 * the "list_apps_same_bigcoin" preference for the next check.
	 */
	public ControlBigCoin getControlBigcoin(Context context, String id_user, long time_server, int isSameBigCoin, HashMap<String, String> mapSameBigCoin) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_USE_APPS_SAME_BIGCOIN, String.valueOf(isSameBigCoin));
		// The whole map goes as the text of one JSON object, so a map from a to 1 is sent as
		// {"a":"1"}.
		params.put(Constant.KEY_LIST_APPS_SAME_BIGCOIN, new JSONObject(mapSameBigCoin).toString());
		String result = post(Constant.URL_CONTROL_BIGCOIN, params);
		ControlBigCoin item = parse(result, ControlBigCoin.class);
		// Read from the raw answer. When the key is missing, the stored list is kept as it was.
		JSONArray listApps = new JSONObject(result).optJSONArray(Constant.KEY_LIST_APPS_SAME_BIGCOIN);
		if (listApps != null)
			SharedPreferencesGlobalUtil.setValue(context, Constant.KEY_LIST_APPS_SAME_BIGCOIN, listApps.toString());
		return item;
	}

	/**
	 * Reports a device the app refuses to run on.
	 */
	public String sendVirtualDeviceInfo(Context context) throws Exception {
		// Needs no signed-in user: only the device fields and the device description are sent.
		HashMap<String, String> params = getDeviceParams(context);
		params.put(Constant.KEY_PHONE_NAME, DeviceUtil.getDeviceName());
		params.put(Constant.KEY_OS_VERSION, Build.VERSION.RELEASE);
		// Returns the raw answer unread.
		return post(Constant.URL_EXTRA_VIRTUAL_DEVICE, params);
	}

	/**
	 * The raw answer; ThreadExtraInfoUser reads its "code".
	 */
	public String extraInfoUser(Context context, InfoUser infoUser) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		// getSystemService can give null; an empty operator name is sent then.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		params.put(Constant.KEY_PHONE_NAME, DeviceUtil.getDeviceName());
		params.put(Constant.KEY_OS_VERSION, Build.VERSION.RELEASE);
		params.put(Constant.KEY_NAME_NETWORK, telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName());
		return post(Constant.URL_EXTRA_INFO_USER, params);
	}

	/**
	 * The raw answer; ThreadSendRegisterId reads its boolean "status".
	 */
	public String sendGCMId(Context context, String id_user, long time_server, String tokenId) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_TOKEN_ID, tokenId);
		return post(Constant.URL_SEND_TOKEN_ID, params);
	}

	/**
	 * The reward texts. A successful answer also gives the application its messages and the
	 * notification list.
	 */
	public InfoBonus getInfoAll(Context context, String id_user, long time_server) throws Exception {
		String result = post(Constant.URL_INFO_ALL, getParams(context, id_user, String.valueOf(time_server)));
		InfoBonus item = parse(result, InfoBonus.class);
		// The extra fields are read only on success, so a failed call leaves the application's
		// earlier messages and list in place.
		if (item.getCodeError() == Constant.VALUE_SUCCESS) {
			JSONObject json = new JSONObject(result);
			// A missing key sets that message to an empty string, replacing any earlier one.
			application.setMsg_verify_now(json.optString(Constant.KEY_MSG_VERIFY_NOW));
			application.setMsg_invite(json.optString(Constant.KEY_MSG_INVITE));
			application.setMsg_invite_extra(json.optString(Constant.KEY_MSG_INVITE_EXTRA));
			application.setMsg_active(json.optString(Constant.KEY_MSG_ACTIVE));
			// Checked with has, so an answer with no notify key keeps the old list, while a
			// present but empty or non-array value clears it.
			if (json.has(Constant.KEY_NOTIFY))
				application.setListNotify(parseList(json, Constant.KEY_NOTIFY, NotifyModel.class));
		}
		return item;
	}

	/**
	 * Takes time_server already as text, unlike the methods that take a long.
	 */
	public CheckAllBonus checkAllBonus(Context context, String id_user, String time_server) throws Exception {
		return parse(post(Constant.URL_CHECK_ALL_BONUS, getParams(context, id_user, time_server)), CheckAllBonus.class);
	}

	/**
	 * The raw answer; ThreadGetAppViewInfo reads it as an AppViewItem.
	 */
	public String getAppViewInfo(Context context, InfoUser infoUser) throws Exception {
		// Returns the raw text, so the caller parses it.
		return post(Constant.URL_VIEW_APP, getParams(context, infoUser));
	}

	public CheckViewAppBonus checkViewAppBonus(Context context, InfoUser infoUser, AppViewItem appViewItem) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		// The campaign id of the app shown sends the bonus claim for that app.
		params.put(Constant.KEY_ID_CAMPAIGN, appViewItem.getCampaign_id());
		return parse(post(Constant.URL_BONUS_VIEW_APP, params), CheckViewAppBonus.class);
	}

	public CheckClickUser checkClickAdsUser(Context context, String id_user, String time_server) throws Exception {
		return parse(post(Constant.URL_CHECK_CLICK_ADS, getParams(context, id_user, time_server)), CheckClickUser.class);
	}

	public CheckViewPopupUser checkViewPopupUser(Context context, String id_user, String time_server) throws Exception {
		return parse(post(Constant.URL_CHECK_VIEW_POPUP, getParams(context, id_user, time_server)), CheckViewPopupUser.class);
	}

	/**
	 * Returns the raw answer unread.
	 */
	public String trackingClickViewPopup(Context context, String id_user, String time_server) throws Exception {
		return post(Constant.URL_TRACKING_CLICK_VIEWPOPUP, getParams(context, id_user, time_server));
	}

	/**
	 * Whether a spin of the wheel is allowed now: the answer as it came, with "status",
	 * "message" and "coin_lucky", the prize the server drew for the spin.
	 */
	public JSONObject checkRotate(Context context, String id_user, String time_server) throws Exception {
		// Returned as a JSONObject rather than a model, so the caller reads the fields directly;
		// an answer that is not JSON throws here.
		return new JSONObject(post(Constant.URL_CHECK_ROTATE, getParams(context, id_user, time_server)));
	}

	public CheckShareUser checkShareFacebook(Context context, InfoUser infoUser) throws Exception {
		return parse(post(Constant.URL_CHECK_SHARE, getParams(context, infoUser)), CheckShareUser.class);
	}

	/**
	 * Credits the coins of an action. value tells the server what was done (ad keys, prize, page
	 * or channel id) and is left out when null.
	 */
	public ResultChangerCost changeCost(Context context, InfoUser infoUser, ActionChangeEnum action, String value) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		// The enum constant's name is the action text, so renaming a constant changes what the
		// server receives.
		params.put(Constant.KEY_ACTION, action.name());
		if (value != null)
			params.put(Constant.KEY_VALUE, value);
		return parse(post(Constant.URL_CHANGE_COST, params), ResultChangerCost.class);
	}

	public ArrayList<FacebookFanpageInfo> getListFanpage(Context context, InfoUser infoUser) throws Exception {
		// No status is read. An answer without data, an error answer included, gives an empty
		// list.
		JSONObject json = new JSONObject(post(Constant.URL_GET_LIST_FAN_PAGE, getParams(context, infoUser)));
		return parseList(json, Constant.KEY_DATA, FacebookFanpageInfo.class);
	}

	public ArrayList<YoutubeChannelInfo> getListYoutubeChannel(Context context, InfoUser infoUser) throws Exception {
		JSONObject json = new JSONObject(post(Constant.URL_GET_LIST_YOUTUBE_CHANNEL, getParams(context, infoUser)));
		return parseList(json, Constant.KEY_DATA, YoutubeChannelInfo.class);
	}

	/**
	 * The install, open and share campaigns of the user, each list empty when the answer has
	 * none.
	 */
	public CampaignList getListCampaign(Context context, String id_user, long time_server) throws Exception {
		JSONObject json = new JSONObject(post(Constant.URL_LIST_CAMPAIGN, getParams(context, id_user, String.valueOf(time_server))));
		// The status is read before the lists, so a missing status throws before any list is
		// parsed.
		CampaignList list = setError(new CampaignList(), json);
		// Three arrays of the same answer, each read as CampaignItem; any of them may be missing
		// and then stays an empty list.
		list.setListItemInstall(parseList(json, Constant.KEY_LIST_CAMPAIGN, CampaignItem.class));
		list.setListItemOpen(parseList(json, Constant.KEY_LIST_OPEN_APP, CampaignItem.class));
		list.setListItemShare(parseList(json, Constant.KEY_LIST_SHARE_BONUS, CampaignItem.class));
		return list;
	}

	public String logBlackListApp(Context context, String id_user, long time_server, String scheme) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_APPID, scheme);
		// Returns the raw answer unread.
		return post(Constant.URL_LOG_BLACKLIST, params);
	}

	/**
	 * The campaign of a package. The campaign comes under "data", as its own "status" would clash
	 * with the answer's.
	 */
	public CampaignItem getInfoApp(Context context, String id_user, long time_server, String packageName) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_APPID, packageName);
		JSONObject json = new JSONObject(post(Constant.URL_INFO_APP, params));
		// optJSONObject gives null when data is missing or not an object; a blank CampaignItem
		// then carries only the status and message.
		JSONObject data = json.optJSONObject(Constant.KEY_DATA);
		return setError(data == null ? new CampaignItem() : gson.fromJson(data.toString(), CampaignItem.class), json);
	}

	public ErrorItem logOpenApp(Context context, String id_user, long time_server, String campaign_id, int rra) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_ID_CAMPAIGN, campaign_id);
		params.put(Constant.KEY_RRA, String.valueOf(rra));
		// Read into a plain ErrorItem, since only the status and message are used.
		return parse(post(Constant.URL_LOG_OPEN_APP, params), ErrorItem.class);
	}

	/**
	 * Whether the server answers at all; false on any failure.
	 */
	public boolean checkInternet(Context context) {
		try {
			// Sends no fields and uses requestPostWithTimeout with Constant.TIME_OUT rather than
			// post.
			String result = request.requestPostWithTimeout(Constant.URL_CHECK_INTERNET, null, null, Constant.TIME_OUT);
			// Any failure, including an answer that is not JSON or lacks status, falls to the
			// catch and counts as no connection.
			return new JSONObject(result).getInt(Constant.KEY_STATUS) == Constant.VALUE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public CheckBonusOpenApp checkBonusOpenApp(Context context, String id_user, long time_server, String id_campaign, int coin, int time_open_app) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_ID_CAMPAIGN, id_campaign);
		params.put(Constant.KEY_COIN, String.valueOf(coin));
		params.put(Constant.KEY_TIME_OPEN_APP, String.valueOf(time_open_app));
		// coin and time_open_app go as decimal text beside the campaign id.
		return parse(post(Constant.URL_CHECK_BONUS_OPEN_APP, params), CheckBonusOpenApp.class);
	}

	public CheckBonusInstallApp checkBonusInstallApp(Context context, String id_user, long time_server, String id_campaign, int time_open_app) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		params.put(Constant.KEY_ID_CAMPAIGN, id_campaign);
		params.put(Constant.KEY_TIME_OPEN_APP, String.valueOf(time_open_app));
		return parse(post(Constant.URL_CHECK_BONUS_INSTALL_APP, params), CheckBonusInstallApp.class);
	}

	public HistoryInstallList getHistoryBonusInstall(Context context, String id_user, long time_server) throws Exception {
		// The two install histories differ only in their URL and share getHistoryInstall.
		return getHistoryInstall(Constant.URL_HISTORY_BONUS, getParams(context, id_user, String.valueOf(time_server)));
	}

	public HistoryInstallList getHistoryWaitInstall(Context context, String id_user, long time_server) throws Exception {
		return getHistoryInstall(Constant.URL_HISTORY_WAIT, getParams(context, id_user, String.valueOf(time_server)));
	}

	private HistoryInstallList getHistoryInstall(String url, HashMap<String, String> params) throws Exception {
		// Same shape as the other list answers: the status at the top level and the items under
		// data.
		JSONObject json = new JSONObject(post(url, params));
		HistoryInstallList list = setError(new HistoryInstallList(), json);
		list.setListItem(parseList(json, Constant.KEY_DATA, HistoryInstallItem.class));
		return list;
	}

	public HistoryMoneyList getHistoryMoneyExchange(Context context, String id_user, long time_server) throws Exception {
		JSONObject json = new JSONObject(post(Constant.URL_MONEY_EXCHANGE_HISTORY, getParams(context, id_user, String.valueOf(time_server))));
		HistoryMoneyList list = setError(new HistoryMoneyList(), json);
		// The items are read as HistoryMoneyItem; a missing data array leaves the list empty.
		list.setListItem(parseList(json, Constant.KEY_DATA, HistoryMoneyItem.class));
		return list;
	}

	public TypeBonusList getListTypeBonus(Context context, String id_user, long time_server) throws Exception {
		JSONObject json = new JSONObject(post(Constant.URL_LIST_TYPE_BONUS, getParams(context, id_user, String.valueOf(time_server))));
		TypeBonusList list = setError(new TypeBonusList(), json);
		// Each operator's cards come from its nested list through Gson; their type and names are
		// not filled in here.
		list.setListType(parseList(json, Constant.KEY_DATA, TypeBonusItemParent.class));
		return list;
	}

	/**
	 * Exchanges coins for a card of the given type and value; the card is in the answer's
	 * info_card when its code is 200.
	 */
	public MoneyExchange moneyExchange(Context context, int type, int value, String name_card, String name_network, String id_user, long time_server) throws Exception {
		HashMap<String, String> params = getParams(context, id_user, String.valueOf(time_server));
		// type and value go as decimal text; the two names are sent as given.
		params.put(Constant.KEY_TYPE_CARD, String.valueOf(type));
		params.put(Constant.KEY_VALUE, String.valueOf(value));
		params.put(Constant.KEY_NAME_CARD, name_card);
		params.put(Constant.KEY_NAME_NETWORK, name_network);
		return parse(post(Constant.URL_MONEY_EXCHANGE, params), MoneyExchange.class);
	}

	/**
	 * typeRank: all, week, month, install or share.
	 */
	public TopRankUserList getTopRankUser(Context context, InfoUser infoUser, String typeRank) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		// The type text is sent as given, with nothing here checking it against the known kinds.
		params.put(Constant.KEY_TYPE, typeRank);
		JSONObject json = new JSONObject(post(Constant.URL_TOP_RATING_USER, params));
		TopRankUserList list = setError(new TopRankUserList(), json);
		list.setListItem(parseList(json, Constant.KEY_DATA, TopRankUserItem.class));
		return list;
	}

	public CoinItem reloadCoin(Context context, String id_user, String time_server) throws Exception {
		return parse(post(Constant.URL_RELOAD_COIN, getParams(context, id_user, time_server)), CoinItem.class);
	}

	/**
	 * Sends the code given for the phone number; the app's own code then goes as "code_app".
	 */
	public SendCodeModel sendActiveCode(Context context, InfoUser infoUser, String code) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		params.put(Constant.KEY_CODE, code);
		return parse(post(Constant.URL_SEND_CODE, params), SendCodeModel.class);
	}

	public SendPhoneNumberModel sendPhoneNumber(Context context, InfoUser infoUser, String phone) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		params.put(Constant.KEY_PHONE, phone);
		return parse(post(Constant.URL_SEND_PHONE_NUMBER, params), SendPhoneNumberModel.class);
	}

	/**
	 * The raw answer; ThreadSendFeedback reads its boolean "status".
	 */
	public String sendFeedback(Context context, InfoUser infoUser, String message, int topic) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		params.put(Constant.KEY_CONTENT, message);
		params.put(Constant.KEY_TOPIC, String.valueOf(topic));
		return post(Constant.URL_SEND_FEEDBACK, params);
	}

	/**
	 * The raw answer; ThreadSendInviteCode reads its "message" and "code".
	 */
	public String sendInviteCode(Context context, InfoUser infoUser, String inviteCode) throws Exception {
		HashMap<String, String> params = getParams(context, infoUser);
		params.put(Constant.KEY_CODE_INVITE, inviteCode);
		return post(Constant.URL_SEND_CODE_INVITE, params);
	}

	/**
	 * The URL of a notification's page, signed as the campaign detail page is. Nothing is sent
	 * here: the WebView loads it.
	 */
	public String getNotifyDetail(Context context, String id, InfoUser infoUser) {
		// Built like any signed-in request, so the device id, timestamp and time_server used below
		// come from this same map.
		HashMap<String, String> params = getParams(context, infoUser);
		params.put(Constant.KEY_ID, id);
		params.put(Constant.KEY_CODE, Constant.CODE_APP);
		params.put(Constant.KEY_VERSION, DeviceUtil.getVersionAppName(context));
		params.put(Constant.KEY_COUNTRY, application.getCountry());
		params.put(Constant.KEY_OS, "android");
		// The key is computed from the app's key hash and the device id, timestamp and time_server
		// already in the map, so it must come after those are set.
		params.put(Constant.KEY_API_KEY, SecurityUtil.detailCampaignGetApiKey(SecurityUtil.getKeyHash(context),
				params.get(Constant.KEY_DEVICEID), params.get(Constant.KEY_TIMESTEMP), params.get(Constant.KEY_TIME_SERVER)));
		return HttpUtil.getUrlGet(Constant.URL_GET_NOTIFY_DETAIL, params);
	}
}

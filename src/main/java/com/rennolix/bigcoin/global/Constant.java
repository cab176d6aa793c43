/*
 * Holds the app-wide constant values: SharedPreferences file names and keys, field names for
 * request and response data, numeric codes and timings, and the server endpoint addresses. Other
 * classes read these static fields directly, so there is no shared mutable state and no call order
 * to keep. The one exception is that the two base URLs are resolved from system properties once,
 * when the class initializes, and every endpoint is concatenated from them at that same moment.
 * Stored preferences and the server see only the string literals, never the Java names. A Java
 * name can therefore be renamed freely, but changing a literal changes the key itself.
 */
package com.rennolix.bigcoin.global;

public class Constant {

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * SHARED_PREFERENCES_* values name separate preference files, while KEY_* values name entries
	 * inside a file. A key and a file name with the same text therefore never clash.
	 */
	public static final String SHARED_PREFERENCES_HDV_APP_ADS_CONFIG = "hdv_app_ads_config";
	public static final String KEY_ADS_POPUP_FULLSCRENN_TIME = "ads_popup_fullscreen_time";
	public static final String KEY_ADS_UPDATE_MY_APP_TIME = "ads_update_my_app_time";
	public static final String KEY_ADS_UPDATE_MY_APP_COUNT = "ads_update_my_app_count";
	public static final String KEY_ADS_UPDATE_MORE_APP_TIME = "ads_update_more_app_time";
	
	/**
	 * Each preference file name opens its own store, so an entry written under the device file
	 * cannot be read back through the global or package files, even with the same key.
	 */
	public static final String SHARED_PREFERENCES_DEVICE = "dv_app_bigcoin";
	public static final String KEY_DEVICEID_CHANGE = "deviceID_change";
	public static final String KEY_CODE_INVITE_ME = "code_invite_me";
	
	// preference for save app open
	public static final String SHARED_PREFERENCES_APP_OPEN = "app_open";
	
	public static final String SHARED_PREFERENCES_APP_PACKAGE = "app_bigcoin";
	public static final long VALUE_MIN_SCORE_TO_ACTIVE = 10000;
	/**
	 * The two user states are the integers 0 and 1, so any stored or received value other than
	 * these matches neither state.
	 */
	public static final int VALUE_USER_UNVALIDATED = 0;
	public static final int VALUE_USER_VALIDATED = 1;

	public static final String SHARED_PREFERENCES_GLOBAL = "global_bigcoin";
	public static final String KEY_REGID_SENT_BIGCOIN = "gcm_regid_send_bigcoin";
	public static final String KEY_EXTRA_INFO_SENT_BIGCOIN = "extra_info_send_bigcoin";

	public static final String SHARED_PREFERENCES_APP_REMOVED = "app_removed";

	public static final int TIME_ANIM_SCREEN = 900;

	public static final int NOTIFY_TIME_DELAY_FIRST = 200;
	public static final int NOTIFY_TIME_DELAY_AFTER_ANIM = 550;

	public static final String KEY_TOP_ALL = "top_all";

	public static final String KEY_STATUS = "status";
	public static final String KEY_MESSAGE = "message";
	/**
	 * Pairs with KEY_STATUS: 200 is the status value named as success, and it is an int, so it is
	 * compared as a number rather than as text.
	 */
	public static final int VALUE_SUCCESS = 200;

	/**
	 * Every key literal here is compared as exact text. If a literal is altered, data stored or
	 * sent under the old text is no longer found under the new one.
	 */
	public static final String KEY_TIMESTEMP = "timestemp";
	public static final String KEY_CITY = "city";
	public static final String KEY_CHANNEL_ID = "channel_id";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_PHONE_NAME = "phone_name";
	public static final String KEY_TOKEN_ID = "token_id";
	public static final String KEY_TIME_OPEN_APP = "time_open_app";
	public static final String KEY_DATE_INSTALL = "date_install";
	public static final String KEY_TIME_INSTALL = "time_install";
	/**
	 * KEY_APPID ("appid") and KEY_APP_ID ("app_id") hold different text and are not
	 * interchangeable.
	 */
	public static final String KEY_APPID = "appid";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_ID_USER = "id_user";

	public static final String KEY_COIN_LUCKY = "coin_lucky";

	public static final String KEY_DEVICEID = "deviceID";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_OS = "os";
	public static final String KEY_OS_VERSION = "os_version";
	public static final String KEY_AVATA = "avata";
	public static final String KEY_RRA = "rra";
	public static final String KEY_NETWORK = "network";
	public static final String KEY_NAME_NETWORK = "name_network";
	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_CODE = "code";
	public static final String KEY_CODE_INVITE = "code_invite";
	public static final String KEY_ORG = "org";
	public static final String KEY_PRIVATE_KEY = "private_key";
	public static final String KEY_VERSION = "version";

	public static final String KEY_EMAIL_FB = "email_fb";
	public static final String KEY_FB_ID = "fb_id";
	public static final String KEY_NAME_FB = "name_fb";

	public static final String KEY_ACTION = "action";
	public static final String KEY_NOTIFY = "notify";
	public static final String KEY_NAME_ACTION = "name_action";
	/**
	 * KEY_NEW_APP_BLACK_LIST and KEY_APP_BLACK_LIST below are distinct keys, so data written under
	 * one is not seen under the other.
	 */
	public static final String KEY_NEW_APP_BLACK_LIST = "new_app_black_list";

	public static final String KEY_DATA = "data";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_ID = "id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_ICON = "icon";
	public static final String KEY_TIME_SESSION = "time_session";
	public static final String KEY_APP_CLICK_INSTALL = "app_click_install";

	public static final String KEY_APP_BLACK_LIST = "app_black_list";
	public static final String KEY_TIME_SERVER = "time_server";
	public static final String KEY_COIN_BONUS = "coin_bonus";
	public static final String KEY_NUMBER_FRIEND = "number_friend";
	public static final String KEY_COIN = "coin";
	public static final String KEY_PAGE_ID = "page_id";
	public static final String KEY_CODE_APP = "code_app";
	public static final String KEY_VALUE = "value";
	public static final String KEY_KEY_ADS = "key_ads";
	public static final String KEY_ID_ADS = "id_ads";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ERROR = "error";
	public static final String KEY_DATE = "date";
	public static final String KEY_TOPIC = "topic";
	public static final String KEY_ID_CAMPAIGN = "id_campaign";
	public static final String KEY_ID_IN_TABLE = "id_in_table";
	public static final String KEY_NAME_CARD = "name_card";
	public static final String KEY_TYPE_CARD = "type_card";
	public static final String KEY_SCHEME = "scheme";
	public static final String KEY_NOTIFICATION_ID = "notification_id";
	public static final String KEY_LINK_SHARE = "link_share";

	public static final String KEY_LIST_OPEN_APP = "list_open_app";
	public static final String KEY_LIST_SHARE_BONUS = "list_share_bonus";
	public static final String KEY_LIST_CAMPAIGN = "list_campaign";
	public static final String KEY_OPEN_APPS = "open_apps";
	public static final String KEY_USE_APPS_SAME_BIGCOIN = "use_apps_same_bigcoin";
	public static final String KEY_LIST_APPS_SAME_BIGCOIN = "list_apps_same_bigcoin";
	/**
	 * Unlike its neighbours, this literal carries a "key_" prefix, and anything matching on it
	 * must use that exact text.
	 */
	public static final String KEY_VIEW_APP = "key_view_app";
	public static final String KEY_INFO_BONUS = "info_bonus";
	public static final String KEY_IS_CHANGE_DEVICEID = "is_change_deviceid";

	public static final String KEY_MSG_VERIFY_NOW = "msg_verify_now";
	public static final String KEY_MSG_INVITE = "msg_invite";
	public static final String KEY_MSG_INVITE_EXTRA = "msg_invite_extra";
	public static final String KEY_MSG_ACTIVE = "msg_active";

	public static final String KEY_INFO_USER = "info_user";
	public static final String KEY_YOUTUBE_EMAIL = "youtube_email";

	public static final String APP_GA_KEY = "UA-XXXXXXXX-X";	
	
	public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
	public static final String FACEBOOK_LINK = "https://www.facebook.com/";
	public static final String FACEBOOK_PAGE_LINK = "https://www.facebook.com/example.page";
	
	public static final String CONTACT_EMAIL = "contact@mail.example";

	/**
	 * These hold fully qualified class names in a package other than this file's. Because they are
	 * plain strings, the compiler does not check them, and moving or renaming those classes leaves
	 * these values stale.
	 */
	public static final String RECEIVER_NOTIFY_BROADCAST = "com.garberia.app.bigcoin.notify.NotifyReceiver";
	public static final String RECEIVER_NOTIFY_MAINACTIVITY = "com.garberia.app.bigcoin.activity.MainActivity";

	/**
	 * Card types are numbered 1 to 5 with no zero, so a default int value of 0 matches none of
	 * them.
	 */
	public static final int TYPE_CARD_VIETEL = 1;
	public static final int TYPE_CARD_VINA = 2;
	public static final int TYPE_CARD_MOBI = 3;
	public static final int TYPE_CARD_VCOIN = 4;
	public static final int TYPE_CARD_GATE = 5;

	public static final String KEY_PUBLISH = "publish";
	
	public static final int TIME_OUT = 30000;
	public static final int TIME_RESTART_APP = 100;
	
	public final static int COIN_SEND_INVITE_CODE = 1000;
	
	// url for server BIG_COIN
	public final static String CODE_APP = "43436";
	// bases read once from the system properties bigcoin.server.url and bigcoin.ipinfo.url, so runs
	// and tests can point the app at a server on this machine
	public final static String URL_BIGCOIN = System.getProperty("bigcoin.server.url", "https://api.rewards-server.example");
	/**
	 * Like URL_BIGCOIN above, the default is used only when the property is absent. Because the
	 * field is final and set during class initialization, setting the property after this class
	 * has loaded has no effect.
	 */
	public final static String URL_IPINFO = System.getProperty("bigcoin.ipinfo.url", "http://ipinfo.io");
	/**
	 * Each endpoint is a plain concatenation done at class initialization, so the two bases must
	 * stay declared above every use. A base ending in "/" would produce paths such as
	 * "//api/register_new.php", because every path here starts with its own slash.
	 */
	public final static String URL_REGISTER = URL_BIGCOIN + "/api/register_new.php";
	public final static String URL_LOGIN = URL_BIGCOIN + "/api/login.php";
	public final static String URL_SEND_TOKEN_ID = URL_BIGCOIN + "/api/register_token.php";
	public final static String URL_INFO_APP = URL_BIGCOIN + "/api/get_info_app_bigcoin.php";
	/**
	 * URL_ANSWER_FEEDBACK and URL_GET_RESPONSE_FOR_FEEDBACK further down build the identical
	 * address from the same base and path.
	 */
	public static final String URL_ANSWER_FEEDBACK = URL_BIGCOIN + "/tutorial/answer-feedback.php";
	public static final String URL_CHECK_INTERNET = URL_BIGCOIN + "/api/check_internet.php";
	public static final String URL_INFO_ALL = URL_BIGCOIN + "/api/info_all.php";
	public static final String URL_TOP_RATING_USER = URL_BIGCOIN + "/api/top_all.php";
	public static final String URL_CONTROL_BIGCOIN = URL_BIGCOIN + "/api/control-bigcoin.php";
	public static final String URL_LOG_OPEN_APP = URL_BIGCOIN + "/api/log_open.php";
	public static final String URL_LOG_BLACKLIST = URL_BIGCOIN + "/api/update_log_install_not_bigcoin.php";
	public static final String URL_CHECK_BONUS_OPEN_APP = URL_BIGCOIN + "/api/check_bonus_open_apps.php";
	public static final String URL_CHECK_BONUS_INSTALL_APP = URL_BIGCOIN + "/api/check_bonus_install.php";
	/**
	 * URL_FAQ and URL_POLICY share the file name help.php but sit under different directories, so
	 * they resolve to different addresses.
	 */
	public static final String URL_FAQ = URL_BIGCOIN + "/tutorial/help.php";
	public static final String URL_POLICY = URL_BIGCOIN + "/api/help.php";
	public static final String URL_LIST_TYPE_BONUS = URL_BIGCOIN + "/api/list_type_bonus.php";
	public static final String URL_DETAIL_CAMPAIGN = URL_BIGCOIN + "/api/detail_campaign.php";
	

	public static final String URL_VIEW_APP = URL_BIGCOIN + "/api/check_view_apps.php";
	public static final String URL_CHECK_SHARE = URL_BIGCOIN + "/api/check_share.php";
	/**
	 * URL_SHARE ends in "?url=", so callers append the target directly after it. A target
	 * containing characters such as & or # must be URL-encoded first, or the server receives a
	 * truncated value.
	 */
	public static final String URL_SHARE = URL_BIGCOIN + "/api/share.php?url=";
	public static final String URL_CHECK_ALL_BONUS = URL_BIGCOIN + "/api/check_all_bonus.php";
	public static final String URL_HISTORY_BONUS = URL_BIGCOIN + "/api/history_bonus.php";
	public static final String URL_CHECK_CLICK_ADS = URL_BIGCOIN + "/api/check_click_ads.php";
	public static final String URL_CHECK_ROTATE = URL_BIGCOIN + "/api/check_rotate.php";
	public static final String URL_CHECK_VIEW_POPUP = URL_BIGCOIN + "/api/check_view_popup.php";
	public static final String URL_TRACKING_CLICK_VIEWPOPUP = URL_BIGCOIN + "/api/tracking.php";
	public static final String URL_GET_LIST_FAN_PAGE = URL_BIGCOIN + "/api/list_page.php";
	public static final String URL_GET_LIST_YOUTUBE_CHANNEL = URL_BIGCOIN + "/api/list_subscribe.php";
	public static final String URL_CHECK_CLICK_CAMPAIGN = URL_BIGCOIN + "/api/user_click.php";
	public static final String URL_LOG_LIKE_NOT_BIGCOIN = URL_BIGCOIN + "/api/log_like_fanpage_not_bigcoin.php";
	public static final String URL_LOG_SUBSCRIBE_NOT_BIGCOIN = URL_BIGCOIN + "/api/log_subscribe_not_bigcoin.php";
	public static final String URL_EXTRA_VIRTUAL_DEVICE  = URL_BIGCOIN + "/api/virtual_device.php";
	public static final String URL_LIST_CAMPAIGN = URL_BIGCOIN + "/api/list_campaign.php";
	public static final String URL_HISTORY_WAIT = URL_BIGCOIN + "/api/history_wait.php";
	public static final String URL_MONEY_EXCHANGE = URL_BIGCOIN + "/api/money_exchange.php";
	public static final String URL_MONEY_EXCHANGE_HISTORY = URL_BIGCOIN + "/api/history_money_exchange.php";
	public static final String URL_SEND_FEEDBACK = URL_BIGCOIN + "/api/feedback.php";
	public static final String URL_GET_RESPONSE_FOR_FEEDBACK =  URL_BIGCOIN + "/tutorial/answer-feedback.php";
	public static final String URL_CLIENT_RESPONSE_NOTIFY = URL_BIGCOIN + "/api/client_response_push.php";
	public static final String URL_GET_NOTIFY_DETAIL = URL_BIGCOIN + "/api/detail_notify.php";
	public static final String URL_BONUS_VIEW_APP = URL_BIGCOIN + "/api/check_bonus_view_apps.php";
	public static final String URL_EXTRA_INFO_USER = URL_BIGCOIN + "/api/extra_info_user.php";
	public static final String URL_SHARE_CODE_INVITE = URL_BIGCOIN + "/api/share_invite.php";
	public static final String URL_SEND_CODE_INVITE = URL_BIGCOIN + "/api/send_code_invite.php";
	public static final String URL_SEND_PHONE_NUMBER = URL_BIGCOIN + "/api/validate_account.php";
	public static final String URL_RELOAD_COIN = URL_BIGCOIN + "/api/reload_coin.php";
	public static final String URL_SEND_CODE = URL_BIGCOIN + "/api/send_code_validate.php";
	/**
	 * Both ipinfo addresses use the same base and /json path. The first adds a token query
	 * parameter and the second is the bare path.
	 */
	public static final String URL_GET_IPINFO_1 = URL_IPINFO + "/json?token=YOUR_IPINFO_TOKEN";
	public static final String URL_GET_IPINFO_2 = URL_IPINFO + "/json";
	public static final String URL_CHANGE_COST = URL_BIGCOIN + "/api/change_cost.php";
}

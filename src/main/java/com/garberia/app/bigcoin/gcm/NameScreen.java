package com.garberia.app.bigcoin.gcm;

/**
 * Screen keys sent as the name_screen extra of notification intents. The string values are what
 * travels, so changing one changes what receivers get.
 */
public class NameScreen {
	public static final String LIKE_FACEBOOK = "like_facebook";// thông báo like
																// facebook
	public static final String SHARE_FACEBOOK = "share_facebook";// thông báo
																	// share
																	// facebook
	public static final String ROTATE_BONUS = "rotate_bonus";// thông báo cập
																// nhật vòng
																// quay bonus
	public static final String OPEN_APP_BIGCOIN = "open_app_bigcoin";// mở ứng
																		// dụng
																		// bigcoin
	public static final String DETAIL_CAMPAIGN = "detail_campaign";// chi tiết
																	// campaign
	public static final String DETAIL_NOTIFY = "detail_notify";// chi tiết nội
																// dung
																// notification
	public static final String MONEY_BONUS = "money_bonus";// thông báo tiền
															// thưởng sau khi
															// quay
	public static final String CICK_ADS = "cick_ads";// khi click vào banner
														// quảng cáo
	public static final String FEEDBACK_REPLY = "feedback_reply";// trả lời
																	// phản hồi
}

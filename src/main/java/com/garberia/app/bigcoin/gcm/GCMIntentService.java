/*
 * Receives GCM push messages for the sender id in Constant and turns them into a system
 * notification plus a receipt sent to the server. On registration, the new registration id is
 * handed straight to ThreadSendRegisterId. On a message whose name_function extra is "bigcoin",
 * missing texts are filled with defaults and a notification is posted on API 11 and up. A
 * background thread then posts a receipt for the user whose JSON is stored under "info_user" in
 * shared preferences. Tapping the notification sends a broadcast carrying name_screen, value and
 * alert_show.
 */
package com.garberia.app.bigcoin.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVRequest;
import com.rennolix.bigcoin.network.thead.ThreadSendRegisterId;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.HashMap;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(Constant.GCM_SENDER_ID);
	}

	/**
	 * Called with the registration id once registration succeeds; the id is not kept here, only
	 * forwarded.
	 */
	@Override
	protected void onRegistered(Context context, String idDevice) {// nhận
																	// về id
																	// khi
																	// kết nối
																	// thành
																	// công
		sendRegisterID(idDevice);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LogUtils.logRed(TAG, "Device unregistered");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMessage(final Context context, final Intent intent) {
		// A message whose name_function extra is missing or is any value other than "bigcoin" is
		// ignored: it gets no notification and no receipt.
		String app = intent.getStringExtra("name_function");
		if (app != null && app.equals("bigcoin")) {
			final String id_in_table = intent.getExtras()
					.getString("id_in_table");
			String title = intent.getExtras().getString("title");
			String alert = intent.getExtras().getString("alert");
			String alert_show = intent.getExtras().getString("alert_show");
			String name_screen = intent.getExtras().getString("name_screen");
			// Null or empty title and alert fall back to fixed defaults, and name_screen falls
			// back to OPEN_APP_BIGCOIN, so the tap broadcast always has a screen name; value and
			// alert_show may still be null.
			if (title == null || title.length() == 0) {
				title = "BigCoin thông báo!";
			}
			if (alert == null || alert.length() == 0) {
				alert = "Thông báo!";
			}
			if (name_screen == null || name_screen.length() == 0) {
				name_screen = NameScreen.OPEN_APP_BIGCOIN;
			}
			String value = intent.getExtras().getString("value");
			// Below Honeycomb no notification is shown, but the receipt thread below still starts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				generateNotification(context, name_screen, value, title, alert, alert_show);// hiện
																					// thông
																					// báo
																					// lên
																					// barr
			}

			// The receipt is sent on its own thread, so onMessage returns without waiting for the
			// request.
			new Thread() {
				@Override
				public void run() {
					InfoUser infoUser = getInfoUser(context);
					// No receipt is sent when no user is stored or the stored user's id is null or
					// empty.
					if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() == 0) {
						return;
					}
					// If the registrar lookup throws, tokenId stays "" and the receipt is still
					// sent with that empty token.
					String tokenId = "";
					try {
						tokenId = GCMRegistrar
								.getRegistrationId(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Errors while building or sending the receipt are printed and dropped;
					// nothing retries.
					try {
						logClientResponseNotify(context, infoUser.getId_user(), tokenId, id_in_table);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// timestemp is whole seconds, e.g. 12,345,678 ms becomes "12345", and time_server
				// is always empty. The api_key is computed from the key hash, device id and these
				// same two values, so any change to the sent fields must match what is hashed.
				private void logClientResponseNotify(Context context, String id_user, String tokenId, String id_in_table) throws Exception {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					String deviceID = DeviceUtil.getDeviceId(context);
					String timestemp = String.valueOf(System.currentTimeMillis() / 1000);
					String time_server = "";
					String api_key = SecurityUtil.clientResponseNotifyGetApiKey(SecurityUtil.getKeyHash(context), deviceID, timestemp, time_server);
					hashMap.put("deviceID", deviceID);
					hashMap.put("timestemp", timestemp);
					hashMap.put("id_user", id_user);
					hashMap.put("time_server", time_server);
					hashMap.put("token_id", tokenId);
					hashMap.put("id_in_table", id_in_table);
					hashMap.put("api_key", api_key);
					new HDVRequest(context).requestPost(Constant.URL_CLIENT_RESPONSE_NOTIFY, hashMap, null);
				}
			}.start();
		}
	}

	/**
	 * Returns null when nothing is stored, when the string is shorter than 5 characters, or when
	 * Gson throws; the exception is only printed.
	 */
	private InfoUser getInfoUser(Context context) {
		String strJson;
		InfoUser item = null;
		try {
			strJson = SharedPreferencesGlobalUtil.getValue(context, "info_user");
			if (strJson == null || strJson.length() < 5) {
				return null;
			}
			Gson gson = new Gson();
			item = gson.fromJson(strJson, InfoUser.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public void onError(Context context, String errorId) {
		LogUtils.logRed(TAG, "Received error: " + errorId);
	}

	/**
	 * hiển thị thông báo lên barr, nếu màn hình đang tắt thì bật sáng màn hình
	 * 
	 * @param context
	 * @param name_screen
	 * @param value
	 * @param title
	 * @param alert
	 * @param alert_show
	 */
	@SuppressWarnings("deprecation")
	private void generateNotification(Context context, String name_screen,
			String value, String title, String alert, String alert_show) {
		try {
			// One fixed id serves as both the PendingIntent request code and the notification id,
			// so each new message replaces the previous notification. With FLAG_UPDATE_CURRENT it
			// also overwrites the pending broadcast's extras instead of adding a second one.
			int idMessage = 696969;
			Intent notificationIntent = new Intent("com.garberia.app.bigcoin.notify.NotifyReceiver");
			notificationIntent.putExtra("name_screen", name_screen);
			notificationIntent.putExtra("value", value);
			notificationIntent.putExtra("alert_show", alert_show);
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, idMessage,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(context);

			StringBuilder tickerAlert = new StringBuilder();
			// An alert of "Thông báo!" gives the ticker "BigCoin - Thông báo!".
			tickerAlert.append("BigCoin - ").append(alert);
			builder.setContentIntent(contentIntent)
					.setTicker(tickerAlert.toString())
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);
			// A custom layout shows the launcher icon scaled to the large-icon width, the title
			// and the alert text.
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_item_layout);
			contentView.setImageViewBitmap(R.id.notification_item_image, getBitmapIcon(context));
			contentView.setTextViewText(R.id.notification_item_title, title);
			contentView.setTextViewText(R.id.notification_item_text, alert);
			builder.setContent(contentView);
			// PRIORITY_MAX and build() exist only from Jelly Bean; older versions fall back to the
			// deprecated getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				builder.setPriority(Notification.PRIORITY_MAX);
			}
			Notification notification = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
			// Sound and vibration are ORed into defaults after building, keeping any default flags
			// already set.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notificationManager.notify(idMessage, notification);

			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// Wake locks are taken only when the screen is off; both time out after 10,000 ms, so
			// they release without an explicit release() call. The full lock with
			// ACQUIRE_CAUSES_WAKEUP turns the screen on, and the partial lock keeps the CPU
			// running.
			boolean isScreenOn = powerManager.isScreenOn();
			if (!isScreenOn) {// lock điện thoại
				PowerManager.WakeLock wl = powerManager.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"MyLock");
				wl.acquire(10000);
				PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "MyCpu Lock");
				wl_cpu.acquire(10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the launcher icon and scales it to a square of getSizeImage pixels, e.g. 64 gives
	 * 64×64, with filtering.
	 */
	private Bitmap getBitmapIcon(final Context context) {
		int sizeIcon;
		Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		sizeIcon = getSizeImage(context);
		bitmapIcon = Bitmap.createScaledBitmap(bitmapIcon, sizeIcon, sizeIcon, true);
		return bitmapIcon;
	}

	private int getSizeImage(final Context context)  {
		// getDimension returns pixels as a float and the cast truncates, e.g. 64.5 becomes 64.
		return (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
	}

	/**
	 * sau khi lấy được id trên GCM thì tiến hành gửi id đó lên server
	 * 
	 * @param deviceID
	 */
	private void sendRegisterID(String deviceID) {
		// The service itself is passed as the context, and the send runs on its own thread.
		new ThreadSendRegisterId(this, deviceID).start();
	}
}

/*
 * Turns a notification broadcast into a NotifyTransferItem and routes it into the app. The
 * "name_screen" extra picks the tab and the item's data, "value" supplies a campaign or notice id,
 * and "alert_show" is copied as the alert. When MainActivity reports it is running and the stored
 * session time is recent, the app's task is brought to front and the item is broadcast a second
 * later. Otherwise SplashActivity starts in a fresh task with the item as an extra.
 */
package com.rennolix.bigcoin.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.List;

public class NotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		final String name_screen = intent.getStringExtra("name_screen");
		String value = intent.getStringExtra("value");
		String alert_show = intent.getStringExtra("alert_show");
		
		final NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setAlert(alert_show);
		// The checks are separate ifs, but the names all differ, so at most one matches; an
		// unknown name leaves tab and data unset and only the alert is carried.
		if(name_screen.equals("open_app_bigcoin")) {
			notifyTransferItem.setIndexTab(MainActivity.INDEX_GETCOIN);
		}
		if(name_screen.equals("detail_campaign")) {
			notifyTransferItem.setIndexTab(MainActivity.INDEX_GETCOIN);
			// The data is the JSON of a CampaignItem holding only the campaign id taken from
			// "value".
			CampaignItem item = new CampaignItem();
			item.setCampaign_id(value);
			Gson gson = new Gson();
	        String data = gson.toJson(item);
			notifyTransferItem.setData(data);
		}
		
		if(name_screen.equals("detail_notify")) {
			notifyTransferItem.setIndexTab(MainActivity.INDEX_MORE);
			try {
				NotifyModel notifyModel = new NotifyModel();
				// A non-numeric value throws here; the catch leaves the data unset, while the More tab
				// stays selected.
				notifyModel.setId(Integer.valueOf(value));
				Gson gson = new Gson();
		        String data = gson.toJson(notifyModel);
				notifyTransferItem.setData(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For this name and the reward names below, the data is the screen name itself rather than
		// JSON.
		if(name_screen.equals("feedback_reply")) {
			notifyTransferItem.setData(name_screen);
			notifyTransferItem.setIndexTab(MainActivity.INDEX_MORE);
		}
		if(name_screen.equals("money_bonus")) {
			notifyTransferItem.setIndexTab(MainActivity.INDEX_REWARD);
		}
		if(name_screen.equals("cick_ads")) {
			notifyTransferItem.setData(name_screen);
			notifyTransferItem.setIndexTab(MainActivity.INDEX_REWARD);
		}
		if(name_screen.equals("rotate_bonus")) {
			notifyTransferItem.setData(name_screen);
			notifyTransferItem.setIndexTab(MainActivity.INDEX_REWARD);
		}
		if(name_screen.equals("share_facebook")) {
			notifyTransferItem.setData(name_screen);
			notifyTransferItem.setIndexTab(MainActivity.INDEX_REWARD);
		}
		if(name_screen.equals("like_facebook")) {
			notifyTransferItem.setData(name_screen);
			notifyTransferItem.setIndexTab(MainActivity.INDEX_REWARD);
		}
		
		// Both conditions are needed to take the bring-to-front path; if no task of this package
		// is found, nothing is started or sent.
		if (MainActivity.isRunning && checkTimeSession(context)) {
			final ActivityManager.RunningTaskInfo task = getMyTask(context);

			if (null != task) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
						am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
					} else {
						try {
							Intent runIntent = new Intent(context, MainActivity.class);
							// started from a receiver, outside any task
							runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(runIntent);
						} catch (Exception e) {}
					}

					// Give the activity time to come to front before delivering the notification data
					Thread background = new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							Intent intentUpdate = new Intent(
									"com.garberia.app.bigcoin.activity.MainActivity");
							intentUpdate.putExtra("notify", notifyTransferItem);
							context.sendBroadcast(intentUpdate);
						}
					};
					background.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// NEW_TASK with CLEAR_TASK drops any existing activities of the app, so the splash
			// screen starts a clean task carrying the item.
			Intent intentActivity = new Intent(context, SplashActivity.class);
			intentActivity.putExtra("notify", notifyTransferItem);
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intentActivity);
		}
	}

	/**
	 * Returns the first running task whose base activity belongs to this app's package, compared
	 * case-insensitively, or null when none matches.
	 */
	private ActivityManager.RunningTaskInfo getMyTask(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : taskList) {
			if (context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
				return task;
			}
		}
		return null;
	}
	
	/**
	 * True only when a "time_session" value is stored, parses as a long and lies within 100000 ms
	 * of now in either direction. Example: stored 1,000,000 with now 1,050,000 gives a gap of
	 * 50,000, so true; now 1,150,000 gives 150,000, so false. A missing or unparsable value stays
	 * 0 and returns false.
	 */
	private boolean checkTimeSession(Context context) {
		long currentTime = System.currentTimeMillis();
		long timeSession = 0;
		try {
			timeSession = Long.valueOf(SharedPreferencesGlobalUtil.getValue(context, "time_session"));
		} catch (Exception e) {
		}
		if(timeSession != 0) {
			if(Math.abs(currentTime-timeSession)<=100000) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}

/*
 * Polling thread that adds up the foreground seconds of campaign apps and saves them. run() loads
 * the campaign list once along with the stored items. Then, each second, it reads the foreground
 * processes through PackageManager, adds one to the matching AppOpenItem, and marks the item met
 * once its count reaches its time condition. The static isRunning and instance fields are shared
 * with stopCheck and with any newer checker, and through isCurrent they decide when the loop ends.
 */
package com.rennolix.bigcoin.receiver;

import android.app.ActivityManager;
import android.content.Context;

import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.packagemanager.PackageManager;
import com.rennolix.bigcoin.packagemanager.RunningProcessModel;
import com.rennolix.bigcoin.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts, once a second while the app is in the background, the seconds that each app of the
 * stored campaign list (AppOpenManager.getListCampaign) runs in the foreground. The counts are
 * kept as AppOpenItem records, one per package, and stored through AppOpenManager after every
 * second that counted, so the install claim can send them.
 * Only one checker counts at a time: building a new one makes it the current one, and an older
 * thread ends at its next tick.
 */
public class AppOpenChecker extends Thread {

	/**
	 * Tick length; each tick in which a campaign app is in the foreground adds one to its count,
	 * so counts are in seconds.
	 */
	private static final long TIME_CHECK = 1000L;

	private static volatile boolean isRunning = false;
	private static volatile AppOpenChecker instance;
	// Null until a checker has run in this process; then the latest counts, also after it stopped.
	private static volatile ArrayList<AppOpenItem> listItem;

	private Context context;

	/**
	 * @param isRunning the running flag that the loop checks; stopCheck clears it.
	 */
	public AppOpenChecker(Context context, boolean isRunning) {
		super();
		this.context = context.getApplicationContext();
		AppOpenChecker.isRunning = isRunning;
		// Taking over instance makes an older thread's isCurrent false at its next check.
		instance = this;
	}

	public static void stopCheck() {
		isRunning = false;
		instance = null;
	}

	public static ArrayList<AppOpenItem> getListItem() {
		return listItem;
	}

	@Override
	public void run() {
		ArrayList<CampaignItem> listCampaign = AppOpenManager.getListCampaign(context);
		// Loaded only while still current, so a thread stopped before it ran leaves the shared
		// list alone.
		if (isCurrent()) listItem = AppOpenManager.getListItem(context);

		while (isCurrent()) {
			try {
				Thread.sleep(TIME_CHECK);
			} catch (InterruptedException e) {
				break;
			}
			// A tick with no campaigns still sleeps and loops, so the thread lives until it is
			// stopped; the campaign list is never reloaded.
			if (!isCurrent() || listCampaign.size() == 0) continue;

			try {
				List<String> listForeground = getForegroundPackage();
				boolean isChange = false;
				for (CampaignItem campaign : listCampaign) {
					String packageName = campaign.getScheme();
					// A campaign names its package through getScheme; one without it, or one not
					// in the foreground this second, adds nothing.
					if (packageName == null || !listForeground.contains(packageName)) continue;

					AppOpenItem item = findItem(packageName);
					// On the package's first counted second a record is created with the
					// campaign's required seconds, and listItem is replaced by what addItem
					// returns; findItem searches that list later.
					if (item == null) {
						item = new AppOpenItem();
						item.setPackageName(packageName);
						item.setTimeCondition(campaign.getTime_check_open());
						listItem = AppOpenManager.addItem(context, item);
					}
					item.setTimeCount(item.getTimeCount() + 1);
					// This code never sets the condition back to false; later seconds only raise
					// the count.
					if (item.getTimeCount() >= item.getTimeCondition()) item.setCondition(true);
					isChange = true;
					LogUtils.log("App open " + packageName + ": " + item.getTimeCount() + "s");
				}
				// Saved at most once per tick, only if something counted, and not once the thread
				// has been replaced or stopped.
				if (isChange && isCurrent()) AppOpenManager.setListItem(context, listItem);
			} catch (Exception e) {
				// A failed look-up (e.g. a process that ended meanwhile) only skips this second.
				e.printStackTrace();
			}
		}
	}

	private boolean isCurrent() {
		return isRunning && instance == this;
	}

	private AppOpenItem findItem(String packageName) {
		for (AppOpenItem item : listItem) {
			if (packageName.equals(item.getPackageName())) return item;
		}
		return null;
	}

	/**
	 * Packages of the running processes whose importance is foreground.
	 */
	private List<String> getForegroundPackage() {
		List<String> listPackage = new ArrayList<String>();
		List<RunningProcessModel> listProcess = PackageManager.getInstance().getRunningProcess(context);
		for (RunningProcessModel process : listProcess) {
			// Only IMPORTANCE_FOREGROUND counts; lower importance levels, such as visible or
			// service, do not.
			if (process.getImportantLevel() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				listPackage.add(process.getPackageName());
			}
		}
		return listPackage;
	}
}

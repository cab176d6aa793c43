/*
 * Checks that AppOpenChecker counts the seconds an installed campaign's app is in the foreground
 * while the host app is stopped, and that the claim sends that count. The test opens the install
 * detail to hand the campaigns over and fakes the process list with one foreground and one cached
 * app. It then stops the activity until PUZZLE has at least two seconds, restarts it, waits for
 * the counting to end and only then reads the total.
 */
package com.rennolix.bigcoin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabTestBase;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.InfoUser;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** AppOpenChecker counts, while the app is in the background, the seconds a campaign's app is in use. */
@Config(shadows = AppOpenCheckerTimeTest.ProcessMemory.class)
public class AppOpenCheckerTimeTest extends GetCoinTabTestBase {

	/** A device gives each running process a memory record (RunningProcessModel reads it); Robolectric gives none. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One default record per pid, in pid order, so the array has the length the caller
			// indexes.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
			}
			return infos;
		}
	}

	private static RunningAppProcessInfo process(String packageName, int pid, int importance) {
		RunningAppProcessInfo process = new RunningAppProcessInfo(packageName, pid, new String[] { packageName });
		process.importance = importance;
		return process;
	}

	/** The seconds counted for the app so far, null when none. */
	private static Integer counted(String packageName) {
		// The list can be null before any counting starts; a package never counted gives null, not
		// 0.
		if (AppOpenChecker.getListItem() != null) {
			for (AppOpenItem item : AppOpenChecker.getListItem()) {
				if (item.getPackageName().equals(packageName)) {
					return item.getTimeCount();
				}
			}
		}
		return null;
	}

	@Test
	public void secondsOfTheCampaignAppInUseAreCountedInTheBackgroundAndTheClaimSendsThem() throws Exception {
		InfoUser user = openTab();
		installApp(PUZZLE);
		installApp(WEATHER);
		// The install detail hands the install campaigns to the counting.
		openDetail(0, 0);
		// pids no host process has: RunningProcessModel reads /proc/<pid>.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
				process(PUZZLE, Integer.MAX_VALUE, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
				process(WEATHER, Integer.MAX_VALUE - 1, RunningAppProcessInfo.IMPORTANCE_CACHED)));

		// Pausing and stopping the activity puts the app in the background, which is when the
		// counting runs.
		controller.pause().stop();
		waitFor("two seconds counted", () -> counted(PUZZLE) != null && counted(PUZZLE) >= 2);
		controller.restart().resume();
		waitFor("the counting to stop", () -> !running(AppOpenChecker.class));
		// The count is read only after the checker stopped, so it is final and is the value the
		// claim must send.
		int seconds = counted(PUZZLE);
		assertNull("an app in the background is not counted", counted(WEATHER));

		tap(R.id.getcoin_item_detail_btn_getreward);
		answer();
		// The open time the server stored for the claim must equal the counted seconds, as text.
		assertEquals(String.valueOf(seconds), server.getClaimedOpenTime(user.getId_user(), "101"));
	}
}

/*
 * Drives a notification tap from the broadcast onward and checks what the app does with the screen
 * name and alert text it carries. With MainActivity started and its task listed by taskRunning,
 * the app is expected to show the alert, select the reward tab and bring the named fragment to the
 * top, with no activity started. With a lapsed session the broadcast instead starts SplashActivity
 * carrying a NotifyTransferItem, and the second test hands that item to a freshly built
 * MainActivity itself. waitForTop advances the main looper in 100 ms steps until the fragment is
 * both current and resumed.
 */
package com.rennolix.bigcoin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.fragment.reward.ClickAdsFragment;
import com.rennolix.bigcoin.fragment.reward.WheelPrizeFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotifyReceiverTest extends AppTestBase {

	/** The tap on a notification: the broadcast its PendingIntent sends. */
	private static void tap(String nameScreen, String alert) {
		// The action and the extra keys "name_screen" and "alert_show" must match what the
		// receiver reads. Robolectric delivers the broadcast through the main looper, so the
		// caller's checks rely on idle having run it.
		app().sendBroadcast(new Intent("com.garberia.app.bigcoin.notify.NotifyReceiver")
				.putExtra("name_screen", nameScreen).putExtra("alert_show", alert));
		idle();
	}

	/** The app's task, as the system lists it while MainActivity runs. */
	private static void taskRunning() {
		// One task whose base activity is MainActivity, so the app shows up as running.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = 7;
		task.baseActivity = new ComponentName(app(), MainActivity.class);
		// setTasks replaces the shadow's task list, so any task set earlier is dropped.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static void waitForTop(final MainActivity main, final Class<?> screen) {
		waitFor(screen.getSimpleName() + " on top", new Callable<Boolean>() {
			public Boolean call() {
				// lets the handlers' delayed posts run
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Both the type and isResumed are checked, since a fragment can be current before
				// its transaction has resumed it.
				return screen.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed();
			}
		});
	}

	@Test
	public void runningAppReceivesTheItemItsTabAndData() throws Exception {
		signIn();
		MainActivity main = startMain();
		taskRunning();
		// The first tap reaches a running app, so the existing MainActivity handles it in place.
		tap("cick_ads", "Click an ad today");
		assertEquals("Click an ad today", waitForDialog());
		assertTrue(main.findViewById(R.id.main_barbottom_btn_reward).isSelected());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_reward_fragment).getVisibility());
		waitForTop(main, ClickAdsFragment.class);
		assertEquals(main.getString(R.string.campaign_click_ads), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		// No activity was started, unlike the splash path of the second test.
		assertNull(shadowOf(app()).getNextStartedActivity());
		// A pushed screen's handler takes the item back to the tab's root, whose handler opens the named screen.
		pressOk();
		// The second tap comes while ClickAdsFragment is on top of the reward tab.
		tap("rotate_bonus", "Spin again");
		assertEquals("Spin again", waitForDialog());
		waitForTop(main, WheelPrizeFragment.class);
		// Two fragments on the reward stack, the tab's root and WheelPrizeFragment, so
		// ClickAdsFragment was popped before the new screen was pushed.
		assertEquals(2, main.getStackFragment(MainActivity.INDEX_REWARD).size());
	}

	@Test
	public void withoutALiveSessionTheSplashStartsWithTheItemAndMainOpensItsScreen() throws Exception {
		signIn();
		// Running, but the session lapsed: the splash path, as when the app is not running (GCMIntentServiceTest).
		MainActivity.isRunning = true;
		// A stamp 200000 ms (200 s) old, past the 100 s window that CoreRulesTest pins down, so
		// the session counts as lapsed.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis() - 200000));
		taskRunning();
		tap("cick_ads", "Click an ad today");
		// getNextStartedActivity takes the oldest start not yet read from the shadow's queue.
		Intent splash = shadowOf(app()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		NotifyTransferItem item = (NotifyTransferItem) splash.getSerializableExtra("notify");
		// The splash (its device check aside) opens MainActivity with the item, as ThreadSplashSceen does.
		SharedPreferencesGlobalUtil.setValue(app(), "time_session", String.valueOf(System.currentTimeMillis()));
		// setup() takes the activity through create, start and resume, so the "notify" extra is
		// handled as on a real launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("notify", item)).setup().get();
		assertEquals("Click an ad today", waitForDialog());
		assertTrue(main.findViewById(R.id.main_barbottom_btn_reward).isSelected());
		waitForTop(main, ClickAdsFragment.class);
	}
}

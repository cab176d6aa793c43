/*
 * Tests the prize wheel. openWheel opens the rotate row. tapCentre taps until the layout is
 * disabled. waitForSpinEnd advances the main looper in 500 ms steps until a message other than a
 * loading dialog shows. sectorUnderArrow works out from screen positions and the wheel's rotation
 * which sector the arrow points at. The tests check that each credited prize matches the sector
 * under the arrow, that a spin left on the way is credited once by the next spin, and that the
 * refusal shows once all spins are used.
 */
package com.rennolix.bigcoin.fragment.reward;

import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.closeDialog;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.coinLabel;
import static com.rennolix.bigcoin.fragment.reward.DailyRewardFragmentTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

public class WheelPrizeFragmentTest extends AppTestBase {

	/** The server seed's prizes, in the order of the wheel's sectors (clockwise from the top). */
	static final List<Long> PRIZES = Arrays.asList(0L, 10L, 20L, 50L, 100L, 200L, 500L);

	static WheelPrizeFragment openWheel(MainActivity main) {
		openRow(main, R.string.campaign_rotate);
		return (WheelPrizeFragment) main.getCurrentFragment();
	}

	/** Taps the centre until the tap counts (taps within 500 ms of opening are ignored). */
	static void tapCentre(WheelPrizeFragment wheel) {
		// The click is repeated because early taps are ignored, and a disabled layout marks the
		// tap that was accepted.
		waitFor("the tap to count", () -> {
			wheel.rotateLayout.performClick();
			return !wheel.rotateLayout.isEnabled();
		});
	}

	/** The wheel turns for 5 s of the main looper's clock; then a message shows. */
	static String waitForSpinEnd() {
		waitFor("the end of the spin", () -> {
			// idleFor moves the looper's clock without real waiting, so a 5 s spin takes about ten
			// polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so loading dialogs are excluded.
			return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
		});
		return waitForDialog();
	}

	/** Where the arrow points on the turned wheel, in sectors clockwise from the top (2.5 = middle of the third). */
	static double sectorUnderArrow(WheelPrizeFragment wheel) {
		int[] at = new int[2];
		View wheelView = wheel.wheelView, arrow = wheel.wheelArrow;
		((View) wheelView.getParent()).getLocationOnScreen(at);
		// The wheel's centre on screen is its parent's location plus the wheel's left and top
		// offsets plus half its size.
		float x = at[0] + wheelView.getLeft() + wheelView.getWidth() / 2f, y = at[1] + wheelView.getTop() + wheelView.getHeight() / 2f;
		arrow.getLocationOnScreen(at);
		// With screen y pointing down, atan2(dx, -dy) gives the arrow's angle clockwise from
		// straight up: 0° above the centre and 90° to its right.
		double angle = Math.toDegrees(Math.atan2(at[0] + arrow.getWidth() / 2f - x, y - at[1] - arrow.getHeight() / 2f));
		// Subtracting the rotation gives the angle on the unturned wheel. Adding 720 and taking %
		// 360 maps negatives into 0 to 360, and dividing by 360/7 ≈ 51.43 gives sectors. Example:
		// angle 0 and rotation 25.7 give (-25.7 + 720) % 360 = 334.3, and 334.3 / 51.43 = 6.5, the
		// middle of the seventh sector.
		return ((angle - wheelView.getRotation()) % 360 + 720) % 360 / (360.0 / PRIZES.size());
	}

	@Test
	public void eachSpinTurnsTheWheelToThePrizeAndCreditsIt() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		WheelPrizeFragment wheel = openWheel(main);
		for (int spin = 0; spin < 2; spin++) {
			long coins = server.getCoin(user.getId_user());
			tapCentre(wheel);
			String message = waitForSpinEnd();
			long prize = server.getCoin(user.getId_user()) - coins;
			assertTrue(message, PRIZES.contains(prize));
			// The arrow must rest in the middle of the prize's sector, within 0.01 of a sector.
			assertEquals(PRIZES.indexOf(prize) + 0.5, sectorUnderArrow(wheel), 0.01);
			// two spins can pass 1000 coins, which the label shows with a thousands separator
			waitFor("the coins reloaded", () -> coinLabel(main).equals(TextNumberUtil.convert(String.valueOf(server.getCoin(user.getId_user())))));
			// The layout is enabled again after the spin, so another tap is possible.
			assertTrue(wheel.rotateLayout.isEnabled());
			closeDialog();
		}
	}

	@Test
	public void aSpinLeftOnTheWayIsCreditedOnceByTheNextAndARefusalShowsTheMessage() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		WheelPrizeFragment wheel = openWheel(main);
		long coins = server.getCoin(user.getId_user());
		// Back works 900 ms after a screen opens; the tap is followed by Back at once (the next
		// idle would turn the wheel to its end), while the check is on its way or the wheel turns
		long opened = System.currentTimeMillis();
		waitFor("Back to work", () -> System.currentTimeMillis() - opened > 1000);
		tapCentre(wheel);
		// Back is pressed right after the accepted tap, so the check is still running when the
		// wheel's screen is left.
		main.onBackPressed();
		idle();
		// The first fragment on the reward stack is the reward list.
		assertEquals(main.getStackFragment(MainActivity.INDEX_REWARD).get(0), main.getCurrentFragment());
		// The check keeps running in threadCheckRotate after the screen is left, and the wait lets
		// it finish.
		waitFor("the left check", () -> !wheel.threadCheckRotate.isAlive());

		// Reopening the row returns the same fragment instance, with its state from the first tap.
		assertEquals(wheel, openWheel(main));
		tapCentre(wheel);
		waitForSpinEnd();
		long prize = server.getCoin(user.getId_user()) - coins;
		// one spin used: the second tap got the first tap's prize
		assertEquals(2, network().checkAllBonus(app(), user.getId_user(), String.valueOf(user.getTime_server())).getRotate());
		assertEquals(PRIZES.indexOf(prize) + 0.5, sectorUnderArrow(wheel), 0.01);
		closeDialog();

		JSONObject check;
		// Every remaining spin is used directly with checkRotate and a lucky changeCost until the
		// status is no longer 200, and the last answer holds the refusal message the tap must
		// show.
		while ((check = network().checkRotate(app(), user.getId_user(), String.valueOf(user.getTime_server()))).optInt("status") == 200) {
			network().changeCost(app(), user, ActionChangeEnum.lucky, check.optString("coin_lucky"));
		}
		tapCentre(wheel);
		assertEquals(check.optString("message"), waitForDialog());
		// After the refusal the layout is enabled again.
		assertTrue(wheel.rotateLayout.isEnabled());
	}
}


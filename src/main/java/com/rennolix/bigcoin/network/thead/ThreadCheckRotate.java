/*
 * Runs one spin of the reward wheel off the UI thread. run() makes the network check behind a
 * loading dialog, then either re-enables the button, shows the server's refusal, or keeps the
 * prize in bonus and goes on to rotateWheel on the UI thread (straight to rotateFinish when
 * canRotate is false). rotateWheel works out the end angle with getRotationForPrize and angleTo,
 * and its animation end calls rotateFinish. isRunning is shared by this worker thread and the UI
 * thread, and stopThread clears it so that no later step hands the prize on.
 */
package com.rennolix.bigcoin.network.thead;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Asks the server whether the user may spin the wheel now. If allowed, the server has drawn the
 * prize: the wheel turns until the prize's sector stops under the arrow, and then the prize is
 * handed to ThreadUpdateCoinByRotate to credit it. If not, the server's reason is shown.
 * The spin button stays disabled from construction until the spin or the check ends.
 */
public class ThreadCheckRotate extends Thread {

	/**
	 * Prizes of the wheel's sectors, clockwise from the top of the wheel at rotation 0. Each
	 * sector takes 360 / LIST_PRIZE.length degrees.
	 */
	private static final String[] LIST_PRIZE = { "0", "10", "20", "50", "100", "200", "500" };
	/**
	 * Full turns added to every spin, so the animation turns 5 × 360 = 1800 degrees plus 0 to
	 * under 360 more.
	 */
	private static final int NUMBER_TURN = 5;
	/**
	 * Spin length in milliseconds, over which the DecelerateInterpolator slows the turn toward its
	 * end.
	 */
	private static final long TIME_ROTATE = 5000L;

	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	View rotateLayout;
	View wheelView;
	View wheelArrow;
	boolean canRotate;
	/**
	 * Cleared by stopThread; it is checked before the spin starts and again when it ends, so a
	 * stopped thread credits nothing.
	 */
	boolean isRunning = true;
	String bonus;
	String message;
	/**
	 * Taken modulo 360 at the start of a spin, so it lies between -360 and 360 exclusive.
	 */
	float beforeRotate;
	/**
	 * afterRotate minus beforeRotate is the angle the animation turns.
	 */
	float afterRotate;

	/**
	 * @param canRotate false credits an allowed prize without turning the wheel.
	 */
	public ThreadCheckRotate(BaseActivity activity, View rotateLayout, View wheelView, View wheelArrow, boolean canRotate) {
		super();
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.rotateLayout = rotateLayout;
		this.wheelView = wheelView;
		this.wheelArrow = wheelArrow;
		this.canRotate = canRotate;

		// button stays disabled until the check and the spin finish
		enableRotate(false);
	}

	@Override
	public void run() {
		JSONObject result = null;

		// Shown from this worker thread; DialogLoading.cancel below closes it whether the request
		// ran, failed or was skipped.
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));

		// Without a user id no request is sent and result stays null, which ends the run below.
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				result = network.checkRotate(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			}
		}
		DialogLoading.cancel();

		// A missing user or a failed request ends here, the button enabled again.
		if (result == null || !isRunning) {
			enableRotate(true);
			return;
		}
		// Any status but VALUE_SUCCESS shows the server's message and re-enables the button; the
		// wheel doesn't turn.
		if (result.optInt(Constant.KEY_STATUS) != Constant.VALUE_SUCCESS) {
			enableRotate(true);
			message = result.optString(Constant.KEY_MESSAGE);
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
			return;
		}

		// Kept as a string so it can be matched against LIST_PRIZE; a missing key gives an empty
		// string, which matches no entry.
		bonus = result.optString(Constant.KEY_COIN_LUCKY);
		// The animation must start on the UI thread; without it, crediting starts directly from
		// this worker thread.
		if (canRotate) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rotateWheel();
				}
			});
		} else {
			rotateFinish();
		}
	}

	/**
	 * Stops a spin that is still running; its prize is then not handed on by this thread.
	 */
	public void stopThread() {
		isRunning = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					wheelView.clearAnimation();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * UI thread. The animation turns the wheel from its current rotation, so the next spin starts
	 * where this one stopped; the end rotation is set on the view when the animation ends.
	 */
	private void rotateWheel() {
		// The spin may have been stopped between the post in run() and this call.
		if (!isRunning) return;
		beforeRotate = wheelView.getRotation() % 360;
		// Example: beforeRotate 5 and a prize rotation of -30 give angleTo(-35) = 325, so
		// afterRotate = 5 + 1800 + 325 = 2130, and 2130 % 360 = 330, the same angle as -30.
		afterRotate = beforeRotate + NUMBER_TURN * 360 + angleTo(getRotationForPrize() - beforeRotate);

		// Runs from 0 to the difference because the view's own rotation of beforeRotate is already
		// applied and the animation is added on top of it; the pivot is the view's centre.
		RotateAnimation rotateAnimation = new RotateAnimation(0, afterRotate - beforeRotate,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(TIME_ROTATE);
		rotateAnimation.setInterpolator(new DecelerateInterpolator());
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation's transform is dropped when it ends, so the final angle is written
				// to the view to keep the wheel where it stopped.
				wheelView.setRotation(afterRotate % 360);
				if (isRunning) rotateFinish();
			}
		});
		wheelView.startAnimation(rotateAnimation);
	}

	/**
	 * Rotation of the wheel that puts the middle of the prize's sector under the arrow. The arrow's
	 * direction is read from where the arrow and the wheel are on screen. A prize not on the wheel
	 * stops at a random sector.
	 */
	private float getRotationForPrize() {
		// With seven prizes a sector is about 51.43 degrees.
		float sector = 360f / LIST_PRIZE.length;
		int index = -1;
		for (int i = 0; i < LIST_PRIZE.length; i++) {
			if (LIST_PRIZE[i].equals(bonus)) {
				index = i;
				break;
			}
		}
		if (index < 0) index = new Random().nextInt(LIST_PRIZE.length);

		int[] locationWheel = new int[2];
		int[] locationArrow = new int[2];
		// the wheel's own location turns with the wheel; its parent's does not
		((View) wheelView.getParent()).getLocationOnScreen(locationWheel);
		wheelArrow.getLocationOnScreen(locationArrow);
		// dx and dy run from the wheel's centre, which is the parent's screen position plus the
		// wheel's layout offset, to the arrow's centre, in screen pixels.
		float dx = (locationArrow[0] + wheelArrow.getWidth() / 2f) - (locationWheel[0] + wheelView.getLeft() + wheelView.getWidth() / 2f);
		float dy = (locationArrow[1] + wheelArrow.getHeight() / 2f) - (locationWheel[1] + wheelView.getTop() + wheelView.getHeight() / 2f);
		// clockwise from the top, as View rotation counts
		float angleArrow = (float) Math.toDegrees(Math.atan2(dx, -dy));

		// Turning the wheel by this amount brings the middle of the sector, which sits at index *
		// sector + sector / 2 when the rotation is 0, to the arrow. Example: arrow at 0 and index
		// 1 ("10") give 0 − (51.43 + 25.71) = −77.14.
		return angleArrow - (index * sector + sector / 2);
	}

	/**
	 * The same angle brought into 0 (inclusive) to 360 (exclusive).
	 */
	private float angleTo(float angle) {
		// Java's % keeps the sign, so -35 % 360 is -35, and adding 360 gives 325.
		angle = angle % 360;
		return angle < 0 ? angle + 360 : angle;
	}

	/**
	 * Reached from the worker thread or from the animation end on the UI thread; either way the
	 * crediting runs in a new thread.
	 */
	private void rotateFinish() {
		enableRotate(true);
		new ThreadUpdateCoinByRotate(activity, bonus).start();
	}

	/**
	 * Always posted to the UI thread, because it is called from the constructor's thread and from
	 * the worker; a null rotateLayout is skipped.
	 */
	private void enableRotate(final boolean isEnable) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rotateLayout != null) {
					rotateLayout.setEnabled(isEnable);
				}
			}
		});
	}
}

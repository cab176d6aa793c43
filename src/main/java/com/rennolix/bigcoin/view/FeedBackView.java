/*
 * Watches its own height to tell listeners when the soft keyboard opens or closes. onSizeChanged
 * compares the new height with the old one against a dp threshold converted to pixels, flips
 * isSoftKeyboardShow and posts one round of callbacks to every registered listener. The flag makes
 * a second shrink, or a second growth, in a row report nothing.
 */
package com.rennolix.bigcoin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Root of the feedback layout. The activity resizes for the soft keyboard (adjustResize), so the
 * keyboard shows up here as a change of height: a shrink of more than KEYBOARD_MIN_HEIGHT_DP means
 * the keyboard took the space, a growth of as much means it gave it back. Smaller changes, such as
 * the bottom bar hiding or showing, are not taken for the keyboard.
 */
public class FeedBackView extends RelativeLayout {

	/**
	 * Told when the soft keyboard opens or closes; called on the UI thread.
	 */
	public interface SoftKeyboardLsner {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}

	private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

	/**
	 * Listeners are only ever added, never removed. A listener added twice is called twice for
	 * each change.
	 */
	private ArrayList<SoftKeyboardLsner> listLsner = new ArrayList<SoftKeyboardLsner>();
	private boolean isSoftKeyboardShow = false;

	public FeedBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
		if (lsner != null) listLsner.add(lsner);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes such as a rotation tell nothing about
		// the keyboard.
		if (oldh == 0 || w != oldw) return;

		// At density 3.0 the threshold is 300 px. A drop from 1800 to 1000 px (800 px) reports the
		// keyboard; a drop of 150 px does not.
		int threshold = (int) (KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density);
		// The flag blocks repeat reports, so two large shrinks in a row notify only once until a
		// large growth resets it.
		if (oldh - h > threshold && !isSoftKeyboardShow) {
			isSoftKeyboardShow = true;
			notifyLsner(true);
		} else if (h - oldh > threshold && isSoftKeyboardShow) {
			isSoftKeyboardShow = false;
			notifyLsner(false);
		}
	}

	/**
	 * Posted, because the listeners change the layout and this is called while it is laid out.
	 */
	private void notifyLsner(final boolean isShow) {
		// The runnable reads listLsner when it runs, so a listener added between the size change
		// and that moment is told as well.
		post(new Runnable() {
			@Override
			public void run() {
				for (SoftKeyboardLsner lsner : listLsner) {
					if (isShow) lsner.onSoftKeyboardShow();
					else lsner.onSoftKeyboardHide();
				}
			}
		});
	}
}

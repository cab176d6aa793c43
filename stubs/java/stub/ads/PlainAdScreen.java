/*
 * Not an SDK class: the plain full-screen ad that the interstitial stand-ins (AdMob's
 * com.google.android.gms.ads.InterstitialAd, Audience Network's com.facebook.ads.InterstitialAd)
 * open. It is a full-screen dialog on the app's resumed activity: tapping the ad view (id ID_AD)
 * is a click, the close button (id ID_CLOSE), Back or any dismiss closes it.
 */
package stub.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlainAdScreen {
	public static final int ID_AD = 0x0ad00001;
	public static final int ID_CLOSE = 0x0ad00002;

	public interface Listener {
		void onOpened();

		void onClicked();

		void onClosed();
	}

	private static Application watching;
	private static Activity resumedActivity;

	private PlainAdScreen() {
	}

	/**
	 * Starts following the app's resumed activity, on which ads are shown.
	 */
	public static synchronized void watch(Context context) {
		if (watching == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) {
			return;
		}
		// a new Application (a new process, or the next test) has no resumed activity yet
		watching = (Application) context.getApplicationContext();
		resumedActivity = null;
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityResumed(Activity activity) {
						resumedActivity = activity;
					}

					@Override
					public void onActivityPaused(Activity activity) {
						if (resumedActivity == activity) {
							resumedActivity = null;
						}
					}

					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
					}
				});
	}

	/**
	 * Opens the ad on the resumed activity (or on context when it is a live activity) and
	 * returns true; returns false when there is no activity to show it on. Call on the main
	 * thread.
	 */
	public static boolean show(Context context, String label, final Listener listener) {
		Activity activity = resumedActivity;
		if (activity == null && context instanceof Activity && !((Activity) context).isFinishing()) {
			activity = (Activity) context;
		}
		if (activity == null) {
			return false;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout layout = new FrameLayout(activity);
		TextView ad = new TextView(activity);
		ad.setId(ID_AD);
		ad.setText(label);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.DKGRAY);
		ad.setTextColor(Color.WHITE);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClicked();
			}
		});
		layout.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setId(ID_CLOSE);
		close.setText("X");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onClosed();
			}
		});
		dialog.show();
		listener.onOpened();
		return true;
	}
}

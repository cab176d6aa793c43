/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.ShareDialog. show() starts, on the
 * main thread, activity.startActivityForResult(intent with action SHARE_ACTION and the link in
 * EXTRA_LINK, SHARE_REQUEST_CODE): the Facebook share screen a host shows. When that result
 * reaches the CallbackManager given to registerCallback, RESULT_OK posts the link as
 * LocalAccount and calls onSuccess with the new post's id; RESULT_CANCELED calls onCancel; any
 * other code calls onError. If no activity takes the intent, onError is called at once.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LocalAccount;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
	public static final String SHARE_ACTION = "com.facebook.share.SHARE";
	public static final String EXTRA_LINK = "link";
	public static final int SHARE_REQUEST_CODE = 0xface + 1;

	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static void show(Activity activity, ShareLinkContent content) {
		new ShareDialog(activity).show(content);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
		((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					// The result data is ignored here; the SDK reads it and can report a cancel
					// even with RESULT_OK.
					callback.onSuccess(new Sharer.Result(LocalAccount.post()));
				} else if (resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else {
					callback.onError(new FacebookException("Share failed with result code " + resultCode));
				}
				return true;
			}
		});
	}

	public void show(ShareLinkContent content) {
		final Intent intent = new Intent(SHARE_ACTION);
		intent.putExtra(EXTRA_LINK, String.valueOf(content.getContentUrl()));
		final FacebookCallback<Sharer.Result> pending = callback;
		Runnable start = new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					if (pending != null) {
						pending.onError(new FacebookException("Share failed: no share activity"));
					}
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			new Handler(Looper.getMainLooper()).post(start);
		}
	}
}

/*
 * Subscribes the user to one YouTube channel in the background; once the user is subscribed, it
 * removes the channel from the fragment's list and starts ThreadUpdateCoinBySubscribe to claim the
 * coins. A channel that is already subscribed skips the subscribe call but still gets the reward
 * request. The loading dialog opened here stays up on both success paths for the coin thread to
 * close, and it is closed here only when subscribing returns null.
 */
package com.rennolix.bigcoin.network.thead;

import com.google.api.services.youtube.model.Subscription;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.YoutubeUtils;

public class ThreadSubscribeChannel extends Thread {
	BaseActivity activity;
	YoutubeChannelListFragment fragment;
	YoutubeUtils youtubeUtils;
	YoutubeChannelInfo info;

	public ThreadSubscribeChannel(YoutubeChannelListFragment fragment,
			YoutubeChannelInfo info) {
		this.fragment = fragment;
		// The activity is read at construction, so the fragment must still be attached then, or
		// getActivity gives null.
		activity = (BaseActivity) this.fragment.getActivity();
		youtubeUtils = this.fragment.getYoutubeUtils();
		this.info = info;
	}

	@Override
	public void run() {
		super.run();
		// Returning before the dialog opens leaves nothing to close.
		if (youtubeUtils == null)
			return;
		showLoadingDialog();
		boolean isSubscribed = youtubeUtils.checkChannelSubscribed(info, this);
		LogUtils.log("isSubscribed = " + isSubscribed);
		if (isSubscribed) {
			// đã follow rồi
			// update ui
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.removeAChannel(info);
				}
			});
			// update coin
			new ThreadUpdateCoinBySubscribe(activity, info).start();
		} else {
			// subscribe youtube channel
			Subscription subscription = youtubeUtils.subscribeChannel(info, this);
			if (subscription != null) {
				// update ui
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.removeAChannel(info);
					}
				});
				// update coin
				new ThreadUpdateCoinBySubscribe(activity, info).start();
			} else {
				hideLoadingDialog();
			}
		}
	}

	// show loading dialog
	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}

	// cancel loading dialog
	public void hideLoadingDialog() {
		DialogLoading.cancel();
	}
}

/*
 * Fetches the YouTube channel list for the user behind a loading dialog and starts
 * ThreadGetSubscribedYoutube with it. The result goes to whichever fragment built this thread.
 * Connection faults show the network error dialog, other failures are logged, and in both cases
 * the dialog is hidden and no check starts.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListYoutubeChannel extends Thread {

	BaseActivity activity;
	HDVNetwork network;
	InfoUser infoUser;
	/**
	 * Each constructor sets exactly one of these two fragments; run tests dailyRewardFragment
	 * first.
	 */
	YoutubeChannelListFragment fragment;
	DailyRewardFragment dailyRewardFragment;
	/**
	 * Starts empty and is replaced by the server's list when the request succeeds.
	 */
	ArrayList<YoutubeChannelInfo> listChannel = new ArrayList<YoutubeChannelInfo>();

	public ThreadGetListYoutubeChannel(DailyRewardFragment dailyRewardFragment) {
		this.dailyRewardFragment = dailyRewardFragment;
		activity = (BaseActivity) dailyRewardFragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	public ThreadGetListYoutubeChannel(YoutubeChannelListFragment fragment) {
		this.fragment = fragment;
		activity = (BaseActivity) fragment.getActivity();
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		// The outer try also catches a failure while opening the loading dialog and only logs it.
		try {
			showLoadingDialog();
			try {
				listChannel = network.getListYoutubeChannel(activity, infoUser);
			} catch (ConnectTimeoutException
					| UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
				hideLoadingDialog();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				hideLoadingDialog();
				return;
			}
			
			try {
				// On success the loading dialog is not hidden here. The check goes to whichever
				// fragment built this thread.
				if (dailyRewardFragment != null)
					new ThreadGetSubscribedYoutube(dailyRewardFragment, listChannel).start();
				else
					new ThreadGetSubscribedYoutube(fragment, listChannel).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}

}

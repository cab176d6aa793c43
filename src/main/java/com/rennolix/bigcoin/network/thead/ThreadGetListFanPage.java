/*
 * Loads the fan-page list from the server on a worker thread behind a loading dialog, then hands
 * it to ThreadGetLikedPages, which filters out pages already liked. When fragment is set, the list
 * is shown at once and handed on with the fragment and any focusedPage; otherwise only the
 * activity is handed on. Network faults show the network error dialog, other exceptions are
 * logged, and either way the dialog is hidden and nothing is handed on.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetListFanPage extends Thread {

	BaseActivity activity;
	HDVNetwork network;
	InfoUser infoUser;
	LikeFBFanpageListFragment fragment;
	ArrayList<FacebookFanpageInfo> listPage = new ArrayList<FacebookFanpageInfo>();
	FacebookFanpageInfo focusedPage;

	public ThreadGetListFanPage(BaseActivity activity) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		super.run();
		// On success the dialog stays open for ThreadGetLikedPages to hide.
		showLoadingDialog();
		try {
			listPage = network.getListFanpage(activity, infoUser);
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
			hideLoadingDialog();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			hideLoadingDialog();
			return;
		}

		if (fragment != null) {
			// The same list object goes to the fragment and to ThreadGetLikedPages, which later
			// removes liked pages from it in place.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragment.updateView(listPage);
				}
			});
			if (focusedPage == null)
				new ThreadGetLikedPages(fragment, listPage).start();
			else
				new ThreadGetLikedPages(fragment, listPage, focusedPage)
						.start();
		} else {
			LogUtils.log("get list page with activity");
			new ThreadGetLikedPages(activity, listPage).start();
		}

	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}

	public FacebookFanpageInfo getFocusedPage() {
		return focusedPage;
	}

	/**
	 * Read only when run starts, so it must be set before start to have an effect.
	 */
	public void setFocusedPage(FacebookFanpageInfo focusedPage) {
		this.focusedPage = focusedPage;
	}

}

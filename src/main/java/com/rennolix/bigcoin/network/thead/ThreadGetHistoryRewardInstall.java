/*
 * Fetches the user's reward-install history through getHistoryBonusInstall on a worker thread and
 * replaces the install adapter's items on the UI thread. Run stops early, before any request and
 * without a refresh, when the user id is missing or empty or the activity is gone, destroyed or
 * finishing. A non-success code shows the server's message with an OK button, network faults show
 * the network error dialog, and other exceptions are logged. Once the request has been tried,
 * view.updateListHistory is always called at the end.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.HistoryInstallAdapter;
import com.rennolix.bigcoin.fragment.history.HistoryRewardView;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.model.HistoryInstallList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetHistoryRewardInstall extends Thread {

	private HistoryRewardView view;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadGetHistoryRewardInstall(HistoryRewardView view) {
		this.view = view;
		activity = (BaseActivity) view.getActivity();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser == null || infoUser.getId_user() == null)
			return;
		else if (infoUser.getId_user().length() <= 0)
			return;
		activity = (BaseActivity) view.getActivity();
		// isDestroyed is only consulted from API 17; isFinishing is checked on every level. A view
		// whose fragment has left its activity has none.
		if (activity == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& activity.isDestroyed() || activity.isFinishing()){
			return;
		}
		try {
			HistoryInstallList historyBonusInstallList = network
					.getHistoryBonusInstall(activity,
							infoUser.getId_user(), infoUser.getTime_server());
			if (historyBonusInstallList.getCodeError() != Constant.VALUE_SUCCESS) {
				DialogHDV.showNotify(activity,
						historyBonusInstallList.getMessageError(), null,
						activity.getString(R.string.ok), null);
			} else {
				try {
					sleep(500);
					// This refresh comes before the replacement is posted; the call after the
					// outer try refreshes again.
					view.updateListHistory();
					HistoryInstallAdapter adapter = view
							.getAdapter();
					final ArrayList<HistoryInstallItem> listItem = adapter
							.getListItem();
					// The list is replaced, not appended to, so reloading never duplicates
					// entries.
					// on the UI thread, where the list view reads it
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listItem.clear();
							listItem.addAll(historyBonusInstallList.getListItem());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ConnectTimeoutException 
				| UnknownHostException | SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Kept in its own try so an exception from the refresh is only logged.
		try {
			view.updateListHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

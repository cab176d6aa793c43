/*
 * Fetches the user's pending-install history through getHistoryWaitInstall on a worker thread,
 * then replaces the install adapter's items on the UI thread. A missing or empty user id, or an
 * activity that is gone, destroyed or finishing, ends run before any request and without
 * refreshing the view. A non-success code shows the server's message, connection faults show the
 * network error dialog, and other exceptions are logged. After the request, view.updatePending is
 * called once more whatever the outcome.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.HistoryInstallAdapter;
import com.rennolix.bigcoin.fragment.history.HistoryPendingView;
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

public class ThreadGetHistoryPendingInstall extends Thread {

	private HistoryPendingView view;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadGetHistoryPendingInstall(HistoryPendingView view) {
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
			HistoryInstallList historyPendingInstallList = network.getHistoryWaitInstall(
					activity, infoUser.getId_user(),
					infoUser.getTime_server());
			if (historyPendingInstallList.getCodeError() != Constant.VALUE_SUCCESS) {
				DialogHDV.showNotify(activity,
						historyPendingInstallList.getMessageError(), null,
						activity.getString(R.string.ok), null);
			} else {
				try {
					sleep(500);
					// Called before the new items are posted to the UI thread; the closing call
					// after the outer try refreshes again.
					view.updateListPending();
					HistoryInstallAdapter adapter = view.getAdapter();
					final ArrayList<HistoryInstallItem> listItem = adapter.getListItem();
					// The list is replaced, not appended to, so reloading never duplicates
					// entries.
					// on the UI thread, where the list view reads it
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listItem.clear();
							listItem.addAll(historyPendingInstallList.getListItem());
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

		// A separate try keeps an exception from the refresh to a logged stack trace.
		try {
			view.updateListPending();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Fetches the user's money-exchange history on a worker thread and replaces the history adapter's
 * items with it on the UI thread. It returns early, without refreshing the view, when the user id
 * is missing or empty or the activity is gone, destroyed or finishing. A non-success code shows
 * the server's message with an OK button, and connection faults show the network error dialog.
 * Past those checks, view.updateListHistory is called at the end on every path.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.HistoryMoneyAdapter;
import com.rennolix.bigcoin.fragment.history.HistoryMoneyExchangeView;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.HistoryMoneyList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetHistoryMoneyExchange extends Thread {

	private HistoryMoneyExchangeView view;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadGetHistoryMoneyExchange(HistoryMoneyExchangeView view) {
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
			HistoryMoneyList historyMoneyList = network
					.getHistoryMoneyExchange(activity,
							infoUser.getId_user(), infoUser.getTime_server());
			if (historyMoneyList.getCodeError() != Constant.VALUE_SUCCESS) {
				DialogHDV.showNotify(activity,
						historyMoneyList.getMessageError(), null,
						activity.getString(R.string.ok), null);
			} else {
				try {
					sleep(500);
					// This refresh is called before the replacement is posted to the UI thread;
					// the refresh after the outer try is called once more afterwards.
					view.updateListHistory();
					HistoryMoneyAdapter adapter = view
							.getAdapter();
					final ArrayList<HistoryMoneyItem> listItem = adapter
							.getListItem();
					// The list is replaced, not appended to, so repeated loads do not duplicate
					// entries.
					// on the UI thread, where the list view reads it
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listItem.clear();
							listItem.addAll(historyMoneyList.getListItem());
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
		// This is in its own try, so an exception from the refresh is only logged rather than
		// ending the thread with an uncaught error.
		try {
			view.updateListHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

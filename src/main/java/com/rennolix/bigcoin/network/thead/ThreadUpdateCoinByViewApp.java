/*
 * Asks the server, off the UI thread, whether viewing an app item earned a bonus, shows the
 * server's message, and then reloads the item list. Every path through run clears the app cache,
 * whether the check returns a result, returns null or throws. When the check succeeds,
 * ThreadReloadCoin is started before the notice dialog. A ThreadGetAppViewInfo for the same
 * fragment is started from the catch block on failure, or at the end otherwise.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.ListAppViewFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.CheckViewAppBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadUpdateCoinByViewApp extends Thread {
	private InfoUser infoUser;
	private HDVNetwork network;
	private ListAppViewFragment listFragment;
	private AppViewItem appViewItem;
	private BaseActivity activity;

	public ThreadUpdateCoinByViewApp(ListAppViewFragment listFragment, AppViewItem appViewItem) {
		this.listFragment = listFragment;
		this.appViewItem = appViewItem;
		// The fragment must be attached to a BaseActivity at this point, because the user info and
		// the network client are read from that activity when the thread is built.
		this.activity = (BaseActivity) this.listFragment.getActivity();
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			CheckViewAppBonus bonus = network.checkViewAppBonus(activity,
					infoUser, appViewItem);
			if (bonus != null) {
				AppViewItem.clearAppCache(activity);
				// A non-success code shows the error text and leaves the coin balance alone; only
				// the success branch starts a coin reload.
				if (bonus.getCodeError() != Constant.VALUE_SUCCESS) {
					DialogHDV.showNotify(activity, bonus.getMessageError(),
							null, activity.getString(R.string.ok), null);
				} else {
					new ThreadReloadCoin(activity).start();
					DialogHDV.showNotify(activity, bonus.getMessage(), null,
							activity.getString(R.string.ok), null);
				}
			} else {
				try {
					AppViewItem.clearAppCache(activity);
				} catch (Exception e) {
				}
			}
			if (listFragment == null)
				return;
		} catch (Exception e) {
			e.printStackTrace();
			if (listFragment != null) {
				try {
					ThreadGetAppViewInfo threadGetAppViewInfo = new ThreadGetAppViewInfo(listFragment);
					threadGetAppViewInfo.start();
				} catch (Exception e1) {
				}
			}
			try {
				AppViewItem.clearAppCache(activity);
			} catch (Exception e1) {
			}
			// Returning here keeps the list reload below from being started a second time.
			return;
		}
		try {
			ThreadGetAppViewInfo threadGetAppViewInfo = new ThreadGetAppViewInfo(listFragment);
			threadGetAppViewInfo.start();
		} catch (Exception e) {
		}
	}

}

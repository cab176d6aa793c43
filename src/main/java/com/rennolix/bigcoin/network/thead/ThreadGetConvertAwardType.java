/*
 * Loads the award types for the signed-in user on a worker thread. It flattens each type's cards
 * into one list and swaps that list into the fragment adapter's items on the UI thread. A missing
 * or empty user id, or a destroyed or finishing activity, ends run early. A non-success code shows
 * the server's message, connection faults show the network error dialog, and other exceptions are
 * only logged. Past those early returns, fragment.updateListConvertAward runs last.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.ConvertAwardAdapter;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.model.TypeBonusItemParent;
import com.rennolix.bigcoin.model.TypeBonusList;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetConvertAwardType extends Thread {

	private ConvertAwardFragment fragment;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadGetConvertAwardType(ConvertAwardFragment fragment) {
		this.fragment = fragment;
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		InfoUser infoUser = activity.getInfoUser();
		if (infoUser == null || infoUser.getId_user() == null)
			return;
		else if (infoUser.getId_user().length() <= 0)
			return;
		try {
			// The activity is read again from the fragment when run starts, instead of reusing the
			// one taken in the constructor.
			activity = (BaseActivity) fragment.getActivity();
			// && binds tighter than ||, so isDestroyed is consulted only from API 17, while
			// isFinishing is checked on every level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& activity.isDestroyed() || activity.isFinishing()){
				return;
			}
			TypeBonusList typeBonusList = network.getListTypeBonus(activity,
					infoUser.getId_user(), infoUser.getTime_server());
			if (typeBonusList.getCodeError() != Constant.VALUE_SUCCESS) {
				DialogHDV.showNotify(activity,
						typeBonusList.getMessageError(), null,
						activity.getString(R.string.ok), null);
			} else {
				try {
					// Waits 500 ms before touching the adapter; an interruption is ignored and the
					// work goes on.
					sleep(500);
				} catch (InterruptedException e) {
				}
				ConvertAwardAdapter adapter = fragment.getAdapter();
				ArrayList<TypeBonusItemParent> listType = typeBonusList
						.getListType();
				// An empty type list leaves the adapter's current items as they are.
				if (listType.size() > 0) {
					final ArrayList<TypeBonusItemCard> listItem = adapter
							.getListItem();
					final ArrayList<TypeBonusItemCard> cards = new ArrayList<TypeBonusItemCard>();
					// Each card is stamped with its parent's type, network name and card name. Two
					// parents holding 3 and 2 cards yield 5 cards, kept in parent order.
					for (TypeBonusItemParent item : listType) {
						ArrayList<TypeBonusItemCard> list = item.getList();
						for (TypeBonusItemCard tmp : list) {
							tmp.setType(item.getType());
							tmp.setName_network(item.getName_network());
							tmp.setName_card(item.getName_card());
							cards.add(tmp);
						}
					}
					// The shown list changes on the UI thread, where the list view reads it.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listItem.clear();
							listItem.addAll(cards);
						}
					});
				}
			}
		} catch (ConnectTimeoutException 
				| UnknownHostException | SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is in its own try, so a failure in the refresh is only logged. It runs after a
		// success, a server error code or a caught exception alike.
		try {
			fragment.updateListConvertAward();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

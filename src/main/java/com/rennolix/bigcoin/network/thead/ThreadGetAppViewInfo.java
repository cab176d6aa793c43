/*
 * Fetches the user's list of app-view items after a short pause, parses it, and stores it on
 * BigcoinApplication from the UI thread, then refreshes the ListAppViewFragment when one was
 * given. When the reply is null or fails AppViewItem.check, an empty list is stored instead. An
 * exception thrown before either UI post leaves the stored list unchanged.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.ListAppViewFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetAppViewInfo extends Thread {

	private BaseActivity activity;
	private HDVNetwork network;
	private InfoUser infoUser;
	private ListAppViewFragment listFragment;
	private AppViewItem item;

	/**
	 * The fragment must be attached, since its activity supplies the user and the network.
	 */
	public ThreadGetAppViewInfo(ListAppViewFragment fragment) {
		listFragment = fragment;
		this.activity = (BaseActivity) listFragment.getActivity();
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	}

	/**
	 * Without a fragment, only the list stored on the application is updated.
	 */
	public ThreadGetAppViewInfo(BaseActivity activity) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
	} 

	@Override
	public void run() {
		try {
			JSONObject data = null;
			// Waits 500 ms before the request.
			Thread.sleep(500);
			String result = network.getAppViewInfo(activity, infoUser);
			if (result != null) {
				data = new JSONObject(result);
				if (AppViewItem.check(data)) {
					item = AppViewItem.fromString(data.toString());
				}
			}

			// Non-null only when the reply was parsed and passed AppViewItem.check.
			if (item != null) {
				
				final ArrayList<AppViewItem> listItem = item.getList_view_apps();
					try {
					  JSONArray arrList = data.getJSONArray("list_view_apps");
						// An empty "list_view_apps" array clears the parsed list, so an empty list
						// gets stored; a missing key throws and is caught, keeping the list as
						// parsed.
						if (arrList.length() == 0) {
							listItem.removeAll(listItem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// A null list from the item stores nothing and skips the fragment
								// refresh.
								if (listItem != null) {
									((BigcoinApplication) activity.getApplication()).setListAppView(listItem);
									if(listFragment != null){
										updateListFragment();
									}
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ArrayList<AppViewItem> listItem = new ArrayList<AppViewItem>();
							((BigcoinApplication) activity.getApplication()).setListAppView(listItem);
							if(listFragment != null){
								updateListFragment();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateListFragment() {
		listFragment.updateListView();
	}

}

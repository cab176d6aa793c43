/*
 * Lists apps to view, taken from the application object's list, and opens a tapped app's store
 * link after an internet check run off the UI thread, then caches that item. On each start the
 * list is refreshed, the empty-state text is toggled, and an item saved under "key_view_app" is
 * rebuilt with AppViewItem.fromString and handed to ThreadUpdateCoinByViewApp. Taps within a
 * second of the last accepted one are ignored. Every notification sends the user back to the first
 * fragment of the current tab.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.AppViewAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinByViewApp;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class ListAppViewFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View txtNotData;
	private ListView lvAppView;
	/**
	 * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
	 * passes.
	 */
	private long timeClick;
	private ArrayList<AppViewItem> listItem;
	/**
	 * Written by the worker thread and read in the UI runnable it posts.
	 */
	private boolean isInternet = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.list_app_view_layout,
					container, false);
			createView(view);
		} else {
			try {// RE-UI ACTIVITY 
				((ViewGroup)view.getParent()).removeView(view);
			} catch (Exception e) {}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void createView(View view) {
		txtNotData = view.findViewById(R.id.lv_app_view_txt_not_data);
		lvAppView = (ListView) view.findViewById(R.id.lv_app_view);				
		// listItem may still be null here; updateListView supplies the real list in onStart.
		AppViewAdapter adapter = new AppViewAdapter(activity, 1, listItem);
		lvAppView.setAdapter(adapter);			
		lvAppView.setOnItemClickListener(this);		
	}	
	
	public ArrayList<AppViewItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<AppViewItem> listItem) {
		this.listItem = listItem;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// With a tap accepted at time t, a tap at t+800 ms is ignored and one at t+1200 ms is
		// accepted.
		if ((System.currentTimeMillis() - timeClick) > 1000) {
			timeClick = System.currentTimeMillis();
			final AppViewItem item = listItem.get(position);
			final HDVNetwork network = activity.getNetwork();			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Checked on the worker thread; only the result is used back on the UI
						// thread.
						isInternet = network.checkInternet(activity);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (isInternet) {
										// Without internet the tap does nothing and shows no
										// message.
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(item.getUrl_store()));
										activity.startActivity(intent);
										// Cached once the store has opened, still before the user
										// returns.
										item.cacheApp(activity);
									}
								} catch (Exception e) {}
							}
						});					
					} catch (Exception e) {}
				}
			}).start();
		}
	}

	@Override
	public void processNotification(String str) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(str);

		((MainActivity)getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		updateListView();
		//UPDATE COIN IF HAVEN CACHED
		String data = SharedPreferencesGlobalUtil.getValue(activity, "key_view_app");
		if (data != null && !data.isEmpty()) {
			AppViewItem appViewItem = AppViewItem.fromString(data);
			// The rebuilt item goes to ThreadUpdateCoinByViewApp together with this fragment.
			new ThreadUpdateCoinByViewApp(this, appViewItem).start();
		}

		((MainActivity) activity).setTitleApp(getString(R.string.campaign_view_app), MainActivity.INDEX_REWARD);

	}

	public void updateListView() {

		AppViewAdapter adapter = (AppViewAdapter) lvAppView.getAdapter();

		// The field is replaced with the application's list, so onItemClick indexes the same list
		// the adapter shows.
		listItem = ((BigcoinApplication) activity.getApplication()).getListAppView();

		adapter.setListItem(listItem);

		adapter.notifyDataSetChanged();

		// An empty list shows the no-data text instead of blank rows.
		if (listItem.size() == 0) {
			txtNotData.setVisibility(View.VISIBLE);
		} else {
			txtNotData.setVisibility(View.GONE);
		}
		
	}

}

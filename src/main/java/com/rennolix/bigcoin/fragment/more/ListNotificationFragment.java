/*
 * Lists the notifications held by BigcoinApplication and opens the tapped one. Opening runs on a
 * worker thread that shows a loading dialog and fetches the detail through the activity's
 * HDVNetwork, then on the UI thread marks the item seen, refreshes the list and pushes a
 * WebViewFragment loaded with the returned content. Seen ids are persisted as a comma-separated
 * string under the "notification_id" preference, and each first-time open lowers MainActivity's
 * unread count by one. Taps closer than a second to the last accepted one are ignored.
 */
package com.rennolix.bigcoin.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.NotificationAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ListNotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private ListView lvNotification;
	/**
	 * Created on the first open and reused afterwards; each open only replaces its link.
	 */
	private WebViewFragment webViewFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			this.activity = (BaseActivity) this.getActivity();
			this.view = inflater.inflate(R.layout.list_notification_layout, container, false);
			setupLayout();
			// setupLayout must run first because updateListView sets the adapter on the list view
			// it finds.
			updateListView();
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void setupLayout(){
		lvNotification = (ListView) view.findViewById(R.id.lv_list_notification);
		lvNotification.setOnItemClickListener(this);
	}
	
	// Time of the last list item click, used to ignore repeated clicks
	private long timeClick;
	
	private void updateListView(){
		ArrayList<NotifyModel> listModels = ((BigcoinApplication) activity.getApplication()).getListNotify();
		// Clicks read models back through the adapter's getListNotification, so positions follow
		// this list's order.
		NotificationAdapter adapter = new NotificationAdapter(activity, 1, listModels);
		lvNotification.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, final int position,
			long id) {
		// timeClick starts at 0, so the first tap always passes; with accepted taps at 5000 ms, a
		// tap at 5800 ms is dropped and one at 6100 ms opens again.
		if (System.currentTimeMillis() - timeClick > 1000) {
			timeClick = System.currentTimeMillis();
			openNotification(activity, ((NotificationAdapter) lvNotification.getAdapter()).getListNotification().get(position));
		}
	}

	/**
	 * Opens a notification as a tapped row opens it. MoreFragment opens a pushed one through a new
	 * instance, which has no list to refresh.
	 */
	void openNotification(BaseActivity activity, final NotifyModel model) {
		// The given activity replaces the stored one, so an instance that never created its view
		// still has a host to work with.
		this.activity = activity;
		new Thread() {

			@Override
			public void run() {
				try {
					// A failure to show the dialog is ignored so the fetch still runs.
					DialogLoading.showLoading(activity, activity.getString(R.string.loading));
				} catch (Exception e) {}
				try {
					HDVNetwork network = activity.getNetwork();
					// The network call runs on this worker thread; only the view work that follows
					// is posted to the UI thread.
					final String content  =  network.getNotifyDetail(activity,
			 				String.valueOf(model.getId()), activity.getInfoUser());
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								setNotificationSeen(model);
								// lvNotification is null in an instance whose view was never
								// created, so the list refresh is skipped there.
								if (lvNotification != null) {
									((NotificationAdapter) lvNotification.getAdapter()).notifyDataSetChanged();
								}
								
								if (webViewFragment == null) {
									webViewFragment = new WebViewFragment();
								}
								webViewFragment.setLink(content);
								((MainActivity)activity).nextFragment(webViewFragment);
							} catch (Exception e) {
							}
							
						}
					});
				} catch (Exception e) {
					// Any exception from the fetch shows the network error dialog, and nothing is
					// posted to the UI thread.
					DialogErrorNetwork.show(activity);
				}
				
				try {
					// The dialog is cancelled once the UI work has been posted, which may be
					// before that work has run.
					DialogLoading.cancel();
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	private void setNotificationSeen(NotifyModel model){
		String listIdSeen = SharedPreferencesGlobalUtil.getValue(activity, "notification_id");
		
		if (listIdSeen == null) {
			// With nothing stored, the split below yields a single empty string that matches no
			// id.
			listIdSeen ="";
		}
		
		// A stored "12,7," splits into "12" and "7", since split drops the trailing empty entry;
		// id 7 is then already seen, while id 9 is appended to give "12,7,9,".
		String arrId[] = listIdSeen.split(",");
		ArrayList<String> arrIdSeen = new ArrayList<String>(Arrays.asList(arrId));
	 	
		if (!arrIdSeen.contains(Integer.toString(model.getId()))) {
			SharedPreferencesGlobalUtil.setValue(activity, "notification_id", listIdSeen+model.getId()+",");
			// The count drops only when the id is new, so opening the same notification again does
			// not lower it twice.
			int currentUnseenNotification = ((MainActivity)activity).getNotificationNumber();
			((MainActivity)activity).setNotificationNumber(currentUnseenNotification-1);
		} 
		// The model is marked seen either way, so the refreshed row matches what is stored.
		model.setSeen(true);
	}
	
	@Override
	public void processNotification(String data) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)activity).setTitleApp(getString(R.string.more_notify), MainActivity.INDEX_MORE);
	}

}

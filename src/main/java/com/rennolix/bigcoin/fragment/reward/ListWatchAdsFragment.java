/*
 * Shows the ad providers the user can watch right now and starts the chosen provider's ad on tap.
 * setListItem stores the server's entries in listServer. updateListView, called from onStart and
 * acting only on the Reward tab, clears the shown list and shows a progress bar. After a
 * one-second wait on a worker thread it keeps only enabled entries whose provider reports a video
 * ready, then copies the result into listItem on the UI thread. Ids "1" and "2" select AdColony
 * and Pokkt. Every notification returns the user to the first fragment of the current tab.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.pokktsdk.PokktManager;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.WatchAdsAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.ads.AdColonyUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.AdPokktUtils;
import com.rennolix.bigcoin.model.WatchAdsItem;

import java.util.ArrayList;

public class ListWatchAdsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private WatchAdsAdapter adapter;
	/**
	 * The list the adapter holds; updates change its contents in place rather than replacing it,
	 * so the adapter sees them.
	 */
	private ArrayList<WatchAdsItem> listItem;
	/**
	 * Unfiltered entries from setListItem; they are copied before filtering, so this list stays as
	 * given.
	 */
	private ArrayList<WatchAdsItem> listServer;
	private ListView listView;	
	private View txtNotData;	
	private View progressBar;
    private long timeClick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.list_watch_ads_layout, container, false);
			createView();
		} else {
			try {// RE-UI ACTIVITY 
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void createView() {		
		progressBar = view.findViewById(R.id.list_watch_ads_progressbar);
		txtNotData = view.findViewById(R.id.list_watch_ads_txt_not_data);
		listView = (ListView) view.findViewById(R.id.list_watch_ads_listview);				
		
		if(listItem == null){
			listItem = new ArrayList<WatchAdsItem>();
		}
		
		adapter = new WatchAdsAdapter((MainActivity)activity, listItem);
		
		listView.setAdapter(adapter);			
		
		listView.setOnItemClickListener(this);			
	}	
	
	public ArrayList<WatchAdsItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<WatchAdsItem> listItem) {
		// Stores into listServer, while getListItem returns the filtered list that is shown.
		this.listServer = listItem;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		//PREVENT CLICK TOO FAST		
		if ((System.currentTimeMillis() - timeClick) > 1000) {
			timeClick = System.currentTimeMillis();
			
			WatchAdsItem watchAdsItem = listItem.get(position);
			
			// Id "1" starts AdColony with true and "2" starts Pokkt; any other id does nothing.
			if (watchAdsItem.getId().equals("1")) {
				AdColonyUtils.getInstance().loadAds(activity, true);
			} else if(watchAdsItem.getId().equals("2")){								
				AdPokktUtils.getInstance().loadAds(activity);				
			}			
		}
	}

	@Override
	public void onStart() {
		super.onStart();				
		updateListView();		
		((MainActivity)activity).setTitleApp(getString(R.string.campaign_view_ads), MainActivity.INDEX_REWARD);		
	} 	
	
	public void updateListView(){
		try {
			// Only refreshes while the Reward tab is current.
			if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
				if(listItem == null){
					listItem = new ArrayList<WatchAdsItem>();
				}
				// Cleared at once, so stale rows disappear while the progress bar shows.
				listItem.clear();
				adapter.notifyDataSetChanged();
				
				txtNotData.setVisibility(View.GONE);				
				progressBar.setVisibility(View.VISIBLE);
				
				new Thread() {

					@Override
					public void run() {
						try {						
							sleep(1000);
							
							// Filtered in a copy of the server's list: the adapter's list changes
							// only on the UI thread, below.
							final ArrayList<WatchAdsItem> listItem = new ArrayList<WatchAdsItem>(listServer);
							
							// Each removal is followed by i-- so the next element, which has
							// shifted into slot i, is not skipped. For [A status 0, B id "1"
							// ready], i=0 removes A, i becomes -1, and the next pass checks B at
							// 0.
							for (int i=0;i<listItem.size();i++) {
								
								WatchAdsItem watchAdsItem = listItem.get(i);
								
								//Check ads available and ads enable on sever
								if (watchAdsItem.getStatus() == 1) {
									if (watchAdsItem.getId().equals("1")) {
										// The boolean returned with false decides whether the row
										// stays.
										boolean isReady = AdColonyUtils.getInstance().loadAds(activity, false);
										if(!isReady){
											listItem.remove(watchAdsItem);
											i--;
										}
									} else if(watchAdsItem.getId().equals("2")){					
										boolean isReady = PokktManager.isVideoAvailable();
										if(!isReady){
											listItem.remove(watchAdsItem);				
											i--;
										}
									} else {
										// Enabled entries with any id other than "1" or "2" are
										// dropped.
										listItem.remove(watchAdsItem);
										i--;
									}
								} else {
									listItem.remove(watchAdsItem);
									i--;
								}															
							}														
							
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										// Filled in place because the adapter holds this list
										// object.
										ListWatchAdsFragment.this.listItem.clear();
										ListWatchAdsFragment.this.listItem.addAll(listItem);
										// This refers to the filtered local copy, which is now
										// also the shown list.
										if (listItem.size() == 0) {
											txtNotData.setVisibility(View.VISIBLE);
										} else {
											txtNotData.setVisibility(View.GONE);
										}									
										
										progressBar.setVisibility(View.GONE);
										
										adapter.notifyDataSetChanged();									
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							
						} catch (Exception e) {
							// If listServer is null, copying it throws and is caught here, so the
							// progress bar stays visible.
							e.printStackTrace();
						}
					};
				}.start();				
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void processNotification(String str) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(str);

		((MainActivity)getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}

}

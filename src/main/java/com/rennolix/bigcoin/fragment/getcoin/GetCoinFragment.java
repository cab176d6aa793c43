/*
 * Shows campaign items in a list, with a progress bar and an empty-data text, and opens the detail
 * fragment kept by the parent tab when an item is tapped or a notification names one. onCreateView
 * builds the view only once; later calls detach the cached view from its old parent so it can be
 * attached again. processNotification parses a JSON item and opens it if it is already listed;
 * otherwise it stores the item in itemNotify and asks the tab to load when no load thread is set.
 * updateListCampaign runs on the UI thread: it refreshes the list and the badge, then opens the
 * stored item if it is now listed. Nothing in this class adds items to listItem.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesAppPackageUtil;

import java.util.ArrayList;

/**
 * Tab danh sách ứng dụng chưa cài
 */
public class GetCoinFragment extends BaseFragment {

	/** Danh sách ứng dụng */
	private ArrayList<CampaignItem> listItem;
	/** Dữ liệu cho danh sách */
	private GetCoinAdapter adapter;
	/** Danh sách ứng dụng */
	private ListView listView;
	/** Progressbar loading dữ liệu */
	private View progressBar;
	/** Ứng dụng mới nhận về khi nhận được thông báo */
	private CampaignItem itemNotify;
	/**Tab getcoin */
	private GetCoinTabFragment fragmentTab;
	/** Chi tiết ứng dụng */
	private GetCoinDetailFragment fragmentDetail;
	/** Text thông báo không có dữ liệu */
	private View txtNotData;

	/**
	 * The tab supplies the shared detail fragment, the load thread and the badge counts; the
	 * no-argument constructor leaves fragmentTab unset.
	 */
	public GetCoinFragment(GetCoinTabFragment tabFragment) {
		super();
		this.fragmentTab = tabFragment;
	}
	
	

	public GetCoinFragment() {
		super();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so a reused view is first removed from its old
		// container; reusing it keeps the list and its adapter.
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.getcoin_layout, container, false);
			setupLayout();
			setupListener();
			setupValue();
			loadCampaign();
		}else {
			try{
				((ViewGroup)view.getParent()).removeView(view);
			}catch(Exception ex){
				
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Khởi tạo layout
	 */
	private void setupLayout() {
		listView = (ListView) view.findViewById(R.id.getcoin_listview);
		progressBar = view.findViewById(R.id.getcoin_progressbar);
		txtNotData= view.findViewById(R.id.getcoin_txt_not_data);
	}

	/**
	 * Khởi tạo listener
	 */
	private void setupListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CampaignItem item = listItem.get(position);
				transferToDetail(item);
				
			}
		});
		
	}

	/**
	 * Khởi tạo giá trị
	 */
	private void setupValue() {
		// The adapter holds this same list instance, so changes to listItem appear after
		// notifyDataSetChanged.
		listItem = new ArrayList<CampaignItem>();
		adapter = new GetCoinAdapter(activity, listItem);
		listView.setAdapter(adapter);
	}

	/**
	 * Load danh sách ứng dụng
	 */
	private void loadCampaign() {
		// This only switches the views to the loading state; updateListCampaign hides the progress
		// bar again.
		progressBar.setVisibility(View.VISIBLE);
		txtNotData.setVisibility(View.GONE);
	}

	

	@Override
	public void processNotification(String content) {
		try {
			Gson gson = new Gson();
			
			CampaignItem item = gson.fromJson(content, CampaignItem.class);
			if (item != null) {
				boolean flagRun = false;
				for (int i = 0; i < listItem.size(); i++) {
					if (listItem.get(i).getCampaign_id()
							.equals(item.getCampaign_id())) {
						flagRun = true;
						transferToDetail(listItem.get(i));
						break;
					}
				}
				// If the item is not yet listed, it is kept so the next updateListCampaign can
				// open it. A new load starts only when the tab has no load thread.
				if (!flagRun) {
					itemNotify = item;
					if (fragmentTab.getThreadLoadCampaign() == null) {
						loadCampaign();
						fragmentTab.loadCampaign();
					}
				}else {
					// The item was already opened, so no pending item is kept.
					itemNotify=null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}

	}

	public GetCoinAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Cap nhat danh sach cap nhat
	 */
	public void updateListCampaign() {
		// The list and the views change on the main thread, so this method can be called from a
		// background thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					// The preference holds one package name. The first item whose scheme matches
					// it and whose getWaitting and getUser_click are both 0 is removed. The break
					// means at most one item is removed, and the loop never continues over the
					// shortened list.
					String packageBlack=SharedPreferencesAppPackageUtil.getValue(activity, "new_app_black_list");
					if (packageBlack!=null) {
						for (int i = 0; i < listItem.size(); i++) {
							CampaignItem campaignItem = listItem.get(i);
							String packageName=campaignItem.getScheme();
							if (packageBlack.equals(packageName)) {
								if (campaignItem.getWaitting() == 0
										&& campaignItem.getUser_click() == 0 ) {
									listItem.remove(campaignItem);
									break;
								}
							}
						}
						// The key is reset so a blacklisted package is applied only once.
						SharedPreferencesAppPackageUtil.setValue(activity, "new_app_black_list", null);
					}
				}catch (Exception e) {
				}
				try {
					adapter.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);
					if(listItem.size()==0){
						txtNotData.setVisibility(View.VISIBLE);
					}else {
						txtNotData.setVisibility(View.GONE);
					}
					// The badge shows the full list size: 3 items show "3", and 0 hides the badge.
					fragmentTab.setNotifyNewApp(listItem.size());
					if (itemNotify != null) {
						for (int i = 0; i < listItem.size(); i++) {
							if (listItem.get(i).getCampaign_id()
									.equals(itemNotify.getCampaign_id())) {
								transferToDetail(listItem.get(i));
								break;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// itemNotify is cleared even when no match is found or an exception occurs, so one
				// notification opens the detail at most once.
				itemNotify=null;
			}
		});
		
	}
	
	/**
	 * Chuyển sang màn hình chi tiết ứng dụng
	 * @param item Chi tiết ứng dụng
	 */
	private void transferToDetail(CampaignItem item){
		// The detail fragment is stored on the tab and created on first use, so both list tabs
		// reuse the same instance.
		fragmentDetail = fragmentTab.getFragmentDetail();
		if (fragmentDetail == null) {
			fragmentDetail = new GetCoinDetailFragment();
			fragmentTab.setFragmentDetail(fragmentDetail);
		}
		fragmentDetail.setOpenApp(false);
		fragmentDetail.setApp(item);
		fragmentDetail.setListCampaign(listItem);
		((MainActivity) getActivity()).nextFragment(fragmentDetail);
	}
	
	

	/**
	 * Thực hiện click
	 */
	private void click() {
		// The network call runs on a new thread, not the UI thread. It sends the user id and the
		// server time, as a string, from the activity's InfoUser.
		new Thread() {
			@Override
			public void run() {
				InfoUser infoUser = activity.getInfoUser();
				HDVNetwork network = activity.getNetwork();

				String id_user = infoUser.getId_user();
				long time_server = infoUser.getTime_server();
				try {
					network.reloadCoin(activity, id_user,
							String.valueOf(time_server));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}
}

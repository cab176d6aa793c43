package com.rennolix.bigcoin.fragment.getcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.CampaignItem;

import java.util.ArrayList;

/**
 * Tab danh sách ứng dụng được chia sẻ
 */
public class GetCoinShareFragment extends BaseFragment {

	/** Danh sách ứng dụng */
	private ArrayList<CampaignItem> listItem;
	/** Dữ liệu cho danh sách */
	private GetCoinAdapter adapter;
	/** Danh sách ứng dụng */
	private ListView listView;
	/** Progressbar loading dữ liệu */
	private View progressBar;
	/** Text thông báo không có dữ liệu */
	private View txtNotData;
	/** Tab tương ứng */
	private GetCoinTabFragment fragmentTab;
	/** Chi tiết ứng dụng */
	private GetCoinDetailFragment fragmentDetail;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused across calls and detached from its old parent first. Setup and the
		// first load run only once.
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.getcoin_layout, container, false);
			setupLayout();
			setupListener();
			setupValue();
			loadCampaign();
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception ex) {

			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public GetCoinShareFragment(GetCoinTabFragment fragmentTab) {
		super();
		this.fragmentTab = fragmentTab;
	}

	public GetCoinShareFragment() {
		super();
	}

	/**
	 * Khởi tạo layout
	 */
	private void setupLayout() {
		listView = (ListView) view.findViewById(R.id.getcoin_listview);
		progressBar = view.findViewById(R.id.getcoin_progressbar);
		txtNotData = view.findViewById(R.id.getcoin_txt_not_data);
	}

	/**
	 * Khởi tạo listener
	 */
	private void setupListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listItem directly, so the adapter must show this list in
				// the same order.
				CampaignItem item = listItem.get(position);
				transferToDetail(item);

			}
		});

	}

	/**
	 * Khởi tạo giá trị
	 */
	private void setupValue() {
		listItem = new ArrayList<CampaignItem>();
		adapter = new GetCoinAdapter(activity, listItem);
		listView.setAdapter(adapter);
	}

	/**
	 * Hiển thị trạng thái đang load danh sách ứng dụng
	 */
	private void loadCampaign() {
		// This only shows the loading state. Nothing is fetched here.
		progressBar.setVisibility(View.VISIBLE);
		txtNotData.setVisibility(View.GONE);
	}

	public GetCoinAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Chuyển sang màn hình chi tiết ứng dụng
	 * @param item Chi tiết ứng dụng
	 */
	private void transferToDetail(CampaignItem item){
		// This uses the same shared detail fragment as the other lists. Here the share flag is set
		// to true before the item and list are passed in.
		fragmentDetail = fragmentTab.getFragmentDetail();
		if (fragmentDetail == null) {
			fragmentDetail = new GetCoinDetailFragment();
			fragmentTab.setFragmentDetail(fragmentDetail);
		}
		fragmentDetail.setShareApp(true);
		fragmentDetail.setApp(item);
		fragmentDetail.setListCampaign(listItem);
		((MainActivity) getActivity()).nextFragment(fragmentDetail);
	}
	/**
	 * Cap nhat danh sach cap nhat
	 */
	public void updateListCampaign() {
		// Posted to the main thread so it can be called from a loading thread. The progress bar is
		// hidden, and the empty text appears only when the list is empty. The size goes to the
		// share badge on the tab.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					progressBar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					if(listItem.size()==0){
						txtNotData.setVisibility(View.VISIBLE);
					}else {
						txtNotData.setVisibility(View.GONE);
					}
					fragmentTab.setNotifyShareApp(listItem.size());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}

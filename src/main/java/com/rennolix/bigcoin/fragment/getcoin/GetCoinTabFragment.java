package com.rennolix.bigcoin.fragment.getcoin;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.network.thead.ThreadLoadCampaign;

/**
 * Hosts three pages: install at 0, open daily at 1, share at 2. The three buttons are kept
 * selected to match the pager position.
 */
public class GetCoinTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

	private View btnAppInstall;
	private View btnOpenDaily;
	private View btnShareApp;
	private ViewPager pagerGetCoin;
	private GetCoinPagerAdapter adapter;
	/** Chi tiết ứng dụng */
	private GetCoinDetailFragment  fragmentDetail ;
	/** Text số lượng ứng dụng cập nhật mới */
	private TextView tvNewAppNotify;
	/** Text số lượng ứng dụng mở mỗi ngày cập nhật mới */
	private TextView tvDailyAppNotify;
	/** Text số lượng ứng dụng được chia sẻ cập nhật mới */
	private TextView tvShareAppNotify;
	/** Layout thông báo ứng dụng cập nhật mới */
	private View layoutNewAppNotify;
	/** Layout thông báo ứng dụng mở mỗi ngày cập nhật mới */
	private View layoutDailyAppNotify;
	/** Layout thông báo ứng dụng được chia sẻ cập nhật mới */
	private View layoutShareAppNotify;
	/** Thread load danh sách ứng dụng cập nhật mới */
	private ThreadLoadCampaign  threadLoadCampaign;
	/** Thời gian lần cuối load danh sách ứng dụng cập nhật mới */
	private long timeLoadCampaign;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view==null) {
			activity=(BaseActivity) getActivity();
			view=inflater.inflate(R.layout.getcoin_tab_layout, container,false);
			createView(view);
			// Reset before the first load. loadCampaign sets it to the start time of the load it
			// launches.
			timeLoadCampaign=0;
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
	 * @param view Giao diện 
	 */
	private void createView(View view) {
		btnAppInstall=view.findViewById(R.id.getcoin_tab_app_install);
		btnOpenDaily=view.findViewById(R.id.getcoin_tab_open_daily);
		btnShareApp = view.findViewById(R.id.getcoin_tab_share_app);
		
		btnAppInstall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickTabGetCoin(view);
			}
		});
		btnOpenDaily.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickTabGetCoin(view);
			}
		});
		btnShareApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickTabGetCoin(view);
			}
		});
		// The initial button selection must match page 0, which the pager shows first.
		btnAppInstall.setSelected(true);
		btnOpenDaily.setSelected(false);
		btnShareApp.setSelected(false);
		
		FragmentManager fragmentManager=getFragmentManager();
		pagerGetCoin = (ViewPager) view.findViewById(R.id.getcoin_tab_viewpager);
		adapter=new GetCoinPagerAdapter(this, fragmentManager);
		pagerGetCoin.setAdapter(adapter);
		pagerGetCoin.setOnPageChangeListener(this);
		// A limit of 2 keeps all three pages alive, so updates sent to any page reach a view that
		// exists. It also lets the reused views in the page fragments survive paging.
		pagerGetCoin.setOffscreenPageLimit(2);
		layoutNewAppNotify=view.findViewById(R.id.getcoin_tab_notify_new_app_layout);
		layoutDailyAppNotify=view.findViewById(R.id.getcoin_tab_notify_daily_app_layout);
		layoutShareAppNotify= view.findViewById(R.id.getcoin_tab_notify_share_app_layout);
		tvNewAppNotify=(TextView) view.findViewById(R.id.getcoin_tab_txt_notify_new_app);
		tvDailyAppNotify=(TextView) view.findViewById(R.id.getcoin_tab_txt_notify_daily_app);
		tvShareAppNotify= (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_share_app);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			btnAppInstall.setSelected(true);
			btnOpenDaily.setSelected(false);
			btnShareApp.setSelected(false);
			break;
		case 1:
			btnAppInstall.setSelected(false);
			btnOpenDaily.setSelected(true);
			btnShareApp.setSelected(false);
			break;
		case 2:
			btnAppInstall.setSelected(false);
			btnOpenDaily.setSelected(false);
			btnShareApp.setSelected(true);
			break;

		default:
			break;
		}
		// When position is already the current page, the pager does not report a selection again.
		// So calling this from the page listener does not recurse.
		pagerGetCoin.setCurrentItem(position);
	}
	

	private void clickTabGetCoin(View view){
		// An unknown view id falls back to page 0.
		int position=0;
		switch (view.getId()) {
		case R.id.getcoin_tab_app_install:
			position=0;
			break;
		case R.id.getcoin_tab_open_daily:
			position=1;
			break;
		case R.id.getcoin_tab_share_app:
			position=2;
			break;
		}
		onPageSelected(position);
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity)activity).setTitleApp(getString(R.string.tab_barbottom_getcoin), MainActivity.INDEX_GETCOIN);
		
		// Refreshes the install and daily lists each time the tab starts. Only the install page is
		// checked for null, and any other failure is caught below.
		try{
			if (getFragmentGetCoinInstall()!=null) {
				getFragmentGetCoinInstall().updateListCampaign();
				getFragmentGetCoinOpen().updateListCampaign();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public GetCoinDetailFragment getFragmentDetail() {
		return fragmentDetail;
	}

	public void setFragmentDetail(GetCoinDetailFragment fragmentDetail) {
		this.fragmentDetail = fragmentDetail;
	}

	public GetCoinFragment getFragmentGetCoinInstall(){
		return adapter.getFragmentGetCoinInstall();
	}
	public GetCoinDailyFragment getFragmentGetCoinOpen(){
		return adapter.getFragmentGetCoinOpen();
	}
	public GetCoinShareFragment getFragmentGetCoinShare(){
		return adapter.getFragmentGetCoinShare();
	}

	
	public void setThreadLoadCampaign(ThreadLoadCampaign threadLoadCampaign) {
		this.threadLoadCampaign = threadLoadCampaign;
	}
	
	public ThreadLoadCampaign getThreadLoadCampaign() {
		return threadLoadCampaign;
	}


	/**
	 * Bắt đầu load danh sách ứng dụng
	 */
	public void loadCampaign(){
		// Only one load runs at a time. A new load starts only after threadLoadCampaign is null
		// again, which only setThreadLoadCampaign can arrange.
		if (threadLoadCampaign==null) {
			threadLoadCampaign=new ThreadLoadCampaign(this);
			threadLoadCampaign.start();
			timeLoadCampaign=System.currentTimeMillis();
		}
	}

	/**
	 * Xử lý thông báo ứng dụng cập nhật mới
	 */
	@Override
	public void processNotification(String content){
		try{
			// Notifications go only to the install list. The share and daily lists never receive
			// them.
			getFragmentGetCoinInstall().processNotification(content);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Thiết lập thông báo ứng dụng cập nhật mới
	 * @param number Số ứng dụng cập nhật mới
	 */
	public void setNotifyNewApp(int number){
		// Zero or negative counts hide the badge. A count of 3 shows the text "3".
		if(number<=0){
			layoutNewAppNotify.setVisibility(View.GONE);
		}else {
			layoutNewAppNotify.setVisibility(View.VISIBLE);
			tvNewAppNotify.setText(Integer.toString(number));
		}
	}

	/**
	 * Thiết lập thông báo ứng dụng không cài đặt cập nhật mới mỗi ngày
	 * @param number Số ứng dụng cập nhật mới
	 */
	public void setNotifyDailyApp(int number){
		if(number<=0){
			layoutDailyAppNotify.setVisibility(View.GONE);
		}else {
			layoutDailyAppNotify.setVisibility(View.VISIBLE);
			tvDailyAppNotify.setText(Integer.toString(number));
		}
	}
	/**
	 * Thiết lập thông báo ứng dụng được chia sẻ cập nhật mới
	 * @param number Số ứng dụng cập nhật mới
	 */
	public void setNotifyShareApp(int number){
		if(number<=0){
			layoutShareAppNotify.setVisibility(View.GONE);
		}else {
			layoutShareAppNotify.setVisibility(View.VISIBLE);
			tvShareAppNotify.setText(Integer.toString(number));
		}
	}
}

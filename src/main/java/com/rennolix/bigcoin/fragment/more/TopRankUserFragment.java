/*
 * Shows user rankings in a ViewPager with three tab buttons (all, week, month) that stay in step
 * with the pager. onCreateView inflates the layout once, caches it in the inherited view field and
 * lets createView wire the buttons and pager. A button tap goes through clickTabRank to
 * onPageSelected, which sets each button's selected state and moves the pager; a swipe reaches
 * onPageSelected directly from the pager. onDestroy empties the views and clears the cache, so a
 * later onCreateView inflates a fresh layout.
 */
package com.rennolix.bigcoin.fragment.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.TopRankUserPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;

public class TopRankUserFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	private View btnAll;
	private View btnWeek;
	private View btnMonth;
	private ViewPager pagerRank;
	private TopRankUserPagerAdapter adapter;
	
	public TopRankUserFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The layout is inflated only once per cached view. If it already exists it is just
		// detached from its former parent, because a view cannot be added to a new parent while it
		// is still attached to the old one. Any exception from detaching, such as one from a null
		// parent, is ignored.
		if (view == null){
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.toprank_layout, container, false);
			createView(view);
		}else{
			try {
				((ViewGroup)view.getParent()).removeView(view);
			} catch (Exception e) {
			}			
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onStart() 
	{
		// This runs on every start, so the title is set again each time the screen becomes
		// visible.
		super.onStart();
		((MainActivity)activity).setTitleApp(activity.getString(R.string.more_toprankuser), MainActivity.INDEX_MORE);
	}

	private void createView(View view){
		//--> khai báo các button
		btnAll = view.findViewById(R.id.toprank_tab_all);
		btnWeek = view.findViewById(R.id.toprank_tab_week);
		btnMonth = view.findViewById(R.id.toprank_tab_month);
		//--> tạo sự kiện cho 3 button
		btnAll.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				clickTabRank(v);
			}
		});
		btnWeek.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				clickTabRank(v);
			}
		});
		btnMonth.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				clickTabRank(v);
			}
		});
		//--> set select cho button all đầu tiên
		btnAll.setSelected(true);	
		btnWeek.setSelected(false);
		btnMonth.setSelected(false);
		//--> khai báo view pager
		pagerRank = (ViewPager)view.findViewById(R.id.toprank_viewpager);
		// The adapter gets this fragment, the same type that RankAllView, RankWeekView and
		// RankMonthView take in their constructors.
		adapter = new TopRankUserPagerAdapter(TopRankUserFragment.this);
		pagerRank.setAdapter(adapter);
		// With this listener set, swipes reach onPageSelected, so the buttons follow the pager as
		// well as the other way round.
		pagerRank.setOnPageChangeListener(this);
		// Keeps one page on each side of the current page alive. With three pages, sitting on the
		// middle one keeps all three loaded.
		pagerRank.setOffscreenPageLimit(1);
	}	

	@Override
	public void processNotification(String data) 
	{
		// Wraps the notification payload in a NotifyTransferItem tagged with
		// MainActivity.INDEX_CURRENT and hands it to the activity to go back to its first
		// fragment.
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}
	
	/*************************************************************************************
	 * Các phương thức update khi hoàn thành 1 animation của viewpager
	 ************************************************************************************/
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Phương thức update khi hoàn thành 1 animation của viewpager
	 */
	@Override
	public void onPageSelected(int position) 
	{
		// Positions 0 to 2 leave exactly one button selected. Any other position leaves the
		// buttons as they were but still reaches setCurrentItem below. For a tap, that call is
		// what moves the pager; for a swipe, the position is already the current page.
		switch (position) {
		case 0:
			btnAll.setSelected(true);
			btnWeek.setSelected(false);
			btnMonth.setSelected(false);
			break;
		case 1:
			btnAll.setSelected(false);
			btnWeek.setSelected(true);
			btnMonth.setSelected(false);
			break;
		case 2:
			btnAll.setSelected(false);
			btnWeek.setSelected(false);
			btnMonth.setSelected(true);

			break;
		default:
			break;
		}
		
		/**
		 * Thực hiện lệnh chuyển tab	 
		 */
		pagerRank.setCurrentItem(position);
	}

	private void clickTabRank(View view)
	{
		// Starts at 0, so a view whose id matches none of the three buttons selects the "all" tab.
		// Example: tapping the week button gives 1, and onPageSelected(1) selects btnWeek and
		// shows page 1.
		int tabIndex = 0;
		switch (view.getId()) {
		case R.id.toprank_tab_all:
			tabIndex = 0;
			break;
		case R.id.toprank_tab_week:
			tabIndex = 1;
			break;
		case R.id.toprank_tab_month:
			tabIndex = 2;
			break;
		default:
			break;
		}
		onPageSelected(tabIndex);		
	}

	@Override
	public void onDestroy() {
		// Each cleanup block has its own try, so a failure while clearing the pager does not skip
		// clearing the root view.
		try {
			if(pagerRank != null){
				pagerRank.removeAllViews();
				pagerRank.removeAllViewsInLayout();
				pagerRank.destroyDrawingCache();
			}
		} catch (Exception e) {
		}	
		try {
			if(view != null){
				((ViewGroup)view).removeAllViews();
				((ViewGroup)view).removeAllViewsInLayout();
				((ViewGroup)view).destroyDrawingCache();
			}
		} catch (Exception e) {
		}				
		// Clearing the cached view makes onCreateView inflate a fresh layout if this instance is
		// shown again.
		view = null;
		super.onDestroy();
	}
}

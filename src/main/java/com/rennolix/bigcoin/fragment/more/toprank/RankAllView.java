/*
 * One page of the ranking pager for the "all" period: a list of TopRankUserItem rows shown through
 * a TopRankUserAdapter, with a progress bar over it. The constructor inflates the layout, finds
 * the views, binds an empty list to the adapter and starts ThreadGetTopRankUser with type "all",
 * showing the progress bar in the meantime. updateListRank is the hook that later refreshes the
 * adapter and swaps the progress bar for the list on the UI thread.
 */
package com.rennolix.bigcoin.fragment.more.toprank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.TopRankUserAdapter;
import com.rennolix.bigcoin.fragment.more.TopRankUserFragment;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.network.thead.ThreadGetTopRankUser;

import java.util.ArrayList;

public class RankAllView extends RankUserBaseView 
{
	private ListView listView;
	private TopRankUserAdapter adapter;
	private ArrayList<TopRankUserItem> listItem;
	private View progressBar;
	/*************************************************************************************
	 * Phương thức trả về đối tượng Adapter
	 ************************************************************************************/
	@Override
	public TopRankUserAdapter getAdapter() {
		return adapter;
	}
	
	private MainActivity activity;
	private View view;
	private TopRankUserFragment fragment;
	/**
	 * Passed to ThreadGetTopRankUser as the ranking type for this page.
	 */
	private static final String TYPE_RANK = "all";
		
	public RankAllView(TopRankUserFragment fragment) {
		super();
		this.fragment = fragment;
		// This activity is cached once at construction, whereas getActivity asks the fragment each
		// time, so the two can differ if the fragment's activity changes.
		activity = ((MainActivity)this.fragment.getActivity());
		// Inflated with a null root, so the layout is attached to no parent here; getView exposes
		// it for the pager to place.
		view = ((LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toprank_list_layout, null);

		// Order matters: setupLayout must run first because the next two steps use listView, and
		// setupValue must run before loadList because loadList reads listItem.
		setupLayout();
		setupListener();
		setupValue();
		loadList();
	}
	
	/**
	 * Cài đặt Layout
	 */
	private void setupLayout() 
	{
		listView = (ListView)view.findViewById(R.id.toprank_list_listview);
		progressBar = view.findViewById(R.id.toprank_list_progressbar);		
	}

	/**
	 * Cài đặt sự kiện (nếu có)
	 */
	private void setupListener() 
	{
		// The click handler is empty, so tapping a row does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) 
			{
			}
		});
	}

	/**
	 * Cài đặt giá trị
	 */
	private void setupValue() 
	{
		listItem = new ArrayList<TopRankUserItem>();
		// The third argument is 0 here, 1 in RankWeekView and 2 in RankMonthView, the same order
		// as the fragment's tab positions.
		adapter = new TopRankUserAdapter(activity, listItem, 0);
		listView.setAdapter(adapter);		
	}
	
	/**
	 * Bắt đầu chạy Thread load danh sách
	 */
	private void loadList()
	{
		// A fetch starts only while the list is empty. On construction the list is always new and
		// empty, so each new instance starts one thread.
		if (listItem.size() == 0)
		{
			listView.setVisibility(ListView.GONE);
			progressBar.setVisibility(View.VISIBLE);
			new ThreadGetTopRankUser(this, TYPE_RANK).start();
		}
	}
	/*************************************************************************************
	 * Phương thức trả về đối tượng Activity đang sử dụng view
	 ************************************************************************************/
	@Override
	public Activity getActivity() {
		return fragment.getActivity();
	}

	/*************************************************************************************
	 * Phương thức trả về đối tượng View
	 ************************************************************************************/
	@Override
	public View getView() 
	{
		return view;
	}
	
	@Override
	public void updateListRank()
	{		
		try {
			// runOnUiThread lets a caller on any thread trigger the refresh while the view changes
			// themselves run on the UI thread. Exceptions are printed and not rethrown.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() 
				{
					try {
						adapter.notifyDataSetChanged();
						listView.setVisibility(ListView.VISIBLE);
						progressBar.setVisibility(View.GONE);			
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) { e.printStackTrace();}		
	}

}

/*
 * Builds the pending-install history page from history_list_layout. The constructor finds the
 * views, binds an empty list to a HistoryInstallAdapter, then starts
 * ThreadGetHistoryPendingInstall with this object. updateListPending redraws on the UI thread and
 * chooses between the list and the empty-state text. Rows do nothing when tapped.
 */
package com.rennolix.bigcoin.fragment.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.HistoryInstallAdapter;
import com.rennolix.bigcoin.model.HistoryInstallItem;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryPendingInstall;

import java.util.ArrayList;

public class HistoryPendingView {
	private HistoryFragment fragment;
	private MainActivity activity;
	private View view, progressBar, viewNotHistory;
	private ListView listView;

	private ArrayList<HistoryInstallItem> listItem;

	private HistoryInstallAdapter adapter;

	/**
	 * setupLayout must run before setupListener and setupValue, and setupValue must run before
	 * loadList, which reads listItem.
	 */
	public HistoryPendingView(HistoryFragment fragment) {
		this.fragment = fragment;
		activity = (MainActivity) fragment.getActivity();
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = li.inflate(R.layout.history_list_layout, null);
        setupLayout();
        setupListener();
        setupValue();
        loadList();
	}
	
	public Activity getActivity() {
		// Uses the fragment's current activity, while updateListPending posts through the activity
		// cached at construction.
		return fragment.getActivity();
	}
	
	public View getView() {
		return view;
	}
	
	private void setupLayout() {
		listView = (ListView) view.findViewById(R.id.history_list_listview);
		progressBar = view.findViewById(R.id.history_list_progressbar);
		viewNotHistory = view.findViewById(R.id.history_list_txt_not_data);
	}
	
	private void setupListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
		});
	}
	
	private void setupValue() {
		listItem = new ArrayList<HistoryInstallItem>();
		// create new adapter
	    adapter = new HistoryInstallAdapter(activity, listItem);
	    listView.setAdapter(adapter);
	}
	
	private void loadList() {
		// The list is empty right after setupValue, so construction always shows the spinner and
		// fetches.
		if (listItem.size() == 0) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			viewNotHistory.setVisibility(View.GONE);
			// get data from server
			new ThreadGetHistoryPendingInstall(this).start();
		}
	}

	public void refreshHistory() {
		// Fetches again without the spinner, keeping the current rows on screen.
		new ThreadGetHistoryPendingInstall(this).start();
	}
	
	public HistoryInstallAdapter getAdapter() {
        return adapter;
    }
	
	public void updateListPending() {
		try {
			// Posts to the UI thread, so a worker thread can call this. Failures are printed, not
			// thrown.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// The empty-state text appears only if no rows arrived.
						if (listItem.size() == 0) viewNotHistory.setVisibility(View.VISIBLE);
						else viewNotHistory.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

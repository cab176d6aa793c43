/*
 * Builds one self-contained history page from history_list_layout that lists money exchange
 * records. The constructor finds the views, sets up row clicks, binds an empty list to a
 * HistoryMoneyAdapter, then starts ThreadGetHistoryMoneyExchange with this object.
 * updateListHistory redraws the list on the UI thread and swaps the spinner for the list or the
 * empty-state text. Tapping a row opens a dialog with the card serial and code, and OK copies a
 * dial string built from the code to the clipboard.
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
import com.rennolix.bigcoin.adapter.HistoryMoneyAdapter;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDV.DialogHDVCallback;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.network.thead.ThreadGetHistoryMoneyExchange;
import com.rennolix.bigcoin.util.DeviceUtil;

import java.util.ArrayList;

public class HistoryMoneyExchangeView {
	private HistoryFragment fragment;
	private MainActivity activity;
	private View view, progressBar, viewNotHistory;
	private ListView listView;

	private ArrayList<HistoryMoneyItem> listItem;

	private HistoryMoneyAdapter adapter;

	/**
	 * Order matters: setupLayout finds the views the next two steps use, and setupValue creates
	 * listItem before loadList reads its size.
	 */
	public HistoryMoneyExchangeView(HistoryFragment fragment) {
		this.fragment = fragment;
		activity = (MainActivity) fragment.getActivity();
        LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the caller attaches getView() itself.
        view = li.inflate(R.layout.history_list_layout, null);
        setupLayout();
        setupListener();
        setupValue();
        loadList();
	}
	
	/**
	 * Reads the fragment's current activity each time, unlike the activity field cached at
	 * construction.
	 */
	public Activity getActivity() {
		return fragment.getActivity();
	}
	
	public View getView() {
		return view;
	}
	
	private void loadList() {
		// The list was just created empty by setupValue, so construction always shows the spinner
		// and starts a fetch.
		if (listItem.size() == 0) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			viewNotHistory.setVisibility(View.GONE);
			// get data from server
			new ThreadGetHistoryMoneyExchange(this).start();
		}
	}

	private void setupLayout() {
		listView = (ListView) view.findViewById(R.id.history_list_listview);
		progressBar = view.findViewById(R.id.history_list_progressbar);
		viewNotHistory = view.findViewById(R.id.history_list_txt_not_data);
	}
	
	private void setupListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position indexes listItem directly, because the adapter shows the same list.
					// A failure such as a stale index is printed and the click ignored.
					final HistoryMoneyItem item = listItem.get(position);
					// create message
					String seri	= activity.getString(R.string.convert_award_so_seri);
					String code	= activity.getString(R.string.convert_award_ma_the);
					String copy	= activity.getString(R.string.convert_award_copy_nap_the);
					StringBuilder sb = new StringBuilder();
					// Message layout: serial label, serial, code label, code, a blank line, then
					// the copy prompt ending in "?".
					sb.append(seri).append("\n").append(item.getSeri()).append("\n")
					  .append(code).append("\n").append(item.getMa_the()).append("\n")
					  .append("\n").append(copy).append("?");
					String message = sb.toString();
					DialogHDV.showNotify(activity, message, activity.getString(R.string.cancel), activity.getString(R.string.ok), new DialogHDVCallback() {

						@Override
						public void okDialog() {
							try {
								// setup string code
								String uCode = "*100*" + item.getMa_the() + "#";
								// copy string to clipboard
								DeviceUtil.copyTextToClipboard(activity, uCode);
								// notify user copied
								String mess = activity.getString(R.string.convert_award_copy_finish_dialog, uCode);
								ToastHDV.show(activity, mess);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void cancelDialog() {}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setupValue() {
		listItem = new ArrayList<HistoryMoneyItem>();
		// create new adapter
        adapter = new HistoryMoneyAdapter(activity, listItem);
        listView.setAdapter(adapter);
	}
	
	/**
	 * Unlike loadList, this fetches again without showing the spinner, so the current rows stay
	 * visible.
	 */
	public void refreshHistory() {
		new ThreadGetHistoryMoneyExchange(this).start();
	}
	
	public HistoryMoneyAdapter getAdapter() {
        return adapter;
    }
    
	/**
	 * May be called off the UI thread, so the view changes are posted through runOnUiThread. If
	 * the fragment has lost its activity, the resulting exception is caught and printed.
	 */
	public void updateListHistory() {
		try {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// The empty-state text shows only when the list is still empty after the
						// update.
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

/*
 * Builds the share-ranking tab on the same list layout as the install tab, with an adapter in mode
 * 2 over an empty list, and immediately starts a ThreadGetTopRankUser for "share". Both the
 * MainActivity cast and the inflater lookup use the fragment's activity, so the fragment must
 * already be attached. A progress view stands in for the list until updateListRank reveals it on
 * the UI thread.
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

public class RankShareView extends RankUserBaseView {

    /**
     * Ranking type sent with the fetch request, and the only value besides the adapter mode that
     * separates this tab from the install tab.
     */
    private static final String TYPE_RANK = "share";
    private TopRankUserFragment fragment;

    private View view;

    private ListView listView;
    private View progressBar;
    private TopRankUserAdapter adapter;
    private ArrayList<TopRankUserItem> listItem;

    /**
     * Cached once at construction and used for the adapter and for runOnUiThread, so it keeps
     * pointing at the original activity even after the fragment detaches.
     */
    private MainActivity activity;


    public RankShareView(TopRankUserFragment fragment) {
        this.fragment = fragment;
        activity = (MainActivity) fragment.getActivity();
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.toprank_list_layout, null);

        // setupLayout must run first because the listener and adapter steps use listView.
        // setupValue must precede loadList, which checks listItem.
        setupLayout();
        setupListener();
        setupValue();
        loadList();
    }

    private void setupLayout() {
        listView = (ListView) view.findViewById(R.id.toprank_list_listview);
        progressBar = view.findViewById(R.id.toprank_list_progressbar);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    private void setupValue() {
        listItem = new ArrayList<TopRankUserItem>();
        // 2 selects the share ranking layout in the adapter
        adapter = new TopRankUserAdapter(activity, listItem, 2);
        listView.setAdapter(adapter);
    }

    private void loadList() {
        // The list is still empty here during construction, so the request always starts. Hiding
        // the list first keeps it blank until data arrives.
        if (listItem.size() == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new ThreadGetTopRankUser(this, TYPE_RANK).start();
        }
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }
    @Override
    public View getView() {
        return view;
    }
    @Override
    public TopRankUserAdapter getAdapter() {
        return adapter;
    }
    @Override
    public void updateListRank() {
        try {
            // Posting to the UI thread lets a background caller trigger the refresh. The outer
            // catch covers a failure while posting, and the inner catch covers the view updates.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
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

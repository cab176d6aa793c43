/*
 * Shows the daily campaign list, and a tap opens a detail fragment that is shared through the
 * owning tab fragment. `listItem` is the adapter's backing list; after it changes,
 * `updateListCampaign` hides the spinner, toggles the empty-list text and reports the item count
 * to the tab. The tab reference from the constructor is needed both for opening details and for
 * that count update.
 */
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

public class GetCoinDailyFragment extends BaseFragment {

    private ListView listView;
    private View progressBar;
    private View txtNotData;

    private GetCoinAdapter adapter;
    private ArrayList<CampaignItem> listItem;

    private GetCoinTabFragment fragmentTab;
    private GetCoinDetailFragment fragmentDetail;

    /**
     * `fragmentTab` is used by `transferToDetail` and `updateListCampaign`; the no-argument
     * constructor leaves it null.
     */
    public GetCoinDailyFragment(GetCoinTabFragment fragmentTab) {
        this.fragmentTab = fragmentTab;
    }

    public GetCoinDailyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and wired once, with the spinner shown at the end; later calls
        // only detach the kept view from its old parent.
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
            } catch (Exception e) {

            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupLayout() {
        listView = (ListView) view.findViewById(R.id.getcoin_listview);
        progressBar = view.findViewById(R.id.getcoin_progressbar);
        txtNotData = view.findViewById(R.id.getcoin_txt_not_data);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CampaignItem item = listItem.get(position);
                transferToDetail(item);
            }
        });
    }

    private void setupValue() {
        listItem = new ArrayList<>();
        adapter = new GetCoinAdapter(activity, listItem);
        listView.setAdapter(adapter);
    }

    /**
     * Only sets the loading state: spinner visible, empty-list text hidden until
     * `updateListCampaign` decides.
     */
    private void loadCampaign() {
        progressBar.setVisibility(View.VISIBLE);
        txtNotData.setVisibility(View.GONE);
    }

    public GetCoinAdapter getAdapter() {
        return adapter;
    }

    private void transferToDetail(CampaignItem item) {
        // One detail fragment is cached on the tab and reused for every item; it is reconfigured
        // with the tapped item and the whole list before being pushed.
        fragmentDetail = fragmentTab.getFragmentDetail();
        if (fragmentDetail == null) {
            fragmentDetail = new GetCoinDetailFragment();
            fragmentTab.setFragmentDetail(fragmentDetail);
        }
        fragmentDetail.setOpenApp(true);
        fragmentDetail.setApp(item);
        fragmentDetail.setListCampaign(listItem);
        ((MainActivity) getActivity()).nextFragment(fragmentDetail);
    }

    public void updateListCampaign() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // The empty text is shown only when the list has no items; with three items it
                    // stays hidden and the tab receives 3.
                    if (listItem.size() == 0)
                        txtNotData.setVisibility(View.VISIBLE);
                    else
                        txtNotData.setVisibility(View.GONE);

                    fragmentTab.setNotifyDailyApp(listItem.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}

/*
 * Builds and runs the history screen: a ViewPager whose three pages come from HistoryPagerAdapter,
 * plus three tab views above it. Tab clicks and page swipes both end in onPageSelected, which
 * marks one tab selected and moves the pager to that page. The inflated view is kept in a field
 * and reused on later onCreateView calls after being detached from its old parent.
 * setChangeHistory raises a flag and refreshHistory asks the adapter to reload only while that
 * flag is set, clearing it afterwards.
 */
package com.rennolix.bigcoin.fragment.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.HistoryPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;

public class HistoryFragment extends BaseFragment implements OnPageChangeListener{
	private View btnReward, btnPending, btnTransaction;
	private ViewPager pagerHistory;
	private HistoryPagerAdapter adapter;
	private boolean isChangeHistory;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view field is inflated only on the first call. Later calls reuse it and keep the
		// existing tabs, pager and loaded pages.
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.history_layout, container, false);
			createView(view);
			// The flag starts cleared, so refreshHistory does nothing until setChangeHistory has
			// been called.
			isChangeHistory = false;
		} else {
			// A reused view can still belong to the previous container, and adding a view that has
			// a parent throws. With no parent, getParent() is null and the resulting exception is
			// swallowed.
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void createView(View view) {
		// tab reward history
        btnReward = view.findViewById(R.id.history_tab_reward);
        // tab pending history
        btnPending = view.findViewById(R.id.history_tab_pending);
        // tab transaction history
        btnTransaction = view.findViewById(R.id.history_tab_transaction);
        
        btnReward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
        
        btnPending.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
        
        btnTransaction.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
        
        // Reward starts selected to match the pager's first page, position 0.
        btnReward.setSelected(true);
        btnPending.setSelected(false);
        btnTransaction.setSelected(false);
        
		// viewpager
		pagerHistory = (ViewPager) view.findViewById(R.id.history_viewpager);
		adapter = new HistoryPagerAdapter(this);
		pagerHistory.setAdapter(adapter);
		pagerHistory.setOnPageChangeListener(this);
		// A limit of 2 keeps all three pages alive, so a page reloaded while off-screen is laid
		// out with its new rows.
		pagerHistory.setOffscreenPageLimit(2);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Positions 0, 1 and 2 map to reward, pending and transaction. Any other position leaves
		// the tab states unchanged but is still passed to setCurrentItem.
		switch (position) {
		case 0:
			btnReward.setSelected(true);
	        btnPending.setSelected(false);
	        btnTransaction.setSelected(false);
			break;
			
		case 1:
			btnReward.setSelected(false);
	        btnPending.setSelected(true);
	        btnTransaction.setSelected(false);
			break;
			
		case 2:
			btnReward.setSelected(false);
	        btnPending.setSelected(false);
	        btnTransaction.setSelected(true);
			break;
		}
		// After a swipe the pager is already at this position. After a tab click this moves the
		// pager.
		pagerHistory.setCurrentItem(position);
	}
	
	private void clickTabHistory(View view) {
		// An id that matches no tab falls through with 0 and selects reward.
		int tab = 0;
		switch (view.getId()) {
		case R.id.history_tab_reward:
			tab = 0;
			break;
			
		case R.id.history_tab_pending:
			tab = 1;
			break;
			
		case R.id.history_tab_transaction:
			tab = 2;
			break;
		}
		onPageSelected(tab);
	}
	
	@Override
    public void onStart() {
    	super.onStart();
    	((MainActivity) activity).setTitleApp(activity.getString(R.string.title_history), MainActivity.INDEX_HISTORY);
    }

	public void setChangeHistory() {
		isChangeHistory = true;
	}
	
	/**
	 * adapter is null until createView has run. The check keeps an early call harmless.
	 */
	public void refreshHistory() {
		if (isChangeHistory) {
			try {
				if (adapter != null) adapter.refreshHistory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when the reload threw, so a failed reload is not retried until
			// setChangeHistory is called again.
			isChangeHistory = false;
		}
	}
}

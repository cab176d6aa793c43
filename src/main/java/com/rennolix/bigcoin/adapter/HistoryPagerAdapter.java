/*
 * Feeds HistoryFragment's ViewPager with the history pages. Each page is a plain object that owns
 * its view, not a fragment. instantiateItem returns the view itself as the page key,
 * isViewFromObject compares keys by identity, and destroyItem removes the view. The page objects
 * stay in the fields, so a page brought back reuses the same view and data. refreshHistory lets
 * the fragment reload whatever pages exist.
 */
package com.rennolix.bigcoin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.fragment.history.HistoryFragment;
import com.rennolix.bigcoin.fragment.history.HistoryMoneyExchangeView;
import com.rennolix.bigcoin.fragment.history.HistoryPendingView;
import com.rennolix.bigcoin.fragment.history.HistoryRewardView;

/**
 * Three fixed pages: position 0 is HistoryRewardView, 1 is HistoryPendingView, 2 is
 * HistoryMoneyExchangeView. Each page is built the first time the pager asks for it, which also
 * starts its first load, and is kept. HistoryFragment keeps all three attached: a list whose data
 * changed while it was detached is not laid out again when it comes back.
 */
public class HistoryPagerAdapter extends PagerAdapter {

	private static final int NUMBER_OF_HISTORY_VIEW = 3;

	/**
	 * Handed to each page when it is built.
	 */
	private HistoryFragment fragment;
	private HistoryRewardView historyRewardView;
	private HistoryPendingView historyPendingView;
	private HistoryMoneyExchangeView historyMoneyExchangeView;

	public HistoryPagerAdapter(HistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return NUMBER_OF_HISTORY_VIEW;
	}

	/**
	 * The page views are inflated with no parent; they are attached to the pager here and
	 * detached again in destroyItem. Positions outside 0 to 2 add nothing and return null.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0:
			// Built once and reused after that. The reused view must have been detached by
			// destroyItem before it is added again; otherwise addView throws, because the view
			// still has a parent.
			if (historyRewardView == null) {
				historyRewardView = new HistoryRewardView(fragment);
			}
			view = historyRewardView.getView();
			break;
		case 1:
			if (historyPendingView == null) {
				historyPendingView = new HistoryPendingView(fragment);
			}
			view = historyPendingView.getView();
			break;
		case 2:
			if (historyMoneyExchangeView == null) {
				historyMoneyExchangeView = new HistoryMoneyExchangeView(fragment);
			}
			view = historyMoneyExchangeView.getView();
			break;
		default:
			break;
		}
		// An unknown position gives no view, so nothing is added and the pager holds null as that
		// page's key.
		if (view != null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the page object and its loaded data stay in their field for the
		// next instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the view itself, so identity is the match.
		return view == object;
	}

	/**
	 * Reloads every page built so far. A page not built yet loads fresh data when it is built.
	 */
	public void refreshHistory() {
		if (historyRewardView != null) historyRewardView.refreshHistory();
		if (historyPendingView != null) historyPendingView.refreshHistory();
		if (historyMoneyExchangeView != null) historyMoneyExchangeView.refreshHistory();
	}
}

/*
 * Supplies TopRankUserFragment's ViewPager with three ranking pages, kept in a fixed array indexed
 * by position. A page is created on its first request and its view is reused afterwards.
 * destroyItem only detaches the view, and isViewFromObject matches that view, returned as the page
 * key, by identity.
 */
package com.rennolix.bigcoin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.fragment.more.TopRankUserFragment;
import com.rennolix.bigcoin.fragment.more.toprank.RankAllView;
import com.rennolix.bigcoin.fragment.more.toprank.RankMonthView;
import com.rennolix.bigcoin.fragment.more.toprank.RankUserBaseView;
import com.rennolix.bigcoin.fragment.more.toprank.RankWeekView;

/**
 * Three fixed pages in the order of the fragment's tabs: 0 RankAllView, 1 RankWeekView, 2
 * RankMonthView. Each page is built the first time the pager asks for it, which also starts its
 * load, and is kept for later.
 */
public class TopRankUserPagerAdapter extends PagerAdapter {

	private static final int NUMBER_OF_RANK_VIEW = 3;

	private TopRankUserFragment fragment;
	/**
	 * Slot i holds the page at position i; it is null until that position is first requested.
	 */
	private RankUserBaseView[] listRankView = new RankUserBaseView[NUMBER_OF_RANK_VIEW];

	public TopRankUserPagerAdapter(TopRankUserFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return NUMBER_OF_RANK_VIEW;
	}

	/**
	 * The rank views inflate their layout with no parent, so the page is attached to the pager
	 * here. Positions outside 0 to 2 add nothing and return null.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Checked before indexing, since an out-of-range position would otherwise throw from the
		// array.
		if (position < 0 || position >= NUMBER_OF_RANK_VIEW) {
			return null;
		}
		if (listRankView[position] == null) {
			switch (position) {
			case 0:
				listRankView[position] = new RankAllView(fragment);
				break;
			case 1:
				listRankView[position] = new RankWeekView(fragment);
				break;
			// Only position 2 reaches here, because the range check has already turned away the
			// others.
			default:
				listRankView[position] = new RankMonthView(fragment);
				break;
			}
		}
		View view = listRankView[position].getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

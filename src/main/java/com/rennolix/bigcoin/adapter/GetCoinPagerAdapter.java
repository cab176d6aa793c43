/*
 * Supplies the three pages of the get-coin pager. Each page fragment is created the first time
 * getItem asks for it and is kept in a field, so later calls and the getters return that same
 * instance. Every page is built with the owning GetCoinTabFragment. A getter returns null for a
 * page that getItem has not yet created.
 */
package com.rennolix.bigcoin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDailyFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinShareFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;

public class GetCoinPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Matches the three positions handled in getItem; raising it without adding a case makes
	 * getItem return null.
	 */
	private static final int NUMBER_OF_GETCOIN_FRAGMENT = 3;

	private GetCoinShareFragment fragmentGetCoinShare;
	private GetCoinDailyFragment fragmentGetCoinDaily;
	private GetCoinFragment fragmentGetCoinApp;
	private GetCoinTabFragment fragmentTab;

	public GetCoinPagerAdapter(GetCoinTabFragment fragmentTab, FragmentManager fm) {
		super(fm);
		this.fragmentTab = fragmentTab;
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any position other than 0 to 2.
		BaseFragment mFragment = null;
		switch (position) {
		case 0:
			// Position 0 is the GetCoinFragment, created once and reused on later requests.
			if (fragmentGetCoinApp == null) {
				fragmentGetCoinApp = new GetCoinFragment(fragmentTab);
			}
			mFragment = fragmentGetCoinApp;
			break;
		case 1:
			if (fragmentGetCoinDaily == null) {
				fragmentGetCoinDaily = new GetCoinDailyFragment(fragmentTab);
			}
			mFragment = fragmentGetCoinDaily;
			break;
		case 2:
			if (fragmentGetCoinShare == null) {
				fragmentGetCoinShare = new GetCoinShareFragment(fragmentTab);
			}
			mFragment = fragmentGetCoinShare;
			break;
		default:
			break;
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		return NUMBER_OF_GETCOIN_FRAGMENT;
	}

	/**
	 * Returns the fragment for position 0, or null before getItem first creates it.
	 */
	public GetCoinFragment getFragmentGetCoinInstall() {
		return fragmentGetCoinApp;
	}

	/**
	 * Returns the fragment for position 1, or null until it is created.
	 */
	public GetCoinDailyFragment getFragmentGetCoinOpen() {
		return fragmentGetCoinDaily;
	}

	public GetCoinShareFragment getFragmentGetCoinShare() {
		return fragmentGetCoinShare;
	}
}

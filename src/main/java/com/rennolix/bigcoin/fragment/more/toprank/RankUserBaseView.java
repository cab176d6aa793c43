/*
 * Common type for the ranking pages, exposing each page's root view, adapter, host activity and
 * its updateListRank refresh hook.
 */
package com.rennolix.bigcoin.fragment.more.toprank;

import android.app.Activity;
import android.view.View;

import com.rennolix.bigcoin.adapter.TopRankUserAdapter;

public abstract class RankUserBaseView 
{
	public abstract View getView();
	public abstract TopRankUserAdapter getAdapter();
	public abstract Activity getActivity();
	public abstract void updateListRank();
}

/*
 * Shares two fields with every fragment of the app: the layout a subclass inflates, and the host
 * activity cast to BaseActivity. Notification data reaches a fragment through processNotification.
 */
package com.rennolix.bigcoin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.activity.BaseActivity;

/**
 * Base of the app's fragments. A subclass builds its layout into view and returns
 * super.onCreateView, which hands that view back.
 */
public class BaseFragment extends Fragment {
	protected View view;
	/**
	 * The host activity, set on attach, so it can be read from onCreate on.
	 */
	protected BaseActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a BaseActivity leaves activity null.
		if (activity instanceof BaseActivity) {
			this.activity = (BaseActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns null if the subclass built no view before calling through.
		return view;
	}

	/**
	 * Data of a notification that reached this fragment's tab. Nothing happens unless a subclass
	 * overrides it.
	 */
	public void processNotification(String data) {
	}

}

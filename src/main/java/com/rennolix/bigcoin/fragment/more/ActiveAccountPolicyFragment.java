/*
 * Shows an activation policy text with two buttons, one leading to ActiveAccountRequestFragment to
 * ask for a code and one to ActiveAccountFragment to enter it. It runs under either MainActivity
 * or VerifyNowActivity, and the host type decides which BigcoinApplication message is displayed
 * and whose nextFragment pushes the next screen. The inflated view is cached in the inherited
 * field and detached from its old parent on reuse. Setting the title and forwarding notifications
 * happen only under MainActivity.
 */
package com.rennolix.bigcoin.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.NotifyTransferItem;

public class ActiveAccountPolicyFragment extends BaseFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			this.activity = (BaseActivity) this.getActivity();
			this.view = inflater.inflate(R.layout.active_account_policy_layout, container, false);
			// createView reads the policy text through activity, so activity must be assigned
			// above before it runs.
			createView(view);
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void createView(View view){
		view.findViewById(R.id.bt_request_active_code).setOnClickListener(this);
		view.findViewById(R.id.bt_active_account).setOnClickListener(this);
		TextView tvPolicy = (TextView) view.findViewById(R.id.tv_active_policy);
		String textPolicy = "";
		// Every host other than MainActivity, including VerifyNowActivity, gets the verify-now
		// message instead of the activation one.
		if (activity instanceof MainActivity) {
			textPolicy = ((BigcoinApplication)activity.getApplication()).getMsg_active();
		}else {
			textPolicy = ((BigcoinApplication)activity.getApplication()).getMsg_verify_now();
		}
		tvPolicy.setText(textPolicy);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_request_active_code:
			// A fresh fragment is built on every tap; under a host of any other type the buttons
			// do nothing.
			if (activity instanceof MainActivity) {
				((MainActivity)activity).nextFragment(new ActiveAccountRequestFragment());
			} else if(activity instanceof VerifyNowActivity) {
				((VerifyNowActivity)activity).nextFragment(new ActiveAccountRequestFragment());
			}
			break;
		case R.id.bt_active_account:
			if (activity instanceof MainActivity) {
				((MainActivity)activity).nextFragment(new ActiveAccountFragment());
			} else if(activity instanceof VerifyNowActivity) {
				((VerifyNowActivity)activity).nextFragment(new ActiveAccountFragment());
			}
			break;
		}
		
	}
	
	@Override
	public void processNotification(String data) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		// The notification is aimed at the current tab and is dropped unless MainActivity hosts
		// this screen.
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		if (activity instanceof MainActivity) {
			((MainActivity) activity).backFirstFragmentWithNotify(notifyTransferItem);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title is only set under MainActivity, for the More tab.
		if (activity instanceof MainActivity) {
			((MainActivity)activity).setTitleApp(getString(R.string.active_account), MainActivity.INDEX_MORE);
		}
	}

}

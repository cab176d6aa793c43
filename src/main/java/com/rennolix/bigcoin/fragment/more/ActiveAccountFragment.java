/*
 * Collects an activation code typed by the user and sends it through a ThreadSendActiveCode
 * started on its own thread, handing over this fragment itself. The inflated view is kept in the
 * inherited view field and reused on later onCreateView calls rather than inflated again. Focus
 * and the soft keyboard follow the resume and pause cycle. processNotification forwards incoming
 * notification data to MainActivity's first fragment only when that is the host.
 */
package com.rennolix.bigcoin.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.network.thead.ThreadSendActiveCode;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ActiveAccountFragment extends BaseFragment implements View.OnClickListener{
	private Button btSend;
	private EditText etCode;
	private String code = "";
	private boolean backFirstFragment = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and button wiring run only while no view is cached, so the listener is
		// attached once per fragment instance.
		if (view == null) {
			this.activity = (BaseActivity) this.getActivity();
			this.view = inflater.inflate(R.layout.active_user_layout,
					container, false);
			createView(view);
		} else {
			// A reused view may still sit in its previous container, and a view can have only one
			// parent; removal is attempted and any failure, such as a null parent, is swallowed.
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void createView(View view) {
		btSend = (Button) view.findViewById(R.id.bt_send_code);
		btSend.setOnClickListener(this);
		etCode = (EditText) view.findViewById(R.id.edt_active_code);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_code:
			// Whitespace-only input counts as non-empty here and is sent; only a truly empty field
			// shows the toast.
			code = etCode.getText().toString();
			if (code != null && code.length() > 0) {
				sendCode();
			}else {
				ToastHDV.show(activity, getString(R.string.error_not_input_code_yet));
			}
			break;
		}
		
	}

	private void sendCode(){
		// Each tap builds and starts a new thread, so repeated taps start separate requests.
		ThreadSendActiveCode threadSendActiveCode = new ThreadSendActiveCode(this, code);
		threadSendActiveCode.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Focus goes to the code field before the keyboard is shown so typing lands there; onPause
		// hides it using the same field.
		etCode.requestFocus();
		DeviceUtil.showSoftKeyboard(activity);
	}
	
	@Override
	public void onPause() {
		DeviceUtil.hideKeyboard(activity, etCode);
		super.onPause();
	}
	
	@Override
	public void processNotification(String data) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		// INDEX_CURRENT targets the current tab; under any other host the item is built but never
		// delivered.
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		if (activity instanceof MainActivity) {
			((MainActivity) activity).backFirstFragmentWithNotify(notifyTransferItem);
		}
	}

	public boolean isBackFirstFragment() {
		return backFirstFragment;
	}

	public void setBackFirstFragment(boolean backFirstFragment) {
		this.backFirstFragment = backFirstFragment;
	}
	
}

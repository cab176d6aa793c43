/*
 * Takes a phone number from the user and sends it through a ThreadSendPhoneNumber started on its
 * own thread. The view is inflated once, cached in the inherited field and detached from its old
 * parent when reused. Focus and the soft keyboard are tied to resume and pause, so the keyboard
 * appears with the screen and is hidden when it leaves.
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
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.network.thead.ThreadSendPhoneNumber;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ActiveAccountRequestFragment extends BaseFragment implements View.OnClickListener{

	private Button btSend;
	private EditText etPhone;
	private String phoneNumber = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			this.activity = (BaseActivity) this.getActivity();
			this.view = inflater.inflate(R.layout.active_user_request_layout, container, false);
			createView(view);
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void createView(View view) {
		btSend = (Button) view.findViewById(R.id.bt_send_phone_number);
		btSend.setOnClickListener(this);
		etPhone = (EditText) view.findViewById(R.id.edt_input_phone_number);
	}


	private void sendPhoneNumber(){
		phoneNumber = etPhone.getText().toString();
		// Only an empty string is rejected; a number made of spaces alone passes and is sent.
		if (!phoneNumber.isEmpty()) {
			// This thread receives the activity, whereas ThreadSendActiveCode on the code screen
			// receives the fragment.
			ThreadSendPhoneNumber threadSendPhoneNumber = new ThreadSendPhoneNumber(activity, phoneNumber);
			threadSendPhoneNumber.start();
		} else {
			ToastHDV.show(activity, getString(R.string.error_not_input_phone_yet));
		}
	}

	private void showErrorDialog(){
		// Shows a notify dialog with the activation-condition text and an OK label.
		DialogHDV.showNotify(activity, activity.getString(R.string.active_condition),null
				,activity.getString(R.string.ok), null);
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_phone_number:
			sendPhoneNumber();
			break;

		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The field gets focus first so the keyboard opened next types into it.
		etPhone.requestFocus();
		DeviceUtil.showSoftKeyboard(activity);
	}
	
	@Override
	public void onPause() {
		// The keyboard is hidden before super.onPause, while etPhone is still the focused field.
		DeviceUtil.hideKeyboard(activity, etPhone);
		super.onPause();
	}
}

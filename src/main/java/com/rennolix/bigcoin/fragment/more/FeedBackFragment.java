/*
 * Lets the user choose a topic with radio buttons, write a message and send it through a
 * ThreadSendFeedback thread after checking its length. The host is assumed to be MainActivity: the
 * title is set and notifications are forwarded through unguarded casts. FeedBackView reports soft
 * keyboard changes, and the listener hides MainActivity's bottom bar while the keyboard is up.
 * onStop hides the keyboard and shows the bar again, so leaving while typing does not leave the
 * bar hidden.
 */
package com.rennolix.bigcoin.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.network.thead.ThreadSendFeedback;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.view.FeedBackView;

/**
 * Feedback page
 */
public class FeedBackFragment extends BaseFragment {
	private FeedBackView layout;
	private RadioGroup radioGroup;
	private EditText editText;
	private View btnSend;

	/**
	 * 0 means general feedback and 1 an error report; it starts at 0.
	 */
	private int topic = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			this.activity = (MainActivity) this.getActivity();
			this.view = inflater.inflate(R.layout.feedback_layout, container,
					false);
			createView();
		} else {			
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void createView() {
		layout = (FeedBackView) view.findViewById(R.id.feedback_layout);
		radioGroup = (RadioGroup) view.findViewById(R.id.feedback_radio_group);
		editText = (EditText) view.findViewById(R.id.feedback_txt_content);
		btnSend = view.findViewById(R.id.feedback_btn_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectedId = radioGroup.getCheckedRadioButtonId();
				switch (selectedId) {
				case R.id.feedback_radio_feedback:
					topic = 0;
					break;
				case R.id.feedback_radio_error:
					topic = 1;
					break;
				default:
					// With nothing checked the id is -1 and topic keeps the value chosen for an
					// earlier send.
					break;
				}

				String message = editText.getText().toString();
				// Text equal to the feedback_content_hide string is treated as no message, the
				// same as empty input.
				if (message == null
						|| message.length() == 0
						|| message.equals(activity
								.getString(R.string.feedback_content_hide))) {
					ToastHDV.show(activity,
							getString(R.string.error_invalid_message_feedback));
				} else {
					// message must be longer than 10 characters
					if (message.trim().length() <= 10) {
						// Length is counted after trim: "0123456789" is exactly 10 and rejected,
						// while "  hello world " trims to 11 characters and is sent.
						ToastHDV.show(activity,
								getString(R.string.error_to_short_message_feedback));
					} else {
						
						(new ThreadSendFeedback(activity, message, topic)).start();
					}
				}
			}
		});
		// Each callback wraps its cast, so under another host or on failure the bar is simply left
		// as it is.
		layout.addSoftKeyboardLsner(new FeedBackView.SoftKeyboardLsner() {
			@Override
			public void onSoftKeyboardShow() {
				// show soft-keyboard -> hide bar bottom
				try {
					((MainActivity) activity).showBarBottom(false);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSoftKeyboardHide() {
				// hide soft-keyboard -> show bar bottom
				try {
					((MainActivity) activity).showBarBottom(true);
				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	public void onStop() {
		// Both steps share one try, so if hiding the keyboard throws, the bar is not restored.
		try {
			// hide keyboard
			DeviceUtil.hideKeyboard(activity, editText);
			((MainActivity) activity).showBarBottom(true);
		} catch (Exception e) {
		}
		
		super.onStop();
	}
	
	@Override
	public void processNotification(String data) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		// Unlike the account screens, the host type is not checked; the cast goes through
		// getActivity() rather than the stored field.
		notifyTransferItem.setData(data);
		((MainActivity) getActivity())
				.backFirstFragmentWithNotify(notifyTransferItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) activity).setTitleApp(
				getString(R.string.more_feedback), MainActivity.INDEX_MORE);
		
		// show keyboard
		try {
			// Runs after the title is set in onStart; a failure to show the keyboard is ignored.
			DeviceUtil.showSoftKeyboard(activity);
		} catch (Exception e) {
		}
	}

}

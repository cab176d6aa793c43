/*
 * Shows a banner sized from the screen width, a message, and a button that starts
 * ThreadCheckViewPopup with the activity and the button. The view is inflated once and reused. The
 * message must be set with setTextMsg before the view is created. onStart re-enables the button
 * each time the fragment becomes visible, and every notification returns the user to the first
 * fragment of the current tab.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckViewPopup;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ViewPopupAdsFragment extends BaseFragment {


	private View btView;
	/**
	 * Read only in setupLayout, where null becomes an empty string.
	 */
	private String txtMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// INIT VIEW -NOT INFLATE EVERY TIME
		if (view == null) {		
			activity = (BaseActivity) getActivity();		
			view = inflater.inflate(R.layout.view_ads_layout, container, false);
			setupLayout();			
		} else {
			try {// RE-UI ACTIVITY 
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupLayout() {
		btView = view.findViewById(R.id.btn_view_ads);

		btView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thread receives the button itself, together with the activity.
				new ThreadCheckViewPopup(activity,btView).start();
			}
		});		

		ImageView imageView = (ImageView)view.findViewById(R.id.banner_demo);
		ViewGroup.LayoutParams params = imageView.getLayoutParams(); 
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		// Height is 45/64 of the screen width in whole pixels; a 1080 px wide screen gives 48600 /
		// 64 = 759.
		params.height = DeviceUtil.getWidthScreen(activity) * 45 / 64;

		TextView txtView = ((TextView)view.findViewById(R.id.text_view_ads));
		if (txtMsg == null) {
			txtMsg = "";
		}
		
		txtView.setText(txtMsg);		
	}

	public void setTextMsg(String txtMsg) {
		this.txtMsg = txtMsg;
	}

	@Override
	public void processNotification(String str) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(str);
		
		((MainActivity)getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity)activity).setTitleApp(getString(R.string.campaign_view_popup), MainActivity.INDEX_REWARD);		
		// Re-enabled on every start, so a button disabled earlier works again when the fragment
		// returns.
		btView.setEnabled(true);		
	}
}

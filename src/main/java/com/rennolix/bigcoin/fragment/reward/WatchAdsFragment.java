/*
 * Shows a watch-ads reward screen with three parts: a button that asks AdColonyUtils to load ads
 * for the host activity, a banner image sized from the screen width, and a message supplied by the
 * caller. The inflated view is kept in the inherited view field and reused on later onCreateView
 * calls, so setupLayout runs only once. setTextMsg must therefore be called before that first call
 * for its text to appear. The button is disabled when tapped and enabled again in onStart.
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
import com.rennolix.bigcoin.hdvadssdk.ads.AdColonyUtils;
import com.rennolix.bigcoin.util.DeviceUtil;

public class WatchAdsFragment extends BaseFragment{
	private View btWatch;

	private String txtMsg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.watch_ads_layout, container, false);
			setupLayout();

		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	private void setupLayout() {
			btWatch = view.findViewById(R.id.btn_watch_ads);
		// findViewById on a view checks the view itself first, so this listener is attached to
		// btWatch.
		btWatch.findViewById(R.id.btn_watch_ads).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btWatch.setEnabled(false);
				AdColonyUtils.getInstance().loadAds(activity,true);
				
			}
		});


		ImageView bannerDemo = (ImageView) view.findViewById(R.id.banner_demo);
		
		ViewGroup.LayoutParams bannerParams = bannerDemo.getLayoutParams();
		bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The banner height keeps a 64:45 ratio to the screen width, e.g. a 1080 px wide screen
		// gives 1080*45/64 = 759 px after integer division.
		bannerParams.height = DeviceUtil.getWidthScreen(activity)*45/64;
		
		TextView txtWatch = (TextView) view.findViewById(R.id.text_watch_ads);

		if (txtMsg == null) {
			txtMsg = "";
		}
		txtWatch.setText(txtMsg);
	}

	public void setTextMsg(String txtMsg) {
		this.txtMsg = txtMsg;
	}

	@Override
	public void processNotification(String data) {
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);

		((MainActivity) getActivity())
				.backFirstFragmentWithNotify(notifyTransferItem);
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) activity).setTitleApp(
				getString(R.string.campaign_view_ads),
				MainActivity.INDEX_REWARD);
		btWatch.setEnabled(true);
		
	}

}

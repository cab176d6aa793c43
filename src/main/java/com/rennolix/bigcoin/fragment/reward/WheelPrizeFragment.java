/*
 * Builds a prize-wheel screen entirely in code and starts a ThreadCheckRotate when its central
 * button is tapped. Every size and margin is scaled from a 640 by 906 reference layout. The scale
 * uses the screen width and the screen height minus 163 dp, both measured once before the view is
 * first built. The built view is cached in the inherited view field and reused, so createView runs
 * once per fragment instance. Taps are filtered by time, the latest thread is stopped in
 * onDestroy, and any notification other than rotate_bonus sends the app back to its first
 * fragment.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckRotate;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.MultiScreenUtils;
import com.rennolix.bigcoin.util.ViewUtils;

public class WheelPrizeFragment extends BaseFragment {



	RelativeLayout rotateLayout;
	ImageView wheelView;
	ImageView wheelArrow;
	int width;
	int height;
	float beforeRotate = 0;
	float afterRotate;
	ThreadCheckRotate threadCheckRotate;
	boolean rotating = false;
	boolean canRotate = false;
	String bonus;
	private String txtMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			getScreenSize();
			view = createView();

		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}
		
		// Reset each time the view is shown; the click handler ignores taps that come within 500
		// ms of this.
		startTime = System.currentTimeMillis();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("NewApi") 
	private void getScreenSize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}
		// Removes 163 dp from the usable height, e.g. if 163 dp converts to 489 px, a 1920 px tall
		// screen leaves a height of 1431.
		height = (int) (height - MultiScreenUtils.convertDpToPixel(163, activity));
	}

	@SuppressLint("NewApi")
	private View createView() {
		RelativeLayout layoutRoot = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layoutRootParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutRoot.setLayoutParams(layoutRootParam);

		// Each size multiplies before dividing so integer division loses as little as possible,
		// e.g. width 1080 gives a frame 1080*520/640 = 877 px wide.
		int wheelFrameWidth = width * 520 / 640;
		int wheelFrameHeight = height * 507 / 906;
		ImageView wheelFrame = ViewUtils.createImageView(activity,
				wheelFrameWidth, wheelFrameHeight, height * 360 / 906,
				R.drawable.ic_wheel_frame);
		layoutRoot.addView(wheelFrame);

		int widthWheelArrowBase = width * 93 / 640;
		// The height follows the arrow-base image's aspect ratio, e.g. width 1080 gives a base 156
		// px wide and 156/1.1519 = 135 px tall.
		int heightWheelArrowBase = (int) (widthWheelArrowBase / 1.1519);
		ImageView wheelArrowBase = ViewUtils.createImageView(activity,
				width * 93 / 640, heightWheelArrowBase, width * 110 / 640,
				height * 475 / 906, R.drawable.ic_wheel_arrow_base);
		layoutRoot.addView(wheelArrowBase);

		RelativeLayout wheelLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams wheelLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wheelLayoutParam.topMargin = height * 5 / 906;
		wheelLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		wheelLayout.setLayoutParams(wheelLayoutParam);
		layoutRoot.addView(wheelLayout);

		// The wheel is a square scaled from the height alone, e.g. height 1431 gives 1431*545/906
		// = 860 px per side.
		wheelView = ViewUtils.createImageView(activity, height * 545 / 906, height * 545 / 906,
				height * 0 / 906, R.drawable.ic_wheel);
		wheelLayout.addView(wheelView);

		RelativeLayout.LayoutParams wheelArrowBaseParam = ViewUtils
				.getLayoutParam(wheelArrowBase);
		// Places the arrow base relative to the wheel's computed height, at 84.9% of the way down
		// and shifted up by 19/906 of the height. With height 1431 this gives 7 + (int)(860*0.849)
		// - 30 = 707 px.
		wheelArrowBaseParam.topMargin = wheelLayoutParam.topMargin
				+ (int) (ViewUtils.getLayoutParam(wheelView).height * 0.849)
				- height * 19 / 906;
		wheelArrowBase.setLayoutParams(wheelArrowBaseParam);

		int widthWheelArrow = width * 52 / 640;
		// The arrow is taller than it is wide, by a factor of 1/0.7561. It is positioned like the
		// base but shifted up by 26/906 of the height instead of 19/906.
		int heightWheelArrow = (int) (widthWheelArrow / 0.7561);
		wheelArrow = ViewUtils.createImageView(activity, widthWheelArrow,
				heightWheelArrow, width * 138 / 640, height * 442 / 906,
				R.drawable.ic_wheel_arrow);
		layoutRoot.addView(wheelArrow);

		RelativeLayout.LayoutParams wheelArrowParam = ViewUtils
				.getLayoutParam(wheelArrow);
		wheelArrowParam.topMargin = wheelLayoutParam.topMargin
				+ (int) (ViewUtils.getLayoutParam(wheelView).height * 0.849)
				- height * 26 / 906;
		wheelArrow.setLayoutParams(wheelArrowParam);

		// A square tap target 270/640 of the width, centered inside wheelLayout, which also holds
		// the wheel image.
		rotateLayout = new RelativeLayout(activity);
		rotateLayout.setClickable(true);
		RelativeLayout.LayoutParams rotateLayoutParams = new RelativeLayout.LayoutParams(
				width * 270 / 640, width * 270 / 640);
		rotateLayoutParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rotateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rotateLayout.setLayoutParams(rotateLayoutParams);
		wheelLayout.addView(rotateLayout);

		TextView txtRotate = new TextView(activity);
		txtRotate.setText(getString(R.string.wheel_rotate));
		txtRotate.setTextColor(Color.BLACK);
		txtRotate.setTextSize(20);
		RelativeLayout.LayoutParams txtRotateParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtRotateParam
				.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		txtRotate.setLayoutParams(txtRotateParam);
		rotateLayout.addView(txtRotate);

		TextView txtDescription = new TextView(activity);
		txtDescription.setText(getString(R.string.wheel_rule));
		txtDescription.setTextColor(Color.YELLOW);
		RelativeLayout.LayoutParams txtDescriptionParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtDescriptionParam.topMargin = height * 575 / 906;
		txtDescriptionParam.leftMargin = width * 135 / 640;
		txtDescription.setLayoutParams(txtDescriptionParam);
		txtDescription.setTextSize(17);
		layoutRoot.addView(txtDescription);

		// txtMsg is read only here, so setTextMsg calls made after the first createView do not
		// change the text shown.
		if (txtMsg == null) {
			txtMsg = "";
		}
		TextView txtDescriptionDetail = new TextView(activity);
		txtDescriptionDetail.setText(txtMsg);
		txtDescriptionDetail.setTextColor(Color.WHITE);
		txtDescriptionDetail.setTextSize(15);
		RelativeLayout.LayoutParams txtDescriptionDetailParam = new RelativeLayout.LayoutParams(
				width * 380 / 640, height * 157 / 906);
		txtDescriptionDetailParam.topMargin = height * 622 / 906;
		txtDescriptionDetailParam.leftMargin = width * 131 / 640;
		txtDescriptionDetail.setLayoutParams(txtDescriptionDetailParam);
		layoutRoot.addView(txtDescriptionDetail);

		rotateLayout.setClickable(true);
		rotateLayout.setBackgroundResource(R.drawable.bg_btn_rotate);
		rotateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A tap is accepted only if more than 500 ms have passed since the view was shown
				// and more than 1000 ms since the last accepted tap. Each accepted tap starts a
				// new ThreadCheckRotate and replaces the stored reference, so onDestroy reaches
				// only the latest one.
				if(System.currentTimeMillis() - startTime > 500 && System.currentTimeMillis() - clickTime > 1000)
				{
					clickTime = System.currentTimeMillis();
					threadCheckRotate = new ThreadCheckRotate(activity, rotateLayout, wheelView, wheelArrow, true);
					threadCheckRotate.start();
				}
				
			}
		});



		return layoutRoot;
	}
	/**
	 * Both fields hold System.currentTimeMillis values; clickTime starts at 0, so the first tap
	 * always passes the 1000 ms check.
	 */
	long clickTime = 0;
	long startTime = 0;
	


	public void setTextMsg(String txtMsg) {
		this.txtMsg = txtMsg;
	}

	@Override
	public void processNotification(String data) {
		// rotate_bonus is dropped here. Null and any other data are wrapped with INDEX_CURRENT and
		// passed back to the first fragment.
		if (data == null || !data.equals("rotate_bonus")) {
			NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
			notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
			notifyTransferItem.setData(data);
			((MainActivity) getActivity())
					.backFirstFragmentWithNotify(notifyTransferItem);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) activity).setTitleApp(
				getString(R.string.campaign_rotate), MainActivity.INDEX_REWARD);
		// rotateLayout is null if onStart runs before createView has built it; the catch keeps
		// that case from failing.
		try {
			rotateLayout.setEnabled(true);
		} catch (Exception e) {
		}

	}
	

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.log("on pause");

	}

	@Override
	public void onDestroy() {
		LogUtils.log("on destroy");
		// threadCheckRotate stays null until a tap has been accepted.
		if (threadCheckRotate != null) {
			threadCheckRotate.stopThread();
		}
		super.onDestroy();
	}
	
	
}

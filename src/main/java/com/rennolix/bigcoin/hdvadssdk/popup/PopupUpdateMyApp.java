/*
 * Shows an update prompt for this app with caller-given title and text, limited through two
 * preference values: the start of the current two-day window and how many prompts it has shown.
 * Both are read, adjusted and written back before the dialog is posted to the UI thread, so a
 * false return means the window's quota is spent. OK hands type and url to UpgradeVersion.show
 * with the file name BigCoin_New.apk, and the close button is shown in every case.
 */
package com.rennolix.bigcoin.hdvadssdk.popup;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.hdvadssdk.SharedPreferencesHDVAppAdsConfigUtil;

public class PopupUpdateMyApp {
	public static boolean showPopup(final BaseActivity activity, final String type, final String url, final String title, final String content){
		String strTime = SharedPreferencesHDVAppAdsConfigUtil.getValue(activity, "ads_update_my_app_time");
		String strCount = SharedPreferencesHDVAppAdsConfigUtil.getValue(activity, "ads_update_my_app_count");
		long timeOld = 0;
		int countUpdate = 0;
		long timeNow = System.currentTimeMillis();
		try {
			timeOld = Long.valueOf(strTime);
		} catch (Exception e) {
		}
		try {
			// Missing or unparsable values fall back to 0, which counts as a fresh start.
			countUpdate = Integer.valueOf(strCount);
		} catch (Exception e) {
		}
		// Starting the window at now sends a first call into the in-window branch, where it is
		// counted as 1.
		if(timeOld==0){
			timeOld = timeNow;
			SharedPreferencesHDVAppAdsConfigUtil.setValue(activity, "ads_update_my_app_time", String.valueOf(timeNow));
		}
		
		// At most 3 popups within a 2-day window
		if(timeNow - timeOld < (2*24*3600*1000)){
			// Trace: calls at hours 0, 5 and 10 store counts 1, 2 and 3. A fourth call at hour 20
			// returns false, and a call after hour 48 takes the else branch and starts again at 1.
			if(countUpdate>=3){
				return false;
			}
			else{
				countUpdate++;
				SharedPreferencesHDVAppAdsConfigUtil.setValue(activity, "ads_update_my_app_count", String.valueOf(countUpdate));
			}
		}
		else{
			// The showing that opens a new window counts as that window's first.
			countUpdate = 1;
			SharedPreferencesHDVAppAdsConfigUtil.setValue(activity, "ads_update_my_app_time", String.valueOf(timeNow));
			SharedPreferencesHDVAppAdsConfigUtil.setValue(activity, "ads_update_my_app_count", String.valueOf(countUpdate));
		}
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity){
					
					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						// Back is consumed here and outside taps are turned off below, so only the
						// two buttons close the dialog.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
			                return true;
			    		}
					else {
			                return super.onKeyDown(keyCode, event);
			            }
					}
				};
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
				dialog.setContentView(R.layout.popup_update_app_layout);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// This transparent background replaces the white one set above.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setCanceledOnTouchOutside(false);
				
				View btnOK = dialog.findViewById(R.id.popup_update_app_btn_ok);
				View btnClose = dialog.findViewById(R.id.popup_update_app_btn_close);
				TextView textViewTitle = (TextView) dialog.findViewById(R.id.popup_update_app_txt_title);
				TextView textViewContent = (TextView) dialog.findViewById(R.id.popup_update_app_txt_content);
				
				textViewTitle.setTypeface(activity.fontText,Typeface.BOLD);
				textViewContent.setTypeface(activity.fontText);
				
				textViewTitle.setText(title);
				textViewContent.setText(content);
				
				btnOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						UpgradeVersion.show(activity, type, url, "BigCoin_New.apk");
					}
				});
				
				btnClose.setVisibility(View.VISIBLE);
				btnClose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
				
				dialog.show();
			}
		});
		return true;
	}
}

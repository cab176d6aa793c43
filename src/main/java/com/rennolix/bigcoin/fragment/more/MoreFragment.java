/*
 * Builds the "More" screen: a list header with the user's avatar, name, coin counts and own invite
 * code, above a list of feature rows whose clicks either act directly (dialogs, email, logout) or
 * push a new fragment through MainActivity.nextFragment. The user data is read from the hosting
 * activity's InfoUser each time, and the rows are rebuilt from its flags on every onStart. The
 * adapter's list object is created once and then cleared and refilled in place, so the adapter and
 * removeItemSendInvite always work on the same list. The timeClick field throttles both
 * invite-code dialogs together, and processNotification opens either the feedback reply page or a
 * notification parsed from JSON.
 */
package com.rennolix.bigcoin.fragment.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.adapter.MoreFeatureAdapter;
import com.rennolix.bigcoin.adapter.ShareInviteCodeMethodAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoreFeature;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.model.ShareInviteCodeMethod;
import com.rennolix.bigcoin.network.thead.ThreadSendInviteCode;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.MultiScreenUtils;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps its inflated view across re-creations and handles feature-row clicks itself.
 */
public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * listview danh sach cac tinh nang
	 */
	private ListView lvMoreFeature;
	/**
	 * text hien thi so coin hien tai va tong so coin
	 */
	private TextView tvCurrentCoin, tvTotalCoin;
	/**
	 * fragment hien thi top rank user
	 */
	private TopRankUserFragment fragmentTopRankUser;
	/**
	 * adapter hien thi danh sach cac tinh nang
	 */
	private MoreFeatureAdapter adapter;
	/**
	 * Thoi diem click lan trc
	 */
	private long timeClick = 0;
	/**
	 * Inflates and builds the views only the first time; on later calls the cached view is
	 * detached from its old parent so it can be attached again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view and activity are inherited fields; activity is cast to BaseActivity here and to
		// MainActivity in several other methods.
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.more_layout, container, false);
			createView(view);
		} else {
			// When the cached view has no parent, the cast and removal throw and the exception is
			// ignored, leaving the view unchanged.
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e2) {
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	/**
	 * ham khoi tao cac thuoc tinh ban dau
	 */
	private void createView(View root) {
		lvMoreFeature = (ListView) root.findViewById(R.id.list_more);
		// The header is added before createListView sets the adapter, the order that older
		// ListView versions require for addHeaderView.
		createSendInviteCodeLayout();
		createListView();
		// Because the header occupies row 0, every feature row reaches onItemClick with a position
		// one higher than its index in the adapter's list.
		lvMoreFeature.setOnItemClickListener(this);
	}
	/**
	 * ham khoi tao layout chua cac ttin ve nhap ma gioi thieu, coin
	 */
	private void createSendInviteCodeLayout() {
		InfoUser infoUser = activity.getInfoUser();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.user_info_header, lvMoreFeature, false);
		// The header is added as not selectable, so the invite-code area inside it handles taps
		// through its own listener.
		lvMoreFeature.addHeaderView(header, null, false);
				
		ImageView ivAvatar = (ImageView) header.findViewById(R.id.iv_avatar);
		activity.loadImageUser(ivAvatar, infoUser.getAvata());
		
		TextView tvUsername = (TextView) header.findViewById(R.id.tv_user_name);
		tvUsername.setText(infoUser.getName_fb());
		
		tvCurrentCoin = (TextView) header.findViewById(R.id.tv_current_coin);
		tvTotalCoin = (TextView) header.findViewById(R.id.tv_total_coin);
		
		// Must run after tvCurrentCoin and tvTotalCoin are assigned just above, or the setText
		// calls fail and are silently ignored.
		updateCoinLayout();
		TextView tvMyInviteCode = (TextView) header.findViewById(R.id.tv_my_invite_code);
		tvMyInviteCode.setText(infoUser.getCode_invite());
		
		View layoutInviteCode = header.findViewById(R.id.layout_send_invite_code);
		
		layoutInviteCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// timeClick is shared with the "confirm invite code" row, so a second tap on
				// either within 1000 ms is dropped. Example: a tap at 5000 ms opens a dialog, one
				// at 5800 ms (difference 800) is ignored, and one at 6100 ms (difference 1100)
				// opens again.
				if(System.currentTimeMillis() - timeClick > 1000){
					timeClick = System.currentTimeMillis();
					showDialogShareInviteCode();
				}
			}
		});
	}
	
	
	/**
	 * ham cap nhat so luong coin
	 */
	public void updateCoinLayout() {
		// Posts the update to the UI thread so callers on any thread can use it; any failure, such
		// as views not yet created or a null user, is ignored.
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						InfoUser infoUser = activity.getInfoUser();
						// Both counts are read fresh from the activity's InfoUser, so calling this
						// after the user object changes refreshes the header.
						tvCurrentCoin.setText(TextNumberUtil.convert(String.valueOf(infoUser.getCoin())));
						tvTotalCoin.setText(TextNumberUtil.convert(String.valueOf(infoUser.getTotal_coin())));
						
						((MainActivity)activity).setCoin(infoUser.getCoin());
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Maps each row's feature value to an action. Example: the first feature row arrives as
	 * position 1 and reads index 0. Values 2, 9, 8 and 1 act directly; the other values set
	 * fragment, which is pushed at the end. Any exception, including an out-of-range index, is
	 * swallowed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			BaseFragment fragment = null;
			ArrayList<MoreFeature> listFeatures = adapter.getListFeature();
			MoreFeature feature = listFeatures.get(position - 1);
			
			int featureValue = feature.getValue();
			
			if (featureValue == 2) {
				clickTopRankUser();
			} else if (featureValue == 9) {
				openEmailInterface();
			} else if(featureValue  == 3){
				 fragment = new ActiveAccountPolicyFragment();
			} else if(featureValue == 4){
				
				String version = "";
				
				// If the package lookup fails, version stays empty and the URL is still built,
				// ending in "version=".
				try {
					PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
					version = pInfo.versionName;
				} catch (Exception e) {
				}
				
				fragment = new WebViewFragment(Constant.URL_POLICY + "?os=android&code=43436&version=" + version);
			} else if(featureValue == 5){
				fragment = new ListNotificationFragment();
			} else if(featureValue == 6){
				fragment = new FeedBackFragment();
			} else if(featureValue == 7){
				String link = Constant.URL_ANSWER_FEEDBACK + "?id_user=" + activity.getInfoUser().getId_user() + "&code=43436&deviceID="
						+ DeviceUtil.getDeviceId(activity);
				fragment = new WebViewFragment(link);
			} else if(featureValue == 8){
				logoutFacebook();
			} else if(featureValue == 1){
				// Same 1000 ms throttle as the header's invite-code area, sharing timeClick with
				// it.
				if(System.currentTimeMillis() - timeClick > 1000){
					timeClick = System.currentTimeMillis();
					showDialogSendInviteCode();
				}
			}
			
			// Only branches that assigned a fragment navigate; direct actions leave it null.
			if(fragment != null){
				((MainActivity)activity).nextFragment(fragment);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * ham hien thi dialog hien thi cac ma cach chia se ma gioi thieu
	 */
	private void showDialogShareInviteCode(){
		// Shows a dialog that offers three share methods plus copy and cancel buttons for the
		// user's own invite code.
		AlertDialog.Builder bulder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.share_invite_code_dialog, null);
		
		// The dialog is shown before its views are filled and is kept final so the listeners below
		// can dismiss it.
		final AlertDialog dialog = bulder.setView(dialogLayout).show();
		
		TextView tvInviteCode = (TextView) dialogLayout.findViewById(R.id.tv_my_invite_code);
		tvInviteCode.setText(activity.getInfoUser().getCode_invite());
		
		TextView tvMsgInvite = (TextView) dialogLayout.findViewById(R.id.tv_msg_invite);
		tvMsgInvite.setText(((BigcoinApplication)activity.getApplication()).getMsg_invite_extra());
		
		ListView lvShare = (ListView) dialogLayout.findViewById(R.id.lv_share_invite_code);
		lvShare.addHeaderView(new View(activity), null, true);
		lvShare.addFooterView(new View(activity), null, true);
		
		// The order of this list must match switch cases 0, 1 and 2 below: Facebook, Email, SMS.
		ArrayList<ShareInviteCodeMethod> listShareInviteCodeMethod = new ArrayList<ShareInviteCodeMethod>();
		listShareInviteCodeMethod.add(new ShareInviteCodeMethod(R.drawable.ic_facebook, "Facebook"));
		listShareInviteCodeMethod.add(new ShareInviteCodeMethod(R.drawable.ic_email, "Email"));
		listShareInviteCodeMethod.add(new ShareInviteCodeMethod(R.drawable.ic_sms, "SMS"));
		ShareInviteCodeMethodAdapter adapter = new ShareInviteCodeMethodAdapter(activity, 1, listShareInviteCodeMethod);
		lvShare.setAdapter(adapter);
		
		lvShare.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int itemPosition, long itemId) {
				// Example: the Facebook row is position 1, giving case 0. A tap on the empty
				// header gives -1 and one on the footer gives 3; these match no case, so they only
				// dismiss the dialog.
				int position = itemPosition - 1;
				// The dialog is dismissed before sharing, so it closes whether or not the share
				// succeeds; share errors are only printed.
				dialog.dismiss();
				
				switch(position){
				case 0:
					try {
						shareInviteCodeFacebook();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case 1:
					try {
						 shareInviteCodeEmail();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case 2:
					try {
						shareInviteCodeSMS();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
			}
			
		});
		
		/**
		 * lang nge cac su kien click
		 */
		View.OnClickListener buttonClickListenter = new View.OnClickListener() {
			
			// One listener serves both buttons: each dismisses the dialog, and only the copy
			// button also copies the code and shows a toast.
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if(v.getId() == R.id.bt_copy_code){
					DeviceUtil.copyTextToClipboard(activity, activity.getInfoUser().getCode_invite());
					ToastHDV.show(activity, getString(R.string.invite_code_copied));
				}
			}
		};
		
		Button btCopy = (Button) dialogLayout.findViewById(R.id.bt_copy_code);
		btCopy.setOnClickListener(buttonClickListenter);
		
		Button btCancel = (Button) dialogLayout.findViewById(R.id.bt_cancel);
		btCancel.setOnClickListener(buttonClickListenter);
	}
	
	/**
	 * ham hien thi dialog cho phep user nhap ma gioi thieu
	 */
	private void showDialogSendInviteCode(){
		AlertDialog.Builder bulder = new AlertDialog.Builder(activity);
		LinearLayout dialogLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogLayout.setLayoutParams(dialogLayoutParams);
				
		final EditText etInviteCode = new EditText(activity);
		// Padding is converted from 10 dp to pixels, while the margins below are plain pixel
		// values.
		int padding = (int) MultiScreenUtils.convertDpToPixel(10, activity);
		etInviteCode.setPadding(padding, padding, padding, padding);
		etInviteCode.setBackgroundResource(R.drawable.bg_edt_active);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 5;
		params.topMargin = 5;
		params.rightMargin = 5;
		params.leftMargin = 5;
		
		etInviteCode.setLayoutParams(params);
		
		
		dialogLayout.addView(etInviteCode);
		
		bulder.setTitle(getString(R.string.confirm_invite_code))
			.setView(dialogLayout)
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String inviteCode = etInviteCode.getText().toString();
					// Only text that is exactly empty is skipped; anything else, including spaces,
					// is sent as typed on a new thread that is given this fragment.
					if(!inviteCode.isEmpty()){
						new ThreadSendInviteCode(MoreFragment.this, inviteCode).start();
					}
				}
			})
			.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
		
		bulder.show();
		// Focus and the soft keyboard are requested after show() so the field is ready for typing
		// at once.
		etInviteCode.requestFocus();
		DeviceUtil.showSoftKeyboard(activity);
		
	}
	
	/**
	 * kiem tra xem tai khoan da duoc kich hoat hay chua
	 */
	private boolean checkUserValidated(){
		InfoUser user = activity.getInfoUser();
		// The row for activating the account appears only while this returns false.
		return (user.getValidated() == Constant.VALUE_USER_VALIDATED);
	}
	
	/**
	 * kiem tra xem da dang ky ma gioi thieu hay chua
	 */
	private boolean checkUserSendInviteCode(){
		InfoUser user = activity.getInfoUser();
		// An is_send_invite value of 1 means the code was already confirmed; any other value keeps
		// the confirm row visible.
		return user.getIs_send_invite() == 1;
	}
	
	@Override
	public void onStart() {
		// Runs on every start, so the title, rows and coin counts reflect the current user after
		// returning from other screens.
		super.onStart();
		((MainActivity)activity).setTitleApp(activity.getString(R.string.title_more), MainActivity.INDEX_MORE);
		createListView();
		updateCoinLayout();
	}
	
	/**
	 * ham khoi tao danh sach cac tinh nang
	 */
	private void createListView(){
		// Fills the feature rows for the current user. After the first call it reuses the
		// adapter's own list, so clearing and refilling it in place plus notifyDataSetChanged
		// updates the shown rows without a new adapter.
		ArrayList<MoreFeature> listMoreFeature;
		
		if(adapter == null){
			listMoreFeature = new ArrayList<MoreFeature>();
		} else {
			listMoreFeature = adapter.getListFeature();
		}
		listMoreFeature.clear();
		listMoreFeature.add(new MoreFeature(getString(R.string.more_toprankuser), R.drawable.ic_more_top_rank_user, 2));
		
		// Rows with values 1 and 3 are conditional; the other seven values added here are always
		// present.
		if(!checkUserSendInviteCode()){
			listMoreFeature.add(new MoreFeature(getString(R.string.confirm_invite_code), R.drawable.ic_more_confirm_code_invite, 1));
		}
		
		if(!checkUserValidated()){
			listMoreFeature.add(new MoreFeature(getString(R.string.active_account), R.drawable.ic_active, 3));
		}
		
		listMoreFeature.add(new MoreFeature(getString(R.string.more_guide), R.drawable.ic_policy, 4));
		listMoreFeature.add(new MoreFeature(getString(R.string.more_notify), R.drawable.ic_notification, 5));
		listMoreFeature.add(new MoreFeature(getString(R.string.more_feedback), R.drawable.ic_feedback, 6));
		listMoreFeature.add(new MoreFeature(getString(R.string.response_feedback), R.drawable.ic_admin_response, 7));
		listMoreFeature.add(new MoreFeature(getString(R.string.more_contact_buy_cpi), R.drawable.ic_feedback, 9));
		
		// The final order comes from MoreFeature.compare, not from the order of the add calls.
		sortList(listMoreFeature);
		
		if(adapter == null){
			adapter = new MoreFeatureAdapter(activity, 1, listMoreFeature);
			lvMoreFeature.setAdapter(adapter);
		} else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * ham hien thi dialog xac nhan dang xuat facebook
	 */
	private void logoutFacebook(){
		// Asks for confirmation; on OK it logs out of Facebook, clears the stored user, starts
		// SplashActivity and finishes this activity, while cancel does nothing.
		DialogHDV.showNotify(activity, activity.getString(R.string.more_logout_confirm), activity.getString(R.string.cancel), activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {
			
			@Override
			public void okDialog() {
				FacebookUtils facebookUtils = activity.getFacebookUtils();
				facebookUtils.logoutFacebook(activity);
				
				
				// The user is cleared before the activity finishes, so nothing that follows reads
				// the old account.
				activity.setInfoUser(null);
				Intent intent = new Intent(activity, SplashActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			
			@Override
			public void cancelDialog() {}
		});
	}
	
	/**
	 * ham remove item send invite trong truong hop user da xac nhan ma gioi thieu roi
	 */
	public void removeItemSendInvite(){
		// Removes rows with feature value 1 from the adapter's list in place and refreshes the
		// view; createListView adds at most one such row.
		ArrayList<MoreFeature> listMoreFeature = adapter.getListFeature();
		
		for(int i=0;i<listMoreFeature.size();i++){
			MoreFeature moreFeature = listMoreFeature.get(i);
			if(moreFeature.getValue() == 1){
				listMoreFeature.remove(moreFeature);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void processNotification(String data) {
		// A null payload is ignored, "feedback_reply" opens the answer page built the same way as
		// row 7, and any other text is parsed as a JSON NotifyModel.
		if(data != null){
			if(data.equals("feedback_reply")){
				String link = Constant.URL_ANSWER_FEEDBACK + "?id_user=" + activity.getInfoUser().getId_user() + "&code=43436&deviceID="
						+ DeviceUtil.getDeviceId(activity);
				BaseFragment fragment = new WebViewFragment(link);
				((MainActivity)activity).nextFragment(fragment);
			} else{
				try {
					ArrayList<NotifyModel> listNotify = ((BigcoinApplication)activity.getApplication()).getListNotify();
					
					Gson gson = new Gson();
					// Malformed JSON makes Gson throw; the catch below prints it and opens
					// nothing.
					NotifyModel item = gson.fromJson(data, NotifyModel.class);
					
					// The application's cached copy is opened when its list holds the id, so that
					// copy is marked seen; before the list has loaded (a cold start) the id alone
					// opens it.
					if(item != null){
						for(int i=0;i<listNotify.size();i++){
							if(listNotify.get(i).getId() == item.getId()){
								item = listNotify.get(i);
								break;
							}
						}
						nextNotification(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void nextNotification(NotifyModel model) {
		// A fresh ListNotificationFragment is created only to call openNotification; it is never
		// shown itself.
		new ListNotificationFragment().openNotification(activity, model);
	}
	
	/**
	 * Ham mo giao dien gui email de lien he dich vu quang cao
	 */
	private void openEmailInterface(){
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
		// subject reuses the row's title and the body starts empty.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, 
				  Uri.fromParts("mailto","contact@mail.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_contact_buy_cpi));
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
	};
	
	/**
	 * lang nghe su kien khi click vao top rank user
	 */
	private void clickTopRankUser() {
		// The top-rank fragment is created once and the same instance is pushed on later taps.
		if (fragmentTopRankUser == null) {
			fragmentTopRankUser = new TopRankUserFragment();
		}
		
		((MainActivity)activity).nextFragment(fragmentTopRankUser);
	}
	
	/**
	 * share ma gioi thieu qua facebook
	 */
	private void shareInviteCodeFacebook(){
		/**
		 * ma gioi thieu cua user
		 */
		String inviteCode = activity.getInfoUser().getCode_invite();
		
		// The callback only logs the outcome; success, cancel and error change nothing on screen.
		FacebookUtils facebookUtils = activity.getFacebookUtils();
		
		FacebookCallback<Sharer.Result> shareCallBack = new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onSuccess(Sharer.Result result) {
				LogUtils.log("onSuccess");
			}
			
			@Override
			public void onCancel() {
				LogUtils.log("onCancel");
			}
			
			@Override
			public void onError(FacebookException error) {
				LogUtils.log("onError   " + error.getMessage());
			}
		};
		
		String linkShare = ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig().getLink_share();
		
		// A non-empty link_share from the app's config wins; otherwise the share URL is built from
		// the base constant plus the user's invite code.
		if(linkShare.isEmpty()){
			facebookUtils.shareWithCallback(activity, Constant.URL_SHARE_CODE_INVITE + "?code=" + inviteCode, shareCallBack);	
		} else{
			facebookUtils.shareWithCallback(activity, linkShare, shareCallBack);
		}
		
	}
	
	/**
	 * share ma gioi thieu qua Email
	 */
	private void shareInviteCodeEmail(){
		// Uses the same link choice as the Facebook share, then opens an email composer with the
		// download text and link.
		String linkShare = ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig().getLink_share();
		
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, 
				  Uri.fromParts("mailto","", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_your_friend));
				
				if(linkShare.isEmpty()){
					String inviteCode = activity.getInfoUser().getCode_invite();
					linkShare = Constant.URL_SHARE_CODE_INVITE + "?code=" + inviteCode;
				}
				
				// The chooser opens only when the link is non-empty after the fallback.
				if(!linkShare.isEmpty()){
					emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_download) +" "+linkShare);	
					startActivity(Intent.createChooser(emailIntent, "Send email..."));
				}
	}
	
	/**
	 * share ma gioi thieu qua SMS
	 */
	private void shareInviteCodeSMS(){
		// Uses the same link choice as the other share methods, falling back to the URL built from
		// the invite code.
		String linkShare = ((BigcoinApplication)activity.getApplication()).getHDVAppAdsConfig().getLink_share();
		
		if(linkShare.isEmpty()){
			String inviteCode = activity.getInfoUser().getCode_invite();
			linkShare = Constant.URL_SHARE_CODE_INVITE + "?code=" + inviteCode;
		}
		
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// The "vnd.android-dir/mms-sms" type with the "sms_body" extra is the usual way to open
		// the messaging app with text filled in.
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("sms_body",getString(R.string.link_download) +" "+linkShare);
		
		// The SMS screen opens only when the link is non-empty; the body is built before this
		// check either way.
		if(!linkShare.isEmpty()){
			startActivity(smsIntent);	
		}
	}
	
	/**
	 * Ham sap xep danh sach cac tinh nang theo dung thu tu
	 */ 
	private void sortList(ArrayList<MoreFeature> listFeature) {
		// Collections.sort is stable, so features that compare equal keep the order in which
		// createListView added them.
		Collections.sort(listFeature, new Comparator<MoreFeature>() {

			@Override
			public int compare(MoreFeature lhs, MoreFeature rhs) {
				return lhs.compare(rhs);
			}
		});

	}
	
}

/*
 * Hosts the app's five bottom-bar tabs, each with its own container view and its own stack of
 * BaseFragment screens whose element 0 is the tab's root. onCreate builds the layout and starts
 * the background loads only when the static isRunning flag is set and checkTimeSession() passes;
 * otherwise onResume sends the user to SplashActivity. Tab switches go through setSelectTab, which
 * toggles buttons and containers, creates a tab's root on its first visit, delivers any pending
 * notification and restores the tab's title. nextFragment, onBackPressed and backFirstFragment
 * push and pop the current tab's stack themselves, so the FragmentManager back stack stays unused.
 * The badge setters post their work with runOnUiThread, so other threads can call them.
 */
package com.rennolix.bigcoin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.fragment.history.HistoryFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.global.BaseBackPressedListener;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.OnBackPressedListener;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdColonyUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.AdPokktUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.popup.PopupUpdateMoreApp;
import com.rennolix.bigcoin.hdvadssdk.popup.PopupUpdateMyApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.network.thead.ThreadExtraInfoUser;
import com.rennolix.bigcoin.network.thead.ThreadGetAppViewInfo;
import com.rennolix.bigcoin.network.thead.ThreadLoadInfoAll;
import com.rennolix.bigcoin.network.thead.ThreadSendRegisterId;
import com.rennolix.bigcoin.receiver.AppOpenChecker;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;
import com.jirbo.adcolony.AdColony;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class MainActivity extends BaseActivity {

	/**
	 * Static, so it outlives this instance. onDestroy and the redirect branch of onResume clear
	 * it, and onCreate, onStart and onResume each check it together with checkTimeSession().
	 */
	public static boolean isRunning = false;
	/**
	 * Tab indices 1 to 5. Each switch in this class maps an index to the matching button,
	 * container and stack, and an unknown index matches no case.
	 */
	public static final int INDEX_GETCOIN = 1;
	public static final int INDEX_REWARD = 2;
	public static final int INDEX_CONVERTAWARD = 3;
	public static final int INDEX_HISTORY = 4;
	public static final int INDEX_MORE = 5;
	/**
	 * Tab currently shown. It is static, so it keeps its value across instances. setSelectTab and
	 * setCurrentFragment set it, and the back, push and title logic read it.
	 */
	public static int INDEX_CURRENT = INDEX_GETCOIN;

	/**
	 * Time of the last back press on a tab root, or 0 before any press; used by the
	 * press-twice-to-exit check.
	 */
	private long timeClickBack = 0;
	private BroadcastReceiver broadcastReceiverNotify;
	private boolean isEnableBackFragment;
	private InfoUser infoUser;
	/**
	 * Per-tab title cache filled by setTitleApp, so returning to a tab restores the title its
	 * screen last set.
	 */
	private HashMap<Integer, String> mapTitle;
	/**
	 * Time of the last accepted stack change. nextFragment, backFirstFragment and the multi-screen
	 * back path ignore calls made within Constant.TIME_ANIM_SCREEN of it, so screen animations do
	 * not overlap.
	 */
	private long timeChangeFragment = 0;

	private View btnGetCoin, btnReward, btnConvertAward, btnHistory, btnMore;
	private View layoutGetCoin, layoutReward, layoutConvertAward, layoutHistory, layoutMore;
	private View notificationView, notificationRewardView;
	private TextView txtTitle, txtCoin, txtNotification, txtNotificationReward;
	/**
	 * Root fragment of each tab, created once on the tab's first selection; null means the tab has
	 * not been opened yet.
	 */
	private BaseFragment fragmentGetCoin, fragmentReward, fragmentConvertAward, fragmentHistory, fragmentMore;
	/**
	 * One stack per tab: element 0 is the root and the top is the visible screen. setupLayout
	 * creates them, so they stay null when onCreate skips setup.
	 */
	private Stack<BaseFragment> stackFragmentGetCoin, stackFragmentReward, stackFragmentConvertAward, stackFragmentHistory, stackFragmentMore;
	private OnBackPressedListener onBackPressedListener;
	/**
	 * Pending notification taken from the launch intent, the broadcast receiver or
	 * backFirstFragmentWithNotify; updateAppFromNotify consumes it and clears the field.
	 */
	private NotifyTransferItem notifyTransferItem;

	/**
	 * The notification extra is read before the session check, so onResume can forward it to
	 * SplashActivity when the check fails. Order matters here: setupLayout must run before
	 * setSelectTab because it creates the stacks, the title map and the views that tab selection
	 * touches. infoUser must be loaded before sendExtraInfoUser and performGCMWorks read its
	 * flags.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyTransferItem = (NotifyTransferItem) this.getIntent().getSerializableExtra("notify");
		if (isRunning && checkTimeSession()) {
			setContentView(R.layout.main_layout);
			setupGA();
			infoUser = getInfoUser();
			isEnableBackFragment = true;
			loadAdsPopupAndClick();
			loadAdsVideo();
			sendExtraInfoUser();
			performGCMWorks();
			setupLayout();
			// A notification opens its own tab straight away. updateAppFromNotify, called inside
			// setSelectTab, then shows the alert and hands the item's data to that tab's top
			// fragment.
			if (notifyTransferItem == null) {
				setSelectTab(INDEX_GETCOIN);
			} else {
				setSelectTab(notifyTransferItem.getIndexTab());
			}
			loadNotificationReward();
			loadInfoAll();
			loadCheckAllBonus();
		}
	}

	/**
	 * When the session is valid, runs checkUpdate on a new thread on each start and refreshes the
	 * get-coin root. stopCheck pairs with the AppOpenChecker started in onStop, and it runs even
	 * when the session check fails.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (isRunning && checkTimeSession()) {
			new Thread() {
				@Override
				public void run() {
					checkUpdate(((BigcoinApplication) getApplication()).getHDVAppAdsConfig());
				}
			}.start();
			try {
				// Only the get-coin tab is refreshed here, and only through its root at element 0,
				// which must be a GetCoinTabFragment; any exception is ignored.
				if (INDEX_CURRENT == INDEX_GETCOIN && stackFragmentGetCoin != null && stackFragmentGetCoin.size() > 0) {
					BaseFragment fragment = stackFragmentGetCoin.get(0);
					if (fragment != null && GetCoinTabFragment.class.isInstance(fragment)) {
						((GetCoinTabFragment) fragment).loadCampaign();
					}
				}
			} catch (Exception e) { }
		}
		AppOpenChecker.stopCheck();
	}

	/**
	 * With a valid session it resumes AdColony, registers the notification receiver (onPause
	 * unregisters it) and refreshes the coin label from the stored user. Otherwise it clears the
	 * task, starts SplashActivity carrying any pending notification, and finishes this instance.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isRunning && checkTimeSession()) {
			AdColony.resume(this);
			isRunning = true;
			registerReceiverLoad();
			infoUser = getInfoUser();
			setCoin(infoUser.getCoin());
		} else {
			Intent intent = new Intent(this, SplashActivity.class);
			// NEW_TASK together with CLEAR_TASK removes this activity and everything below it from
			// the task, so pressing back on the splash screen cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (notifyTransferItem != null) intent.putExtra("notify", notifyTransferItem);
			startActivity(intent);
			finish();
			isRunning = false;
		}
	}

	/**
	 * setTimeSession() runs on every pause, as well as on each tab switch. The receiver field is
	 * nulled after unregistering, so a second pause does not unregister it twice; a failed
	 * unregister is swallowed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AdColony.pause();
		setTimeSession();
		try {
			if (broadcastReceiverNotify != null) {
				unregisterReceiver(broadcastReceiverNotify);
				broadcastReceiverNotify = null;
			}
		} catch (Exception e) { }
	}

	/**
	 * Starts an AppOpenChecker before the activity stops; onStart stops it again through
	 * AppOpenChecker.stopCheck().
	 */
	@Override
	protected void onStop() {
		AppOpenChecker appOpenChecker = new AppOpenChecker(this, true);
		appOpenChecker.start();
		super.onStop();
	}

	/**
	 * Each ad helper is torn down in its own try, so a failure in one does not skip the other or
	 * super.onDestroy().
	 */
	@Override
	protected void onDestroy() {
		isRunning = false;
		try {
			AdsBonusClick.destroy();
		} catch(Exception e) { }
		try {
			AdsViewPopup.destroy();
		} catch(Exception e) { }
		super.onDestroy();
	}
	
	/**
	 * Hides the convert-award and history buttons when the app config is missing or its publish
	 * value is 0. In that case only get-coin, reward and more can be reached from the bar.
	 */
	private void setupLayout() {
		txtTitle = (TextView) findViewById(R.id.main_layout_top_txt_title);
		txtCoin = (TextView) findViewById(R.id.main_layout_top_txt_coin);
		notificationView = findViewById(R.id.main_barbottom_view_notify);
		notificationRewardView = findViewById(R.id.main_barbottom_view_notify_reward);
		txtNotification = (TextView) findViewById(R.id.main_barbottom_txt_notify);
		txtNotificationReward = (TextView) findViewById(R.id.main_barbottom_txt_notify_reward);
		btnGetCoin = findViewById(R.id.main_barbottom_btn_getcoin);
		btnReward = findViewById(R.id.main_barbottom_btn_reward);
		btnConvertAward = findViewById(R.id.main_barbottom_btn_convert_award);
		btnHistory = findViewById(R.id.main_barbottom_btn_history);
		btnMore = findViewById(R.id.main_barbottom_btn_more);
		HDVAppAdsConfig hdvAppConfig = ((BigcoinApplication) getApplication()).getHDVAppAdsConfig();
		if (hdvAppConfig == null || hdvAppConfig.getPublish() == 0) {
			btnConvertAward.setVisibility(View.GONE);
			btnHistory.setVisibility(View.GONE);
		} else {
			btnConvertAward.setVisibility(View.VISIBLE);
			btnHistory.setVisibility(View.VISIBLE);
		}
		layoutGetCoin = findViewById(R.id.main_getcoin_fragment);
		layoutReward = findViewById(R.id.main_reward_fragment);
		layoutConvertAward = findViewById(R.id.main_convertaward_fragment);
		layoutHistory = findViewById(R.id.main_history_fragment);
		layoutMore = findViewById(R.id.main_more_fragment);
		// Fresh stacks and a fresh title map are made on each create, while the root fragment
		// fields are still null, so the first setSelectTab of each tab creates its root.
		stackFragmentGetCoin = new Stack<BaseFragment>();
		stackFragmentReward = new Stack<BaseFragment>();
		stackFragmentConvertAward = new Stack<BaseFragment>();
		stackFragmentHistory = new Stack<BaseFragment>();
		stackFragmentMore = new Stack<BaseFragment>();
		mapTitle = new HashMap<Integer, String>();
	}

	/**
	 * Shows or hides the whole bottom bar; a missing view is logged instead of thrown.
	 */
	public void showBarBottom(boolean isShow) {
		try {
			View viewBarBottom = findViewById(R.id.main_layout_bottom);
			if (isShow) {
				viewBarBottom.setVisibility(View.VISIBLE);
			} else {
				viewBarBottom.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the tapped view, the form layout onClick attributes use, and is ignored while
	 * setEnableBackFragment(false) is in effect. Before switching, it asks the tab's root to
	 * reload campaigns, which also happens when this tab is already current.
	 */
	public void clickGetCoin(View view) {
		if (isEnableBackFragment) {
			try {
				if (stackFragmentGetCoin != null && stackFragmentGetCoin.size() > 0) {
					BaseFragment fragment = stackFragmentGetCoin.get(0);
					if (fragment != null && GetCoinTabFragment.class.isInstance(fragment)) {
						((GetCoinTabFragment) fragment).loadCampaign();
					}
				}
			} catch (Exception e) { }
			setSelectTab(INDEX_GETCOIN);
		}
	}

	/**
	 * Unlike loadCheckAllBonus, this passes the reward root to ThreadCheckAllBonus before
	 * switching to the tab.
	 */
	public void clickReward(View view) {
		if (isEnableBackFragment) {
			try {
				if (stackFragmentReward != null && stackFragmentReward.size() > 0) {
					BaseFragment fragment = stackFragmentReward.get(0);
					if (fragment != null && DailyRewardFragment.class.isInstance(fragment)) {
						new ThreadCheckAllBonus(this, (DailyRewardFragment) fragment).start();
					}
				}
			} catch (Exception e) { }
			setSelectTab(INDEX_REWARD);
		}
	}

	public void clickConvertAward(View view) {
		if (isEnableBackFragment) {
			setSelectTab(INDEX_CONVERTAWARD);
		}
	}

	/**
	 * Refreshes the history root at element 0 even when a deeper history screen is on top, then
	 * switches.
	 */
	public void clickHistory(View view) {
		if (isEnableBackFragment) {
			try {
				if (stackFragmentHistory != null && stackFragmentHistory.size() > 0) {
					BaseFragment fragment = stackFragmentHistory.get(0);
					if (fragment != null && HistoryFragment.class.isInstance(fragment)) {
						((HistoryFragment) fragment).refreshHistory();
					}
				}
			} catch (Exception e) { }
			setSelectTab(INDEX_HISTORY);
		}
	}

	/**
	 * Unlike the other tabs, updateCoinLayout runs only when the root is the only screen on the
	 * stack, that is, when the root is the screen shown.
	 */
	public void clickMore(View view) {
		if (isEnableBackFragment) {
			try {
				if (stackFragmentMore != null && stackFragmentMore.size() == 1) {
					BaseFragment fragment = stackFragmentMore.get(0);
					if (fragment != null && MoreFragment.class.isInstance(fragment)) {
						((MoreFragment) fragment).updateCoinLayout();
					}
				}
			} catch(Exception e) { }
			setSelectTab(INDEX_MORE);
		}
	}

	/**
	 * Forwards to the history root's setChangeHistory. It does nothing before the history tab has
	 * been opened, because that stack is still empty.
	 */
	public void setChangeHistory() {
		try {
			if (stackFragmentHistory != null && stackFragmentHistory.size() > 0) {
				BaseFragment fragment = stackFragmentHistory.get(0);
				if (fragment != null && HistoryFragment.class.isInstance(fragment)) {
					((HistoryFragment) fragment).setChangeHistory();
				}
			}
		} catch (Exception e) { }
	}
	
	/**
	 * INDEX_CURRENT is set first because setFragmentSelectTab, updateAppFromNotify and setTitleApp
	 * all read it. A tab with no cached title gets "", so the first visit shows an empty title.
	 */
	private void setSelectTab(int index) {
		INDEX_CURRENT = index;
		setIconSelectTab(index);
		setFragmentSelectTab(index);
		updateAppFromNotify();
		if (!mapTitle.containsKey(index)) {
			mapTitle.put(index, "");
		}
		setTitleApp(mapTitle.get(index), INDEX_CURRENT);
		setTimeSession();
	}

	/**
	 * Each case selects exactly one button and makes one container visible, and sends a screen
	 * event through activity.sendGA with a fixed label. An index outside 1 to 5 changes nothing.
	 */
	private void setIconSelectTab(int index) {
		switch (index) {
		case INDEX_GETCOIN:
			btnGetCoin.setSelected(true);
			btnReward.setSelected(false);
			btnConvertAward.setSelected(false);
			btnHistory.setSelected(false);
			btnMore.setSelected(false);
			layoutGetCoin.setVisibility(View.VISIBLE);
			layoutReward.setVisibility(View.GONE);
			layoutConvertAward.setVisibility(View.GONE);
			layoutHistory.setVisibility(View.GONE);
			layoutMore.setVisibility(View.GONE);
			activity.sendGA("MainActivity", "Kiem Coin", null, null);
			break;
		case INDEX_REWARD:
			btnGetCoin.setSelected(false);
			btnReward.setSelected(true);
			btnConvertAward.setSelected(false);
			btnHistory.setSelected(false);
			btnMore.setSelected(false);
			layoutGetCoin.setVisibility(View.GONE);
			layoutReward.setVisibility(View.VISIBLE);
			layoutConvertAward.setVisibility(View.GONE);
			layoutHistory.setVisibility(View.GONE);
			layoutMore.setVisibility(View.GONE);
			activity.sendGA("MainActivity", "Tien thuong", null, null);
			break;
		case INDEX_CONVERTAWARD:
			btnGetCoin.setSelected(false);
			btnReward.setSelected(false);
			btnConvertAward.setSelected(true);
			btnHistory.setSelected(false);
			btnMore.setSelected(false);
			layoutGetCoin.setVisibility(View.GONE);
			layoutReward.setVisibility(View.GONE);
			layoutConvertAward.setVisibility(View.VISIBLE);
			layoutHistory.setVisibility(View.GONE);
			layoutMore.setVisibility(View.GONE);
			activity.sendGA("MainActivity", "Doi thuong", null, null);
			break;
		case INDEX_HISTORY:
			btnGetCoin.setSelected(false);
			btnReward.setSelected(false);
			btnConvertAward.setSelected(false);
			btnHistory.setSelected(true);
			btnMore.setSelected(false);
			layoutGetCoin.setVisibility(View.GONE);
			layoutReward.setVisibility(View.GONE);
			layoutConvertAward.setVisibility(View.GONE);
			layoutHistory.setVisibility(View.VISIBLE);
			layoutMore.setVisibility(View.GONE);
			activity.sendGA("MainActivity", "Lich su", null, null);
			break;
		case INDEX_MORE:
			btnGetCoin.setSelected(false);
			btnReward.setSelected(false);
			btnConvertAward.setSelected(false);
			btnHistory.setSelected(false);
			btnMore.setSelected(true);
			layoutGetCoin.setVisibility(View.GONE);
			layoutReward.setVisibility(View.GONE);
			layoutConvertAward.setVisibility(View.GONE);
			layoutHistory.setVisibility(View.GONE);
			layoutMore.setVisibility(View.VISIBLE);
			activity.sendGA("MainActivity", "Thong tin khac", null, null);
			break;
		}
	}

	/**
	 * On a tab's first visit the root is created, pushed and committed into the tab's container,
	 * and tempFragment stays null. On later visits the container keeps its fragment and only the
	 * top of the stack is looked up. Either way, setCurrentFragment then refreshes the top-bar
	 * buttons and the back listener.
	 */
	private void setFragmentSelectTab(int index) {
		Fragment tempFragment = null;
		switch (index) {
		case INDEX_GETCOIN:
			if (fragmentGetCoin == null) {
				fragmentGetCoin = new GetCoinTabFragment();
				stackFragmentGetCoin.push(fragmentGetCoin);
				updateFragment(fragmentGetCoin, layoutGetCoin.getId());
			} else {
				tempFragment = stackFragmentGetCoin.peek();
			}
			break;
		case INDEX_REWARD:
			if (fragmentReward == null) {
				fragmentReward = new DailyRewardFragment();
				stackFragmentReward.push(fragmentReward);
				updateFragment(fragmentReward, layoutReward.getId());
			} else {
				tempFragment = stackFragmentReward.peek();
			}
			break;
		case INDEX_CONVERTAWARD:
			if (fragmentConvertAward == null) {
				fragmentConvertAward = new ConvertAwardFragment();
				stackFragmentConvertAward.push(fragmentConvertAward);
				updateFragment(fragmentConvertAward, layoutConvertAward.getId());
			} else {
				tempFragment = stackFragmentConvertAward.peek();
			}
			break;
		case INDEX_HISTORY:
			if (fragmentHistory == null) {
				fragmentHistory = new HistoryFragment();
				stackFragmentHistory.push(fragmentHistory);
				updateFragment(fragmentHistory, layoutHistory.getId());
			} else {
				tempFragment = stackFragmentHistory.peek();
			}
			break;
		case INDEX_MORE:
			if (fragmentMore == null) {
				fragmentMore = new MoreFragment();
				stackFragmentMore.push(fragmentMore);
				updateFragment(fragmentMore, layoutMore.getId());
			} else {
				tempFragment = stackFragmentMore.peek();
			}
			break;
		}
		setCurrentFragment(tempFragment, index);
	}

	/**
	 * The fragment is tagged with the container id as text; for example, a container id of 42
	 * gives the tag "42". commit() is asynchronous, so the fragment attaches only when pending
	 * transactions run. Any exception, such as an IllegalStateException after state save, is
	 * swallowed.
	 */
	private void updateFragment(Fragment fragment, int idLayout) {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(idLayout, fragment, String.valueOf(idLayout)).commit();
		} catch (Exception e) { }
	}

	/**
	 * Does nothing without a pending item. Otherwise it shows the item's alert text, if there is
	 * any, in a dialog, then consumes the item and routes its data to the current tab's top
	 * fragment.
	 */
	private void updateAppFromNotify() {
		if (notifyTransferItem != null) {
			String title = notifyTransferItem.getAlert();
			if (title != null && title.length() > 0) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					// setCancelable(false) stops back presses and outside touches from dismissing
					// the message, so only the OK button closes it.
					builder.setMessage(title).setCancelable(false);
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								dialog.cancel();
							} catch (Exception e) { }
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} catch (Exception e) { }
			}
			final NotifyTransferItem item = notifyTransferItem;
			notifyTransferItem = null;
			// Cleared first: setSelectTab calls this method again. The cold start has already
			// selected the item's tab; the broadcast path selects it here.
			if (item.getIndexTab() != INDEX_CURRENT) setSelectTab(item.getIndexTab());
			// Posted, so that the tab's pending fragment transactions have run and the fragment
			// on top of the tab is attached when its handler gets the data.
			new Handler().post(new Runnable() {
				public void run() {
					getCurrentFragment().processNotification(item.getData());
				}
			});
		}
	}

	/**
	 * Calls for a tab other than the current one are ignored and not cached. A null title shows as
	 * empty text but is cached as null, and on the next visit setSelectTab passes that null back
	 * here.
	 */
	public void setTitleApp(String title, int indexTab) {
		try {
			if (INDEX_CURRENT == indexTab) {
				if (title == null) {
					txtTitle.setText("");
				} else {
					txtTitle.setText(title);
				}
				mapTitle.put(INDEX_CURRENT, title);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Values below 1000 are padded with three spaces on each side; for example, 42 shows as "   42
	 * ". Negative values take the same branch. From 1000 upward, for example 1500, the text "1500"
	 * goes through TextNumberUtil.convert.
	 */
	public void setCoin(long coin) {
		try {
			String coinText = String.valueOf(coin);
			if (coin < 1000) {
				coinText = "   " + coin + "   ";
			} else {
				coinText = TextNumberUtil.convert(coinText);
			}
			txtCoin.setText(coinText);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * The index must be one of the five tab indices, because the stack looked up here is
	 * dereferenced. With more than one screen on the tab's stack, the back button replaces the
	 * like button. A new BaseBackPressedListener is bound to this tab's stack and container for
	 * onBackPressed to use.
	 */
	public void setCurrentFragment(Fragment fragment, int index) {
		INDEX_CURRENT = index;
		View view = null;
		Stack<BaseFragment> stackFragment = null;
		switch (index) {
		case INDEX_GETCOIN:
			view = layoutGetCoin;
			stackFragment = stackFragmentGetCoin;
			break;
		case INDEX_REWARD:
			view = layoutReward;
			stackFragment = stackFragmentReward;
			break;
		case INDEX_CONVERTAWARD:
			view = layoutConvertAward;
			stackFragment = stackFragmentConvertAward;
			break;
		case INDEX_HISTORY:
			view = layoutHistory;
			stackFragment = stackFragmentHistory;
			break;
		case INDEX_MORE:
			view = layoutMore;
			stackFragment = stackFragmentMore;
			break;
		}
		View btnLike = findViewById(R.id.main_layout_top_btn_like);
		View btnBack = findViewById(R.id.main_layout_top_btn_back);
		if (stackFragment.size() > 1) {
			btnLike.setVisibility(View.GONE);
			btnBack.setVisibility(View.VISIBLE);
		} else {
			btnLike.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
		}
		setOnBackPressedListener(new BaseBackPressedListener(getSupportFragmentManager(), stackFragment, view));
	}

	/**
	 * Returns the top of the current tab's stack. peek throws EmptyStackException when that tab
	 * has no screen yet, and an unknown INDEX_CURRENT yields null.
	 */
	public BaseFragment getCurrentFragment() {
		BaseFragment fragment = null;
		switch (INDEX_CURRENT) {
		case INDEX_GETCOIN:
			fragment = stackFragmentGetCoin.peek();
			break;
		case INDEX_REWARD:
			fragment = stackFragmentReward.peek();
			break;
		case INDEX_CONVERTAWARD:
			fragment = stackFragmentConvertAward.peek();
			break;
		case INDEX_HISTORY:
			fragment = stackFragmentHistory.peek();
			break;
		case INDEX_MORE:
			fragment = stackFragmentMore.peek();
			break;
		}
		return fragment;
	}

	/**
	 * setCurrentFragment replaces this listener on each tab or screen change.
	 */
	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	/**
	 * While this is false, the tab buttons and back presses are ignored.
	 */
	public void setEnableBackFragment(boolean isEnable) {
		isEnableBackFragment = isEnable;
	}

	/**
	 * With one screen on the current stack, the first press shows a toast and a second press soon
	 * after finishes the activity. With more screens, the bound listener's doBack() runs,
	 * throttled by Constant.TIME_ANIM_SCREEN, and setCurrentFragment then refreshes the top bar
	 * for the new top. A null stack or a missing listener finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (isEnableBackFragment) {
			Stack<BaseFragment> stackFragment = null;
			switch (INDEX_CURRENT) {
			case INDEX_GETCOIN:
				stackFragment = stackFragmentGetCoin;
				break;
			case INDEX_REWARD:
				stackFragment = stackFragmentReward;
				break;
			case INDEX_CONVERTAWARD:
				stackFragment = stackFragmentConvertAward;
				break;
			case INDEX_HISTORY:
				stackFragment = stackFragmentHistory;
				break;
			case INDEX_MORE:
				stackFragment = stackFragmentMore;
				break;
			}
			
			if (stackFragment == null) {
				finish();
			} else if (stackFragment.size() == 1) {
				// Integer division makes the exit window just under 4 seconds. A second press
				// after 3999 ms gives 3999 / 2000 = 1 and exits, while one after 4000 ms gives 2,
				// shows the toast again and restarts the timer.
				if (timeClickBack != 0 && (System.currentTimeMillis() - timeClickBack) / 2000 <= 1) {
					finish();
				} else {
					Toast.makeText(activity, "Ấn Back 1 lần nữa để thoát.", Toast.LENGTH_SHORT).show();
					timeClickBack = System.currentTimeMillis();
				}
			} else if (onBackPressedListener != null) {
				// A press inside the animation window is dropped without restarting the timer.
				if (System.currentTimeMillis() - timeChangeFragment > Constant.TIME_ANIM_SCREEN) {
					timeChangeFragment = System.currentTimeMillis();
					onBackPressedListener.doBack();
					setCurrentFragment(getCurrentFragment(), INDEX_CURRENT);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.activity_back_fade_in, R.anim.activity_back_fade_out);
			}
		}
	}

	/**
	 * Makes the top-bar back button act like the hardware back key, including the double-press
	 * exit on a tab root.
	 */
	public void clickBackFragment(View view) {
		onBackPressed();
	}

	/**
	 * Tries the app URI first. If no installed app handles it, startActivity throws and the https
	 * page opens instead; a second failure is only logged.
	 */
	public void clickLikeFacebook(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Calls made within Constant.TIME_ANIM_SCREEN of the last change are dropped, and the fragment
	 * is not pushed. Otherwise the new screen goes on the current tab's stack and replaces the
	 * container's content. It stays off the FragmentManager back stack because onBackPressed walks
	 * the tab stacks instead. After the timer is updated, any exception is swallowed.
	 */
	public void nextFragment(BaseFragment fragment) {
		if (System.currentTimeMillis() - timeChangeFragment > Constant.TIME_ANIM_SCREEN) {
			timeChangeFragment = System.currentTimeMillis();
			try {
				View view = null;
				switch (INDEX_CURRENT) {
				case INDEX_GETCOIN:
					view = layoutGetCoin;
					stackFragmentGetCoin.push(fragment);
					break;
				case INDEX_REWARD:
					view = layoutReward;
					stackFragmentReward.push(fragment);
					break;
				case INDEX_CONVERTAWARD:
					view = layoutConvertAward;
					stackFragmentConvertAward.push(fragment);
					break;
				case INDEX_HISTORY:
					view = layoutHistory;
					stackFragmentHistory.push(fragment);
					break;
				case INDEX_MORE:
					view = layoutMore;
					stackFragmentMore.push(fragment);
					break;
				}
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
				transaction.replace(view.getId(), fragment);
				transaction.disallowAddToBackStack();
				transaction.commit();
				setCurrentFragment(fragment, INDEX_CURRENT);
			} catch (Exception e) { }
		}
	}

	/**
	 * Pops the current tab back to its root by keeping element 0 and clearing the rest. For
	 * example, a stack of root, list and detail becomes just root, and the root replaces detail in
	 * the container. A stack of one, or a call inside the animation window, changes nothing.
	 */
	public void backFirstFragment() {
		try {
			if (System.currentTimeMillis() - timeChangeFragment > Constant.TIME_ANIM_SCREEN) {
				View view = null;
				Stack<BaseFragment> stackFragment = null;
				switch (INDEX_CURRENT) {
				case INDEX_GETCOIN:
					view = layoutGetCoin;
					stackFragment = stackFragmentGetCoin;
					break;
				case INDEX_REWARD:
					view = layoutReward;
					stackFragment = stackFragmentReward;
					break;
				case INDEX_CONVERTAWARD:
					view = layoutConvertAward;
					stackFragment = stackFragmentConvertAward;
					break;
				case INDEX_HISTORY:
					view = layoutHistory;
					stackFragment = stackFragmentHistory;
					break;
				case INDEX_MORE:
					view = layoutMore;
					stackFragment = stackFragmentMore;
					break;
				}
				if (stackFragment != null && stackFragment.size() > 1) {
					BaseFragment fragment = stackFragment.elementAt(0);
					stackFragment.clear();
					stackFragment.add(fragment);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_back_fade_in, R.anim.fragment_back_fade_out);
					transaction.replace(view.getId(), fragment);
					transaction.disallowAddToBackStack();
					transaction.commit();
					timeChangeFragment = System.currentTimeMillis();
					setCurrentFragment(fragment, INDEX_CURRENT);
				}
			}
		} catch (Exception e) { }
	}

	/**
	 * Returns to the root first. After Constant.NOTIFY_TIME_DELAY_AFTER_ANIM it hands the item to
	 * updateAppFromNotify, which may switch tabs and passes the data to the top fragment current
	 * at that time. A null item only does the return to the root.
	 */
	public void backFirstFragmentWithNotify(final NotifyTransferItem notifyTransferItem) {
		backFirstFragment();
		if (notifyTransferItem != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The root's handler may push a screen: 550 ms after backFirstFragment the
					// 900 ms guard of nextFragment would drop it.
					timeChangeFragment = 0;
					MainActivity.this.notifyTransferItem = notifyTransferItem;
					updateAppFromNotify();
				}
			}, Constant.NOTIFY_TIME_DELAY_AFTER_ANIM);
		}
	}
	
	/**
	 * A new receiver is created on each resume, and onPause unregisters it. Only senders holding
	 * the package's C2D_MESSAGE permission can deliver to it. With no Handler given, onReceive
	 * runs on the main thread, so updateAppFromNotify can touch views directly.
	 */
	private void registerReceiverLoad() {
		broadcastReceiverNotify = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					notifyTransferItem = (NotifyTransferItem) intent.getSerializableExtra("notify");
					updateAppFromNotify();
				} catch (Exception e) {
					e.printStackTrace();	
				}
			}
		};
		IntentFilter filterNotify = new IntentFilter("com.garberia.app.bigcoin.activity.MainActivity");
		registerReceiver(broadcastReceiverNotify, filterNotify, getPackageName() + ".permission.C2D_MESSAGE", null);
	}
	
	/**
	 * Any thread can call this, since the update is posted with runOnUiThread. Zero or a negative
	 * number hides the badge and writes "0" into the text, so getNotificationNumber still parses a
	 * number.
	 */
	public void setNotificationNumber(final int number) {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (number <= 0) {
							notificationView.setVisibility(View.GONE);
							txtNotification.setText(Integer.toString(0));
						} else if (number > 0) {
							txtNotification.setText(Integer.toString(number));
							notificationView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rules as setNotificationNumber, applied to the reward badge.
	 */
	public void setNotificationReward(final int number) {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (number <= 0) {
							notificationRewardView.setVisibility(View.GONE);
							txtNotificationReward.setText(Integer.toString(0));
						} else if (number > 0) {
							txtNotificationReward.setText(Integer.toString(number));
							notificationRewardView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the badge text, so a value posted by setNotificationNumber shows up only after that
	 * runnable has run. It needs setupLayout to have set txtNotification.
	 */
	public int getNotificationNumber() {
		return Integer.parseInt(txtNotification.getText().toString()); 
	}
	
	/**
	 * Returns the live stack, not a copy, so a caller's changes affect navigation; an unknown
	 * index gives null.
	 */
	public Stack<BaseFragment> getStackFragment(int index) {
		Stack<BaseFragment> stack = null;
		switch (index) {
		case INDEX_GETCOIN:
			stack = stackFragmentGetCoin;
			break;
		case INDEX_REWARD:
			stack = stackFragmentReward;
			break;
		case INDEX_CONVERTAWARD:
			stack = stackFragmentConvertAward;
			break;
		case INDEX_HISTORY:
			stack = stackFragmentHistory;
			break;
		case INDEX_MORE:
			stack = stackFragmentMore;
			break;
		}
		return stack;
	}
	
	/**
	 * The flag is stored as text in shared preferences. A missing value, or any text other than
	 * "true" in any letter case, counts as not sent and starts ThreadExtraInfoUser. Once the flag
	 * is true, the thread runs again only when infoUser's getRequire_extra_info_user() is 1.
	 */
	private void sendExtraInfoUser() {
		boolean flagSendExtraInfo;
		
		String check;
		check = SharedPreferencesGlobalUtil.getValue(this, "extra_info_send_bigcoin");
		if(check == null){
			flagSendExtraInfo = false;
		}else{
			flagSendExtraInfo = Boolean.parseBoolean(check);
		}
		
		if(!flagSendExtraInfo){
			new ThreadExtraInfoUser(this).start();
		}else{
			if(infoUser.getRequire_extra_info_user()==1)
				new ThreadExtraInfoUser(this).start();
		}
	}
	
	/**
	 * With a stored registration id, ThreadSendRegisterId sends it if the "gcm_regid_send_bigcoin"
	 * flag is not "true" or infoUser requires a token. With no id, registration starts only when
	 * Google Play services are available, after the device and manifest checks; nothing is sent
	 * from here in that case.
	 */
	private void performGCMWorks() {
		boolean flagSendRegid;
		
		String idDevice = null;
		try {
			idDevice = GCMRegistrar.getRegistrationId(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!(idDevice == null || idDevice.equals(""))) {
			String check = SharedPreferencesGlobalUtil.getValue(this, "gcm_regid_send_bigcoin");
			if (check == null) {
				flagSendRegid = false;
			} else {
				flagSendRegid = Boolean.parseBoolean(check);
			}
			if (!flagSendRegid) {
				new ThreadSendRegisterId(this, idDevice).start();
			} else {
				if (infoUser.getRequire_token() == 1) {
					new ThreadSendRegisterId(this, idDevice).start();
				}
			}
		} else {
			boolean checkGGService = checkGooglePlayServiceAvailable();
			if (checkGGService) {
				GCMRegistrar.checkDevice(getApplicationContext());
				GCMRegistrar.checkManifest(getApplicationContext());
				GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
			}
		}
	}
	
	private void loadInfoAll() {
		new ThreadLoadInfoAll(this).start();
	}
	
	private void loadNotificationReward() {
		new ThreadGetAppViewInfo(this).start();
	}
	
	/**
	 * Unlike clickReward, this starts the bonus check without passing a fragment.
	 */
	private void loadCheckAllBonus() {
		new ThreadCheckAllBonus(this).start();
	}
	
	/**
	 * Video ad setup runs only when show_view_ads is 1. A missing config throws inside the try and
	 * is only logged, which leaves both video helpers unset.
	 */
	private void loadAdsVideo() {
		try {
			HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig();
			HDVAppAdsConfig.AdsConfig config = hdvAppAdsConfig.getConfig();
			if (config.getShow_view_ads() == 1) {
				AdColonyUtils.getInstance().setup(this);
				AdPokktUtils.getInstance().setup(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each helper starts on its own flag equal to 1. onDestroy tears both down whether or not they
	 * were started, ignoring errors.
	 */
	private void loadAdsPopupAndClick() {
		try {
			HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig();
			HDVAppAdsConfig.AdsConfig config = hdvAppAdsConfig.getConfig();
			if (config.getShow_click_ads_bonus() == 1) {
				AdsBonusClick.initiate(this);
			}
			if (config.getShow_view_popup() == 1) {
				AdsViewPopup.initiate(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the thread started in onStart and does nothing when the config is null or publish is
	 * 0. Status 0 shows the self-update popup when this package matches the configured one and the
	 * version names differ as text, whether the stored version is older or newer. Status 1 or 2
	 * promotes the configured package unless it is installed or listed by AppRemoveManager. Any
	 * other status shows nothing.
	 */
	private void checkUpdate(HDVAppAdsConfig hdvAppConfig) {
		try {
			if (hdvAppConfig != null && hdvAppConfig.getPublish() != 0) {
				try {
					int type_update = hdvAppConfig.getUpdate().getStatus();
					HDVAppAdsConfig.AdsUpdate model = hdvAppConfig.getUpdate();
					if (type_update == 0) { // update of this app
						HDVAppAdsConfig.AdsApps_info model_info = hdvAppConfig.getInfo_apps();
						String currentVersion = "";
						String currentPackagename = "";
						try {
							PackageManager manager = activity.getPackageManager();
							PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
							currentVersion = info.versionName;
							currentPackagename = info.packageName;
						} catch (Exception e) {
							currentVersion = "";
						}
						if (currentPackagename.equals(model_info.getPackagename())) {
							if (!currentVersion.equals(model_info.getLast_version())) {
								PopupUpdateMyApp.showPopup(activity, model.getType(), model.getUrl(),
										activity.getString(R.string.ads_upgrade_my_app_title),
										activity.getString(R.string.ads_upgrade_my_app_content));
							}
						}
					} else if (type_update == 1 || type_update == 2) { // promote another app not installed or removed
						ArrayList<String> listInstalled = DeviceUtil.getListAppInstalled(activity);
						ArrayList<String> listRemoved = AppRemoveManager.getListAppRemoved(activity);
						if (!listInstalled.contains(model.getPackagename()) && !listRemoved.contains(model.getPackagename())) {
							PopupUpdateMoreApp.showPopup(activity, model, type_update);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

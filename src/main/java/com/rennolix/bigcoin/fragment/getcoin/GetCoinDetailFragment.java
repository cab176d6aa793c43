/*
 * Shows one reward campaign in detail (name, coin amount, icon and a server-provided web page) and
 * offers the matching actions: install and check, daily open, or share. A caller first passes the
 * campaign with setApp and picks the mode with setOpenApp or setShareApp; onStart then fills the
 * views, chooses which button group to show and calls updateInfoApp. updateInfoApp builds a signed
 * GET URL and loads it into the WebView after a short delay on the UI thread. All buttons share
 * one click timestamp, so a tap on any button within a second of the last tap is ignored.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusInstallApp;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusOpenApp;
import com.rennolix.bigcoin.network.thead.ThreadLogOpenApp;
import com.rennolix.bigcoin.receiver.AppOpenChecker;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.HttpUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its mode comes from two flags. share_apps=1 selects share mode. Otherwise open_apps picks
 * install-check (0) or daily open (1).
 */
public class GetCoinDetailFragment extends BaseFragment {
	/** Bien the TextView show name App. */
	private TextView txtName;
	/** Bien the TextView show coin App. */
	private TextView txtCoin;
	/** Bien the TextView show detail coin App. */
	private TextView txtInfoAction;
	/** Bien the ImageView show icon App. */
	private ImageView imageIcon;
	
	/** Bien the view show layout share. */
	private View layoutBtnShare;
	/** Bien the button share App. */
	private View btnShareApp;
	/** Bien the button copy link share. */
	private View btnCopyLink;
	
	/** Bien the view show layout Install. */
	private View layoutBtnApp;
	/** Bien the button install App. */
	private View btnInstallApp;
	/** Bien the button Open App. */
	private TextView btnOpenApp;
	/** Bien the button check App. */
	private View btnGetReward;
	
	/** Bien the value to check current happen. */
	private long timeClickButton;
	/** Bien the value - - - share App. */
	private int share_apps;
	/** Bien the value - - - open App. */
	private int open_apps;
	/** Bien the WebView show detail. */
	private WebView webView;
	/** Bien the CampaignItem App. */
	private CampaignItem itemApp;
	/** Bien the view show layout Body. */
	private View layoutBody;
	/** Bien the ProgressBar waitting. */
	private View progressBar;
	/** Bien the ArrayList list App Open. */
	private ArrayList<CampaignItem> listItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inherited view survives while this fragment instance is reused, so inflating and
		// wiring happen only once; on later calls the existing view is detached from its old
		// parent so it can be attached again.
		if (view == null) {
			activity = (BaseActivity) getActivity();
			// get layout xml
			view = inflater.inflate(R.layout.getcoin_detail_layout, container, false);
			//setup layout
			setupLayout();
			//setup listener click
			setupListener();
			//setup value
			setupValue();
			
		} else	try { ((ViewGroup) view.getParent()).removeView(view); } catch (Exception e1) {}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Setup layout
	 *
	 */
	private void setupLayout() {
		layoutBody = view.findViewById(R.id.getcoin_item_detail_layout_body);
		txtName = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_name);
		txtCoin = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_coin);
		txtInfoAction = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_info_action);
		imageIcon = (ImageView) view.findViewById(R.id.getcoin_item_detail_image);
		
		layoutBtnApp = view.findViewById(R.id.getcoin_item_detail_layout_button_app);
		layoutBtnShare = view.findViewById(R.id.getcoin_item_detail_layout_button_share);
		
		btnShareApp = view.findViewById(R.id.getcoin_item_detail_btn_shareapp);
		btnCopyLink = view.findViewById(R.id.getcoin_item_detail_btn_copylink);
		btnInstallApp = view.findViewById(R.id.getcoin_item_detail_btn_installapp);
		btnOpenApp = (TextView) view.findViewById(R.id.getcoin_item_detail_btn_openapp);
		btnGetReward = view.findViewById(R.id.getcoin_item_detail_btn_getreward);
		
		progressBar = view.findViewById(R.id.getcoin_detail_progressbar);
		webView = (WebView) view.findViewById(R.id.getcoin_item_detail_webview);
		// JavaScript and a wide viewport let the server's detail page lay itself out at its own
		// width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// The progress bar is hidden by whichever fires first, page finished or progress above 90
		// in the chrome client; the visibility check makes the second call do nothing.
		webView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
            }
            
            // Certificate errors cancel the load rather than proceeding, so a page with a bad
            // certificate is never shown.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            	//reject pages with certificate errors
            	handlerSSLError(handler);
            }
        });
		webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            	if (progressBar.getVisibility() == View.VISIBLE && progress > 90) progressBar.setVisibility(View.GONE);
            }
        });
		// Zoom is configured here, before any URL is loaded, so the first page already has the
		// final settings.
		disableZoomWeb();
        layoutBody.setVisibility(View.GONE);
        
	}

	/**
	 * Setup listener click
	 *
	 */
	private void setupListener() {
		// The 1000 ms test guards only the try block, but the timestamp at the end is refreshed on
		// every tap. A tap 400 ms after the last one is therefore ignored, and it restarts the
		// one-second window.
		btnInstallApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - timeClickButton > 1000L) 
				try {
					String url = itemApp.getUrl_store();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
					// The campaign's scheme is used as an Android package name throughout this
					// class, here to record that the user went to install it.
					String packageName = itemApp.getScheme();
					AppPackageManager.addAppClickInstall(activity, packageName);
				} catch (Exception e) {
					ToastHDV.show(activity, e.toString());
				}
				timeClickButton = System.currentTimeMillis();
			}
		});
		
		btnOpenApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - timeClickButton > 1000L) 
				try {
					// A null launch intent means the package manager finds no launchable app with
					// that package name, which is treated as not installed.
					Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(itemApp.getScheme());
					if (launchIntent == null) {
						DialogHDV.showNotify(activity,
								activity.getString(R.string.getcoin_detail_app_not_install), null, 
								activity.getString(R.string.ok), null);
					} else new ThreadLogOpenApp
							(GetCoinDetailFragment.this, itemApp).start();
				} catch (Exception e) {
					ToastHDV.show(activity, e.toString());
				}
				timeClickButton = System.currentTimeMillis();
			}
		});
		
		btnGetReward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In install-check mode the reward check needs how long the app has been tracked
				// as open. It looks first in AppOpenChecker's in-memory list, matching by package
				// name. Only when that list is null does it ask AppOpenManager. A non-null list
				// with no match leaves itemOpenApp null, and the thread then gets the campaign's
				// own time_check_open. Daily open mode skips this lookup and sends id, coin and
				// time_check_open instead.
				if (System.currentTimeMillis() - timeClickButton > 1000L) 
				if (open_apps == 0) {
					AppOpenItem itemOpenApp = null;
					ArrayList<AppOpenItem> listItem = AppOpenChecker.getListItem();
					if (listItem != null) try {
						for (int i = 0; i < listItem.size(); i++) {
							if (listItem.get(i).getPackageName().equals(itemApp.getScheme())) {
								itemOpenApp = listItem.get(i);
								break;
							}
						}
					} catch (Exception e) {}
					else itemOpenApp = AppOpenManager.getAppOpenItem(activity, itemApp.getScheme());
					if (itemOpenApp == null)
						new ThreadCheckBonusInstallApp(GetCoinDetailFragment.this, itemApp, itemApp.getTime_check_open()).start();
						else new ThreadCheckBonusInstallApp(GetCoinDetailFragment.this, itemApp, itemOpenApp.getTimeCount()).start();
				} else new ThreadCheckBonusOpenApp(GetCoinDetailFragment.this
						,itemApp.getId(),itemApp.getCoin(),itemApp.getTime_check_open()).start();
				timeClickButton = System.currentTimeMillis();
			}
		});
		
		// Share opens the same store URL as install but records nothing with AppPackageManager.
		btnShareApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - timeClickButton > 1000L) 
				try {
					String url = itemApp.getUrl_store();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} catch (Exception e) {
					ToastHDV.show(activity, e.toString());
				}
				timeClickButton = System.currentTimeMillis();
			}
		});
		
		btnCopyLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - timeClickButton > 1000L) 
				try {
					// The copy button uses the separate url_store_copy link. Failures are only
					// printed, with no toast, unlike the other buttons.
					String url = itemApp.getUrl_store_copy();
					DeviceUtil.copyTextToClipboard(activity, url);
					String title = activity.getString(R.string.getcoin_detail_copylink_finish);
					DialogHDV.showNotify(activity, title, null, activity.getString(R.string.ok), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeClickButton = System.currentTimeMillis();
			}
		});
	}
	
	/**
	 * Setup value
	 *
	 */
	private void setupValue() {
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
		//check set name header if component is get coin
		((MainActivity) activity).setTitleApp(activity.getString(R.string.getcoin_detail_title), MainActivity.INDEX_GETCOIN);
		
		// Without a campaign, or with an empty id, the body stays hidden. The button state below
		// is still set from the mode flags.
		if (itemApp != null) {
			webView.onResume();
			//show data
			if (itemApp.getId() != null && itemApp.getId().length() > 0) {
				txtName.setText(itemApp.getTitle());
				txtCoin.setText("+" + TextNumberUtil.convert(String.valueOf(itemApp.getCoin())) + " " + activity.getString(R.string.coin));
				//load image icon
				((BaseActivity)getActivity()).loadImage(imageIcon, itemApp.getIcon());
				layoutBody.setVisibility(View.VISIBLE);
				//update info Description from internet
				updateInfoApp();
			}
		}
		//set status control
		try {
			// The bar is made visible before the web page starts loading, because updateInfoApp
			// defers the load by 550 ms; the web clients hide it again.
			progressBar.setVisibility(View.VISIBLE);
			int padding = (int) getResources().getDimension(R.dimen.margin_smallxx);
			// With share_apps set, only the share buttons show. Otherwise open_apps picks the text
			// and label of btnOpenApp: the check label gets the wider large horizontal padding,
			// the open label the normal one. The vertical padding is the same for both.
			if (share_apps == 0) {
				if (open_apps == 0) {
					txtInfoAction.setText(getString(R.string.getcoin_detail_install_action));
					btnOpenApp.setText(getString(R.string.getcoin_detail_checkapp));
					int paddingx = (int) getResources().getDimension(R.dimen.margin_largexxx);
					btnOpenApp.setPadding(paddingx, padding, paddingx, padding);
					// The campaign list is passed to AppOpenManager only in install-check mode and
					// only when it has entries.
					if (listItem != null && listItem.size() > 0) {
						AppOpenManager.setListCampaign(activity, listItem);
					}
				} else {
					txtInfoAction.setText(getString(R.string.getcoin_detail_daily_action));
					btnOpenApp.setText(getString(R.string.getcoin_detail_openapp));
					int paddingx = (int) getResources().getDimension(R.dimen.margin_normalxxx);
					btnOpenApp.setPadding(paddingx, padding, paddingx, padding);
				}
				layoutBtnApp.setVisibility(View.VISIBLE);
				layoutBtnShare.setVisibility(View.GONE);
			} else {
				txtInfoAction.setText(getString(R.string.getcoin_detail_share_action));
				layoutBtnApp.setVisibility(View.GONE);
				layoutBtnShare.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {}
	}

	/**
	 *Handler error security on style https
	 */
	@SuppressLint("NewApi")
	private void handlerSSLError(final SslErrorHandler handler) {
		// cancel runs on a separate thread, but join makes this method wait until that thread
		// ends, so the error callback returns only after cancel has been attempted.
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					handler.cancel();
				} catch (Exception e) {}
			}
		});
		th.start();
		try {
			th.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		//stop and clear webView
		try {
			// Loading about:blank before stopping drops the shown page; clearing history and
			// pausing follow so the reused WebView keeps nothing from this campaign.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.clearHistory();
			webView.onPause();
		} catch (Exception e) {}
		// Clearing the campaign means a later onStart on this instance shows no data until setApp
		// is called again.
		itemApp = null;
		//set layut Body is gone
		try {
			if (layoutBody != null) {
				layoutBody.setVisibility(View.GONE);
			}
		} catch (Exception e) {}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see com.rennolix.bigcoin.fragment.BaseFragment#processNotification(java.lang.String)
	 */
	@Override
	public void processNotification(String data) {
		// The payload is tagged with the current tab index and handed to MainActivity, which
		// returns to its first fragment with it.
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		((MainActivity)getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}

	/**
	 * Disable zoom webview
	 */
	private void disableZoomWeb() {
		//different API android, different action disable in there
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    // On API 11 and above, built-in zoom is enabled with its on-screen controls hidden,
		    // and setSupportZoom(false) below then turns zooming off. Older versions hide the zoom
		    // buttons through reflection instead.
		    webView.getSettings().setBuiltInZoomControls(true);
		    webView.getSettings().setDisplayZoomControls(false);
		} else getControllWebView();
		try {
			webView.getSettings().setSupportZoom(false);
		} catch (Exception e) {}
	}

	/**
	 * Get controll zoom webview
	 */
	private void getControllWebView() {
		try {
        	// getZoomButtonsController is looked up by name and invoked with no arguments. Any
        	// failure, such as the method not existing, is only printed, and zoom buttons stay
        	// visible.
        	Class<?> webview = Class.forName("android.webkit.WebView");
        	Method method = webview.getMethod("getZoomButtonsController");
        	ZoomButtonsController controller = (ZoomButtonsController) method.invoke(webView, null);
        	controller.getContainer().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Setup cmapaign App
	 * @param itemApp
	 */
	public void setApp(CampaignItem itemApp) {
		// The fields are copied into an instance the fragment owns, created once and then
		// overwritten. Only the properties listed here carry over, and later edits to the caller's
		// object do not reach this fragment.
		if (this.itemApp == null) this.itemApp = new CampaignItem();
		this.itemApp.setCampaign_id(itemApp.getCampaign_id());
		this.itemApp.setCodeError(itemApp.getCodeError());
		this.itemApp.setCoin(itemApp.getCoin());
		this.itemApp.setIcon(itemApp.getIcon());
		this.itemApp.setId(itemApp.getId());
		this.itemApp.setMessageError(itemApp.getMessageError());
		this.itemApp.setStatus(itemApp.getStatus());
		this.itemApp.setRra(itemApp.getRra());
		this.itemApp.setScheme(itemApp.getScheme());
		this.itemApp.setTitle(itemApp.getTitle());
		this.itemApp.setUrl_store(itemApp.getUrl_store());
		this.itemApp.setUrl_store_copy(itemApp.getUrl_store_copy());
		this.itemApp.setWaitting(itemApp.getWaitting());
		this.itemApp.setUser_click(itemApp.getUser_click());
		this.itemApp.setShare_bonus(itemApp.getShare_bonus());
		this.itemApp.setTime_check_open(itemApp.getTime_check_open());
	}

	/**
	 * Set list Campaign Open App
	 * @param listItem
	 */
	public void setListCampaign(ArrayList<CampaignItem> listItem) {
		// The list reference itself is stored, so changes the caller makes to it later are seen
		// here and by AppOpenManager.
		this.listItem = listItem;
	}
	
	/**
	 * Get list Campaign Open App
	 * @return
	 */
	public ArrayList<CampaignItem> getListCampaign() {
		return this.listItem;
	}
	
	/**
	 * Set Action Open App
	 * @param isOpenApp
	 */
	public void setOpenApp(boolean isOpenApp) {
		// Each mode setter clears the other flag, so the last call decides the mode. Both flags
		// can be 0, but never both 1.
		share_apps = 0;
		if (isOpenApp == true) {
			open_apps = 1;
		} else {
			open_apps = 0;
		}
	}

	/**
	 * Set Action Share App
	 * @param isShareApp
	 */
	public void setShareApp(boolean isShareApp) {
		open_apps = 0;
		if (isShareApp == true) {
			share_apps = 1;
		} else {
			share_apps = 0;
		}
	}
	
	/**
	 * Update Info App from Server (url,coin...)
	 */
	public void updateInfoApp() {
		try {
	    	// Assumes activity has a logged-in user and itemApp is set. A null there ends in the
	    	// catch at the bottom, and nothing loads.
	    	InfoUser user = activity.getInfoUser();
			final HashMap<String, String> param = new HashMap<String, String>();
			String device = DeviceUtil.getDeviceId(activity);
			String country = ((BigcoinApplication) activity.getApplication()).getCountry();
			// The timestamp is in seconds. For example, 1234567890123 ms becomes "1234567890". It
			// feeds both the api_key signature and the timestemp parameter, so the two always
			// match.
			String timestemp = String.valueOf(System.currentTimeMillis() / 1000L);
			String hashKey = SecurityUtil.getKeyHash(activity);
			String secret = SecurityUtil.detailCampaignGetApiKey(hashKey, 
					device, timestemp, String.valueOf(user.getTime_server()));
			
			// Falls back to an empty version string if the package info cannot be read, rather
			// than aborting the request.
			String appversion="";
			try {
				PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA);
				appversion=pInfo.versionName;
			} catch (Exception e) {}
			
			param.put("deviceID", device);
			param.put("code", "43436");
			param.put("version", appversion);
			param.put("timestemp", timestemp);
			param.put("id_user", user.getId_user());
			param.put("appid", itemApp.getScheme());
			param.put("rra", String.valueOf(itemApp.getRra()));
			// Sent as "0" or "1", so the server can return the install or daily-open variant of
			// the page.
			param.put("open_apps", String.valueOf(open_apps));
			param.put("time_server", String.valueOf(user.getTime_server()));
			param.put("country", country);
			param.put("os", "android");
			param.put("api_key", secret);
			
			// HttpUtil turns the base URL and the parameter map into the final GET URL that the
			// WebView loads directly.
			final String url = HttpUtil.getUrlGet(Constant.URL_DETAIL_CAMPAIGN, param);
			// new Handler() binds to the looper of the thread that creates it, which is why it is
			// created inside runOnUiThread. The 550 ms delay then runs the view updates on the UI
			// thread too.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									// Name, coin and icon are set again here, after the delay,
									// right before the page loads and the body becomes visible.
									txtName.setText(itemApp.getTitle());
									txtCoin.setText("+" + TextNumberUtil.convert(String.valueOf(itemApp.getCoin())) + " " + activity.getString(R.string.coin));
									//load image icon
									((BaseActivity)getActivity()).loadImage(imageIcon, itemApp.getIcon());
									webView.loadUrl(url);
									layoutBody.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 550L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

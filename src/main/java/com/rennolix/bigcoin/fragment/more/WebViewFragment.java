/*
 * Shows either a web page or an inline HTML fragment in a WebView, with a progress bar that
 * follows the load. The target string comes from a constructor or from setLink. onStart picks one
 * of two paths: strings accepted by validateURL are loaded as URLs and may set the app title, and
 * anything else is prefixed with viewport meta tags by loadSource and rendered as HTML. createView
 * configures the WebView once per inflated layout, load errors appear as toasts, SSL errors cancel
 * the load, and onDestroy blanks and pauses the view.
 */
package com.rennolix.bigcoin.fragment.more;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;

public class WebViewFragment extends BaseFragment {

	private ScrollView scContent;
	private TextView tvContent;
	private ProgressBar loadingBar;
	private String link;
	private WebView webView;
	
	public WebViewFragment( String link) {
		super();
		this.link = link;
	}
	
	public WebViewFragment() 
	{
		super();
		this.link = "http://rewards.example";
	}


	public void setLink(String link)
	{
		// The new value takes effect only at the next onStart, because that is where link is read.
		this.link = link;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // Same cached-layout pattern as the other fragments: inflate once, and on later calls only
        // detach the view from its old parent.
        if(view==null){
        	activity = (BaseActivity) getActivity();
            view = inflater.inflate(R.layout.webview_layout, container, false);
            createView(view);
        } else{
        	try {
	        	((ViewGroup)view.getParent()).removeView(view);
			} catch (Exception e) {
			}
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void createView(View v)
    {	
        scContent = (ScrollView) v.findViewById(R.id.sc_web_content);
        tvContent = (TextView) v.findViewById(R.id.tv_web_content);
        // LinkMovementMethod makes links inside the text view respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        loadingBar = (ProgressBar) v.findViewById(R.id.pb_load_web_progress);
        webView = (WebView) v.findViewById(R.id.wv_faq);
        // JavaScript and DOM storage are turned on for pages that need them. The wide viewport
        // together with overview mode scales pages to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);  
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
      
        webView.setWebViewClient(new WebViewClient()
        {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url)
        	{
        		// Returning false lets this WebView load every URL the user navigates to, instead
        		// of passing it to another app.
        		return false;
        	}
        	
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        	{
        		super.onReceivedError(view, errorCode, description, failingUrl);
        		//thong bao loi khi load web view (mat ket noi,...)
        		ToastHDV.show(activity, description);
        	}
        	
        	@Override
        	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        		// Every SSL error ends in the handler being cancelled, so the page with the
        		// certificate problem is not shown.
        		handlerSSLError(handler);
			}
        });
        
        webView.setWebChromeClient(new WebChromeClient()
        {
        	@Override
        	public void onProgressChanged(WebView view, int progress)
        	{
        		// The bar is shown again when a new load starts after an earlier one hid it.
        		// Example: progress 40 while the bar is GONE makes it visible and sets it to 40;
        		// progress 100 sets 100 and then hides it.
        		if (progress < 100 && loadingBar.getVisibility() == View.GONE)
        		{
        			loadingBar.setVisibility(View.VISIBLE);
        		}
        		loadingBar.setProgress(progress);
        		if (progress == 100){
        			loadingBar.setVisibility(View.GONE);
        		}
        	}
        });

        // Uses software rendering on API levels above 10, which is where setLayerType exists.
        if(android.os.Build.VERSION.SDK_INT>10){
        	webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        
        // Passing false clears only the in-memory cache and leaves the cached files on disk.
        webView.clearCache(false);
    }
	
    @Override
	public void onStart() 
	{
		// Any exception in this block is swallowed, for example one from url.matches on a null
		// link, so super.onStart still runs.
		try {
			// Resumes the WebView, which onDestroy pauses, before any new load starts.
			webView.onResume();
			if (validateURL(link)) 
			{
				webView.loadUrl(link);
				// Only links matching these constants change the title; other URLs keep the
				// current title. The feedback check is a separate if, so a link that contains both
				// the policy and the feedback constants ends up with the feedback title.
				if(link.contains(Constant.URL_POLICY))
					((MainActivity)activity).setTitleApp(getString(R.string.more_guide), MainActivity.INDEX_MORE);
				else if (link.equals(Constant.URL_FAQ))
					((MainActivity)activity).setTitleApp(getString(R.string.more_guide), MainActivity.INDEX_MORE);
				if (link.contains(Constant.URL_ANSWER_FEEDBACK))
					((MainActivity)activity).setTitleApp(getString(R.string.response_feedback), MainActivity.INDEX_MORE);
			}
			else loadSource(link);
		} catch (Exception e) {
		}
		
		super.onStart();
	}

	@Override
	public void onDestroy() {
		try {
			// Loading about:blank first replaces the current page; loading is then stopped,
			// history is cleared and onPause halts the WebView's processing.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.clearHistory();
			webView.onPause();
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}
	
	/**
     * Từ chối tải trang khi gặp lỗi SSL
     */
    @SuppressLint("NewApi")
	private void handlerSSLError(final SslErrorHandler handler) 
    {
    	// cancel runs on a separate thread, and join blocks the caller until that thread ends, so
    	// the handler has been cancelled by the time this method returns.
    	Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
		        try {
					handler.cancel();
				} catch (Exception e) {
				}			
			}
		});
    	th.start();
    	try { 			
			th.join();
		} catch (Exception e) {
			e.printStackTrace();
		} 	       
    }
    
    private boolean validateURL(String url)
    { 
        String urlRegex = "\\b(https?|ftp|file|ldap)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]";
        return url.matches(urlRegex);
    }
    
  //--> thêm các thẻ meta (viewport) vào trước content
  	private void loadSource(String content) 
  	{
  		String mMetaTag = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
  				+"<meta content=\"width=device-width, initial-scale=0.93, maximum-scale=0.93, user-scalable=0\" name=\"viewport\">"
  				+"<meta content=\"yes\" name=\"mobile-web-app-capable\">"
  				+"<meta content=\"yes\" name=\"apple-mobile-web-app-capable\">";	
  		// The meta tags are put in front of the content: UTF-8 content type, a device-width
  		// viewport fixed at scale 0.93 with user zoom off, and web-app capable flags.
  		String mContent = mMetaTag + content;
  		// The charset sits in the MIME type, so non-ASCII text in the HTML is read as UTF-8.
  		webView.loadData(mContent, "text/html; charset=UTF-8", null);
  	}

  	@Override
	public void processNotification(String data) {
		// Same path as the other fragments: the payload is tagged INDEX_CURRENT and passed to
		// MainActivity to return to its first fragment.
		NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
		notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
		notifyTransferItem.setData(data);
		((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}
  
}

/*
 * Shows a list of fan pages and, when a row is tapped, stores that page's id in shared preferences
 * and opens the page in the Facebook app. If that launch throws, it opens the web address instead.
 * The view is inflated once and reused. The list arrives through setListPage before the view
 * exists or through updateView afterwards, and onViewCreated or updateView builds the adapter from
 * it. On resume while the Reward tab is current, the focused page (from the field or from
 * preferences) and the adapter's rows go to ThreadGetLikedPages. Notifications other than
 * "like_facebook" send the user back to the first fragment of the current tab.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.FacebookFanpageAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.network.thead.ThreadGetLikedPages;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class LikeFBFanpageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Preferences key holding the id of the last tapped page, so getSavedFocusedPage can rebuild
	 * it when the field is null.
	 */
	private static final String KEY_FOCUSED_PAGE_ID = "focused_page_id";
	private ArrayList<FacebookFanpageInfo> listPage;
	private ListView lvFanPage;
	private FacebookFanpageAdapter adapter;
	/**
	 * Page last tapped; set by onItemClick or setFocusedPage, or rebuilt from preferences in
	 * onResume.
	 */
	private FacebookFanpageInfo focusedPage;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// INIT VIEW -NOT INFLATE EVERY TIME
		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.fanpage_list_layout, container, false);
			setupLayout();
		} else {
			// A reused view may still be attached to its old parent and must be detached before
			// the container adds it again; with no parent, the resulting exception is swallowed.
			try {// RE-UI ACTIVITY 
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {}
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// listPage is set through setListPage and updateView. While it is null the list stays empty
		// until updateView creates the adapter.
		if (listPage != null) {
			// Covers a list set before the view existed; otherwise updateView creates the adapter
			// later.
			adapter = new FacebookFanpageAdapter(activity, 1, listPage);
			lvFanPage.setAdapter(adapter);
		}
	}
	
	private void setupLayout() {
		lvFanPage = (ListView) view.findViewById(R.id.lv_fan_page);
		lvFanPage.setOnItemClickListener(this);
	}		
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the rows the adapter shows.
		ArrayList<FacebookFanpageInfo> listPage = adapter.getListPage();
		// position indexes the adapter's list, which is the list the rows were drawn from.
		focusedPage = listPage.get(position);
		// Saved before leaving for Facebook, so onResume can recover the page even if the field
		// has been lost in the meantime.
		saveFocusedPage();
		likePageWithAccess();
	}
	
	public void updateView(ArrayList<FacebookFanpageInfo> listPage) {
		// Kept, so a view created again shows these pages.
		this.listPage = listPage;
		if (adapter == null) {
			// Before onCreateView has run there is no activity or list view, so only the list is
			// kept and onViewCreated builds the adapter from it.
			if (activity != null) {
				adapter = new FacebookFanpageAdapter(activity, 1, listPage);
				lvFanPage.setAdapter(adapter);
			}
		} else {
			adapter.setListPage(listPage);
			adapter.notifyDataSetChanged();
		}
	}		

	private void likePageWithAccess() {
		if (focusedPage != null) {
			Intent facebookIntent;
			try {
				facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + focusedPage.getId()));
				activity.startActivity(facebookIntent);
			} catch (Exception e) {
				try {
					facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/" + focusedPage.getId()));
					activity.startActivity(facebookIntent);
				} catch (Exception e1) {
					e1.printStackTrace();
					// Reached only when both launches fail; any loading dialog is dismissed.
					DialogLoading.cancel();
				}
			}
		}
    }

	@Override
	public void processNotification(String str) {
		// A null or any other string goes back to the tab's first fragment; "like_facebook" is
		// ignored here.
		if(str == null || !str.equals("like_facebook")){
			NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
			notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
			notifyTransferItem.setData(str);
			
			((MainActivity)getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
		}
	}

	public ArrayList<FacebookFanpageInfo> getListPage() {
		return listPage;
	}

	public void setListPage(ArrayList<FacebookFanpageInfo> listPage) {
		this.listPage = listPage;
	}	
	
	private void saveFocusedPage() {
		if (focusedPage != null) {
			SharedPreferencesGlobalUtil.setValue(activity, KEY_FOCUSED_PAGE_ID, focusedPage.getId());
		}
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		((MainActivity)activity).setTitleApp(getString(R.string.campaign_like), MainActivity.INDEX_REWARD);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only acts while the Reward tab is current.
		if(MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD){
			//set focused page
			if (focusedPage == null) {
				// The field is null after the fragment is recreated, so the page is rebuilt from
				// the saved id.
				focusedPage = getSavedFocusedPage();
				LogUtils.log("Lay focused page tu cache");
			}						
			
			LogUtils.log("Focused page = null:"+(focusedPage == null));
			
			if (focusedPage != null) {				
				// With no adapter there are no rows to compare yet, so no thread starts and the
				// page is only logged.
				if (adapter != null) {
					LogUtils.log("app ko bi khoi dong lai, get list liked cua acc FB de so sanh");
					ArrayList<FacebookFanpageInfo> listPage = adapter.getListPage();
					new ThreadGetLikedPages(this, listPage, focusedPage).start();
				} else {
					LogUtils.log("app bi khoi dong lai, get list page tu server (note lai focused page de so sanh");
				}
			} else{
				LogUtils.log("Focused page = null");
			}
		}
	}
				
	public FacebookFanpageInfo getFocusedPage() {
		return focusedPage;
	}

	public void setFocusedPage(FacebookFanpageInfo focusedPage) {
		this.focusedPage = focusedPage;
	}

	private FacebookFanpageInfo getSavedFocusedPage() {
		FacebookFanpageInfo result = null;
		
		String id = SharedPreferencesGlobalUtil.getValue(activity, KEY_FOCUSED_PAGE_ID);
		
		// A missing or empty saved id yields null, which makes onResume do nothing but log.
		if (id != null && !id.equals("")) {
			// Only the id is known here, so the page is built from the id alone.
			result = new FacebookFanpageInfo(id);
		}
		
		return result;
	}
	
}

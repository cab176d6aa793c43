/*
 * Lists YouTube channels the user has not subscribed to and starts a ThreadSubscribeChannel for
 * the channel tapped. A YoutubeUtils is created in onCreate only when an account name is stored
 * under youtube_email, and it holds a back reference to this fragment. The channel list lives in
 * the adapter; updateView replaces it and removeAChannel trims it. The tapped channel's id is
 * saved to shared preferences, so an authorization result of RESULT_OK can retry the subscription
 * even if selectedChannelInfo is null by then.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.YoutubeChannelAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadSubscribeChannel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class YoutubeChannelListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Preference key for the id of the last tapped channel, written by saveFocusedChannel and read
	 * by getSavedChannel.
	 */
	public static final String KEY_FOCUSED_CHANNEL_ID = "key_focused_channel_id";
	// youtube
	YoutubeUtils youtubeUtils;

	ArrayList<YoutubeChannelInfo> listUnSubscribedChannel;
	YoutubeChannelInfo selectedChannelInfo;
	
	private ListView lvYoutubeChannel;
	YoutubeChannelAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String accName = SharedPreferencesGlobalUtil.getValue(activity, "youtube_email");
		if (accName == null) {

			// With no stored account, youtubeUtils stays null and getYoutubeUtils returns null.
			youtubeUtils = null;
		} else {
			youtubeUtils = new YoutubeUtils(activity, accName);
			youtubeUtils.setYoutubeChannelListFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			activity = (BaseActivity) getActivity();
			view = inflater.inflate(R.layout.youtube_channel_list_layout, container, false);
			
			setupLayout();
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}

		return view;
	}

	private void setupLayout() {
		lvYoutubeChannel = (ListView) view.findViewById(R.id.lv_channel_list);
		lvYoutubeChannel.setOnItemClickListener(this);
		
		// Starts with an empty list so the adapter has something to show before updateView
		// delivers data.
		if (listUnSubscribedChannel == null) {
			listUnSubscribedChannel = new ArrayList<YoutubeChannelInfo>();
		}
		if (adapter == null) {
			adapter = new YoutubeChannelAdapter(activity, 1, listUnSubscribedChannel);
			lvYoutubeChannel.setAdapter(adapter);
		}
		lvYoutubeChannel.setAdapter(adapter);
	}

	/**
	 * When adapter is null this uses lvYoutubeChannel, so setupLayout must already have run.
	 * Otherwise it swaps the adapter's list and refreshes the view.
	 */
	public void updateView(ArrayList<YoutubeChannelInfo> listChannel) {
		
		if (adapter == null) {
			adapter = new YoutubeChannelAdapter(activity, 1, listChannel);
			lvYoutubeChannel.setAdapter(adapter);
		} else {
			adapter.setListChannel(listChannel);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public YoutubeChannelInfo getSelectedChannelInfo() {
		return selectedChannelInfo;
	}

	public void setSelectedChannelInfo(YoutubeChannelInfo selectedChannelInfo) {
		this.selectedChannelInfo = selectedChannelInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's current list, not listUnSubscribedChannel, which may hold
		// other entries after updateView.
		selectedChannelInfo = adapter.getListChannel().get(position);
		// The id is stored before the thread starts, so onActivityResult can rebuild the selection
		// through getSavedChannel if selectedChannelInfo is null then.
		saveFocusedChannel(selectedChannelInfo);
		ThreadSubscribeChannel threadSubscribeChannel = new ThreadSubscribeChannel(this, selectedChannelInfo);
		threadSubscribeChannel.start();
	}

	public YoutubeUtils getYoutubeUtils() {
		return youtubeUtils;
	}

	public void setYoutubeUtils(YoutubeUtils youtubeUtils) {
		this.youtubeUtils = youtubeUtils;
	}

	/**
	 * Removes every entry whose id equals info's id, so duplicates are all dropped; info.getId()
	 * must not be null. It does nothing while no adapter exists.
	 */
	public void removeAChannel(YoutubeChannelInfo info) {
		if (adapter != null) {
			ArrayList<YoutubeChannelInfo> listChannel = adapter.getListChannel();
			Iterator<YoutubeChannelInfo> iterator = listChannel.iterator();
			while (iterator.hasNext()) {
				YoutubeChannelInfo infoInList = iterator.next();
				if (info.getId().equals(infoInList.getId())) {
					iterator.remove();
				}
			}
			adapter.setListChannel(listChannel);
			adapter.notifyDataSetChanged();
			
		}
	}
	

	public ArrayList<YoutubeChannelInfo> getListUnSubscribedChannel() {
		return listUnSubscribedChannel;
	}

	public void setListUnSubscribedChannel(
			ArrayList<YoutubeChannelInfo> listUnSubscribedChannel) {
		this.listUnSubscribedChannel = listUnSubscribedChannel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only AUTH_REQUEST_CODE with RESULT_OK retries the subscription. Any other result is
		// ignored.
		if (requestCode == YoutubeUtils.AUTH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Falls back to the saved id; the rebuilt object carries only that id.
			if (selectedChannelInfo == null) {
				selectedChannelInfo = getSavedChannel();
			}
			// If no id was ever saved, nothing is retried.
			if (selectedChannelInfo != null) {
				ThreadSubscribeChannel threadSubscribeChannel = new ThreadSubscribeChannel(YoutubeChannelListFragment.this, selectedChannelInfo);
				threadSubscribeChannel.start();
			}
			
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) activity).setTitleApp(
				getString(R.string.campaign_subscribe_youtube),
				MainActivity.INDEX_REWARD);

	}
	
	private void saveFocusedChannel(YoutubeChannelInfo channel) {
		SharedPreferencesGlobalUtil.setValue(activity, KEY_FOCUSED_CHANNEL_ID, channel.getId());
	}
	
	/**
	 * Returns null when no id is stored, otherwise a YoutubeChannelInfo built from the id alone.
	 */
	private YoutubeChannelInfo getSavedChannel() {
		YoutubeChannelInfo info = null;
		String savedId = SharedPreferencesGlobalUtil.getValue(activity, KEY_FOCUSED_CHANNEL_ID);
		if (savedId != null) {
			info = new YoutubeChannelInfo(savedId);
		}
		return info;
	}
}

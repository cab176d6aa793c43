/*
 * Captures the activity's user and network objects with a list of channel records and runs on its
 * own thread. Its run only reads the list's size. The user and network are read from the activity
 * once, in the constructor, so later changes to the activity's user are not seen here.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

public class ThreadLogSubscribeNotBigCoin extends Thread {
	ArrayList<YoutubeChannelInfo> listChannel;
	BaseActivity activity;
	
	HDVNetwork network;
	InfoUser infoUser;
	
	public ThreadLogSubscribeNotBigCoin(BaseActivity activity, ArrayList<YoutubeChannelInfo> listChannel) {
		this.activity = activity;
		this.infoUser = activity.getInfoUser();
		this.network = activity.getNetwork();
		this.listChannel = listChannel;
	}

	@Override
	public void run() {
		super.run();
		listChannel.size();
	}

}

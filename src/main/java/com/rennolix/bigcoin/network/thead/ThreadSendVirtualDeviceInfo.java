/*
 * Sends virtual device information on a background thread through the activity's network object;
 * any failure is printed and otherwise ignored.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadSendVirtualDeviceInfo extends Thread {
	HDVNetwork network;
	BaseActivity activity;

	public ThreadSendVirtualDeviceInfo(BaseActivity activity) {
		super();
		this.activity = activity;
		network = activity.getNetwork();
	}

	@Override
	public void run() {
		super.run();
		try {
			network.sendVirtualDeviceInfo(activity);
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

}

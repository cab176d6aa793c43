/*
 * Registers a push token with the server for the user saved in shared preferences. It records the
 * outcome as "true" or "false" under the key gcm_regid_send_bigcoin. Because the user comes from
 * stored JSON rather than from an activity, either a GCMIntentService or a BaseActivity can start
 * it.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Context;

import com.google.gson.Gson;
import com.garberia.app.bigcoin.gcm.GCMIntentService;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import org.json.JSONObject;

public class ThreadSendRegisterId extends Thread {

	JSONObject response;
	String tokenId;

	HDVNetwork network;
	Context context;

	/**
	 * Both constructors take the network from the application cast to BigcoinApplication, so the
	 * application must be that class.
	 */
	public ThreadSendRegisterId(GCMIntentService context, String tokenId) {
		super();
		this.tokenId = tokenId;
		network = ((BigcoinApplication) context.getApplication()).getNetwork();
		this.context = context;
	}

	public ThreadSendRegisterId(BaseActivity context, String tokenId) {
		super();
		this.tokenId = tokenId;
		network = ((BigcoinApplication) context.getApplication()).getNetwork();
		this.context = context;
	}

	@Override
	public void run() {

		try {
			// With no stored user, mInfoUser is null and the next line throws; the catch then
			// records false.
			InfoUser mInfoUser = getInfoUser(context);
			String result = network.sendGCMId(context, mInfoUser.getId_user(), mInfoUser.getTime_server() , tokenId);
			response = new JSONObject(result);

		} catch (Exception e) {
			// Any request or parse failure records false and stops.
			SharedPreferencesGlobalUtil.setValue(context, "gcm_regid_send_bigcoin", Boolean.toString(false));
			return;
		}

		try {
			// A missing or non-boolean status throws here, and the stored flag keeps its previous
			// value.
			boolean status = response.getBoolean("status");
			SharedPreferencesGlobalUtil.setValue(context, "gcm_regid_send_bigcoin", Boolean.toString(status));
		} catch (Exception E) {
			E.printStackTrace();
		}

	}
	
	
	private InfoUser getInfoUser(Context context) {
		InfoUser mInfoUser = null;
		try {
			String strJson = SharedPreferencesGlobalUtil.getValue(context, "info_user");
			// A missing value or one under 5 characters, such as "{}", counts as no saved user.
			if (strJson == null || strJson.length() < 5) {
				mInfoUser = null;
			} else {
				Gson gson = new Gson();
				mInfoUser = gson.fromJson(strJson, InfoUser.class);
			}
		} catch (Exception Ex) {
			// JSON that Gson cannot parse is printed and also yields null.
			Ex.printStackTrace();
		}
		return mInfoUser;
	}
}

/*
 * Sends extra user info to the server in the background and, when the JSON reply's "code" field
 * parses to Constant.VALUE_SUCCESS, stores "true" in shared preferences under
 * "extra_info_send_bigcoin". A null reply, bad JSON or a non-numeric code leaves the flag unset,
 * and any exception is only printed.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import org.json.JSONObject;

public class ThreadExtraInfoUser extends Thread{
	
	HDVNetwork network;
	BaseActivity activity;
	InfoUser infoUser;
	
	public ThreadExtraInfoUser(BaseActivity activity){
		this.activity = activity;
		this.network = activity.getNetwork();
		this.infoUser = activity.getInfoUser();
	}
	
	@Override
	public void run() {
		try {
			String result = network.extraInfoUser(activity, infoUser);
			if(result!=null){
				JSONObject object = new JSONObject(result);
				// The code is read as a string and then parsed, so a non-numeric value throws into
				// the catch below.
				int codeError = Integer.parseInt(object.getString("code"));
				if(codeError == Constant.VALUE_SUCCESS){
					SharedPreferencesGlobalUtil.setValue(activity, "extra_info_send_bigcoin", Boolean.toString(true));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

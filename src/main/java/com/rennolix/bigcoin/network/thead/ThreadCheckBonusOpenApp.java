/*
 * Asks the server to confirm an open-app campaign bonus, sending the campaign id, coin amount and
 * open time, with a loading dialog shown meanwhile. A request-level error shows the server's error
 * text; a granted bonus starts a coin reload, and the server's message is shown either way.
 * Network failures show the network dialog, other exceptions a toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CheckBonusOpenApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckBonusOpenApp extends Thread{

	private HDVNetwork network;
	private BaseActivity activity;
	private GetCoinDetailFragment fragment;
	private String id_campaign;
	private int coin;
	private int time_open_app;
	
	public ThreadCheckBonusOpenApp(GetCoinDetailFragment getCoinDetailFragment, String id_campaign, int coin, int time_open_app) {
		super();
		this.fragment = getCoinDetailFragment;
		this.id_campaign = id_campaign;
		this.coin = coin;
		this.time_open_app = time_open_app;
		// The activity comes from the fragment when the thread is built, so the fragment must be
		// attached to a BaseActivity by then.
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}
	
	@Override
	public void run() {
		
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		
		CheckBonusOpenApp checkBonusOpenAppResponse = null;
		InfoUser infoUser = activity.getInfoUser();
		if(infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0){
			try {
				
				checkBonusOpenAppResponse = network.checkBonusOpenApp(activity, infoUser.getId_user(), infoUser.getTime_server(), id_campaign, coin, time_open_app);
				if(checkBonusOpenAppResponse.getCodeError() != Constant.VALUE_SUCCESS){
					
					DialogHDV.showNotify(activity, checkBonusOpenAppResponse.getMessageError(), null, activity.getString(R.string.ok), null);
				}
				else{
					
					// getCode is the bonus result inside a successful reply; a refused bonus skips
					// only the reload, not the message.
					if(checkBonusOpenAppResponse.getCode() == Constant.VALUE_SUCCESS){
						
						try {
							new ThreadReloadCoin(activity).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					DialogHDV.showNotify(activity, checkBonusOpenAppResponse.getMessage(), null, activity.getString(R.string.ok), null);
				}
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			}
			catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
				
			}
			
			
		}
		// Reached after each caught outcome and when the user id is missing, so the loading dialog
		// is closed in those cases.
		DialogLoading.cancel();
	}
}

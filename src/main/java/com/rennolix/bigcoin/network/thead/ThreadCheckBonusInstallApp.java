/*
 * Asks the server to confirm an install-app campaign bonus for the current user, with a loading
 * dialog shown meanwhile. A request-level error shows the server's error text. Otherwise a granted
 * bonus starts a coin reload and, when the status flag is set, removes the campaign from the
 * fragment's list, deletes its stored scheme through AppOpenManager and marks history as changed.
 * The server's message is then shown. Network failures show the network dialog, other exceptions a
 * toast, and the loading dialog is cancelled at the end.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CheckBonusInstallApp;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckBonusInstallApp extends Thread{

	private HDVNetwork network;
	private BaseActivity activity;
	private GetCoinDetailFragment fragment;
	private CampaignItem campaignItem;
	private String id_campaign;
	private int time_open_app;
	
	public ThreadCheckBonusInstallApp(GetCoinDetailFragment getCoinDetailFragment, CampaignItem campaignItem, int time_open_app) {
		super();
		this.fragment = getCoinDetailFragment;
		this.campaignItem = campaignItem;
		this.time_open_app = time_open_app;
		this.id_campaign = campaignItem.getCampaign_id();
		// The activity is taken from the fragment at construction, so the fragment must already be
		// attached to a BaseActivity.
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
	}
	
	@Override
	public void run() {
		
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		
		CheckBonusInstallApp checkBonusInstallAppResponse = null;
		InfoUser infoUser = activity.getInfoUser();
		// With no user id the loading dialog is shown and cancelled with no message.
		if(infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0){
			try {
				
				checkBonusInstallAppResponse = network.checkBonusInstallApp(activity, infoUser.getId_user(), infoUser.getTime_server(), id_campaign, time_open_app);
				if(checkBonusInstallAppResponse.getCodeError() != Constant.VALUE_SUCCESS){
					
					DialogHDV.showNotify(activity, checkBonusInstallAppResponse.getMessageError(), null, activity.getString(R.string.ok), null);
				}
				else{
					
                    // getCodeError reports whether the request succeeded, getCode whether the
                    // bonus was granted; the message below is shown in both cases.
                    if (checkBonusInstallAppResponse.getCode() == Constant.VALUE_SUCCESS) {

                        // The reload has its own try so a failure to start it doesn't stop the
                        // campaign cleanup.
                        try {
                            new ThreadReloadCoin(activity).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // bonus granted: drop the campaign from the list and history
                            if(checkBonusInstallAppResponse.getStatus_check_bonus() != 0) {
                                ArrayList<CampaignItem> listItem = fragment.getListCampaign();
                                for (int i = 0; i < listItem.size(); i++) {
                                    CampaignItem itemCam = listItem.get(i);
                                    if (itemCam.getCampaign_id().equals(id_campaign)) {

                                        listItem.remove(itemCam);
                                        // Breaking right after the remove stops the loop before
                                        // the shifted indices matter, and removes only the first
                                        // campaign with this id.
                                        break;
                                    }
                                }
                                AppOpenManager.deleteItem(activity, campaignItem.getScheme());

                                ((MainActivity) activity).setChangeHistory();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DialogHDV.showNotify(activity, checkBonusInstallAppResponse.getMessage(), null, activity.getString(R.string.ok), null);
				}
			} catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
				DialogErrorNetwork.show(activity);
			}
			catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
				
			}
			
			
		}
		DialogLoading.cancel();
	}
}

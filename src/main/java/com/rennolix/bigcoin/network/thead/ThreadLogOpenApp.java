/*
 * Reports to the server that the user opened a campaign app, and then launches that app. A loading
 * dialog covers the work. The thread first checks the connection, then tries the report up to
 * twice, one second apart. Only a successful report marks the history as changed and starts the
 * app, which is looked up by its scheme as a package name.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLogOpenApp extends Thread {
    public ThreadLogOpenApp(GetCoinDetailFragment fragment, CampaignItem itemApp) {
        this.fragment = fragment;
        this.itemApp = itemApp;
        activity = (BaseActivity) fragment.getActivity();
        network = activity.getNetwork();
    }

    @Override
    public void run() {
        InfoUser infoUser = activity.getInfoUser();
        // Without a user id the thread ends before any dialog is shown.
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return;
        }
        //Show dialog
        DialogLoading.showLoading(activity, activity.getString(R.string.loading));
        //Check the network before sending the log
        boolean isConnected = network.checkInternet(activity);

        // With no connection the loading dialog is closed here, because the normal cancel at the
        // end is not reached.
        if (!isConnected) {
            DialogLoading.cancel();
            DialogHDV.showNotify(activity, activity.getString(R.string.error_network), null, activity.getString(R.string.ok), null);
            return;
        }

        // Exceptions from the first attempt are ignored, so the second attempt still runs.
        boolean isSend = false;
        try {
            isSend = sendLog(infoUser, 0);
        } catch (Exception e) {
        }

        if (!isSend) {
            try {
                Thread.sleep(1000);
                isSend = sendLog(infoUser, 1);
            } catch (Exception e) {
                // the last attempt failed too: tell the user
                DialogErrorNetwork.show(activity);
            }
        }
        // The history flag is set before the launch, so it holds even when the app cannot be
        // started; a launch failure is ignored.
        if (isSend) {
            ((MainActivity) activity).setChangeHistory();
            try {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(itemApp.getScheme());
                activity.startActivity(launchIntent);
            } catch (Exception e) {
            }
        }
        //Hide dialog
        DialogLoading.cancel();
    }

    /**
     * Returns true only for a success code. The retry argument decides whether a server error is
     * shown: with 0 the attempt fails quietly so a second try can follow, and with 1 the server's
     * message is shown.
     */
    private boolean sendLog(InfoUser infoUser, int retry) throws ConnectTimeoutException, UnknownHostException, Exception {
        boolean isSend;
        ErrorItem error = network.logOpenApp(activity, infoUser.getId_user(), infoUser.getTime_server(), itemApp.getCampaign_id(), itemApp.getRra());
        if (error.getCodeError() != Constant.VALUE_SUCCESS) {
            if (retry == 1) {
                DialogHDV.showNotify(activity, error.getMessageError(), null, activity.getString(R.string.ok), null);
            }
            isSend = false;
        } else {
            isSend = true;
        }
        return isSend;
    }

    private BaseActivity activity;
    private GetCoinDetailFragment fragment;
    private HDVNetwork network;
    private CampaignItem itemApp;
}

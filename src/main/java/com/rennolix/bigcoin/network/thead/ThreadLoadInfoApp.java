/*
 * Fetches the details of the campaign app with the given package name for the current user and
 * gives them to the detail fragment, which then updates its screen. Network failures show the
 * network error dialog and a server error shows its message. Any other failure is printed and
 * shown as a toast with the exception's text.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Lấy thông tin của ứng dụng đang yêu cầu cài đặt
 */
public class ThreadLoadInfoApp extends Thread {
    public ThreadLoadInfoApp(GetCoinDetailFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;

        activity = (BaseActivity) fragment.getActivity();
        network = activity.getNetwork();
    }

    @Override
    public void run() {
        try {
            // No user check comes before the request, so a missing user falls into the general
            // catch below and appears as a toast.
            InfoUser infoUser = activity.getInfoUser();
            CampaignItem app = network.getInfoApp(activity, infoUser.getId_user(), infoUser.getTime_server(), packageName);
            if (app.getCodeError() != Constant.VALUE_SUCCESS) {
                DialogHDV.showNotify(activity, app.getMessageError(), null, activity.getString(R.string.ok), null);
                return;
            } else {
                try {
                    // The 400 ms pause comes before the fragment is touched; an interrupt only
                    // cuts it short.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                }
                //Set cau lenh update UI ở đây
                fragment.setApp(app);
                // setApp runs first, so the fragment already holds the result when updateInfoApp
                // is called. Both calls run on this worker thread.
                fragment.updateInfoApp();
            }
        } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
            //Show dialog internet
            DialogErrorNetwork.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHDV.show(activity, e.toString());
        }
    }

    private BaseActivity activity;
    private GetCoinDetailFragment fragment;
    private HDVNetwork network;
    private String packageName;
}

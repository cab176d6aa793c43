/*
 * Holds the activity, its current user and network object, and a list of fan pages, all read when
 * the thread is built. The list is kept by reference, not copied.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

public class ThreadLogLikeNotBigCoin extends Thread {
    public ThreadLogLikeNotBigCoin(BaseActivity activity, ArrayList<FacebookFanpageInfo> listPage) {
        this.activity = activity;
        infoUser = activity.getInfoUser();
        network = activity.getNetwork();
        this.listPage = listPage;
    }

    @Override
    public void run() {
        super.run();
        listPage.size();
    }

    BaseActivity activity;
    InfoUser infoUser;
    HDVNetwork network;
    ArrayList<FacebookFanpageInfo> listPage;
}

/*
 * Waits 500 ms, fetches the user's bonus info, stores it as Gson JSON under the "info_bonus"
 * preference key and then starts a ThreadGetNotify. The user is taken from the activity when the
 * thread is built, not when it runs.
 */
package com.rennolix.bigcoin.network.thead;

import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

public class ThreadLoadInfoAll extends Thread {

    public ThreadLoadInfoAll(BaseActivity activity) {
        this.activity = activity;
        this.network = activity.getNetwork();
        infoUser = activity.getInfoUser();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            loadInfoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the bonus info, saves it and then refreshes the notifications
     */
    private void loadInfoAll() {
        // With no user id nothing is fetched, and the notification refresh is not started.
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return;
        }

        try {
            InfoBonus result = network.getInfoAll(activity, infoUser.getId_user(), infoUser.getTime_server());
            // A server error shows its message and returns before saving, so the stored bonus JSON
            // stays as it was and no notify thread starts.
            if (result.getCodeError() != Constant.VALUE_SUCCESS) {
                DialogHDV.showNotify(activity, result.getMessageError(), null, activity.getString(R.string.ok), null);
                return;
            }

            Gson gson = new Gson();
            String jsonInfoBonus = gson.toJson(result);
            SharedPreferencesGlobalUtil.setValue(activity, "info_bonus", jsonInfoBonus);

            // Started only after the save, so it runs only when the fetch succeeded.
            new ThreadGetNotify(activity).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BaseActivity activity;
    private HDVNetwork network;
    private InfoUser infoUser;
}

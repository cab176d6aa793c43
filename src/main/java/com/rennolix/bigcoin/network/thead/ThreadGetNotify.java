/*
 * Marks each notification held by the application as seen or not seen, using the comma-separated
 * ids saved in shared preferences, and then shows the unseen count on the main screen. The marking
 * happens on this worker thread, and updateUI is posted to the UI thread afterwards, so the count
 * is taken only after every flag is set. The activity passed in must be a MainActivity, because
 * updateUI casts it.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.NotifyModel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class ThreadGetNotify extends Thread {
    public ThreadGetNotify(BaseActivity activity) {
        this.activity = activity;
        listModels = new ArrayList<>();
    }

    @Override
    public void run() {
        try {
            // Replaces the empty list made in the constructor. If this call throws, listModels
            // stays empty and no update is posted.
            listModels = ((BigcoinApplication) activity.getApplication()).getListNotify();
            for (NotifyModel notifyModel : listModels) {
                notifyModel.setSeen(checkNotificationSeen(notifyModel));
            }
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI();
                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Unseen count is the list size minus the notifications marked seen in run. For example, 10
     * notifications of which 3 and 7 are stored as seen give 8; stored ids of notifications no
     * longer in the list count for nothing.
     */
    private void updateUI() {
        int mTotalNotify = listModels.size();
        int mNumberSeen = 0;
        for (NotifyModel notifyModel : listModels) {
            if (notifyModel.isSeen()) {
                mNumberSeen++;
            }
        }
        int mNumberUnSeen = mTotalNotify - mNumberSeen;
        ((MainActivity) activity).setNotificationNumber(mNumberUnSeen);
    }

    /**
     * Reads the stored ids again for every notification and matches on the exact text of the
     * decimal id. For example, stored "3,7" gives true for id 7 and false for id 37. A null stored
     * value is replaced before splitting, so split is never called on null.
     */
    private boolean checkNotificationSeen(NotifyModel notifyModel) {
        boolean isSeen = false;
        String idSeen = SharedPreferencesGlobalUtil.getValue(activity, "notification_id");

        if (idSeen == null) {
            idSeen = "";
        }
        String[] listIdSeen = idSeen.split(",");

        for (int i = 0; i < listIdSeen.length; i++) {
            if (Integer.toString(notifyModel.getId()).equalsIgnoreCase(listIdSeen[i])) {
                isSeen = true;
                break;
            }
        }
        return isSeen;
    }

    private BaseActivity activity;
    private ArrayList<NotifyModel> listModels;
}

/*
 * Fetches the top-rank users of one rank type for a signed-in user, puts them into the view's
 * adapter and then asks the view to refresh. The request runs on this thread, while the adapter's
 * list is changed on the UI thread. updateListRank is called after a success, a server error, a
 * caught failure or a missing user, but not when the activity is gone.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.TopRankUserAdapter;
import com.rennolix.bigcoin.fragment.more.toprank.RankUserBaseView;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.model.TopRankUserList;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Lấy ds user từ network
 */
public class ThreadGetTopRankUser extends Thread {
    /**
     * The network object comes from the activity present at construction. run reads the activity
     * again later but keeps this network object.
     */
    public ThreadGetTopRankUser(RankUserBaseView view, String typeRank) {
        this.view = view;
        this.typeRank = typeRank;
        activity = (BaseActivity) view.getActivity();
        network = activity.getNetwork();
    }

    @Override
    public void run() {
        InfoUser infoUser = activity.getInfoUser();
        // Without a user id no request is made, and the code goes straight to the refresh at the
        // end.
        if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
            activity = (BaseActivity) view.getActivity();

            // isDestroyed exists only from API 17. On older versions, only isFinishing guards the
            // request. A view whose fragment has left its activity has none.
            if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
                return;
            }
            try {
                TopRankUserList result = network.getTopRankUser(activity, infoUser, typeRank);

                // A server error shows its message and leaves the adapter's list as it was.
                if (result.getCodeError() != Constant.VALUE_SUCCESS) {
                    DialogHDV.showNotify(activity, result.getMessageError(), null, activity.getString(R.string.ok), null);
                } else {
                    try {
                        // The 500 ms pause, or any exception while reading the adapter, only skips
                        // the list update; the refresh below still runs.
                        Thread.sleep(500);
                        TopRankUserAdapter adapter = view.getAdapter();
                        final ArrayList<TopRankUserItem> list = adapter.getListItem();
                        final ArrayList<TopRankUserItem> tempList = result.getListItem();
                        // The adapter's own list is cleared and refilled in place, so the adapter
                        // keeps the same list object; on the UI thread, where the list view reads it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.clear();
                                list.addAll(tempList);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                DialogErrorNetwork.show(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This call runs on the worker thread, not the UI thread, and can run before the posted
        // list swap has taken place.
        try {
            //Update UI
            view.updateListRank();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RankUserBaseView view;
    private BaseActivity activity;
    private HDVNetwork network;
    private String typeRank;
}

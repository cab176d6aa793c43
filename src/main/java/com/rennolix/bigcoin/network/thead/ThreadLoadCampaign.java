/*
 * Loads the campaign lists for the signed-in user and fills the install, open and share tabs of a
 * get-coin screen. The install list is filtered on this thread first. Share-bonus items are
 * dropped. Blacklisted apps are dropped and reported if the user never clicked or waited on them,
 * and are otherwise taken off the blacklist. The three adapter lists are then replaced on the UI
 * thread, each in its own try. After the request, whether it succeeded or failed, the fragment's
 * reference to this thread is cleared and every tab is told to refresh.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.adapter.GetCoinAdapter;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.CampaignList;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLoadCampaign extends Thread {
    public ThreadLoadCampaign(GetCoinTabFragment fragment) {
        this.fragment = fragment;
        activity = (BaseActivity) fragment.getActivity();
        network = activity.getNetwork();
    }

    @Override
    public void run() {
        infoUser = activity.getInfoUser();
        // Without a user id the thread ends here, before the final block, so the fragment's thread
        // reference is not cleared and no tab refreshes.
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() <= 0) {
            return;
        }

        try {
            // The activity is read again from the fragment. A destroyed or finishing activity ends
            // the thread, which also skips the final block.
            activity = (BaseActivity) fragment.getActivity();
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing()) {
                return;
            }
            // On a server error the message is shown, and the final block refreshes the tabs with
            // their old lists.
            CampaignList result = network.getListCampaign(activity, infoUser.getId_user(), infoUser.getTime_server());
            if (result.getCodeError() != Constant.VALUE_SUCCESS) {
                DialogHDV.showNotify(activity, result.getMessageError(), null, activity.getString(R.string.ok), null);
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                // set cap nhat danh sach app trong black list
                ArrayList<String> listApp = AppPackageManager.getListAppBlackList(activity);
                //get listItem for Install
                ArrayList<CampaignItem> listItem = result.getListItemInstall();

                // Removing the item and stepping i back keeps the next item from being skipped.
                // For example, with [A, B] where A is a share-bonus item, A is removed at i = 0
                // and i becomes -1; the loop then adds 1, so B is checked at i = 0.
                for (int i = 0; i < listItem.size(); i++) {
                    CampaignItem item = listItem.get(i);

                    if (item.getShare_bonus() == 1) {
                        listItem.remove(item);
                        i--;
                        continue;
                    }

                    // A blacklist entry is matched by the app's scheme. An untouched campaign (no
                    // wait, no click) is hidden and reported. A campaign the user already started
                    // stays listed, and its app is taken off the blacklist.
                    String appID = item.getScheme();
                    if (listApp.contains(appID)) {
                        if (item.getWaitting() == 0 && item.getUser_click() == 0) {
                            listItem.remove(item);
                            i--;
                            logBlackListApp(item);
                        } else {
                            AppPackageManager.deleteAppBlackList(activity, appID);
                        }
                    }
                }

                // This refresh of the open tab is called before the lists are swapped on the UI
                // thread; the final block refreshes every tab again.
                fragment.getFragmentGetCoinOpen().updateListCampaign();

                // The adapters' lists change on the UI thread, where the lists read them. Each tab
                // is filled in its own try block, so a failure in one tab still lets the others
                // load.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GetCoinAdapter adapter = fragment.getFragmentGetCoinInstall().getAdapter();

                            ArrayList<CampaignItem> listItemInstall = adapter.getListItem();
                            listItemInstall.clear();
                            listItemInstall.addAll(listItem);
                        } catch (Exception e) {
                        }

                        try {
                            ArrayList<CampaignItem> listItemOpen = result.getListItemOpen();

                            GetCoinAdapter adapterOpen = fragment.getFragmentGetCoinOpen().getAdapter();

                            ArrayList<CampaignItem> listItemOpenApp = adapterOpen.getListItem();
                            listItemOpenApp.clear();
                            listItemOpenApp.addAll(listItemOpen);
                        } catch (Exception e) {
                        }

                        try {
                            ArrayList<CampaignItem> listItemShare = result.getListItemShare();

                            GetCoinAdapter adapterShare = fragment.getFragmentGetCoinShare().getAdapter();

                            ArrayList<CampaignItem> listItemShareApp = adapterShare.getListItem();
                            listItemShareApp.clear();
                            listItemShareApp.addAll(listItemShare);
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
            //Show dialog internet
            DialogErrorNetwork.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block is reached after a success and after caught failures. Clearing the thread
        // reference comes first, so it still happens if a tab refresh throws.
        try {
            fragment.setThreadLoadCampaign(null);
            //Set cau lenh update UI ở đây
            fragment.getFragmentGetCoinInstall().updateListCampaign();
            fragment.getFragmentGetCoinOpen().updateListCampaign();
            fragment.getFragmentGetCoinShare().updateListCampaign();
        } catch (Exception e) {

        }
    }

    /**
     * Reports one hidden app on its own thread, so the filter loop does not wait on the network.
     * It uses infoUser, which run sets before the loop. A failed report is only printed.
     */
    private void logBlackListApp(final CampaignItem item) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    network.logBlackListApp(activity, infoUser.getId_user(), infoUser.getTime_server(), item.getScheme());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private BaseActivity activity;
    private GetCoinTabFragment fragment;
    private HDVNetwork network;
    private InfoUser infoUser;
}

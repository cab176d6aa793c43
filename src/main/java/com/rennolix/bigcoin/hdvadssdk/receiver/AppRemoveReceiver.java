/*
 * Records the package named in a received broadcast's data URI into a stored list from
 * AppRemoveManager: the list is read, appended to and written back in one call.
 */
package com.rennolix.bigcoin.hdvadssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennolix.bigcoin.global.AppRemoveManager;

import java.util.ArrayList;

public class AppRemoveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        ArrayList<String> listItem = AppRemoveManager.getListAppRemoved(context);
        if (listItem == null) {
            listItem = new ArrayList<String>();
        }
        listItem.add(packageName);
        // Drops the oldest entry once the list passes 150; for example, 150 stored names plus the
        // new one make 151, and removing index 0 returns it to 150.
        if (listItem.size() > 150) {
            listItem.remove(0);
        }
        AppRemoveManager.setListAppRemoved(context, listItem);
    }
}

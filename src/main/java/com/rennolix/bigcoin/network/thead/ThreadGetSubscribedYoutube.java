/*
 * Works out which of the returned YouTube channels are still to be offered, then either opens a
 * channel list screen with them or shows a no-channel dialog. Each constructor sets one of the two
 * target fragments. run gives the result to the daily reward fragment when that one is set, and
 * otherwise to the channel list fragment. The loading dialog is hidden on every path. A channel is
 * dropped when its id appears in listSubscribedChannel, which run creates and passes to
 * ThreadLogSubscribeNotBigCoin just before the comparison.
 */
package com.rennolix.bigcoin.network.thead;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;

public class ThreadGetSubscribedYoutube extends Thread {
    public ThreadGetSubscribedYoutube(YoutubeChannelListFragment fragment, ArrayList<YoutubeChannelInfo> listReturnedChannel) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.listReturnedChannel = listReturnedChannel;
        listUnSubscribedChannel = new ArrayList<>();
        this.youtubeUtils = fragment.getYoutubeUtils();
    }

    public ThreadGetSubscribedYoutube(DailyRewardFragment dailyRewardFragment, ArrayList<YoutubeChannelInfo> listReturnedChannel) {
        this.dailyRewardFragment = dailyRewardFragment;
        this.activity = (BaseActivity) dailyRewardFragment.getActivity();
        this.listReturnedChannel = listReturnedChannel;
        listUnSubscribedChannel = new ArrayList<>();
        this.youtubeUtils = dailyRewardFragment.getYoutubeUtils();
    }

    @Override
    public void run() {
        // If there are no returned channels, or the fragment gave no YouTube helper, the work ends
        // at once with the no-channel dialog.
        if (listReturnedChannel.size() == 0) {
            showDialogNoPage();
            hideLoadingDialog();
            return;
        } else if (youtubeUtils == null) {
            showDialogNoPage();
            hideLoadingDialog();
            return;
        }
        listSubscribedChannel = new ArrayList<>();
        new ThreadLogSubscribeNotBigCoin(activity, listSubscribedChannel).start();
        getListUnSubscribedChanne();

        hideLoadingDialog();

        if (dailyRewardFragment != null)
            dailyRewardFragment.setListUnSubscribedChannel(listUnSubscribedChannel);
        else
            fragment.setListUnSubscribedChannel(listUnSubscribedChannel);
        LogUtils.log("listUnSubscribedChannel size:" + listUnSubscribedChannel.size() + ";listSubscribedChannel:" + listSubscribedChannel.size());

        if (listUnSubscribedChannel.size() > 0) {
            LogUtils.log("List size:" + listUnSubscribedChannel.size());
            showListYoutubeScreen();
        } else {
            showDialogNoPage();
        }
    }

    private void showListYoutubeScreen() {
        // The new fragment is built and shown on the UI thread. It gets the same list object that
        // run handed to the calling fragment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YoutubeChannelListFragment fragment = new YoutubeChannelListFragment();
                fragment.setListUnSubscribedChannel(listUnSubscribedChannel);
                ((MainActivity) activity).nextFragment(fragment);
            }
        });
    }

    /**
     * Joins the toString text of every listed channel and keeps each returned channel whose id
     * does not occur in that text. The test is a substring match, so an id found inside a longer
     * text also counts as present.
     */
    private void getListUnSubscribedChanne() {
        StringBuffer buffer = new StringBuffer();
        for (YoutubeChannelInfo item : listSubscribedChannel) {
            buffer.append(item.toString());
        }
        String idInLogSubscribeNotBigCoin = buffer.toString();

        for (YoutubeChannelInfo item : listReturnedChannel) {
            if (!idInLogSubscribeNotBigCoin.contains(item.getId())) {
                listUnSubscribedChannel.add(item);
            }
        }
    }

    ArrayList<YoutubeChannelInfo> listSubscribedChannel;
    ArrayList<YoutubeChannelInfo> listReturnedChannel;
    ArrayList<YoutubeChannelInfo> listUnSubscribedChannel;
    BaseActivity activity;
    YoutubeUtils youtubeUtils;
    YoutubeChannelListFragment fragment;
    DailyRewardFragment dailyRewardFragment;

    public void hideLoadingDialog() {
        DialogLoading.cancel();
    }

    private void showDialogNoPage() {
        DialogHDV.showNotify(activity, activity.getString(R.string.error_no_channel), null, activity.getString(R.string.ok), null);
    }
}

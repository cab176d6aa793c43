/*
 * Builds the Reward tab's list of bonus campaigns, filtered by the ads config, and opens the
 * matching child fragment or background thread when a row is tapped or a notification names a
 * campaign. Each row carries an integer code (1 click ads, 2 view apps, 3 popup, 4 watch ads, 5
 * rotate, 6 share, 7 like page, 8 YouTube) that onItemClick and updateNumberNotify both switch on.
 * On each start a ThreadCheckAllBonus runs, and updateNumberNotify then copies the pending counts
 * from the application's CheckAllBonus into the rows and the tab badge. The YouTube flow keeps the
 * chosen Google account under the youtube_email preference, asking the user through the account
 * picker when the device does not hold exactly one such account.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.pokktsdk.PokktManager;
import com.google.gson.Gson;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.DailyRewardAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdColonyUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.DailyReward;
import com.rennolix.bigcoin.model.InfoBonus;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.network.thead.ThreadGetListFanPage;
import com.rennolix.bigcoin.network.thead.ThreadGetListYoutubeChannel;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DailyRewardFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Child fragments are created on first use and reused on later taps, so each keeps its own
     * view and state between visits.
     */
    private ClickAdsFragment fragmentClickAds;
    private WheelPrizeFragment fragmentWheelPrize;
    private ListWatchAdsFragment fragmentWatchAds;
    private ShareFacebookCampainFragment fragmentShareFacebook;
    private LikeFBFanpageListFragment fragmentLikeFB;
    private ViewPopupAdsFragment fragmentViewPopupAds;
    private YoutubeUtils youtubeUtils;
    private YoutubeChannelListFragment fragmentYoutubeList;
    ArrayList<YoutubeChannelInfo> listUnSubscribedChannel;
    private ListView lvDailyReward;
    private DailyRewardAdapter adapter;
    private HDVAppAdsConfig.AdsConfig adsConfig;
    /**
     * Time of the last accepted row tap, in milliseconds, used to ignore repeated taps.
     */
    private long timeClickItem = 0;
    /**
     * Per-campaign messages and sources parsed from the info_bonus preference; the click handlers
     * read it and swallow any failure.
     */
    private InfoBonus infoBonus;
    private ListAppViewFragment fragmentListAppView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup leaves youtubeUtils null; clickButtonSubcribeYT and
        // onActivityResult create it later.
        try {
            String my_youtube_email = SharedPreferencesGlobalUtil.getValue(activity, "youtube_email");
            if (my_youtube_email == null) {
                youtubeUtils = null;
            } else {
                youtubeUtils = new YoutubeUtils(activity, my_youtube_email);
                youtubeUtils.setDailyRewardFragment(this);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            activity = (BaseActivity) getActivity();
            view = inflater.inflate(R.layout.daily_reward_layout, container, false);
            createView(view);
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void createView(View view) {
        // adsConfig is read once here, so the rows shown reflect the config at the first inflation
        // only.
        HDVAppAdsConfig hdvAppAdsConfig = (((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig());
        adsConfig = hdvAppAdsConfig.getConfig();
        lvDailyReward = (ListView) view.findViewById(R.id.list_daily_reward);
        ArrayList<DailyReward> listDailyReward = new ArrayList<>();
        // A row is added only when its config flag equals exactly 1; any other value hides that
        // campaign.
        if (adsConfig.getShow_click_ads_bonus() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_click_ads), R.drawable.ic_click_ads, 1, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_view_popup() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_view_popup), R.drawable.ic_viewpopup_ads, 3, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_rotate_bonus() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_rotate), R.drawable.ic_wheel_prize, 5, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_share_facebook() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_share), R.drawable.ic_share_fb, 6, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_like_facebook() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_like), R.drawable.ic_like_fanpage, 7, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_view_ads() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_view_ads), R.drawable.ic_watch_ad_video, 4, 0);
            listDailyReward.add(dailyReward);
        }
        if (adsConfig.getShow_sub_youtube() == 1) {
            DailyReward dailyReward = new DailyReward(getString(R.string.campaign_subscribe_youtube), R.drawable.ic_subscribe_youtube, 8, 0);
            listDailyReward.add(dailyReward);
        }
        // The view-apps row (code 2) has no config flag and is always present, so the list is
        // never empty.
        DailyReward dailyReward = new DailyReward(getString(R.string.campaign_view_app), R.drawable.ic_reward_view_app, 2, 0);
        listDailyReward.add(dailyReward);
        // Rows are ordered by DailyReward.compare, so their order does not depend on the order
        // they were added.
        sortList(listDailyReward);
        adapter = new DailyRewardAdapter(this, 1, listDailyReward);
        lvDailyReward.setAdapter(adapter);
        lvDailyReward.setOnItemClickListener(this);

        // If parsing throws, an empty InfoBonus is used; if Gson returns null for a missing
        // string, the getter calls in the click handlers throw, their catch blocks skip
        // setTextMsg, and the child keeps its previous or empty message.
        try {
            String strInfoBonus = SharedPreferencesGlobalUtil.getValue(activity, "info_bonus");
            Gson gson = new Gson();
            infoBonus = gson.fromJson(strInfoBonus, InfoBonus.class);
        } catch (Exception e) {
            infoBonus = new InfoBonus();
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from a child fragment, so pending counts are
        // refreshed each time the list is shown again.
        super.onStart();
        ((MainActivity) activity).setTitleApp(activity.getString(R.string.tab_barbottom_reward), MainActivity.INDEX_REWARD);
        // The bonus check runs only while the Reward tab is the current tab.
        if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
            new ThreadCheckAllBonus((MainActivity) activity, this).start();
        }
    }

    private void clickViewApp() {
        if (fragmentListAppView == null) {
            fragmentListAppView = new ListAppViewFragment();
        }
        ((MainActivity) activity).nextFragment(fragmentListAppView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignore repeated clicks within one second
        if (System.currentTimeMillis() - timeClickItem > 1000) {
            timeClickItem = System.currentTimeMillis();
            DailyRewardAdapter adapter = (DailyRewardAdapter) lvDailyReward.getAdapter();
            ArrayList<DailyReward> listReward = adapter.getListDailyReward();
            // position indexes the adapter's current list, which is the sorted list from
            // createView.
            DailyReward reward = listReward.get(position);
            // Code 1 is tested apart from the else-if chain, but no row carries two codes, so each
            // tap runs exactly one handler; a row whose code matches none does nothing.
            if (reward.getValue() == 1) {
                clickButtonClickAds();
            }
            if (reward.getValue() == 3) {
                clickButtonViewPopup();
            } else if (reward.getValue() == 5) {
                clickButtonRotate();
            } else if (reward.getValue() == 6) {
                clickButtonShareFB();
            } else if (reward.getValue() == 7) {
                clickButtonLikeFB();
            } else if (reward.getValue() == 4) {
                clickButtonWatchAds();
            } else if (reward.getValue() == 8) {
                clickButtonSubcribeYT();
            } else if (reward.getValue() == 2) {
                clickViewApp();
            }
        }
    }

    private void clickButtonClickAds() {
        if (fragmentClickAds == null) {
            fragmentClickAds = new ClickAdsFragment();
        }
        // The message comes from infoBonus; a null infoBonus or a missing entry throws here and is
        // ignored, and the fragment is still opened.
        try {
            fragmentClickAds.setTextMsg(infoBonus.getClick_ads().getMessage());
        } catch (Exception e) {
        }
        ((MainActivity) activity).nextFragment(fragmentClickAds);
    }

    private void clickButtonViewPopup() {
        if (fragmentViewPopupAds == null) {
            fragmentViewPopupAds = new ViewPopupAdsFragment();
        }

        try {
            fragmentViewPopupAds.setTextMsg(infoBonus.getView_popup().getMessage());
        } catch (Exception e) {
        }
        ((MainActivity) activity).nextFragment(fragmentViewPopupAds);
    }

    private void clickButtonRotate() {
        if (fragmentWheelPrize == null) {
            fragmentWheelPrize = new WheelPrizeFragment();
        }

        try {
            fragmentWheelPrize.setTextMsg(infoBonus.getLucky().getMessage());
        } catch (Exception e) {
        }
        ((MainActivity) activity).nextFragment(fragmentWheelPrize);
    }

    private void clickButtonWatchAds() {
        if (fragmentWatchAds == null) {
            fragmentWatchAds = new ListWatchAdsFragment();
        }
        try {
            // Watch ads receives a list of sources instead of a message text.
            fragmentWatchAds.setListItem(infoBonus.getWatch_ads().getList_source());
        } catch (Exception e) {
        }
        ((MainActivity) activity).nextFragment(fragmentWatchAds);
    }

    private void clickButtonShareFB() {
        if (fragmentShareFacebook == null) {
            fragmentShareFacebook = new ShareFacebookCampainFragment();
        }

        try {
            fragmentShareFacebook.setTextMsg(infoBonus.getShare().getMessage());
        } catch (Exception e) {
        }
        ((MainActivity) activity).nextFragment(fragmentShareFacebook);
    }

    private void clickButtonLikeFB() {
        // Like-page opens no fragment here; it only starts the thread that fetches the fan page
        // list.
        new ThreadGetListFanPage(activity).start();
    }

    private void clickButtonSubcribeYT() {
        String my_youtube_email = SharedPreferencesGlobalUtil.getValue(activity, "youtube_email");
        // A stored email skips account selection entirely and goes straight to fetching channels.
        if (my_youtube_email != null) {
            new ThreadGetListYoutubeChannel(this).start();
        } else {
            AccountManager accountManager = AccountManager.get(activity);
            Account account[] = accountManager.getAccountsByType("com.google");
            // Exactly one Google account is used without asking and saved for later; with zero or
            // several, the picker opens and its answer arrives in onActivityResult.
            if (account.length == 1) {
                LogUtils.log("Email:" + account[0].name);
                SharedPreferencesGlobalUtil.setValue(activity, "youtube_email", account[0].name);
                // An existing YoutubeUtils is kept here, whereas onActivityResult always replaces
                // it with one for the picked account.
                if (youtubeUtils == null) {
                    youtubeUtils = new YoutubeUtils(activity, account[0].name);
                    youtubeUtils.setDailyRewardFragment(this);
                }
                new ThreadGetListYoutubeChannel(this).start();
            } else {
                YoutubeUtils.selectAuthAcc(DailyRewardFragment.this);
            }
        }
    }

    /**
     * Counts video providers with an ad ready, from 0 to 2; if AdColony reports true and the Pokkt
     * check throws, the result is 1. When the view-ads flag is not 1 the result is always 0.
     */
    private int getCountAdsWatch() {
        int result = 0;
        if (adsConfig.getShow_view_ads() == 1) {
            try {
                if (AdColonyUtils.getInstance().loadAds(activity, false)) {
                    result++;
                }

                if (PokktManager.isVideoAvailable()) {
                    result++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void processNotification(String data) {
        // Each known string is checked separately and opens its campaign; unknown strings and null
        // do nothing.
        if (data == null) {
            return;
        }
        if (data.equals("cick_ads")) {
            clickButtonClickAds();
        }


        if (data.equals("rotate_bonus")) {
            clickButtonRotate();
        }


        if (data.equals("share_facebook")) {
            clickButtonShareFB();
        }


        if (data.equals("like_facebook")) {
            clickButtonLikeFB();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google account picker
        if (requestCode == YoutubeUtils.AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked account name is stored and a fresh YoutubeUtils is built before the
                // channel fetch, so the fetch uses the new account.
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                SharedPreferencesGlobalUtil.setValue(activity, "youtube_email", accountName);
                youtubeUtils = new YoutubeUtils(activity, accountName);
                youtubeUtils.setDailyRewardFragment(this);
                new ThreadGetListYoutubeChannel(this).start();
            }
        }
    }

    public YoutubeUtils getYoutubeUtils() {
        return youtubeUtils;
    }

    public void setYoutubeUtils(YoutubeUtils youtubeUtils) {
        this.youtubeUtils = youtubeUtils;
    }

    public ArrayList<YoutubeChannelInfo> getListUnSubscribedChannel() {
        return listUnSubscribedChannel;
    }

    public void setListUnSubscribedChannel(ArrayList<YoutubeChannelInfo> listUnSubscribedChannel) {
        this.listUnSubscribedChannel = listUnSubscribedChannel;
    }

    public ListView getLvDailyReward() {
        return lvDailyReward;
    }

    public void setLvDailyReward(ListView lvDailyReward) {
        this.lvDailyReward = lvDailyReward;
    }


    /**
     * Sorts in place; the same list object backs the adapter, so updateNumberNotify sees the
     * sorted order.
     */
    public void sortList(ArrayList<DailyReward> listDailyReward) {
        Collections.sort(listDailyReward, new Comparator<DailyReward>() {
            @Override
            public int compare(DailyReward lhs, DailyReward rhs) {
                return lhs.compare(rhs);
            }
        });
    }

    /**
     * Sets each row's pending count from CheckAllBonus and sets the tab badge. The badge counts
     * campaigns with something pending, not the sum of those counts: rotate 3, share 0, view apps
     * 2 gives a badge of 2. Nothing runs unless the Reward tab is current. An exception skips both the
     * badge and the list refresh.
     */
    public void updateNumberNotify() {

        try {
            if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
                CheckAllBonus checkAllBonus = (((BigcoinApplication) getActivity().getApplication())
                        .getCheckAllBonus());
                ArrayList<DailyReward> listReward = adapter.getListDailyReward();
                int countNumberNotify = 0;
                for (int i = 0; i < listReward.size(); i++) {
                    DailyReward dailyReward = listReward.get(i);
                    // Click-ads and popup rows are updated only while their ad is loaded;
                    // otherwise they keep whatever count they had before.
                    if (dailyReward.getValue() == 1 && AdsBonusClick.isLoaded(activity)) {
                        dailyReward.setNumberNotify(checkAllBonus.getClick_ads());
                    }

                    if (dailyReward.getValue() == 2) {
                        dailyReward.setNumberNotify(checkAllBonus.getView_apps());
                    }

                    if (dailyReward.getValue() == 3 && AdsViewPopup.isLoaded(activity)) {
                        dailyReward.setNumberNotify(checkAllBonus.getView_popup());
                    }

                    if (dailyReward.getValue() == 4) {
                        // Watch-ads adds to the badge inside the loop, only when its row exists
                        // and an ad is ready; with two providers ready, the row shows 2 but the
                        // badge gains 1.
                        int countAdsWatch = getCountAdsWatch();
                        if (countAdsWatch > 0) {
                            countNumberNotify++;
                        }
                        dailyReward.setNumberNotify(countAdsWatch);
                    }

                    if (dailyReward.getValue() == 5) {
                        dailyReward.setNumberNotify(checkAllBonus.getRotate());
                    }

                    if (dailyReward.getValue() == 6) {
                        dailyReward.setNumberNotify(checkAllBonus.getShare());
                    }
                    if (dailyReward.getValue() == 7) {
                        dailyReward.setNumberNotify(checkAllBonus.getPage());
                    }
                    if (dailyReward.getValue() == 8) {
                        dailyReward.setNumberNotify(checkAllBonus.getSubscribe());
                    }
                }
                // The badge checks below read the config again instead of the adsConfig field, so
                // they follow the current config even though the rows were built from an earlier
                // one.
                HDVAppAdsConfig hdvAppAdsConfig = (((BigcoinApplication) activity.getApplication())
                        .getHDVAppAdsConfig());
                HDVAppAdsConfig.AdsConfig adsConfig = hdvAppAdsConfig.getConfig();

                // The badge counts click ads only when the flag is 1, the pending count is above
                // 0, and the ad is loaded: a count of 2 with no loaded ad adds nothing.
                if (adsConfig.getShow_click_ads_bonus() == 1 && checkAllBonus.getClick_ads() > 0 && AdsBonusClick.isLoaded(activity)) {
                    countNumberNotify++;
                }
                if (adsConfig.getShow_view_popup() == 1 &&
                        checkAllBonus.getView_popup() > 0 && AdsViewPopup.isLoaded(activity)) {
                    countNumberNotify++;
                }
                // View apps is counted without a config flag, matching its row, which is always
                // shown.
                if (checkAllBonus.getView_apps() > 0) {
                    countNumberNotify++;
                }
                if (adsConfig.getShow_rotate_bonus() == 1 && checkAllBonus.getRotate() > 0) {
                    countNumberNotify++;
                }
                if (adsConfig.getShow_share_facebook() == 1 && checkAllBonus.getShare() > 0) {
                    countNumberNotify++;
                }
                if (adsConfig.getShow_like_facebook() == 1 && checkAllBonus.getPage() > 0) {
                    countNumberNotify++;
                }
                if (adsConfig.getShow_sub_youtube() == 1 && checkAllBonus.getSubscribe() > 0) {
                    countNumberNotify++;
                }
                ((MainActivity) activity).setNotificationReward(countNumberNotify);
                // The adapter is refreshed only after every row's count has been set.
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lists the award cards that coins can be exchanged for and runs the exchange flow when one is
 * tapped. The list is fetched by a background thread on start while `listItem` is empty;
 * `listItem` is also the adapter's backing list, so `updateListConvertAward` only has to refresh
 * and swap the spinner for the list. A tap checks the coin balance first, then account validation,
 * which redirects to the activation screen under the More tab, and only then asks for confirmation
 * and starts the exchange thread. `resultConvertAward` refreshes history and coins and pushes one
 * reused result fragment.
 */
package com.rennolix.bigcoin.fragment.convertaward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.ConvertAwardAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.network.thead.ThreadGetConvertAwardType;
import com.rennolix.bigcoin.network.thead.ThreadMoneyExchange;
import com.rennolix.bigcoin.network.thead.ThreadReloadCoin;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;
import java.util.Stack;

public class ConvertAwardFragment extends BaseFragment {

    private ListView listView;
    private View progressBar;
    private ConvertAwardAdapter adapter;
    private ArrayList<TypeBonusItemCard> listItem;
    private ConvertAwardResultFragment fragmentResult;

    public ConvertAwardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across recreations, so layout, listener and adapter are wired
        // once; otherwise the old view is detached from its previous parent so it can be attached
        // again, and a null parent simply throws inside the try and is ignored.
        if (view == null) {
            view = inflater.inflate(R.layout.convert_award_layout, container, false);
            setupLayout();
            setupListener();
            setupValue();
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {

            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setTitleApp(activity.getString(R.string.tab_barbottom_convert_award), MainActivity.INDEX_CONVERTAWARD);
        // Fetching happens only while the list is empty, so coming back to the tab reuses loaded
        // items, while a fetch that returned nothing is retried on every start.
        if (listItem.size() == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new ThreadGetConvertAwardType(ConvertAwardFragment.this).start();
        }
    }

    private void setupLayout() {
        listView = (ListView) view.findViewById(R.id.convert_award_listview);
        progressBar = view.findViewById(R.id.convert_award_progressbar);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TypeBonusItemCard itemCard = listItem.get(position);
                InfoUser infoUser = activity.getInfoUser();
                // Balance is checked before validation: with 500 coins and a card value of 1000,
                // the user gets the not-enough-coins notice even if unvalidated.
                if (infoUser.getCoin() < itemCard.getValue()) {
                    String message = activity.getString(R.string.convert_award_not_coin_convert);
                    DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
                } else {
                    if (infoUser.getValidated() == Constant.VALUE_USER_UNVALIDATED) {
                        String message = activity.getString(R.string.convert_award_not_validated_convert);
                        DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {
                            @Override
                            public void okDialog() {
                                ((MainActivity) activity).clickMore(null);
                                // The sleeps give the tab switch and the return to the first
                                // fragment time to finish before the activation screen is pushed;
                                // every UI change is posted with runOnUiThread because this runs
                                // off the UI thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MainActivity) activity).backFirstFragment();
                                                }
                                            });

                                            Thread.sleep(500);

                                            // Neu dang mac dinh trong add active thi ko add

                                            Stack<BaseFragment> stackFragment = ((MainActivity) activity).getStackFragment(MainActivity.INDEX_MORE);
                                            // If the More stack already has more than one entry
                                            // and its top is the activation screen, nothing is
                                            // pushed, so the screen is never stacked twice.
                                            if (stackFragment != null && stackFragment.size() > 1) {
                                                BaseFragment tempFragment = stackFragment.peek();
                                                if (ActiveAccountPolicyFragment.class.isInstance(tempFragment)) {
                                                    return;
                                                }
                                            }
                                            final BaseFragment fragment = new ActiveAccountPolicyFragment();
                                            if (fragment != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((MainActivity) activity).nextFragment(fragment);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }

                            @Override
                            public void cancelDialog() {

                            }
                        });
                    } else {
                        moneyExchange(infoUser, itemCard);
                    }
                }
            }
        });
    }

    private void setupValue() {
        listItem = new ArrayList<>();
        // The adapter wraps this same list instance, so items added to `listItem` appear once
        // `notifyDataSetChanged` runs.
        adapter = new ConvertAwardAdapter(activity, 1, listItem);
        listView.setAdapter(adapter);

    }

    public ConvertAwardAdapter getAdapter() {
        return adapter;
    }

    /**
     * The work is posted to the UI thread, so this can be called from a worker thread; it also
     * hides the spinner shown in `onStart`.
     */
    public void updateListConvertAward() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void moneyExchange(final InfoUser infoUser, final TypeBonusItemCard card) {
        // The confirmation text is filled with the formatted card value, the network name and the
        // card name, in that order.
        String txtConfirm = activity.getString(R.string.convert_award_msg_confirm_convert, TextNumberUtil.convert(String.valueOf(card.getValue())), card.getName_network(), card.getName());
        DialogHDV.showNotify(activity, txtConfirm, activity.getString(R.string.cancel), activity.getString(R.string.ok), new DialogHDV.DialogHDVCallback() {
            @Override
            public void okDialog() {
                new ThreadMoneyExchange(ConvertAwardFragment.this, infoUser, card).start();
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    /**
     * The exchange result marks history as changed, starts a coin reload, then shows the card
     * details.
     */
    public void resultConvertAward(MoneyExchange moneyExchange) {
        ((MainActivity) activity).setChangeHistory();
        new ThreadReloadCoin(activity).start();
        MoneyExchange.Info_card info_card = moneyExchange.getInfo_card();
        // The result fragment is built once; later exchanges reuse it and `setInfoCard` rewrites
        // its fields and text views, which already exist because it was shown before.
        if (fragmentResult == null) {
            fragmentResult = new ConvertAwardResultFragment(info_card.getLoai_the(), info_card.getMenh_gia(), info_card.getSeri(), info_card.getMa_the());
        } else {
            fragmentResult.setInfoCard(info_card);
        }
        ((MainActivity) activity).nextFragment(fragmentResult);
    }
}

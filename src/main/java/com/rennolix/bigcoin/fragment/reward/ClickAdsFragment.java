/*
 * Shows the click-ads bonus screen: a banner sized from the screen width, a message the caller
 * sets before display, and a button that starts a background click-ads check. The inflated view is
 * cached in a field and reused, so createView runs once per instance and reads txtMsg only then.
 * Notifications other than the click-ads one send the app back to the first fragment.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckClickAds;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ClickAdsFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton btnClickAds;
    private String txtMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates and wires the layout; later calls detach the cached view from
        // its old parent, and the exception thrown when it has no parent is ignored.
        if (view == null) {
            activity = (BaseActivity) getActivity();
            view = inflater.inflate(R.layout.click_ads_layout, container, false);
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

        btnClickAds = (ImageButton) view.findViewById(R.id.btn_click_ads);
        btnClickAds.setOnClickListener(this);

        ImageView imageView = (ImageView) view.findViewById(R.id.banner_demo);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height keeps a 64:45 width-to-height ratio: a 1080-pixel-wide screen gives 1080 * 45 /
        // 64 = 759 pixels.
        layoutParams.height = DeviceUtil.getWidthScreen(activity) * 45 / 64;

        TextView txtClickAds = (TextView) view.findViewById(R.id.text_click_ads);
        if (txtMsg == null) {
            txtMsg = "";
        }
        txtClickAds.setText(txtMsg);
    }

    public void setTextMsg(String txtMsg) {
        this.txtMsg = txtMsg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click_ads:
                // The thread receives the button as well as the activity.
                new ThreadCheckClickAds(activity, btnClickAds).start();
                break;
        }
    }

    @Override
    public void processNotification(String data) {
        // The cick_ads notification is the one that opens this screen, so it is dropped here; any
        // other value, null included, returns to the first fragment tagged with the current tab
        // index.
        if (data != null && data.equals("cick_ads")) {
            return;
        }
        NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
        notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
        notifyTransferItem.setData(data);
        ((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setTitleApp(getString(R.string.campaign_click_ads), MainActivity.INDEX_REWARD);
    }
}

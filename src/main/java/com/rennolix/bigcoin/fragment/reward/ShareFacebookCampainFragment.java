/*
 * Shows a share button and a message. A tap disables the button and starts ThreadCheckShare with
 * the activity and the button. The message must be set with setTextMsg before the view is created,
 * and null is shown as empty. A "share_facebook" notification is ignored; any other string, or
 * null, returns the user to the first fragment of the current tab.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckShare;

public class ShareFacebookCampainFragment extends BaseFragment implements View.OnClickListener {

    private ImageView btShare;
    /**
     * Read only in createView, so a later setTextMsg does not change text already shown.
     */
    private String txtMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // INIT VIEW -NOT INFLATE EVERY TIME
        if (view == null) {
            activity = (BaseActivity) getActivity();
            view = inflater.inflate(R.layout.share_facebook_campain_layout, container, false);
            createView(view);
        } else {
            try {// RE-UI ACTIVITY 
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void createView(View view) {
        btShare = (ImageView) view.findViewById(R.id.bt_share);
        btShare.setOnClickListener(this);

        TextView txtView = ((TextView) view.findViewById(R.id.text_share_facebook));
        if (txtMsg == null) {
            txtMsg = "";
        }

        txtView.setText(txtMsg);

    }

    public void setTextMsg(String txtMsg) {
        this.txtMsg = txtMsg;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_share:
                // Disabled before the thread starts, so repeated taps cannot start more checks;
                // the thread receives this button.
                btShare.setEnabled(false);
                checkShareFacebook(true);
                break;

            default:
                break;
        }
    }

    private void checkShareFacebook(boolean isSharing) {
        new ThreadCheckShare(activity, btShare, true).start();
    }

    @Override
    public void processNotification(String str) {
        // Intentionally does nothing for "share_facebook".
        if (str != null && str.equals("share_facebook")) {

        } else {
            NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
            notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
            notifyTransferItem.setData(str);
            ((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).setTitleApp(getString(R.string.campaign_share), MainActivity.INDEX_REWARD);
    }
}

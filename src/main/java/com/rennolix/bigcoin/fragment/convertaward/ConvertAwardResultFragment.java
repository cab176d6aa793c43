/*
 * Shows the card returned by an exchange (type, face value, serial and code) and offers a button
 * that copies a dial string built from the code to the clipboard and confirms with a dialog.
 * Values come either from the constructor, where `setupLayout` copies them into the text views on
 * first inflation, or from `setInfoCard`, which updates fields and views together and so needs the
 * views to exist already.
 */
package com.rennolix.bigcoin.fragment.convertaward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ConvertAwardResultFragment extends BaseFragment {

    private TextView txtLoaiThe;
    private TextView txtMenhGia;
    private TextView txtSeri;
    private TextView txtMaThe;

    private String loai_the;
    private String menh_gia;
    private String seri;
    private String ma_the;

    /**
     * Null values become empty strings, so the text views stay blank and the copied string never
     * contains "null".
     */
    public ConvertAwardResultFragment(String loai_the, String menh_gia, String seri, String ma_the) {
        this.loai_the = loai_the == null ? "" : loai_the;
        this.menh_gia = menh_gia == null ? "" : menh_gia;
        this.seri = seri == null ? "" : seri;
        this.ma_the = ma_the == null ? "" : ma_the;
    }

    /**
     * Only `ma_the` is given a value here; the other three fields stay null until `setInfoCard` is
     * called.
     */
    public ConvertAwardResultFragment() {
        ma_the = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and the activity captured then; later calls only detach the
        // kept view from its old parent, with a missing parent ignored by the empty catch.
        if (view == null) {
            activity = (BaseActivity) getActivity();
            view = inflater.inflate(R.layout.convert_award_result_layout, container, false);
            setupLayout();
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
        try {
            ((MainActivity) activity).setTitleApp(activity.getString(R.string.convert_award_ma_the), MainActivity.INDEX_CONVERTAWARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLayout() {
        txtLoaiThe = (TextView) view.findViewById(R.id.convert_award_result_txt_loai_the);
        txtMenhGia = (TextView) view.findViewById(R.id.convert_award_result_txt_menh_gia);
        txtSeri = (TextView) view.findViewById(R.id.convert_award_result_txt_so_seri);
        txtMaThe = (TextView) view.findViewById(R.id.convert_award_result_txt_ma_the);

        txtLoaiThe.setText(loai_the);
        txtMenhGia.setText(menh_gia);
        txtSeri.setText(seri);
        txtMaThe.setText(ma_the);

        View btnNapThe = view.findViewById(R.id.convert_award_result_btn_nap_the);
        btnNapThe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copy ma the vao clipboard
                    String content = "*100*" + ma_the + "#";
                    // The code is wrapped between "*100*" and "#", so a code of 123 is copied as
                    // "*100*123#" and the same string is quoted in the dialog.
                    DeviceUtil.copyTextToClipboard(activity, content);

                    String message = activity.getString(R.string.convert_award_copy_finish_dialog, content);
                    DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the constructor, values are taken as they are, without null replacement; the text
     * views must already have been found by `setupLayout`.
     */
    public void setInfoCard(MoneyExchange.Info_card info_card) {
        loai_the = info_card.getLoai_the();
        menh_gia = info_card.getMenh_gia();
        seri = info_card.getSeri();
        ma_the = info_card.getMa_the();

        txtLoaiThe.setText(loai_the);
        txtMenhGia.setText(menh_gia);
        txtSeri.setText(seri);
        txtMaThe.setText(ma_the);
    }

}

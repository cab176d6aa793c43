/*
 * Shows the card denominations that coins can be exchanged for. Each row shows the face value with
 * a VNĐ suffix, the value in thousands marked with K above the coin label, and a logo picked from
 * the card's type. Rows are reused through a ViewHolder kept in the view tag. The inflater comes
 * from the context's LAYOUT_INFLATER_SERVICE.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class ConvertAwardAdapter extends ArrayAdapter<TypeBonusItemCard> {
	private Context mContext;
	private ArrayList<TypeBonusItemCard> listItem;
	private LayoutInflater inflater;

	public ConvertAwardAdapter(Context context, int textViewResourceId,
			ArrayList<TypeBonusItemCard> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		listItem = objects;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches a row's logo and two text views so a reused row needs no further findViewById calls.
	 */
	private class ViewHolder {
		ImageView ivMobileServiceLogo;
		TextView tvDenominations;
		TextView tvCoin;
	}

	public ArrayList<TypeBonusItemCard> getListItem() {
		return listItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeBonusItemCard item = listItem.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.convert_award_item, parent,
					false);
			holder.ivMobileServiceLogo = (ImageView) convertView
					.findViewById(R.id.iv_mobile_service_logo);
			holder.tvDenominations = (TextView) convertView
					.findViewById(R.id.tv_denominations);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_coin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The face value goes through String.valueOf and TextNumberUtil.convert before the VNĐ
		// suffix is added.
		holder.tvDenominations.setText(TextNumberUtil.
				convert(String.valueOf(item.getValue())) + "  VNĐ");
		// Divides the value by 1000 and adds K; the newline puts the coin label on its own line
		// under it.
		holder.tvCoin.setText(item.getValue() / 1000 + "K" + '\n'
				+ mContext.getString(R.string.coin));
		// Only the five Constant card types set a logo. Any other type leaves the image view as it
		// was, for example as a reused row last showed it.
		switch (item.getType()) {
		case Constant.TYPE_CARD_VIETEL:
			holder.ivMobileServiceLogo.setImageResource(R.drawable.ic_viettel);
			break;
		case Constant.TYPE_CARD_VINA:
			holder.ivMobileServiceLogo.setImageResource(R.drawable.ic_vinaphone);
			break;
		case Constant.TYPE_CARD_MOBI:
			holder.ivMobileServiceLogo.setImageResource(R.drawable.ic_mobifone);
			break;
		case Constant.TYPE_CARD_VCOIN:
			holder.ivMobileServiceLogo.setImageResource(R.drawable.ic_vcoin);
			break;
		case Constant.TYPE_CARD_GATE:
			holder.ivMobileServiceLogo.setImageResource(R.drawable.ic_paygate);
			break;

		default:
			break;
		}
		return convertView;
	}
}

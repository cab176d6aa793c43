/*
 * Lists card redemption history. Each row shows the card value with a VNĐ suffix, the time, the
 * serial, the card code, and a carrier logo and name chosen from the item's card type. It extends
 * BaseAdapter over listItem and uses the position as the id. Rows are reused by tagging them with
 * a ViewHolder of six views. Binding sits inside a try block, so an out-of-range position hides
 * the row instead of throwing.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class HistoryMoneyAdapter extends BaseAdapter {

	private ArrayList<HistoryMoneyItem> listItem;
	private LayoutInflater layoutInflater;
	private BaseActivity activity;

	public HistoryMoneyAdapter(BaseActivity activity,
			ArrayList<HistoryMoneyItem> listItem) {
		this.activity = activity;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<HistoryMoneyItem> getListItem() {
		return listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a field of the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null root, so the inflater creates no layout params for the row's
			// root view.
			convertView = layoutInflater.inflate(
					R.layout.history_money_item, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.history_money_item_logo);
			holder.txtValue = (TextView) convertView
					.findViewById(R.id.history_money_item_txt_value);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.history_money_item_txt_time);
			holder.txtMaThe = (TextView) convertView
					.findViewById(R.id.history_money_item_txt_ma_the);
			holder.txtSeri = (TextView) convertView
					.findViewById(R.id.history_money_item_txt_seri);
			holder.txtNhaMang = (TextView) convertView
					.findViewById(R.id.history_money_item_txt_nhamang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// The lookup is inside the try, so an out-of-range index hides the row.
			HistoryMoneyItem item = listItem.get(position);
			// Converts the value with String.valueOf, formats it with TextNumberUtil.convert and
			// appends the currency suffix.
			holder.txtValue.setText(TextNumberUtil.
					convert(String.valueOf(item.getValue())) + "  VNĐ");
			holder.txtTime.setText(item.getTime());
			// Serial and card code are set as returned by the item, with no formatting.
			holder.txtSeri.setText(item.getSeri());
			holder.txtMaThe.setText(item.getMa_the());
			// Each of the five Constant card types sets both a logo drawable and an upper-case
			// carrier label. Any other type changes neither, so a reused row keeps whatever it
			// showed before.
			switch (item.getType_card()) {
			case Constant.TYPE_CARD_VIETEL:
				holder.imageView.setImageResource(R.drawable.ic_viettel);
				holder.txtNhaMang.setText("VIETTEL");
				break;
			case Constant.TYPE_CARD_VINA:
				holder.imageView.setImageResource(R.drawable.ic_vinaphone);
				holder.txtNhaMang.setText("VINAPHONE");
				break;
			case Constant.TYPE_CARD_MOBI:
				holder.imageView.setImageResource(R.drawable.ic_mobifone);
				holder.txtNhaMang.setText("MOBIFONE");
				break;
			case Constant.TYPE_CARD_VCOIN:
				holder.imageView.setImageResource(R.drawable.ic_vcoin);
				holder.txtNhaMang.setText("VCOIN");
				break;
			case Constant.TYPE_CARD_GATE:
				holder.imageView.setImageResource(R.drawable.ic_paygate);
				holder.txtNhaMang.setText("GATE");
				break;

			default:
				break;
			}
			// Resets visibility, because a reused row may have been hidden by the catch below.
			convertView.setVisibility(View.VISIBLE);
		} catch (IndexOutOfBoundsException e) {
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the logo and the five text views of an inflated row for reuse.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView txtValue;
		TextView txtTime;
		TextView txtSeri;
		TextView txtMaThe;
		TextView txtNhaMang;
	}
}

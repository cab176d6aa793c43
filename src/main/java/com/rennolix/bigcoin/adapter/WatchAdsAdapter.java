/*
 * Lists WatchAdsItem entries, with listItem held directly by this BaseAdapter, so setListItem
 * changes both the row count and the rows bound. getView reuses rows through a tagged ViewHolder.
 * It sets the watch-ads small icon, name and a "+N coin" label, and has the MainActivity load each
 * item's icon.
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
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.WatchAdsItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class WatchAdsAdapter extends BaseAdapter {
	private MainActivity activity;
	private ArrayList<WatchAdsItem> listItem;
	private LayoutInflater inflater;

	public WatchAdsAdapter(MainActivity activity, ArrayList<WatchAdsItem> listItem) {
		this.activity = activity;
		this.listItem = listItem;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are not called for it.
		return listItem != null ? listItem.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is looked up before any inflation, so a bad position fails before a row is
		// built.
		WatchAdsItem itemView = listItem.get(position);
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.app_view_item, parent, false);

			holder = new ViewHolder();
			holder.tvName = (TextView) rowView.findViewById(R.id.tv_app_view_name);
			holder.tvCoin = (TextView) rowView.findViewById(R.id.tv_app_view_coin);
			holder.ivIcon = (ImageView) rowView.findViewById(R.id.iv_app_view_icon);
			holder.ivIconSmall = (ImageView) rowView.findViewById(R.id.view_icon_small);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The small icon is the same drawable for every row. It is still set on each bind.
		holder.ivIconSmall.setImageResource(R.drawable.ic_watch_ads_small);
		holder.tvName.setText(itemView.getName());
		// For a coin value of 50 the label is "+" followed by TextNumberUtil.convert("50"), a
		// space and the coin string.
		holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(itemView.getCoin()))
				+ " " + activity.getString(R.string.coin));
		activity.loadImage(holder.ivIcon, itemView.getIcon());
		return rowView;
	}

	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvCoin;
		ImageView ivIconSmall;
	}

	public ArrayList<WatchAdsItem> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<WatchAdsItem> listItem) {
		this.listItem = listItem;
	}
}

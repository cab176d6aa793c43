/*
 * Turns FacebookFanpageInfo entries into rows. The icon is loaded through the hosting BaseActivity
 * from the info's icon value, the title shows the page name, and the coin line shows a plus sign,
 * the formatted coin count and the coin label. Rows are reused through a ViewHolder stored as the
 * view tag. setListPage replaces the list that getView indexes into as well as the one getCount
 * measures.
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
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

/**
 * Rows for fanpages with icon, name and coin amount. The row count follows the list set last.
 */
public class FacebookFanpageAdapter extends ArrayAdapter<FacebookFanpageInfo> {
	Context context;
	ArrayList<FacebookFanpageInfo> listPage;
	LayoutInflater inflater;

	public FacebookFanpageAdapter(Context context, int textViewResourceId,
			ArrayList<FacebookFanpageInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		listPage = objects;
		// The inflater is taken from the context's system service once and shared by every new
		// row.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must lie within listPage; getCount keeps the list view inside that range.
		FacebookFanpageInfo info = listPage.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflates against the parent without attaching, so the row gets the parent's layout
			// params and the list view can add it itself.
			convertView = inflater.inflate(R.layout.fanpage_item, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.coin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		((BaseActivity) context).loadImage(holder.ivIcon, info.getIcon());
		holder.tvTitle.setText(info.getName());
		// Formats the coin count with TextNumberUtil.convert and places it between a plus sign and
		// the coin string resource.
		holder.tvCoin.setText("+" + TextNumberUtil.convert(String.valueOf(info
				.getCoin()))
				+ " "
				+ context.getString(R.string.coin));
		return convertView;
	}

	@Override
	public int getCount() {
		return listPage.size();
	}

	public ArrayList<FacebookFanpageInfo> getListPage() {
		return listPage;
	}

	public void setListPage(ArrayList<FacebookFanpageInfo> listPage) {
		this.listPage = listPage;
	}

	/**
	 * Caches a row's icon, title and coin views so that rebinding skips findViewById.
	 */
	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvCoin;
	}
}

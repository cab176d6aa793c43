/*
 * Fills list rows from an ArrayList of AppViewItem, showing each app's title, its coin reward and
 * an icon. getView inflates a row only when the list has no old view to reuse. It caches the row's
 * child views in a ViewHolder stored as the view tag, so reused rows skip the lookups. The icon is
 * loaded by casting the Context to BaseActivity, so the adapter must be built with a BaseActivity.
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
import com.rennolix.bigcoin.model.AppViewItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class AppViewAdapter extends ArrayAdapter<AppViewItem> {
	Context context;
	ArrayList<AppViewItem> listItem;
	LayoutInflater inflater;

	public AppViewAdapter(Context context, int textViewResourceId,
			ArrayList<AppViewItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		listItem = objects;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from listItem, the list that setListItem can replace, rather than from the list
		// ArrayAdapter was given.
		AppViewItem item = listItem.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_view_item, parent,
					false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_app_view_name);
			holder.tvCoin = (TextView) convertView
					.findViewById(R.id.tv_app_view_coin);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_app_view_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(item.getTitle());
		// Builds a plus sign, the coin count formatted by TextNumberUtil.convert, a space and the
		// coin string resource.
		holder.tvCoin.setText("+" + TextNumberUtil.
				convert(String.valueOf(item.getCoin())) + " "
				+ context.getString(R.string.coin));
		((BaseActivity) context).loadImage(holder.ivIcon, item.getIcon());
		return convertView;
	}

	/**
	 * Holds the three child views of an inflated row, found once and reused while the row is
	 * recycled.
	 */
	private static class ViewHolder {
		TextView tvName;
		TextView tvCoin;
		ImageView ivIcon;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException.
		return listItem != null ? listItem.size() : 0;
	}

	public ArrayList<AppViewItem> getListItem() {
		return listItem;
	}

	/**
	 * Replaces the list that getView and getCount read; nothing here tells the list view to
	 * redraw.
	 */
	public void setListItem(ArrayList<AppViewItem> listItem) {
		this.listItem = listItem;
	}

}

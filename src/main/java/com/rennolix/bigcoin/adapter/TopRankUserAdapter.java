/*
 * Drives a ranking list from a list of TopRankUserItem held directly as a BaseAdapter. Count,
 * items and ids all come from listItem, with each id equal to its position. getView reuses rows
 * through a tagged ViewHolder. It fills in name, formatted coin total and a 1-based rank with a
 * badge background for that rank, and loads the avatar through the BaseActivity or falls back to a
 * default image.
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
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class TopRankUserAdapter extends BaseAdapter {
	private BaseActivity activity;
	private ArrayList<TopRankUserItem> listItem;
	private int indexTab;
	private LayoutInflater layoutInflater;

	public TopRankUserAdapter(BaseActivity activity, ArrayList<TopRankUserItem> listItem, int indexTab) {
		this.activity = activity;
		this.listItem = listItem;
		this.indexTab = indexTab;
		this.layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<TopRankUserItem> getListItem() {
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
		// The id is the position itself, so ids are not stable if the list is reordered.
		return position;
	}

	class ViewHolder {
		ImageView imageView;
		TextView txtStt;
		TextView txtName;
		TextView txtInfo;
		TextView txtCoin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated without a parent, and the holder is created only for new rows.
			convertView = layoutInflater.inflate(R.layout.toprank_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.toprank_item_list_image);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.toprank_item_list_txt_name);
			viewHolder.txtCoin = (TextView) convertView.findViewById(R.id.toprank_item_list_txt_coin);
			viewHolder.txtStt = (TextView) convertView.findViewById(R.id.toprank_item_list_txt_stt);
			viewHolder.txtInfo = (TextView) convertView.findViewById(R.id.toprank_item_list_txt_info);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// If the position is outside listItem, the IndexOutOfBoundsException is caught and the row
		// is hidden instead of failing.
		try {
			TopRankUserItem item = listItem.get(position);

			viewHolder.txtName.setText(String.valueOf(item.getName_fb()));
			// The coin total passes through TextNumberUtil.convert, then gets a space and the coin
			// string appended.
			viewHolder.txtCoin.setText(String.valueOf(TextNumberUtil.convert(item.getTotal_coin())) + " "
					+ activity.getString(R.string.coin));
			// The rank shown is position + 1, so position 0 shows "1".
			viewHolder.txtStt.setText(String.valueOf(position + 1));
			// Positions 0, 1 and 2 each get their own badge, and every later position shares
			// ic_rank_user_69.
			if (position == 0)
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_1);
			else if (position == 1)
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_2);
			else if (position == 2)
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_3);
			else
				viewHolder.txtStt.setBackgroundResource(R.drawable.ic_rank_user_69);
			viewHolder.txtInfo.setVisibility(View.GONE);
			// A null or empty avatar gets the default image. This also replaces whatever image a
			// recycled row held.
			if (item.getAvata() != null && item.getAvata().length() != 0)
				activity.loadImageUser(viewHolder.imageView, item.getAvata());
			else
				viewHolder.imageView.setImageResource(R.drawable.ic_avatar_default);

			// The row is made visible again because a recycled row may have been hidden by the
			// catch branch.
			convertView.setVisibility(View.VISIBLE);
		} catch (IndexOutOfBoundsException e) {
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
}

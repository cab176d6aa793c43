/*
 * Lists CampaignItem entries as rows with a name, a "+N coin" line and an icon loaded through
 * BaseActivity.loadImage. It extends BaseAdapter directly, so count, item and id all come from
 * listItem, and the position serves as the id. Rows are reused through a ViewHolder tag. An
 * out-of-range position hides the row instead of throwing.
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
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class GetCoinAdapter extends BaseAdapter {

	private ArrayList<CampaignItem> listItem;
	private LayoutInflater layoutInflater;
	private BaseActivity activity;

	public GetCoinAdapter(BaseActivity activity,
			ArrayList<CampaignItem> listItem) {
		this.activity = activity;
		this.listItem = listItem;
		this.layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<CampaignItem> getListItem() {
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
		// The id is the position itself, not a value taken from the CampaignItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null root, so the inflater creates no layout params for the row's
			// root view.
			convertView = layoutInflater.inflate(R.layout.getcoin_item_list,
					null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.getcoin_item_list_image);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.getcoin_item_list_txt_name);
			viewHolder.txtCoin = (TextView) convertView
					.findViewById(R.id.getcoin_item_list_txt_coin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// The lookup sits inside the try, so an out-of-range position is caught and the row is
			// hidden.
			CampaignItem item = listItem.get(position);
			viewHolder.txtName.setText(String.valueOf(item.getTitle()));
			// The coin line is a plus sign, the count formatted by TextNumberUtil.convert, a space
			// and the coin label.
			viewHolder.txtCoin.setText("+"
					+ TextNumberUtil.convert(String.valueOf(item.getCoin()))
					+ " " + activity.getString(R.string.coin));

			activity.loadImage(viewHolder.imageView,
					String.valueOf(item.getIcon()));
			// Resets visibility, because a reused row may have been hidden by the catch below.
			convertView.setVisibility(View.VISIBLE);
		} catch (IndexOutOfBoundsException e) {
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView txtName;
		TextView txtCoin;
	}
}

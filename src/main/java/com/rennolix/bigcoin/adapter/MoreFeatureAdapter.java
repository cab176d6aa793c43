/*
 * Supplies the rows of a list of MoreFeature items. It inflates more_feature_item only when no
 * recycled row is passed in, and caches the row's child views in a ViewHolder stored as the row
 * tag. Each bind sets the icon and title. It shows a count badge only on the row titled with the
 * more_notify string, and a policy subtitle only on the more_contact_buy_cpi row. The
 * constructor's list is handed to ArrayAdapter too, while setListFeature replaces only the field
 * that getView indexes.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.MoreFeature;

import java.util.ArrayList;

public class MoreFeatureAdapter extends ArrayAdapter<MoreFeature> {
	Context mContext;
	ArrayList<MoreFeature> listFeature;

	public MoreFeatureAdapter(Context context, int resource, ArrayList<MoreFeature> data) {
		super(context, resource, data);
		this.mContext = context;
		this.listFeature = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read by position from listFeature, so that list must hold at least position
		// + 1 entries.
		MoreFeature itemView = listFeature.get(position);
		View rowView = convertView;

		ViewHolder holder = null;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.more_feature_item, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (ImageView) rowView.findViewById(R.id.icon);
			holder.title = (TextView) rowView.findViewById(R.id.title);
			holder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
			holder.llNotification = (LinearLayout) rowView.findViewById(R.id.ll_notify);
			holder.tvNotification = (TextView) rowView.findViewById(R.id.txt_notify);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.icon.setImageResource(itemView.getIcon());
		holder.title.setText(itemView.getTitle());
		// The badge row is found by comparing the shown title with a string resource. The count
		// comes from casting mContext to MainActivity, so this row needs that activity as its
		// context. A count of 3 shows a visible badge reading "3", and a count of 0 or less hides
		// it.
		if (holder.title.getText().toString()
				.equals(mContext.getString(R.string.more_notify))) {
			int notificationNumber = ((MainActivity)mContext).getNotificationNumber();
			if (notificationNumber > 0) {
				holder.llNotification.setVisibility(View.VISIBLE);
				holder.tvNotification.setText(Integer.toString(notificationNumber));
			} else
				holder.llNotification.setVisibility(View.GONE);
		} else {
			// Both branches set visibility, so a recycled row that showed the badge does not keep
			// it on another item.
			holder.llNotification.setVisibility(View.GONE);
		}
		// Both branches set the subtitle's visibility for the same recycling reason.
		if (itemView.getTitle().equals(mContext.getString(R.string.more_contact_buy_cpi))){
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(mContext.getString(R.string.more_contact_buy_cpi_policy));
		}else{
			holder.subtitle.setVisibility(View.GONE);
		}
		return rowView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
		TextView tvNotification;
		LinearLayout llNotification;
	}

	public ArrayList<MoreFeature> getListFeature() {
		return listFeature;
	}

	public void setListFeature(ArrayList<MoreFeature> listFeature) {
		this.listFeature = listFeature;
	}
}

/*
 * Binds DailyReward entries to rows with an icon resource, a title and a count badge. The
 * constructor reads the fragment's activity both for the base ArrayAdapter and as the source of
 * the inflater, so the fragment must be attached to an activity when the adapter is built. A new
 * row caches its views in a ViewHolder tag. Binding runs inside a try block, so a row that fails
 * to bind is hidden rather than crashing the list.
 */
package com.rennolix.bigcoin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.model.DailyReward;

import java.util.ArrayList;

public class DailyRewardAdapter extends ArrayAdapter<DailyReward> {
	private Activity activity;
	private ArrayList<DailyReward> listDailyReward;
	private DailyRewardFragment fragment;

	public DailyRewardAdapter(DailyRewardFragment fragment, int rowResourceId,
			ArrayList<DailyReward> listDailyReward) {
		super(fragment.getActivity(), rowResourceId, listDailyReward);
		this.fragment = fragment;
		this.listDailyReward = listDailyReward;
		this.activity = fragment.getActivity();
	}

	/**
	 * Caches the icon, the title, the badge container and the badge text of an inflated row.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView title, notify;
		View layoutNotify;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		DailyReward dailyReward = listDailyReward.get(pos);
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is fetched from the activity each time a new row is inflated; reused
			// rows skip this.
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.daily_reward_item, parent,
					false);
			holder = new ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The badge text sits inside this container, so hiding the container hides the whole
			// badge.
			holder.layoutNotify = convertView.findViewById(R.id.ll_notify);
			holder.notify = (TextView) convertView.findViewById(R.id.txt_notify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.icon.setImageResource(dailyReward.getIcon());
			holder.title.setText(dailyReward.getTitle());
			// Only reward types 1 to 8 show a notification badge
			if ((dailyReward.getValue() == 1
					|| dailyReward.getValue() == 2
					|| dailyReward.getValue() == 3
					|| dailyReward.getValue() == 4
					|| dailyReward.getValue() == 5
					|| dailyReward.getValue() == 6
					|| dailyReward.getValue() == 7
					|| dailyReward.getValue() == 8)
					&& dailyReward.getNumberNotify() > 0) {
				// Example: a value of 3 with getNumberNotify 2 shows the badge with "2". A value
				// of 9, or a count of 0, goes to the else branch.
				holder.layoutNotify.setVisibility(View.VISIBLE);
				holder.notify.setText(String.valueOf(dailyReward
						.getNumberNotify()));
			} else {
				// Also clears a badge left on a reused row by an earlier item.
				holder.layoutNotify.setVisibility(View.GONE);
			}
			// Resets visibility because a reused row may have been hidden by the catch below.
			convertView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Any exception while binding hides the row instead of throwing out of getView.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Counts listDailyReward, which setListDailyReward can replace; the list view redraws only
		// after it is notified.
		return listDailyReward.size();
	}

	public ArrayList<DailyReward> getListDailyReward() {
		return listDailyReward;
	}

	public void setListDailyReward(ArrayList<DailyReward> listDailyReward) {
		this.listDailyReward = listDailyReward;
	}
}

/*
 * Binds NotifyModel items to notification_item rows, reusing recycled rows through a ViewHolder
 * kept in the row tag. Each bind sets title and date, asks the hosting BaseActivity to load the
 * icon, and colours the title by the item's seen flag.
 */
package com.rennolix.bigcoin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.NotifyModel;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotifyModel> {
	Context context;
	ArrayList<NotifyModel> listNotification;

	public NotificationAdapter(Context context, int resource,
			ArrayList<NotifyModel> listNotification) {
		super(context, resource, listNotification);
		this.context = context;
		this.listNotification = listNotification;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The position indexes listNotification, not the superclass's copy of the list reference.
		NotifyModel item = listNotification.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.notification_item, parent,
					false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_notification_title);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_notification_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The context is cast to BaseActivity just after this for the icon load, so the adapter
		// must be built with that activity type.
		holder.tvTitle.setText(item.getTitle());
		holder.tvDate.setText(item.getDate());
		((BaseActivity)this.context).loadImage(holder.ivIcon, item.getIcon());
		// A seen item gets the gray_5 colour and an unseen one gets red. Both branches read the
		// colour resource as text and pass it to Color.parseColor. Setting the colour on every
		// bind keeps a recycled row from carrying the previous item's colour.
		if (item.isSeen())
			holder.tvTitle.setTextColor(Color.parseColor(this.context.getResources().getString(R.color.gray_5)));
		else
			holder.tvTitle.setTextColor(Color.parseColor(this.context.getResources().getString(R.color.red)));
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvDate;
	}

	public ArrayList<NotifyModel> getListNotification() {
		return listNotification;
	}

	public void setListNotification(ArrayList<NotifyModel> listNotification) {
		this.listNotification = listNotification;
	}
}

/*
 * Binds YoutubeChannelInfo items to youtube_channel_item rows, reusing rows through a tagged
 * ViewHolder. It has the context, cast to BaseActivity, load each channel icon, and sets the name
 * and a "+N coin" label. getCount reads listChannel, so a list passed to setListChannel sets the
 * row count as well as the content.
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
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;

public class YoutubeChannelAdapter extends ArrayAdapter<YoutubeChannelInfo> {
	Context context;
	ArrayList<YoutubeChannelInfo> listChannel;
	LayoutInflater inflater;

	public YoutubeChannelAdapter(Context context, int resource,
			ArrayList<YoutubeChannelInfo> listChannel) {
		super(context, resource, listChannel);
		this.context = context;
		this.listChannel = listChannel;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is read by position from listChannel, the same list that getCount measures.
		YoutubeChannelInfo item = listChannel.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youtube_channel_item,
					parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			holder.tvCoin = (TextView) convertView
					.findViewById(R.id.coin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		((BaseActivity) context).loadImage(holder.ivIcon, item.getIcon());
		holder.tvTitle.setText(item.getName());
		// For a coin value of 10 the text is "+" followed by TextNumberUtil.convert("10"), a space
		// and the coin string resource.
		holder.tvCoin.setText(
				"+" + TextNumberUtil.convert(String.valueOf(item.getCoin())) + " "
						+ context.getString(R.string.coin));
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvCoin;
	}

	/**
	 * This overrides ArrayAdapter's count so that it follows whatever list setListChannel last
	 * stored.
	 */
	@Override
	public int getCount() {
		return listChannel.size();
	}

	public ArrayList<YoutubeChannelInfo> getListChannel() {
		return listChannel;
	}

	public void setListChannel(ArrayList<YoutubeChannelInfo> listChannel) {
		this.listChannel = listChannel;
	}
}

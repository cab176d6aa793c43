/*
 * Shows each ShareInviteCodeMethod as an icon and a name. It inflates
 * share_invite_code_method_item fresh on every getView call and never reuses convertView.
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
import com.rennolix.bigcoin.model.ShareInviteCodeMethod;

import java.util.ArrayList;

public class ShareInviteCodeMethodAdapter extends ArrayAdapter<ShareInviteCodeMethod>{

	Context context;
	ArrayList<ShareInviteCodeMethod> listShareInviteCodeMethod;
	LayoutInflater inflater;
	
	public ShareInviteCodeMethodAdapter(Context context, int resource,
			ArrayList<ShareInviteCodeMethod> listShareInviteCodeMethod) {
		super(context, resource, listShareInviteCodeMethod);
		this.context = context;
		this.listShareInviteCodeMethod = listShareInviteCodeMethod;
		// The inflater is fetched once here and reused by every getView call.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareInviteCodeMethod method = listShareInviteCodeMethod.get(position);
		// A new view is inflated for each row with no parent, so no view holder or tag is
		// involved.
		View view = inflater.inflate(R.layout.share_invite_code_method_item, null);
		ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_method_icon);
		ivIcon.setImageResource(method.getIcon());
		TextView tvName = (TextView)view.findViewById(R.id.tv_method_name);
		tvName.setText(method.getName());
		return view;
	}
}

/*
 * Binds a LinkedList of Friend records to list rows showing each friend's nick and insert time.
 * Recycled rows keep their TextViews in a ViewHolder stored as the view's tag. setData replaces
 * the list, which stays empty until then.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.model.second.Friend;

import java.util.LinkedList;

/**
 * 我邀请的好友：昵称和注册时间
 */
public class YaoqinghaoyouAdapter extends BaseAdapter {
	private LinkedList<Friend> friendList = new LinkedList<Friend>();
	private LayoutInflater layoutInflater;

	public YaoqinghaoyouAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference; call notifyDataSetChanged afterwards.
	 */
	public void setData(LinkedList<Friend> friendList) {
		this.friendList = friendList;
	}

	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row root's layout params are not resolved against
			// the list.
			convertView = layoutInflater.inflate(R.layout.yaoqinghaoyou_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_my_frient_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_my_frient_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps the previous friend's
		// values.
		holder.nameTv.setText(friendList.get(position).getNick());
		holder.timeTv.setText(friendList.get(position).getInserttime());
		return convertView;
	}

	class ViewHolder {
		public TextView nameTv;
		public TextView timeTv;
	}
}

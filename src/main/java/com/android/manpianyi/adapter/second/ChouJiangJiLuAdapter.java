/*
 * Shows a list of Winer records, one row per entry, each row giving the record's nick and insert
 * time. The caller hands the list over through setUserCodeList, and the list view then reads
 * counts and rows from it. Rows are recycled through a holder kept in the view tag, so view
 * lookups by id run only when a row is first inflated.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.model.Winer;

import java.util.LinkedList;

public class ChouJiangJiLuAdapter extends BaseAdapter {

	private LinkedList<Winer> userCodeList;

	/**
	 * Must be called before the adapter is attached, because getCount reads the list directly and
	 * there is no empty default.
	 */
	public void setUserCodeList(LinkedList<Winer> userCodeList) {
		this.userCodeList = userCodeList;
	}

	private Context context;

	public ChouJiangJiLuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return userCodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return userCodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle = null;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choujiang_jilu, null);
			viewHodle.tv_choujiangshijian = (TextView) convertView
					.findViewById(R.id.jilu_choujiangshijian);
			viewHodle.tv_huiyuanming = (TextView) convertView
					.findViewById(R.id.jilu_huiyuanming);
			// Storing the holder as the tag lets the else branch reuse the looked-up views,
			// instead of searching the row again on every bind.
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}

		viewHodle.tv_huiyuanming.setText(userCodeList.get(position).getNick());
		viewHodle.tv_choujiangshijian.setText(userCodeList.get(position)
				.getInserttime());

		return convertView;
	}

	static class ViewHodle {
		TextView tv_choujiangshijian;
		TextView tv_huiyuanming;
		TextView tv_choujianghao;

	}

}

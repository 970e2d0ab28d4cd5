/*
 * Shows a list of Score entries as rows of three text fields: the action, the score string and the
 * date. setData replaces the backing list with the caller's own list and getCount reports its
 * size. getView builds or reuses a row whose ViewHolder caches the three TextViews.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.model.Score;

import java.util.LinkedList;

public class MyJiFenAdapter extends BaseAdapter{
	
	private LinkedList<Score> scoreList=new LinkedList<Score>();

	private LayoutInflater layoutInflater;

	
	public MyJiFenAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(LinkedList<Score> scoreList) {
		this.scoreList=scoreList;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一个item及其界面
		ViewHolder holder;
		if (convertView == null) {
			// 模型
			holder = new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.my_jifen_item, null);
			holder.JiFenNameTv=(TextView)convertView.findViewById(R.id.tv_my_jifen_action);
			holder.JiFenTv=(TextView)convertView.findViewById(R.id.tv_my_jifen_count);
			holder.JiFenTimeTv=(TextView)convertView.findViewById(R.id.tv_my_jifen_time);
			// The holder rides on the row as its tag, so a recycled convertView skips the three
			// findViewById calls.
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All three fields are set on every call, which overwrites whatever a recycled row showed
		// for an earlier position.
		holder.JiFenNameTv.setText(scoreList.get(position).getCaozuo());
		holder.JiFenTv.setText(scoreList.get(position).getScorestr());
		holder.JiFenTimeTv.setText(scoreList.get(position).getDate());
		return convertView;
	}
	
	class ViewHolder {

		public TextView JiFenNameTv;
		public TextView JiFenTv;
		public TextView JiFenTimeTv;
	}
	
}

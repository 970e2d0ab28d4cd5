/*
 * Shows a grid of category names and marks one of them as chosen. Each name sits in a fixed-size
 * inner item inside a RelativeLayout wrapper. chooseId holds the chosen position; getView gives
 * that cell's text a green_title background and every other cell a red one. Callers set the names
 * with setData and the choice with setChooseId.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;

import java.util.ArrayList;

public class XiaLaGridAdapter extends BaseAdapter{

	private ArrayList<String> goodsTypeNameList=new ArrayList<String>();
	
	private LayoutInflater layoutInflater;
	
	private int width;
	private int height;
	
	private Context context;
	
	public XiaLaGridAdapter(Context context,int width,int height) {
		this.context=context;
		this.width=width;
		this.height=height;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Defaults to 0, so the first name is highlighted until setChooseId is called; a value outside
	 * the list's range highlights no cell.
	 */
	private int chooseId;
	
	public int getChooseId() {
		return chooseId;
	}

	public void setChooseId(int chooseId) {
		this.chooseId = chooseId;
	}

	public void setData(ArrayList<String> mGoodsTypeNameListself) {
		this.goodsTypeNameList=mGoodsTypeNameListself;
	}

	@Override
	public int getCount() {
		return goodsTypeNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一个item及其界面
		ViewHolder holder;
		if (convertView == null) {
			// 模型
			holder = new ViewHolder();
			RelativeLayout rl=new RelativeLayout(context);
			rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
			convertView=layoutInflater.inflate(R.layout.xiala_grid_item, null);
			// Every inner item gets the constructor's width and height, so all cells come out the
			// same size whatever their text length.
			RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(width, height);
			convertView.setLayoutParams(rp);
			holder.fenLeiTv=(TextView)convertView.findViewById(R.id.tv_fenlei);
			rl.addView(convertView);
			convertView=rl;
			// The holder is tagged on the wrapper because the wrapper is the view later passed
			// back as convertView.
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.fenLeiTv.setText(goodsTypeNameList.get(position));
		
		// Both branches set a background, so a reused cell never keeps an earlier highlight; with
		// chooseId 2, only position 2 turns green_title.
		if(getChooseId()==position){
			holder.fenLeiTv.setBackgroundResource(R.color.green_title);
		}else{
			holder.fenLeiTv.setBackgroundResource(R.color.red);
		}
	
		return convertView;
	}
	
	class ViewHolder {

		public TextView fenLeiTv;
	}
}

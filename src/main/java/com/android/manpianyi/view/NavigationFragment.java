/*
 * A fragment that shows categories as a single grid row inside a horizontal scroll view, each cell
 * a fifth of the screen wide. setNavs stores the list, gives the grid one column per category and
 * inflates one TextView per position into list; the adapter returns those same views, so styling a
 * label through getList lasts. A tap reports the category and its position to the listener.
 * setNavs may run before onCreateView, where it only stores the list, because onCreateView applies
 * it again.
 */
package com.android.manpianyi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.model.second.ShangpinLeibie;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类导航条：横向滚动的一行分类标签，点击时通知监听者
 */
public class NavigationFragment extends Fragment {

	/**
	 * 选中某个分类
	 */
	public interface onSelectorNavigationListener {
		void selector(ShangpinLeibie shangpin, int position);
	}

	private ArrayList<ShangpinLeibie> navs = new ArrayList<ShangpinLeibie>();
	/** 每个位置的标签，按位置保存 */
	private List<TextView> list = new ArrayList<TextView>();
	private onSelectorNavigationListener listener;
	private MyHorizontalScrollView horizontalScrollView;
	private GridView gridView;
	private int itemWidth;
	private NavigationAdapter navigationAdapter = new NavigationAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation, container, false);
		horizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
		gridView = (GridView) view.findViewById(R.id.gridview);
		// 一屏显示五个分类
		itemWidth = getResources().getDisplayMetrics().widthPixels / 5;
		gridView.setAdapter(navigationAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Indexes navs as last set, so positions follow the list most recently passed
					// to setNavs.
					listener.selector(navs.get(position), position);
				}
			}
		});
		setNavs(navs);
		return view;
	}

	/**
	 * 设置分类；之后调用 getNavigationAdapter().notifyDataSetChanged() 刷新
	 */
	public void setNavs(ArrayList<ShangpinLeibie> navs) {
		this.navs = navs;
		if (gridView != null) {
			// At least one column even when empty, while the width is itemWidth times the count,
			// so 0 for an empty list.
			gridView.setNumColumns(Math.max(navs.size(), 1));
			gridView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * navs.size(),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// 标签随分类建好，页面在网格布局之前切换时也能取到
			while (list.size() < navs.size()) {
				// Labels are only ever added, so a shorter list leaves the extra views unused and
				// a longer one reuses the existing ones.
				TextView tv = (TextView) LayoutInflater.from(gridView.getContext()).inflate(R.layout.navigation_item,
						gridView, false);
				// Only the first label ever created gets the selected red style.
				if (list.size() == 0) {
					tv.setBackgroundResource(R.drawable.bg_view);
					tv.setTextColor(Color.rgb(244, 52, 26));
				} else {
					tv.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.BLACK);
				}
				list.add(tv);
			}
		}
	}

	public void setOnSelectorNavigationListener(onSelectorNavigationListener listener) {
		this.listener = listener;
	}

	public List<TextView> getList() {
		return list;
	}

	public BaseAdapter getNavigationAdapter() {
		return navigationAdapter;
	}

	public MyHorizontalScrollView getHorizontalScrollView() {
		return horizontalScrollView;
	}

	/**
	 * 每个位置固定用同一个标签（setNavs 建好），第一个标签开始时为选中样式
	 */
	private class NavigationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return navs.size();
		}

		@Override
		public Object getItem(int position) {
			return navs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and the stored label returned, which needs setNavs to have
			// run with a live gridView so list has an entry for this position.
			TextView tv = list.get(position);
			tv.setText(navs.get(position).getName());
			return tv;
		}
	}
}

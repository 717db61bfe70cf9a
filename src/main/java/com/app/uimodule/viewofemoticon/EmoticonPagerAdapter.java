/*
 * Supplies the emoticon ViewPager's pages. For each page index it inflates a grid layout and binds
 * it to a new EmoticonGridAdapter over that page's list, with every grid sharing the one listener
 * given to the constructor. It removes the page view again when the pager destroys it.
 */
package com.app.uimodule.viewofemoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情adapter
 */
public class EmoticonPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ArrayList<HashMap<String, Object>>> pages;
	private EmoticonGridAdapter.OnEmoticonClickListener listener;

	/**
	 * 构造器
	 * @param context 上下文对象
	 * @param pages 表情页
	 * @param listener 触发层
	 */
	public EmoticonPagerAdapter(Context context, ArrayList<ArrayList<HashMap<String, Object>>> pages, EmoticonGridAdapter.OnEmoticonClickListener listener) {
		this.context = context;
		this.pages = pages;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		if (pages != null) {
			return pages.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so this identity comparison is
		// enough.
		return view == object;
	}

	/**
	 * 生成GridView对象
	 * @param container 表情容器
	 * @param position 表情图索引位置
	 * @return View
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View gridViewLayout = LayoutInflater.from(context).inflate(R.layout.emoticon_gridview_layout, null);
		GridView gv = (GridView)gridViewLayout.findViewById(R.id.emoticon_gridview);
		EmoticonGridAdapter ga = new EmoticonGridAdapter(context, pages.get(position));
		ga.setEmoticonListener(listener);
		// A transparent selector hides the grid's default press and selection highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(ga);
		// The page has to be added to the container here, because the pager does not add the
		// returned view itself.
		container.addView(gridViewLayout);
		return gridViewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, and a page that comes back later is
		// inflated again with a new grid adapter.
		container.removeView((View) object);
	}
}

/*
 * Chat-input emoticon panel. While it is being built, it splits the emoticon resource ids into
 * pages of 14 and gives them to a ViewPager of grids. It also adds one indicator dot per page and
 * keeps the dot of the current page highlighted. Grid taps reach this class through
 * EmoticonGridAdapter.OnEmoticonClickListener and are forwarded to the EmoticonListener set by the
 * caller. Nothing is built in the editor's layout preview.
 */
package com.app.uimodule.viewofemoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情管理，针对聊天输入框
 */
public class EmoticonModuleLayout extends RelativeLayout implements ViewPager.OnPageChangeListener, EmoticonGridAdapter.OnEmoticonClickListener {
	private static final String TAG = "EmoticonModuleLayout";

	private Context context;
	private LinearLayout pointContainer;					// 底部点容器
	private ViewPager viewPager;							// 所有表情视图
	private ArrayList<ImageView> pointViews;				// 底部点指示视图
	/**
	 * Each inner list is one page of at most 14 maps, and each map holds "emo_id" (drawable id)
	 * and "emo_name" (text code).
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> pages;
	private int[] emoticonIds;
	private String[] emoticonNames;
	private EmoticonListener listener;						// 触发事件接口

	/**
	 * 构造器
	 * @param context 上下文对象
	 */
	public EmoticonModuleLayout(Context context) {
		super(context);
		initView(context);
		// Assigned after initView, which works only from its own parameter and never reads this
		// field.
		this.context = context;
	}

	/**
	 * 构造器
	 * @param context 上下文对象
	 * @param attrs 属性
	 */
	public EmoticonModuleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	private void initView(Context context) {
		/** 判断当前视图是否在编辑模式中 */
		if (isInEditMode()) {
			// In the layout editor the method returns before inflating, so the pager, the dots and
			// the page lists stay null.
			return;
		}
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.emoticon_chat_input_layout, this);
		viewPager = (ViewPager)findViewById(R.id.chat_input_emoticon_vp);
		pointContainer = (LinearLayout)findViewById(R.id.chat_input_emoticon_point);
		pointViews = new ArrayList<ImageView>();
		pages = new ArrayList<ArrayList<HashMap<String, Object>>>();
		initEmoticons(context);
		initViewPager(context);
	}

	/**
	 * 初始化数据
	 * @param context 上下文对象
	 */
	private void initEmoticons(Context context) {
		emoticonIds = EmoticonParser.EMOTICON_IDS;									// 获取表情图资源
		// The name array is indexed with the same i as the id array, so it must have at least as
		// many entries, or the lookup in the loop below goes out of range.
		emoticonNames = context.getResources().getStringArray(R.array.emoticon_name);		// 获取表情图的字符串

		/**  循环遍历，添加表情图到各页面的 GridView 中 */
		for (int i = 0; i < emoticonIds.length; i++) {
			// A new page starts at every multiple of 14, so 40 ids give pages of 14, 14 and 12,
			// and for example i = 30 lands in page 30 / 14 = 2.
			if (i % 14 == 0) {
				ArrayList<HashMap<String, Object>> emoticonList = new ArrayList<HashMap<String,Object>>();
				pages.add(emoticonList);
			}
			HashMap<String, Object> emoticon = new HashMap<String, Object>();
			emoticon.put("emo_id", emoticonIds[i]);									// 资源 ID
			emoticon.put("emo_name", emoticonNames[i]);								// 字符串
			pages.get(i / 14).add(emoticon);
		}
	}

	/**
	 * viewpager控制器
	 * @param context 上下文对象
	 */
	private void initViewPager(Context context) {
		// This layout is passed as the grid listener, so every grid tap passes through
		// onEmoticonClick and onDelete below.
		viewPager.setAdapter(new EmoticonPagerAdapter(context, pages, this));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		// One dot is added per page in page order, so a dot's index equals its page's index in
		// setPointEffect.
		for (int i = 0; i < pages.size(); i++) {
			View pointLayout = LayoutInflater.from(context).inflate(R.layout.emoticon_point_layout, null);
			ImageView pointImage = (ImageView)pointLayout.findViewById(R.id.point_layout_image);
			pointContainer.addView(pointLayout);
			pointViews.add(pointImage);
		}
		// Highlights the first dot. This needs at least one page, because pointViews.get(0) fails
		// when the list is empty.
		setPointEffect(0);
	}

	/**
	 * 设置当前页面被选中时,相应的点也获得焦点
	 * @param position 点索引
	 */
	private void setPointEffect(int position) {
		/** 首先恢复到非focus状态*/
		for (int i = 0; i < pointViews.size(); i++) {
			// Every dot is reset first and then the selected one is set, so exactly one dot shows
			// as focused.
			pointViews.get(i).setBackgroundResource(R.drawable.point_nor);
		}
		pointViews.get(position).setBackgroundResource(R.drawable.point_foc);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 事件触发 当前页面被选中时,相应的点也获得焦点
	 * @param position 点索引
	 */
	@Override
	public void onPageSelected(int position) {
		setPointEffect(position);
	}

	@Override
	public void onEmoticonClick(HashMap<String, Object> emoticon) {
		// Taps made before a listener is set are dropped.
		if (listener != null) {
			listener.onEmoticonClick(emoticon);
		}
	}

	@Override
	public void onDelete() {
		if (listener != null) {
			listener.onDelete();
		}
	}

	public interface EmoticonListener {
		void onEmoticonClick(HashMap<String, Object> emoticon);
		void onDelete();
	}

	public void setEmoticonListener(EmoticonListener listener) {
		this.listener = listener;
	}
}

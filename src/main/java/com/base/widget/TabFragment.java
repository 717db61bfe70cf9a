/*
 * Fragment that draws a bottom bar of tabs from a TabItem list and shows the matching child
 * fragment in the content area above. setTabs stores the list, builds the bar (onCreateView also
 * rebuilds it) and selects the focused tab. setCurrentTab swaps child fragments in one
 * transaction, updates each tab view's selected state and informs the focus listener. A second tap
 * on the selected tab within DOUBLE_CLICK_TIME reports a double click instead.
 */
package com.base.widget;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.base.tab.TabItem;
import com.base.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 首页标签页（布局里以 &lt;fragment&gt; 声明）：上方内容区 + 底部标签栏。每个标签对应一个 MyFragment
 * （子 Fragment）；isSaveState() 为 true 的页面切走时隐藏，否则 detach（回来时重建视图）。
 */
public class TabFragment extends Fragment {

	/** 选中标签变化（参数为标签 id） */
	public interface OnFocusChangeListener {
		void OnFocusChange(int focusTabId, int lastFocusTabId);
	}

	/** 连续两次点击当前标签 */
	public interface OnDoubleClickListener {
		void onDoubleClick(int tabId);
	}

	private static final long DOUBLE_CLICK_TIME = 500;

	private LinearLayout mBar;
	/**
	 * Built in the same order as mTabs, so an index from indexOf addresses both lists once the bar
	 * exists.
	 */
	private ArrayList<TabItem> mTabs = new ArrayList<TabItem>();
	private final ArrayList<View> mTabViews = new ArrayList<View>();
	private OnFocusChangeListener mFocusListener;
	private OnDoubleClickListener mDoubleClickListener;
	/**
	 * A tab id, not an index; -1 until the first tab is selected.
	 */
	private int mCurrentTab = -1;
	private long mLastClickTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_tab_fragment, container, false);
		mBar = (LinearLayout) view.findViewById(R.id.base_tab_bar);
		buildTabs();
		return view;
	}

	public void setTabs(FragmentActivity activity, ArrayList<TabItem> tabs, OnFocusChangeListener listener) {
		mTabs = tabs != null ? tabs : new ArrayList<TabItem>();
		mFocusListener = listener;
		buildTabs();
		// Focus goes to the first tab marked focused, else the first tab; setCurrentTab ignores it
		// while the fragment is not added.
		int focus = mTabs.isEmpty() ? -1 : mTabs.get(0).getId();
		for (TabItem tab : mTabs) {
			if (tab.isFocused()) {
				focus = tab.getId();
				break;
			}
		}
		if (focus != -1) {
			setCurrentTab(focus);
		}
	}

	private void buildTabs() {
		// Before onCreateView there is no bar, so only the list is kept and onCreateView builds
		// the views later.
		if (mBar == null) {
			return;
		}
		mBar.removeAllViews();
		mTabViews.clear();
		LayoutInflater inflater = LayoutInflater.from(mBar.getContext());
		for (final TabItem tab : mTabs) {
			View view = inflater.inflate(R.layout.base_tab_item, mBar, false);
			((ImageView) view.findViewById(R.id.base_tab_icon)).setImageResource(tab.getIconRes());
			TextView text = (TextView) view.findViewById(R.id.base_tab_text);
			text.setText(tab.getText());
			if (tab.getTextColorRes() != 0) {
				text.setTextColor(mBar.getContext().getResources().getColorStateList(tab.getTextColorRes()));
			}
			view.setSelected(tab.getId() == mCurrentTab);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(tab.getId());
				}
			});
			mBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			mTabViews.add(view);
		}
	}

	private void onTabClick(int id) {
		long now = SystemClock.elapsedRealtime();
		if (id == mCurrentTab) {
			// mLastClickTime updates on every tap of any tab. Example: tapping the current tab at
			// 1000 ms and again at 1300 ms is 300 ms apart, below 500, so it counts as a double
			// click.
			if (now - mLastClickTime < DOUBLE_CLICK_TIME && mDoubleClickListener != null) {
				mDoubleClickListener.onDoubleClick(id);
			}
		} else {
			setCurrentTab(id);
		}
		mLastClickTime = now;
	}

	/** 切换到 id 对应的标签；id 不存在或已是当前标签时不变 */
	public void setCurrentTab(int id) {
		int index = indexOf(id);
		if (index < 0 || id == mCurrentTab || !isAdded()) {
			return;
		}
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		int last = mCurrentTab;
		int lastIndex = indexOf(last);
		if (lastIndex >= 0) {
			MyFragment old = mTabs.get(lastIndex).getFragment();
			// Tabs that keep state are only hidden and keep their view; others are detached, which
			// destroys their view until they are attached again.
			if (old.isSaveState()) {
				ft.hide(old);
			} else {
				ft.detach(old);
			}
		}
		MyFragment target = mTabs.get(index).getFragment();
		// A detached fragment is re-attached, one never added is added with tag "tab_" plus its
		// id, and a hidden one is shown.
		if (target.isDetached()) {
			ft.attach(target);
		} else if (!target.isAdded()) {
			ft.add(R.id.base_tab_content, target, "tab_" + id);
		} else {
			ft.show(target);
		}
		ft.commitAllowingStateLoss();
		mCurrentTab = id;
		for (int i = 0; i < mTabViews.size(); i++) {
			mTabViews.get(i).setSelected(i == index);
		}
		if (mFocusListener != null) {
			// last is -1 on the first selection.
			mFocusListener.OnFocusChange(id, last);
		}
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	/** 底部标签栏高度（像素），视图未创建时为 0 */
	public int getHeight() {
		return mBar != null ? mBar.getHeight() : 0;
	}

	public void setOnTabDoubleClickListener(OnDoubleClickListener listener) {
		mDoubleClickListener = listener;
	}

	/** 标签角标：count 为 0 隐藏，超过 max 显示 "max+" */
	public void setTabBadge(int id, int count, int max) {
		int index = indexOf(id);
		// The check against mTabViews covers calls made before the bar is built. Example: count
		// 120 with max 99 shows "99+"; a count of 0 or below hides the badge.
		if (index < 0 || index >= mTabViews.size()) {
			return;
		}
		TextView badge = (TextView) mTabViews.get(index).findViewById(R.id.base_tab_badge);
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setText(count > max ? max + "+" : String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		}
	}

	private int indexOf(int id) {
		for (int i = 0; i < mTabs.size(); i++) {
			if (mTabs.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}
}

/*
 * A base page fragment that folds resume, pause, ViewPager user-visible hints and hide/show into
 * one visibility state. Each of those four hooks calls updateVisible, which recomputes the state
 * and calls onVisible only when the state flips; the state starts as not visible.
 */
package com.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

/**
 * 页面 Fragment 基类：可见性变化（resume/pause、ViewPager 切换、hide/show）统一回调 {@link #onVisible(boolean)}。
 */
public abstract class MyFragment extends Fragment {

	private boolean mVisible = false;

	public MyFragment() {
		super();
	}

	/** 对用户可见（true）或不可见（false）时调用，只在状态变化时调用 */
	protected abstract void onVisible(boolean isVisible);

	/** true：切换标签时保留本页（隐藏/显示）；false：离开时销毁视图，回来时重建 */
	public boolean isSaveState() {
		return false;
	}

	/** 是否记录本页的访问轨迹 */
	protected boolean isTrace() {
		return true;
	}

	/** 处理返回键：把本页从所在的 FragmentManager 移除 */
	public void onBackPressed() {
		FragmentManager manager = getFragmentManager();
		if (manager != null && isAdded()) {
			// Allowing state loss means removing the page after the activity has saved its state
			// does not throw.
			manager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateVisible();
	}

	@Override
	public void onPause() {
		super.onPause();
		updateVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		updateVisible();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		updateVisible();
	}

	private void updateVisible() {
		// The page counts as visible only when all four hold: it is resumed, hinted visible, not
		// hidden, and has a view. A hint set before the view exists therefore reports nothing.
		boolean visible = isResumed() && getUserVisibleHint() && !isHidden() && getView() != null;
		if (visible != mVisible) {
			mVisible = visible;
			if (isTrace()) {
				Log.d("MyFragment", (visible ? "page start: " : "page end: ") + getClass().getSimpleName());
			}
			onVisible(visible);
		}
	}
}

/*
 * ListView that turns a drag at the top into a growing header for pull-to-refresh and a drag at
 * the bottom into a pull-up distance for load-more. onTouchEvent tracks vertical movement between
 * events. On release it either starts a refresh, which pins the header at mTrigger and calls
 * onRefresh, or collapses the header; load-more works the same way. mRefreshing and mLoading block
 * repeats until the caller calls stopRefresh or stopLoadMore.
 */
package com.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;

/**
 * 带“下拉刷新 / 上拉加载更多”的 ListView（XListView 用法）。
 * 列表在顶部时下拉超过触发高度松手 → onRefresh；在底部上拉超过触发高度松手或点底部 → onLoadMore。
 * 数据回来后调用 {@link #stopRefresh()} / {@link #stopLoadMore()}。
 */
public class PullRefreshListView extends ListView {

	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this, so a 90-pixel drag grows the header by 50 pixels.
	 */
	private static final float PULL_RATIO = 1.8f;

	private RefreshListener mListener;
	private View mHeaderContainer;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mTrigger;
	private float mLastY = -1;
	/**
	 * Upward drag distance collected while the footer is on screen; unlike the header it changes
	 * no layout, only the footer hint.
	 */
	private float mPullUp;
	private boolean mRefreshEnable = true;
	private boolean mLoadEnable = false;
	private boolean mRefreshing;
	private boolean mLoading;
	private String mPullHint;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTrigger = getResources().getDimensionPixelSize(R.dimen.base_refresh_trigger);
		mPullHint = context.getString(R.string.base_pull_to_refresh);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.base_pull_refresh_header, null);
		mHeaderContainer = header.findViewById(R.id.base_refresh_header_container);
		mHeaderHint = (TextView) header.findViewById(R.id.base_refresh_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.base_refresh_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.base_refresh_header_progress);
		mHeaderHint.setText(mPullHint);
		// false makes the header, and the footer below, non-selectable rows; the header starts at
		// zero height and the footer content starts hidden.
		addHeaderView(header, null, false);
		setHeaderHeight(0);

		View footer = inflater.inflate(R.layout.base_pull_refresh_footer, null);
		mFooterContent = footer.findViewById(R.id.base_refresh_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.base_refresh_footer_hint);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.base_refresh_footer_progress);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(RefreshListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable && !mRefreshing) {
			setHeaderHeight(0);
		}
	}

	/** 开启/关闭加载更多（同时显示/隐藏底部） */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (!enable) {
			// Disabling drops any pending load so the footer returns to its idle text.
			mLoading = false;
			resetFooter();
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 只显示/隐藏底部“查看更多” */
	public void setPullLoadFooterView(boolean show) {
		// Changes only visibility; taps on the footer still start nothing unless load-more was
		// enabled with setPullLoadEnable(true).
		mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.base_last_update) + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	/** 下拉时的提示文字 */
	public void setPullRefreshHintText(String text) {
		mPullHint = text;
		if (!mRefreshing) {
			mHeaderHint.setText(text);
		}
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(mPullHint);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			resetFooter();
		}
	}

	private void resetFooter() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.base_load_more);
	}

	private void startRefresh() {
		mRefreshing = true;
		// The header is held at exactly mTrigger while refreshing, whatever height the drag
		// reached.
		setHeaderHeight(mTrigger);
		mHeaderHint.setText(R.string.base_refreshing);
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards both entry points, a footer tap and a pull-up release, against a disabled footer
		// or a load already running.
		if (!mLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.base_loading_more);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// The cast requires the header container's parent to be a LinearLayout; negative heights
		// are clamped to 0, which collapses the header.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header grows only while the first row is visible and either it is already
				// open or the finger moves down, so dragging up shrinks an open header before the
				// list scrolls; setSelection(0) keeps the list at the top meanwhile.
				if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || dy > 0)) {
					setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RATIO));
					mHeaderHint.setText(getHeaderHeight() > mTrigger
							? getContext().getString(R.string.base_release_to_refresh) : mPullHint);
					setSelection(0);
				} else if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
					mPullUp -= dy;
					mFooterHint.setText(mPullUp > mTrigger ? R.string.base_release_to_load : R.string.base_load_more);
				}
				break;
			// Every action other than down and move ends the gesture here, including up, cancel
			// and extra-pointer events. Example: with mTrigger at 100, a header at 120 on release
			// starts a refresh, while one at 80 collapses.
			default:
				mLastY = -1;
				if (!mRefreshing && getHeaderHeight() > 0) {
					if (mRefreshEnable && getHeaderHeight() > mTrigger) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				if (mPullUp > mTrigger) {
					startLoadMore();
				} else if (!mLoading) {
					resetFooter();
				}
				mPullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}
}

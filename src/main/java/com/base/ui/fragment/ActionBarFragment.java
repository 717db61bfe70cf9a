/*
 * A title bar fragment whose setters can be called at any time. Each setter wraps its change in a
 * Runnable and passes it to apply, which runs it at once when the view exists and otherwise queues
 * it. onCreateView inflates the bar, looks up its views, then replays the queue in call order, so
 * a later setter for the same view wins. Most setters are aliases that forward to setTitle,
 * setTitleRes, setLeftButton, setRightButton or setRightText.
 */
package com.base.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏 Fragment（布局里以 &lt;fragment&gt; 声明）：左按钮、标题、右侧文字/图标按钮。
 * 视图创建前调用的设置会在视图创建后生效。
 */
public class ActionBarFragment extends Fragment {

	/** 标题栏按钮点击 */
	public interface ActionBarClickListener {
		void onClick(View v);
	}

	private View mRoot;
	private ImageView mLeft;
	private TextView mTitle;
	private View mRight;
	private TextView mRightText;
	private ImageView mRightIcon;
	/**
	 * Holds the setters called while no view exists; it is emptied after each replay in
	 * onCreateView.
	 */
	private final List<Runnable> mPending = new ArrayList<Runnable>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.base_action_bar, container, false);
		mLeft = (ImageView) mRoot.findViewById(R.id.base_action_bar_left);
		mTitle = (TextView) mRoot.findViewById(R.id.base_action_bar_title);
		mRight = mRoot.findViewById(R.id.base_action_bar_right);
		mRightText = (TextView) mRoot.findViewById(R.id.base_action_bar_right_text);
		mRightIcon = (ImageView) mRoot.findViewById(R.id.base_action_bar_right_icon);
		// The queue is replayed only after every view field is assigned, because the queued
		// setters dereference those fields.
		for (Runnable r : mPending) {
			r.run();
		}
		mPending.clear();
		return mRoot;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With mRoot null, setters called after the view is destroyed go to the queue and wait for
		// the next onCreateView instead of touching the old views.
		mRoot = null;
	}

	private void apply(Runnable r) {
		// mRoot is the only readiness test: a non-null value means onCreateView has already
		// assigned every view field.
		if (mRoot != null) {
			r.run();
		} else {
			mPending.add(r);
		}
	}

	private static void bind(View view, final ActionBarClickListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still installs a click handler, so the button stays clickable
				// but does nothing, and any earlier listener on that view is replaced.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	// ---------------- 标题 ----------------

	public void setTitle(final String title) {
		apply(() -> mTitle.setText(title));
	}

	public void setTitle(int resId) {
		setTitleRes(resId);
	}

	public void setTitleName(String title) {
		setTitle(title);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setTitleRes(final int resId) {
		apply(() -> mTitle.setText(resId));
	}

	public void setTitleTextRes(int resId) {
		setTitleRes(resId);
	}

	/** 标题文字样式（TextAppearance 样式资源） */
	public void setTitleStyle(final int styleRes) {
		// Uses the two-argument setTextAppearance with the title's own context.
		apply(() -> mTitle.setTextAppearance(mTitle.getContext(), styleRes));
	}

	/** 标题字号，像素 */
	public void setTitleSize(final int px) {
		// The size is taken as raw pixels, not scaled sp, so callers must convert it themselves.
		apply(() -> mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px));
	}

	public void setTitleVisibility(final int visibility) {
		apply(() -> mTitle.setVisibility(visibility));
	}

	// ---------------- 左按钮 ----------------

	public void setLeftButton(final int iconRes, final ActionBarClickListener listener) {
		apply(() -> {
			mLeft.setImageResource(iconRes);
			// Setting a left button also makes it visible; nothing in this class hides it again.
			mLeft.setVisibility(View.VISIBLE);
			bind(mLeft, listener);
		});
	}

	public void setLeftBtn(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setLeftIcon(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setLeftAction(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setBackIcon(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setActionButton(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	// ---------------- 右侧 ----------------

	/** 右侧图标按钮 */
	public void setRightButton(final int iconRes, final ActionBarClickListener listener) {
		apply(() -> {
			// Only the icon is made visible; the text button and the right-hand container keep
			// their current visibility.
			mRightIcon.setImageResource(iconRes);
			mRightIcon.setVisibility(View.VISIBLE);
			bind(mRightIcon, listener);
		});
	}

	/** 右侧文字按钮 */
	public void setRightButton(String text, ActionBarClickListener listener) {
		setRightText(text, listener);
	}

	public void setRightText(final String text, final ActionBarClickListener listener) {
		apply(() -> {
			mRightText.setText(text);
			mRightText.setVisibility(View.VISIBLE);
			bind(mRightText, listener);
		});
	}

	/** 只改右侧文字 */
	public void setRightTitle(final String text) {
		// Unlike setRightText, this leaves the visibility and the click listener unchanged.
		apply(() -> mRightText.setText(text));
	}

	public void setRightEnabled(final boolean enabled) {
		apply(() -> {
			// Enables or disables both right-hand buttons together.
			mRightText.setEnabled(enabled);
			mRightIcon.setEnabled(enabled);
		});
	}

	public void setRightBackground(final int resId) {
		apply(() -> mRightText.setBackgroundResource(resId));
	}

	public void setRightPadding(final int left, final int top, final int right, final int bottom) {
		apply(() -> mRightText.setPadding(left, top, right, bottom));
	}

	public void setRightTextColor(final ColorStateList colors) {
		apply(() -> mRightText.setTextColor(colors));
	}

	/** 右侧文字字号，像素 */
	public void setRightTextSize(final int px) {
		apply(() -> mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px));
	}

	/** 整个右侧区域 */
	public void setRightVisibility(final int visibility) {
		// Hides or shows the container of both right-hand buttons, whereas
		// setRightButtonVisibility affects only the icon.
		apply(() -> mRight.setVisibility(visibility));
	}

	/** 右侧图标按钮 */
	public void setRightButtonVisibility(final int visibility) {
		apply(() -> mRightIcon.setVisibility(visibility));
	}

	/** 右侧菜单（图标）按钮 */
	public void setMenuButtonVisibility(int visibility) {
		setRightButtonVisibility(visibility);
	}

	// ---------------- 整体 ----------------

	public void setBackgroundRes(final int resId) {
		// Applied to the root of the bar, so it sits behind every child view.
		apply(() -> mRoot.setBackgroundResource(resId));
	}

	public void setPadding(final int left, final int top, final int right, final int bottom) {
		apply(() -> mRoot.setPadding(left, top, right, bottom));
	}
}

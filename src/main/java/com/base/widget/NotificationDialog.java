/*
 * Dialog fragment showing an optional title and message from a DialogConfig, plus a row of buttons
 * or a column of items built from a text list. newInstance stores the config and one of the two
 * setters stores the texts, orientation and listener. onCreateView builds the views from these, so
 * the setters must run before the dialog is shown. Clicks report the text's position in the list,
 * and the dialog stays open unless the listener dismisses it.
 */
package com.base.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.base.data.DialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知对话框：标题、内容，以及一排按钮（{@link #setButtonClickListener}）或一列选项（{@link #setItems}）。
 * 点击按钮/选项回调 {@link OnItemClickListener#OnClick}，取消（返回键/点外部）回调 onCancel。
 */
public class NotificationDialog extends DialogFragment {

	public interface OnItemClickListener {
		void OnClick(NotificationDialog dialog, DialogConfig dialogConfig, View v, int position);

		void onCancel(NotificationDialog dialog);
	}

	/**
	 * Kept in plain fields rather than in the fragment's argument bundle.
	 */
	private DialogConfig mConfig;
	private List<String> mTexts = new ArrayList<String>();
	private boolean mVertical;
	private OnItemClickListener mListener;

	public static NotificationDialog newInstance(DialogConfig config) {
		NotificationDialog dialog = new NotificationDialog();
		dialog.mConfig = config;
		return dialog;
	}

	/** 横排按钮 */
	public void setButtonClickListener(List<String> buttons, OnItemClickListener listener) {
		setTexts(buttons, false, listener);
	}

	/** 竖排选项 */
	public void setItems(List items, OnItemClickListener listener) {
		setTexts(items, true, listener);
	}

	private void setTexts(List texts, boolean vertical, OnItemClickListener listener) {
		// Each call replaces the list; every element becomes text through String.valueOf, so a
		// null element shows as "null" and a null list gives no buttons.
		mTexts = new ArrayList<String>();
		if (texts != null) {
			for (Object o : texts) {
				mTexts.add(String.valueOf(o));
			}
		}
		mVertical = vertical;
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A re-created dialog has lost its texts and listener, so it closes without being shown.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(R.layout.base_notification_dialog, container, false);
		TextView title = (TextView) view.findViewById(R.id.base_notification_title);
		TextView message = (TextView) view.findViewById(R.id.base_notification_message);
		// A missing config, or an empty title or message, hides that view.
		String titleText = mConfig != null ? mConfig.getTitle() : null;
		String messageText = mConfig != null ? mConfig.getMessage() : null;
		title.setText(titleText);
		title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
		message.setText(messageText);
		message.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);

		LinearLayout buttons = (LinearLayout) view.findViewById(R.id.base_notification_buttons);
		buttons.setOrientation(mVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		for (int i = 0; i < mTexts.size(); i++) {
			TextView button = (TextView) inflater.inflate(R.layout.base_notification_button, buttons, false);
			button.setText(mTexts.get(i));
			// Horizontal buttons share the width equally through zero width and weight 1; vertical
			// items take the full width.
			LinearLayout.LayoutParams lp = mVertical
					? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					: new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			final int position = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set the dialog is left open; without one, any click just
					// closes it.
					if (mListener != null) {
						mListener.OnClick(NotificationDialog.this, mConfig, v, position);
					} else {
						dismissAllowingStateLoss();
					}
				}
			});
			buttons.addView(button, lp);
		}
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the dialog is cancelled; dismissals from a click never reach the
		// listener's onCancel.
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onCancel(this);
		}
	}
}

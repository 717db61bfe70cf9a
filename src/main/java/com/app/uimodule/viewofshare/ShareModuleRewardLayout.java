/*
 * Lists reward descriptions vertically, one inflated row per string, with each text parsed as
 * HTML. bindData restyles and rebuilds the layout only when it is given a non-empty list.
 */
package com.app.uimodule.viewofshare;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.AppUtils;
import com.base.util.text.StringUtils;

import java.util.List;

public class ShareModuleRewardLayout extends LinearLayout {

	/**
	 * 奖品列表for list.
	 */
	public static class RewardItemHolder {
		private View itemView;
		TextView descText;

		public View getView() {
			return itemView;
		}

		/**
		 * Inflates without a parent; bindData attaches the row afterwards.
		 */
		public RewardItemHolder(Context context) {
			itemView = inflate(context,
					R.layout.share_module_reward_layout, null);
			descText = (TextView) itemView
					.findViewById(R.id.tv_share_reward_desc);
		}

		/**
		 * Blank strings are skipped, so that row keeps the text defined in its layout.
		 */
		public void bindText(String str) {
			if (!StringUtils.isBlank(str)) {
				descText.setText(Html.fromHtml(str + ""));
			}
		}
	}

	public ShareModuleRewardLayout(Context c) {
		super(c);
	}

	public ShareModuleRewardLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public void bindData(List<String> list) {
		// A null or empty list leaves the current children, padding, background and visibility as
		// they were.
		if (list == null || list.size() == 0) {
			return;
		}
		// The top padding is AppUtils.dpToPx(35), set before the background, and it pushes the
		// reward rows down inside the drawable.
		setPadding(0, AppUtils.dpToPx(35.0F), 0, 0);
		setBackgroundResource(R.drawable.share_module_num_one);
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		for (String str : list) {
			RewardItemHolder holder = new RewardItemHolder(getContext());
			addView(holder.getView());
			holder.bindText(str);
		}
	}

}

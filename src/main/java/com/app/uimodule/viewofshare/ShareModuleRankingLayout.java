/*
 * Renders an invitation leaderboard. bindList clears the layout, adds a title row, then adds one
 * row per ranking entry built by RankingItemHolder. Each holder inflates its own row, and bind
 * shows a medal image for the first three positions and a number for the rest. It also loads the
 * avatar, sets the name and description, and gives the last row a distinct background. A null or
 * empty list hides the whole layout.
 */
package com.app.uimodule.viewofshare;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.InvitationRanking;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.List;

public class ShareModuleRankingLayout extends LinearLayout {
	/**
	 * Inflated without a parent, so the title gets this LinearLayout's default layout params when
	 * added.
	 */
	private void addTitle(Context context) {
		View layout = inflate(context,
				R.layout.share_module_ranking_title_layout, null);
		addView(layout);
	}

	/**
	 * A static class, yet it can call inflate and use VISIBLE and GONE because these are static
	 * members inherited through LinearLayout from View.
	 */
	public static class RankingItemHolder {
		private View itemView;
		private RelativeLayout itemLayout;
		private ImageView rankIcon;
		private TextView rankText;
		private ImageView headImage;
		private TextView nameText;
		private TextView descText;

		private void bindViews(View itemView) {
			itemLayout = (RelativeLayout) itemView
					.findViewById(R.id.rv_share_module_ranking_item);
			rankIcon = (ImageView) itemView
					.findViewById(R.id.iv_share_modeule_ranking_item_icon);
			rankText = (TextView) itemView
					.findViewById(R.id.tv_share_modeule_ranking_item_text);
			headImage = (ImageView) itemView
					.findViewById(R.id.iv_share_modeule_ranking_item_head);
			nameText = (TextView) itemView
					.findViewById(R.id.tv_share_modeule_ranking_item_name);
			descText = (TextView) itemView
					.findViewById(R.id.tv_share_modeule_ranking_item_desc);
		}

		public View getItemView() {
			return itemView;
		}

		public RankingItemHolder(Context context) {
			itemView = inflate(context,
					R.layout.share_module_ranking_item, null);

			bindViews(itemView);
		}

		/**
		 * position is zero-based and size is the total row count. A null entry leaves the row
		 * exactly as inflated.
		 */
		public void bind(BCBaseActivity activity,
				InvitationRanking invitationRanking, int position, int size) {
			if (invitationRanking == null) {
				return;
			}
			if (position == 0) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_one);
				rankIcon.setVisibility(VISIBLE);
				rankText.setVisibility(GONE);
			} else if (position == 1) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_two);
				rankIcon.setVisibility(VISIBLE);
				rankText.setVisibility(GONE);
			} else if (position == 2) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_three);
				rankIcon.setVisibility(VISIBLE);
				rankText.setVisibility(GONE);
			} else {
				// Evaluated left to right, so position 3 gives 3 + 1 = 4 and then the text "4".
				rankText.setText(position + 1 + "");
				rankText.setVisibility(VISIBLE);
				rankIcon.setVisibility(GONE);
			}
			String iconUrl = invitationRanking.getIconUrl();
			// A blank URL skips loading, so the avatar keeps whatever the item layout defines.
			if (!StringUtils.isBlank(iconUrl)) {
				ImageLoader.getInstance().load(activity, headImage, iconUrl);
			}
			nameText.setText(invitationRanking.getNickName());

			// A null description becomes an empty String, so Html.fromHtml always receives a non-null
			// argument.
			String awardDesc = invitationRanking.getAwardDesc();
			descText.setText(Html.fromHtml(awardDesc == null ? "" : awardDesc));
			// Only the final row matches. With size 5, position 4 gets share_module_ranking_bg and
			// positions 0 to 3 get share_module_num_three.
			if ((position + 1) == size) {
				itemLayout
						.setBackgroundResource(R.drawable.share_module_ranking_bg);
			} else {
				itemLayout
						.setBackgroundResource(R.drawable.share_module_num_three);
			}
		}
	}

	public ShareModuleRankingLayout(Context c) {
		super(c);
	}

	public ShareModuleRankingLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	/**
	 * Every call rebuilds from scratch, with no row reuse. The title is inflated with the
	 * activity, while rows use this view's own context.
	 */
	public void bindList(final BCBaseActivity activity,
			List<InvitationRanking> invitationRankingList) {

		if (invitationRankingList == null || invitationRankingList.size() == 0) {
			setVisibility(GONE);
			return;
		}

		setVisibility(VISIBLE);

		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		addTitle(activity);
		for (int i = 0; i < invitationRankingList.size(); i++) {
			InvitationRanking invitationRanking = invitationRankingList.get(i);
			ShareModuleRankingLayout.RankingItemHolder holder = new ShareModuleRankingLayout.RankingItemHolder(
					getContext());
			View itemView = holder.getItemView();
			addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			// Each row is added before binding, so it is already in the hierarchy when the avatar
			// load starts.
			holder.bind(activity, invitationRanking, i,
					invitationRankingList.size());
		}
	}

}

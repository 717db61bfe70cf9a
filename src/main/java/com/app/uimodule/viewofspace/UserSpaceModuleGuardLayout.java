/*
 * Shows a ranked list of guards. Each row has a rank badge, an avatar, a nickname and a single
 * line of gift icons with counts. bindGuards hides the whole section for a null or empty list.
 * Otherwise it rebuilds the header plus one GuardItemView per entry and passes the list index as
 * the rank. Each row owns a GiftAdapter for its grid, and the grid's width and column count are
 * set from the number of gifts so all gifts sit on one line.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.model.GuardList;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.widget.ReleaseThemeImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护信息相关视图容器 View
 * 
 */
public class UserSpaceModuleGuardLayout extends LinearLayout {

	/*
	 * Constructors
	 */
	public UserSpaceModuleGuardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSpaceModuleGuardLayout(Context context) {
		super(context);
	}

	/*
	 * Private Methods
	 */
	private void addTitleView(Context context) {
		// Inflated with no parent, then added first so it sits above the rows.
		View view = View.inflate(context, R.layout.user_space_module_title_layout, null);
		TextView titleNameView = (TextView) view.findViewById(R.id.tv_module_title_name);
		TextView titleEnView = (TextView) view.findViewById(R.id.tv_module_title_name_en);
		titleNameView.setText(context.getString(R.string.str_watch_list));
		titleEnView.setText("Guard");
		addView(view);
	}

	/*
	 * Public Methods
	 */
	public void bindGuards(BCBaseActivity activity, List<GuardList> guardList) {
		// A null or empty list only hides the section. Earlier children are not removed.
		if (guardList == null || guardList.size() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			setOrientation(LinearLayout.VERTICAL);
			// Clears the previous header and rows so repeated calls rebuild instead of appending.
			removeAllViews();

			addTitleView(activity);

			for (int i = 0; i < guardList.size(); i++) {

				final GuardList item = guardList.get(i);

				GuardItemView itemView = new GuardItemView(getContext());

				// 添加 View
				final View view = itemView.getView();
				addView(view);
				// The handler is empty, so rows take taps without acting on them.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 暂不处理点击
					}
				});

				// 数据绑定
				itemView.bind(activity, item, i);
			}
		}
	}

	/*
	 * Static or Inner Classes
	 */

	public static class GuardItemView {
		/*
		 * Member Variables
		 */
		private View view;
		private ImageView rankIcon;
		private TextView rankText;
		private ImageView headIcon;
		private TextView nameText;

		private ReleaseThemeImageGridView giftGrid;
		/**
		 * Created on the first bind and reused on later binds of the same row.
		 */
		private GiftAdapter giftAdapter;

		/*
		 * Private Methods
		 */
		private void findViews(View view) {
			rankIcon = (ImageView) view.findViewById(R.id.iv_modeule_guard_item_ranking_icon);
			rankText = (TextView) view.findViewById(R.id.tv_modeule_guard_item_ranking_text);
			headIcon = (ImageView) view.findViewById(R.id.iv_modeule_guard_item_head);
			nameText = (TextView) view.findViewById(R.id.tv_modeule_guard_item_name);
			giftGrid = (ReleaseThemeImageGridView) view.findViewById(R.id.fg_modeule_guard_item_gridview);
		}

		/*
		 * Getter & Setter
		 */
		public View getView() {
			return this.view;
		}

		/*
		 * Constructors
		 */
		public GuardItemView(Context context) {
			view = View.inflate(context, R.layout.user_space_module_guard_item, null);

			findViews(view);
		}

		/*
		 * Public Methods
		 */

		/**
		 * 绑定数据
		 */
		public void bind(BCBaseActivity activity, GuardList item, int position) {
			if (item == null)
				return;
			// Positions 0 to 2 show medal images and hide the number. From 3 on, the number shown
			// is position + 1, so index 3 shows "4".
			if (position == 0) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_one);
				rankIcon.setVisibility(View.VISIBLE);
				rankText.setVisibility(View.GONE);
			} else if (position == 1) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_two);
				rankIcon.setVisibility(View.VISIBLE);
				rankText.setVisibility(View.GONE);
			} else if (position == 2) {
				rankIcon.setBackgroundResource(R.drawable.share_ranking_three);
				rankIcon.setVisibility(View.VISIBLE);
				rankText.setVisibility(View.GONE);
			} else {
				rankText.setText((position + 1) + "");
				rankText.setVisibility(View.VISIBLE);
				rankIcon.setVisibility(View.GONE);
			}

			// Assumes the entry carries a user, since its nickname is read directly.
			UserBase user = item.getUser();
			activity.setHeadImageView(user, headIcon);

			nameText.setText(user.getNickName());

			if (giftAdapter == null) {
				giftAdapter = new GiftAdapter(activity);
			}
			// The adapter is set again on each bind, so the grid always points at this row's
			// adapter.
			giftGrid.setAdapter(giftAdapter);

			List<Gift> gifts = item.getGifts();
			if (gifts != null && gifts.size() != 0) {
				// Clears before adding so a rebind replaces the gifts instead of appending to
				// them.
				giftAdapter.clearGifts();
				giftAdapter.addGifts(gifts);
				giftAdapter.notifyDataSetChanged();

				ViewGroup.LayoutParams params = giftGrid.getLayoutParams();
				// Width is 40dp per gift converted to pixels, so 3 gifts give 120dp. The column
				// count equals the gift count, which keeps the grid to one row.
				params.width = AppUtils.dpToPx(activity, 40f) * gifts.size();
				giftGrid.setLayoutParams(params);
				giftGrid.setNumColumns(gifts.size());
				giftGrid.setVisibility(View.VISIBLE);
			} else {
				// With no gifts the grid is hidden. The adapter keeps whatever it held before.
				giftGrid.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Supplies one cell per gift to a row's grid from its own ArrayList. addGifts copies the given
	 * elements into that list.
	 */
	public static class GiftAdapter extends BaseAdapter {

		private BCBaseActivity activity;
		private List<Gift> gifts;

		/*
		 * Constructor
		 */
		public GiftAdapter(BCBaseActivity activity) {
			this.activity = activity;
			gifts = new ArrayList<Gift>();
		}

		/*
		 * Public Methods
		 */
		public void addGifts(List<Gift> gift) {
			// Appends to the current list, so callers clear first to replace the contents.
			gifts.addAll(gift);
		}

		public void clearGifts() {
			gifts.clear();
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view = null;
			GiftViewHolder holder = null;
			// Inflates and caches child lookups in a holder only for a new cell. Recycled cells
			// reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new GiftViewHolder();
				view = View.inflate(activity, R.layout.user_space_module_guard_gift_item, null);

				// 查找子view
				holder.giftIcon = (ImageView) view.findViewById(R.id.iv_user_space_gift);
				holder.countText = (TextView) view.findViewById(R.id.tv_user_space_gift_count);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GiftViewHolder) convertView.getTag();
			}

			Gift gift = gifts.get(position);
			if (gift != null) {
				ImageLoader.getInstance().displayImage(holder.giftIcon, gift.getImageUrl());
				// The count is shown after an "X " prefix, so a gift with number 5 reads "X 5".
				holder.countText.setText("X " + gift.getNum());
				holder.gift = gift;
			}

			return view;
		}

		/*
		 * Static or Inner Classes
		 */

		public class GiftViewHolder {
			ImageView giftIcon;
			TextView countText;
			/**
			 * The gift last bound to this cell, kept in the holder next to its views.
			 */
			public Gift gift;
		}
	}
}

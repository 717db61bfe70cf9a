/*
 * Shows gifts in a three-column grid. bindGifts rebuilds the layout around a freshly inflated
 * RecyclerView, attaches a new GiftAdapter with a grid manager and a spacing decoration, then
 * copies the gifts into the adapter and refreshes it. The adapter inflates each cell and fills its
 * image and name by position.
 */
package com.app.uimodule.viewoftrends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.widget.viewflow.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态礼物。
 */
public class TrendsModuleGiftLayout extends LinearLayout {

	public TrendsModuleGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendsModuleGiftLayout(Context context) {
		super(context);
	}
	
	private RecyclerView recyclerView;

	/**
	 * A null context or null list returns without changes, while an empty list still shows an
	 * empty grid. The context must be a BCBaseActivity, or the cast throws ClassCastException.
	 * Because a new RecyclerView replaces the old one on each call, the item decoration is added
	 * once per view and never stacks.
	 */
	public void bindGifts(Context context, List<Gift> gifts) {
		if (context == null || gifts == null) {
			return;
		}
		activity = (BCBaseActivity) context;
		this.setVisibility(VISIBLE);
		this.setOrientation(LinearLayout.HORIZONTAL);
		removeAllViews();
		addRecyclerView(context);
		GiftAdapter giftAdapter = new GiftAdapter(activity);
		recyclerView.setAdapter(giftAdapter);
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The 3 here matches the column count given to the grid manager, so spacing is laid out
		// for the same columns; 40 is the spacing argument.
		GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 40);
		recyclerView.addItemDecoration(itemDecoration);
		// Gifts are added after the adapter is attached, and notifyDataSetChanged makes the grid
		// pick up the new item count.
		giftAdapter.addGifts(gifts);
		giftAdapter.notifyDataSetChanged();
	}
	
	private BCBaseActivity activity;

	private void addRecyclerView(Context context) {
		View recyclerViewLayout = View.inflate(context, R.layout.trends_module_gift_layout, null);
		recyclerView = (RecyclerView) recyclerViewLayout.findViewById(R.id.recycler_trends_module_gift);
		addView(recyclerViewLayout);
	}
	
	@SuppressLint("NewApi")
	public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

		private List<Gift> gifts;
		private BCBaseActivity activity;

		public GiftAdapter(BCBaseActivity activity) {
			this.activity = activity;
			gifts = new ArrayList<Gift>();
		}
		
		/**
		 * addAll copies the references into the adapter's own list, so later changes to the
		 * caller's list do not appear until the next bindGifts.
		 */
		public void addGifts(List<Gift> providers) {
			gifts.addAll(providers);
		}
		
		/**
		 * Inflates with a null parent and stores the image and name views on the holder, so
		 * binding needs no further lookups.
		 */
		public GiftViewHolder createGiftViewHolder(ViewGroup parent, int viewType) {
			View giftItemView = View.inflate(activity, R.layout.trends_module_gift_item, null);
			GiftViewHolder giftViewHolder = new GiftViewHolder(giftItemView);
			giftViewHolder.imageView = (ImageView) giftItemView.findViewById(R.id.iv_trends_module_gift_item_image);
			giftViewHolder.nameView = (TextView) giftItemView.findViewById(R.id.tv_trends_module_gift_item_name);
			return giftViewHolder;
		}
		
		/**
		 * A null entry returns early and leaves the holder's views as they are. Otherwise the
		 * holder also keeps a reference to the gift it now shows.
		 */
		public void bindGiftViewHolder(GiftViewHolder giftViewHolder, int position) {
			final Gift gift = gifts.get(position);
			if (gift == null) {
				return;
			}
			ImageLoader.getInstance().display(giftViewHolder.imageView, gift.getImageUrl());
			giftViewHolder.nameView.setText(gift.getGiftName());
			giftViewHolder.gift = gift;
		}

		public class GiftViewHolder extends RecyclerView.ViewHolder {

			ImageView imageView;
			TextView nameView;
			Gift gift;

			public GiftViewHolder(@NonNull View itemView) {
				super(itemView);
			}
		}
		
		@Override
		public int getItemCount() {
			return gifts.size();
		}

		@Override
		public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createGiftViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(GiftViewHolder holder, int position) {
			bindGiftViewHolder(holder, position);
		}
		
	}
	
}

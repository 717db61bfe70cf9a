/*
 * Shows a horizontal strip of trend thumbnails under a tappable title row. setTrends may first
 * prepend a placeholder entry, then showTrends rebuilds the title, a newly inflated RecyclerView
 * and a new TrendsAdapter that copies the list. The adapter sizes each cell from the screen width
 * and binds an image according to the entry type. Every tap, the title's included, goes to the
 * single OnUserTrendsItemListener.
 */
package com.app.uimodule.viewofspace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;



import com.app.BCApplication;
import com.app.model.TrendsData;
import com.app.model.TrendsMedia;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表
 *
 */
public class UserSpaceModuleTrendsLayout extends LinearLayout {

	private RecyclerView recyclerView;
	/**
	 * Receives taps. A null argument means the title row was tapped; otherwise it is the tapped
	 * entry.
	 */
	private OnUserTrendsItemListener itemListener;
	private int layoutType;
	
	public UserSpaceModuleTrendsLayout(Context context) {
		super(context);
	}
	
	public UserSpaceModuleTrendsLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	private void addTitleView(Context context) {
		View view = View.inflate(context, R.layout.user_space_module_title_layout,null);
		TextView title = (TextView)view.findViewById(R.id.tv_module_title_name);
		TextView enTitle = (TextView)view.findViewById(R.id.tv_module_title_name_en);
		ImageView arrow = (ImageView)view.findViewById(R.id.iv_module_title_arrow);
		title.setText("动态");
		enTitle.setText("Friends");
		arrow.setVisibility(View.VISIBLE);
		// Tapping the title reports null so the listener can tell it apart from an item tap.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemListener != null) {
					itemListener.onClickItem(null);
				}
			}
		});
		addView(view);
	}
	
	private void addRecyclerView(Context context) {
		View view = View.inflate(context, R.layout.user_space_module_trends_layout,null);
		recyclerView = (RecyclerView)view.findViewById(R.id.recycler_modeule_trends_view);
		addView(view);
	}
	
	/**
	 * With type 1, a placeholder of trends type -1 is inserted at index 0 of the caller's own
	 * list, so the caller sees it too. The adapter later draws it with a fixed image. A null list
	 * skips the insert and shows nothing.
	 */
	public void setTrends(BCBaseActivity activity,List<TrendsData> trends,int type) {
		layoutType = type;
		if(type == 1) {
			if(trends != null) {
				TrendsData trendsData = new TrendsData();
				trendsData.setTrendsType(-1);
				trends.add(0, trendsData);
			}
		}
		showTrends(activity,trends);
	}
	
	private void showTrends(BCBaseActivity activity,List<TrendsData> trends) {
		// Only a non-empty list rebuilds the section. Otherwise the existing views and visibility
		// are left as they are.
		if(trends != null && trends.size() != 0) {
			setVisibility(View.VISIBLE);
			setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			addTitleView(activity);
			addRecyclerView(activity);
	        // A new layout manager and adapter are made on each call because the RecyclerView
	        // itself was just inflated anew.
	        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
	        mLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
	        recyclerView.setLayoutManager(mLayoutManager);
	        TrendsAdapter trendsAdapter = new TrendsAdapter(activity);
	        recyclerView.setAdapter(trendsAdapter);
	        // The notify comes after the copy so the fresh adapter lays out the added entries.
	        trendsAdapter.addTrends(trends);
	        trendsAdapter.notifyDataSetChanged();
		}
	}
	
	public void setOnUserTrendsItemListener(OnUserTrendsItemListener listener) {
		this.itemListener = listener;
	}
	
	@SuppressLint("NewApi")
	public class TrendsAdapter extends RecyclerView.Adapter{
		
        private List<TrendsData> items;
        
        private BCBaseActivity activity;

        public TrendsAdapter(BCBaseActivity activity) {
        	this.activity = activity;
            items = new ArrayList<TrendsData>();
        }
        
        /**
         * Copies the entries into the adapter's own list, so later changes to the passed list are
         * not seen. A null argument makes ArrayList.addAll throw.
         */
        public void addTrends(List<TrendsData> trends) {
        	items.addAll(trends);
        }

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((TrendsViewHolder) holder,position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent,viewType);
		}

		public TrendsViewHolder createItemHolder(ViewGroup parent, int viewType) {
			  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trends_image_item_layout, parent, false);
			  TrendsViewHolder itemHolder = new TrendsViewHolder(view);
			  itemHolder.itemLayout = (RelativeLayout)view.findViewById(R.id.iv_online_play_image_item);
              itemHolder.imageView = (ImageView)view.findViewById(R.id.iv_online_play_image_item_view);
              itemHolder.playIcon = (ImageView)view.findViewById(R.id.iv_online_play_image_item_play);
              // The cell is sized once, at creation, and recycled holders keep that size.
              adjustItemSize(itemHolder.itemLayout);
			return itemHolder;
		}
		
		private void adjustItemSize(RelativeLayout layout) {
			AppPrefs prefs = AppPrefs.getInstance();
		    float totalPadding = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_52);
		    float halfPadding = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_10);
 		    // Cell side = round((screen width − dp_52) / 3) − round(dp_10) pixels. For example, a
 		    // width of 1080 with 150 and 30 px gives round(930 / 3) − 30 = 280. The params are
 		    // edited in place, so they come from the inflate call that passed the parent.
 		    int imageSize = Math.round((prefs.getScreenWidth() - totalPadding) / 3.0F) - Math.round(halfPadding);
		    ViewGroup.LayoutParams imageParams = layout.getLayoutParams();
		    imageParams.width = imageSize;
		    imageParams.height = imageSize;
		}

 		public void bindItem(final TrendsViewHolder holder, int position) {
 			final TrendsData trendsData = items.get(position);
 			if(trendsData != null) {
 				int type = trendsData.getTrendsType();
                // Types 0 and 1 show the first media's image, with the play icon only for type 1.
                // Type -1 is the placeholder and shows a fixed image. Other types leave the
                // holder's views as they were.
                if(type == 0 || type == 1) {
                	if(type == 1) {
                		holder.playIcon.setVisibility(View.VISIBLE);
                	} else {
                		holder.playIcon.setVisibility(View.GONE);
                	}
                	List<TrendsMedia> medias = trendsData.getTrendsMediaViews();
                	if(medias != null && medias.size() != 0) {
                		String url = medias.get(0).getImageUrl();
                		// With no media or an empty URL, nothing is loaded into the image view.
                		if(!StringUtils.isEmpty(url)) {
                			ImageLoader.getInstance().loadUrl(BCApplication.getInstance(), holder.imageView, url,20);
                		}
                	}
                } else if(type == -1) {
                	holder.playIcon.setVisibility(View.GONE);
                	ImageLoader.getInstance().load(BCApplication.getInstance(), holder.imageView, R.mipmap.create_flock_bg,20);
                }
                // The click listener is set on each bind so a recycled holder reports the entry it
                // currently shows.
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                	@Override
					public void onClick(View v) {
                		if(itemListener != null) {
                			itemListener.onClickItem(trendsData);
                		}
                	}
                });
                holder.data = trendsData;
 			}
		}

		/**
		 * Holds the cell views found in createItemHolder; data keeps the entry bound last.
		 */
		public class TrendsViewHolder extends RecyclerView.ViewHolder {
	        RelativeLayout itemLayout;
	        ImageView imageView;
	        ImageView playIcon;
	        TrendsData data;

	        public TrendsViewHolder(@NonNull View itemView) {
	            super(itemView);
	        }
		}
    }
	
	public interface OnUserTrendsItemListener {
		void onClickItem(TrendsData trendsData);
	}
}

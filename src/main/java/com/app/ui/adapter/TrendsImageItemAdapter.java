/*
 * Shows a list of TrendsMedia images in a RecyclerView, blurred when lockType is 1, with a play
 * icon over entries whose type is 1. Whether the list holds a single image is decided once, from
 * its size at construction. onCreateViewHolder uses that to enlarge each item toward two grid
 * columns when there is only one image.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.BCApplication;
import com.app.R;
import com.app.model.TrendsMedia;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;

import java.util.List;

public class TrendsImageItemAdapter extends BaseRecyclerAdapter {

	private List<TrendsMedia> mlist;
	/**
	 * Stays true when the list is null or empty, since the constructor changes it only for a
	 * non-empty list.
	 */
	private boolean isSingle = true;//是否只有一张图片
	private boolean isDetailsPage = false;//是否为详情页面
    private int lockType; //解锁类型

	public TrendsImageItemAdapter(List<TrendsMedia> list, boolean isDetailsPage, int lockType) {
		this.mlist = list;
		this.isDetailsPage = isDetailsPage;
		if (list != null && list.size() != 0) {
			if (list.size() == 1) {
				isSingle = true;
			} else {
				isSingle = false;
			}
		}
		this.lockType = lockType;
	}

	@Override
	public int getItemCount() {
		return mlist.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Returns before any view is touched when there is nothing to show.
		if ( mlist == null || mlist.size()<=0) {
			return;
		}
		TrendsImageItemViewHolder imgHolder = null;
		if (holder instanceof TrendsImageItemViewHolder) {
			imgHolder = (TrendsImageItemViewHolder) holder;
		}
		// The image stays invisible if the entry is null; otherwise it is shown right after the
		// load call.
		imgHolder.imageView.setVisibility(View.INVISIBLE);
		TrendsMedia trendsMedia = mlist.get(position);
		if (trendsMedia != null) {
			String url = trendsMedia.getImageUrl();
			//默认加载
            if (lockType == 1) {
                ImageLoader.getInstance().displayBlur(BCApplication.getContext(), imgHolder.imageView,url, 20);
            } else {
                ImageLoader.getInstance().display(BCApplication.getContext(),imgHolder.imageView,url, 20);
            }
			imgHolder.imageView.setVisibility(View.VISIBLE);
			if (trendsMedia.getType() == 1){
				imgHolder.playImage.setVisibility(View.VISIBLE);
			}else {
				imgHolder.playImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = View.inflate(BCApplication.getContext(), R.layout.trends_image_item_layout, null);
		TrendsImageItemViewHolder viewhorder = new TrendsImageItemViewHolder(inflate);
		setItemViewSize(viewhorder.itemLayout, isSingle);
		return viewhorder;
	}

	/**
	 * 如果只有一张图片，显示一张图片
	 * @param layout
	 */
	private void setItemViewSize(RelativeLayout layout, boolean isSingle) {
		if (isSingle) {
			AppPrefs appPrefs = AppPrefs.getInstance();
			float leftAndRightDistance = 0;
			if (isDetailsPage) {
				leftAndRightDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_75);
			} else {
				leftAndRightDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_52);
			}

			float centerLeftAndRightDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_35);
			float bottomDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_20);
			int itemWidth = Math.round((appPrefs.getScreenWidth() - leftAndRightDistance) / 3);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.width = itemWidth * 2 - Math.round(centerLeftAndRightDistance);
			layoutParams.height = itemWidth * 2 + Math.round(bottomDistance);
		}
	}
}

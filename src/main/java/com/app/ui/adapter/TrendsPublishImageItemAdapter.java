/*
 * Shows the image paths chosen for publishing, each with a delete button and no play icon.
 * Deletion is reported back through OnClickDeleteImgListener with the bound position; the adapter
 * never changes the list itself. isSingle is forced to false, so the resizing in setItemViewSize
 * is skipped and every item keeps its XML size.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.BCApplication;
import com.app.R;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;

import java.util.List;

/**
 * 发布图片列表
 */
public class TrendsPublishImageItemAdapter extends BaseRecyclerAdapter {

    public interface OnClickDeleteImgListener {
        void onClickDeleteImg(int position);
    }

	private List<String> mlist;
	private boolean isSingle = true;//是否只有一张图片
    private OnClickDeleteImgListener mOnClickDeleteImgListener;

	public TrendsPublishImageItemAdapter(List<String> list, OnClickDeleteImgListener listener) {
		this.mlist = list;
		// Forced to false whatever the list size, so the resizing branch in setItemViewSize never
		// runs for this adapter.
		isSingle = false;
		this.mOnClickDeleteImgListener = listener;
	}

	@Override
	public int getItemCount() {
		return mlist.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		TrendsImageItemViewHolder imgHolder = null;
		if (holder instanceof TrendsImageItemViewHolder) {
            imgHolder = (TrendsImageItemViewHolder) holder;
		}
        // The play icon is always hidden and the delete icon always shown, because publish entries
        // are plain paths with no media type.
        imgHolder.playImage.setVisibility(View.GONE);
        imgHolder.deleteImage.setVisibility(View.VISIBLE);
		String url = mlist.get(position);
		// An empty path skips the load, so a recycled holder keeps its previous image and
		// visibility.
		if (!TextUtils.isEmpty(url)) {
			//默认加载
			ImageLoader.getInstance().display(BCApplication.getContext(),imgHolder.imageView,url, 20);
			imgHolder.imageView.setVisibility(View.VISIBLE);
		}
        //删除处理
        imgHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickDeleteImgListener.onClickDeleteImg(position);
            }
        });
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
			float leftAndRightDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_52);
			float centerLeftAndRightDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_35);
			float bottomDistance = BCApplication.getContext().getResources().getDimension(R.dimen.dp_20);
			int itemWidth = Math.round((appPrefs.getScreenWidth() - leftAndRightDistance) / 3);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.width = itemWidth * 2 - Math.round(centerLeftAndRightDistance);
			layoutParams.height = itemWidth * 2 + Math.round(bottomDistance);
		}
	}
}

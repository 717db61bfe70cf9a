/*
 * Shows a list of image paths as tiles for a report screen. The string "add" marks a placeholder
 * tile that has no delete button. Any other path shows a rounded image with a delete button. A tap
 * on delete passes the path and the bound position to the OnClickDeleteImgListener. The list is
 * the caller's own and is stored by reference, so the caller edits it and then notifies this
 * adapter.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.BCApplication;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.base.util.text.StringUtils;

import java.util.List;

public class ReportPhotoAdapter extends BaseRecyclerAdapter {

    /**
     * Receives the path of the tile that was tapped and the position it had when it was bound.
     */
    public interface OnClickDeleteImgListener{
        void onClickDeleteImg(String iamgeUrl, int position);
    }

    private OnClickDeleteImgListener mOnClickDeleteImgListener;

    private List<String> mlist;
    private boolean isSingle = true;

    public ReportPhotoAdapter(List<String> list, OnClickDeleteImgListener listener) {
        mlist = list;
        // With this false, onCreateViewHolder leaves each item at its inflated size.
        isSingle = false;
        mOnClickDeleteImgListener = listener;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        TrendsImageItemViewHolder holder = null;
        if (viewHolder instanceof TrendsImageItemViewHolder) {
            holder = (TrendsImageItemViewHolder) viewHolder;
        }

        //设置播放的按钮是不可见的
        holder.playImage.setVisibility(View.GONE);
        final String imgPath = mlist.get(position);

        // The "add" entry is told apart by comparing strings, so it can sit anywhere in the list.
        if ("add".equals(imgPath)) {//添加

            holder.deleteImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayRoundResource(BCApplication.getInstance(), holder.imageView, R.mipmap.create_flock_bg, 20);

            holder.imageView.setVisibility(View.VISIBLE);

        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
            // For an empty path the delete button is still shown, but no image is loaded and the
            // image view is hidden.
            if (!StringUtils.isEmpty(imgPath)) {
                // The image is loaded from the application context, not from the hosting screen.
                ImageLoader.getInstance().displayRoundImage(BCApplication.getInstance(), holder.imageView, imgPath, 20);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }

        // The position is captured at bind time. After items are added or removed, the adapter
        // must rebind for the reported position to match the list.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickDeleteImgListener.onClickDeleteImg(imgPath, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The application context is used for inflation, with no parent, so the root's XML layout
        // params are not applied.
        View inflate = View.inflate(BCApplication.getInstance(), R.layout.trends_image_item_layout, null);
        TrendsImageItemViewHolder holder = new TrendsImageItemViewHolder(inflate);
        setItemViewSize(holder.itemLayout, isSingle);
        return holder;
    }

    /**
     * 重新设置Item的尺寸
     */
    private void setItemViewSize(RelativeLayout itemLayout, boolean isSingle) {
        if (isSingle) {
            AppPrefs appPrefs = AppPrefs.getInstance();
            float DIVIDER = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_52);
            float DELETE_SIZE = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_35);
            float BOTTOM_WIDTH = BCApplication.getInstance().getResources().getDimension(R.dimen.dp_20);

            int width = Math.round((appPrefs.getScreenWidth() - DIVIDER) / 3.0f);
            ViewGroup.LayoutParams lp = itemLayout.getLayoutParams();

            // The layout params are changed in place, without calling setLayoutParams.
            lp.width = width * 2 - Math.round(DELETE_SIZE);
            lp.height = width * 2 + Math.round(BOTTOM_WIDTH);
        }

    }

}

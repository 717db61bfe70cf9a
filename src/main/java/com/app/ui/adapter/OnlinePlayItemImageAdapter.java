/*
 * Fills the media grid of one trend: each cell shows a rounded thumbnail of the media image URL,
 * plus a play marker for type 1 items. Whether the list holds a single item is fixed in the
 * constructor. With exactly one item, onCreateViewHolder enlarges the cell from the screen width;
 * otherwise the layout's own size stays.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.BCApplication;
import com.app.model.OnlinePlayMedia;
import com.app.util.ImageLoader;
import com.app.util.device.ScreenInfo;

import java.util.List;

public class OnlinePlayItemImageAdapter extends BaseRecyclerAdapter {

    private List<OnlinePlayMedia> mlist;
    /**
     * True for exactly one item; also left true for a null or empty list.
     */
    private boolean isSingle = true;
    private boolean isDetailsPage = false;//是否是详情界面；true：详情页面；false:不是

    public OnlinePlayItemImageAdapter(List<OnlinePlayMedia> mlist, boolean isDetailsPage) {
        this.mlist = mlist;
        this.isDetailsPage = isDetailsPage;
        if (mlist != null && mlist.size() != 0) {
            if (mlist.size() == 1) {
                isSingle = true;
            } else {
                isSingle = false;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The image starts hidden and is shown only after the load call, so a null media entry
        // leaves the recycled cell blank instead of showing its previous image.
        if (mlist != null && mlist.size() > 0) {
            OnlinePlayItemViewHolder mTag = null;
            if (holder instanceof OnlinePlayItemViewHolder) {
                mTag = (OnlinePlayItemViewHolder) holder;
            }
            mTag.imageView.setVisibility(View.INVISIBLE);
            OnlinePlayMedia onlinePlayMedia = mlist.get(position);
            if (onlinePlayMedia != null) {
                String url = onlinePlayMedia.getImageUrl();
                ImageLoader.getInstance().displayRoundedImage(BCApplication.getInstance(),
                        mTag.imageView, url, 10);
                mTag.imageView.setVisibility(View.VISIBLE);
                // Media type 1 shows the play marker; any other type hides it.
                if (onlinePlayMedia.getType() == 1) {
                    mTag.playImage.setVisibility(View.VISIBLE);
                } else {
                    mTag.playImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = View.inflate(BCApplication.getInstance(), R.layout.online_play_image_item_layout, null);
        OnlinePlayItemViewHolder holder = new OnlinePlayItemViewHolder(mview);
        // Sizing is done once per holder because isSingle cannot change for this adapter.
        setItemViewSize(holder.itemLayout, isSingle);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * 设置条目长宽
     */
    private void setItemViewSize(RelativeLayout imageView, boolean isSingle) {
        if (isSingle) {
            ScreenInfo screenInfo = ScreenInfo.getInstance();
            float picMargin = isDetailsPage ? BCApplication.getInstance().getResources().getDimension
                    (R.dimen.dp_75)
                    : BCApplication.getInstance().getResources().getDimension
                    (R.dimen.dp_46);
            float picRespWidth = BCApplication.getInstance().getResources().getDimension
                    (R.dimen.dp_80);
            float picRespHeight = BCApplication.getInstance().getResources().getDimension
                    (R.dimen.dp_40);
            // One third of the screen width minus the margin, doubled, then reduced by the two
            // offsets. With a 1080 px screen, a 138 margin, a 240 width offset and a 120 height
            // offset, the column is 314, the width 388 and the height 508.
            int trendsPicWidth = Math.round((screenInfo.getScreenWidth() - picMargin) / 3.0F);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = trendsPicWidth * 2 - Math.round(picRespWidth);
            params.height = trendsPicWidth * 2 - Math.round(picRespHeight);
        }
    }
}

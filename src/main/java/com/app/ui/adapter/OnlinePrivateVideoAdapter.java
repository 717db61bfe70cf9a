/*
 * Binds a grid of private video cards, each a square whose side comes from the screen width. A
 * card shows the video cover, an overlay layer, and the praise count and state. Clicks on the card
 * and on the praise icon go to the fragment's onClick with the OnlinePrivate in the view tag. A
 * praise change passed to setOnlinePrivateUpdate is merged into the entry with the same user id on
 * its next bind. The adapter owns its list; setData appends and clearData empties without
 * refreshing, so the caller must notify.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.OnlinePrivate;
import com.app.model.UserBase;
import com.app.model.UserVideo;
import com.app.ui.fragment.OnlinePrivateVideoFragment;
import com.app.util.ImageLoader;
import com.app.util.device.ScreenInfo;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlinePrivateVideoAdapter extends BaseAdapter {
    private ArrayList<OnlinePrivate> onlinePrivateList;
    private OnlinePrivateVideoFragment fragment;
    /**
     * Side of each square card: half of the screen width less 30 px, so 1080 gives 525. It is
     * computed once in the constructor.
     */
    private float newItemWidth;
    private OnlinePrivate onlinePrivateUpdate; //记录修改的值
    /**
     * 是否显示layer
     */
    private int layerFlagTemp;

    public OnlinePrivateVideoAdapter(OnlinePrivateVideoFragment context) {
        this.fragment = context;
        onlinePrivateList = new ArrayList<OnlinePrivate>();
        ScreenInfo screenMetrics = ScreenInfo.getInstance();
        newItemWidth = (screenMetrics.getScreenWidth() - 30) / 2;
    }

    public void setData(List<OnlinePrivate> list) {
        onlinePrivateList.addAll(list);
    }

    public void clearData() {
        onlinePrivateList.clear();
    }

    @Override
    public int getCount() {
        return onlinePrivateList.size();
    }

    @Override
    public Object getItem(int position) {
        return onlinePrivateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(fragment.getActivity(), R.layout.online_private_video_item, null);
            holder.rv_online_private_item = (RelativeLayout) convertView.findViewById(//item总布局
                    R.id.rv_online_private_item);
            holder.iv_viewImage = (ImageView) convertView.findViewById(//视频封面
                    R.id.iv_online_private_item_image);
            holder.iv_praise_icon = (ImageView) convertView.findViewById(//点赞
                    R.id.iv_online_private_item_praise);
            holder.tv_praise_count = (TextView) convertView.findViewById(//点赞计数
                    R.id.tv_online_private_item_praise_count);
            holder.iv_play_icon = (ImageView) convertView.findViewById(//播放图标
                    R.id.iv_online_private_item_play);
            holder.iv_layer_view = (ImageView) convertView.findViewById(//覆盖层
                    R.id.iv_online_private_item_layer);
            holder.rv_online_private_item.getLayoutParams().width = Math.round(newItemWidth);
            holder.rv_online_private_item.getLayoutParams().height = Math.round(newItemWidth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The size is applied again on reuse as well.
            holder.rv_online_private_item.getLayoutParams().width = Math.round(newItemWidth);
            holder.rv_online_private_item.getLayoutParams().height = Math.round(newItemWidth);
        }
        OnlinePrivate onlinePrivate = onlinePrivateList.get(position);
        if (onlinePrivate != null) {
            UserBase userBase = onlinePrivate.getUserView();
            // The cover is cleared and the layer hidden before the real image is loaded. A card
            // with no user, no video or a non-http URL therefore shows neither the previous card's
            // cover nor its layer.
            ImageLoader.getInstance().displayRoundedImage(fragment.getActivity(), holder.iv_viewImage, (String) null, 10);
            holder.iv_layer_view.setVisibility(View.GONE);
            if (userBase != null) {
                setUserHeadPhoto(onlinePrivate.getLayerFlag(), holder.iv_viewImage,
                        holder.iv_layer_view, userBase.getVideoView());
            }
            //=====================特殊处理========================
            try {
                // Matches by user id rather than item id. A null user view on either side throws
                // inside the try and is swallowed, leaving the update pending for a later bind.
                // The praise values are written into the list entry so they persist.
                if (onlinePrivateUpdate != null && onlinePrivateUpdate.getUserView().getId().equals(onlinePrivate.getUserView().getId())) {
                    onlinePrivate.setIsPraise(onlinePrivateUpdate.getIsPraise());//修改
                    onlinePrivate.setPraiseCount(onlinePrivateUpdate.getPraiseCount());//修改
                    onlinePrivateUpdate = null;
                }
            } catch (Exception e) {
            }
            //=====================特殊处理========================
            int praiseCount = onlinePrivate.getPraiseCount();
            // Same display cap as the other list: 1000 or more shows "999+".
            if (praiseCount > 999) {
                holder.tv_praise_count.setText("999+");
            } else {
                holder.tv_praise_count.setText("" + praiseCount);
            }
            // Only an isPraise value of 1 shows the praised icon.
            if (onlinePrivate.getIsPraise() == 1) {//已点赞
                holder.iv_praise_icon.setBackgroundResource(R.drawable.online_private_video_icon_praised);
            } else {
                holder.iv_praise_icon.setBackgroundResource(R.drawable.online_private_video_icon_praise);
            }
            holder.iv_praise_icon.setTag(onlinePrivate);
            holder.iv_praise_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.rv_online_private_item.setTag(onlinePrivate);
            holder.rv_online_private_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.onlinePrivate = onlinePrivate;
        }
        return convertView;
    }

    /**
     * Loads only a non-empty URL that starts with http. The layer is shown only when neither the
     * item's flag nor layerFlagTemp is 1: flags 0 and 0 show it, while 0 and 1 hide it.
     */
    private void setUserHeadPhoto(int layerFlag, ImageView photoView, ImageView layerView, UserVideo userView) {
        if (userView != null) {
            String imagePath = userView.getVideoImgUrl();
            if (!StringUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("http")) {//网络资源
                    ImageLoader.getInstance().displayRoundedImage(fragment.getActivity(), photoView, imagePath, 10);
                    if (layerFlag == 1 || layerFlagTemp == 1) {
                        layerView.setVisibility(View.GONE);
                    } else {
                        layerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only one update is held; a later call replaces an earlier one that was not yet applied.
     */
    public void setOnlinePrivateUpdate(OnlinePrivate onlinePrivateUpdate) {
        this.onlinePrivateUpdate = onlinePrivateUpdate;
    }

    public static class ViewHolder {
        RelativeLayout rv_online_private_item;//item总布局
        ImageView iv_viewImage;//视频封面
        ImageView iv_praise_icon;//点赞
        TextView tv_praise_count;//点赞计数
        ImageView iv_play_icon;//播放图标
        ImageView iv_layer_view;
        /**
         * Public so code holding the ViewHolder can see which item the card shows.
         */
        public OnlinePrivate onlinePrivate;
    }

    public int getLayerFlagTemp() {
        return layerFlagTemp;
    }

    public void setLayerFlagTemp(int layerFlagTemp) {
        this.layerFlagTemp = layerFlagTemp;
    }
}

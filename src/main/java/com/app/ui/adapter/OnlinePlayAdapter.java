/*
 * Binds one list row per OnlinePlayUser: profile fields, star rating, call rate, trend text,
 * praise state and a media grid. The grid is driven by an OnlinePlayItemImageAdapter created on
 * each bind. The row, comment, praise, head and voice-chat views carry the bound model in their
 * tag and forward clicks to the fragment's onClick, which tells them apart by view. A praise
 * change handed over through setOnlinePlayUpdate is written into the matching list entry on its
 * next bind and then dropped. Media clicks open an image preview for trend type 0, or store
 * comments on the application and start playback for type 1.
 */
package com.app.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.OnlinePlayComment;
import com.app.model.OnlinePlayMedia;
import com.app.model.OnlinePlayUser;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.ui.fragment.OnlinePlayFragment;
import com.app.util.ImageLoader;
import com.app.util.StarBar;
import com.app.util.ToastUtil;
import com.app.widget.HotFixRecyclerView;
import com.app.widget.RippleBackground;
import com.app.widget.viewflow.AutoNextLineLinearlayout;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets calls above the minimum API level, such as isAttachedToWindow in the shake runnable, pass
 * lint without a version check.
 */
@SuppressLint("NewApi")
public class OnlinePlayAdapter extends BaseAdapter {


    /**
     * This is the same list object the caller passed in, not a copy, so setUserInfos and
     * clearUserInfos change the caller's list, and the caller's own edits show up here after a
     * refresh.
     */
    private List<OnlinePlayUser> userInfos;
    private OnlinePlayFragment fragment;
    private BCBaseActivity mActivity;
    /**
     * Holds at most one pending praise change. A later call to setOnlinePlayUpdate replaces it,
     * and getView clears it once a row with the same id is bound.
     */
    private OnlinePlayUser onlinePlayUserUpdate; //记录修改的值

    /**
     * Reused for every image click: it is cleared and refilled from the clicked row's media, then
     * handed to jumpBigImagePreview, so the preview gets the same list object each time.
     */
    private List<Image> listImages;//原图片集合

    public OnlinePlayAdapter(OnlinePlayFragment fragment, List<OnlinePlayUser> userInfos, BCBaseActivity
            mActivity) {
        this.fragment = fragment;
        this.userInfos = userInfos;
        this.mActivity = mActivity;
        listImages = new ArrayList<Image>();
    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when entries are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, view lookups and the attach listener happen only for a new row view; a
        // recycled view brings its ViewHolder back through the tag set below.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.online_play_item_layout, null);
            holder = new ViewHolder();
            holder.ll_online_play_item = (LinearLayout) convertView.findViewById(R.id
                    .ll_online_play_item);//父控件
            holder.rv_head = (RelativeLayout) convertView.findViewById(R.id
                    .rv_online_play_item_head);//用户头像区域
            holder.iv_head = (ImageView) convertView.findViewById(R.id//头像
                    .iv_online_play_item_head);
            holder.iv_online = (ImageView) convertView.findViewById(R.id//是否在线
                    .iv_online_play_item_online);
            holder.tv_name = (TextView) convertView.findViewById(R.id//昵称
                    .tv_online_play_item_name);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id//性别
                    .iv_online_play_item_sex);
            holder.tv_age = (TextView) convertView.findViewById(R.id//年龄
                    .tv_online_play_item_age);

            holder.st_rating = (StarBar) convertView.findViewById(R.id.//用户评价星级
                    rb_online_play_item_star);
            holder.tv_talkrate = (TextView) convertView.findViewById(R.id//通话费率
                    .tv_online_play_item_talkrate);
            holder.auto_tags_Layout = (AutoNextLineLinearlayout) convertView.findViewById(R.id.auto_tags_online_play_item);
            holder.tv_content = (TextView) convertView.findViewById(R.id
                    .tv_online_play_item_content);//评价内容
            holder.grid_imageview = (HotFixRecyclerView) convertView.findViewById(R.id
                    .grid_view_online_play_item);//图片九宫格
            holder.tv_online_desc = (TextView) convertView.findViewById(R.id
                    .tv_online_play_item_online_desc);
            holder.tv_address = (TextView) convertView.findViewById(R.id
                    .tv_online_play_item_address);//地址
            holder.iv_praise = (ImageView) convertView.findViewById(R.id//点赞图标
                    .iv_online_play_item_praise);
            holder.tv_praise_count = (TextView) convertView.findViewById(R.id//点赞数
                    .tv_online_play_item_praise_count);
            holder.iv_comment = (ImageView) convertView.findViewById(R.id//评论图标
                    .iv_online_play_item_comment);
            holder.rv_voice_anim = (RelativeLayout) convertView.findViewById(R.id
                    .rv_online_play_item_anim);//语音布局
            holder.ll_voice_chat = (RelativeLayout) convertView.findViewById(R.id
                    .ll_online_play_item_voice_chat);//语音布局
            holder.img_call_shake = (ImageView) convertView.findViewById(R.id
                    .img_call_shake);//语音对话疑问标记
            holder.mRippleBackground = (RippleBackground) convertView.findViewById(R
                    .id.rb_online_play_item_ripplr);
            convertView.setTag(holder);
            // Registered once per inflated view. It reads holder.shakeAnimator when the event
            // fires, so it also covers an animator created later by the delayed runnable.
            // Scrolling the row back in restarts the endless shake, and detaching it cancels the
            // shake so it does not keep running.
            holder.img_call_shake.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (holder.shakeAnimator != null && !holder.shakeAnimator.isStarted()) {
                        holder.shakeAnimator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (holder.shakeAnimator != null) {
                        holder.shakeAnimator.cancel();
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OnlinePlayUser onlinePlayUser = userInfos.get(position);
        // Starts shaking the call marker one second after the row's first binding. The animator
        // repeats while the row is attached to the window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Every bind posts another runnable, but only the first one to run finds the field
                // null and builds the animator; later ones do nothing. If the row is detached at
                // that moment, the animator is only stored, and the attach listener starts it
                // later.
                if (holder.shakeAnimator == null) {
                    ObjectAnimator animator = ToastUtil.getShakeAnimator(holder.img_call_shake);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    holder.shakeAnimator = animator;
                    if (holder.img_call_shake.isAttachedToWindow()) {
                        animator.start();
                    }
                }
            }
        }, 1000);
        // For a null entry nothing is rebound, so a recycled view keeps the previous row's content
        // and listeners.
        if (onlinePlayUser != null) {
            UserBase userBase = onlinePlayUser.getUserView();
            if (userBase != null) {
                holder.tv_name.setText(userBase.getNickName());
                ImageLoader.getInstance().displayImage(mActivity,
                        holder.iv_head, userBase.getImage()
                                .getThumbnailUrl());
                // Any gender value other than GENDER_BOY gets the girl icon.
                if (userBase.getGender() == UserBase.GENDER_BOY) {
                    holder.iv_sex.setBackgroundResource(R.drawable
                            .yh_boy_icon);
                } else {
                    holder.iv_sex.setBackgroundResource(R.drawable
                            .yh_girl_icon);
                }
                holder.tv_age.setText(userBase.getAge() + "");
                // Only an online state of exactly 1 shows the online badge.
                if (userBase.getOnlineState() == 1) {
                    holder.iv_online.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_online.setVisibility(View.GONE);
                }
            } else {
                // Without a user view the profile fields are blanked, so a recycled row does not
                // keep the previous user's name, photo, gender icon or age.
                holder.tv_name.setText("");
                ImageLoader.getInstance().displayImage(mActivity, holder.iv_head, (String) null);
                holder.iv_sex.setBackgroundResource(0);
                holder.tv_age.setText("");
                holder.iv_online.setVisibility(View.GONE);
            }
            holder.st_rating.setStarMark(onlinePlayUser.getScoreInt());
            holder.tv_talkrate.setText(onlinePlayUser.getCallRate());
            String content = onlinePlayUser.getTrendsName();
            // An empty trend text hides the view rather than leaving a blank gap.
            if (StringUtils.isEmpty(content)) {
                holder.tv_content.setVisibility(View.GONE);
            } else {
                holder.tv_content.setText(content);
                holder.tv_content.setVisibility(View.VISIBLE);
            }
            holder.tv_address.setText(onlinePlayUser.getProvinceName());
            // User type 1 shows the extra description; any other type hides it.
            if (onlinePlayUser.getUserType() == 1) {
                holder.tv_online_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_online_desc.setVisibility(View.GONE);
            }

            //=====================特殊处理========================
            if (onlinePlayUserUpdate != null && onlinePlayUserUpdate.getId().equals(onlinePlayUser
                    .getId())) {
                onlinePlayUser.setIsPraise(onlinePlayUserUpdate.getIsPraise());//修改
                onlinePlayUser.setPraiseCount(onlinePlayUserUpdate.getPraiseCount());//修改
                onlinePlayUserUpdate = null;
            }
            //=====================特殊处理========================

            int praiseCount = onlinePlayUser.getPraiseCount();//点赞数
            // Counts above 999 are capped for display: 1000 shows "999+", while 999 shows "999".
            if (praiseCount > 999) {
                holder.tv_praise_count.setText("999+");
            } else {
                holder.tv_praise_count.setText("" + praiseCount);
            }
            // Only an isPraise value of 1 shows the filled praise icon.
            if (onlinePlayUser.getIsPraise() == 1) {//已点赞
                holder.iv_praise.setBackgroundResource(R.drawable.online_play_icon_praise_per);
            } else {
                holder.iv_praise.setBackgroundResource(R.drawable.online_play_icon_praise);
            }
            // The fragment's onClick receives the clicked view and reads the model from its tag.
            // Row, comment and praise carry the OnlinePlayUser, while head and voice chat carry
            // the UserBase, which is null when the user view is missing.
            holder.ll_online_play_item.setTag(onlinePlayUser);
            holder.ll_online_play_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.iv_comment.setTag(onlinePlayUser);
            holder.iv_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.iv_praise.setTag(onlinePlayUser);
            holder.iv_praise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.rv_head.setTag(userBase);
            holder.rv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            holder.ll_voice_chat.setTag(userBase);
            holder.ll_voice_chat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });
            // Final so the item listener can reach the media list of this bind.
            final List<OnlinePlayMedia> mediaList = onlinePlayUser.getTrendsMediaViews();
            if (holder.grid_imageview != null) {
                // The grid is shown only when the row has at least one media item.
                if (mediaList != null && mediaList.size() != 0) {//存在图片的情况
                    holder.grid_imageview.setVisibility(View.VISIBLE);
                    OnlinePlayItemImageAdapter theAdapter = null;
                    // The activity sets up the grid with the media count before the new adapter is
                    // attached.
                    mActivity.setOnlinePlayRecyclerView(holder.grid_imageview, mediaList.size(), false);
                    // A new adapter is created on every bind; false means not the details page, so
                    // a single item is sized with the smaller margin.
                    theAdapter = new OnlinePlayItemImageAdapter(mediaList, false);
                    // Halts any scroll still running on the recycled grid before its adapter is
                    // replaced.
                    holder.grid_imageview.stopScroll();
                    holder.grid_imageview.setAdapter(theAdapter);
                    theAdapter.setOnItemListener(new ItemListener() {
                        @Override
                        public void onItemClick(View itemView, int itemPosition) {
                            // Trend type 0 opens an image preview at the clicked index, type 1
                            // plays the trend's video, and any other type ignores the click.
                            int trendsType = onlinePlayUser.getTrendsType();
                            if (trendsType == 0) {//图片
                                if (listImages != null) {
                                    listImages.clear();
                                }
                                Image image = null;
                                // Each media item becomes an Image whose full and thumbnail URLs
                                // are both the media image URL, kept in the same order so
                                // itemPosition points at the clicked picture.
                                for (OnlinePlayMedia media : mediaList) {
                                    image = new Image();
                                    image.setId(media.getMediaId());
                                    image.setImageUrl(media.getImageUrl());
                                    image.setThumbnailUrl(media.getImageUrl());
                                    listImages.add(image);
                                }
                                mActivity.jumpBigImagePreview(itemPosition, listImages);
                            } else if (trendsType == 1) {//视频
                                List<OnlinePlayComment> listComments = onlinePlayUser.getTrendsCommentViews();
                                // Comments are stored on the application; an empty list is stored
                                // as null, so a reader only needs a null check.
                                if (listComments != null && listComments.size() != 0) {
                                    BCApplication.getInstance().setTrendsCommentViews(listComments);
                                } else {
                                    BCApplication.getInstance().setTrendsCommentViews(null);
                                }
                                fragment.setOnlineUserPlayVideo(onlinePlayUser);
                                // Only the first media item's video URL is played. Any exception
                                // from reading it or from starting playback is swallowed here.
                                try {
                                    OnlinePlayMedia onlinePlayMedia = mediaList.get(0);
                                    mActivity.jumpPlayVedio(onlinePlayMedia.getVideoUrl(), "1");
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } else {
                    holder.grid_imageview.setVisibility(View.GONE);
                }
            }
            // The ripple is started on every bind, not only for new views.
            if (holder.mRippleBackground != null) {//播放动画
                holder.mRippleBackground.startRippleAnimation();
            }
            // Public so code holding the ViewHolder can read which user the row shows.
            holder.onlinePlayUser = onlinePlayUser;
        }
        return convertView;
    }

    /**
     * Caches the row's views, found once at inflation, plus the per-view shake animator.
     */
    public static class ViewHolder {
        LinearLayout ll_online_play_item;
        RelativeLayout rv_head;
        ImageView iv_head;
        ImageView iv_online;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_age;
        StarBar st_rating;
        TextView tv_talkrate;
        AutoNextLineLinearlayout auto_tags_Layout;
        TextView tv_content;
        HotFixRecyclerView grid_imageview;
        TextView tv_online_desc;
        TextView tv_address;
        ImageView iv_praise;
        TextView tv_praise_count;
        ImageView iv_comment;
        public OnlinePlayUser onlinePlayUser;

        RelativeLayout rv_voice_anim;//语音对话
        RelativeLayout ll_voice_chat;//语音对话
        ImageView img_call_shake;//语音对话疑问标记
        /**
         * Null until the delayed runnable builds it; once set, it stays with this view across
         * rebinds.
         */
        ObjectAnimator shakeAnimator;
        RippleBackground mRippleBackground;
    }

    /**
     * Appends to the shared list without calling notifyDataSetChanged, so the caller must refresh
     * the list itself.
     */
    public void setUserInfos(List<OnlinePlayUser> list) {
        userInfos.addAll(list);
    }

    /**
     * Empties the shared list and refreshes at once; a null list makes this a no-op.
     */
    public void clearUserInfos() {
        if (userInfos != null) {
            userInfos.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect only when the matching row is next bound, so a refresh has to follow for the
     * change to appear.
     */
    public void setOnlinePlayUpdate(OnlinePlayUser onlinePlayUser) {
        this.onlinePlayUserUpdate = onlinePlayUser;
    }

    /**
     * 获取行数
     */
    private int getLines(int count) {
        // Rounds count/3 up, giving the rows needed at three items per row: 7 gives 2 remainder 1,
        // so 3 rows; 6 gives 2; 0 gives 0.
        int remaind = count % 3;
        int num = count / 3;
        if (remaind > 0) {
            return num + 1;
        } else {
            return num;
        }
    }

    /**
     * Removes old tags first so a reused layout does not pile them up. A null or empty list hides
     * the layout; otherwise one inflated tag view per string is added in list order.
     */
    private void setInfoTags(LayoutInflater inflater, List<String> list, final AutoNextLineLinearlayout auto_tags_Layout) {
        auto_tags_Layout.removeAllViews();
        if (list == null || list.size() == 0) {
            auto_tags_Layout.setVisibility(View.GONE);
        } else {
            int size = list.size();
            View view = null;
            TextView textView = null;
            for (int i = 0; i < size; i++) {
                view = inflater.inflate(R.layout.online_play_tag_item, null);
                textView = (TextView) view.findViewById(R.id
                        .tv_text_tag);
                textView.setText(list.get(i));
                auto_tags_Layout.addView(view);
            }
            // Not focusable or clickable, so the tag area itself does not take focus or consume
            // clicks.
            auto_tags_Layout.setFocusable(false);
            auto_tags_Layout.setClickable(false);
            auto_tags_Layout.setVisibility(View.VISIBLE);
        }
    }

}

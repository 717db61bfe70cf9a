/*
 * Shows the current user's comments as a vertical list headed by a title row built from
 * str_my_comments. showComments replaces the whole list. showComment appends one comment and adds
 * the title only when the layout has no children yet. Each row is a MySelfCommentItem that fills
 * the avatar, gender icon, nickname, age, time and text from an OnlinePlayComment. It loads the
 * avatar through the activity stored by the latest show call, so that call must come before
 * binding.
 */
package com.app.widget.viewflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.OnlinePlayComment;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.LogUtil;

import java.util.List;

/**
 * 在线陪玩个人评论布局
 */
public class OnlinePlayCommentMySelfLayout extends LinearLayout {

    public OnlinePlayCommentMySelfLayout(Context arg0) {
        super(arg0);
    }

    public OnlinePlayCommentMySelfLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    @SuppressLint("NewApi")
    public OnlinePlayCommentMySelfLayout(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
    }

    /**
     * MySelfCommentItem reaches it for image loading. Each instance holds the activity from its
     * latest showComments or showComment call.
     */
    private BCBaseActivity activity;

    /**
     * Inflates the shared comment title layout and appends it, so it must run before any comment
     * rows if it is to sit on top.
     */
    private void addTitle(Context context) {
        View itemView = View.inflate(context, R.layout.online_play_comment_title_layout, null);
        TextView commentTitleView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_title);
        commentTitleView.setText(context.getString(R.string.str_my_comments) + "");
        addView(itemView);
    }

    /**
     * The activity is stored before the empty check, so even a call that hides the layout updates
     * it. Example: a list of two comments gives three children, the title and then two rows.
     */
    public void showComments(BCBaseActivity mActivity, List<OnlinePlayComment> comments) {
        activity = mActivity;
        // An empty list hides this view, but rows from an earlier call are not removed.
        if (comments == null || comments.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        addTitle(mActivity);

        for (int i = 0; i < comments.size(); i++) {
            OnlinePlayComment temp = comments.get(i);
            MySelfCommentItem item = new MySelfCommentItem(getContext());
            addView(item.getItemView());
            item.bindComment(temp);
        }
    }

    /**
     * Appends without clearing, and the child count decides the title. With zero children the
     * title is added first, so the first comment into an empty layout gets a header; with one or
     * more children only the row is added. A null comment returns before visibility changes.
     */
    public void showComment(BCBaseActivity mActivity, OnlinePlayComment comment) {
        activity = mActivity;
        if (comment == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        LogUtil.log("Test", "getChildCount()：" + getChildCount());
        if (getChildCount() < 1) {
            LogUtil.log("Test", "没有评论，增加标题");
            addTitle(mActivity);
        } else {
            LogUtil.log("Test", "有评论，不增加标题");
        }

        MySelfCommentItem item = new MySelfCommentItem(getContext());
        addView(item.getItemView());
        item.bindComment(comment);
    }

    /**
     * Non-static inner class, so bindComment can read the enclosing layout's activity field.
     */
    public class MySelfCommentItem {

        private View itemView;

        private ImageView headView;
        private ImageView sexView;
        private TextView nameView;
        private TextView ageView;
        private TextView timeView;
        private TextView contentView;

        public View getItemView() {
            return itemView;
        }

        public MySelfCommentItem(Context context) {
            itemView = View.inflate(context, R.layout.online_play_comment_item_layout, null);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            headView = (ImageView) itemView.findViewById(R.id.iv_online_play_comment_item_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_item_name);
            sexView = (ImageView) itemView.findViewById(R.id.iv_online_play_comment_item_sex);
            ageView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_item_age);
            timeView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_item_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_item_comment);
        }

        /**
         * A null comment, or one without a user, leaves the row's views as inflated. The avatar
         * loads only when the user has an image, and any gender value other than GENDER_BOY gets
         * the girl icon. Age is turned into text by string concatenation.
         */
        public void bindComment(OnlinePlayComment comment) {
            if (comment != null) {
                UserBase user = comment.getUserView();
                if (user == null) {
                    return;
                }
                nameView.setText(user.getNickName());
                if (user.getImage() != null) {
                    ImageLoader.getInstance().displayImage(activity, headView, user.getImage().getThumbnailUrl());
                }
                if (user.getGender() == UserBase.GENDER_BOY) {
                    sexView.setBackgroundResource(R.drawable.yh_boy_icon);
                } else {
                    sexView.setBackgroundResource(R.drawable.yh_girl_icon);
                }
                ageView.setText(user.getAge() + "");
                timeView.setText(comment.getAddTime());
                contentView.setText(comment.getComment());
            }
        }
    }

}

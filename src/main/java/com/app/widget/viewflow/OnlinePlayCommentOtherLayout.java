/*
 * Shows other users' comments as a vertical list under a title row built from str_hot_comments.
 * showComments is the only entry point. It stores the activity and hides the layout for a null or
 * empty list; otherwise it clears the layout and adds the title, then one OtherCommentItem per
 * comment in list order. Each row fills the avatar, gender icon, nickname, age, time and comment
 * text, loading the avatar through the stored activity.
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

import java.util.List;

/**
 * 在线陪玩其他人评论布局
 */
public class OnlinePlayCommentOtherLayout extends LinearLayout {

    public OnlinePlayCommentOtherLayout(Context arg0) {
        super(arg0);
    }

    public OnlinePlayCommentOtherLayout(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    @SuppressLint("NewApi")
    public OnlinePlayCommentOtherLayout(Context arg0, AttributeSet arg1, int arg2) {
        super(arg0, arg1, arg2);
    }

    /**
     * OtherCommentItem reaches it for image loading. Each instance holds the activity from its
     * latest showComments call.
     */
    private BCBaseActivity activity;

    /**
     * Appends the shared title layout; showComments calls it right after clearing, so the title
     * sits above the rows.
     */
    private void addTitle(Context context) {
        View itemView = View.inflate(context, R.layout.online_play_comment_title_layout, null);
        TextView commentTitleView = (TextView) itemView.findViewById(R.id.tv_online_play_comment_title);
        commentTitleView.setText(context.getString(R.string.str_hot_comments) + "");
        addView(itemView);
    }

    /**
     * Example: three comments yield four children, the title and three rows. A null or empty list
     * sets GONE but leaves existing children attached.
     */
    public void showComments(BCBaseActivity mActivity, List<OnlinePlayComment> comments) {
        activity = mActivity;
        if (comments == null || comments.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        addTitle(mActivity);

        // Each row is added before it is bound; binding reads activity, which was set at the top
        // of this method.
        for (int i = 0; i < comments.size(); i++) {
            OnlinePlayComment temp = comments.get(i);
            OtherCommentItem item = new OtherCommentItem(getContext());
            addView(item.getItemView());
            item.bindComment(temp);
        }
    }

    /**
     * Non-static, so bindComment can use the outer layout's activity for image loading.
     */
    public class OtherCommentItem {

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

        public OtherCommentItem(Context context) {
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
         * Returns without changes for a null comment or a comment with no user. The avatar loads
         * only when an image exists, and every gender other than GENDER_BOY maps to the girl icon.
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

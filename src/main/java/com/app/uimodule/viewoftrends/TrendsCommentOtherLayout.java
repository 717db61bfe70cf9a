/*
 * Shows comments under a hot-comments title and lets the user like or unlike each one.
 * bindComments replaces every row, while addComment inserts one row directly below the title and
 * leaves the others alone. Each row is an inner CommentItemView that reads the enclosing activity
 * field to load avatars and show the loading dialog; both entry methods set that field first.
 * Tapping a row's praise area sends a request through ApiManager, updates the comment's count and
 * praised flag from the result, and redraws that area.
 */
package com.app.uimodule.viewoftrends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.TrendsComment;
import com.app.model.UserBase;
import com.app.model.request.TrendsCommentPraiseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.List;

/**
 * 动态评论布局。
 */
public class TrendsCommentOtherLayout extends LinearLayout {

	public TrendsCommentOtherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendsCommentOtherLayout(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public TrendsCommentOtherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each instance and its comment items use the activity from this instance's latest
	 * bindComments or addComment call for images, dialogs and requests.
	 */
	private BCBaseActivity activity;
	
	/**
	 * Null or empty input hides the whole layout with GONE. Otherwise all old children are removed
	 * and rows are added after the title, so child 0 is the title. Passing the index and list size
	 * lets the last row hide its divider: with 3 comments, only i = 2 gives 2 + 1 == 3.
	 */
	public void bindComments(BCBaseActivity context, List<TrendsComment> comments) {
		activity = context;
		if (comments != null && !comments.isEmpty()) {
			this.setVisibility(VISIBLE);
			this.setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			addTitleView(context); // 设置标题布局。
			for (int i = 0; i < comments.size(); i++) {
				TrendsComment comment = comments.get(i);
				CommentItemView commentItem = new CommentItemView(getContext());
				View commentItemView = commentItem.getItemView();
				addView(commentItemView);
				commentItem.bind(comment, i, comments.size());
			}
		}else {
			this.setVisibility(GONE);
		}
	}

	// 添加一个评论。
	public void addComment(BCBaseActivity context, TrendsComment comment) {
		activity = context;
		// A null comment changes nothing apart from the stored activity. With no children yet, the
		// title is added first so that index 1 below exists. The new row then sits directly under
		// the title, above any older rows.
		if (comment != null) {
			this.setVisibility(VISIBLE);
			this.setOrientation(LinearLayout.VERTICAL);
			if (getChildCount() < 1) {
				addTitleView(context); // 设置标题布局。
			}
			CommentItemView commentItem = new CommentItemView(getContext());
			View commentItemView = commentItem.getItemView();
			addView(commentItemView, 1);
			// Position 0 with count 0 never passes the last-row test, since 0 + 1 != 0, so an
			// added row keeps its divider visible.
			commentItem.bind(comment, 0, 0);
		}
	}

	/**
	 * 设置标题布局。
	 */
	private void addTitleView(Context context) {
		View titleLayout = View.inflate(context, R.layout.trends_comment_title_layout, null);
		TextView titleView = (TextView) titleLayout.findViewById(R.id.tv_online_play_comment_title);
		titleView.setText(""+context.getString(R.string.str_hot_comments));
		addView(titleLayout);
	}
	
	/**
	 * An inner class rather than a static one. This lets image loading and the praise callbacks
	 * read the outer layout's activity field at the moment they run.
	 */
	public class CommentItemView {
		private View itemView;
		private ImageView headView;
		private TextView nameView;
		private ImageView sexView;
		private TextView ageView;
		private TextView timeView;
		private TextView contentView;
		
		// 点赞。
		private RelativeLayout praiseLayout;
		private ImageView praiseIconView;
		private TextView praiseCountView;
		
		private View lineView;

		public View getItemView() {
			return itemView;
		}

		private void initViews(View view) {
			headView = (ImageView) view.findViewById(R.id.iv_online_play_comment_item_head);
			nameView = (TextView) view.findViewById(R.id.tv_online_play_comment_item_name);
			sexView = (ImageView) view.findViewById(R.id.iv_online_play_comment_item_sex);
			ageView = (TextView) view.findViewById(R.id.tv_online_play_comment_item_age);
			timeView = (TextView) view.findViewById(R.id.tv_online_play_comment_item_time);
			contentView = (TextView) view.findViewById(R.id.tv_online_play_comment_item_comment);
			
			praiseLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_comment_praise);
			praiseIconView = (ImageView) view.findViewById(R.id.iv_trends_comment_praise);
			praiseCountView = (TextView) view.findViewById(R.id.tv_trends_comment_praise_count);
			
			lineView = view.findViewById(R.id.view_trends_comment_line);
		}
		
		public CommentItemView(Context context) {
			itemView = View.inflate(context, R.layout.trends_comment_item_layout, null);
			initViews(itemView);
		}

		/**
		 * Returns early when the comment or its user is null, leaving the inflated defaults in
		 * place, including the divider and the praise area. Any gender value other than GENDER_BOY
		 * gets the girl icon.
		 */
		public void bind(final TrendsComment comment, int postion, int count) {
			if (comment == null) {
				return;
			}
			UserBase user = comment.getUserView();
			if (user == null) {
				return;
			}
			nameView.setText(user.getNickName());
			// The avatar loads only when the user has an image object; its thumbnail URL is passed
			// together with the activity.
			if (user.getImage() != null) {
				ImageLoader.getInstance().display(activity, headView, user.getImage().getThumbnailUrl());
			}
			if (user.getGender() == UserBase.GENDER_BOY) { // 男。
				sexView.setBackgroundResource(R.drawable.yh_boy_icon);
			} else { // 女。
				sexView.setBackgroundResource(R.drawable.yh_girl_icon);
			}
			ageView.setText(user.getAge()+"");
			timeView.setText(comment.getAddTime());
			contentView.setText(comment.getComment());
			updatePraise(comment);
			if (postion + 1 == count) {
				lineView.setVisibility(View.GONE);
			}else {
				lineView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 更新动态评论点赞信息。
		 */
		private void updatePraise(final TrendsComment comment) {
			// Runs during bind and again after each successful praise response, re-registering the
			// click listener on the same layout every time.
			if (comment == null) {
				return;
			}
			if (StringUtils.isEmpty(comment.getId())) { // 评论id为空时不显示点赞。
				praiseLayout.setVisibility(View.GONE);
				return;
			}
			praiseLayout.setVisibility(View.VISIBLE);
			int count = comment.getPraiseCount();
			// The cap applies only to the text: 1200 shows "999+", while 999 shows "999".
			if (count > 999) {
				praiseCountView.setText("999+");
			}else {
				praiseCountView.setText(count+"");
			}
			if (comment.getIsPraise() == 1) { // 已经点赞评论。
				praiseIconView.setBackgroundResource(R.drawable.trends_comment_praise_p);
			}else {
				praiseIconView.setBackgroundResource(R.drawable.trends_comment_praise_n);
			}
			praiseLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is sent while no activity is set. The request carries the comment id
					// and the id of the comment's publisher. onResponeStart shows the loading
					// dialog, and both onSuccess and onFailure dismiss it.
					if (activity != null) { // 点赞评论。
						String id = comment.getId();
						String publishUsertId = comment.getPublishUserId();
						TrendsCommentPraiseRequest request = new TrendsCommentPraiseRequest(id, publishUsertId);
						ApiManager.getInstance().praiseComment(request, ReturnMsgResponse.class, new ResponseCallback() {
							@Override
							public void onSuccess(String actionUrl, Object params) {
								activity.dismissLoadingDialog();
								ReturnMsgResponse response = (ReturnMsgResponse) params;
								// With isSucceed 1, a count of 5 becomes 6 and the flag becomes 1.
								// With 2, a count of 5 becomes 4, a count already at 0 stays at 0,
								// and the flag becomes 0. Any other value leaves the comment as it
								// was but still shows the message and redraws.
								if (response != null) {
									int isSucceed = response.getIsSucceed();
									int count = comment.getPraiseCount();
									if (isSucceed == 1) { // 点赞成功。
										comment.setPraiseCount(count+1);
										comment.setIsPraise(1);
									}else if (isSucceed == 2){ // 取消点赞成功。
										if (count <= 0) {
											comment.setPraiseCount(0);
										}else {
											comment.setPraiseCount(count-1);
										}
										comment.setIsPraise(0);
									}
									AppUtils.showToast(response.getMsg());
									// Changes are written to the TrendsComment object itself and
									// the praise area is redrawn from it, so anything holding the
									// same object sees the new count.
									updatePraise(comment);
								}
							}
							
							@Override
							public void onResponeStart(String actionUrl) {
								activity.showLoadingDialog();
							}
							
							@Override
							public void onLoading(String actionUrl, long count, long current) {
								
							}
							
							@Override
							public void onFailure(String actionUrl,
									Throwable error, int code, String msg) {
								// On failure only the dialog closes; the count and the icon stay
								// as they were.
								activity.dismissLoadingDialog();
							}
						});
					}
				}
			});
		}
		
	}
	
}

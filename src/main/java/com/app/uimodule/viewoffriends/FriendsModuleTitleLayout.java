/*
 * Builds a three-tab header for fans, friends and follows. showTitle inflates the
 * friends_page_title_layout resource, selects the fans tab and wires each tab so a click notifies
 * OnTitleClickListener and then highlights that tab. setTitleState colours the selected label
 * black and shows its underline, greying the other two.
 */
package com.app.uimodule.viewoffriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 好友模块标题
 */
public class FriendsModuleTitleLayout extends LinearLayout {
	private BCBaseActivity activity;
	private LinearLayout fansTab;
	private TextView fansText;
	private ImageView fansLine;
	private LinearLayout friendsTab;
	private TextView friendsText;
	private ImageView friendsLine;
	private LinearLayout followTab;
	private TextView followText;
	private ImageView followLine;
	/**
	 * Looked up on each click, so it can be set at any time after showTitle.
	 */
	public OnTitleClickListener listener;

	public FriendsModuleTitleLayout(Context context) {
		super(context);
	}

	public FriendsModuleTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews(Context context) {
		View layout = View.inflate(context, R.layout.friends_page_title_layout, null);

		fansTab = layout.findViewById(R.id.ll_friends_title_fans);
		fansText = layout.findViewById(R.id.tv_friends_title_fans);
		fansLine = layout.findViewById(R.id.iv_friends_title_fans_line);

		friendsTab = layout.findViewById(R.id.ll_friends_title_friends);
		friendsText = layout.findViewById(R.id.tv_friends_title_friends);
		friendsLine = layout.findViewById(R.id.iv_friends_title_friends_line);

		followTab = layout.findViewById(R.id.ll_friends_title_follow);
		followText = layout.findViewById(R.id.tv_friends_title_follow);
		followLine = layout.findViewById(R.id.iv_friends_title_follow_line);

		addView(layout);
	}

	/**
	 * With a null activity, no views are created, and later calls to setTitleState would find them
	 * null.
	 */
	public void showTitle(BCBaseActivity activity) {
		if (activity == null) {
			return;
		}
		this.activity = activity;
		setVisibility(View.VISIBLE);
		setOrientation(VERTICAL);
		// Removing old children first keeps a second call from adding a second copy of the tabs.
		removeAllViews();
		initViews(activity);
		// Starts on the fans tab, index 0.
		setTitleState(0);
		// The listener runs before the highlight changes, so the tab state still shows the
		// previous selection during the callback.
		fansTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickFans();
				}
				setTitleState(0);
			}
		});
		friendsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickFriends();
				}
				setTitleState(1);
			}
		});
		followTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickFollow();
				}
				setTitleState(2);
			}
		});
	}

	/**
	 * Indexes are 0 fans, 1 friends, 2 follow, unlike the 1 to 3 numbering used by
	 * FriendsModuleEmptyLayout. It needs showTitle to have run first, because it reads colours
	 * through the stored activity. Any other value changes nothing.
	 */
	public void setTitleState(int type) {
		if (type == 1) {
			friendsText.setTextColor(activity.getResources().getColor(R.color.black));
			friendsLine.setVisibility(View.VISIBLE);
			followText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			followLine.setVisibility(View.INVISIBLE);
			fansText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			fansLine.setVisibility(View.INVISIBLE);
		} else if (type == 2) {
			friendsText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			friendsLine.setVisibility(View.INVISIBLE);
			followText.setTextColor(activity.getResources().getColor(R.color.black));
			followLine.setVisibility(View.VISIBLE);
			fansText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			fansLine.setVisibility(View.INVISIBLE);
		} else if (type == 0) {
			friendsText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			friendsLine.setVisibility(View.INVISIBLE);
			followText.setTextColor(activity.getResources().getColor(R.color.color_999999));
			followLine.setVisibility(View.INVISIBLE);
			fansText.setTextColor(activity.getResources().getColor(R.color.black));
			fansLine.setVisibility(View.VISIBLE);
		}
	}

	public void setOnFriendsModuleTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	public interface OnTitleClickListener {
		void onClickFans();

		void onClickFriends();

		void onClickFollow();
	}
}

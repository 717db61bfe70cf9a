/*
 * Shows a placeholder for an empty list: showEmpty rebuilds the view from the friends_empty_layout
 * resource, then setTitleState picks an icon, message and button label for the list type. Clicking
 * the button reports that same type back through OnEmptyClickListener.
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
 * 无数据提醒的空页面
 */
public class FriendsModuleEmptyLayout extends LinearLayout {
	private BCBaseActivity activity;
	private ImageView iconView;
	private TextView descView;
	private TextView buttonView;
	/**
	 * Read when the button is clicked, not when it is bound, so a listener set before or after
	 * showEmpty takes effect.
	 */
	public OnEmptyClickListener listener;

	public FriendsModuleEmptyLayout(Context context) {
		super(context);
	}

	public FriendsModuleEmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews(Context context) {
		View layout = View.inflate(context, R.layout.friends_empty_layout, null);

		iconView = layout.findViewById(R.id.iv_friends_empty_icon);

		descView = layout.findViewById(R.id.tv_friends_empty_desc);

		buttonView = layout.findViewById(R.id.tv_friends_empty_btn);

		addView(layout);
	}

	/**
	 * With a null activity nothing changes, not even visibility.
	 */
	public void showEmpty(BCBaseActivity activity, final int type) {
		if (activity == null) {
			return;
		}
		this.activity = activity;
		setVisibility(View.VISIBLE);
		setOrientation(VERTICAL);
		// Clears the previously inflated content so repeated calls never stack copies of the
		// layout.
		removeAllViews();
		initViews(activity);
		setTitleState(type);
		// The type is captured here, so a later direct call to setTitleState changes the text but
		// not the value the click reports.
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClickBtn(type);
				}
			}
		});
	}

	/**
	 * Needs the views created by showEmpty, since they stay null until then. This numbering is 1
	 * fans, 2 friends, 3 follow, then 4 to 7 for post lists; any other value keeps the texts from
	 * the layout file.
	 */
	public void setTitleState(int type) {
		// type: 1.粉丝 2.朋友 3.关注
		if (type == 2) { //朋友
			iconView.setBackgroundResource(R.drawable.empty_list_bg);
			descView.setText("加好友聊天免费，现在就去粉丝列表关注一波吧～");
			buttonView.setText("去关注");
		} else if (type == 3) { //关注
			iconView.setBackgroundResource(R.drawable.empty_list_bg);
			descView.setText("喜欢就去关注ta, 随时随地和ta聊天～");
			buttonView.setText("去关注");
		} else if (type == 1) { // 粉丝
			iconView.setBackgroundResource(R.drawable.empty_list_bg);
			descView.setText("还没有粉丝～完善资料会获得更多的关注！");
			buttonView.setText("完善资料");
		} else if (type == 4) {
			iconView.setBackgroundResource(R.drawable.empty_trends_list_bg);
			descView.setText("暂时没有人发布动态\n自己先去发布试试吧～");
			buttonView.setText("发动态");
		} else if (type == 5) {
			iconView.setBackgroundResource(R.drawable.empty_trends_list_bg);
			descView.setText("暂时没有人发布动态\n自己先去发布试试吧～");
			buttonView.setText("发动态");
		} else if (type == 6) { // 关注列表
			iconView.setBackgroundResource(R.drawable.empty_trends_list_bg);
			descView.setText("暂时没有关注人发布动态\n现在去关注更多的人吧～");
			buttonView.setText("去关注");
		} else if (type == 7) {
			iconView.setBackgroundResource(R.drawable.empty_trends_list_bg);
			descView.setText("暂时没有发布动态\n自己先去发布试试吧～");
			buttonView.setText("发动态");
		}
	}

	public void setOnFriendsModuleEmptyClickListener(OnEmptyClickListener listener) {
		this.listener = listener;
	}

	public interface OnEmptyClickListener {
		void onClickBtn(int type);
	}
}

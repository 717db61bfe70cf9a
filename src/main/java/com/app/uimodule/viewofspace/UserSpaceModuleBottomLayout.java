/*
 * Builds the action bar at the bottom of a profile: a main button with two looks, chosen by
 * whether the viewer has already greeted the user, plus gift, video and follow buttons. bindUser
 * must run first. It clears the children, inflates the bar and fills the view fields that
 * setSayHelloBtnState and setFollowBtnState update, so both setters do nothing before it. Taps on
 * all four buttons go to one OnBottomClickListener, which is read at tap time.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.model.UserBase;

/**
 * 底部操作按钮相关视图容器 View
 * 
 */
public class UserSpaceModuleBottomLayout extends LinearLayout {

	/*
	 * Member Variables
	 */
	private RelativeLayout btnLayout;
	/**
	 * These child views stay null until initViews runs, and the state setters use that to do
	 * nothing before bindUser.
	 */
	private ImageView btnIcon;
	private TextView btnText;

	private LinearLayout giftLayout;
	private LinearLayout videoLayout;
	private LinearLayout followLayout;

	private ImageView followIcon;
	private TextView followText;

	/**
	 * Public and also set through setOnModuleBottomClickListener. It is read on every tap, so
	 * replacing it takes effect at once.
	 */
	public OnBottomClickListener clickListener;

	/*
	 * Interface
	 */
	public interface OnBottomClickListener {
		public void onBtnClick();

		public void onGiftClick();

		public void onVideoClick();

		public void onFollowClick();
	}

	/*
	 * Constructors
	 */
	public UserSpaceModuleBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSpaceModuleBottomLayout(Context context) {
		super(context);
	}

	/*
	 * Private Methods
	 */

	private void initViews(Context context) {
		// Inflated with no parent and added as the single child of this vertical layout.
		View view = View.inflate(context, R.layout.user_space_module_bottom_layout, null);

		btnLayout = (RelativeLayout) view.findViewById(R.id.rv_user_space_bottom_btn);
		btnIcon = (ImageView) view.findViewById(R.id.iv_user_space_bottom_btn_icon);
		btnText = (TextView) view.findViewById(R.id.tv_user_space_bottom_btn_text);

		giftLayout = (LinearLayout) view.findViewById(R.id.ll_user_space_bottom_gift);
		videoLayout = (LinearLayout) view.findViewById(R.id.ll_user_space_bottom_video);
		followLayout = (LinearLayout) view.findViewById(R.id.ll_user_space_bottom_follow);

		followIcon = (ImageView) view.findViewById(R.id.iv_user_space_bottom_follow_icon);
		followText = (TextView) view.findViewById(R.id.iv_user_space_bottom_follow_text);

		addView(view);
	}

	/*
	 * Public Methods
	 */

	public void bindUser(Context context, User user) {
		// A null argument returns at once, leaving visibility and existing children as they were.
		if (context == null || user == null) {
			return;
		}

		// 显示容器
		setVisibility(VISIBLE);
		// Each call rebuilds the bar, so the view fields point at the newest inflated children.
		setOrientation(LinearLayout.VERTICAL);

		// 清除子 View
		removeAllViews();

		// 初始化子 View
		initViews(context);

		// 设置 搭讪/私信 按钮状态
		setSayHelloBtnState(user);

		// 设置 关注/取消关注 按钮状态
		setFollowBtnState(user);

		// 设置按钮事件
		btnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onBtnClick();
				}
			}
		});

		giftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onGiftClick();
				}
			}
		});

		videoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onVideoClick();
				}
			}
		});

		followLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clickListener != null) {
					clickListener.onFollowClick();
				}
			}
		});
	}

	/**
	 * Can be called again after a greeting to switch the button without rebuilding the bar.
	 */
	public void setSayHelloBtnState(UserBase item) {
		if (btnIcon != null && btnLayout != null) {
			// 未搭讪过
			boolean hasSayHello = item.isSayHello();
			// Not greeted gives black text, the greeting icon and the shadow background. Greeted
			// gives white text, the message icon and the message background.
			if (!hasSayHello) {
				btnText.setText("搭讪");
				btnText.setTextColor(Color.BLACK);
				btnIcon.setBackgroundResource(R.drawable.hot_say_icon);
				btnLayout.setBackgroundResource(R.drawable.theme_shadow_btn_selector);
			} else {
				btnText.setText("私信");
				btnText.setTextColor(Color.WHITE);
				btnIcon.setBackgroundResource(R.drawable.hot_sendmsg_icon);
				btnLayout.setBackgroundResource(R.drawable.msg_btn_selector);
			}
		}
	}

	/**
	 * Only getIsFollow() == 1 shows the followed icon with the unfollow label, and any other value
	 * shows the follow state. It does nothing until bindUser has inflated the bar.
	 */
	public void setFollowBtnState(UserBase user) {
		if (followIcon != null) {
			// isFollow 当前页面用户是否被当前登录用户关注了
			if (user.getIsFollow() == 1) {
				followIcon.setBackgroundResource(R.drawable.user_space_bottom_follow_p);
				followText.setText("取消关注");
			} else {
				followIcon.setBackgroundResource(R.drawable.user_space_bottom_follow_n);
				followText.setText("关注");
			}
		}
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnModuleBottomClickListener(OnBottomClickListener ls) {
		this.clickListener = ls;
	}

}

/*
 * Builds the name, badge and shortcut strip of the my tab from a User and a visitor count.
 * bindUser clears the children, inflates the item layout again and fills in the name, three badge
 * icons, the optional monologue, a gender-dependent invite label and icon, and the visitor badge.
 * Each shortcut row gets a click handler that calls a navigation or payment method on the
 * BCBaseActivity the context is cast to. Calling bindUser again rebuilds everything from scratch.
 */
package com.app.uimodule.viewofmytab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

public class MyModuleItemLayout extends LinearLayout{

	private TextView nameText;
	private TextView monologueText;
	private RelativeLayout vipLayout;
	private RelativeLayout diamondsLayout;
	private RelativeLayout incomeLayout;
	private RelativeLayout inviteLayout;
	private TextView inviteText;
	private ImageView inviteIcon;
	private RelativeLayout taskLayout;
	private RelativeLayout authLayout;
	private RelativeLayout visitorLayout;
	private TextView visitorNumText;
	
	private ImageView vipIcon;
	private ImageView rankingIcon;
	private ImageView authIcon;
	
	private BCBaseActivity activity;
	
	public OnMyModuleItemClickListener clickListener;

	public MyModuleItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyModuleItemLayout(Context context) {
		super(context);
	}

	/**
	 * Inflated detached and appended. Because bindUser calls this after removeAllViews, there is
	 * exactly one content child and every widget field refers to it.
	 */
	private void initView(Context context) {
		View view = View.inflate(context, R.layout.my_tab_module_item_layout, null);
		nameText = (TextView) view.findViewById(R.id.tv_my_tab_module_item_name);
		vipIcon = (ImageView) view.findViewById(R.id.iv_my_tab_module_item_icon_vip);
		rankingIcon = (ImageView) view.findViewById(R.id.iv_my_tab_module_item_icon_ranking);
		authIcon = (ImageView) view.findViewById(R.id.iv_my_tab_module_item_icon_auth);
		monologueText = (TextView) view.findViewById(R.id.tv_my_tab_module_item_monologue);
		vipLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_vip);
		diamondsLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_diamonds);
		incomeLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_income);
		inviteLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_invite);
		inviteText = (TextView) view.findViewById(R.id.tv_my_tab_item_invite);
		inviteIcon = (ImageView) view.findViewById(R.id.iv_my_tab_item_invite_icon);
		taskLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_task);
		authLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_auth);
		visitorLayout = (RelativeLayout) view.findViewById(R.id.rv_my_tab_module_item_visitor);
		visitorNumText = (TextView) view.findViewById(R.id.tv_my_tab_item_visitor_num);
		addView(view);
	}

	/**
	 * Returns without touching the view when context or user is null, so any earlier content stays
	 * in place.
	 */
	public void bindUser(Context context, User user, int visiterNum) {
		if (context == null || user == null) {
			return;
		}
		activity = (BCBaseActivity)context;
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.HORIZONTAL);
		removeAllViews();
		initView(context);

		nameText.setText(user.getNickName());
		
		//vip图标
		if (user.getIsVipUser() == 1) {
			// A flag of exactly 1 selects the _p drawable. Any other value, 0 or an unexpected
			// code, falls through to the _n drawable. The ranking and real-person icons below
			// follow the same rule.
			vipIcon.setBackgroundResource(R.drawable.my_tab_icon_vip_p);
		} else {
			vipIcon.setBackgroundResource(R.drawable.my_tab_icon_vip_n);
		}
		
		//人气排行图标
		if (user.getRankingAuth() == 1) {
			rankingIcon.setBackgroundResource(R.drawable.my_tab_icon_ranking_p);
		} else {
			rankingIcon.setBackgroundResource(R.drawable.my_tab_icon_ranking_n);
		}
		
		//真人认证图标
		if (user.getRealPersonAuth() == 1) {
			authIcon.setBackgroundResource(R.drawable.my_tab_icon_auth_p);
		} else {
			authIcon.setBackgroundResource(R.drawable.my_tab_icon_auth_n);
		}
		
		String monologue = user.getMonologue();
		// A null or empty monologue hides the text view with GONE, so it takes no space in the
		// row.
		if (!StringUtils.isEmpty(monologue)) {
			monologueText.setText(monologue);
			monologueText.setVisibility(View.VISIBLE);
		} else {
			monologueText.setVisibility(View.GONE);
		}
		
		//邀请
		if (user.getGender() == User.GENDER_BOY) {
			// Only User.GENDER_BOY gets this label and the gift_diamonds icon. Every other gender
			// value, unknown codes included, gets the other label and the
			// my_tab_icon_invite_redwrap drawable.
			inviteText.setText("邀请得钻石");
			inviteIcon.setBackgroundResource(R.drawable.gift_diamonds);
		} else {
			inviteText.setText("邀请赚现金");
			inviteIcon.setBackgroundResource(R.drawable.my_tab_icon_invite_redwrap);
		}
		
		//访客数
		if (visiterNum > 0) {
			// Positive counts are shown as plain text, so 7 becomes "7". Zero or a negative count
			// hides the badge.
			visitorNumText.setText("" + visiterNum);
			visitorNumText.setVisibility(View.VISIBLE);
		} else {
			visitorNumText.setVisibility(View.GONE);
		}
		
		// Each handler below uses the activity field stored in this bind. The rows are inflated
		// fresh each time, so handlers from an earlier bind are dropped along with their views.
		vipLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpBuyService(0, "5");
			}
		});
		
		diamondsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clickMyDiamond analytics event is logged before the diamond payment dialog
				// opens.
				UmsAgent.onEvent(activity, "clickMyDiamond");
				activity.showPayDiamondDialog("6");
			}
		});
		
		incomeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpIncomeActivity();
			}
		});
		
		inviteLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpInvitationActivity();
			}
		});
		
		taskLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpTaskCenterActivity();
			}
		});
		authLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpAuthCenterActivity();
			}
		});
		visitorLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.jumpVisitorMeActivity();
			}
		});
		
		
	}

	public void setMyModuleItemClickListener(OnMyModuleItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public interface OnMyModuleItemClickListener {
		
	}

}

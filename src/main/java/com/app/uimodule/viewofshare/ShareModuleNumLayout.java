/*
 * Shows a user's invitation summary built from an InvitationShareResponse: a reward list, invite
 * count, points, invitation code and a pulsing share button. bindData rebuilds the child views on
 * each call, fills them, and wires four click targets that report to OnShareNumClickListener. The
 * count and code are captured when the data is bound, while share data is read from the response
 * on each share tap.
 */
package com.app.uimodule.viewofshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.ShareData;
import com.app.model.response.InvitationShareResponse;
import com.app.ui.BCBaseActivity;

public class ShareModuleNumLayout extends LinearLayout {

	/**
	 * Read at click time, so it may be set before or after bindData; while it is null, taps do
	 * nothing.
	 */
	public OnShareNumClickListener listener;
	private BCBaseActivity activity;
	private ShareModuleRewardLayout rewardLayout;
	private LinearLayout countLayout;
	private TextView countText;
	private LinearLayout pointsLayout;
	private TextView pointsText;
	private TextView invCodeText;
	private TextView invCodeCopyText;
	private TextView shareButton;

	private void initViews(Context context) {
		View layout = inflate(context,
				R.layout.share_module_num_layout, null);
		rewardLayout = (ShareModuleRewardLayout) layout
				.findViewById(R.id.rv_share_num_reward_view);
		countLayout = (LinearLayout) layout
				.findViewById(R.id.ll_share_num_count);
		countText = (TextView) layout
				.findViewById(R.id.tv_share_num_count);
		pointsLayout = (LinearLayout) layout
				.findViewById(R.id.ll_share_num_points);
		pointsText = (TextView) layout
				.findViewById(R.id.tv_share_num_points);
		invCodeText = (TextView) layout
				.findViewById(R.id.tv_share_inv_code);
		invCodeCopyText = (TextView) layout
				.findViewById(R.id.tv_share_inv_code_copy);
		shareButton = (TextView) layout
				.findViewById(R.id.tv_share_module_num_btn);
		addView(layout);
	}

	public interface OnShareNumClickListener {
		void onClickInvPeople(int count);

		void onClickInvIncome();

		void onClickCopy(int code);

		void onClickShare(ShareData data);
	}

	public ShareModuleNumLayout(Context c) {
		super(c);
	}

	public ShareModuleNumLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	/**
	 * Returns without change on a null context or response, which leaves any earlier content in
	 * place. The context must be a BCBaseActivity or the cast throws.
	 */
	public void bindData(Context context, final InvitationShareResponse response) {
		if (context == null || response == null) {
			return;
		}
		activity = (BCBaseActivity) context;
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		initViews(context);
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.head_scale);
		// REVERSE takes effect only if the head_scale resource sets a repeat count, and then the
		// scale runs back and forth.
		animation.setRepeatMode(Animation.REVERSE);
		shareButton.startAnimation(animation);

		// ShareModuleRewardLayout returns early on a null or empty list, and in that case the
		// freshly inflated reward view keeps its layout defaults.
		rewardLayout.bindData(response.getRewards());

		final int invitationCount = response.getInvitationCount();
		// Concatenating with an empty string passes text, because TextView.setText(int) would
		// treat the number as a string resource id.
		countText.setText(invitationCount + "");
		pointsText.setText(response.getIntegralCount()+"");
		// Kept in final locals so the anonymous click handlers can use them; the copy handler
		// receives the code as an int, not the displayed text.
		final int invitationCode = response.getInvitationCode();
		invCodeText.setText("您的邀请码：" + invitationCode);
		countLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClickInvPeople(invitationCount);
				}
			}
		});

		pointsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClickInvIncome();
				}
			}
		});

		invCodeCopyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClickCopy(invitationCode);
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Fetched at tap time, so it reflects the response object's share data at that
					// moment rather than at bind time.
					listener.onClickShare(response.getShareData());
				}
			}
		});
	}

	public void setOnShareModuleNumClickListener(
			OnShareNumClickListener onShareNumClickListener) {
		this.listener = onShareNumClickListener;
	}

}

/*
 * Builds the certification section of a user's profile: a title header followed by one row for
 * each of four checks (mobile, real person, identity, membership), each read from the User's
 * flags. showAuthItems rebuilds the section from scratch on each call. Each row's tap goes to the
 * listener set through setOnItemClickListener. AuthItem carries a row's type code, title, verified
 * flag and both genders. AuthItemView inflates one row, and its bind method turns the type into an
 * icon and the flag into a label, colour and arrow.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证信息相关视图容器 View
 * 
 */
public class UserSpaceModuleAuthLayout extends LinearLayout {

	/*
	 * Member Variables
	 */
	private OnItemClickListener listener;

	/*
	 * Interface
	 */
	public interface OnItemClickListener {
		/**
		 * Receives the AuthItem behind the tapped row, so the type code 1 to 4 tells which check
		 * was chosen.
		 */
		public void onItemClick(AuthItem item);
	}

	/*
	 * Constructors 
	 */
	public UserSpaceModuleAuthLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSpaceModuleAuthLayout(Context context) {
		super(context);
	}

	/*
	 * Private Methods
	 */

	private void addTitleView(Context context) {
		// Inflated with no parent, so the header takes default layout params from this
		// LinearLayout when it is added.
		View view = View.inflate(context, R.layout.user_space_module_title_layout, null);
		TextView titleNameView = (TextView) view.findViewById(R.id.tv_module_title_name);
		TextView titleEnView = (TextView) view.findViewById(R.id.tv_module_title_name_en);
		titleNameView.setText(context.getString(R.string.str_his_certification));
		titleEnView.setText("Authentication");
		addView(view);
	}

	/*
	 * Public Methods
	 */

	public void showAuthItems(Context context, User user, int viewerGender) {
		List<AuthItem> items = new ArrayList<AuthItem>();
		// Type codes 1 to 4 are what AuthItemView.bind maps to icons, so a new check needs a
		// matching branch there. The verified flag stays an int, and only 1 counts as verified.
		AuthItem item1 = new AuthItem(1, "手机认证", user.getIsVerifyMobile(), viewerGender, user.getGender());
		AuthItem item2 = new AuthItem(2, "真人认证", user.getRealPersonAuth(), viewerGender, user.getGender());
		AuthItem item3 = new AuthItem(3, "实名认证", user.getIsVerifyIdentity(), viewerGender, user.getGender());
		AuthItem item4 = new AuthItem(4, "会员认证", user.getIsVipUser(), viewerGender, user.getGender());

		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);

		if (items != null && items.size() != 0) {
			setVisibility(VISIBLE);
			setOrientation(LinearLayout.VERTICAL);
			// Removes the previous header and rows so a second call rebuilds the section instead
			// of appending to it.
			removeAllViews();

			addTitleView(context);

			for (int i = 0; i < items.size(); i++) {
				final AuthItem item = items.get(i);

				// Rows inflate with this view's own context, while the header uses the context
				// passed in.
				AuthItemView itemView = new AuthItemView(getContext());
				final View view = itemView.getView();
				addView(view);
				// The listener is read at tap time, so it may be set after the rows are built.
				// While it is null, taps are ignored.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(item);
						}
					}
				});

				// 绑定数据
				itemView.bind(item);
			}
		} else {
			setVisibility(GONE);
		}
	}

	public void setOnItemClickListener(OnItemClickListener ls) {
		this.listener = ls;
	}

	/*
	 * Static or Inner Classes
	 */

	public static class AuthItem implements Serializable {
		/**
		 * Gender of the profile's owner, compared with User.GENDER_GIRL in bind to pick the
		 * invitation wording.
		 */
		private int gender;
		private int type;
		private int viewerGender;
		private String title;
		private int verified;

		public int getGender() {
			return gender;
		}

		public AuthItem(int type, String title, int verified, int viewerGender, int gender) {
			this.gender = gender;
			this.type = type;
			this.title = title;
			this.verified = verified;
			this.viewerGender = viewerGender;
		}

		public int getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Returns the raw int flag rather than a boolean, and callers must compare it with 1.
		 */
		public int isVerified() {
			return verified;
		}

		/**
		 * Gender of whoever is viewing the profile. Bind shows invitation wording only when this
		 * equals 2.
		 */
		public int getViewerGender() {
			return viewerGender;
		}
	}

	/**
	 * Holds one inflated row and its child views. It is not a View itself, so the caller adds
	 * getView() to a parent.
	 */
	public static class AuthItemView {

		/*
		 * Member Variables
		 */
		private View view;
		private ImageView iconView;
		private TextView titleView;
		private ImageView authedIcon;
		private TextView descView;
		private TextView arrowView;

		/*
		 * Constructors
		 */
		public AuthItemView(Context context) {
			// Inflated with no parent. The container attaches the row through addView.
			view = View.inflate(context, R.layout.user_space_module_auth_item, null);

			findViews(view);
		}

		/*
		 * Private Methods
		 */
		private void findViews(View view) {
			iconView = (ImageView) view.findViewById(R.id.iv_module_auth_icon);
			titleView = (TextView) view.findViewById(R.id.tv_module_auth_title);
			authedIcon = (ImageView) view.findViewById(R.id.iv_module_auth_authed);
			descView = (TextView) view.findViewById(R.id.tv_module_auth_desc);
			arrowView = (TextView) view.findViewById(R.id.tv_module_auth_arrow);
		}

		/**
		 * 获取 View
		 */
		public View getView() {
			return this.view;
		}

		/**
		 * 绑定数据
		 */
		public void bind(AuthItem item) {
			if (item == null)
				return;

			int type = item.getType();
			// A type outside 1 to 4 sets no icon, so the row keeps the background from its layout.
			if (1 == type) {
				iconView.setBackgroundResource(R.drawable.user_space_icon_phone);
			} else if (2 == type) {
				iconView.setBackgroundResource(R.drawable.user_space_icon_person);
			} else if (3 == type) {
				iconView.setBackgroundResource(R.drawable.user_space_icon_name);
			} else if (4 == type) {
				iconView.setBackgroundResource(R.drawable.my_tab_icon_vip_p);
			}

			String title = item.getTitle();
			// Html.fromHtml removes markup from the title. Joining the result to an empty string
			// turns it into a plain string, so no styling is kept.
			titleView.setText("" + Html.fromHtml(title));

			// Verified rows show the check icon and a grey label and hide the arrow. Any value
			// other than 1, including 0, takes the unverified branch.
			if (item.isVerified() == 1) {
				authedIcon.setVisibility(VISIBLE);
				descView.setText("已认证");
				descView.setTextColor(Color.parseColor("#B1B1B1"));
				arrowView.setVisibility(GONE);
			} else {
				// 需要区分用户性别
				if (item.getViewerGender() == 2) {
					// The invitation pronoun follows the profile owner's gender: GENDER_GIRL gets
					// the first form and any other value the second.
					if (item.getGender() == User.GENDER_GIRL) {
						descView.setText("邀请她认证");
					} else {
						descView.setText("邀请他认证");
					}
				} else {
					descView.setText("去认证");
				}
				authedIcon.setVisibility(GONE);
				// Unverified rows get the highlight colour and show the arrow that invites a tap.
				descView.setTextColor(Color.parseColor("#FFC001"));
				arrowView.setVisibility(VISIBLE);
			}

		}
	}
}

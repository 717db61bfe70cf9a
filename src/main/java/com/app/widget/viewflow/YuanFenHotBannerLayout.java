/*
 * Renders a horizontal banner from a list of users. Each showBanner call discards the old
 * children, inflates a fresh layout, fills the head area according to the type flag, and binds the
 * shared adapter to the grid. Both the button area and the grid items report through one
 * OnHeadClickListener, passing the type given to that showBanner call. The constructors inflate
 * nothing, so the view fields stay null until the first showBanner call with a non-empty list.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.YuanFenHotBannerAdapter;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.widget.ReleaseThemeImageGridView;
import com.base.util.text.StringUtils;

import java.util.List;

public class YuanFenHotBannerLayout extends LinearLayout {

	/**
	 * Set by setOnItemClickListener and read only when a click happens, so it may be set before or
	 * after showBanner.
	 */
	private OnHeadClickListener clickListener;
	private ReleaseThemeImageGridView gridView;
	/**
	 * Created on the first showBanner call and reused afterwards; its data is replaced on each
	 * call.
	 */
	private YuanFenHotBannerAdapter adapter;

	LinearLayout buttonLayout;
	ImageView headImage;
	ImageView addImage;
	TextView descText;

	public YuanFenHotBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanFenHotBannerLayout(Context context) {
		super(context);
	}

	/**
	 * The inflated layout becomes the only child because showBanner removes all views first. This
	 * must run before any view field is used.
	 */
	private void initViews(Context context) {
		View view = View.inflate(context, R.layout.yuanfen_hot_banner_layout, null);
		buttonLayout = (LinearLayout) view.findViewById(R.id.ll_hot_banner_btn);
		headImage = (ImageView) view.findViewById(R.id.iv_hot_banner_head);
		addImage = (ImageView) view.findViewById(R.id.iv_hot_banner_add);
		descText = (TextView) view.findViewById(R.id.tv_hot_banner_desc);
		this.addView(view);
		gridView = (ReleaseThemeImageGridView) view.findViewById(R.id.fg_hot_banner_gridview);
	}

	public void showBanner(final BCBaseActivity activity, List<UserBase> userList, final int type) {
		// A null or empty list leaves the banner, its children and its visibility untouched.
		if (userList == null || userList.size() == 0) {
			return;
		}
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.HORIZONTAL);
		removeAllViews();
		initViews(activity);
		// Type 1 shows the current user's avatar; any other value shows the add icon and prompt
		// instead.
		if (type == 1) {
			//曝光中，显示自己的头像
			User user = BCApplication.getInstance().getUser();
			if (user != null && headImage != null) {
				Image image = user.getImage();
				String url;
				if (image != null) {
					url = image.getImageUrl();
				} else {
					url = null;
				}
				if (image != null && StringUtils.isEmpty(url)) {
					url = image.getImageUrl();
				}
				if (!StringUtils.isEmpty(url)) {
					ImageLoader.getInstance().displayImage(activity, headImage, url);
				}
			}
			if (addImage != null) {
				addImage.setVisibility(View.GONE);
			}
			if (descText != null) {
				descText.setText("SVIP曝光中");
			}
		} else {
			//未开启曝光
			if (addImage != null) {
				addImage.setVisibility(View.VISIBLE);
			}
			if (descText != null) {
				descText.setText("开启曝光");
			}

		}
		if (headImage != null) {
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.head_scale);
			anim.setRepeatMode(Animation.REVERSE);
			headImage.startAnimation(anim);
		}
		if (buttonLayout != null) {
			buttonLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// A null user marks a click on the button area rather than on a grid item.
						clickListener.onHeadClick(null, type);
					}
				}
			});
		}

		if (adapter == null) {
			adapter = new YuanFenHotBannerAdapter(activity);

		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBase user = null;
				try {
					// If the tag is missing or is not the adapter's holder, the exception is
					// ignored and the click is dropped.
					user = ((YuanFenHotBannerAdapter.ViewHolder) view.getTag()).userBase;
				} catch (Exception e) {
				}
				if (user != null) {
					if (clickListener != null) {
						clickListener.onHeadClick(user, type);
					}
				}

			}

		});
		if (userList == null || userList.size() == 0) {
			gridView.setVisibility(View.GONE);
		} else {
			adapter.clearData();
			adapter.setData(userList);
			adapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// The grid gets 65dp of width per user and one column per user, keeping all users in a
			// single row; three users give 195dp, converted to pixels.
			params.width = ToastUtil.dpToPx(activity, 65.0F) * userList.size();
			gridView.setLayoutParams(params);
			gridView.setNumColumns(userList.size());
			gridView.setVisibility(View.VISIBLE);
		}

	}

	public void setOnItemClickListener(OnHeadClickListener listener) {
		clickListener = listener;
	}

	public interface OnHeadClickListener {
		void onHeadClick(UserBase userBase, int type);
	}

}

/*
 * Shows the user's head-image row inside a vertical LinearLayout. setData rebuilds the row each
 * time it is called: it inflates the row layout, loads the user's image into it and makes a tap on
 * the row call the activity's jumpUpHeadActivity. Both views exist only after setData has run
 * initView, so loadHeadImage must be called after setData.
 */
package com.app.uimodule.viewofedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.Image;
import com.app.model.User;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;

/**
 * 头像模块展示
 */
public class EditModuleHeadLayout extends LinearLayout {
	private BCBaseActivity activity;
	private RelativeLayout itemLayout;
	private ImageView headImage;

	/**
	 * 构造器
	 * @param context 上下文对象
	 */
	public EditModuleHeadLayout(Context context) {
		super(context);
	}

	/**
	 * 构造器
	 * @param context 上下文对象
	 * @param attrs 属性
	 */
	public EditModuleHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置数据
	 * @param activity BCActivity activity
	 * @param user 实体数据
	 */
	public void setData(BCBaseActivity activity, final User user){
		if(activity == null || user == null){
			return;
		}

		// The click listener reads this field when the tap happens, so a later setData with
		// another activity also changes where earlier rows send their taps.
		this.activity = activity;
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		// Clears the previous row first so that repeated setData calls replace the row instead of
		// stacking copies of it.
		removeAllViews();
		initView(activity);

		if (user != null) {
			loadHeadImage(this.activity, user);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user != null) {
						EditModuleHeadLayout.this.activity.jumpUpHeadActivity();
					}
				}
			});
		}
	}

	/**
	 * 初始化view
	 * @param context 上下文对象
	 */
	private void initView(Context context){
		View edit_module_head = View.inflate(context, R.layout.edit_module_head_view, null);
		itemLayout = (RelativeLayout)edit_module_head.findViewById(R.id.rv_edit_module_item);
		headImage = (ImageView)edit_module_head.findViewById(R.id.iv_edit_module_head);
		addView(edit_module_head);
	}

	/**
	 * 加载用户头像
	 * @param activity BCActivity activity
	 * @param user 用户实体
	 */
	public void loadHeadImage(BCBaseActivity activity, User user) {
		// headImage is assigned only in initView, so calling this public method before setData
		// passes a null view to the loader.
		if (user == null || activity == null) {
			return;
		}
		Image img = user.getImage();
		if (img != null) {
			String url = img.getImageUrl();
			// When the full-size URL is empty, the thumbnail URL is used instead.
			if (StringUtils.isEmpty(url)) {
				url = img.getThumbnailUrl();
			}
			com.app.util.ImageLoader.getInstance().displayImage(activity, this.headImage, url);
		}
	}

	public interface OnEditModuleHeadClickListener {
		// 触发事件的接口
	}
	public OnEditModuleHeadClickListener listener;

	public void setOnEditModuleHeadClickListener(OnEditModuleHeadClickListener listener) {
		this.listener = listener;
	}
}

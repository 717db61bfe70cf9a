/*
 * Shows a user's personal information as a title header followed by one row for each key/value
 * entry in a list of maps. bindInfo stores the mode and activity first, because addTitleView reads
 * both to decide whether the header shows an arrow and opens the edit page. Mode 1 is the editable
 * form, and any other mode is the plain form. In editable mode the header is always built, and an
 * empty list shows an add icon instead of rows. In plain mode a null or empty list changes nothing
 * on screen.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 个人信息相关视图容器 View
 * 
 */
public class UserSpaceModuleExpandLayout extends LinearLayout {

	/*
	 * Member Variables
	 */
	private BCBaseActivity activity;
	public OnSeeClickListener seeClickListener;
	/**
	 * Set each time a header is inflated. The editable fill reads it to show the add button when
	 * there is no data.
	 */
	private ImageView addIcon;

	private int mode; // 0:普通扩展，1：编辑扩展

	/*
	 * Interface
	 */
	public interface OnSeeClickListener {
		void onSeeClick(String key, String value);
	}

	/*
	 * Constructors
	 */
	public UserSpaceModuleExpandLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSpaceModuleExpandLayout(Context context) {
		super(context);
	}

	/*
	 * Private Methods
	 */
	private void addTitleView(BCBaseActivity activity) {
		// Builds a new header on each fill, so addIcon always refers to the current header.
		View view = View.inflate(activity, R.layout.user_space_module_title_layout, null);
		TextView titleNameView = (TextView) view.findViewById(R.id.tv_module_title_name);
		TextView titleEnView = (TextView) view.findViewById(R.id.tv_module_title_name_en);
		titleNameView.setText("个人信息");
		titleEnView.setText("Information");
		addIcon = (ImageView) view.findViewById(R.id.iv_module_title_add);

		ImageView arrowImg = (ImageView) view.findViewById(R.id.iv_module_title_arrow);
		// Depends on bindInfo having set mode and activity. Otherwise the arrow stays hidden and
		// the header takes no taps.
		if (mode == 1 && this.activity != null) {
			arrowImg.setVisibility(View.VISIBLE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the activity field at tap time, so the activity from the latest
					// bindInfo call handles the jump.
					UserSpaceModuleExpandLayout.this.activity.jumpEditInfoPage();
				}
			});
		} else {
			arrowImg.setVisibility(View.GONE);
		}

		addView(view);
	}

	/*
	 * Public Methods
	 */
	public void bindInfo(BCBaseActivity activity, List<Map<String, String>> infoList, int mode) {
		// Both fields must be set before filling, because addTitleView and the add-icon handler
		// read them.
		this.mode = mode;
		this.activity = activity;

		// mode 0:普通扩展，1：编辑扩展
		if (mode == 1) {
			fillEditableInfoItems(activity, infoList);
		} else {
			fillInfoItems(activity, infoList);
		}
	}

	/**
	 * With a null or empty list, nothing is changed: visibility and any earlier children remain.
	 */
	private void fillInfoItems(BCBaseActivity activity, List<Map<String, String>> infoList) {
		if (infoList != null && infoList.size() != 0) {
			setVisibility(VISIBLE);
			setOrientation(LinearLayout.VERTICAL);

			removeAllViews();

			addTitleView(activity);

			// Each map may hold several entries, and each becomes its own row. For example, two
			// maps holding 2 and 1 entries give the header plus 3 rows, in the order the map
			// iterates.
			for (Iterator<Map<String, String>> it = infoList.iterator(); it.hasNext();) {
				Map<String, String> item = it.next();

				for (Iterator<Map.Entry<String, String>> it2 = item.entrySet().iterator(); it2.hasNext();) {
					Map.Entry<String, String> entry = it2.next();
					String key = entry.getKey();
					String value = entry.getValue();

					ExpandItemView itemView = new ExpandItemView(getContext());

					// 添加 View
					addView(itemView.getView());

					// 绑定数据
					itemView.bind(key, value);
				}
			}
		}
	}

	private void fillEditableInfoItems(BCBaseActivity activity, List<Map<String, String>> infoList) {
		// Unlike the plain fill, the section is shown and the header rebuilt even when there is no
		// data.
		setVisibility(VISIBLE);
		setOrientation(LinearLayout.VERTICAL);

		removeAllViews();
		addTitleView(activity);

		// With no data only the header and add icon appear, and tapping the icon opens the edit
		// page through the activity. With no activity the icon keeps its layout visibility.
		if (infoList == null || infoList.size() == 0) {
			if (this.activity != null && addIcon != null) {
				addIcon.setVisibility(View.VISIBLE);
				addIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UserSpaceModuleExpandLayout.this.activity.jumpEditInfoPage();
					}
				});
			}
		} else {
			for (Iterator<Map<String, String>> it = infoList.iterator(); it.hasNext();) {
				Map<String, String> item = it.next();

				for (Iterator<Map.Entry<String, String>> it2 = item.entrySet().iterator(); it2.hasNext();) {
					Map.Entry<String, String> entry = it2.next();
					String key = entry.getKey();
					String value = entry.getValue();

					ExpandItemView itemView = new ExpandItemView(getContext());

					// 添加 View
					addView(itemView.getView());

					// 绑定数据
					itemView.bind(key, value);
				}
			}
		}

	}

	public void setOnSeeClickListener(OnSeeClickListener ls) {
		this.seeClickListener = ls;
	}

	/*
	 * Static or Inner Classes
	 */

	public static class ExpandItemView {
		private View view;
		private TextView titleText;
		private TextView contentText;
		private TextView seeText;
		private View lineView;

		/**
		 * 获取 View
		 */
		public View getView() {
			return this.view;
		}

		/*
		 * Constructor
		 */
		public ExpandItemView(Context context) {
			// Each row inflates its own layout with no parent. The container adds the view before
			// binding.
			view = View.inflate(context, R.layout.user_space_module_expand_item, null);

			titleText = (TextView) view.findViewById(R.id.tv_private_info_item_title);
			seeText = (TextView) view.findViewById(R.id.tv_private_info_item_see);
			contentText = (TextView) view.findViewById(R.id.tv_private_info_item_content);
			lineView = view.findViewById(R.id.tv_private_info_item_line);
		}

		/**
		 * 绑定数据
		 */
		public void bind(String title, String content) {
			// Sets only the title and content texts.
			titleText.setText(title);
			contentText.setText(content);
		}
	}
}

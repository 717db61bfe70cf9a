/*
 * Builds the newbie-task section. bindTasks clears the layout, adds a title row, then inflates one
 * NewbieTaskItemView for each TaskCenter, appends its view and fills it. A click on a row goes to
 * the listener stored by setOnTaskCenterItemClickListener. That field is read at click time, so
 * the listener can be set before or after binding. What a row shows depends on the task's icon,
 * name, award text and flag, and on the gender of the application's current user.
 */
package com.app.uimodule.viewoftask;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.TaskCenter;
import com.app.model.User;
import com.app.util.ImageLoader;

import java.util.List;

/**
 * 新手任务布局。
 */
public class TaskModuleNewbieLayout extends LinearLayout {

	public TaskModuleNewbieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaskModuleNewbieLayout(Context context) {
		super(context);
	}

	/**
	 * Rebuilds every row on each call. A null or empty list returns without touching visibility or
	 * the current children, so a previous state stays on screen. Rows follow list order below the
	 * title at child index 0.
	 */
	public void bindTasks(Context context, List<TaskCenter> tasks) {
		if (tasks != null && tasks.size() != 0) {
			this.setVisibility(VISIBLE);
			this.setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			addTitleView(context); // 设置标题布局
			for (final TaskCenter task : tasks) {
				// A new item view for each task means no state from an earlier bind is reused.
				NewbieTaskItemView taskItemView = new NewbieTaskItemView(getContext());
				final View taskItemLayout = taskItemView.getItemView();
				addView(taskItemLayout);
				taskItemView.bind(context, task);
				// The anonymous listener holds the final loop variable, so each row reports its
				// own task.
				taskItemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(task);
						}
					}
				});
			}
		}
	}

	/**
	 * 设置标题布局。
	 */
	private void addTitleView(Context context) {
		View titleLayout = View.inflate(context, R.layout.task_module_title_layout, null);
		TextView titleView = (TextView) titleLayout.findViewById(R.id.tv_module_title_name);
		TextView titleViewEn = (TextView) titleLayout.findViewById(R.id.tv_module_title_name_en);
		titleView.setText("新手任务");
		titleViewEn.setText("NewbieTaks");
		addView(titleLayout);
	}

	/**
	 * Holds the views of one task row. The constructor inflates the row and looks up its children
	 * once; bind then fills them from a TaskCenter.
	 */
	public static class NewbieTaskItemView {
		private View itemView;
		RelativeLayout rootLayout;
		ImageView iconView;
		TextView titleView;
		ImageView awardIconView;
		TextView awardDescView;
		TextView btnView;
		ImageView arrowView;

		public View getItemView() {
			return itemView;
		}

		public NewbieTaskItemView(Context context) {
			itemView = View.inflate(context, R.layout.task_module_item_layout, null);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_task_center_item); // 根布局。
			iconView = (ImageView) itemView.findViewById(R.id.iv_task_center_item_icon); // 任务图标视图。
			titleView = (TextView) itemView.findViewById(R.id.tv_task_center_item_title); // 任务名字。
			awardIconView = (ImageView) itemView.findViewById(R.id.iv_task_center_item_award_icon); // 奖励图标视图。
			awardDescView = (TextView) itemView.findViewById(R.id.tv_task_center_item_award_desc); // 奖励描述。
			btnView = (TextView) itemView.findViewById(R.id.tv_task_center_item_btn); // 状态按钮视图。
			arrowView = (ImageView) itemView.findViewById(R.id.iv_task_center_item_arrow_right); // 右侧指向箭头。
		}

		/**
		 * A null task returns early and leaves the inflated row with its layout defaults.
		 */
		public void bind(Context context, TaskCenter task) {
			if (task == null) {
				return;
			}
			ImageLoader.getInstance().display(iconView, task.getIcon());
			// Appending "" gives Html.fromHtml a String, and any markup in the name is shown as
			// styled text.
			titleView.setText(Html.fromHtml(task.getTaskName() + ""));
			User user = BCApplication.getInstance().getUser();
            // When the application has no user, the award icon is left as the layout declares it.
            if (user != null) {
            	if (user.getGender() == User.GENDER_BOY) {
            		awardIconView.setBackgroundResource(R.drawable.gift_diamonds);
				}else {
					awardIconView.setBackgroundResource(R.drawable.task_center_icon);
				}
			}
			awardDescView.setText(Html.fromHtml(task.getAwardDesc() + ""));
			// Flags 1 and 2 set the button text and hide the arrow. Any other value, for example
			// 3, hides the button text view and shows the arrow.
			final int taskFlag = task.getTaskFlag();
			if (taskFlag == 1) { // 已完成。
				btnView.setText("已完成");
				arrowView.setVisibility(View.INVISIBLE);
			} else if (taskFlag == 2) { // 未完成。
				btnView.setText("未完成");
				arrowView.setVisibility(View.INVISIBLE);
			} else { // 其他状态。
				btnView.setVisibility(View.INVISIBLE);
				arrowView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Public and nullable; while null, clicks on rows are ignored.
	 */
	public NewbieTaskItemClickListener onItemClickListener;
	
	/**
	 * 设置点击监听器。
	 */
	public void setOnTaskCenterItemClickListener(NewbieTaskItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * 新手任务点击监听器。
	 */
	public interface NewbieTaskItemClickListener {
		
		void onItemClick(TaskCenter task);
		
	}
	
}

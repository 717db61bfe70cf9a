/*
 * Shows a task list split into newbie and daily groups, and sends a tap on any task to a screen
 * chosen by the task's skip id and the user's gender. onCreate wires both layouts to skipByTask
 * and then requests the list. The response callbacks show a loading dialog at the start and hand
 * the two lists from a successful response to their layouts. The activity stays registered with
 * the event bus from onCreate until onDestroy.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.BCApplication;
import com.app.R;
import com.app.event.Rank;
import com.app.model.TaskCenter;
import com.app.model.response.TasksCenterResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewoftask.TaskModuleDailyLayout;
import com.app.uimodule.viewoftask.TaskModuleNewbieLayout;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * 任务中心activity
 */
public class TaskCenterActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback{
	private TaskModuleNewbieLayout taskNewbieLayout;
	private TaskModuleDailyLayout taskDailyLayout;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.task_center_layout);
		EventBusHelper.getInstance().register(this);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext, "btnBack");
						onBackPressed();
					}
				});
		actionBarFragment.setTitleName("任务中心");
		taskNewbieLayout = (TaskModuleNewbieLayout) findViewById(R.id.task_newbie_layout);
		taskNewbieLayout.setOnTaskCenterItemClickListener(new TaskModuleNewbieLayout.NewbieTaskItemClickListener(){
			@Override
			public void onItemClick(TaskCenter taskCenter) {
				skipByTask(taskCenter);
			}
		});
		taskDailyLayout = (TaskModuleDailyLayout) findViewById(R.id.task_daily_layout);
		taskDailyLayout.setOnTaskCenterItemClickListener(new TaskModuleDailyLayout.DailyTaskItemClickListener(){
			@Override
			public void onItemClick(TaskCenter taskCenter) {
				skipByTask(taskCenter);
			}
		});
		// Sent last, so both layouts and their listeners exist before any callback can bind data
		// into them.
		getTaskCenterList();
	}
	
	/**
	 * The result comes back through this activity's ResponseCallback methods, told apart by the
	 * request tag.
	 */
	private void getTaskCenterList(){
		ApiManager.getInstance().getTasksCenter(TasksCenterResponse.class, this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		default:
			break;
		}
	}

	@Override
	public void onResponeStart(String tag) {
		// Only the task-center request shows the loading dialog here.
		if("/taskCenter/taskCenter".equals(tag)){
			showLoadingDialog();
		}
	}
	@Override
	public void onLoading(String tag, long count, long current) {
		
	}
	@Override
	public void onSuccess(String tag, Object object) {
		// The dialog is dismissed for every successful response, whatever its tag, before the tag
		// and type checks.
		dismissLoadingDialog();
		if("/taskCenter/taskCenter".equals(tag)&&(object instanceof TasksCenterResponse)){
			TasksCenterResponse response = (TasksCenterResponse)object;
			if(response!=null){
				List<TaskCenter> lstNewbies = response.getNewbieTasks();
				taskNewbieLayout.bindTasks(this, lstNewbies);
				List<TaskCenter> lstDaily = response.getDailyTasks();
				taskDailyLayout.bindTasks(this, lstDaily);
			}
		}
	}
	@Override
	public void onFailure(String tag, Throwable arg1, int arg2, String errorInfo) {
		// On failure only the dialog closes, and the layouts keep whatever they showed before.
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate, so events stop arriving once the activity is
		// destroyed.
		EventBusHelper.getInstance().unregister(this);
	}
	
	/**
	 * 根据用户性别分发任务跳转
	 * @param taskCenter
	 */
	public void skipByTask(TaskCenter taskCenter){
		// A null task shows a failure toast and returns before the gender lookup.
		if(null == taskCenter){
			CommonUtil.showToast("打开任务失败");
			return;
		}
		// Gender value 1 picks the women's table, and every other value, including 0, uses the
		// men's table.
		if(1 == BCApplication.getInstance().getUser().getGender()){
			skipByTaskWoMan(taskCenter);
		}else{
			skipByTaskMan(taskCenter);
		}
	}
	
	/**
	 * 男性用户跳转
	 * @param taskCenter
	 */
	public void skipByTaskMan(TaskCenter taskCenter){
		// Ids with no case, such as 14 or anything above 16, do nothing. Ids 8 and 13 share the
		// hot-tab jump. Id 11 calls jumpSpeedDatingPage(2, 1, null) like id 9, and id 12 passes 1
		// like id 10.
		switch (taskCenter.getSkipId()) {
		case 1:
			jumpUpHeadActivity();
			break;
		case 2:
			jumpAuthCenterActivity();
			break;
		case 3:
			jumpVoiceSignActivity();
			break;
		case 4:
			jumpUserMySpace(BCApplication.getInstance().getUser());
			break;
		case 5:
			jumpPhotoActivity();
			break;
		case 6:
			jumpChatSquarePage();
			break;
		case 7:
			jumpCreateFlockActivity();
			break;
		case 8:
		case 13:
			jumpHotTab();
			break;
		case 9:
			jumpSpeedDatingPage(2, 1, null);
			break;
		case 10:
			jumpSpeedDatingPage(1, 1, null);
			break;
		case 11:
			jumpSpeedDatingPage(2, 1, null);
			break;
		case 12:
			jumpSpeedDatingPage(1, 1, null);
			break;
		case 15:
			alipaySignFreePwd();
			break;
		case 16:
			jumpInvitationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 女性用户跳转
	 * @param taskCenter
	 */
	public void skipByTaskWoMan(TaskCenter taskCenter){
		// Ids 1 to 6 and 16 match the men's table, but the others map differently. Ids 7 and 15
		// open the hot tab, and ids 8 and 13 open trends publishing. Only id 11 passes 2 to
		// jumpSpeedDatingPage, while ids 9, 10 and 12 pass 1.
		switch (taskCenter.getSkipId()) {
		case 1:
			jumpUpHeadActivity();
			break;
		case 2:
			jumpAuthCenterActivity();
			break;
		case 3:
			jumpVoiceSignActivity();
			break;
		case 4:
			jumpUserMySpace(BCApplication.getInstance().getUser());
			break;
		case 5:
			jumpPhotoActivity();
			break;
		case 6:
			jumpChatSquarePage();
			break;
		case 7:
			jumpHotTab();
			break;
		case 8:
			jumpTrendsPublish();
			break;
		case 9:
			jumpSpeedDatingPage(1, 1, null);
			break;
		case 10:
			jumpSpeedDatingPage(1, 1, null);
			break;
		case 11:
			jumpSpeedDatingPage(2, 1, null);
			break;
		case 12:
			jumpSpeedDatingPage(1, 1, null);
			break;
		case 13:
			jumpTrendsPublish();
			break;
		case 15:
			jumpHotTab();
			break;
		case 16:
			jumpInvitationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 关闭当前页并通知切换到热门标签
	 */
	public void jumpHotTab(){
		// The task page closes first, and then the Rank(1) event goes to whatever is registered
		// for it on the bus.
		finish();
		EventBusHelper.getInstance().post(new Rank(1));
	}
	
}

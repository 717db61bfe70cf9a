/*
 * Shows one dynamic, chosen by the "dynamicId" intent extra, with its comments in a list, and lets
 * the user praise it, comment on it or greet its publisher. Each action builds a request object
 * and hands it to RequestManager with this activity as the ResponseCallback. Results come back
 * through onResponeStart, onSuccess and onFailure, which branch on the API path string. The loaded
 * detail is kept in dynamicDetail; it drives the praise icon, the list's top area and the
 * adapter's comments, and greeting does nothing until it has arrived. The bottom bar switches
 * between the action row and the comment input through bottomIsShowComment.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.Dynamic;
import com.app.model.DynamicComment;
import com.app.model.request.DynamicCommentRequest;
import com.app.model.request.DynamicDetailRequest;
import com.app.model.request.DynamicPraiseRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.DynamicCommentResponse;
import com.app.model.response.DynamicDetailResponse;
import com.app.model.response.DynamicPraiseResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.DynamicCommentListAdapter;
import com.app.util.ToastUtil;
import com.app.widget.viewflow.DynamicInfoTopLayout;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.PullRefreshListView;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：动态详情Acitivity
 * 类名称：DynamicInfoActivity
 */
public class DynamicInfoActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {

	/**
	 * 动态ID
	 */
	private String dynamicId;

	/**
	 * Action row holding the praise, comment and greet controls; bottomIsShowComment keeps exactly
	 * one of this row and the comment input visible.
	 */
	private RelativeLayout rv_dynamic_info_fun;

	// 总评论整个LayOut
	private LinearLayout ll_dynamic_info_comment;

	// 底下的评论，输入框
	private EditText et_dynamic_comment;

	private ImageView tv_dynamic_comment_back;//返回

	private TextView tv_dynamic_comment_send;//发送

	private ImageView iv_dynamic_zan;

	/**
	 * 评论
	 */
	private ImageView iv_dynamic_comment;

	private LinearLayout ll_dynamic_sayhello;

	private ImageView iv_dynamic_sayhello_icon;
	private TextView tv_dynamic_sayhello;

	/**
	 * 动态详情
	 */
	private Dynamic dynamicDetail;

	private DynamicCommentListAdapter dynamicCommentListAdapter;

	private PullRefreshListView dynamic_comment_list;

	/**
	 * Empty list handed to the adapter when it is created; later detail responses change the
	 * adapter's contents through clearDynamicComments and setDynamicComments.
	 */
	private List<DynamicComment> dynamicComments;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so the flag is already in place while the base class's
		// onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dynamic_activity_layout);

		// Null when the launching intent has no such extra; this value is reused unchanged by the
		// detail, praise and comment requests.
		dynamicId = getIntent().getStringExtra("dynamicId");

		initActionBarView();
		initView();

		// initView runs first, so the views that the response callbacks touch are already bound
		// when the first load is sent.
		getDynamicDetail(dynamicId);
	}

	/**
	 * 获取动态详情
	 */
	private void getDynamicDetail(String dynamicId)
	{
		DynamicDetailRequest dynamicDetailRequest = new DynamicDetailRequest(dynamicId);
		// The result is handled in the "/dynamic/getDynamicDetail" branches of onResponeStart,
		// onSuccess and onFailure.
		RequestManager.getInstance().sendRequest(dynamicDetailRequest, DynamicDetailResponse.class, this);
	}

	/**
	 * 对动态点赞
	 */
	private void doDynamicPraise(String dynamicId)
	{

		DynamicPraiseRequest dynamicPraiseRequest = new DynamicPraiseRequest(dynamicId);
		// The same request is sent whether the dynamic is currently praised or not; onSuccess
		// tells the outcomes apart by isSucceed, where 1 means praised and 2 means the praise was
		// cancelled.
		RequestManager.getInstance().sendRequest(dynamicPraiseRequest, DynamicPraiseResponse.class, this);

	}

	/**
	 * 对动态评论
	 */
	private void doDynamicComment(String dynamicId, String commentContent)
	{

		DynamicCommentRequest dynamicCommentRequest = new DynamicCommentRequest(dynamicId, commentContent);
		// A successful comment only clears the input; the comment list is not reloaded here.
		RequestManager.getInstance().sendRequest(dynamicCommentRequest, DynamicCommentResponse.class, this);

	}

	/**
	 * 描述：初始化标题布局 .
	 */
	private void initActionBarView()
	{


		// The cast assumes the layout contains an ActionBarFragment under this id.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
		        R.id.action_bar_fragment);
		actionBarFragment.setMenuButtonVisibility(View.GONE); // 隐藏顶部菜单按钮
		actionBarFragment.setTitle(getString(R.string.str_dynamic_details));
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

			@Override
			public void onClick(View view)
			{
				// Records a "btnBack" event before closing the screen.
				com.wbtech.ums.UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});

	}

	private void initView()
	{

		rv_dynamic_info_fun = (RelativeLayout) findViewById(R.id.rv_dynamic_info_fun);
		ll_dynamic_info_comment = (LinearLayout) findViewById(R.id.ll_dynamic_info_comment);
		et_dynamic_comment = (EditText) findViewById(R.id.et_dynamic_info_comment);

		tv_dynamic_comment_back = (ImageView) findViewById(R.id.tv_dynamic_info_comment_back);
		tv_dynamic_comment_send = (TextView) findViewById(R.id.tv_dynamic_info_comment_send);
		tv_dynamic_comment_back.setOnClickListener(this);
		tv_dynamic_comment_send.setOnClickListener(this);

		iv_dynamic_zan = (ImageView) findViewById(R.id.iv_dynamic_zan);
		iv_dynamic_comment = (ImageView) findViewById(R.id.iv_dynamic_comment);
		ll_dynamic_sayhello = (LinearLayout) findViewById(R.id.ll_dynamic_sayhello);
		iv_dynamic_sayhello_icon = (ImageView) findViewById(R.id.iv_dynamic_sayhello_icon);
		tv_dynamic_sayhello = (TextView) findViewById(R.id.tv_dynamic_sayhello);

		iv_dynamic_zan.setOnClickListener(this);
		iv_dynamic_comment.setOnClickListener(this);
		ll_dynamic_sayhello.setOnClickListener(this);

		dynamic_comment_list = (PullRefreshListView) findViewById(R.id.lv_dynamic_comment_list);
		dynamic_comment_list.setFooterDividersEnabled(false);
		dynamic_comment_list.setHeaderDividersEnabled(false);
		// Pull-to-refresh and load-more are both switched off, so the list is filled only by
		// detail responses.
		dynamic_comment_list.setPullRefreshEnable(false);// 不可以刷新
		dynamic_comment_list.setPullLoadEnable(false);// 不可以加载更多

		dynamic_comment_list.setPullLoadFooterView(false);// 设置默认底布局隐藏
		dynamic_comment_list.setRefreshTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));

		dynamicComments = new ArrayList<DynamicComment>();

		if (dynamicCommentListAdapter == null) {
			// The adapter is created once and reuses the dynamicComments list built just above.
			dynamicCommentListAdapter = new DynamicCommentListAdapter(dynamicComments, this);

		}

		dynamic_comment_list.setAdapter(dynamicCommentListAdapter);

		// The screen starts with the action row showing and the comment input hidden.
		bottomIsShowComment(false);
	}

	/**
	 * 请求成功时调用
	 * 
	 * @param api 请求接口
	 * @param obj 请求返回数据（结果可以根据不同接口进行相应转换）
	 */
	@Override
	public void onSuccess(String api, Object obj)
	{
		// The dialog is dismissed before the isFinishing check, so it is not left open while the
		// activity closes.
		dismissLoadingDialog();

		if (isFinishing()) {
			return;
		}

		// stopRefresh runs for every API, not only the detail request.
		dynamic_comment_list.stopRefresh();

		if ("/dynamic/getDynamicDetail".equals(api)) {
			// 动态详情
			if (obj instanceof DynamicDetailResponse) {
				DynamicDetailResponse dynamicDetailResponse = (DynamicDetailResponse) obj;
				if (null != dynamicDetailResponse) {
					dynamicDetail = dynamicDetailResponse.getDynamicDetail();
					if (null != dynamicDetail) {
						// 设置是否赞了
						if (0 == dynamicDetail.getIsPraise()) {
							// 未赞
							iv_dynamic_zan.setBackgroundResource(R.drawable.dynamic_zan_d);
						}
						else
						{
							// 已赞
							iv_dynamic_zan.setBackgroundResource(R.drawable.dynamic_zan_p);
						}

						// Passes the list and the detail to DynamicInfoTopLayout; the praise
						// branch below later updates it through updatePraiseStatus.
						DynamicInfoTopLayout.bindDynamic(dynamic_comment_list, dynamicDetail);


						List<DynamicComment> list = dynamicDetail.getCommentList();
						// A null or empty comment list leaves the adapter untouched, so comments
						// already shown stay visible.
						if (null != list && list.size() != 0) {
							dynamicCommentListAdapter.clearDynamicComments();
							dynamicCommentListAdapter.setDynamicComments(dynamicDetail.getCommentList());
							dynamicCommentListAdapter.notifyDataSetChanged();
						}
					}

					// The list is shown whenever a response object arrived, even when it carried
					// no detail.
					dynamic_comment_list.setVisibility(View.VISIBLE);
				}
				else
				{
					dynamic_comment_list.setVisibility(View.GONE);
				}
			}
			else
			{
				dynamic_comment_list.setVisibility(View.GONE);
			}
		}
		else if ("/dynamic/praiseDynamic".equals(api)) {
			// 对动态点赞
			if (obj instanceof DynamicPraiseResponse) {
				DynamicPraiseResponse dynamicPraiseResponse = (DynamicPraiseResponse) obj;
				if (null != dynamicPraiseResponse) {
					// 返回值(1表示成功,2表示取消赞)
					int isSucceed = dynamicPraiseResponse.getIsSucceed();
					// Only 1 and 2 count as success; for example, isSucceed 2 sets the
					// dynamic_zan_d icon, passes 2 to updatePraiseStatus and toasts the server
					// message, while any other value shows the network-error toast.
					if (1 == isSucceed || 2 == isSucceed) {

						// 设置能否赞了
						if (2 == isSucceed) {
							// 未赞
							iv_dynamic_zan.setBackgroundResource(R.drawable.dynamic_zan_d);
						}
						else
						{
							// 已赞
							iv_dynamic_zan.setBackgroundResource(R.drawable.dynamic_zan_p);
						}

						DynamicInfoTopLayout.updatePraiseStatus(isSucceed);
						ToastUtil.showToast(dynamicPraiseResponse.getMsg());
					}
					else
					{
						ToastUtil.showToast(getString(R.string.str_network_b));
					}
				}
				else
				{
					ToastUtil.showToast(getString(R.string.str_network_b));
				}
			}
			else
			{
				ToastUtil.showToast(getString(R.string.str_network_b));
			}
		}
		else if ("/msg/sayHello".equals(api)) {
			// 招呼
			if (obj instanceof SayHelloResponse) {
				SayHelloResponse result = (SayHelloResponse) obj;
				// After a successful greeting (isSucceed 1) the greet row stops taking clicks; any
				// other result leaves it clickable so the user can retry.
				if (result.getIsSucceed() == 1) {
					ll_dynamic_sayhello.setClickable(false);
				}
				else
				{
					ll_dynamic_sayhello.setClickable(true);
				}
				ToastUtil.showToast(result.getMsg());
			}
		}
		else if ("/dynamic/commentDynamic".equals(api)) {
			// 动态评论
			if (null != obj && obj instanceof DynamicCommentResponse) {
				DynamicCommentResponse dynamicCommentResponse = (DynamicCommentResponse) obj;
				if (null != dynamicCommentResponse) {
					if (dynamicCommentResponse.getIsSucceed() == 1) {
						// The input is cleared only on success, so text from a failed send stays
						// for another try.
						et_dynamic_comment.setText("");
					}
					// 提示评论结果
					ToastUtil.showToast(dynamicCommentResponse.getMsg());
				}
			}
		}

		// Runs for every API after its branch, but is skipped by the early return when the
		// activity is finishing.
		RequestManager.getInstance().cancelRequest(this, api);
	}

	/**
	 * 向动态发布者打招呼
	 */
	private void sayHello(String userId)
	{
		// The target id is the publisher's id taken from the loaded detail.
		SayHelloRequest request = new SayHelloRequest(userId, 16);
		RequestManager.getInstance().sendRequest(request, SayHelloResponse.class, this);
	}

	/**
	 * 网络请求开始
	 * 
	 * @param api 请求接口
	 */
	@Override
	public void onResponeStart(final String api)
	{
		if ("/dynamic/getDynamicDetail".equals(api)) {
			// Each known API shows its own loading text; an unknown API shows none.
			showLoadingDialog(getString(R.string.str_get_data_from));
		}
		else if ("/dynamic/praiseDynamic".equals(api)) {
			showLoadingDialog(getString(R.string.str_loading_in));
		}
		else if ("/msg/sayHello".equals(api)) {
			// 打招呼
			showLoadingDialog(getString(R.string.str_hello_in));
		}
		else if ("/dynamic/commentDynamic".equals(api)) {
			// 发送评论
			showLoadingDialog(getString(R.string.str_send_in));
		}

		// Whenever the base activity holds a loading dialog, pressing back on it cancels the
		// request for this API.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog)
				{
					RequestManager.getInstance().cancelRequest(DynamicInfoActivity.this, api);
				}
			});
		}
	}

	/**
	 * 网络请求失败
	 * 
	 * @param api 请求接口
	 * @param error 错误
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 */
	@Override
	public void onFailure(String api, Throwable error, int errorCode, String errorMsg)
	{

		// A failed detail load hides the list and stops its refresh indicator.
		if ("/dynamic/getDynamicDetail".equals(api)) {
			ToastUtil.showToast(getString(R.string.str_failed_to_get_information));
			dynamic_comment_list.stopRefresh();
			dynamic_comment_list.setVisibility(View.GONE);
		}
		else if ("/dynamic/praiseDynamic".equals(api)) {
			ToastUtil.showToast(getString(R.string.str_network_b));
		}
		else if ("/msg/sayHello".equals(api)) {
			ToastUtil.showToast(getString(R.string.str_hello_failed));
		}
		else if ("/dynamic/commentDynamic".equals(api)) {
			ToastUtil.showToast(getString(R.string.str_nearby_hint));
		}

		// Unlike onSuccess, the failure path does not call cancelRequest.
		dismissLoadingDialog();
	}

	/**
	 * 网络请求过程
	 * 
	 * @param api 请求接口
	 * @param count 总大小
	 * @param current 当前完成大小
	 */
	@Override
	public void onLoading(String api, long count, long current)
	{

	}

	/**
	 * 描述：点击事件监听
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Greeting is ignored until a detail response has set dynamicDetail.
		if (id == R.id.ll_dynamic_sayhello) {
			if (null != dynamicDetail) {
				sayHello(dynamicDetail.getPublishUser().getId());
			}
		}
		else if (id == R.id.iv_dynamic_zan) {
			// Praise uses the id from the intent, so it works even before the detail has loaded.
			doDynamicPraise(dynamicId);
		}
		else if (id == R.id.iv_dynamic_comment) {
			bottomIsShowComment(true);
		}
		else if (id == R.id.tv_dynamic_info_comment_back) {
			// 隐藏
			bottomIsShowComment(false);
		}
		else if (id == R.id.tv_dynamic_info_comment_send) {
			// 发送评论
			String comment = et_dynamic_comment.getText().toString().trim();
			// The text is trimmed first, so whitespace-only input gets the "please enter content"
			// toast and sends nothing.
			if (!StringUtils.isEmpty(comment)) {
				doDynamicComment(dynamicId, comment);
			}
			else
			{
				ToastUtil.showToast(getString(R.string.str_please_enter_cotent));
			}
		}
	}

	/**
	 * 底下操作控制
	 * @param isShow 是否显示评论输入栏
	 */
	private void bottomIsShowComment(boolean isShow)
	{
		// true shows the comment input and hides the action row; false does the reverse.
		if (isShow) {// 显示
			rv_dynamic_info_fun.setVisibility(View.GONE);
			ll_dynamic_info_comment.setVisibility(View.VISIBLE);
		}
		else
		{
			rv_dynamic_info_fun.setVisibility(View.VISIBLE);
			ll_dynamic_info_comment.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onRefresh()
	{
		// Reloads the detail unless ToastUtil.isFastDoubleClick(1000) reports a repeated trigger.
		if (!ToastUtil.isFastDoubleClick(1000)) {
			getDynamicDetail(dynamicId);
		}
	}

	@Override
	public void onLoadMore()
	{
		if (ToastUtil.isFastDoubleClick(500)) {
			return;
		}

	}
}

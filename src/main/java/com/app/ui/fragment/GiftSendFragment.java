/*
 * Shows the gifts the current user has sent, using the same layout ids as the received-gifts
 * screen with a different title string. Becoming visible runs initView, which resets the list to
 * an empty adapter and calls getSendGifts. The ResponseCallback methods then decide among filling
 * the list, showing a toast that keeps existing rows, and showing the retry view. A pull-down
 * re-requests after a delay posted on handler. onDestroy clears that delay and cancels the request
 * by its path. isHaveData, read from the adapter's row count, separates a first load from a
 * refresh throughout.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.model.response.GetSendGiftsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.GiftSendListAdapter;
import com.app.util.AppUtils;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.PullRefreshListView;
import com.base.widget.pullrefresh.PullRefreshListView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物发送
 */

public class GiftSendFragment extends MyFragment
		implements
			OnClickListener,
			ResponseCallback,
			RefreshListener {

	/**
	 * Only value handled by sendHandlerMsg; anything else hits the empty default branch.
	 */
	private static final int LOAD_ERROR = 1;

	private LayoutInflater inflater = null;

	/** 发送礼物标题 */
	private TextView tv_gift_title;

	/** 发送礼物总数 */
	private TextView tv_gift_count;

	/** 加载失败提示 */
	private TextView net_error;

	/** 发送礼物list */
	private PullRefreshListView gift_send_list;

	/**
	 * Starting list for the adapter built in initView; server rows arrive later through
	 * setMyGifts.
	 */
	private List<Gift> myGifts;

	private GiftSendListAdapter giftSendListAdapter;

	/** 是否正在网络请求数据 */
	private boolean dataLoading = false;

	private BCBaseActivity mActivity;

	/**
	 * Kept after the first inflate so repeated onCreateView calls hand back the same tree.
	 */
	private View view;

	private LinearLayout ll_des;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mActivity = (BCBaseActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		if (null == view) {
			view = inflater.inflate(R.layout.gift_send_layout,
					container, false);
		}
		// A view may have only one parent, so the cached tree is removed from its old container
		// before being returned again; otherwise adding it would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		// initView, and with it a fresh adapter and a new request, runs on every switch to
		// visible; becoming hidden does nothing.
		if (isVisibleToUser) {
			initView(inflater,view);
			}
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化视图
	 * @param inflater
	 * @param contextView
	 */
	private void initView(final LayoutInflater inflater, View contextView) {
		ll_des = (LinearLayout) contextView
				.findViewById(R.id.ll_des);
		tv_gift_title = (TextView) contextView
				.findViewById(R.id.tv_gift_send_title);
		tv_gift_count = (TextView) contextView
				.findViewById(R.id.tv_gift_send_count);
		tv_gift_title.setText(""
				+ getString(R.string.str_current_number_of_gifts_given));

		net_error = (TextView) contextView
				.findViewById(R.id.tv_gift_send_error);
		net_error.setOnClickListener(this);
		gift_send_list = (PullRefreshListView) contextView
				.findViewById(R.id.lv_gift_send_list);
		// The new empty list keeps isHaveData false until data arrives, so the request below shows
		// the loading dialog.
		myGifts = new ArrayList<Gift>();
		giftSendListAdapter = new GiftSendListAdapter(GiftSendFragment.this,
				myGifts, getActivity());
		gift_send_list.setAdapter(giftSendListAdapter);
		// Load-more is disabled, so only onRefresh triggers requests from the list.
		gift_send_list.setPullLoadEnable(false);
		gift_send_list.setPullRefreshEnable(true);
		gift_send_list.setXListViewListener(this);
		// Removes the row separators for this list.
		gift_send_list.setDivider(null);
		gift_send_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		gift_send_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// All content stays hidden until the response decides between list, description and error
		// view.
		ll_des.setVisibility(View.GONE);
		gift_send_list.setVisibility(View.GONE);
		net_error.setVisibility(View.GONE);
		getSendGifts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_gift_send_error :
				// A retry tap is ignored while isFastClick(1500L) returns true, so bursts of taps
				// do not queue duplicate requests.
				if (!AppUtils.isFastClick(1500L)) {
					getSendGifts();
				}
				break;
			default :
				break;

		}
	}

	/**
	 * 
	 * @Title: getSendGifts
	 * @Description: 获取送出的礼物
	 */
	private void getSendGifts() {
		ApiManager.getInstance().getSendGifts(GetSendGiftsResponse.class,
				this);
	}

	@Override
	public void onDestroy() {
		// Pending refresh runnables are removed first, and the in-flight request is cancelled by
		// its path, so neither can reach the callbacks after super.onDestroy.
		handler.removeCallbacksAndMessages(null);
		ApiManager.getInstance().cancelRequest(GiftSendFragment.this,
				"/gift/getSendGifts");
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		LogUtil.d("Test", "onRefresh");
		if (!AppUtils.isFastClick(1000)) {
			// A pull triggers the request after a 1000 ms delay. A pull within 1000 ms of the
			// previous one only closes the header.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					getSendGifts();

				}
			}, 1000);
		} else {
			gift_send_list.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Bare Handler used only for postDelayed in onRefresh and cleared in onDestroy; it handles no
	 * messages.
	 */
	private Handler handler = new Handler() {
	};

	/** 刷新完成的通用处理 */
	private void onRefreshFinish() {
		// Every gift-request outcome ends here, directly or through sendHandlerMsg, closing header
		// and footer, stamping the time and dismissing the loading dialog.
		dataLoading = false;
		gift_send_list.stopRefresh();
		gift_send_list.stopLoadMore();
		gift_send_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		mActivity.dismissLoadingDialog();
	}

	/**
	 * 
	 * @Title: sendHandlerMsg
	 * @Description: 分配相应错误
	 * @param msgId
	 */
	private void sendHandlerMsg(int msgId) {
		switch (msgId) {
			case LOAD_ERROR :
				LogUtil.d("Test", "LOAD_ERROR");
				// The list and description give way to the error view; tapping it retries through
				// onClick.
				gift_send_list.setVisibility(View.GONE);
				ll_des.setVisibility(View.GONE);
				net_error.setVisibility(View.VISIBLE);
				onRefreshFinish();
				break;
			default :
				break;
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		if ("/gift/getSendGifts".equals(apiName)) {
			// The blocking dialog is shown only on a first load; while rows are visible the pull
			// header shows progress.
			if (!isHaveData()) {
				mActivity.showLoadingDialog();
			}
		}
		dataLoading = true;
		// The back-cancel listener is set for any apiName, outside the check above, and cancels
		// the request named by apiName for this fragment.
		final LoadingDialog dialog = mActivity.getLoadingDialog();

		if (null != dialog) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dia) {
					ApiManager.getInstance().cancelRequest(
							GiftSendFragment.this, apiName);
				}

			});
		}
	}

	@Override
	public void onLoading(String apiName, long totalSize, long currSize) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {

		dataLoading = false;
		if ("/gift/getSendGifts".equals(apiName)) {
			GetSendGiftsResponse response = (GetSendGiftsResponse) object;
			// A null response is treated like a failure: with rows it shows a toast and keeps
			// them, without rows it shows the error view.
			if (null == response) { // 请求失败

				if (isHaveData()) { // 刷新
					AppUtils.showToast(""
							+ getString(R.string.str_network_b));
					onRefreshFinish();
				} else {
					sendHandlerMsg(LOAD_ERROR);
				}
				return;
			}
			onRefreshFinish();
			// For example, a count of 3 shows "x 3". A count of 0 shows the not-have string and
			// leaves the list as it was.
			int totleGiftCount = response.getCount(); // 发送的礼物总数
			if(totleGiftCount == 0){
				tv_gift_count.setText(""
						+ getString(R.string.str_not_have));
			}else{
				tv_gift_count.setText("x " + totleGiftCount);
				List<Gift> myGiftsTemp = response.getList();
				// A nonzero count with no list rows is handled as a failed load.
				if (null == myGiftsTemp || 0 == myGiftsTemp.size()) {
					if (isHaveData()) { // 刷新
						AppUtils.showToast(""
								+ getString(R.string.str_network_b));
					} else {
						sendHandlerMsg(LOAD_ERROR);
					}
				} else {

					LogUtil.d("Test", "myGiftsTemp.size:" + myGiftsTemp.size());
					// Clear then set, so a refresh replaces the rows instead of adding to them.
					giftSendListAdapter.clearMyGifts();
					giftSendListAdapter.setMyGifts(myGiftsTemp);
					gift_send_list.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);
					giftSendListAdapter.notifyDataSetChanged();
				}
			}
			 // Runs for any non-null response after the branch above, whichever path it took.
			 ll_des.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		// The dialog is dismissed whatever the apiName; only the send-gift request updates the
		// views below.
		mActivity.dismissLoadingDialog();
		dataLoading = false;

		if ("/gift/getSendGifts".equals(apiName)) {
			if (isHaveData()) { // 刷新
				AppUtils.showToast(""
						+ getString(R.string.str_network_b));
				onRefreshFinish();
			} else {
				sendHandlerMsg(LOAD_ERROR);
			}
		}
	}

	@Override
	public boolean isSaveState() {
		return false;
	}

	/**
	 * 
	 * @Title: isHaveData
	 * @Description: 是否已经拥有数据
	 * @return boolean
	 */
	private boolean isHaveData() {
		// False until initView has built the adapter, and while the adapter holds no rows.
		return (null != giftSendListAdapter && giftSendListAdapter.getCount() != 0) ? true : false;
	}
}

/*
 * Shows the gifts the current user has received. Each time the fragment becomes visible, initView
 * binds the cached layout, gives the list a fresh empty adapter and calls getReceiveGifts.
 * ApiManager answers through the ResponseCallback methods, which either fill the list, show a
 * toast that keeps the earlier rows, or show the tap-to-retry error view. Each outcome ends the
 * pull-to-refresh state through onRefreshFinish. A pull-down reruns the same request after a delay
 * posted on handler. isHaveData reads the adapter's row count to decide whether a result counts as
 * a first load or a refresh.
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
import com.app.model.response.GetReceiveGiftsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.GiftReceiveListAdapter;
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
 * 礼物接收
 */

public class GiftReceiveFragment extends MyFragment
		implements
			OnClickListener,
			ResponseCallback,
			RefreshListener {

	/**
	 * The only msgId that sendHandlerMsg acts on; any other value falls to default and does
	 * nothing.
	 */
	private static final int LOAD_ERROR = 1;

	private LayoutInflater inflater = null;

	/** 收到礼物标题 */
	private TextView tv_gift_title;

	/** 收到礼物总数 */
	private TextView tv_gift_count;

	/** 加载失败提示 */
	private TextView net_error;

	/** 收到礼物list */
	private PullRefreshListView gift_receive_list;

	/**
	 * Handed to the adapter as its starting list in initView; rows from the server reach the
	 * adapter through clearMyGifts and setMyGifts.
	 */
	private List<Gift> myGifts;

	private GiftReceiveListAdapter giftReceiveListAdapter;

	/** 是否正在网络请求数据 */
	private boolean dataLoading = false;

	private BCBaseActivity mActivity;

	/**
	 * Inflated once and kept, so later onCreateView calls return the same tree and initView always
	 * looks up widgets in it.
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
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned; returning it still attached would make the framework
		// throw IllegalStateException when adding it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		// Runs on every switch to visible, so each visit rebuilds the adapter and reloads from the
		// server. It relies on onCreateView having already set inflater and view.
		if (isVisibleToUser) {
			initView(inflater, view);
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
				+ getString(R.string.str_current_number_of_gifts_received));

		net_error = (TextView) contextView
				.findViewById(R.id.tv_gift_send_error);
		net_error.setOnClickListener(this);
		gift_receive_list = (PullRefreshListView) contextView
				.findViewById(R.id.lv_gift_send_list);
		// A new empty list makes isHaveData false until a response fills the adapter, so the
		// request started below shows the loading dialog.
		myGifts = new ArrayList<Gift>();
		giftReceiveListAdapter = new GiftReceiveListAdapter(GiftReceiveFragment.this,
				myGifts, getActivity());
		gift_receive_list.setAdapter(giftReceiveListAdapter);
		// Only pull-down refresh is enabled, which is why onLoadMore can stay empty.
		gift_receive_list.setPullLoadEnable(false);
		gift_receive_list.setPullRefreshEnable(true);
		gift_receive_list.setXListViewListener(this);
		gift_receive_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		gift_receive_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// All three areas stay hidden while the first request runs; onSuccess or sendHandlerMsg
		// reveals the one that fits the result.
		ll_des.setVisibility(View.GONE);
		gift_receive_list.setVisibility(View.GONE);
		net_error.setVisibility(View.GONE);
		getReceiveGifts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_gift_send_error :
				// While isFastClick(1500L) returns true the retry tap is ignored, so quick
				// repeated taps do not start several requests.
				if (!AppUtils.isFastClick(1500L)) {
					getReceiveGifts();
				}
				break;
			default :
				break;

		}
	}

	/**
	 * 
	 * @Title: getReceiveGifts
	 * @Description: 获取收到的礼物
	 */
	private void getReceiveGifts() {
		ApiManager.getInstance().getReceiveGifts(
				GetReceiveGiftsResponse.class, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any refresh runnable still waiting on handler, so getReceiveGifts is not called
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRefresh() {
		LogUtil.d("Test", "onRefresh");
		// When isFastClick(1000) returns true the header is closed at once with no request;
		// otherwise the request runs 1000 ms after the pull.
		if (!AppUtils.isFastClick(1000)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					getReceiveGifts();

				}
			}, 1000);
		} else {
			gift_receive_list.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Plain Handler with no message handling; it only delays the refresh runnable and is cleared
	 * in onDestroy.
	 */
	private Handler handler = new Handler() {
	};

	/** 刷新完成的通用处理 */
	private void onRefreshFinish() {
		// Every outcome of the gift request reaches this, directly or through sendHandlerMsg, so
		// the header, footer, timestamp and loading dialog are reset together.
		dataLoading = false;
		gift_receive_list.stopRefresh();
		gift_receive_list.stopLoadMore();
		gift_receive_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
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
				// The error view replaces the list and description; tapping it retries through
				// onClick.
				gift_receive_list.setVisibility(View.GONE);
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
		if ("/gift/getReceiveGifts".equals(apiName)) {
			// The dialog appears only when no rows are shown; during a refresh the pull header
			// already shows progress.
			if (!isHaveData()) {
				mActivity.showLoadingDialog();
			}
		}
		dataLoading = true;
		// The back-cancel listener is attached for any apiName, outside the check above, and
		// cancels this fragment's request by that name.
		final LoadingDialog dialog = mActivity.getLoadingDialog();

		if (null != dialog) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dia) {
					ApiManager.getInstance().cancelRequest(
							GiftReceiveFragment.this, apiName);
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
		if ("/gift/getReceiveGifts".equals(apiName)) {
			GetReceiveGiftsResponse response = (GetReceiveGiftsResponse) object;
			// A null response is handled like onFailure. With rows on screen it shows a toast and
			// keeps them; with none it shows the error view.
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
			// For example, a count of 5 sets the text to "x 5". A count of 0 shows the not-have
			// string and leaves the list untouched.
			int totleGiftCount = response.getCount(); // 收到的礼物总数
			if(totleGiftCount == 0){
				tv_gift_count.setText(""
						+ getString(R.string.str_not_have));
			}else{
				tv_gift_count.setText("x " + totleGiftCount);
				List<Gift> myGiftsTemp = response.getList();
				// A nonzero count with a missing or empty list is treated as a load failure.
				if (null == myGiftsTemp || 0 == myGiftsTemp.size()) {
					if (isHaveData()) { // 刷新
						AppUtils.showToast(""
								+ getString(R.string.str_network_b));
					} else {
						sendHandlerMsg(LOAD_ERROR);
					}
				} else {

					LogUtil.d("Test", "myGiftsTemp.size:" + myGiftsTemp.size());
					// Clearing before setting replaces the rows instead of appending, so a refresh
					// does not duplicate gifts.
					giftReceiveListAdapter.clearMyGifts();
					giftReceiveListAdapter.setMyGifts(myGiftsTemp);
					gift_receive_list.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);
					giftReceiveListAdapter.notifyDataSetChanged();
				}
			}
			// Reached for every non-null response after whichever branch ran above, including the
			// one that went through sendHandlerMsg.
			ll_des.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		// The dialog is dismissed for any apiName, but only the gift request changes the views
		// below.
		mActivity.dismissLoadingDialog();
		dataLoading = false;

		if ("/gift/getReceiveGifts".equals(apiName)) {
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
		// False before initView creates the adapter, and while it has no rows.
		return (null != giftReceiveListAdapter && giftReceiveListAdapter.getCount() != 0) ? true : false;
	}

}

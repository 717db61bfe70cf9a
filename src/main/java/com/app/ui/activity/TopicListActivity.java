/*
 * Shows a paged, pull-to-refresh list of topics fetched from the server, and opens a topic's
 * dynamic list when a row is tapped. onCreate builds the action bar and the list, then requests
 * page 1. Results come back through this activity's ResponseCallback methods. pageNum is shared
 * state: a successful non-empty page advances it, while refresh and the error text reset it to 1,
 * and load-more requests whatever page it holds. With no rows loaded, a failure hides the list and
 * shows the tappable error text; once rows exist, a failure only shows a toast.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.TopicModel;
import com.app.model.request.TopicListRequest;
import com.app.model.response.TopicListResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ToastUtil;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.PullRefreshListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback, PullRefreshListView.RefreshListener {

	private TextView tv_topic_error;
	private PullRefreshListView lv_topic_list;
	private TopicListAdapter topicListAdapter;
	private List<TopicModel> topicModels;
	/**
	 * Code passed to sendHandlerMsg to switch the screen into its error state.
	 */
	private final static int LOAD_ERROR = 1;
	/**
	 * Rows asked for per page; a page shorter than this turns load-more off.
	 */
	private final int PAGE_SIZE = 30;
	/**
	 * Next page to request, starting at 1; it advances only after a page arrives with at least one
	 * topic.
	 */
	private int pageNum = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list_activity_layout);

		initActionBarView();
		initView();
		// The first load runs with an empty list, so onResponeStart shows the blocking loading
		// dialog.
		getTopicList(pageNum);

	}

	/**
	 * 获取话题列表
	 */
	private void getTopicList(int page){
		TopicListRequest request = new TopicListRequest(page, PAGE_SIZE);
		// The reply arrives later through onResponeStart, then onSuccess or onFailure, with this
		// activity as the callback.
		RequestManager.getInstance().sendRequest(request, TopicListResponse.class, this);
	}

	private void initActionBarView() {
		// The cast expects the layout to hold an ActionBarFragment under this id.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightButtonVisibility(View.GONE);
		actionBarFragment.setTitle("话题");
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

			@Override
			public void onClick(View v) {
				com.wbtech.ums.UmsAgent.onEvent(mContext,"btnBack");
				finish();
			}
		});
	}

	private void initView() {
		tv_topic_error = (TextView) findViewById(R.id.tv_topic_error);
		tv_topic_error.setOnClickListener(this);
		
		lv_topic_list = (PullRefreshListView) findViewById(R.id.lv_topic_list);
		lv_topic_list.setPullRefreshEnable(true);
		// Load-more starts off; onSuccess turns it on only after a full page.
		lv_topic_list.setPullLoadEnable(false);
		lv_topic_list.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
		lv_topic_list.setXListViewListener(this);
		// The adapter keeps this same list instance, so appends and clears made through the
		// adapter show up here too.
		topicModels = new ArrayList<>();
		if (topicListAdapter == null) {
			topicListAdapter = new TopicListAdapter(topicModels, this);
		}
		lv_topic_list.setAdapter(topicListAdapter);
		lv_topic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				com.wbtech.ums.UmsAgent.onEvent(mContext,"listItemClick");
				TopicModel topicModel = null;
				try {
					// A view with no ViewHolder tag throws here; the catch leaves topicModel null,
					// so the tap does nothing.
					topicModel = ((TopicListAdapter.ViewHolder) view.getTag()).topic;
				} catch (Exception e) {
				}
				
				if(topicModel != null){
					Intent intent = new Intent(mContext, DynamicTopicListActivity.class);
					intent.putExtra("topicId", topicModel.getTopicId());
					startActivity(intent);
				}
				
			}
		});
		
		
		// Both views stay hidden until the first response decides between the list and the error
		// text.
		lv_topic_list.setVisibility(View.GONE);
		tv_topic_error.setVisibility(View.GONE);

	}
	
	/**
	 * Stops both the refresh header and the load-more footer, stamps the refresh time and closes
	 * the dialog. Every outcome path calls it so no spinner is left running.
	 */
	private void onRefreshFinish(){
		lv_topic_list.stopRefresh();
		lv_topic_list.stopLoadMore();
		lv_topic_list.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
		dismissLoadingDialog();
	}
	
	/**
	 * True when the adapter holds at least one row; this chooses between a toast that keeps the
	 * old rows and the full-screen error state.
	 */
	private boolean isHaveData(){
		if(topicListAdapter == null || topicListAdapter.getCount() == 0){
			return false;
		}
		return true;
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// The dialog is closed before the finishing check so it does not outlive a closing
		// activity.
		dismissLoadingDialog();
		if (isFinishing()) {
			return;
		}
		onRefreshFinish();
		// Only the topic-list endpoint is handled; for any other api name, only the dialog and
		// refresh indicators are reset.
		if ("/dynamic/getTopicList".equals(apiName)) {
			if (object != null) {
				TopicListResponse response = (TopicListResponse) object;
				if (response == null) {
					if(isHaveData()){
						ToastUtil.showToast("加载失败");
						onRefreshFinish();
					}else{
						sendHandlerMsg(LOAD_ERROR);
					}
				} else {
					
					// pageNum is still 1 only on a first load, a refresh or a retry, so old rows
					// are cleared before the new page is appended; later pages append.
					if(pageNum == 1){
						topicListAdapter.clearTopicModels();
					}
					
					List<TopicModel> topicModels = response.getTopicList();
					
					if(topicModels != null && topicModels.size() != 0){
						LogUtil.debug("Test", "onSuccess--topicModels != null");
						pageNum = pageNum + 1;
						topicListAdapter.setTopicModels(topicModels);
						topicListAdapter.notifyDataSetChanged();
						lv_topic_list.setVisibility(View.VISIBLE);
						tv_topic_error.setVisibility(View.GONE);
						// Example: page 1 returns 30 topics, so pageNum becomes 2 and load-more
						// turns on; page 2 then returns 12, so pageNum becomes 3 and load-more
						// turns off because 12 < 30.
						if (topicModels.size() < PAGE_SIZE) {
							lv_topic_list.setPullLoadEnable(false);
						} else {
							lv_topic_list.setPullLoadEnable(true);
						}
					}else{
						
						// An empty page after earlier rows marks the end, so load-more turns off
						// and the rows stay; with no rows at all it is treated as an error.
						if(isHaveData()){
							lv_topic_list.setPullLoadEnable(false);
							onRefreshFinish();
						}else{
							sendHandlerMsg(LOAD_ERROR);
						}
					}

				}

			} else {
				LogUtil.debug("Test", "onSuccess--object--null");
				// A null result follows the same split as a failure: toast and keep the rows, or
				// show the error view.
				if(isHaveData()){
					ToastUtil.showToast("加载失败");
					onRefreshFinish();
				}else{
					sendHandlerMsg(LOAD_ERROR);
				}
			}
		}

	}

	@Override
	public void onResponeStart(String apiName) {
		if ("/dynamic/getTopicList".equals(apiName)) {
			// The blocking dialog appears only while the list is empty; otherwise the pull header
			// or footer shows progress.
			if(!isHaveData()){
				showLoadingDialog("获取数据中...");
			}
			
		}
		// This runs for any api name: pressing back on the dialog cancels this activity's request
		// for that name.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					RequestManager.getInstance().cancelRequest(TopicListActivity.this, apiName);
				}

			});
		}

	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		if ("/dynamic/getTopicList".equals(apiName)) {
			// Same split as onSuccess: keep the existing rows with a toast, or show the error
			// view.
			if(isHaveData()){
				ToastUtil.showToast("加载失败");
				onRefreshFinish();
			}else{
				sendHandlerMsg(LOAD_ERROR);
			}
		}
		dismissLoadingDialog();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_topic_error) {
			// A tap within 1500 ms of the last one is ignored; a retry starts again from page 1.
			if (!ToastUtil.isFastClick(1500)) {
				pageNum = 1;
				getTopicList(pageNum);
			}
		}

	}
	

	/**
	 * Adapter over the list it shares with the activity. setTopicModels appends without notifying,
	 * so the caller must call notifyDataSetChanged, as onSuccess does. clearTopicModels empties
	 * the list and notifies on its own.
	 */
	private class TopicListAdapter extends BaseAdapter {

		private BCBaseActivity activity;
		/**
		 * The constructor replaces this initial list with the list passed in.
		 */
		private List<TopicModel> topicModels = new ArrayList<>();

		public TopicListAdapter(List<TopicModel> topicModels, BCBaseActivity activity) {
			this.activity = activity;
			this.topicModels = topicModels;
			// Decodes the banner background into the activity's defaultBitmap field.
			defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner_bg);
		}

		@Override
		public int getCount() {
			return topicModels.size();
		}

		@Override
		public Object getItem(int position) {
			return topicModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate the item layout and cache their two views in a holder; recycled
			// rows reuse the holder from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.topic_list_item_layout, null);
				holder.iv_topic_item_image = (ImageView) convertView.findViewById(R.id.iv_topic_item_image);
				holder.tv_topic_item_title = (TextView) convertView.findViewById(R.id.tv_topic_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopicModel topicModel = topicModels.get(position);

			holder.tv_topic_item_title.setText(topicModel.getTopicTitle());

			String imageUrl = topicModel.getImageUrl();

			if (!StringUtils.isEmpty(imageUrl)) {
				// Remote image, center-cropped, with banner_bg as both the placeholder and the
				// error image.
				Glide.with(activity).load(imageUrl).dontAnimate().placeholder(R.drawable.banner_bg).error(R.drawable.banner_bg).bitmapTransform(new CenterCrop(activity))
						.into(holder.iv_topic_item_image);
			} else {
				// Clearing first stops a pending load from a recycled row's earlier topic from
				// later replacing the fallback image.
				Glide.clear(holder.iv_topic_item_image);
				holder.iv_topic_item_image.setImageResource(R.drawable.banner_bg);
			}
			// Stored so onItemClick can read the tapped topic from the view's tag.
			holder.topic = topicModel;

			return convertView;
		}

		public class ViewHolder {
			public TopicModel topic;
			ImageView iv_topic_item_image;
			TextView tv_topic_item_title;
		}

		/**
		 * Appends rather than replaces, so a page-1 reload depends on clearTopicModels running
		 * first.
		 */
		public void setTopicModels(List<TopicModel> topicModels) {
			this.topicModels.addAll(topicModels);
		}

		public void clearTopicModels() {
			if (this.topicModels != null) {
				this.topicModels.clear();
				this.notifyDataSetChanged();
			}

		}

	}
	private Bitmap defaultBitmap = null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed refresh runnables so none run after the activity is gone.
		handler.removeCallbacksAndMessages(null);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// A pull within 1000 ms of the last one only stops the header. Otherwise page 1 is
		// requested after a one-second delay posted on the handler.
		if (!ToastUtil.isFastClick(1000)) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pageNum = 1;
					getTopicList(pageNum);
				}
			}, 1000);
		} else {
			lv_topic_list.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {
		if (!ToastUtil.isFastClick(500)) {
			// Requests the page that the last non-empty success advanced pageNum to; calls within
			// 500 ms of the last one are ignored.
			getTopicList(pageNum);
		}

	}

	/**
	 * A Handler with no message handling; it only posts the delayed refresh, and onDestroy clears
	 * it.
	 */
	private Handler handler = new Handler() {

	};

	/**
	 * Applies the state for the given code at once on the calling thread, without posting a
	 * message. LOAD_ERROR hides the list, shows the error text, turns off load-more and ends the
	 * refresh.
	 */
	private void sendHandlerMsg(int code) {

		switch (code) {
		case LOAD_ERROR:
			LogUtil.debug("Test", "LOAD_ERROR");
			lv_topic_list.setVisibility(View.GONE);
			tv_topic_error.setVisibility(View.VISIBLE);
			lv_topic_list.setPullLoadEnable(false);
			onRefreshFinish();
			break;

		default:
			break;
		}
	}
}

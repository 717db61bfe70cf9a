/*
 * Shows the user's message boxes in a pull-to-refresh list, keeps them in step with the server and
 * a local MessageStore, and lets the user delete a conversation. A load first asks the server for
 * up to 200 boxes, saves any returned boxes through MessageStore, then reads one page back from
 * the store and feeds it into onSuccess again as an ArrayList. That second pass fills the adapter,
 * updates the unread counter and switches between the list, a header tip for boys and an empty
 * view for others. pageNum, lastLoadCount and the saved scroll position are shared by the server
 * path, the local paging and the auto-refresh that reloads everything shown so far.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.account.MessageStore;
import com.app.BCApplication;
import com.app.event.Counter;
import com.app.event.RefreshListEvent;
import com.app.event.Toggle;
import com.app.event.UserListHolder;
import com.app.model.MsgBox;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.adapter.PersonalLetterListAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.MessageCache;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.MsgDelDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalLetterListFragment extends MyFragment implements
		ResponseCallback, PullRefreshListView.RefreshListener {
	/**
	 * Set in onCreate; onSuccess and onFailure return early when it is null or finishing, so no UI
	 * work happens after the activity goes away.
	 */
	private HomeActivity mActivity;
	private PullRefreshListView		listView;
	private RelativeLayout          relative;
	private PersonalLetterListAdapter adapter;
	/**
	 * Page of local store rows to read next; reset to 1 by every refresh and raised by onLoadMore.
	 */
	private int pageNum = 1;
	/**
	 * Page size sent to the server for message boxes; local reads use localPageSize instead.
	 */
	public static final int pageSize = 200;
	/**
	 * Empty-state tip attached as a list header, only for boys and only while the list has no
	 * rows; isAddHeaderView tracks whether it is currently attached.
	 */
	private View headerView;
	private boolean isAddHeaderView;
	/**
	 * Box awaiting confirmation of the server delete; onSuccess removes it locally and then clears
	 * it.
	 */
	private MsgBox delMsgBox;
	private TextView emptyView;
	private View rootView;
	private User user;
	private int localPageSize = 20;//分页从数据库获取每次获取20条
	/**
	 * Row count from the local store, compared with the adapter count to decide whether load-more
	 * is offered.
	 */
	private int totalCount = 0;

	/**
	 * scrollPos and scrollTop stay -1 until the first idle scroll, and an auto-refresh restores
	 * the position only when both are set.
	 */
	private int scrollPos = -1;
	private int scrollTop = -1;
	/**
	 * Rows shown since the last page-1 load; an auto-refresh reads this many rows as a single page
	 * so the list keeps its length.
	 */
	private int lastLoadCount = 0;
	private int lastLoadPageNum = 1;
	private boolean isAutoRefresh = false;
	private boolean isRefresh 	  = false;//保证反复加载时，只显示一次

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (HomeActivity) getActivity();
		user = BCApplication.getInstance().getUser();
		EventBusHelper.getInstance().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so it must be detached from any old
		// parent before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.notification_layout, container,
					false);
		}
		//缓存的rootView需要判断是否已经被加过parent，
		//如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every onCreateView; listeners are set again each time, while the adapter and
		// header view are created only once.
		initView();
		return rootView;
	}
	
	private void initView() {
		if (listView == null) {
			listView = (PullRefreshListView) rootView
					.findViewById(R.id.list_view);
		}
		relative = (RelativeLayout)rootView.findViewById(R.id.relative);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is enabled in onSuccess only once the store holds more rows
		// than the adapter shows.
		listView.setPullLoadEnable(false);
		listView.setPullLoadFooterView(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		if (headerView == null) headerView = View.inflate(getActivity(),
				R.layout.empty_layout, null);
		TextView textView = (TextView) headerView
				.findViewById(R.id.msg_empty);
		textView.setText(getResources().getString(
				R.string.str_no_personal));

		listView.setOnScrollListener(new PauseOnScrollListener2());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
				// getItemAtPosition counts header positions, so the instanceof test skips the
				// header tip row.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof MsgBox) {
					final MsgBox msgBox = (MsgBox) item;
					if (msgBox != null) {
						delMsgBoxById(msgBox);
					}
				}
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				com.wbtech.ums.UmsAgent.onEvent(mActivity, "listItemClick");
				Object tag = parent.getItemAtPosition(position);
				if (tag instanceof MsgBox) {
					MsgBox msgMsg = (MsgBox) tag;
					if (msgMsg == null) {
						return;
					}
					// Only received-chat rows open a conversation; other row types only refresh
					// the adapter.
					if (msgMsg.getItemType() == MsgBox.RECEIVE_CHAT_MESSAGE_ITEM) {
						UserBase userBase = msgMsg.getUserBase();
						if (userBase != null) {
							Intent intent = new Intent(BCApplication.getInstance(), MessageContentActivity.class);
							intent.putExtra("userBase",  userBase);
							intent.putExtra("msgBox", msgMsg);
							intent.putExtra("isShowMsgGuide", msgMsg.getIsShowMsgGuide());
							startActivity(intent);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		if (adapter == null) {
			adapter = new PersonalLetterListAdapter();
			// Boys get the header tip while the list is empty instead of the separate empty view
			// that setEmtyView uses for others.
			if (user != null && user.getGender() == UserBase.GENDER_BOY) {
				addHeaderView();
			}
			listView.setAdapter(adapter);
		}
		emptyView = (TextView) rootView.findViewById(R.id.msg_empty);
	}

	/**
	 * Boxes whose uid is "1" cannot be deleted here. Otherwise the box is remembered and a
	 * confirmation dialog is shown; confirming asks the server to delete the conversation with the
	 * box's user, and the local delete waits for the server reply in onSuccess.
	 */
	public void delMsgBoxById(final MsgBox msgBox) {

		if (msgBox == null) {
			return;
		}

		if ("1".equals(msgBox.getUid())) {
			return;
		}

		delMsgBox = msgBox;

		MsgDelDialog msgDelDialog = MsgDelDialog.newInstance();
		msgDelDialog.setListener(new MsgDelDialog.OnDelListener() {
			@Override
			public void onClickDel() {
				// The dialog can outlive the view, so the tap is ignored once the adapter,
				// activity or list is gone.
				if (adapter == null || mActivity == null || listView == null) return;
				delMsgByIdServer(msgBox.getUserBase().getId());
			}
		});
		msgDelDialog.show(getActivity().getSupportFragmentManager(), "msgDelDialog");
	}

	/**
	 * Called only after the server confirms the delete; removes the row from the store first, then
	 * refreshes the unread count and the adapter and closes the loading dialog opened in
	 * onResponeStart.
	 */
	private void delMsgBoxByIdLocal(final MsgBox msgBox) {
		MessageStore.getInstance().deleteMsgBox(msgBox.getId(), new MessageStore.SaveCallback() {
			@Override
			public void onSaveOk() {
				unReadCountRefresh();
				adapter.removeMsgBoxById(msgBox.getId());
				mActivity.dismissLoadingDialog();
			}
		});
	}

	private void delMsgByIdServer(String toUserId){
		DeleteMsgRequest msgRequest = new DeleteMsgRequest("1", toUserId, "");
		ApiManager.getInstance().deleteMsg(msgRequest, ReturnMsgResponse.class, this);
	}

	@Override
	protected void onVisible(boolean hasDatas) {
		// Loads when data is pending or nothing is shown yet; isRefresh makes onResponeStart skip
		// its own loading dialog, since one is shown here.
		if (hasDatas || adapter != null && adapter.getCount() == 0) {
			isRefresh = true;
			if (mActivity != null) mActivity.showLoadingDialog();
			initData();
		}
	}

	/**
	 * Reloads only when the list is empty, so a list that already shows rows is not cleared.
	 */
	public void refreshData() {
		if (adapter != null && adapter.getCount() == 0) {
			LogUtil.d("Test", "refreshData---initData");
			initData();
		}
	}

	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * MessageStore must finish initMsgBoxes before the server request, because the reply is saved
	 * into and read back from that store.
	 */
	private void initData() {
		if (adapter == null && mActivity != null) {
			adapter = new PersonalLetterListAdapter();
			if (user != null && user.getGender() == UserBase.GENDER_BOY) {
				addHeaderView();
			}
			listView.setAdapter(adapter);
		}
		MessageStore.getInstance().initMsgBoxes(new MessageStore.DataCallback<Boolean>() {
			@Override
			public void callBack(Boolean aBoolean) {
				LogUtil.d("Test", "initData---getMsgBoxList");
				pageNum = 1;
				GetMsgBoxListRequest msgBoxListRequest = new GetMsgBoxListRequest(pageNum, pageSize, 0);
				ApiManager.getInstance().getMsgBoxList(msgBoxListRequest, GetMsgBoxListResponse.class,PersonalLetterListFragment.this);
			}
		});
	}

	/**
	 * Returns early for girls, an unknown user or a finishing activity, and looks up the root,
	 * container and list lazily because it may run before onCreateView. Both branches set the same
	 * background; the second one, taken when the adapter is null or holds fewer than four rows and
	 * searchList is non-empty, also turns off pull-to-load.
	 */
	public void setRecommendList(ArrayList<Search> searchList) {
		if (user == null || user.getGender() == UserBase.GENDER_GIRL) {
			return;
		}
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		
		if (rootView == null) {
			rootView = getView();
		}
		if (rootView == null) {
			return;
		}
		if (relative == null) {
			relative = (RelativeLayout) rootView.findViewById(R.id.relative);
		}
		if (relative == null) {
			return;
		}
		if (listView == null) {
			listView = (PullRefreshListView) rootView.findViewById(R.id.list_view);
		}
		if (listView == null) {
			return;
		}

		if (adapter != null && (adapter.getCount() >= 4 || searchList == null || searchList.size() <= 0)) {
			relative.setBackgroundColor(getActivity().getResources().getColor(R.color.default_activity_bg));
			adapter.notifyDataSetChanged();
		} else {
			relative.setBackgroundColor(getActivity().getResources().getColor(R.color.default_activity_bg));
			listView.setPullLoadEnable(false);
			listView.setPullLoadFooterView(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * An enabled Toggle makes the reload keep its length and scroll position: getMsgBoxList reads
	 * lastLoadCount rows as one page and then restores pageNum and the saved offset.
	 */
	public void onEventMainThread(Toggle event) {
		if (event.getEnabled()) {
			isAutoRefresh = true;
		}
		LogUtil.d("Test", "RefreshMsgBoxEvent--onRefreshData");
		onRefreshData();
	}

	public void onEventMainThread(RefreshListEvent event) {
		onRefresh();
	}

	/**
	 * Reloads from the local store only, without a server call; the header tip is removed first if
	 * the adapter already has rows.
	 */
	public void onRefreshData() {
		if (adapter == null && mActivity != null) {
			adapter = new PersonalLetterListAdapter();
		}
		if (listView != null && listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		pageNum = 1;
		if (isAddHeaderView && adapter.getCount() > 0 && listView != null) {
			listView.removeHeaderView(headerView);
			isAddHeaderView = !isAddHeaderView;
		}
		LogUtil.d("Test", "onRefreshData--数据库中获取消息列表---getMsgBoxList");
		getMsgBoxList();
	}

	/**
	 * Calls within 1000 ms of the last one are dropped by isFastClick. Unlike onRefreshData this
	 * fetches page 1 from the server, and setting isRefresh stops onResponeStart from showing a
	 * second loading dialog.
	 */
	public void onRefresh(boolean showLoadingDialog) {
		if (AppUtils.isFastClick(1000)) {
			return;
		}
		if (showLoadingDialog && mActivity != null) {
			mActivity.showLoadingDialog();
		}
		if (adapter == null && mActivity != null) {
			adapter = new PersonalLetterListAdapter();
		}
		if (listView != null && listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		isRefresh	= true;
		pageNum 	= 1;
		if (isAddHeaderView && adapter.getCount() > 0 && listView != null) {
			listView.removeHeaderView(headerView);
			isAddHeaderView = !isAddHeaderView;
		}
		LogUtil.d("Test", "onRefresh---getMsgBoxList");
		GetMsgBoxListRequest msgBoxListRequest = new GetMsgBoxListRequest(pageNum, pageSize, 0);
		ApiManager.getInstance().getMsgBoxList(msgBoxListRequest, GetMsgBoxListResponse.class, this);
	}

	@Override
	public void onRefresh() {
		onRefresh(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
		// Clears the shared message cache together with the fragment, so the cache does not
		// outlive this list.
		MessageCache.clear();
	}
	
	/**
	 * Ends both the pull-refresh and load-more animations; called on every finishing path of a
	 * load, including empty and failed ones.
	 */
	private void onLoad() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	public void listTopAction() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	
	@Override
	public void onLoadMore() {
		if (AppUtils.isFastClick(1500)) {
			return;
		}
		pageNum++;
		LogUtil.d("Test", "onLoadMore--数据库中获取消息列表---getMsgBoxList");
		getMsgBoxList();
	}

	@Override
	protected boolean isTrace() {
		return false;
	}

	@Override
	public void onResponeStart(final String apiName) {

		if (mActivity == null) {
			return;
		}

		if ("/msg/getMsgBoxList".equals(apiName)) {
			if (!isRefresh) {
				mActivity.showLoadingDialog();
			}else{
				isRefresh = false;
			}
		} else if ("/msg/deleteMsg".equals(apiName)) {
			mActivity.showLoadingDialog();
		}

		LoadingDialog loadingDialog = mActivity.getLoadingDialog();

		if (loadingDialog != null) {
			loadingDialog
					.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							ApiManager.getInstance().cancelRequest(
									PersonalLetterListFragment.this, apiName);
						}
					});
		}

	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		
	}
	
	/**
	 * Handles three kinds of results under one apiName: the server response, the ArrayList that
	 * getMsgBoxList passes back from the local store, and anything else, which only ends the
	 * loading state.
	 */
	@Override
	public void onSuccess(String apiName, Object object) {

		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		if ("/msg/getMsgBoxList".equals(apiName)) {
			if (object instanceof GetMsgBoxListResponse) {
				GetMsgBoxListResponse response = (GetMsgBoxListResponse) object;
				if (response == null) {
					return;
				}
				LogUtil.d("Test", "EventVoiceOnlineData---post");
				// Other screens get the voice-chat users from the same server reply through the
				// event bus.
				EventBusHelper.getInstance().post(new UserListHolder(response.getVoiceChatUsers()));

				AppPrefs appPrefs = AppPrefs.getInstance();
				// Stores the reply's last time and last box id in preferences for later requests.
				appPrefs.setMessageTime(response.getLastTime());
				appPrefs.setMessageBoxId(response.getLastMsgBoxId());
				final ArrayList<MsgBox> msgBoxes = response.getListMsgBox();
				if (msgBoxes != null && msgBoxes.size() > 0) {
					// The list is not filled from the reply directly; the saved rows are read back
					// through getMsgBoxList, which calls this method again with an ArrayList.
					MessageStore.getInstance().saveMsgBoxes(msgBoxes, new MessageStore.SaveCallback() {
						@Override
						public void onSaveOk() {
							LogUtil.d("Test", "第一页数据加入到ListView中");
							LogUtil.d("Test", "onSuccess--数据库中获取消息列表---getMsgBoxList");
							getMsgBoxList();
						}
					});
				}else{
					onLoad();
					mActivity.dismissLoadingDialog();
					showNoDataTips();
					setEmtyView();
				}

			}else if(object instanceof ArrayList){
				@SuppressWarnings("unchecked")
				ArrayList<MsgBox> msgBoxes = (ArrayList<MsgBox>) object;
				if (adapter == null) {
					adapter = new PersonalLetterListAdapter();
				}
				LogUtil.d("Test", "isAutoRefresh:" + isAutoRefresh);
				// Page 1 and auto-refresh reads replace the adapter contents and restart
				// lastLoadCount; later pages keep existing rows and add to the count, e.g. 20 + 20
				// = 40 after the second page.
				if (pageNum <= 1 || isAutoRefresh) {
					LogUtil.d("Test", "pageNum == 1 || isAutoRefresh----clearData()");
					lastLoadCount = 0;
					adapter.clearData();
				}
				lastLoadCount += msgBoxes.size();
				LogUtil.d("Test", "setData:" + msgBoxes.size() + "---pageNum:"+pageNum);
				adapter.setData(msgBoxes);
				adapter.notifyDataSetChanged();
				MessageStore.getInstance().getUnreadCount(new MessageStore.DataCallback<Integer>() {
					@Override
					public void callBack(Integer aInteger) {
						EventBusHelper.getInstance().post(new Counter(aInteger));
						AppPrefs appPrefs = AppPrefs.getInstance();
						BCApplication application = BCApplication.getInstance();
						// The say-hello shown flag is reset only for a VIP with config loaded
						// while the current tab id is 4000.
						if (appPrefs.isSayhelloDialogShown() && AppUtils.isVip() && application.getConfigInfo() != null
								&& mActivity != null && mActivity.getCurrentTabId() == 4000) {
							appPrefs.setSayhelloDialogShown(false);
						}
					}
				});

				int count = setEmtyView();

				// For example with 45 rows stored, 20 shown after page 1 enables load-more, while
				// 45 shown after page 3 disables it.
				if(totalCount > count){
					listView.setPullLoadEnable(true);
					listView.setPullLoadFooterView(true);
				}else {
					listView.setPullLoadEnable(false);
					listView.setPullLoadFooterView(false);
				}

				onLoad();
				mActivity.dismissLoadingDialog();
				showNoDataTips();
			}else{
				onLoad();
				mActivity.dismissLoadingDialog();
				showNoDataTips();
			}
		}
		else if ("/msg/deleteMsg".equals(apiName)) {
			if (object instanceof ReturnMsgResponse) {

				ReturnMsgResponse msgResponse = (ReturnMsgResponse) object;

				if (msgResponse != null) {

					int status = msgResponse.getIsSucceed();
					String message = msgResponse.getMsg();

					// A status of 1 means the server deleted the conversation; only then is the
					// local box removed, and any other status keeps the row and shows a failure
					// toast.
					if (status == 1) {
						if (delMsgBox != null) {
							delMsgBoxByIdLocal(delMsgBox);
							delMsgBox = null;
						}
					} else {
						mActivity.dismissLoadingDialog();
						AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
					}

				} else {
					mActivity.dismissLoadingDialog();
					AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
				}

			}else{
				mActivity.dismissLoadingDialog();
			}
		}

		// Requests other than the list load are cancelled by apiName once they have been handled.
		if (!"/msg/getMsgBoxList".equals(apiName)) {
			ApiManager.getInstance().cancelRequest(this, apiName);
		}
	}


	private void unReadCountRefresh() {
		MessageStore.getInstance().getUnreadCount(new MessageStore.DataCallback<Integer>() {
			@Override
			public void callBack(Integer aInteger) {
				EventBusHelper.getInstance().post(new Counter(aInteger));
			}
		});
	}

	/**
	 * Boys always see the list, because the header tip stands in for the empty state and is
	 * detached once rows exist; for others the list and emptyView swap on whether the adapter is
	 * empty. Returns the adapter count for the load-more check.
	 */
	private int setEmtyView() {
		//设置空白页
		if (adapter == null) return 0;
		int count = adapter.getCount();
		if (user != null && user.getGender() == UserBase.GENDER_BOY) {
			if (isAddHeaderView && count > 0) {
				listView.removeHeaderView(headerView);
				isAddHeaderView = !isAddHeaderView;
			}
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			if (count <= 0) {
				listView.setVisibility(View.GONE);
				emptyView.setText(getResources().getString(R.string.str_no_personal));
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
		return count;
	}

	/**
	 * Shows the header while it is attached; when it is detached and the adapter is empty, it is
	 * hidden instead.
	 */
	private void showNoDataTips(){
		if (isAddHeaderView) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			if (adapter.getCount() < 1 && !isAddHeaderView) {
				headerView.setVisibility(View.GONE);
			}
		}
	}

	private void addHeaderView(){
		// Adds the tip only before any paging, only once and only while the adapter is empty.
		if (pageNum == 1 && !isAddHeaderView && adapter.getCount() < 1) {
			listView.addHeaderView(headerView);
			isAddHeaderView = !isAddHeaderView;
		}
	}

	/**
	 * Reads the current user at call time and does nothing without one. Boys page through the
	 * ordinary-box count and rows, others through all boxes, and each page goes through onSuccess.
	 * Zero or null counts only end the loading state and leave the adapter as it was.
	 */
	private void getMsgBoxList(){
		final MessageStore db = MessageStore.getInstance();
		UserBase user = BCApplication.getInstance().getUser();
		if(user != null) {
			if(user.getGender() == UserBase.GENDER_BOY) {
				db.getOrdinaryCount(new MessageStore.DataCallback<Integer>() {
					@Override
					public void callBack(Integer count) {
						if(count != null){
							totalCount = count;
							if(totalCount > 0){
								// An auto-refresh reads page pageNum, which the refresh has set to
								// 1, with lastLoadCount rows. For example, 60 shown rows come back
								// as one 60-row page, and pageNum is then put back to the value
								// saved on the last idle scroll, such as 3.
								db.getOrdinaryMsgBoxes(pageNum,isAutoRefresh ? lastLoadCount : localPageSize, new MessageStore.DataCallback<List<MsgBox>>() {
									@Override
									public void callBack(List<MsgBox> msgBoxes) {
										onSuccess("/msg/getMsgBoxList", msgBoxes);
										if(isAutoRefresh){
											if(scrollPos != -1 && scrollTop != -1 && listView != null){
												listView.setSelectionFromTop(scrollPos, scrollTop);
											}
											LogUtil.d("Test", "getBoyAllOrdinaryMsgList---lastLoadPageNum:" + lastLoadPageNum + "-----pageNum:"+pageNum);
											pageNum = lastLoadPageNum;
											isAutoRefresh = false;
										}
									}
								});
							}else{
								onLoad();
								mActivity.dismissLoadingDialog();
								showNoDataTips();
							}
						}else{
							onLoad();
							mActivity.dismissLoadingDialog();
							showNoDataTips();
						}
					}
				});
			}else{
				db.getMsgBoxCount(new MessageStore.DataCallback<Integer>() {
					@Override
					public void callBack(Integer count) {
						if(count != null){
							totalCount = count;
							if(totalCount > 0){
								db.getMsgBoxes(pageNum,isAutoRefresh ? lastLoadCount : localPageSize, new MessageStore.DataCallback<List<MsgBox>>() {
									@Override
									public void callBack(List<MsgBox> msgBoxes) {
										onSuccess("/msg/getMsgBoxList", msgBoxes);
										if(isAutoRefresh){
											if(scrollPos != -1 && scrollTop != -1 && listView != null){
												listView.setSelectionFromTop(scrollPos, scrollTop);
											}
											pageNum = lastLoadPageNum;
											isAutoRefresh = false;
										}
									}
								});
							}else{
								onLoad();
								mActivity.dismissLoadingDialog();
								showNoDataTips();
							}
						}else{
							onLoad();
							mActivity.dismissLoadingDialog();
							showNoDataTips();
						}
					}
				});
			}
		}
	}

	/**
	 * Records the list position each time scrolling stops, for the auto-refresh in getMsgBoxList
	 * to restore later.
	 */
	private class PauseOnScrollListener2 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Keeps the first visible row index and that row's pixel offset from the top,
					// so setSelectionFromTop can return to the same spot after the reload.
					scrollPos = listView.getFirstVisiblePosition();
					if (adapter != null) {
						LogUtil.d("Test", "onScrollStateChanged:" + lastLoadPageNum + "====pageNum:"+pageNum);
						// Records the page count reached, so an auto-refresh can restore it after
						// reading everything as page 1.
						lastLoadPageNum = pageNum;
						if(adapter.getCount() > 0){
							View firstVisView = listView.getChildAt(0);
							scrollTop = firstVisView != null ? firstVisView.getTop() : 0;
						}
					}

					if (LogUtil.isDebug) {
						LogUtil.i("scrollPos === " + scrollPos
								+ " scrollTop === " + scrollTop);
					}
					break;
			}

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		// The server's message is always shown; a failed delete also shows the generic failure
		// text, and a failed list load only updates the empty state.
		AppUtils.showToast(strMsg);

		onLoad();
		ApiManager.getInstance().cancelRequest(this, apiName);
		mActivity.dismissLoadingDialog();
		if ("/msg/getMsgBoxList".equals(apiName)) {
			setEmtyView();
		} else if ("/msg/deleteMsg".equals(apiName)) {
			AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
		}

	}

}

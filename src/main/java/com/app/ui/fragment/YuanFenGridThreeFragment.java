/*
 * Fragment that shows a paged grid of users loaded from "/search/getCityPopularUser", with a
 * rotating hot banner, a filter dialog and a prompt to update the profile area when the device's
 * position points to another province. Each time it becomes visible, onVisible runs onInitCreated,
 * which binds the views, requests page one, registers for bus events and starts a position check.
 * Pull-to-refresh, the filter dialog, the retry text and the area prompt all restart from page
 * one. A second idle drag at the bottom of the grid requests the next page. The shared fields
 * loadPageNum, isCanLoadMore and isInit link each request to its callbacks in onSuccess and
 * onFailure, which roll the page counter back and re-open loading when a request fails or comes
 * back empty.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.BCApplication;
import com.app.R;
import com.app.api.RequestManager;
import com.app.data.AreaManager;
import com.app.event.ListScrollEvent;
import com.app.event.UploadFiledEvent;
import com.app.event.RefreshEvent;
import com.app.event.SayHelloEvent;
import com.app.event.UploadEnvEvent;
import com.app.event.MatcherEvent;
import com.app.event.HotRemindEvent;
import com.app.event.ServiceEvent;
import com.app.model.Area;
import com.app.model.HotRemind;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.ReplyCfg;
import com.app.model.SearchCondition;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.CheckPositionRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.CheckPositionResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.adapter.YuanfenGridAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.device.ScreenInfo;
import com.app.widget.UploadUserImage;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.FiltrateDialog;
import com.app.widget.dialog.HotBannerPayDialog;
import com.app.widget.viewflow.YuanFenHotBannerLayout;
import com.baidu.location.BDLocation;
import com.base.location.LocationListener;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 缘分主界面，用GridView显示缘分列表
 */
public class YuanFenGridThreeFragment extends MyFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		LocationListener, ResponseCallback {
	/**
	 * 页面view 对象缓存
	 */
	private View view;
	/**
	 * 当前页面上下文坏境
	 */
	private HomeActivity mContext;
	/**
	 * 加载异常提示
	 */
	private TextView net_error;

	/**
	 * Created in init, so it is null until onInitCreated has run; it posts the delayed
	 * pull-refresh and the scroll-to-top task.
	 */
	private Handler mHandler;

	/** last visible position of GridView */
	private int getLastVisiblePosition = 0;
	/** screen Y position of the last visible child */
	private int lastVisiblePositionY = 0;

	/**
	 * 下落刷新
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	private GridView gridView;

	private LinearLayout menuLinear;
	/**
	 * Built only once and then reused by later init calls, so rows already loaded stay in the grid
	 * when the fragment is set up again.
	 */
	private YuanfenGridAdapter adapter;

	/**
	 * The filter button is shown only when the application's filtrate switch equals 1.
	 */
	private ImageView mImgReMeiLi, mImgYuanfenFiltrate;

	/**
	 * Footer shown while a further page loads; both onSuccess and the list branch of onFailure
	 * hide it again.
	 */
	private LinearLayout footer_layout;

	/**
	 * 用于获取缘份 的地区对象 实体类
	 */
	private Area mArea = null;

	/**
	 * While true, the next start of a list request shows the blocking loading dialog.
	 * onResponeStart and pull-to-refresh clear it; confirming a new area and a failed first page
	 * set it again.
	 */
	private boolean isInit = true;
	/**
	 * 缘分，加载缘分次数标记
	 */
	private int loadPageNum = 0;
	/**
	 * 每页初始缘分初始条数
	 */
	public static final int initSize = 120;

	/**
	 * 点击sayHellow 的用户
	 */
	private UserBase onClickMember = null;
	/**
	 * Holds the last MatcherEvent received on the bus; it is only exposed through the getter.
	 */
	private MatcherEvent matcherEvent;
	/**
	 * Filter sent with every page request; it is replaced only when the filter dialog returns a
	 * non-null condition.
	 */
	private SearchCondition searchCondition = new SearchCondition();
	/**
	 * Banner users from the latest list response, kept so that a change to VIP status can rebuild
	 * the banner.
	 */
	private List<UserBase> hotViewList = new ArrayList<UserBase>();
	// 广告条
	private YuanFenHotBannerLayout hotBannerLayout;
	public MatcherEvent getMatcherEvent() {
		return matcherEvent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is cast to HomeActivity, so attaching this fragment to any other activity
		// throws ClassCastException.
		mContext = (HomeActivity) getActivity();

	}

	@Override
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept. When it is reused it must first be detached
		// from its previous parent, because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.yuanfen_grid_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}


	@Override
	public boolean isSaveState() {
		return false;
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		// Every time the fragment becomes visible, it runs the full setup and reloads page one.
		if (isVisibleToUser) {
			onInitCreated();
			BCApplication.getInstance().getCurrentUser();
		}
		// Consumes the flag that an UploadEnvEvent sets. onResume runs the same check, so the
		// avatar is refreshed once, on whichever callback comes first.
		if (isUploadEnvent) {
			isUploadEnvent = false;
			if (userImage != null) {
				userImage.refreshImage();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 初始化页面并加载缘分数据
	 */
	public void onInitCreated() {
		//缘份地区数据统一调用
		mArea = getYFArea();
		// The area is read before the request because loadYuanFenData sends mArea. init runs
		// before the refresh because the callbacks use the views it binds.
		BCApplication app = BCApplication.getInstance();
		init();
		refreshYuanFenData();
		EventBusHelper.getInstance().register(this);
		app.registerLocationListener(this);
		// If a fix already exists, the listener is removed straight away and the check runs now;
		// otherwise update() runs it when a fix arrives.
		if (app.getLocation() != null) {
			app.unregisterLocationListener(this);
			CheckPositionRequest request = new CheckPositionRequest(
					app.getLocation());
			RequestManager.getInstance().request(request,
					CheckPositionResponse.class, this);
		}

	}

	@Override
	public void update(BDLocation location) {
		// Unregisters first, so each registration produces one position check. The request uses
		// the application's stored location; the parameter is only logged.
		BCApplication app = BCApplication.getInstance();
		app.unregisterLocationListener(this);
		LogUtil.debug("Test", "location:" + location.getLatitude() + "====="
				+ location.getLongitude());
		CheckPositionRequest request = new CheckPositionRequest(
				app.getLocation());
		RequestManager.getInstance().request(request,
				CheckPositionResponse.class, this);
	}

	// 加载缘份数据
	private void loadYuanFenData() {
		// 加载更多，多次加载时
		loadPageNum += 1;
		// The counter is incremented before the request, so it names the page being fetched. After
		// a refresh it goes from 0 to 1, and a later load-more asks for 2, each page holding
		// initSize (120) rows.
		if (mArea != null) {
			ScreenInfo.getInstance().setProvinceId(mArea.getProvinceId());
		}
		GetYuanfenRequest request = new GetYuanfenRequest(mArea, loadPageNum,
				initSize, searchCondition);
		RequestManager.getInstance().request(request, GetYuanfenResponse.class, false, this);
	}

	private boolean isUploadEnvent;//判断是否已上传环境

	@Override
	public void onResume() {
		super.onResume();
		if (isUploadEnvent) {
			isUploadEnvent = false;
			if (userImage != null) {
				userImage.refreshImage();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isOnDestroy makes a pending pull-refresh task do nothing. The click-reset task and
		// pending requests are cleared so that no callback reaches a destroyed fragment.
		isOnDestroy = true;
		if (delayRunable != null) {
			uiHandler.removeCallbacks(delayRunable);
			delayRunable = null;
		}
		RequestManager.getInstance().clearRequest(this);
		EventBusHelper.getInstance().unregister(this);
		BCApplication.getInstance().unregisterLocationListener(this);
	}

	/**
	 * 下拉刷新监听方法
	 */
	@Override
	public void onRefresh() {
		// When ToastUtil.isFastClick(500) reports a repeat, the spinner is only stopped. Otherwise
		// the reload is posted with isInit cleared, so the pull spinner shows progress instead of
		// the blocking dialog.
		if (!ToastUtil.isFastClick(500)) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isOnDestroy) {
						isInit = false;
						refreshYuanFenData();
					}
				}
			}, 1);
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * 上拉刷新
	 */
	private boolean isCanLoadMore = true;

	public void onLoadMore() {
		// isCanLoadMore works as a lock: it is cleared before the request, so repeated idle events
		// at the bottom cannot start the same page twice. onSuccess sets it from the page size,
		// and a failed later page restores it.
		if (!ToastUtil.isFastClick(500) && isCanLoadMore) {
			LogUtil.debug("Test", "滚动到底部，加载更多");
			isCanLoadMore = false;
			footer_layout.setVisibility(View.VISIBLE);
			loadYuanFenData();
		} else {
			LogUtil.debug("Test", "滚动到底部，不需要加载更多");
		}
	}

	private boolean isOnDestroy = false;

	/**
	 * 设置View控件 支持方法
	 */
	private void init() {
		// A new Handler is made on each init, replacing the one from the previous visit.
		mHandler = new Handler();
		menuLinear = (LinearLayout) view.findViewById(R.id.yuanfen_menu_view);
		hotBannerLayout = (YuanFenHotBannerLayout) view
				.findViewById(R.id.yuanfen_hot_banner_layout);
		footer_layout = (LinearLayout) view
				.findViewById(R.id.yuanfen_grid_footer_layout);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.yuanfen_grid_sr_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.title_bg,
				R.color.title_bg_press, R.color.title_bg);
		swipeRefreshLayout.setRefreshing(false);
		gridView = (GridView) view.findViewById(R.id.yuanfen_grid_grid_view);
		if (adapter == null) {
			adapter = new YuanfenGridAdapter(mContext);
		}
		gridView.setAdapter(adapter);
		// 条目点击事件,暂时不使用
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
			}
		});
		// Paging needs two idle events at the bottom. The first records the last position and its
		// screen Y, then returns. A second idle with the same pair loads more. For example, (119,
		// 1500) is recorded; dragging again moves nothing, so idle reports (119, 1500) again and
		// page 2 is requested.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			/**
			 * 滑动状态变化
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						View v = view
								.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int v_postion_y = location[1];
						// 第一次拖动到底部，记录位置
						if (view.getLastVisiblePosition() != getLastVisiblePosition
								&& lastVisiblePositionY != v_postion_y) {
							LogUtil.debug("Test","已经拖动至底部，再次拖动即可翻页");
							getLastVisiblePosition = view
									.getLastVisiblePosition();
							lastVisiblePositionY = v_postion_y;
							return;
						}
						// 翻页
						else if (view.getLastVisiblePosition() == getLastVisiblePosition
								&& lastVisiblePositionY == v_postion_y) {
							onLoadMore();
						}

					}
					// Reached after a load-more or by any other idle event, so the recorded pair
					// starts over; only the recording branch returns before this.
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			/**
			 * GridView 是否显示第一条
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Swipe refresh is enabled only while item 0 is the first visible item and a child
				// exists, so that mid-list drags scroll the grid instead.
				if (firstVisibleItem == 0) {
					View c = gridView.getChildAt(0);
					if (c == null) {
						swipeRefreshLayout.setEnabled(false);
					} else {
						swipeRefreshLayout.setEnabled(true);
					}
				} else {
					swipeRefreshLayout.setEnabled(false);
				}
			}
		});
		mImgReMeiLi = (ImageView) view.findViewById(R.id.img_re_meili);
		mImgYuanfenFiltrate = (ImageView) view
				.findViewById(R.id.img_yuanfen_filtrate);
		if (BCApplication.getInstance().getFiltrateSwitch() == 1) {
			mImgYuanfenFiltrate.setVisibility(View.VISIBLE);
		} else {
			mImgYuanfenFiltrate.setVisibility(View.GONE);
		}
		mImgYuanfenFiltrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog starts from the current condition. OK with a non-null condition
				// replaces it and reloads from page one; a null condition changes nothing.
				FiltrateDialog dialog = FiltrateDialog.newInstance(searchCondition);
				dialog.setOnFiltrateListener(new FiltrateDialog.OnFiltrateListener() {

					@Override
					public void onClickOk(SearchCondition condition) {
						if (condition != null) {
							searchCondition = condition;
							refreshYuanFenData();
						}
					}

					@Override
					public void onClickCancel() {
					}
				});
				dialog.show(getChildFragmentManager(), mContext, "filtrateDialog");
			}
		});
		mImgReMeiLi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.jumpCharmActivity();
			}
		});
		net_error = (TextView) view
				.findViewById(R.id.search_fragment_net_error_tv);
		net_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog is shown here directly because isInit may already be false,
				// and then onResponeStart would not show it.
				mContext.showLoadingDialog("");
				refreshYuanFenData();
			}
		});
		showUpLoadUserImage();
	}

	/**
	 * 提醒用户修改地点
	 */
	public void locationChanged(final Area areaTemp) {
		// Builds three strings: the title, the hint with the old province name appended in quotes
		// when one is known, and the question naming the new province.
		String title = mContext.getResources().getString(
				R.string.setting_userinfo_aahl_hint);
		String changedLocationHint = mContext.getResources().getString(
				R.string.str_location_changed_tips);
		String newLocation = mContext.getResources().getString(
				R.string.str_location_changed_is_ok)
				+ "\" " + areaTemp.getProvinceName() + " \"";
		Area oldMemberArea = getMemberArea();
		String o_p_name = "";
		int o_p_id = 0;
		if (oldMemberArea != null) {
			o_p_name = oldMemberArea.getProvinceName();
			o_p_id = oldMemberArea.getProvinceId();
		}
		// If the stored area has an id but no name, the name is looked up by comparing text ids.
		// For example, id 5 matches the pair whose id is "5".
		if(StringUtils.isEmpty(o_p_name) && o_p_id > 0) {
			//省份名称为空时，按省份ID查找名称
			ArrayList<IdNamePair> ipList = AreaManager.getInstance(mContext)
					.getProvinceList();
			if (ipList != null && ipList.size() > 0) {
				for (IdNamePair idNamePair : ipList) {
					if (!StringUtils.isEmpty(idNamePair.getId())
							&& idNamePair.getId()
							.equals(String.valueOf(o_p_id))) {
						o_p_name = idNamePair.getName();
						break;
					}
				}
			}
		}
		if (!StringUtils.isEmpty(o_p_name)) {
			changedLocationHint = changedLocationHint + "\" " + o_p_name + " \"";
		}
		final CommonDiaLog commonDiaLog = CommonDiaLog.newInstance(1, new String[]{
				title, changedLocationHint, newLocation },
				new CommonDiaLog.OnDialogClickListener() {

					@Override
					public void onClickOk() {
						// 上传数据
						mContext.showLoadingDialog("");
						// Confirming shows the loading dialog, re-arms isInit, uploads the new
						// area, makes it the list area and reloads page one. Cancelling sets an
						// application-wide flag that stops the checkPosition handler from offering
						// the prompt again.
						isInit = true;
						uploadMyInfo(areaTemp);
						mArea = areaTemp;
						refreshYuanFenData();
					}

					@Override
					public void onClickCancal() {
						BCApplication.getInstance().setLocationDialogCanceled(true);
					}
				});
		// The prompt appears only on the home tab, while the activity is not finishing, and while
		// no CustomDialog is showing.
		if (mContext.getCurrentTabId() == HomeActivity.HOME_TAB_YUANFEN) {
			if (mContext != null && !mContext.isFinishing()) {
				CustomDialog customDialog = CustomDialog.getInstance();
				if (customDialog != null) {
					if(LogUtil.DEBUG){
						LogUtil.log("登录 自定义招呼CustomDialog isShow " + customDialog.isShowing());
					}
					if (CustomDialog.getInstance().isShowing()) {
						return;
					}
				}
				commonDiaLog.show(mContext.getSupportFragmentManager(), "dialog");
			}
		}
	}

	private void uploadMyInfo(Area area) {
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		BCApplication app = BCApplication.getInstance();
		// The area is set on the local user before the request is sent, so getMemberArea returns
		// the new area at once, whatever the server answers.
		if (app != null) {
			User user = app.getUser();
			if (user != null) {
				user.setArea(area);
			}
		}
		request.setArea(area);
		RequestManager.getInstance().request(request, UploadMyInfoResponse.class,
				this);
	}
	/**
	 * 把缘分列表中的用户交给应用保存
	 */
	private List<UserBase> setRecallBackUser(List<Yuanfen> yfList) {
		// Entries that are null or have no user base are skipped. Any exception thrown while
		// handing the list to the application is swallowed.
		List<UserBase> users = new ArrayList<UserBase>();
		for (Yuanfen yf : yfList) {
			if (yf != null && yf.getUserBase() != null) {
				users.add(yf.getUserBase());
			}
		}
		try {
			BCApplication.getInstance().setRecallBackUsers(users);
		} catch (Exception e) {
		}
		return users;
	}

	/**
	 * 请求开始
	 */
	@Override
	public void onResponeStart(String apiName) {
		// Callbacks that arrive after the fragment is detached are ignored. Clearing isInit means
		// later pages and refreshes do not block the screen, and pressing back on the dialog
		// cancels this api's requests.
		if (!isAdded()) {
			return;
		}
		if ("/search/getCityPopularUser".equals(apiName)) {
			if (isInit) {
				mContext.showLoadingDialog("");
				isInit = false;
				setOnBackCancelListener(apiName);
			}
		}
	}

	/**
	 * 设置取消监听
	 *
	 * @param apiName
	 */
	private void setOnBackCancelListener(final String apiName) {
		LoadingDialog progressDialog = mContext.getLoadingDialog();
		if (progressDialog != null) {
			progressDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					RequestManager.getInstance()
							.cancelRequest(YuanFenGridThreeFragment.this,
									apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	/**
	 * 用于请求成功后的回调方法
	 */
	@Override
	public void onSuccess(String apiName, Object object) {
		// These resets run for every api name, so any reply ends the spinners and hides the
		// footer.
		mContext.dismissLoadingDialog();
		swipeRefreshLayout.setRefreshing(false);
		footer_layout.setVisibility(View.GONE);
		if ("/search/getCityPopularUser".equals(apiName)) {
			if (object == null) {
				// A null list reply undoes the page increment. The error view replaces the grid
				// only when no rows are loaded; otherwise a toast appears.
				loadPageNum -= 1;
				if (isHaveData()) {
					ToastUtil.showToast(getString(R.string.str_network_b));
				} else {
					gridView.setVisibility(View.GONE);
					net_error.setVisibility(View.VISIBLE);
				}
				return;
			} else if (object instanceof GetYuanfenResponse) {
				GetYuanfenResponse response = (GetYuanfenResponse) object;
				// 加载初始数据
				if (loadPageNum == 1) {
					isCanLoadMore = true;
					adapter.clearData();
				}
				if (hotViewList != null) {
					hotViewList.clear();
				}
				hotViewList = response.getHotViewList();
				// The banner is redrawn only when the reply has banner users, so an empty list
				// leaves the previous banner in place.
				if (hotViewList != null && hotViewList.size() > 0) {
					setHotBannerLayoutData(hotViewList);
				}
				ArrayList<Yuanfen> listYuanfen = response.getListYuanfen();
				if (listYuanfen != null && listYuanfen.size() > 0) {
					setRecallBackUser(listYuanfen);
					int yfSize = listYuanfen.size();
					// 加载,更多数据
					adapter.setData(listYuanfen);
					adapter.notifyDataSetChanged();
					gridView.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);

					// A short page marks the end: 120 rows keep paging open, while 87 rows close
					// it.
					if (yfSize < initSize) {
						// 加载更多功能 关闭
						isCanLoadMore = false;
					} else {
						isCanLoadMore = true;
					}
				} else {
					// An empty page closes paging. The counter is rolled back only when the grid
					// has no rows and the error view is shown.
					isCanLoadMore = false;
					if (isHaveData()) {
						ToastUtil.showToast(mContext
								.getString(R.string.str_no_more));
					} else {
						loadPageNum -= 1;
						gridView.setVisibility(View.GONE);
						net_error.setVisibility(View.VISIBLE);
					}
				}
				// The hot reminder is passed to other screens on the event bus.
				HotRemind hotRemind = response.getHotRemind();
				if (hotRemind != null) {
					EventBusHelper.getInstance().post(new HotRemindEvent(hotRemind));
				}
			} else {
				return;
			}
		} else if ("/setting/uploadMyInfo".equals(apiName)) {
			if (object instanceof UploadMyInfoResponse) {
				LogUtil.log("上传资料成功");
				UploadMyInfoResponse response = (UploadMyInfoResponse) object;
				// An isSucceed value of 0 shows the server's message.
				if (response.getIsSucceed() == 0) {
					ToastUtil.showToast(response.getMsg());
				}
				mContext.dismissLoadingDialog();
			}
		} else if ("/setting/checkPosition".equals(apiName)) {
			if (object instanceof CheckPositionResponse) {
				CheckPositionResponse response = (CheckPositionResponse) object;
				Area area = response.getArea();
				// The prompt is offered only when the server returns an area, the user has not
				// cancelled it before, a member area exists, and the province id is positive and
				// differs from the member's.
				if(area != null && !BCApplication.getInstance().isLocationDialogCanceled()) {
					int areaProvinceId = area.getProvinceId();
					Area memberArea = getMemberArea();
					if(memberArea != null && areaProvinceId != memberArea.getProvinceId() && areaProvinceId > 0) {
						locationChanged(area);
					}
				}
			}
		}
	}

	/**
	 * 当请求出现异常时回调
	 */
	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
						  String strMsg) {
		// A failed first page re-arms isInit so a retry shows the blocking dialog again, while a
		// failed later page re-opens paging. Either way, the counter goes back: page 3 fails, 3
		// becomes 2, and the next load-more asks for 3 again.
		if ("/search/getCityPopularUser".equals(apiName)) {
			mContext.dismissLoadingDialog();
			swipeRefreshLayout.setRefreshing(false);
			footer_layout.setVisibility(View.GONE);
			if (loadPageNum == 1) {
				isInit = true;
			} else {
				isCanLoadMore = true;
			}
			if (isHaveData()) {
				if (!StringUtils.isEmpty(strMsg)) {
					ToastUtil.showToast(strMsg);
				} else {
					ToastUtil.showToast(getString(R.string.str_network_b));
				}
			} else {
				LogUtil.debug("Test", "LOAD_ERROR");
				gridView.setVisibility(View.GONE);
				net_error.setVisibility(View.VISIBLE);
			}
			loadPageNum -= 1;
		} else if ("/setting/uploadMyInfo".equals(apiName)) {
			LogUtil.log("上传资料失败");
			mContext.dismissLoadingDialog();
		}
	}

	/**
	 * 判断缘分界面是否有数据
	 *
	 * @return true: 有数据
	 */
	private boolean isHaveData() {
		// A missing adapter counts as no data, the same as an empty one.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 设置图片轮播广告并启动
	 *
	 */
	private void setHotBannerLayoutData(List<UserBase> bannerViewData) {
		// The banner is hidden when there are no banner users or no current user. Otherwise it
		// shows with the user's VIP flag; operate 1 opens a user's space, or shows a toast when
		// that user is null, and any other value shows the pay dialog.
		if (hotBannerLayout != null) {
			if (bannerViewData == null || bannerViewData.size() == 0) {
				hotBannerLayout.setVisibility(View.GONE);
			} else {
				// 获取当前用户
				User user = BCApplication.getInstance().getUser();
				if (user != null) {
					// 显示并启动轮播图
					hotBannerLayout.showBanner(mContext, bannerViewData, user.getIsVipUser());
					// 广告条点击事件处理
					hotBannerLayout
							.setOnItemClickListener(new YuanFenHotBannerLayout.OnHeadClickListener() {
								@Override
								public void onHeadClick(UserBase userBase,
														int operate) {
									LogUtil.debug("Test", "onHeadClick:" + operate);
									if (operate == 1) {
										if (userBase != null) {
											mContext.jumpUserSpace(userBase, 0);
										} else {
											ToastUtil.showToast("正在曝光中...");
										}
									} else {
										// 提醒购买服务
										HotBannerPayDialog dialog = HotBannerPayDialog
												.newInstance();
										dialog.setOnPayClickListener(new HotBannerPayDialog.OnPayClickListener() {
											@Override
											public void onOkClick() {
												mContext.jumpBuyService(0, "32");
											}

											@Override
											public void onCloseClick() {
											}
										});
										dialog.show(mContext
												.getSupportFragmentManager(),
												"bannerPayDialog");
									}
								}
							});
				} else {
					hotBannerLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 接收事件处理
	 */
	public void onEventMainThread(Object event) {
		// A hello event matching the stored member by id marks it as greeted, redraws the grid and
		// clears the stored member, so each click is handled once.
		if (event instanceof SayHelloEvent) {
			SayHelloEvent sayHelloEvent = (SayHelloEvent) event;
			if (onClickMember != null
					&& onClickMember.getId().equals(sayHelloEvent.getUserId())) {
				onClickMember.setSayHello(true);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				onClickMember = null;
			}
		} else if (event instanceof MatcherEvent) {
			matcherEvent = (MatcherEvent) event;
		} else if (event instanceof RefreshEvent) {
		}
		else if (event instanceof UploadEnvEvent) {
			UploadEnvEvent uploadEnvEvent = (UploadEnvEvent) event;
			// Only a true value is stored; onVisible or onResume resets the flag after refreshing
			// the avatar.
			if (uploadEnvEvent.isUploaded()) {
				isUploadEnvent = uploadEnvEvent.isUploaded();
			}
		}

		else if (event instanceof ListScrollEvent) {
			int spot = ((ListScrollEvent) event).getSpot();
			// Only spot 1 scrolls the grid back to the top.
			if (spot == 1) {
				setListViewTop();
			}
		}
		else if (event instanceof UploadFiledEvent) {
		} else if (event instanceof ServiceEvent) {
			ServiceEvent sevent = ((ServiceEvent) event);
			if (sevent != null) {
				// Asks the activity for the service config. When it reports VIP, the local user is
				// marked VIP and the banner is rebuilt from the saved list with the new flag.
				mContext.judgeServiceByType(0,
						new Response.Listener<ServiceConfigResponse>() {

							@Override
							public void onResponse(
									ServiceConfigResponse response) {
								if (response != null
										&& response.getIsVip() == 1) {
									User user = BCApplication.getInstance()
											.getUser();
									if (user != null) {
										user.setIsVipUser(1);
									}
									setHotBannerLayoutData(hotViewList);
								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private void refreshYuanFenData() {
		// Resetting to 0 makes loadYuanFenData request page 1, which also makes onSuccess clear
		// the adapter.
		loadPageNum = 0;// 重置为第一页的条数
		loadYuanFenData();
	}

	/**
	 * 获取缘分列表使用的区域：
	 * 优先使用择偶条件里的区域，没有或省份为0时使用用户个人信息的区域
	 */
	public static Area getYFArea() {
		// A matcher area with province 0 falls back to the profile area; for example, matcher
		// province 0 and profile province 12 give the profile area.
		Area area = getMathcerInfoArea();
		if(area == null || area.getProvinceId() == 0) {
			return getMemberArea();
		}
		return area;
	}
	/**
	 * 获取择偶条件里的区域
	 */
	private static Area getMathcerInfoArea() {
		User user = BCApplication.getInstance().getUser();
		if (user != null) {
			MatcherInfo matcherInfo = user.getMatcherInfo();
			if (matcherInfo != null) {
				Area area = matcherInfo.getArea();
				if (area != null) {
					return area;
				}
			}
		}
		return null;
	}
	/**
	 * 获取用户个人信息区域
	 */
	private static Area getMemberArea() {
		// Returns null when there is no current user.
		User user = BCApplication.getInstance().getUser();
		if (user != null) {
			return user.getArea();
		}
		return null;
	}

	public UploadUserImage userImage;
	/**
	 * 显示上传头像页面
	 */
	private void showUpLoadUserImage() {
		// Binds the upload view to the activity, sets its visibility from the current user and
		// reply config, and restarts its hide timer.
		userImage = (UploadUserImage) view.findViewById(R.id.popup_upload_image_view);
		userImage.setYybase(mContext);
		if (BCApplication.getInstance().getCurrentUser() != null) {
			ReplyCfg replyCfg = ToastUtil.getReplyCfg();
			if (replyCfg != null && !isHaveHead() && replyCfg.getNoImgUploadVoice() == 1) {
				if (BCApplication.getInstance().getCurrentUser().getGender() == UserBase.GENDER_GIRL && TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
					userImage.setVisibility(View.GONE);
				} else {
					userImage.setVisibility(View.GONE);
				}
			} else {
				userImage.setVisibility(View.GONE);
			}
		} else {
			userImage.setVisibility(View.GONE);
		}
		userImage.restartHideTimer();
	}
	/**
	 * 检查是否有头像
	 */
	private boolean isHaveHead() {
		// Image URLs that end in the default girl or man picture, or contain the no-head picture,
		// count as no avatar; a missing user or image also returns false.
		BCApplication applicaiton = BCApplication.getInstance();
		if (applicaiton != null) {
			User user = applicaiton.getUser();
			if (user != null && user.getImage() != null) {
				String imageUrl = user.getImage().getImageUrl();
				if (imageUrl.endsWith("girl122.png") || imageUrl.endsWith("man122.png") || imageUrl.contains("nohead1.png")) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 列表滚动到顶部
	 */
	private void setListViewTop() {
		// Selecting position 0 jumps to the first row without a scroll animation.
		if (gridView != null) {
			gridView.setSelection(0);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1);
		}
	}

	private Handler uiHandler = new Handler();
	private Runnable delayRunable;

	protected boolean checkClick() {
		// Returns true only when no click is pending. Each call marks a click and schedules a
		// reset after 500 ms, so two calls within that time return true and then false.
		boolean isClick = false;
		isClick = isClicked;
		isClicked = true;
		if (delayRunable == null) {
			delayRunable = new Runnable() {

				@Override
				public void run() {
					isClicked = false;
				}
			};
		}
		uiHandler.postDelayed(delayRunable, 500);
		return !isClick;
	}

	private boolean isClicked = false;
}

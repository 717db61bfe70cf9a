/*
 * Shows a radar-style screen of nearby users over a map background. When the base class reports
 * the fragment visible, initView stacks a background image, a ripple animation, a center marker
 * and a counting caption, then requests nearby users for the stored location. On success the
 * background loads through a private Volley queue. Three seconds later any earlier avatars are
 * removed, up to twelve users are kept, one of three random layouts of twelve slots is built, and
 * the avatars appear in three waves driven by a countdown. Tapping an avatar opens a dialog whose
 * callbacks navigate through the hosting activity, and say-hello events from the event bus mark
 * matching users in the kept list.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.app.R;
import com.app.BCApplication;
import com.app.api.RequestManager;
import com.app.event.SayHelloEvent;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.widget.RippleBackground;
import com.app.widget.dialog.MapUserDialog;
import com.app.widget.dialog.MapUserDialog.MapUserDialogListener;
import com.app.widget.viewflow.CircleImageView;
import com.base.ui.fragment.MyFragment;
import com.base.util.DensityUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MapUserFragment extends MyFragment implements OnClickListener, ResponseCallback{
	/**
	 * Pixel size of each avatar frame, converted from dp once when the class loads; addView sizes
	 * every avatar container with these two values.
	 */
	private static int headBgW = DensityUtil.dip2px(65f);
	private static int headBgH = DensityUtil.dip2px(79f);
	/**
	 * Offsets from an avatar slot to its speech bubble: the bubble is moved right by bubbleL and
	 * up by bubbleT.
	 */
	private static int bubbleL = DensityUtil.dip2px(15f);
	private static int bubbleT = DensityUtil.dip2px(30f);
	
	/**
	 * Four times this value is taken off the display height to get screenH, the height that the
	 * random layout is spread over.
	 */
	public static int removeH = DensityUtil.dip2px(40f);
	
	/**
	 * largeW, smallW, largeH and smallH size no views; only initPositions uses them, as slot sizes
	 * that keep the jittered positions inside their cells.
	 */
	private static int largeW = DensityUtil.dip2px(66f);//大号头像尺寸
	private static int smallW = DensityUtil.dip2px(41f);
	private static int largeH = DensityUtil.dip2px(88f);
	private static int smallH = DensityUtil.dip2px(51f);
	
	/**
	 * Set first in onDestroy, so the delayed refresh runnable skips its request once teardown has
	 * begun.
	 */
	private boolean isOnDestroy = false;
	private FrameLayout rootView;
	private ImageView mMapBgView;//地图背景
	/**
	 * Created in initView. It posts the caption updates, the delayed refresh and the 3-second
	 * avatar layout, and onDestroy clears all of its messages. onRefresh needs initView to have
	 * run first.
	 */
	private Handler mHandler;
	/**
	 * Used only to post checkClick's 500 ms reset.
	 */
	private Handler uiHandler = new Handler();
	private RippleBackground rippleBackground;
	/**
	 * Drives the second and third avatar waves. It is cancelled before a new load replaces the
	 * avatars, and again in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	private TextView descTextView;
	private BCBaseActivity mContext;
	private TextView net_error;
	/**
	 * Users currently on screen, at most SHOW_MAP_USER_COUNT. Index i is drawn at
	 * positions.get(i). The list is refilled on each successful load and updated by say-hello
	 * events.
	 */
	private List<NearbyUser> listUsers = new ArrayList<NearbyUser>();
	/**
	 * Avatar containers added to rootView, kept so the next successful load can remove them before
	 * adding new ones.
	 */
	private List<View> headViews = new ArrayList<View>();
	/**
	 * Created lazily in setMapBgView and stopped and dropped in onDestroy.
	 */
	private RequestQueue mImageQueue;
	
	private int screenW;//屏幕宽度
	private int screenH;//屏幕高度
	
	/**
	 * After the first background bitmap has been applied, later responses and errors leave the
	 * image alone.
	 */
	private boolean hasBitmap = false;
	/**
	 * Starting count for the searching caption: ToastUtil.getRandom(1, 10) plus 500.
	 * updateDescTextNum then raises it by getRandom(50, 100) on each step.
	 */
	private int mNum = ToastUtil.getRandom(1, 10)+500;
	
	/**
	 * One runnable is reused by checkClick for every reset, so onDestroy can remove it by
	 * reference.
	 */
	private Runnable delayRunable;
	/**
	 * The response list is cut to this many users and the last reveal wave runs up to index 11,
	 * matching the twelve slots built by initPositions.
	 */
	private final int SHOW_MAP_USER_COUNT = 12;
	/**
	 * addAllBubbleView adds bubbles only while this is true.
	 */
	private boolean isAddBubble = false;
	/**
	 * checkClick's flag for a click within the last 500 ms.
	 */
	private boolean isClicked = false;
	
	//随机显示效果
    private int randomCount;
	/**
	 * initPositions fills this with twelve slots in the order rect1 to rect12. randomCount, set
	 * there, chooses both the layout and which slots get bubble captions.
	 */
	private List<Position> positions = new ArrayList<Position>();
	/**
	 * Holding fields for the slots. Every layout branch assigns all twelve of them before they are
	 * copied into positions.
	 */
	private Position rect1;
	private Position rect2;
	private Position rect3;
	private Position rect4;
	private Position rect5;
	private Position rect6;
	private Position rect7;
	private Position rect8;
	private Position rect9;
	private Position rect10;
	private Position rect11;
	private Position rect12;
    
	/**
	 * Registers on the event bus so that onEventMainThread receives say-hello events; onDestroy
	 * unregisters. The cast requires the host activity to be a BCBaseActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getInstance().register(this);
		mContext = (BCBaseActivity) getActivity();
	}

	@Override
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}

	/**
	 * Returns an empty FrameLayout; the content is built later in initView. Example: a 1280 px
	 * tall display with removeH of 80 px (density 2) gives screenH = 1280 - 320 = 960.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = new FrameLayout(BCApplication.getInstance());
		
		screenW = BCApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		screenH = BCApplication.getInstance().getResources().getDisplayMetrics().heightPixels - (removeH*4);
        
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootParam);
        return rootView;
	}

	@Override
	public boolean isSaveState() {
		return false;
	}

	/**
	 * Each visible report runs initView again, which adds a new background, ripple, marker and
	 * caption on top of whatever rootView already holds, and sends a new request.
	 */
	@Override
	protected void onVisible(boolean visible) {
		if (visible) {
			initView(rootView);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * The result comes back through this fragment's ResponseCallback methods, which tell requests
	 * apart by their URL path.
	 */
	private void getMapNearbyUsers(){
        LocationInfo location = BCApplication.getInstance().getLocation();
        GetNearbyUserRequest request = new GetNearbyUserRequest(location);
		RequestManager.getInstance().sendRequest(request, GetNearbyUserResponse.class, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * isOnDestroy is set first so that pending runnables see it. All teardown steps share one try
	 * block, so an exception in one step skips the steps after it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			this.isOnDestroy = true;
			if (delayRunable != null) {
				uiHandler.removeCallbacks(delayRunable);
				delayRunable = null;
			}
			if (mHandler != null) {
				// Passing null removes every pending caption update, refresh and delayed avatar
				// layout posted on this handler.
				mHandler.removeCallbacksAndMessages(null);
			}
			if (mImageQueue != null) {
				mImageQueue.stop();
				mImageQueue = null;
			}
			// Cancels any requests still in flight that report to this fragment.
			RequestManager.getInstance().cancelAll(this);
			EventBusHelper.getInstance().unregister(this);
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Returns without doing anything when onCreate found no activity. Views are added in z-order,
	 * back to front: background, full-size ripple, center marker, then the caption on top. After
	 * that the caption counter starts and the request is sent.
	 */
	private void initView(FrameLayout rootView){
		if (mContext == null) {
			return;
		}
		// A new handler is made on each call; onDestroy clears only the latest one.
		mHandler = new Handler();
		
		mMapBgView = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMapBgView.setLayoutParams(params);
		mMapBgView.setScaleType(ScaleType.CENTER_CROP);
		rootView.addView(mMapBgView);
		//雷达扫描控件
		rippleBackground =  new RippleBackground(getActivity());
        RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rippleBackground.setLayoutParams(rtParams);
        rippleBackground.startRippleAnimation();
        rootView.addView(rippleBackground);
		
		//中心点
      ImageView areaIconImg = new ImageView(mContext);
      // A 45 dp location marker centered in rootView.
      FrameLayout.LayoutParams areaIconParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(45f), DensityUtil.dip2px(45f));
      areaIconParams.gravity = Gravity.CENTER;
      areaIconImg.setLayoutParams(areaIconParams);
      areaIconImg.setScaleType(ScaleType.CENTER_CROP);
      areaIconImg.setImageResource(R.drawable.location_icon);
      rootView.addView(areaIconImg);
      
        //显示在最上面层
        descTextView = new TextView(mContext);
        // A 160 dp band centered vertically, with its text aligned to the bottom center of the
        // band.
        FrameLayout.LayoutParams descTextParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(160f));
        descTextParams.gravity = Gravity.CENTER;
        descTextView.setLayoutParams(descTextParams);
        descTextView.setTextColor(getResources().getColor(R.color.color_734E1E));
        descTextView.setText("您附近5km搜寻到"+ mNum +"人\n正在精选您可以感兴趣的人");
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        descTextView.setLineSpacing(0.8f, 1.0f);
        descTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        rootView.addView(descTextView);
        // Starts the 800 ms loop that keeps raising the count in the caption.
        updateDescTextNum();
		getMapNearbyUsers();
	}
	
	/**
	 * Does nothing if ToastUtil.isFastClick reports another call within 500 ms. Otherwise the
	 * request is posted on mHandler after 1 ms and skipped if the fragment has been destroyed in
	 * the meantime.
	 */
	public void onRefresh() {
		if (!ToastUtil.isFastClick(500)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!MapUserFragment.this.isOnDestroy) {
						getMapNearbyUsers();
					}
				}
			}, 1);
		}
	}
	
	/**
	 * The loop reschedules itself: every 800 ms it adds a random 50–100 to mNum and rewrites the
	 * caption. It ends when descTextView is nulled, on success or failure, or when onDestroy
	 * clears mHandler. Example: starting at 505, steps of +60, +75 and +90 show 565, 640 and 730.
	 */
	private void updateDescTextNum(){
		if (mHandler != null && descTextView != null) {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (descTextView != null) {
						mNum += ToastUtil.getRandom(50, 100);
						descTextView.setText("您附近5km搜寻到"+ mNum +"人\n正在精选您可以感兴趣的人");
						updateDescTextNum();
					}
				}
			}, 800);
		}
	}
	
	@Override
	public void onResponeStart(String url) {
		// Skipped while the fragment is detached, because setOnBackCancelListener needs the
		// activity.
		if (!isAdded())
			return;
		if ("/nearby/getNearbyUser".equals(url)) {
		}
		setOnBackCancelListener(url);
	}
	
	/**
	 * Pressing back on the activity's loading dialog cancels the request for this URL.
	 */
	private void setOnBackCancelListener(final String url) {
		LoadingDialog loadingDialog = mContext.getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					RequestManager.getInstance().cancelRequest(MapUserFragment.this, url);
				}

			});
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}
	
	/**
	 * Dismisses the loading dialog first. For the nearby URL the background starts loading at
	 * once, and the users are swapped in after 3000 ms so the ripple and counting caption keep
	 * running until then. Whatever the URL, the request is cancelled at the end.
	 */
	@Override
	public void onSuccess(String url, Object result) {
		mContext.dismissLoadingDialog();
		if ("/nearby/getNearbyUser".equals(url)) {
			
		   final GetNearbyUserResponse response=(GetNearbyUserResponse) result;
		   if (response != null) {
		   		String mapUrl = response.getMapUrl();
				setMapBgView(mapUrl);
				if(getActivity()!=null && !getActivity().isFinishing()){
					setMapBgView(mapUrl);
				}
				// When the user list is null or empty, the runnable returns early: the old
				// avatars, the ripple and the counting caption all stay.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					
						List<NearbyUser>  mcollUsers = response.getListUser();
						if (mcollUsers == null || mcollUsers.isEmpty()) {
							return;
						}
						listUsers.clear();
						// Cancelling the timer first stops the previous reveal from adding avatars
						// onto the cleared screen.
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						for (View headView : headViews) {
							rootView.removeView(headView);
						}
						headViews.clear();
						// With 20 users only indices 0–11 are kept. subList is a view of the
						// response list, and addAll copies it into listUsers.
						List<NearbyUser>  tempList = (mcollUsers.size() > SHOW_MAP_USER_COUNT)? mcollUsers.subList(0, SHOW_MAP_USER_COUNT):mcollUsers;
						listUsers.addAll(tempList);
						
						// Nulling the field also ends the caption loop, whose runnable checks for
						// null.
						if (descTextView != null) {
							descTextView.setVisibility(View.GONE);
							descTextView = null;
						}
						if (rippleBackground != null) {
							rippleBackground.stopRippleAnimation();
							rippleBackground.setVisibility(View.GONE);
						}
						setUserPositionData();
					}
				}, 3000);
				
		   }
		}
		RequestManager.getInstance().cancelRequest(this,url);
	}



	/**
	 * For the nearby URL the map background is hidden and net_error is shown if it is set. Any
	 * failure stops the ripple, removes the caption (which ends its loop) and shows the server
	 * message, or the default network string when there is no message.
	 */
	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {

		if ("/nearby/getNearbyUser".equals(url)) {
			mMapBgView.setVisibility(View.GONE);
			if (net_error != null) {
				net_error.setVisibility(View.VISIBLE);
			}
		}
		if (rippleBackground != null) {
			rippleBackground.stopRippleAnimation();
			rippleBackground.setVisibility(View.GONE);
		}
		if (descTextView != null) {
			descTextView.setVisibility(View.GONE);
			descTextView = null;
		}
		if (!StringUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		}else{
			ToastUtil.showToast(getString(R.string.str_network_b));
		}
	}
	/**
	 * 设置随机数据
	 */
	private void setUserPositionData() {
		// Positions are recomputed on every load, so each refresh gets a new random layout.
		if (listUsers.isEmpty()) {
			return;
		}
		
		initPositions();
		addMapUserViewTimer();
	}
	
	/**
	 * 随机显示地图用户头像
	 */
	private void addMapUserViewTimer(){
		// First wave: users 0–2 are shown at once. listUsers.get throws when there are fewer
		// users, and the catch ends that wave early, so with 2 users only indices 0 and 1 are
		// shown.
		try {
			for (int i = 0; i < 3; i++) {
				NearbyUser nearbyUser = listUsers.get(i);
				if (nearbyUser != null) {
					if (i < positions.size()) {
						addView(i, nearbyUser, positions.get(i));
					}
				}
			}
		} catch (Exception e) {}
		LogUtil.debug("Test", "add--1:"+0);
		// A 3 s countdown with 1 s ticks. Because millisUntilFinished/1000 truncates, a tick with
		// about 2999 ms left gives 2 and adds nothing, about 1999 ms gives 1 and adds users 3–6,
		// and under 1000 ms gives 0 and adds users 7–11.
		countDownTimer = new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The trip through a String and parseInt gives the same value as casting the long
				// quotient to int.
				String timeStrCurrent = String.valueOf(millisUntilFinished/1000);
				int timeCurrent = Integer.parseInt(timeStrCurrent);
				LogUtil.debug("Test", "timeCurrent:"+timeCurrent);
				if (timeCurrent == 1) {
					LogUtil.debug("Test", "add--2:"+timeCurrent);
					try {
					for (int i = 3; i < 7; i++) {
							NearbyUser nearbyUser = listUsers.get(i);
							if (nearbyUser != null) {
								if (i < positions.size()) {
									addView(i, nearbyUser, positions.get(i));
								}
							}
						}
					} catch (Exception e) {}
				} else if(timeCurrent == 0){
					LogUtil.debug("Test", "add--3:"+timeCurrent);
					try {
					for (int i = 7; i < SHOW_MAP_USER_COUNT; i++) {
							NearbyUser nearbyUser = listUsers.get(i);
							if (nearbyUser != null) {
								if (i < positions.size()) {
									addView(i, nearbyUser, positions.get(i));
								}
							}
						}
					} catch (Exception e) {}
				}
			}
			@Override
			public void onFinish() {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * Bubble slots per layout: layout 1 uses indices 0, 6 and 9, layout 2 uses 0, 1 and 5, and any
	 * other layout uses 1, 5 and 8. The caption table in addBubbleView uses the same indices, so
	 * the two tables must change together.
	 */
	private void addAllBubbleView(NearbyUser nearbyUser, int i){
		if (isAddBubble) {
				if (randomCount == 1) {
					if (i == 0 || i == 6 || i == 9) {
						addBubbleView(nearbyUser, i, positions.get(i));
					}
				}else if(randomCount == 2){
					if (i == 0 || i == 1 || i == 5) {
						addBubbleView(nearbyUser, i, positions.get(i));
					}
				}else{
					if (i == 1 || i == 5 || i == 8) {
						addBubbleView(nearbyUser, i, positions.get(i));
					}
				}
		}
	}
	
	/**
	 * The frame is placed at the slot's margins inside rootView, shows a default round head until
	 * the thumbnail loads, and is recorded in headViews so the next load can remove it. A tap logs
	 * the map_icon_click analytics event and opens the user dialog.
	 */
	private void addView(int i, final NearbyUser nearbyUser, Position position){
		RelativeLayout headBgRelative = new RelativeLayout(BCApplication.getInstance());
		FrameLayout.LayoutParams headRtParams = new FrameLayout.LayoutParams(headBgW, headBgH);
        headRtParams.leftMargin = position.left;
		headRtParams.topMargin = position.top;
		headBgRelative.setLayoutParams(headRtParams);
		headBgRelative.setBackgroundResource(R.drawable.map_head_icon_bg);
		final CircleImageView headImg = new CircleImageView(BCApplication.getInstance());
		RelativeLayout.LayoutParams headImgParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(60f), DensityUtil.dip2px(60f));
		headImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headImgParams.topMargin = DensityUtil.dip2px(3f);
		headImg.setLayoutParams(headImgParams);
		headImg.setImageResource(R.drawable.default_head_round);
		headBgRelative.addView(headImg);
		// REVERSE has an effect only if the animation resource sets a repeat count.
		Animation scaleA = AnimationUtils.loadAnimation(getActivity(), R.anim.discount_scale);
        scaleA.setRepeatMode(Animation.REVERSE);
        headBgRelative.startAnimation(scaleA);
        rootView.addView(headBgRelative);
        headViews.add(headBgRelative);
        final UserBase userBase = nearbyUser.getUserBase();
        // When the user has no image, the default head drawable stays.
        if (userBase != null && userBase.getImage() != null) {
        	String headUrl = userBase.getImage().getThumbnailUrl();
			ImageLoader.getInstance().displayImage(mContext, headImg, headUrl);
		}
        headBgRelative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				com.wbtech.ums.UmsAgent.onEvent(BCApplication.getInstance(), "map_icon_click");
				showMapUserInfoDailog(nearbyUser);
			}
		});
	}

	/**
	 * 添加气泡显示
	 * @param nearbyUser
	 * @param i
	 * @param position
	 */
	private void addBubbleView(final NearbyUser nearbyUser, int i, Position position) {
			// The bubble sits bubbleL to the right of and bubbleT above the avatar slot. At
			// density 2, a slot at (100, 400) gives margins (130, 340). Bubbles are not added to
			// headViews, so a reload does not remove them.
			RelativeLayout bubbleRelative = new RelativeLayout(BCApplication.getInstance());
			FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bubbleParams.leftMargin = position.left + bubbleL;
			bubbleParams.topMargin = position.top - bubbleT;
			bubbleRelative.setLayoutParams(bubbleParams);
			bubbleRelative.setBackgroundResource(R.drawable.map_bubble_icon_bg);
			TextView tv = new TextView(BCApplication.getInstance());
			RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv.setLayoutParams(rtParams);
			tv.setGravity(Gravity.CENTER);
			// The caption depends on randomCount and i, as in addAllBubbleView. Any other index
			// leaves the text empty.
			if (randomCount == 1) {
				if (i == 0) {
					tv.setText("她离你很近哦\n赶快去和她打招呼吧");
				}else if(i == 6){
					tv.setText("她上传了私密视频\n资料页可查看");
				}else if(i == 9){
					tv.setText("她现在一个人\n不要错过机会哦");
				}
			}else if(randomCount == 2){
				if (i == 0) {
					tv.setText("她离你很近哦\n赶快去和她打招呼吧");
				}else if(i == 1){
					tv.setText("她上传了私密视频\n资料页可查看");
				}else if(i == 5){
					tv.setText("她现在一个人\n不要错过机会哦");
				}
			}else{
				if (i == 1) {
					tv.setText("她离你很近哦\n赶快去和她打招呼吧");
				}else if(i == 5){
					tv.setText("她上传了私密视频\n资料页可查看");
				}else if(i == 8){
					tv.setText("她现在一个人\n不要错过机会哦");
				}
			}
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setTextSize(11);
			bubbleRelative.addView(tv);
			rootView.addView(bubbleRelative);
			bubbleRelative.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					com.wbtech.ums.UmsAgent.onEvent(BCApplication.getInstance(), "map_bubble_click");
					showMapUserInfoDailog(nearbyUser);
				}
			});
	}
	
	/**
	 * A null user does nothing. Voice chat opens the message page and a head tap opens the user's
	 * space, both through the activity; the say-hello callback takes no action here.
	 */
	private void showMapUserInfoDailog(NearbyUser nearbyUser){
		if (nearbyUser != null) {
			MapUserDialog dailog = MapUserDialog.newInstance(nearbyUser);
			dailog.setMapUserDialogListener(new MapUserDialogListener() {
				@Override
				public void onClickSayHello(UserBase user) {
					
				}
				@Override
				public void onClickVoiceChat(UserBase user) {
					if (user != null) {//语音聊天
						mContext.jumpMessagePage(user);
					}
				}
				@Override
				public void onClickHead(UserBase user) {
					if (user != null) {//跳转到个人空间
						mContext.jumpUserSpace(user, -1);
					}
				} 
			});
			dailog.show(getActivity().getSupportFragmentManager(), "mapUserDialog");
		}
	}
	
	/**
	 * 获取地图背景图片 
	 * @param url
	 */
	private void setMapBgView(String url) {
		// Before layout the measured size is 0, so screenW and screenH are used instead. The size
		// passed to ImageRequest is the largest size to decode, in RGB_565.
		int width =  mMapBgView.getMeasuredWidth();
		int height =  mMapBgView.getMeasuredHeight();
		if (width<=0) {
			width = screenW;
		}
		if (height<=0) {
			height = screenH;
		}
		if (!TextUtils.isEmpty(url)) {
			if (mImageQueue == null) {
				mImageQueue = Volley.newRequestQueue(getActivity());
			}
			mImageQueue.add(
					new ImageRequest(url, new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							if (response!=null) {
								// Only the first bitmap is applied. A null bitmap shows the
								// default map whether or not one is already set.
								if (!hasBitmap) {
									hasBitmap = true;
									mMapBgView.setImageBitmap(response);
								}
							}else{
								mMapBgView.setImageResource(R.drawable.map_default_bg);
							}
						}
					}, width, height, Bitmap.Config.RGB_565,  new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (!hasBitmap) {
								mMapBgView.setImageResource(R.drawable.map_default_bg);
							}
						}
					}));
		}else{
			// An empty URL shows the bundled default map and makes no request.
			mMapBgView.setImageResource(R.drawable.map_default_bg);
		}
	}

	/**
	 * Returns true for a first click and false while the flag is still set. Each call posts the
	 * same reset, so calls at 0 and 300 ms give true, then false. The reset from the first call
	 * clears the flag at 500 ms, so a call at 600 ms gives true again even though another reset is
	 * still pending for 800 ms.
	 */
	protected boolean checkClick() {
		boolean ret = isClicked;
		isClicked = true;
		if (delayRunable == null) {
			delayRunable =  new Runnable() {
				@Override
				public void run() {
					isClicked = false;
				}
			};
		}
		uiHandler.postDelayed(delayRunable, 500);
		return !ret;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Top-left margins, in pixels, of a slot within rootView.
	 */
	private static class Position{
		int left;
		int top;
		
		public Position(int left, int top) {
			this.left = left;
			this.top = top;
		}
	}
	
	/**
	 * The event bus calls this on the main thread for every posted object. For a SayHelloEvent,
	 * every shown user whose id equals the event's user id is marked as greeted.
	 */
	public void onEventMainThread(Object object) {
		if (object instanceof SayHelloEvent) {
			SayHelloEvent event = (SayHelloEvent) object;
			for (NearbyUser user : listUsers) {
				UserBase baseUser = user.getUserBase();
				if (baseUser != null && baseUser.getId().equals(event.getUserId())) {
					baseUser.setSayHello(true);
				}
			}
		}
	}
	
	/**
	 * Makes the bound positive for Random.nextInt: 0 becomes 1, which always yields 0, and -5
	 * becomes 6, which yields 0–5. Bounds such as halfW/2 - largeW can go negative on narrow
	 * screens.
	 */
	private int nextInt(int bounds){
		return new Random().nextInt(bounds <= 0? -bounds + 1:bounds);
	}

	/**
	 * 数据随机区域
	 */
	private void initPositions() {
		// The area is split into five bands of height singelH and two halves of width halfW.
		// Worked example for 720×960 at density 2: singelH 192, halfW 360, largeH 176 so addH 8,
		// largeW 132 so addW 114, and smallAddW is (180-132)/2 = 24.
		positions.clear();
		int singelH = screenH/5;//第一大行高度
		int halfW = screenW/2;//左右两列随机区域
		int addH = (singelH-largeH)/2;//左右两列随机区域
		int addW = (halfW - largeW)/2;//左右两列随机区域
		int smallAddW = (halfW/2 - largeW)/2;//靠边两列随机区域
		//随机取值
    	randomCount = ToastUtil.getRandom(0, 4);
    	// Layouts 1 and 2 use largely the same slot formulas assigned to different indices. The
    	// last branch is mostly layout 2 in reverse index order, with slots 11 and 12 differing.
    	if (randomCount == 1) {
    		//左侧20%区域
			int rectL1 = nextInt(addW);
			// Using the worked numbers: 384 plus 0–3, which puts the slot at the top of the third
			// band.
			int rectT1 = singelH*2 + nextInt(addH/2);
			rect1 = new Position(rectL1, rectT1);
			int rectL2 = halfW + smallW/2 + nextInt(DensityUtil.dip2px(10f));
			int rectT2 = singelH*2 + nextInt(addH);
			rect2 = new Position(rectL2, rectT2);
			//左侧
			int rectL5 = halfW/2 + smallAddW + nextInt(smallAddW);
			// smallH is 102, so (192-102)/2 = 45. The top is 576 - 45 + 0–44, which gives 531–575
			// and keeps the slot inside the third band.
			int rectT5 = singelH*3 - (singelH-smallH)/2 + nextInt((singelH-smallH)/2);
			rect5 = new Position(rectL5, rectT5);
			//右侧
			int rectL6 = halfW/2 + halfW + nextInt(halfW/2 - largeW);
			int rectT6 = singelH*3 + addH/6 + nextInt(addH*5/6);
			rect6 = new Position(rectL6, rectT6);
			//左侧20%区域
			int rectL9 = halfW/2 - largeW/2 - nextInt(largeW/2);
			int rectT9 = singelH*4 + nextInt(addH/2);
			rect9 = new Position(rectL9, rectT9);
			//头像上边三角形右边
			int rectL10 = halfW - nextInt(largeW/2);
			// 768 - 88 - (0–65) gives a top of 615–680, just above the fifth band.
			int rectT10 = singelH*4 - largeH/2 - nextInt(largeW/2);
			rect10 = new Position(rectL10, rectT10);
			//左侧
			int rectL3 = halfW - largeW - nextInt(smallAddW);
			int rectT3 = addH/2 + nextInt(addH/2);
			rect3 = new Position(rectL3, rectT3);
			//右侧
			int rectL4 = nextInt(addW) + halfW;
			// 192 - 176 - (0–3) gives a top of 13–16, near the top edge.
			int rectT4 = singelH - largeH - nextInt(addH/2);
			rect4 = new Position(rectL4, rectT4);
			int rectL7 = halfW - largeW + nextInt(largeW/2);
			int rectT7 = addH/2 + singelH + nextInt(addH/2);
			rect7 = new Position(rectL7, rectT7);
			//右侧80%区域
			int rectL8 = halfW + halfW/2 + nextInt(smallAddW);
			int rectT8 = singelH + singelH - largeH - nextInt(addH/2);
			rect8 = new Position(rectL8, rectT8);
			//左侧80%区域
			int rectL11 = halfW/2 - largeW/2 - nextInt(largeW/2);
			int rectT11 = singelH - nextInt(addH/2);
			rect11 = new Position(rectL11, rectT11);
			//右侧中间区域
			int rectL12 = halfW + smallW/2 + nextInt(DensityUtil.dip2px(10f));
			int rectT12 = singelH*4 + nextInt(addH/2);
			rect12 = new Position(rectL12, rectT12);
		}else if(randomCount == 2){
			//左侧20%区域
			int rectL1 = nextInt(addW);
			int rectT1 = singelH*2 + nextInt(addH/2);
			rect1 = new Position(rectL1, rectT1);
			int rectL2 = halfW + smallW/2 + nextInt(DensityUtil.dip2px(10f));
			int rectT2 = singelH*2 + nextInt(addH);
			rect2 = new Position(rectL2, rectT2);
			//左侧
			int rectL3 = halfW/2 + smallAddW + nextInt(smallAddW);
			int rectT3 = singelH*3 - (singelH-smallH)/2 + nextInt((singelH-smallH)/2);
			rect3 = new Position(rectL3, rectT3);
			//右侧
			int rectL4 = halfW/2 + halfW + nextInt(halfW/2 - largeW);
			int rectT4 = singelH*3 + addH/6 + nextInt(addH*5/6);
			rect4 = new Position(rectL4, rectT4);
			//左侧20%区域
			int rectL5 = halfW/2 - largeW/2 - nextInt(largeW/2);
			int rectT5 = singelH*4 + nextInt(addH/2);
			rect5 = new Position(rectL5, rectT5);
			//头像上边三角形右边
			int rectL6 = halfW - nextInt(largeW/2);
			int rectT6 = singelH*4 - largeH/2 - nextInt(largeW/2);
			rect6 = new Position(rectL6, rectT6);
			//左侧
			int rectL7 = halfW - largeW - nextInt(smallAddW);
			int rectT7 = addH/2 + nextInt(addH/2);
			rect7 = new Position(rectL7, rectT7);
			//右侧
			int rectL8 = nextInt(addW) + halfW;
			int rectT8 = singelH - largeH - nextInt(addH/2);
			rect8 = new Position(rectL8, rectT8);
			int rectL9 = halfW - largeW + nextInt(largeW/2);
			int rectT9 = addH/2 + singelH + nextInt(addH/2);
			rect9 = new Position(rectL9, rectT9);
			//右侧80%区域
			int rectL10 = halfW + halfW/2 + nextInt(smallAddW);
			int rectT10 = singelH + singelH - largeH - nextInt(addH/2);
			rect10 = new Position(rectL10, rectT10);
			//左侧80%区域
			int rectL11 = halfW/2 - largeH/2 - nextInt(largeW/2);
			// Here layout 2 subtracts largeW rather than largeH from singelH: 192 - 132 - (0–3)
			// gives 57–60.
			int rectT11 = singelH - largeW - nextInt(addH/2);
			rect11 = new Position(rectL11, rectT11);
			//右侧中间区域
			int rectL12 = halfW + smallW/2 + nextInt(DensityUtil.dip2px(10f));
			int rectT12 = singelH*4 + nextInt(addH/2);
			rect12 = new Position(rectL12, rectT12);
		}else{
			//左侧80%区域
			int rectL11 = halfW/2 - largeW/2 - nextInt(largeW/2);
			int rectT11 = singelH - largeW - nextInt(addH);
			rect11 = new Position(rectL11, rectT11);
			//右侧中间区域
			int rectL12 = nextInt(addW) + halfW;
			int rectT12 = singelH*4 + nextInt(addH/2);
			rect12 = new Position(rectL12, rectT12);
			//左侧20%区域
			int rectL10 = nextInt(addW);
			int rectT10 = singelH*2 + nextInt(addH/2);
			rect10 = new Position(rectL10, rectT10);
			int rectL9 = halfW + smallW/2 + nextInt(DensityUtil.dip2px(10f));
			int rectT9 = singelH*2 + nextInt(addH);
			rect9 = new Position(rectL9, rectT9);
			//左侧
			int rectL8 = halfW/2 + smallAddW + nextInt(smallAddW);
			int rectT8 = singelH*3 - (singelH-smallH)/2 + nextInt((singelH-smallH)/2);
			rect8 = new Position(rectL8, rectT8);
			//右侧
			int rectL7 = halfW/2 + halfW + nextInt(halfW/2 - largeW);
			int rectT7 = singelH*3 + addH/6 + nextInt(addH*5/6);
			rect7 = new Position(rectL7, rectT7);
			//左侧20%区域
			int rectL6 = halfW/2 - largeW/2 - nextInt(largeW/2);
			int rectT6 = singelH*4 + nextInt(addH/2);
			rect6 = new Position(rectL6, rectT6);
			//头像上边三角形右边
			int rectL5 = halfW - nextInt(largeW/2);
			int rectT5 = singelH*4 - largeH/2 - nextInt(largeW/2);
			rect5 = new Position(rectL5, rectT5);
			//左侧
			int rectL4 = halfW - largeW - nextInt(smallAddW);
			int rectT4 = addH/2 + nextInt(addH/2);
			rect4 = new Position(rectL4, rectT4);
			//右侧
			int rectL3 = nextInt(addW) + halfW;
			int rectT3 = singelH - largeH - nextInt(addH/2);
			rect3 = new Position(rectL3, rectT3);
			int rectL2 = halfW - largeW + nextInt(largeW/2);
			int rectT2 = addH/2 + singelH + nextInt(addH/2);
			rect2 = new Position(rectL2, rectT2);
			//右侧80%区域
			int rectL1 = halfW + halfW/2 + nextInt(smallAddW);
			int rectT1 = singelH + singelH - largeH - nextInt(addH/2);
			rect1 = new Position(rectL1, rectT1);
			
		}
		
		// The order of these adds fixes each index: listUsers.get(i) is drawn at positions.get(i),
		// and the bubble indices refer to these same slots.
		positions.add(rect1);
		positions.add(rect2);
		positions.add(rect3);
		positions.add(rect4);
		positions.add(rect5);
		positions.add(rect6);
		positions.add(rect7);
		positions.add(rect8);
		positions.add(rect9);
		positions.add(rect10);
		positions.add(rect11);
		positions.add(rect12);
	}

}

/*
 * Runs a timed "searching nearby" intro screen and then either shows a grid of nearby users or a
 * prompt to buy the service, depending on VIP status. Each time the fragment becomes visible,
 * initView starts a ripple animation and schedules delayed steps on mHandler: rising counters,
 * flickering markers, avatars hidden one by one and, at 5 s, the switch to the result screen. At
 * the same time it requests nearby users and fills the grid when they arrive. VIP status is
 * checked again on the next resume after the buy button is tapped or a ServiceEvent arrives.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.BCApplication;
import com.app.event.ServiceEvent;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.api.RequestManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MapNearbyAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.RippleBackground;
import com.app.widget.dialog.MapUserDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @类说明：地图九宫格界面
 */
public class MapNearbyFragment extends MyFragment implements OnClickListener, ResponseCallback {

	/**
	 * Message code for the counter loop; each tick re-sends it while mTime is at most 5.
	 */
	private static final int ONE_WHAT = 0;

	private BCBaseActivity mActivity;
	private View view;
	private LayoutInflater inflater = null;
	private RippleBackground mRipplrMapNearby;
	private RelativeLayout mRlOneMapNearby;
	private TextView mTvMapNearbySvipBtn;
	private LinearLayout mLlTwoMapNearby;
	private RelativeLayout mRlThreeMapNearby;
	private ImageView mImgMapNearbyHeadOne;
	private ImageView mImgMapNearbyHeadTwo;
	private ImageView mImgMapNearbyHeadThree;
	private ImageView mImgMapNearbyHeadFour;
	private ImageView mImgMapNearbyHeadFive;
	private RecyclerView mRvMapNearby;
	/**
	 * Read from the cached user in initView and applied to the layout only when the 5 s step runs.
	 */
	private int isVipUser;
	private TextView mTvMapNearyRandomOne;
	private TextView mTvMapNearyRandomTwo;
	/**
	 * Counter-loop ticks run so far. It is never reset, so later calls to initView do not restart
	 * the counter text.
	 */
	private int mTime = 0;
	private ImageView mImgMapNearbyFlickerOne;
	private ImageView mImgMapNearbyFlickerTwo;
	private View mVwMapNearbyBg;
	/**
	 * Set by the buy button and by any ServiceEvent, and cleared after onResume asks the server
	 * for VIP status again.
	 */
	private boolean isResume = false;
	/**
	 * Running total shown in both texts. It grows only while below 1800, so it can end above that
	 * by one last step.
	 */
	private int mNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BCBaseActivity) getActivity();
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the purchase screen triggers this check; the response then switches
		// between the grid and the buy prompt.
		if (isResume) {
			LogUtil.debug("地图九宫格走了没这个on");
			mActivity.judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
				@Override
				public void onResponse(ServiceConfigResponse response) {
					int isVip = response.getIsVip();
					isSvipMapNearby(isVip);
				}
			});
			isResume = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		// The inflated view is kept across onCreateView calls. Detaching it from any old parent
		// first is required, because a view that still has a parent cannot be added again.
		if (view == null) {
			//从xml中加载布局
			view = inflater.inflate(R.layout.map_nearby_layout, container, false);
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
		return view;
	}

	@Override
	public boolean isSaveState() {
		return false;
	}

	@Override
	protected void onVisible(boolean isVisible) {
		// Every visible transition calls initView again, which looks up the views again, schedules
		// a new set of delayed steps and sends a new request.
		if (isVisible) {
			initView(inflater, view);
		}
	}

	/** 初始化view **/
	private void initView(LayoutInflater inflater, View view) {

		mRipplrMapNearby = (RippleBackground) view.findViewById(R.id.ripplr_map_nearby);
		mImgMapNearbyHeadOne = (ImageView) view.findViewById(R.id.img_map_nearby_head_one);
		mImgMapNearbyHeadTwo = (ImageView) view.findViewById(R.id.img_map_nearby_head_two);
		mImgMapNearbyHeadThree = (ImageView) view.findViewById(R.id.img_map_nearby_head_three);
		mImgMapNearbyHeadFour = (ImageView) view.findViewById(R.id.img_map_nearby_head_four);
		mImgMapNearbyHeadFive = (ImageView) view.findViewById(R.id.img_map_nearby_head_five);

		mTvMapNearbySvipBtn = (TextView) view.findViewById(R.id.tv_map_nearby_svip_btn);
		mRvMapNearby = (RecyclerView) view.findViewById(R.id.rv_map_nearby);

		mRlOneMapNearby = (RelativeLayout) view.findViewById(R.id.rl_one_map_nearby);
		mLlTwoMapNearby = (LinearLayout) view.findViewById(R.id.ll_two_map_nearby);
		mRlThreeMapNearby = (RelativeLayout) view.findViewById(R.id.rl_three_map_nearby);

		mTvMapNearyRandomOne = (TextView) view.findViewById(R.id.tv_map_neary_random_one);
		mTvMapNearyRandomTwo = (TextView) view.findViewById(R.id.tv_map_neary_random_two);

		mImgMapNearbyFlickerOne = (ImageView) view.findViewById(R.id.img_map_nearby_flicker_one);
		mImgMapNearbyFlickerTwo = (ImageView) view.findViewById(R.id.img_map_nearby_flicker_two);

		mVwMapNearbyBg = view.findViewById(R.id.vw_map_nearby_bg);

		mTvMapNearbySvipBtn.setOnClickListener(this);

		// Without a cached user, isVipUser keeps its previous value, which starts at 0 and shows
		// the buy prompt.
		User user = BCApplication.getInstance().getUser();
		if (user != null) {
			LogUtil.debug("地图九宫格vip哈哈哈===" + user.getIsVipUser());
			isVipUser = user.getIsVipUser();// 是否是vip用户
		}

		setFive();

		// First counter tick after 500 ms. Six ticks follow at 500 ms intervals, so the texts stop
		// changing about 3 s in.
		mHandler.sendEmptyMessageDelayed(ONE_WHAT, 500);

		// ===========闪动
		mImgMapNearbyFlickerOne.setVisibility(View.VISIBLE);
		setFlickerAnimation(mImgMapNearbyFlickerOne);
		// Second marker starts flickering 500 ms after the first. Both are hidden at 3.5 s.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyFlickerTwo.setVisibility(View.VISIBLE);
				setFlickerAnimation(mImgMapNearbyFlickerTwo);
			}
		}, 500);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyFlickerOne.setVisibility(View.GONE);
				mImgMapNearbyFlickerTwo.setVisibility(View.GONE);
			}
		}, 3500);
		// ===========闪动

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// At 5 s the intro layer, ripple and background are hidden and the result is gated
				// by VIP status. This happens after the last avatar step at 4 s.
				mRlOneMapNearby.setVisibility(View.GONE);
				mRipplrMapNearby.setVisibility(View.GONE);
				mVwMapNearbyBg.setVisibility(View.GONE);
				isSvipMapNearby(isVipUser);
			}
		}, 5000);

		// Two-column grid. The adapter is set only when the nearby request returns a non-empty
		// list.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);//创建子项布局管理器
		mRvMapNearby.setLayoutManager(gridLayoutManager);

		if (mRipplrMapNearby != null) {
			mRipplrMapNearby.startRippleAnimation();
		}

		//获取地图数据
		getMapNearbyData();
	}

	/**
	 * 头像
	 */
	private void setFive() {
		// Hides the first four avatars at 1, 2, 3 and 4 s. The fifth is not touched here and stays
		// until the 5 s step hides the intro layout.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyHeadOne.setVisibility(View.GONE);
			}
		}, 1000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyHeadTwo.setVisibility(View.GONE);
			}
		}, 2000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyHeadThree.setVisibility(View.GONE);
			}
		}, 3000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mImgMapNearbyHeadFour.setVisibility(View.GONE);
			}
		}, 4000);
	}

	/**
	 * 判断是否是vip
	 */
	private void isSvipMapNearby(int isVip) {
		// 1 shows the grid and 0 shows the dimmed background with the buy prompt; any other value
		// changes nothing. The null checks cover calls from onResume made before initView has
		// looked up the views.
		if (isVip == 1) {
			if (mLlTwoMapNearby != null && mRlThreeMapNearby != null && mRvMapNearby != null) {
				mLlTwoMapNearby.setVisibility(View.GONE);
				mRlThreeMapNearby.setBackgroundResource(R.color.default_activity_bg);
				mRvMapNearby.setVisibility(View.VISIBLE);
			}
		} else if (isVip == 0) {
			if (mLlTwoMapNearby != null && mRlThreeMapNearby != null) {
				mRlThreeMapNearby.setBackgroundResource(R.drawable.map_near_dim);
				mLlTwoMapNearby.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Created with the fragment, so all delayed posts and the counter loop run on its thread.
	 * onDestroy clears them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == ONE_WHAT) {
				// Six ticks, for mTime 0 through 5; the loop stops by not re-sending the message.
				if (mTime <= 5) {
					//随机数
					DecimalFormat df = new DecimalFormat("###");
					int mNumRange = (int) (Math.random() * -150 + 200);

					// Both counts come from Math.random, not from the server response. The
					// DecimalFormat with pattern ### only turns the whole number into digits.
					String mNumValue = df.format(getRandom(200, 350));
					// Example: mNum at 1700 plus a step of 300 gives 2000, after which the check
					// fails and the total stays put.
					if (mNum < 1800) {
						mNum = mNum + Integer.parseInt(mNumValue);
					}

					int mPeopleRange = (int) (Math.random() * -280 + 220);
					// A fresh value from 220 to 499 on each tick, shown in the second text only.
					String mPeopleValue = df.format(getRandom(220, 500));

					mTvMapNearyRandomOne.setText("搜寻到" + mNum + "人，正在精选您可能感兴趣的人...");
					mTvMapNearyRandomTwo.setText("当前在您5公里范围内共找到了\n" + mNum + "名异性用户\n我们帮您精选出" + mPeopleValue + "位最有可能和\n您约会成功的人");

					mTime++;
					mHandler.sendEmptyMessageDelayed(ONE_WHAT, 500);
				}

			}
		}
	};

	/**
	 * Math.random is below 1 and the cast truncates, so the result runs from min to max - 1;
	 * getRandom(200, 350) never returns 350.
	 */
	public static int getRandom(int min, int max) {
		return (int) (Math.random() * (max - min) + min);
	}

	/**
	 * 闪动的动画效果
	 */
	private void setFlickerAnimation(ImageView img) {
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.4F);
		// Fades from full to 0.4 alpha over 1 s. The reverse mode with three repeats plays four
		// passes, about 4 s, but the 3.5 s step hides both markers first.
		alphaAnimation.setDuration(1 * 1000);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(3);
		//播放动画效果
		img.setAnimation(alphaAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_map_nearby_svip_btn:
				// Marks that the next onResume must ask the server for VIP status again, after the
				// purchase screen closes.
				isResume = true;

				mActivity.jumpBuyService(0, "21");
				break;
		}
	}

	/**
	 * 获取地图数据
	 */
	private void getMapNearbyData() {

		// The request is built from the location cached in the application at the time initView
		// runs.
		LocationInfo locInfo = BCApplication.getInstance().getLocation();
		GetNearbyUserRequest request = new GetNearbyUserRequest(locInfo);

		RequestManager.getInstance().request(request, GetNearbyUserResponse.class, this);
	}

	@Override
	public void onResponeStart(String url) {
	}

	@Override
	public void onLoading(String url, long total, long current) {
	}

	@Override
	public void onSuccess(String url, Object data) {

		if ("/nearby/getNearbyUser".equals(url)) {
			GetNearbyUserResponse getNearbyUserResponse = (GetNearbyUserResponse) data;
			if (getNearbyUserResponse != null) {
				List<NearbyUser> listUser = getNearbyUserResponse.getListUser();
				// An empty or missing list leaves the grid with no adapter.
				if (listUser != null && !listUser.isEmpty()) {
					MapNearbyAdapter mapNearbyAdapter = new MapNearbyAdapter(mActivity, listUser);
					mapNearbyAdapter.setOnItemClickLintent(new MapNearbyAdapter.OnItemClickLintent() {
						@Override
						public void onSetSuccess(NearbyUser mapNearbyBean) {
							//地图的dialog
							final MapUserDialog mapUserDialog = MapUserDialog.newInstance(mapNearbyBean);
							mapUserDialog.setMapUserDialogListener(new MapUserDialog.MapUserDialogListener() {
								@Override
								public void onClickHead(UserBase userBase) {
									if (userBase != null) {
										mActivity.jumpUserSpace(userBase, -1);
									}
								}

								@Override
								public void onClickSayHello(UserBase userBase) {
								}

								@Override
								public void onClickVoiceChat(UserBase userBase) {
									if (userBase != null) {
										mActivity.jumpMessagePage(userBase);
									}
								}
							});
							mapUserDialog.show(getActivity().getSupportFragmentManager(), "mapUserDialog");
						}
					});
					mRvMapNearby.setAdapter(mapNearbyAdapter);
				}
			}
		}
		// Unregisters this fragment for the path after any success callback, including one for
		// another path.
		RequestManager.getInstance().removeCallback(this, url);
	}


	@Override
	public void onFailure(String url, Throwable cause, int code, String errorMsg) {
		// The failure path shows the error as a toast.
		ToastUtil.showToast(errorMsg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every pending post and counter message so none of them touches views after the
		// fragment is gone. Errors from unregistering are swallowed.
		mHandler.removeCallbacksAndMessages(null);
		try {
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception ex) {
		}
	}

	public void onEventMainThread(ServiceEvent event) {
		if (event != null) {
			// Any non-null ServiceEvent makes the next resume check VIP status again.
			isResume = true;
		}
	}
}

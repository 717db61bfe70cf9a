/*
 * Shows another user's profile space. onCreate reads the tapped user from the intent and requests
 * "/space/userInfo". onSuccess passes the returned User to setUserBaseInfo, which fills the header
 * image pager and each module layout in turn. While the page is open, event-bus messages update
 * the follow, say-hello and guard state in place. onResume re-checks the VIP flag, and onDestroy
 * sends a leave call for the loaded user.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.BCApplication;
import com.app.R;
import com.app.callback.GiftSelectListener;
import com.app.callback.SendGiftListener;
import com.app.event.GiftSelected;
import com.app.event.UserFlagHolder;
import com.app.event.UserStatHolder;
import com.app.model.Gift;
import com.app.model.GuardList;
import com.app.model.Image;
import com.app.model.MyQa;
import com.app.model.TrendsData;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.VoiceView;
import com.app.model.request.UserIdRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SendGiftResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.gift.GiftController;
import com.app.uimodule.relation.RelationController;
import com.app.uimodule.viewofspace.UserSpaceModuleAuthLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleBottomLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleExpandLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleGuardLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleInfoLayout;
import com.app.uimodule.viewofspace.UserSpaceModulePhotoLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleQaLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleTagLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleTrendsLayout;
import com.app.uimodule.viewofspace.UserSpaceModuleVoiceLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.StatusBarUtils;
import com.app.widget.GalleryViewPager;
import com.app.widget.dialog.SqueezeAwayDialog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户空间Activity
 */
public class UserSpaceInfoActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Header image pager; its pages come from listImage through ViewPageImageAdapter.
	 */
	private GalleryViewPager viewpager_space_info;

	private ImageView backView;
	private ImageButton otherView;
	/**
	 * Same object as this, set in onCreate; used as the Context for inflating pages and binding
	 * modules.
	 */
	private BCBaseActivity mContext;
	private TextView userPhotoCountView;


	/** 点击时带过来的user */
	private UserBase userBase;
	/** 用户属性信息 */
	private User userBaseSpace;

	/**
	 * Logged-in user from BCApplication. It is used for the guard self-check and the guard
	 * placeholder, and updatePayPageData changes its VIP flag in place.
	 */
	private User currentUser;


	/** 头像图片List */
	private List<Image> listImage = new ArrayList<Image>();

	/** viewpage适配器 **/
	private ViewPageImageAdapter viewPageImageAdapter;
	/** 当前滚动的位置 **/
	private int currentImagePosition = 0;
	private BCApplication application;
	/** 进入空间的来源类型 */
	private int whereType;
	/**
	 * Index of the header page last selected; only the page-change listener set in
	 * setImagesSizeView writes it.
	 */
	private int curIndex=0;
	/**
	 * Set from the response's album flag in onSuccess and overwritten with the server VIP value in
	 * updatePayPageData; passed to the photo module when it is bound.
	 */
	private int albumFlag;


	/** 声音模块 */
	private UserSpaceModuleVoiceLayout moduleVoiceLayout;
	/** 基本资料模块 */
	private UserSpaceModuleInfoLayout baseInfoLayout;
	/** 相册模块 */
	private UserSpaceModulePhotoLayout modulePhotoLayout;
	/** 动态模块 */
	private UserSpaceModuleTrendsLayout moduleTrendsLayout;
	/** 私密信息模块 */
	private UserSpaceModuleExpandLayout privateInfoLayout;
	/** 认证模块 */
	private UserSpaceModuleAuthLayout moduleAuthLayout;
	/** 标签模块 */
	private UserSpaceModuleTagLayout moduleTagLayout;
	/** 问答模块 */
	private UserSpaceModuleQaLayout moduleQaLayout;
	/** 我的守护天使模块 */
	private UserSpaceModuleGuardLayout moduleGuardLayout;
	/** 底部模块 */
	private UserSpaceModuleBottomLayout bottomLayout;
	/** 整个布局 */
	private ScrollView scroll_view;

	/**
	 * Guard shown in the base-info module: the first entry of the user's guard list, or a
	 * placeholder built from a GiftSelected event. Once non-null, GiftSelected no longer replaces
	 * it.
	 */
	GuardList guardList=null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_space_info_layout);
		UmsAgent.trackClick(this, "toUserInfo");
		// Registration lets onEventMainThread receive holder events; onDestroy unregisters it.
		EventBusHelper.getInstance().register(this);


		mContext = this;
		application = BCApplication.getInstance();
		currentUser=application.getUser();

		// If the extra is missing, userBase stays null and getSpaceUserInfo sends no request, so
		// the page stays empty.
		userBase = (UserBase) getIntent().getSerializableExtra("userBase");
		whereType = getIntent().getIntExtra("whereType", 0);




		StatusBarUtils.setViewHeightToStatusBar(this,findViewById(R.id.view_user_space_status_bar));
		StatusBarUtils.setTransparentStatusBar(this);
		// Views must be found before the request goes out, because the response handlers write
		// into them.
		initView();

		getSpaceUserInfo();

	}

	private void getSpaceUserInfo(){

		// No request without a user id. This also means onSuccess can rely on the field userBase
		// being non-null when it reads it.
		if(userBase != null)
		{
			UserInfoRequest request = new UserInfoRequest(userBase.getId(), 0,whereType);
			ApiManager.getInstance().getUserInfo(request, UserInfoResponse.class, this);
		}
	}


	/**
	 * 初始化控件
	 */
	private void initView() {


		scroll_view = (ScrollView) findViewById(R.id.scroll_view_user_space);



		backView = (ImageView) findViewById(R.id.iv_user_space_back);
		otherView = (ImageButton) findViewById(R.id.iv_user_space_other);
		backView.setOnClickListener(this);
		otherView.setOnClickListener(this);
		userPhotoCountView = (TextView) findViewById(R.id.tv_user_space_photo_count);
		viewpager_space_info = (GalleryViewPager) findViewById(R.id.viewpager_user_space_info);
		viewPageImageAdapter = new ViewPageImageAdapter();
		viewpager_space_info.setAdapter(viewPageImageAdapter);
		viewpager_space_info.setCurrentItem(currentImagePosition);


		moduleVoiceLayout= (UserSpaceModuleVoiceLayout) findViewById(R.id.user_space_voice_layout);
		baseInfoLayout= (UserSpaceModuleInfoLayout) findViewById(R.id.user_space_base_info_layout);
		modulePhotoLayout= (UserSpaceModulePhotoLayout) findViewById(R.id.user_space_photo_layout);
		moduleTrendsLayout= (UserSpaceModuleTrendsLayout) findViewById(R.id.user_space_trends_layout);
		privateInfoLayout= (UserSpaceModuleExpandLayout) findViewById(R.id.user_space_private_info_layout);
		moduleAuthLayout= (UserSpaceModuleAuthLayout) findViewById(R.id.user_space_auth_layout);
		moduleTagLayout= (UserSpaceModuleTagLayout) findViewById(R.id.user_space_tag_layout);
		moduleQaLayout= (UserSpaceModuleQaLayout) findViewById(R.id.user_space_qa_layout);
		moduleGuardLayout= (UserSpaceModuleGuardLayout) findViewById(R.id.user_space_guard_layout);
		bottomLayout= (UserSpaceModuleBottomLayout) findViewById(R.id.user_space_bottom_layout);

	}


	@Override
	public void onSuccess(String apiName, Object object) {
		// A late response for a closing activity is dropped, but the loading dialog shown in
		// onResponeStart is still dismissed.
		if (isFinishing()) {
			dismissLoadingDialog();
			return;
		}

		// Only the user-info response changes the page; any other api, such as the leave call from
		// exitUserSpace, just falls through to dismissing the dialog.
		if ("/space/userInfo".equals(apiName)) {

			if (object instanceof UserInfoResponse) {
				UserInfoResponse response = (UserInfoResponse) object;
				if (response != null) {
					albumFlag=response.getAlbumFlag();
					User userBase = response.getUser();
					if (userBase != null) {
						userBaseSpace = userBase;
						// The local userBase shadows the field, hence this.userBase. The say-hello
						// flag is taken from the user passed in the intent, not from the server
						// copy.
						userBaseSpace.setSayHello(this.userBase.isSayHello());
						setUserBaseInfo(userBaseSpace);
					}
				}
			}
		}



		dismissLoadingDialog();
	}


	/**
	 * 设置用户详细的信息
	 */
	private void setUserBaseInfo(User user) {

		if (user != null) {
			// Each module setter checks its own layout and data. A module whose data is empty is
			// hidden or left as inflated, and the rest are still bound.
			setHeadView(user);
			setModuleVoiceView(user.getVoiceIntro());

			setModuleBaseInfoView(user);
			setModulePhotoView(user);
			setModuleTrendsView(user);
			setModuleAttrInfoView(user);
			setModuleAuthView(user);
			setModuleTagView(user);
			setModuleMyQaView(user);
			setModuleGuardView(user.getGuardList());
			setModuleBottomView(user);

			// Posted so the scroll runs after the newly bound modules are laid out, leaving the
			// page at its top.
			scroll_view.post(new Runnable() {
				@Override
				public void run() {
					scroll_view.smoothScrollTo(0, 0);
				}
			});


		}




	}



	/**
	 * 设置用户头像信息
	 */
	private void setHeadView(User bean) {


		if (bean != null) {

			// The adapter is normally created in initView; it is rebuilt here only if it is null.
			if(viewPageImageAdapter==null){
				viewPageImageAdapter = new ViewPageImageAdapter();
				viewpager_space_info.setAdapter(viewPageImageAdapter);
			}

			// The header ends up with one item, the user's main image. setImagesSizeView(1)
			// therefore hides the page counter.
			listImage.clear();
			if(listImage==null || listImage.size()==0){
				listImage.add(bean.getImage());
			}



			if (listImage != null && listImage.size() != 0) {
				// Because getItemPosition returns POSITION_NONE, this makes the pager recreate
				// every page from listImage.
				viewPageImageAdapter.notifyDataSetChanged();
				viewpager_space_info.setCurrentItem(currentImagePosition);
				setImagesSizeView(listImage.size());
				viewpager_space_info.setVisibility(View.VISIBLE);
			} else {
				viewpager_space_info.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Copies the public photos and then the private photos into one new list, and empties the
	 * User's own lists afterwards. For example, 3 public and 2 private photos give 5 items in that
	 * order.
	 */
	private void setModulePhotoView(User user){

		if(modulePhotoLayout!=null && user!=null){

			List<Image> listPhotos = new ArrayList<Image>();

			if (listPhotos == null) {
				listPhotos = new ArrayList<Image>();
			}
			if (listPhotos != null || listPhotos.size() != 0) {
				listPhotos.clear();
			}

			List<Image> listImages=user.getListImage();
			if(listImages!=null && listImages.size()!=0){
				listPhotos.addAll(listImages);
				listImages.clear();
			}

			List<Image> privatePhotos=user.getPrivatePhotos();
			if(privatePhotos!=null && privatePhotos.size()!=0){
				listPhotos.addAll(privatePhotos);
				privatePhotos.clear();
			}


			modulePhotoLayout.bindPhotos(this,listPhotos,albumFlag, 2);
		}

	}


	private void setModuleVoiceView(VoiceView voiceView){
		// Voice is bound only when the URL is non-empty; otherwise the module is left untouched.
		if(moduleVoiceLayout!=null && voiceView!=null){
			if(!StringUtils.isEmpty(voiceView.getVoiceUrl())){
				moduleVoiceLayout.setVoice(this,voiceView,2);
			}

		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Stops playback whenever the page leaves the foreground.
		if(moduleVoiceLayout!=null)
			moduleVoiceLayout.stopVoice();
	}

	private void setModuleBaseInfoView(User user){

		if (baseInfoLayout!=null){
			// The first guard in the list is used. If the list is empty, the field keeps any
			// earlier value, which is null on first load.
			List<GuardList>  guardLists=user.getGuardList();
			if(guardLists!=null && guardLists.size()!=0){
				guardList=guardLists.get(0);
			}
			baseInfoLayout.bindUser(this,user,guardList,2);
			baseInfoLayout.setOnGuardClickListener(new UserSpaceModuleInfoLayout.OnGuardClickListener() {
				@Override
				public void onGuardClick(GuardList guard) {
					// If the tapped guard is the logged-in user (ids compared with equals), only a
					// toast is shown. Otherwise a dialog opens, and its OK button opens the gift
					// dialog for this user.
					if(guard!=null){
						if(guard.getUser()!=null && currentUser!=null){
							if(guard.getUser().getId().equals(currentUser.getId())){
								AppUtils.showToast("您已是ta的守护天使");
								return;
							}
						}
					}

					SqueezeAwayDialog dialog = SqueezeAwayDialog.newInstance(userBaseSpace, guard);
					dialog.setListener(new SqueezeAwayDialog.SqueezeAwayListener() {
						@Override
						public void onClickOk() {
							GiftController.getInstance(UserSpaceInfoActivity.this).showGiftDialog(user);
						}

						@Override
						public void onClickCancel() {

						}


					});
					dialog.showDialog(getSupportFragmentManager(),UserSpaceInfoActivity.this);

				}
			});

		}
	}


	private void setModuleTrendsView(User user){

		if(moduleTrendsLayout!=null && user!=null){
			// A tap on any trends item opens the same person list for this user; the tapped item
			// itself is not used.
			moduleTrendsLayout.setTrends(mContext,user.getTrendsViewList(),2);
			moduleTrendsLayout.setOnUserTrendsItemListener(new UserSpaceModuleTrendsLayout.OnUserTrendsItemListener() {
				@Override
				public void onClickItem(TrendsData trendsData) {
					jumpTrendsPersonList(user);
				}
			});
		}
	}

	private void setModuleAttrInfoView(final User user){
		if(privateInfoLayout!=null && user!=null){
			List<Map<String,String>> list=user.getAttrs();

			// With no attribute entries, the private-info module is hidden and no click listener
			// is set.
			if(list==null || list.size()==0){
				privateInfoLayout.setVisibility(View.GONE);
				return;
			}


			privateInfoLayout.bindInfo(this,list,2);
			privateInfoLayout.setOnSeeClickListener(new UserSpaceModuleExpandLayout.OnSeeClickListener() {
				@Override
				public void onSeeClick(String key, String value) {

				}
			});

		}
	}

	private void setModuleAuthView(User user){
		if(moduleAuthLayout!=null &&  user!=null){
			moduleAuthLayout.showAuthItems(mContext,user, 2);
			moduleAuthLayout.setOnItemClickListener(new UserSpaceModuleAuthLayout.OnItemClickListener() {
				@Override
				public void onItemClick(UserSpaceModuleAuthLayout.AuthItem item) {
					if (item != null) {
						int authFlag = item.isVerified();
						LogUtil.log("Test", "authFlag:" + authFlag);
						// Any value other than 1 sends an invitation carrying this user's id and
						// the tapped item's type.
						if (authFlag != 1) {
							sendAuthInvitation(user.getId(), item.getType());
						}
					}
				}
			});
		}
	}

	private void setModuleTagView(User user){
		if(moduleTagLayout!=null && user!=null){
			moduleTagLayout.setTags(mContext, user.getListLable());
		}
	}


	private void setModuleMyQaView(User user){
		if(moduleQaLayout!=null && user!=null){
			List<MyQa> myQaList=user.getAnswerViews();
			// An empty or null answer list hides the Q&A module.
			if(myQaList==null || myQaList.size()==0){
				moduleQaLayout.setVisibility(View.GONE);
			}else{
				moduleQaLayout.bindQaList(mContext, -1, myQaList, 2);
			}


		}
	}

	private void setModuleGuardView(List<GuardList> list){
		// With a null or empty list, the guard module is not bound at all.
		if(moduleGuardLayout!=null && list!=null && list.size()!=0){
			moduleGuardLayout.bindGuards(this,list);
		}
	}

	private void setModuleBottomView(final User user){
		if(bottomLayout!=null && user!=null){
			bottomLayout.bindUser(this,user);

			bottomLayout.setOnModuleBottomClickListener(new UserSpaceModuleBottomLayout.OnBottomClickListener() {
				@Override
				public void onBtnClick() {
					LogUtil.log("Test", "onBtnClick");
					// Say-hello uses the server copy of the user, whose flag was merged in
					// onSuccess.
					RelationController.getInstance(UserSpaceInfoActivity.this).sayHello(userBaseSpace,3);
				}

				@Override
				public void onGiftClick() {

					GiftController.getInstance(UserSpaceInfoActivity.this).selectGift(new GiftSelectListener() {
						public void onSelectedGift(final Gift gift) {
							// The gift is sent to the user passed in the intent through
							// sendGiftToServer; the log lines follow the send.
							sendGiftToServer(gift);
							LogUtil.log("Test", "onGiftClick");
							if(gift!=null){
								LogUtil.log("Test", "getGiftName:"+gift.getGiftName());
							}
						}
					});
				}

				@Override
				public void onVideoClick() {
					LogUtil.log("Test", "onVideoClick");
					if(userBaseSpace!=null){
						// Video chat is offered only after the user info has loaded.
						videoChatLaunchApply(userBaseSpace, 2, 2);
					}

				}

				@Override
				public void onFollowClick() {
					LogUtil.log("Test", "onFollowClick");
					// The second argument depends on where the page was opened from. whereType 1
					// passes 2; any other value, including the default 0, passes 1.
					if (whereType==1) {
						RelationController.getInstance(UserSpaceInfoActivity.this).follow(userBaseSpace, 2);
					} else {
						RelationController.getInstance(UserSpaceInfoActivity.this).follow(userBaseSpace, 1);
					}
				}
			});


		}

	}


	/**
	 * 礼物
	 */
	public void sendGiftToServer(Gift gift) {
		// Targets the id from the intent user rather than the loaded copy. The success callback
		// does nothing, so the page is not refreshed after sending.
		GiftController.getInstance(this).sendGift(userBase.getId(), gift, new SendGiftListener() {
			@Override
			public void onSendGiftSuccess(Gift gift, SendGiftResponse response) {

			}

		});

	}




	/**
	 * 设置图片详情的数字
	 */
	public void setImagesSizeView(final int listLength) {

		// The counter shows for more than one image. For example, with 4 images it starts at
		// "1/4", and selecting page index 2 shows "3/4". The listener is installed only in this
		// branch.
		if (listLength > 1) {
			userPhotoCountView.setVisibility(View.VISIBLE);
			userPhotoCountView.setText(1 + "/" + listLength);
			viewpager_space_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int selectPos) {
					curIndex = selectPos;
					userPhotoCountView.setText((curIndex + 1) + "/" + listLength);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		} else {
			userPhotoCountView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onResponeStart(String apiName) {
		// The dialog is shown only for user info. The back-cancel listener is attached to whatever
		// loading dialog exists, for any api, and cancels the request by that api name.
		if ("/space/userInfo".equals(apiName)) {
			showLoadingDialog();
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiManager.getInstance().cancelRequest(UserSpaceInfoActivity.this, apiName);
				}
			});
		}

	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// The server message is shown only when non-empty. The dialog is dismissed for every
		// failing api.
		if (!StringUtils.isEmpty(strMsg)) {
			AppUtils.showToast(strMsg);
		}
		dismissLoadingDialog();

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The other button currently has no action; only back finishes the page.
		if (id == R.id.iv_user_space_other) {
		}
		/** 返回键 */
		else if (id == R.id.iv_user_space_back) {
			finish();
		}


	}

	/**
	 * Serves header pages straight from the activity's listImage, so changes to that list take
	 * effect on notifyDataSetChanged.
	 */
	public class ViewPageImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listImage != null ? listImage.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}


		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Each page is inflated fresh. The image loads only when a URL is present; otherwise
			// the page keeps the layout's default.
			View view = View.inflate(mContext, R.layout.user_space_images_item_layout, null);
			ImageView iv_user_space_images_item_image = (ImageView) view.findViewById(R.id.iv_user_space_images_item_image);
			ImageView iv_user_space_info_images_item_play = (ImageView) view.findViewById(R.id.iv_user_space_info_images_item_play);
			Image curImage = getItem(position);
			if (curImage != null) {

				String imageUrl = curImage.getImageUrl();
				if (!StringUtils.isEmpty(imageUrl)) {
					ImageLoader.getInstance().displayImage(UserSpaceInfoActivity.this, iv_user_space_images_item_image, imageUrl);
				}


				if (iv_user_space_images_item_image != null) {
					iv_user_space_images_item_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}

			}

			((ViewPager) container).addView(view);
			return view;
		}

		/**
		 * Returns null for a position at or past the end, and instantiateItem then leaves that
		 * page blank.
		 */
		public Image getItem(int position) {
			if (listImage != null && position < listImage.size()) {
				return listImage.get(position);
			}
			return null;
		}

		/**
		 * Marks every page as stale, so a data change rebuilds all pages instead of reusing them.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any unregister exception is swallowed so that exitUserSpace still runs.
		try {
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e) {
		}

		exitUserSpace();

	}

	/**
	 * 退出用户空间 接口
	 */
	public void exitUserSpace() {
		// The leave call is sent only if the user info loaded. Its reply reaches onSuccess while
		// finishing and only dismisses the dialog.
		if (userBaseSpace != null) {
			ApiManager.getInstance().sendUserInfoReply(new UserIdRequest(userBaseSpace.getId()), ReturnMsgResponse.class, this);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		updatePayPageData();
	}




	public void onEventMainThread(Object obj) {
		// Dispatches event-bus objects by type; unknown types are ignored.
		if (obj == null) {
			return;
		}

		if (obj instanceof UserStatHolder) {
			UserStatHolder userStatHolder = (UserStatHolder) obj;
			if(userStatHolder!=null){
				UserBase eventUser = userStatHolder.getUser();
				// An event changes state only when it refers to the same user (ids compared with
				// equals) and the page data has loaded.
				if (userBaseSpace != null && eventUser != null && eventUser.getId().equals(userBaseSpace.getId())) {
					userBaseSpace.setIsFollow(eventUser.getIsFollow());
					if(bottomLayout!=null){
						bottomLayout.setFollowBtnState(userBaseSpace);
					}
				}
			}
		}

		else if (obj instanceof UserFlagHolder) {
			UserFlagHolder userFlagHolder = (UserFlagHolder) obj;
			if(userFlagHolder!=null){
				UserBase eventUser = userFlagHolder.getUser();
				if (userBaseSpace != null && eventUser != null && eventUser.getId().equals(userBaseSpace.getId())) {
					userBaseSpace.setSayHello(eventUser.isSayHello());
					if(bottomLayout!=null){
						bottomLayout.setSayHelloBtnState(userBaseSpace);
					}

				}
			}
		}



		else if(obj instanceof GiftSelected){

			GiftSelected giftSelected = (GiftSelected) obj;
			if(giftSelected!=null){
				Gift gift=giftSelected.getGift();

				// A placeholder guard is built only when none exists. Its difference value is the
				// gift's cost and its user is the logged-in user, and it is shown in the base-info
				// module.
				if(gift!=null && guardList==null){

					guardList=new GuardList();
					guardList.setDiffValue(gift.getCost());
					guardList.setUser(currentUser);

					if(baseInfoLayout!=null){
						baseInfoLayout.bindGuard(guardList,this,2);
					}
				}
			}
		}



	}

	private void updatePayPageData() {
		// Asks the base activity for the service configuration and compares the server's VIP flag
		// with the one stored for the logged-in user.
		mContext.judgeServiceByType(0, new Response.Listener<ServiceConfigResponse>() {
			@Override
			public void onResponse(ServiceConfigResponse response) {
				if (response != null) {
					int isVipUser = currentUser.getIsVipUser();
					int reponseVip = response.getIsVip();

					// On a mismatch, the new flag is stored in the application user, copied into
					// albumFlag and pushed to the photo module. For example, a stored 0 against a
					// server 1 unlocks the album view state with 1.
					if (isVipUser != reponseVip) {
						currentUser.setIsVipUser(reponseVip);
						BCApplication.getInstance().setUser(currentUser);
						albumFlag=reponseVip;
						modulePhotoLayout.setAlbumViewState(reponseVip);
					}
				}
			}
		});
	}
}

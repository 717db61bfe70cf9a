/*
 * Shows the signed-in user's own profile space. onCreate registers with the event bus, binds the
 * views and requests "/space/myInfo" through ApiManager, with this activity as the callback.
 * onResponeStart shows a loading dialog whose back-cancel aborts that request. onSuccess stores
 * albumVipFlag and hands the returned User to setUserBaseInfo, which fills the header image pager
 * and then each module layout in turn. Event-bus handlers later patch the application's cached
 * User after avatar, voice, phone, identity or real-person changes and rebind only the affected
 * module.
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

import com.app.BCApplication;
import com.app.R;
import com.app.event.MediaViewHolder;
import com.app.event.MobileBoundEvent;
import com.app.event.StateInfo;
import com.app.event.StringPair;
import com.app.event.Title;
import com.app.model.GuardList;
import com.app.model.Image;
import com.app.model.MediaView;
import com.app.model.MyQa;
import com.app.model.TrendsData;
import com.app.model.User;
import com.app.model.VoiceView;
import com.app.model.response.MyInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewofspace.UserSpaceModuleAuthLayout;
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
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserSpaceMyInfoActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Holds this activity; it is passed to several module layouts and used to inflate pager pages.
	 */
	private BCBaseActivity mContext;
	/**
	 * Read from the application at creation and refreshed by the StateInfo handler; trends clicks
	 * open the list for this user, not for the user in the response.
	 */
	private User currentUser;
	private BCApplication application;
	/**
	 * Set from each myInfo response before the modules are bound, because the photo and Q&A
	 * modules read it; it stays 0 until the first response arrives.
	 */
	private int albumVipFlag;

	private ImageView backView;
	private ImageButton otherView;
	private ScrollView scroll_view;
	
	private GalleryViewPager viewpager_space_info;
	private ViewPageImageAdapter viewPageImageAdapter;
	/**
	 * Nothing here assigns it again, so every header refresh returns the pager to the first page.
	 */
	private int currentImagePosition = 0;
	private TextView userPhotoCountView;//浏览头像数
	
	private UserSpaceModuleVoiceLayout moduleVoiceLayout;
	private UserSpaceModuleInfoLayout baseInfoLayout;
	private UserSpaceModulePhotoLayout modulePhotoLayout;
	private UserSpaceModuleTrendsLayout moduleTrendsLayout;
	private UserSpaceModuleExpandLayout privateInfoLayout;
	private UserSpaceModuleAuthLayout moduleAuthLayout;
	private UserSpaceModuleTagLayout moduleTagLayout;
	private UserSpaceModuleQaLayout moduleQaLayout;
	private UserSpaceModuleGuardLayout moduleGuardLayout;
	
	/**
	 * Zero-based index of the selected header page, written by the page-change listener.
	 */
	private int curIndex = 0;
	/**
	 * Backing list of ViewPageImageAdapter; any change to it must be followed by
	 * notifyDataSetChanged so the pager stays consistent.
	 */
	private List<Image> listImage = new ArrayList<Image>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_space_my_info_layout);
		
		// Paired with the unregister in onDestroy; the onEventMainThread methods below receive the
		// posted events.
		EventBusHelper.getInstance().register(this);
		
		mContext = this;
		application = BCApplication.getInstance();
		currentUser = application.getUser();
		StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.view_user_space_status_bar));
		StatusBarUtils.setTransparentStatusBar(this);
		// Views must be bound before the request starts, because the response callbacks use the
		// loading dialog, the pager and the module layouts.
		initView();
		getMyInfoData();
	}
	
	private void getMyInfoData(){
		ApiManager.getInstance().getMyInfo(MyInfoResponse.class, this);
	}
	
	private void initView(){
		scroll_view = (ScrollView) findViewById(R.id.scroll_view_user_space);
		backView = (ImageView) findViewById(R.id.iv_user_space_back);
		otherView = (ImageButton) findViewById(R.id.iv_user_space_other);
		backView.setOnClickListener(this);
		otherView.setOnClickListener(this);
		
		userPhotoCountView = (TextView) findViewById(R.id.tv_user_space_photo_count);
		viewpager_space_info = (GalleryViewPager)findViewById(R.id.viewpager_user_space_info);
		viewPageImageAdapter = new ViewPageImageAdapter();
		viewpager_space_info.setAdapter(viewPageImageAdapter);
		viewpager_space_info.setCurrentItem(currentImagePosition);
		
		moduleVoiceLayout = (UserSpaceModuleVoiceLayout) findViewById(R.id.user_space_voice_layout);
		baseInfoLayout = (UserSpaceModuleInfoLayout) findViewById(R.id.user_space_base_info_layout);
		modulePhotoLayout = (UserSpaceModulePhotoLayout) findViewById(R.id.user_space_photo_layout);
		moduleTrendsLayout = (UserSpaceModuleTrendsLayout) findViewById(R.id.user_space_trends_layout);
		privateInfoLayout = (UserSpaceModuleExpandLayout) findViewById(R.id.user_space_private_info_layout);
		moduleAuthLayout = (UserSpaceModuleAuthLayout) findViewById(R.id.user_space_auth_layout);
		moduleTagLayout = (UserSpaceModuleTagLayout) findViewById(R.id.user_space_tag_layout);
		moduleQaLayout = (UserSpaceModuleQaLayout) findViewById(R.id.user_space_qa_layout);
		moduleGuardLayout = (UserSpaceModuleGuardLayout) findViewById(R.id.user_space_guard_layout);
	}
	
	@Override
	public void onSuccess(String apiName, Object response) {
		// A screen that is already closing only drops its dialog and skips binding views that are
		// about to go away.
		if (isFinishing()) {
			dismissLoadingDialog();
			return;
		}
		// The instanceof test also rejects a null response and replies from other APIs, so only a
		// myInfo reply reaches the binding code.
		if ("/space/myInfo".equals(apiName) && response instanceof MyInfoResponse) {
			MyInfoResponse rso = (MyInfoResponse) response;
			if (rso != null) {
				albumVipFlag = rso.getAlbumVipFlag();
				User user = rso.getUser();
				if (user != null) {
					setUserBaseInfo(user);
				}
			}
		}
		// Reached for every successful reply, including ones for other APIs, so the dialog never
		// stays open after a success.
		dismissLoadingDialog();
	}

	/** 显示用户的基本资料信息 */
	private void setUserBaseInfo(User user) {
		// The header is set first and the modules after it; albumVipFlag has already been stored
		// by onSuccess, so the modules that read it see the new value.
		if (user != null) {
			//头像
			setHeadView(user);
			//语音自介
			setModuleVoiceView(user.getVoiceIntro());
			//基本信息
			setModuleBaseInfoView(user);
			//照片
			setModulePhotoView(user);
			//动态
			setModuleTrendsView(user);
			//私密资料
			setModuleAttrInfoView(user);
			//账号认证
			setModuleAuthView(user);
			//个人标签
			setModuleTagView(user);
			//Q&A
			setModuleMyQaView(user);
			//守护圈
			setModuleGuardView(user.getGuardList());
			
			// Posting defers the scroll until after the current binding pass, so the view ends at
			// the top even though the modules changed the content height.
			scroll_view.post(new Runnable() {
				public void run() {
					// 滚动到顶部
					scroll_view.smoothScrollTo(0, 0);
				}
			});
		}
	}

	/** 设置头像 */
	private void setHeadView(User user) {
		if (user != null) {
			if (viewPageImageAdapter == null) {
				viewPageImageAdapter = new ViewPageImageAdapter();
				viewpager_space_info.setAdapter(viewPageImageAdapter);
			}
			// The header shows only the avatar: the list is emptied and given one entry. With a
			// size of 1, setImagesSizeView hides the counter and installs no page listener.
			listImage.clear();
			if (listImage == null || listImage.size() == 0) {
				listImage.add(user.getImage());
			}
			if (listImage != null && listImage.size() != 0) {
				// Because getItemPosition returns POSITION_NONE, this call makes the pager
				// recreate every page from the new list.
				viewPageImageAdapter.notifyDataSetChanged();
				viewpager_space_info.setCurrentItem(currentImagePosition);
				setImagesSizeView(listImage.size());
				viewpager_space_info.setVisibility(View.VISIBLE);
			}else{
				viewpager_space_info.setVisibility(View.GONE);
			}
		}
	}

	/** 设置照片 */
	private void setModulePhotoView(User user) {
		// Public photos are merged first and private photos after them. With 3 public and 2
		// private photos, the layout receives 5 images in that order, together with albumVipFlag.
		if (modulePhotoLayout != null) {
			if (user != null) {
				List<Image> photoList = new ArrayList<Image>();
				if (photoList == null) {
					photoList = new ArrayList<Image>();
				}
				if (photoList != null || photoList.size() != 0) {
					photoList.clear();
				}
				List<Image> listBindImage = user.getListImage();
				if (listBindImage != null && listBindImage.size() != 0) {
					photoList.addAll(listBindImage);
					listBindImage.clear();
				}
				List<Image> listPrivateImages = user.getPrivatePhotos();
				if (listPrivateImages != null && listPrivateImages.size() != 0) {
					photoList.addAll(listPrivateImages);
					listPrivateImages.clear();
				}
				
				modulePhotoLayout.bindPhotos(this, photoList, albumVipFlag, 1);
			}
		}
	}
	
	/** 设置语音自介 */
	private void setModuleVoiceView(VoiceView voice) {
		if (moduleVoiceLayout != null) {
			moduleVoiceLayout.setVoice(this, voice, 1);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops voice-intro playback whenever the screen leaves the foreground.
		if (moduleVoiceLayout != null) {
			moduleVoiceLayout.stopVoice();
		}
	}
	
	/** 基本信息模块 */
	private void setModuleBaseInfoView(User user) {
		// The user is not checked for null here; the only caller, setUserBaseInfo, has already
		// checked it.
		if (baseInfoLayout != null) {
			GuardList guardInfo = null;
			List<GuardList> listGuardInfo = user.getGuardList();
			// Only the first guard entry goes to the base info module; it is null when the list is
			// null or empty.
			if (listGuardInfo != null && listGuardInfo.size() != 0) {
				guardInfo = listGuardInfo.get(0);
			}
			baseInfoLayout.bindUser(this, user, guardInfo, 1);
		}
	}
	
	private void setModuleTrendsView(User user) {
		if (moduleTrendsLayout != null && user != null) {
			moduleTrendsLayout.setTrends(mContext, user.getTrendsViewList(), 1);

			// A trends item of type -1 opens the publish screen. Any other type, or a null item,
			// opens the trends list of currentUser.
			moduleTrendsLayout.setOnUserTrendsItemListener(new UserSpaceModuleTrendsLayout.OnUserTrendsItemListener() {
				@Override
				public void onClickItem(TrendsData trendData) {
					if (trendData != null) {
						int trendsType = trendData.getTrendsType();
						if (trendsType == -1) {//发布动态类型
							jumpTrendsPublish();
						} else {//动态列表
							jumpTrendsPersonList(currentUser);
						}
					} else {
						jumpTrendsPersonList(currentUser);
					}
				}
			});
		}
	}
	
	/** 详细资料模块（私密资料） */
	private void setModuleAttrInfoView(User user) {
		if (privateInfoLayout != null && user != null) {
			List<Map<String, String>> attrs = user.getAttrs();
			privateInfoLayout.bindInfo(this, attrs, 1);
			// The listener is registered with an empty body, so the see action does nothing on
			// this screen.
			privateInfoLayout.setOnSeeClickListener(new UserSpaceModuleExpandLayout.OnSeeClickListener() {
				
				@Override
				public void onSeeClick(String userId, String type) {
					
				}
			});
		}
	}
	
	/** 账号认证 */
	private void setModuleAuthView(User user) {
		if (moduleAuthLayout != null && user != null) {
			moduleAuthLayout.showAuthItems(mContext, user, 1);
			// Also rerun by the auth-related event handlers, which replace the listener each time
			// the module is rebound.
			moduleAuthLayout.setOnItemClickListener(new UserSpaceModuleAuthLayout.OnItemClickListener() {
				@Override
				public void onItemClick(UserSpaceModuleAuthLayout.AuthItem authItem) {
					if (authItem != null) {
						int authFlag = authItem.isVerified();
						LogUtil.debug("Test", "authFlag:" + authFlag);
						// Only items whose flag is not 1 react. Types 1 to 3 open the auth center,
						// type 4 opens the member service with -1 and an empty string, and any
						// other type is ignored.
						if (authFlag != 1) {
							int type = authItem.getType();
							if (type == 1) {
								jumpAuthCenterActivity();
							} else if (type == 2) {
								jumpAuthCenterActivity();
							} else if (type == 3) {
								jumpAuthCenterActivity();
							} else if (type == 4) {// 会员服务
								jumpBuyService(-1, "");
							}
						}
					}
				}
			});
		}
	}
	
	/** 个人标签 */
	private void setModuleTagView(User user) {
		if (moduleTagLayout != null && user != null) {
			moduleTagLayout.setTags(mContext, user.getListLable());
		}
	}
	
	/** 我的Q&A */
	private void setModuleMyQaView(User user) {
		if (moduleQaLayout != null && user != null) {
			List<MyQa> answerList = user.getAnswerViews();
			moduleQaLayout.bindQaList(mContext, albumVipFlag, answerList, 1);
		}
	}
	
	/** 守护圈 */
	private void setModuleGuardView(List<GuardList> guards) {
		if (moduleGuardLayout != null) {
			// A null or empty list leaves the guard layout as it was instead of clearing it.
			if (guards != null && guards.size() != 0) {
				moduleGuardLayout.bindGuards(this, guards);
			}
		}
	}
	
	/**
	 * The counter is shown only for more than one image and starts at "1/N". Selecting zero-based
	 * page 2 of 5 shows "3/5". imagesSize is final because the listener captures it.
	 */
	public void setImagesSizeView(final int imagesSize) {
		if(imagesSize > 1){
			userPhotoCountView.setVisibility(View.VISIBLE);
			userPhotoCountView.setText("1/" + imagesSize);
			viewpager_space_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					curIndex = position;
					userPhotoCountView.setText((curIndex + 1) + "/" + imagesSize);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}else{
			userPhotoCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		// The dialog is shown only for myInfo, but any existing dialog gets a back-cancel listener
		// that cancels the request named by the captured apiName.
		if ("/space/myInfo".equals(apiName)) {
			showLoadingDialog();
		}
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dlg) {
					ApiManager.getInstance().cancelRequest(UserSpaceMyInfoActivity.this, apiName);
				}
			});
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// The server message is shown only when it is non-empty; the dialog is dismissed either
		// way.
		if (!StringUtils.isEmpty(strMsg)) {
			AppUtils.showMessage(strMsg);
		}
		dismissLoadingDialog();
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks on otherView reach this method but match no
		// branch.
		int id = v.getId();
		if (id == R.id.iv_user_space_back) {
			finish();
		}
	}
	
	/**
	 * Reads the outer listImage directly instead of keeping a copy, so its contents follow that
	 * list.
	 */
	public class ViewPageImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listImage != null ? listImage.size() : 0;
		}

		public Image getItem(int position) {
			// A position past the end yields null, which leaves the page's image unloaded and
			// without a click handler.
			if (listImage != null && position < listImage.size()) {
				return listImage.get(position);
			}
			return null;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// Each page's view is itself the key returned by instantiateItem.
			return v.equals(o);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.user_space_images_item_layout, null);
			ImageView ivImage = (ImageView) view.findViewById(R.id.iv_user_space_images_item_image);
			ImageView ivImagePlay = (ImageView) view.findViewById(R.id.iv_user_space_info_images_item_play);

			Image image = getItem(position);
			if (image != null) {
				String url = image.getImageUrl();
				if (!StringUtils.isEmpty(url)) {
					// Tapping the image opens the avatar upload screen; an image with an empty URL
					// still gets this handler.
					ImageLoader.getInstance().load(UserSpaceMyInfoActivity.this, ivImage, url);
				}
				if(ivImage != null){
					ivImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jumpUpHeadActivity();
						}
					});
				}
			}
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone forces a full rebuild on each notifyDataSetChanged,
			// which the header refresh relies on.
			return POSITION_NONE;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is swallowed so teardown finishes.
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePayPageData();
	}

	/** 订阅者在UI线程中onEventMainThread()方法必须快速完成，避免因为主线程阻塞导致应用无响应 */
	public void onEventMainThread(StateInfo stateInfo) {
		if (stateInfo != null) {
			// Only selected events reload currentUser from the application; flagged ones also
			// rebuild the header from it.
			if (stateInfo.getSelected()) {
				currentUser = BCApplication.getInstance().getUser();
				if (stateInfo.getFlagged()) {
					setHeadView(currentUser);
				}
			}
		}
	}
	
	public void onEventMainThread(MediaViewHolder mediaHolder) {
		if (mediaHolder != null) {
			MediaView view = mediaHolder.getMediaView();
			if (view != null) {
				if (moduleVoiceLayout != null) {
					String type = view.getType();
					// Only type "2", the voice intro, updates the voice module; the new VoiceView
					// carries the URL and an empty second argument.
					if ("2".equals(type)) {// 语音自介
						VoiceView vv = new VoiceView(view.getVoiceUrl(), "");
						moduleVoiceLayout.showVoice(this, vv);
					}
				}
			}
		}
	}

	/** 更新真人认证 */
	public void onEventMainThread(Title Title) {
		if (Title != null) {
			// Sets the real-person auth flag to 1 on the application's User object, then rebinds
			// the auth module from it.
			User user = BCApplication.getInstance().getUser();
			user.setRealPersonAuth(1);
			setModuleAuthView(user);
		}
	}

	/** 绑定手机号 */
	public void onEventMainThread(MobileBoundEvent mobileBoundEvent) {
		if (mobileBoundEvent != null) {
			String mobileNumber = mobileBoundEvent.mobile;
			// An empty number is ignored. Otherwise the phone is marked verified, the User is
			// stored back and the auth items are redrawn.
			if (!StringUtils.isEmpty(mobileNumber)) {
				User user = BCApplication.getInstance().getUser();
				user.setMobile(mobileNumber);
				user.setIsVerifyMobile(1);
				BCApplication.getInstance().setUser(user);
				setModuleAuthView(user);
			}
		}
	}

	/** 身份认证 */
	public void onEventMainThread(StringPair stringPair) {
		if (stringPair != null) {
			String name = stringPair.first;
			String idNumber = stringPair.second;
			// Both the name and the ID number must be non-empty before the identity is marked
			// verified and stored.
			if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(idNumber)) {
				User user = BCApplication.getInstance().getUser();
				user.setName(name);
				user.setCardNo(idNumber);
				user.setIsVerifyIdentity(1);
				BCApplication.getInstance().setUser(user);
				setModuleAuthView(user);
			}

		}
	}
	
	private void updatePayPageData(){
		
	}
}

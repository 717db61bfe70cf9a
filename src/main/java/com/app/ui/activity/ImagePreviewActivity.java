/*
 * Shows a swipeable full-screen gallery of the Image list passed in the launching Intent, with a
 * page counter, a delete button and a set-as-head button whose style follows each image's isMain
 * value. onCreate copies the extras into fields, drops one placeholder image whose thumbnail URL
 * is "empty", then wires PicPageAdapter and PicPageChangeListener to the pager. Delete sends a
 * DeleteImgRequest through ApiManager with this activity as the ResponseCallback; onSuccess
 * removes that page from listImage, which the adapter reads live, updates the cached user and then
 * either finishes or shows a neighbouring page. onDestroy posts a StateInfo event if anything was
 * deleted and cancels pending requests.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.StateInfo;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.DeleteImgRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.widget.GalleryViewPager;
import com.app.widget.dialog.CommonDiaLog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页，需要使用ViewPager
 */
public class ImagePreviewActivity extends BCBaseActivity implements
		ResponseCallback {
	/**
	 * Tag handed to the application request queue's cancelAll in onDestroy.
	 */
	private static final String LOAD_IMG_TAG = "ImagePreviewActivity";
	private GalleryViewPager mPager;

	/**
	 * 用户是否已经打过招呼
	 */
	private boolean isSayHello = false;
	private TextView sayHelloView;
	private TextView setUserImg;

	private TextView title;
	private RelativeLayout rv_title_prview;
	private PicPageAdapter adapter;
	/**
	 * true 用户动态详情页跳转过来
	 */
	private boolean isFromUserTweet = false;

	/** 当前显示的图片位置  */
	private int currentImagePosition = 0;

	private String memberId;

	private int thumbnailImageWidth = 0;
	private int thumbnailImageHeight = 0;
	private int roundAdius = 0;

	/**
	 * Live backing list for PicPageAdapter: getCount and getItem read it directly, so a removal
	 * shows up once the adapter is notified.
	 */
	private List<Image> listImage = new ArrayList<>();
	/**
	 * Set after a successful delete so that onDestroy posts StateInfo(true) once, then cleared.
	 */
	private boolean isDeleteImage = false;

	/** 记录滑动的距离 */
	private int lengthCurrent = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity's
		// onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_image_prview_layout);
		onRestoreInstanceState(savedInstanceState);
		title = (TextView) findViewById(R.id.title_name);
		rv_title_prview = (RelativeLayout) findViewById(R.id.rv_title_prview);
		findViewById(R.id.leftButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		String from = getIntent().getStringExtra("from");
		// If the extra is missing, listImage stays empty and the pager has no pages.
		List<Image> newList = (List<Image>) getIntent().getSerializableExtra("listImage");
		if (newList != null) {
			listImage.addAll(newList);
		}
		// Index into listImage of the page to open on; defaults to the first image.
		currentImagePosition = getIntent().getIntExtra("imagePosition", 0);

		memberId = getIntent().getStringExtra("memberId");
		isSayHello = getIntent().getBooleanExtra("isSayHello", false);
		isFromUserTweet = getIntent().getBooleanExtra(
				"userTweetDetailsActivity", false);

		thumbnailImageWidth = getIntent().getIntExtra("imageWidth", 0);
		thumbnailImageHeight = getIntent().getIntExtra("imageHeight", 0);
		roundAdius = getIntent().getIntExtra("roundAdius", 0);

		boolean showSayHello = getIntent().getBooleanExtra("showSayHello", true);
		sayHelloView = (TextView) findViewById(R.id.say_hello_anim_view);

		sayHelloView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		if (!showSayHello) {
			sayHelloView.setVisibility(View.GONE);
		}

		// Runs after the showSayHello check, so coming from tweet details hides the view even when
		// showSayHello is true.
		changeSayHelloButton();

		mPager = (GalleryViewPager) findViewById(R.id.pager);
		if (listImage != null) {
			int length = listImage.size();
			if (length > 0) {
				Image source = null;
				// Which end holds the placeholder depends on the caller: for "mySpace" the first
				// element is checked, otherwise the last. For example, five images whose last
				// thumbnail URL is "empty" become four pages.
				if("mySpace".equals(from)) {
					source = listImage.get(0);
				}else {
					source = listImage.get(length - 1);
				}
				if ("empty".equals(source.getThumbnailUrl())) {
					listImage.remove(source);
				}
			}
		}
		adapter = new PicPageAdapter();
		mPager.setAdapter(adapter);
		// The page listener is attached only after setCurrentItem, so onPageSelected does not fire
		// for the first page; the title and head button for it are set further down instead.
		mPager.setCurrentItem(currentImagePosition);
		mPager.setOnPageChangeListener(new PicPageChangeListener());

		TextView deleteBtn = (TextView) findViewById(R.id.btn_delete_image);
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the server call starts here; listImage changes in onSuccess once the server
				// reports success.
				CommonDiaLog.newInstance(
						20,
						new String[] {
								"删除照片",
								"确定要删除此照片吗?" },
						new CommonDiaLog.DialogClickListener() {

							@Override
							public void onClickOk() {
								// Reads the page on screen at confirm time, not the launch
								// position, so the image the user is looking at is the one
								// deleted.
								currentImagePosition = mPager.getCurrentItem();
								if (listImage != null
										&& listImage.size() > currentImagePosition) {
									Image delImage = listImage.get(currentImagePosition);
									if (delImage != null) {
										DeleteImgRequest req = new DeleteImgRequest(
												delImage.getId());
										ApiManager.getInstance().request(
												req, ReturnMsgResponse.class,
												ImagePreviewActivity.this);
									}
								}
							}

							@Override
							public void onClickCancal() {

							}
						}).show(
						ImagePreviewActivity.this.getSupportFragmentManager());
			}
		});

		setUserImg = (TextView) findViewById(R.id.btn_set_user_image);
		// A single page hides the title bar. Otherwise the 1-based counter is shown, so index 2 of
		// 5 reads "3/5", and the head button is styled for that image. Any exception here is
		// swallowed.
		if (listImage != null && listImage.size() > currentImagePosition) {
			try {
				int length = adapter.getCount();
				if (length == 1) {
					rv_title_prview.setVisibility(View.GONE);
				}else {

					rv_title_prview.setVisibility(View.VISIBLE);
					Image currImage = listImage.get(currentImagePosition);
					title.setText(currentImagePosition
							+ 1 + "/" + length);
					setHead(currImage);
				}
			} catch (Exception e) { }
		}
		setUserImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.newInstance(19, new String[]{
								getResources().getString(R.string.str_set_user_img),
								getString(R.string.str_set_head) + ""},
						new CommonDiaLog.DialogClickListener() {
							@Override
							public void onClickOk() {
								// Toasts explain why the head can't be set for states 3, 9 and 10,
								// the same states setHead disables the button for.
								currentImagePosition = mPager.getCurrentItem();
								if (listImage != null && listImage.size() > currentImagePosition) {
									Image currImage = listImage.get(currentImagePosition);
									if (currImage != null) {
										int imageState = currImage.getIsMain();
										if (imageState == 3) {
											AppUtils.showToast(getString(R.string.str_set_head_in) + "");
										} else if (imageState == 9) {
											AppUtils.showToast(getString(R.string.str_not_set_head) + "");
										} else if (imageState == 10) {
											AppUtils.showToast(getString(R.string.str_under_review) + "");
										}

									}
								}
							}

							@Override
							public void onClickCancal() {

							}
						}).show(ImagePreviewActivity.this.getSupportFragmentManager());
			}
		});

		// Tap-to-close: the x position is saved on ACTION_DOWN, and on ACTION_UP a move under 8
		// pixels counts as a tap and finishes the activity. Returning false leaves the event to
		// the pager, so swipes still page.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int currentY = (int) event.getX();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lengthCurrent = currentY;

						break;
					case MotionEvent.ACTION_UP:

						if (Math.abs(currentY - lengthCurrent) < 8) {
							finish();
						} else {
							lengthCurrent = currentY;
						}
						break;
				}
				return false;
			}
		});

		if (BCApplication.getInstance().getUser() != null) {
			BCApplication.getInstance().getUser();
		}
	}

	/**
	 * Styles setUserImg from the image's isMain value: 9, 3 and 10 disable it with the grey
	 * background and dark text, and any other value enables it with the normal background and text
	 * color. State 10 also hides the manage layout.
	 */
	private void setHead(Image currImage) {
		if (isMe(memberId)) {
			findViewById(R.id.my_imge_manage_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.my_imge_manage_layout).setVisibility(View.GONE);
		}
		if (currImage != null) {
			int imageState = currImage.getIsMain();
			LogUtil.d("state ======= 图片状态===>>>>>>>>> " + imageState);
			if (imageState == 9) {

				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				setUserImg.setEnabled(false);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else if (imageState == 3) {

				setUserImg.setEnabled(false);
				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else if (imageState == 10) {
				setUserImg.setEnabled(false);
				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				findViewById(R.id.my_imge_manage_layout).setVisibility(View.GONE);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else {
				setUserImg.setEnabled(true);
				setUserImg.setTextColor(getResources().getColor(R.color.image_prview_btn_text_color));
				setUserImg.setBackgroundResource(R.drawable.image_prview_set_img_bg);
			}
		}
	}

	/**
	 * From tweet details the button is hidden whatever isSayHello is; otherwise it is enabled only
	 * while no greeting has been sent.
	 */
	private void changeSayHelloButton() {
		if (isFromUserTweet) {
			sayHelloView.setVisibility(View.GONE);
		} else {
			if (isSayHello) {
				sayHelloView.setEnabled(false);
			} else {
				sayHelloView.setEnabled(true);
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * True only for a non-empty memberId that equals the logged-in user's id; with no cached user
	 * it is false.
	 */
	private boolean isMe(String memberId) {
		if (!StringUtils.isEmpty(memberId)) {
			User currUser = BCApplication.getInstance().getUser();
			if (currUser != null
					&& memberId.equals(currUser.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the deletion event first, then cancels both request paths registered with this
	 * callback, and drops view references so the destroyed activity doesn't hold them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isDeleteImage) {
			EventBusHelper.getInstance().post(new StateInfo(true));
			isDeleteImage = false;
		}
		ApiManager.getInstance().cancelRequest(this, "/photo/deleteImg");
		ApiManager.getInstance().cancelRequest(this, "/msg/sayHello");
		BCApplication.getInstance().getRequestQueue().cancelAll(LOAD_IMG_TAG);
		setContentView(R.layout.view_null);
		if(mPager != null) {
			mPager.removeAllViews();
			mPager = null;
		}
		adapter = null;
		title = null;
		memberId = null;
		setUserImg = null;
		sayHelloView = null;
	}

	/**
	 * 滑动监听
	 *
	 */
	private class PicPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * position is 0-based, so the first of four pages reads "1/4"; the head button is restyled
		 * for each newly selected image.
		 */
		@Override
		public void onPageSelected(int position) {
			title.setText(position + 1 + "/"
					+ adapter.getCount());
			Image image = adapter.getItem(position);
			if (image != null) {
				setHead(image);
			}
		}
	}

	/**
	 * PagerAdapter.
	 *
	 */
	public class PicPageAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count always equals the current size of listImage, so removals change the
			// count directly.
			return listImage != null ? listImage.size() : 0;
		}

		public Image getItem(int position) {
			// Returns null past the end of the list; instantiateItem and onPageSelected both check
			// for null.
			if (listImage != null && position < listImage.size()) {
				return listImage.get(position);
			}else {
				return null;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page inflates a fresh layout, and destroyItem removes it from the container.
			View imageLayout = View.inflate(mContext, R.layout.image_item, null);
			ImageView imageView = (ImageView)imageLayout.findViewById(R.id.image_view);
			Image image = getItem(position);
			if(imageView != null && image != null) {
				LogUtil.log("Test", "image.getImageUrl:" + image.getImageUrl());
				ImageLoader.getInstance().displayImage(imageView, image.getImageUrl());
			}
			((ViewPager) container).addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, which a deletion needs
			// because later images move down one index.
			return POSITION_NONE;
		}
	}

	/**
	 * Shows the loading dialog for the delete and say-hello requests. Pressing back on that dialog
	 * cancels the same request, so the user can abort a slow call.
	 */
	@Override
	public void onResponeStart(String requestName) {
		if ("/msg/sayHello".equals(requestName)) {
			showLoadingDialog();
		}else if ("/photo/deleteImg".equals(requestName)) {
			showLoadingDialog();
		}

		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/photo/deleteImg".equals(requestName)
							|| "/msg/sayHello"
							.equals(requestName)) {
						ApiManager.getInstance().cancelRequest(
								ImagePreviewActivity.this, requestName);
					}

				}
			});
		}

	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Worked cases after a successful delete: index 2 of 5 leaves four images and shows index 1 as
	 * "2/4". Index 0 shows the new first image as "1/4". Deleting the last page (new size equals
	 * position) or the only image finishes the activity.
	 */
	@Override
	public void onSuccess(String requestName, Object data) {

		if ("/photo/deleteImg".equals(requestName)) {
			if (data instanceof ReturnMsgResponse) {
				ReturnMsgResponse result = (ReturnMsgResponse) data;
				AppUtils.showToast(result.getMsg());

				// The server message is shown as a toast whether or not isSucceed is 1; the list
				// changes only on 1.
				if (result.getIsSucceed() == 1) {
					if (adapter != null && mPager != null && listImage != null) {
						isDeleteImage = true;
						int position = mPager.getCurrentItem();
						if (listImage.size() > position) {
							listImage.remove(position);
							BCApplication application = BCApplication.getInstance();
							User user = application.getUser();
							if (user != null) {
								// Gives the shortened list to the cached User so other screens
								// reading it see the deletion.
								user.setListImage(listImage);
								application.setUser(user);
							}
							EventBusHelper.getInstance().post(new StateInfo(true, false));

							// 删除图片完之后退出预览图
							if (listImage.size() == 0 || listImage.size() == position) {
								finish();
							}else{//删除成功后重刷数据
								// Setting the adapter again before notifying makes the pager
								// rebuild its pages from the shortened list.
								mPager.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								if(listImage.size()>1){
									if(position==0){//删除第一张展示第一张
										title.setText("1/"
												+ listImage.size());
										mPager.setCurrentItem(0);
									}else{//删除的不是第一张，展示删除后的前一张
										title.setText(position
												+ "/" + listImage.size());
										mPager.setCurrentItem(position - 1);
									}
								}else{//只剩一张直接显示
									title.setText("1/"
											+ listImage.size());
									mPager.setCurrentItem(0);
								}
							}
						}
					}
				}
			}
			dismissLoadingDialog();
		}
		// Every success, for any request name, ends with cancelRequest for that name.
		ApiManager.getInstance().cancelRequest(this, requestName);
	}

	/**
	 * Shows the server message when there is one, cancels the request and closes the loading
	 * dialog, whatever the request name.
	 */
	@Override
	public void onFailure(String requestName, Throwable error, int statusCode, String msg) {
		if (!StringUtils.isEmpty(msg)) {
			AppUtils.showToast(msg);
		}
		ApiManager.getInstance().cancelRequest(this, requestName);
		dismissLoadingDialog();
	}

	/**
	 * Progress callbacks are not used by this screen.
	 */
	@Override
	public void onLoading(String requestKey, long total, long current) {

	}
}

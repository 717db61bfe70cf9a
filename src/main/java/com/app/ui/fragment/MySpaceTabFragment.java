/*
 * Drives the profile tab: it binds header and body views, fetches the user's info and fills the
 * views from the response. Each visibility change binds the views (once), requests /space/myInfo,
 * may show the head-upload guide, and passes the menu container to the activity. onSuccess fills
 * nickname, notice badge, signature, VIP icon, counters and advert, then reruns the two init
 * methods. The user field is shared: it is loaded in onVisible(true), replaced by each myInfo
 * response, and updated by bus events and the diamond broadcast. The event-bus and broadcast
 * registrations made in onCreate are undone in onDestroy.
 */
package com.app.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.api.RequestManager;
import com.app.event.FollowEvent;
import com.app.event.FollowerEvent;
import com.app.event.MatcherEvent;
import com.app.event.SpaceUpdateEvent;
import com.app.event.UploadHeadEvent;
import com.app.event.UserStateEvent;
import com.app.model.Advert;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.response.MyInfoResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.BlindDateAdminActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MyInformActivity;
import com.app.ui.activity.MyPhotoActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.RedWrapMyselfActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.TelFeeActivity;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.ToastUtil;
import com.app.util.device.ScreenInfo;
import com.app.widget.ScrollViewExtend;
import com.app.widget.dialog.UpHeadCommitDialog;
import com.app.widget.dialog.UpLoadHeadGuideDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotations below let the permissions library generate
 * MySpaceTabFragmentPermissionsDispatcher. onRequestPermissionsResult forwards results to that
 * class.
 */
@RuntimePermissions
public class MySpaceTabFragment extends MyFragment implements View.OnClickListener, ScrollViewExtend.OnScrollChangedListener, ResponseCallback {

    /**
     * Set in onAttach by casting the activity, so the host must be a BCBaseActivity.
     */
    private BCBaseActivity mContext;
    private View rootView;
    private ScrollViewExtend scrollView;
    private LinearLayout mHeaderLayout1;
    private LinearLayout mBodyLayout;
    private TextView mNickNameView, mTvSmallBell, mTvMeSignature, mTvMeLoveNum;
    private ImageView mImgAudit;
    private ImageView iconsVipView;
    private LinearLayout menuLinear;

    /**
     * Starts as the application's user when the tab is shown and is replaced by each successful
     * myInfo response. The init methods do nothing while it is null.
     */
    private User user;
    /**
     * Gates the loading dialog in onResponeStart. It is false while the tab is hidden or during a
     * diamond refresh, and reset to true after every success or failure.
     */
    private boolean isShowLoad = true;
    /**
     * Only one instance is kept. It is cancelled before a new one is created and in onDestroy, so
     * repeated header setup does not stack infinite animations.
     */
    private ObjectAnimator objectAnimator;
    private View mAdvertView;
    private TextView tv_blind_admin_num;
    private TextView tv_who_love_title;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BCBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // Listens for diamond-count broadcasts for the fragment's whole life. The receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bc.UPDATE_DIAMOND");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent on each onCreateView, so every call yields a fresh, unattached
        // view tree.
        rootView = View.inflate(mContext, R.layout.my_space_v2_new_layout, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void onEventMainThread(SpaceUpdateEvent event) {
        if (event != null && event.isUpdated()) {
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExtend scrollViewExtend, int x, int y, int oldX, int oldY) {
    }

    @Override
    protected void onVisible(boolean isShow) {
        if (isShow) {
            this.user = BCApplication.getInstance().getUser();
            isShowLoad = true;
        } else {
            isShowLoad = false;
        }

        initView();
        getMyInfoData();
        // The stored flag allows the guide at most once: the first time it is not "1", the dialog
        // is shown and "1" is saved. onSuccess can still show it when the server sets
        // uploadIconFlag.
        if (!"1".equals(ScreenInfo.getInstance().getUploadGuideFlag())) {
            uploadIconDialog();
            ScreenInfo.getInstance().setUploadGuideFlag("1");
        }
        mContext.setHeadMenuLinear(menuLinear);
    }

    private void getMyInfoData() {
        RequestManager.getInstance().getMyInfo(MyInfoResponse.class, this);
    }

    private void uploadIconDialog() {

        UpLoadHeadGuideDialog upLoadHeadGuideDialog = UpLoadHeadGuideDialog.newInstance();
        upLoadHeadGuideDialog.setListener(new UpLoadHeadGuideDialog.Listener() {
            @Override
            public void onUploadClick() {
                mContext.jumpUpHeadActivity();
            }

            @Override
            public void onCloseClick() {
            }
        });
        upLoadHeadGuideDialog.show(mContext.getSupportFragmentManager(), "guideDialog");
    }

    /**
     * mBodyLayout doubles as a bound-once marker: once it is assigned, later calls skip all
     * lookups. The header and body helpers return early while user is null, so onSuccess calls
     * them again once a user exists.
     */
    private void initView() {

        if (rootView != null && mBodyLayout == null) {
            menuLinear = rootView.findViewById(R.id.myspace_menu_view);
            ImageView imgMeInfo = rootView.findViewById(R.id.img_me_info);
            mTvSmallBell = rootView.findViewById(R.id.tv_small_bell);
            iconsVipView = rootView.findViewById(R.id.icons_vip);

            ImageView iconsPhoto = rootView.findViewById(R.id.icons_photo);
            ImageView linUpPic = rootView.findViewById(R.id.lin_up_pic);
            mNickNameView = rootView.findViewById(R.id.nick_name);
            mTvMeSignature = rootView.findViewById(R.id.tv_me_signature);
            iconsPhoto.setOnClickListener(this);
            linUpPic.setOnClickListener(this);
            if (null != user) {
            }
            imgMeInfo.setOnClickListener(this);
            scrollView = rootView.findViewById(R.id.scrollView);
            mHeaderLayout1 = rootView.findViewById(R.id.my_space_header_layout_1);
            initHeaderLayout1();

            mBodyLayout = rootView.findViewById(R.id.my_space_body_layout);
            initBodyLayoutView();
        }
    }

    /**
     * Binds the avatar, membership clicks and the sliding bar animation. It is called from
     * initView, after each myInfo success and after each head upload, so every step here must
     * tolerate repeats.
     */
    private void initHeaderLayout1() {
        if (mHeaderLayout1 == null || user == null) {
            return;
        }
        setHeaderImage();


        mHeaderLayout1.findViewById(R.id.body_item_member).setOnClickListener(this);

        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // Moves the bar's translationX through -300, 100 and 300 pixels over 2000 ms, repeating
        // until cancelled.
        objectAnimator = ObjectAnimator.ofFloat(mHeaderLayout1.findViewById(R.id.img_slanted_bar), "translationX", -300f, 100f, 300f);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();

        mHeaderLayout1.findViewById(R.id.body_item_common_vip).setOnClickListener(this);
        mHeaderLayout1.findViewById(R.id.body_item_my_diamonds).setOnClickListener(this);
    }

    /**
     * Uses the full image URL and falls back to the thumbnail when the full URL is empty. If both
     * are empty or there is no image, the ImageView keeps whatever it showed before.
     */
    private void setHeaderImage() {
        ImageView headImageView = (ImageView) rootView.findViewById(R.id.header_view);
        mImgAudit = (ImageView) rootView.findViewById(R.id.img_audit);
        headImageView.setOnClickListener(this);

        Image image = user.getImage();
        String imageUrl = null;
        if (null != image) {
            imageUrl = image.getImageUrl();
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = image.getThumbnailUrl();
            }
        }
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(mContext, headImageView, imageUrl);
        }
        // 10: head image is under review
        if (null != image && image.getIsMain() == 10) {
            mImgAudit.setVisibility(View.VISIBLE);
        } else {
            mImgAudit.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up body widgets and binds click listeners. It stores the advert view, counter views
     * and title for onSuccess to fill.
     */
    private void initBodyLayoutView() {
        if (mBodyLayout == null || user == null) {
            return;
        }

        mAdvertView = mBodyLayout.findViewById(R.id.my_info_advertise_iv);
        mTvMeLoveNum = mBodyLayout.findViewById(R.id.tv_me_love_num);

        tv_blind_admin_num = mBodyLayout.findViewById(R.id.tv_blind_admin_num);

        mBodyLayout.findViewById(R.id.lin_me_my_bianji).setOnClickListener(this);

        View who_love_icon = mBodyLayout.findViewById(R.id.lin_me_my_who_love);
        tv_who_love_title = mBodyLayout.findViewById(R.id.tv_who_love_title);
        ImageView iv_who_love_icon = mBodyLayout.findViewById(R.id.img_love);
        who_love_icon.setOnClickListener(this);

        // Either switch set to 1 turns the entry into the visitors entry with its own title and
        // icon. onClick and onSuccess test the same condition, so label, target screen and count
        // stay consistent.
        if (BCApplication.getInstance().getVisitMeSwitch() == 1 || BCApplication.getInstance().getBlindDateSwitch() == 1) {
            tv_who_love_title.setText(getString(R.string.str_vist_me_title));
            iv_who_love_icon.setBackgroundResource(R.drawable.me_visitor_icon);
        } else {
            tv_who_love_title.setText(getString(R.string.mine_who_like_me));
            iv_who_love_icon.setBackgroundResource(R.drawable.me_love_icon);
        }

        mBodyLayout.findViewById(R.id.body_item_tel_fee).setOnClickListener(this);
        mBodyLayout.findViewById(R.id.lin_me_my_renzheng).setOnClickListener(this);

        //红包
        mBodyLayout.findViewById(R.id.rv_my_red_wrap).setOnClickListener(this);

        View layDate = mBodyLayout.findViewById(R.id.rv_my_blind_date);
        layDate.setOnClickListener(this);
        // The blind-date row is visible only when its switch is exactly 1.
        if (BCApplication.getInstance().getBlindDateSwitch() == 1) {
            layDate.setVisibility(View.VISIBLE);
        } else {
            layDate.setVisibility(View.GONE);
        }

        mBodyLayout.findViewById(R.id.body_item_6).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 头部借点击事件
        if (id == R.id.header_view || id == R.id.icons_photo) {
            mContext.jumpUpHeadActivity();
        } else if (id == R.id.body_item_my_diamonds) {
            com.wbtech.ums.UmsAgent.onEvent(mContext, "clickMyDiamond");
            mContext.showPayDiamondDialog("6");
        } else if (id == R.id.body_item_member) {
            mContext.jumpBuyService(0, "5");
        } else if (id == R.id.body_item_common_vip) {// 购买VIP
            mContext.jumpBuyCommonVip(0, "5");
        } else if (id == R.id.body_item_6) {// 设置
            com.wbtech.ums.UmsAgent.onEvent(mContext, "settingBtnClick");
            Intent fragmentIntent = new Intent(mContext, SettingActivity.class);
            startActivity(fragmentIntent);
        } else if (id == R.id.lin_me_my_renzheng) { // 资料认证
            mContext.jumpAuthentication();
        } else if (id == R.id.body_item_tel_fee) { // 话费购买
            Intent fragmentIntent = new Intent(getActivity(), TelFeeActivity.class);
            getActivity().startActivity(fragmentIntent);
        } else if (id == R.id.rv_my_red_wrap) { // 红包
            Intent fragmentIntent = new Intent(getActivity(), RedWrapMyselfActivity.class);
            startActivity(fragmentIntent);
        } else if (id == R.id.rv_my_blind_date) { // 盲恋
            Intent fragmentIntent = new Intent(getActivity(), BlindDateAdminActivity.class);
            startActivity(fragmentIntent);
        } else if (id == R.id.lin_me_my_who_love) {// 谁喜欢我
            if (BCApplication.getInstance().getVisitMeSwitch() == 1 || BCApplication.getInstance().getBlindDateSwitch() == 1) {
                mContext.jumpVisitorMeActivity();
            } else {
                mContext.jumpWhoLoveMe();
            }
        } else if (id == R.id.lin_me_my_bianji || id == R.id.tv_me_signature) {// 头部：编辑
            com.wbtech.ums.UmsAgent.onEvent(getActivity(), "perfectInfoClick");
            startActivity(new Intent(getActivity(), PerfectInformationToLetter.class));
        } else if (id == R.id.img_me_info) {
            startActivity(new Intent(getActivity(), MyInformActivity.class));
        } else if (id == R.id.lin_up_pic) {
            startActivity(new Intent(getActivity(), MyPhotoActivity.class));
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        // Only the myInfo request shows the loading dialog, and only while the tab is shown.
        if ("/space/myInfo".equals(apiName) && isShowLoad) {
            mContext.showLoadingDialog("");
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Dismissed for any API before the name check, so a dialog opened by onResponeStart is
        // closed even for other responses.
        mContext.dismissLoadingDialog();
        if ("/space/myInfo".equals(apiName)) {
            isShowLoad = true;
            if (response instanceof MyInfoResponse) {
                MyInfoResponse mMyinfoR = (MyInfoResponse) response;
                if (mMyinfoR != null) {
                    user = mMyinfoR.getUser();
                    if (mMyinfoR != null) {

                        if ((mNickNameView != null)) {
                            String nick_name = "";
                            // A non-empty nameState is shown with an under-review suffix in place
                            // of the nickname.
                            if (StringUtils.isEmpty(user.getNameState())) {
                                nick_name = user.getNickName();
                            } else {
                                nick_name = user.getNameState() + getString(R.string.str_under_review_ing);
                            }
                            mNickNameView.setText(nick_name);
                        }

                        if (null != mTvSmallBell) {
                            // A zero count hides the bell badge; any other value is shown as text.
                            if (mMyinfoR.getUnreadNoticeCount() != 0) {
                                mTvSmallBell.setVisibility(View.VISIBLE);
                                mTvSmallBell.setText(mMyinfoR.getUnreadNoticeCount() + "");
                            } else {
                                mTvSmallBell.setVisibility(View.GONE);
                            }
                        }

                        if (null != mTvMeSignature) {
                            mTvMeSignature.setOnClickListener(this);
                            if (!StringUtils.isEmpty(user.getMonologue())) {
                                mTvMeSignature.setVisibility(View.VISIBLE);
                                mTvMeSignature.setText(user.getMonologue());
                            } else {
                                mTvMeSignature.setVisibility(View.GONE);
                            }
                        }
                        //VIP用户，显示
                        if (iconsVipView != null) {
                            if (user.getIsVipUser() == 1) {
                                iconsVipView.setVisibility(View.VISIBLE);
                            } else {
                                iconsVipView.setVisibility(View.GONE);
                            }
                        }

                        // For example, with the visit switch at 1 and vistMeNum 7, the counter
                        // shows 7. With both switches off it shows likeMeNum instead. The
                        // blind-date badge below uses likeMeNum in both cases.
                        if (BCApplication.getInstance().getVisitMeSwitch() == 1 || BCApplication.getInstance().getBlindDateSwitch() == 1) {
                            setWhoLikeMeCount(mMyinfoR.getVistMeNum());
                        } else {
                            setWhoLikeMeCount(mMyinfoR.getLikeMeNum());
                        }
                        if (tv_blind_admin_num != null) {
                            if (mMyinfoR.getLikeMeNum() <= 0) {
                                tv_blind_admin_num.setVisibility(View.GONE);
                            } else {
                                tv_blind_admin_num.setVisibility(View.VISIBLE);
                                tv_blind_admin_num.setText(mMyinfoR.getLikeMeNum() + "");
                            }
                        }

                        Advert advert = mMyinfoR.getAdvert();
                        if (null != advert) {
                            // autoOpen 1 shows the advert as a popup through the list overload
                            // with no target view. Otherwise it is bound into the inline advert
                            // view with a click handler. Both paths cast the activity to
                            // HomeActivity.
                            if (advert.getAutoOpen() == 1) {
                                //弹窗显示
                                ArrayList<Advert> adArray = new ArrayList<>();
                                adArray.add(advert);
                                Advert.Tool.bindAdView(adArray, null, (int) mContext.getResources().getDimension(R.dimen.my_info_advertise_img_height),
                                        (HomeActivity) getActivity());
                            } else {
                                if (null != mAdvertView) {
                                    Advert.Tool.bindAdView(advert, mAdvertView, (int)
                                            mContext.getResources().getDimension(R.dimen
                                                    .my_info_advertise_img_height));
                                    mAdvertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            com.wbtech.ums.UmsAgent.onEvent(getActivity(), "advertisementIconClick");
                                            Advert.Tool.execAdvert(advert, v, (HomeActivity) getActivity());
                                        }
                                    });
                                    // The advert view is made visible only once an advert has been
                                    // bound into it.
                                    if (mAdvertView.getVisibility() != View.VISIBLE) {
                                        mAdvertView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Rerun now that user is set, because the first pass may have returned
                        // early on a null user.
                        initHeaderLayout1();
                        initBodyLayoutView();

                        // Server-driven prompt, independent of the stored guide flag checked in
                        // onVisible.
                        if (mMyinfoR.getUploadIconFlag() == 1) {
                            uploadIconDialog();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // Resets the loading state and shows the server message for a failure of any API.
        isShowLoad = true;
        mContext.dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }

    /**
     * A count of zero or less hides the counter, e.g. 0 hides it and 3 shows "3".
     */
    private void setWhoLikeMeCount(int likeMe) {
        if (null != mTvMeLoveNum) {
            if (likeMe <= 0) {
                mTvMeLoveNum.setVisibility(View.GONE);
            } else {
                mTvMeLoveNum.setVisibility(View.VISIBLE);
                mTvMeLoveNum.setText(likeMe + "");
            }
        }
    }

    /**
     * Reloads the user from the application when a matcher update is flagged. The views are not
     * rebound here.
     */
    public void onEventMainThread(MatcherEvent event) {
        if (event != null && event.isUpdated()) {
            this.user = BCApplication.getInstance().getUser();
        }
    }

    /**
     * After a successful head upload, the info is fetched again, an optional confirmation dialog
     * shows the event's message, and the header and body are rebound from the application's user.
     */
    public void onEventMainThread(UploadHeadEvent event) {
        if (null != event && event.isSuccess()) {
            getMyInfoData();

            if (event.isShowCommitDialog()) {
                UpHeadCommitDialog commitDialog = UpHeadCommitDialog.newInstance(event.getMessage());
                commitDialog.setListener(new UpHeadCommitDialog.Listener() {
                    @Override
                    public void onYesOnclick() {
                    }
                });
                commitDialog.show(getChildFragmentManager(), mContext, "upHeadCommitDialog");
            }

            LogUtil.log("修改头像页面==进来了2===");
            this.user = BCApplication.getInstance().getUser();
            initHeaderLayout1();
            initBodyLayoutView();
        }
    }

    /**
     * 更新关注数
     */
    public void onEventMainThread(FollowEvent followEvent) {
        if (followEvent != null && user != null) {
            // Type 1 adds one and any other type subtracts one. For example, a followNum of 5
            // becomes 6 or 4. Only the local user object changes.
            long followMeCount = followEvent.getType() == 1 ? user.getFollowNum() + 1 : user.getFollowNum() - 1;
            user.setFollowNum(followMeCount);
        }
    }

    public void onEventMainThread(FollowerEvent followEvent) {
    }

    public void onEventMainThread(UserStateEvent event) {
    }

    /**
     * Stops the infinite animation and removes both registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        EventBusHelper.getInstance().unregister(this);
        if (mReceiver != null) {
            // Wrapped so an exception from unregistering does not escape onDestroy. The field is
            // then nulled so the unregister is not attempted twice.
            try {
                getActivity().unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mReceiver = null;
        }
    }

    /**
     * Handles the diamond-update action. The count extra is read with a default of 0, so a missing
     * extra sets the count to 0. While user is null the broadcast is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bc.UPDATE_DIAMOND".equals(intent.getAction())) {
                int diamondCount = intent.getIntExtra("diamondCount", 0);
                if (null != user) {
                    // -1 marks a refresh request: isShowLoad is cleared so the refetch runs
                    // without a loading dialog, and the new count comes from the response. Any
                    // other value is stored directly on the user.
                    if (diamondCount == -1) {
                        LogUtil.log("Test", "通话结束，更新钻石");
                        isShowLoad = false;
                        getMyInfoData();
                    } else {
                        user.setDiamondCount(diamondCount);
                    }
                }
            }
        }
    };

    /**
     * The generated dispatcher calls this method once all three permissions are granted.
     */
    @NeedsPermission({
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {
    }

    @OnShowRationale({
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Continues straight to the system permission prompt without showing any explanation
        // first.
        request.proceed();
    }

    @OnPermissionDenied({
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void denied() {
        // Called through the dispatcher when the user denies any of the requested permissions.
        ToastUtil.showToast("" + getString(R.string.str_permission_cannot_be_used));
    }

    @OnNeverAskAgain({
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher maps the request code and grant results to needs, denied or
        // neverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        MySpaceTabFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

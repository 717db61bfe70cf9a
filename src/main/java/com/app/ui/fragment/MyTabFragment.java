/*
 * Drives the "my" tab screen: each time the tab becomes visible it binds its views and asks
 * ApiManager for the user's info, with this fragment as the ResponseCallback. The callbacks then
 * show or hide a loading dialog, cache the returned user and push it into the header and item
 * modules. The isShowLoad flag is shared state that decides whether a request shows the dialog:
 * quiet paths (pull-to-refresh, tab-selected events, the diamond broadcast) set it false before
 * fetching, and every myInfo success or failure resets it to true. Event bus handlers and a
 * broadcast receiver, registered in onCreate and released in onDestroy, adjust cached counts or
 * trigger a refetch.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.Badge;
import com.app.event.StateInfo;
import com.app.model.User;
import com.app.model.response.MyInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.MyInformActivity;
import com.app.ui.activity.SettingActivity;
import com.app.uimodule.viewofmytab.MyModuleHeaderLayout;
import com.app.uimodule.viewofmytab.MyModuleItemLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.ScrollViewExtend;
import com.app.widget.dialog.UpLoadHeadGuideDialog;
import com.app.widget.dialog.UpLoadRealHeadDialog;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wbtech.ums.UmsAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    /**
     * Host activity cast in onAttach; attaching to any activity that is not a BCBaseActivity
     * throws ClassCastException.
     */
    private BCBaseActivity mContext;

    private View rootView;
    private MyModuleHeaderLayout moduleHeaderLayout;
    private MyModuleItemLayout moduleItemLayout;

    private RefreshLayout srl_my_tab;
    private ScrollViewExtend scrollView;

    /**
     * Read in onResponeStart; true shows the dialog for the next myInfo request, and false makes
     * that request run without it.
     */
    private boolean isShowLoad = true; //是否显示加载框
    /**
     * Replaced by each successful myInfo response and read by the edit click, the Badge handler
     * and the diamond receiver, which all do nothing while it is null.
     */
    private User user;

    private ImageView smallBell;
    private TextView tvUnReadNum; //未读消息


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BCBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops delivering to a destroyed
        // fragment.
        EventBusHelper.getInstance().register(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bc.UPDATE_DIAMOND");
        // mReceiver is built by its field initializer, so it is already non-null here; registering
        // on the activity means onDestroy must unregister on the same activity.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout params are not applied by the
        // inflater.
        rootView = View.inflate(mContext, R.layout.my_tab_layout, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        // Runs on every visible transition, so views are looked up and listeners set again each
        // time, and the cached user is refreshed from the application before the fetch.
        if (isVisible) {
            initView();
            user = BCApplication.getInstance().getUser();
            isShowLoad = true;
            getMyInfoData();
        } else {
            // Hidden tab: a request started now will not pop the loading dialog.
            isShowLoad = false;
        }
    }

    private void initView() {
        // Before onCreateView there is nothing to bind, so the views stay unbound.
        if (rootView == null) {
            return;
        }

        View rv_my_tab_title = rootView.findViewById(R.id.rv_my_tab_title);
        mContext.moveViewDownByStatusBar(rv_my_tab_title);

        smallBell = (ImageView) rootView.findViewById(R.id.iv_small_bell);
        smallBell.setOnClickListener(this);
        tvUnReadNum = (TextView) rootView.findViewById(R.id.tv_un_read_num);

        rootView.findViewById(R.id.iv_my_tab_edit).setOnClickListener(this);
        rootView.findViewById(R.id.iv_my_tab_setting).setOnClickListener(this);

        srl_my_tab = (RefreshLayout) rootView.findViewById(R.id.srl_my_tab);
        //开启刷新
        srl_my_tab.setEnableRefresh(true);
        //关闭加载
        srl_my_tab.setEnableLoadMore(false);
        //设置刷新监听
        srl_my_tab.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //不显示菊花
                isShowLoad = false;
                getMyInfoData();
                // Closes the refresh spinner after a 100 ms delay without waiting for the myInfo
                // response.
                refreshlayout.finishRefresh(100);
            }
        });
        scrollView = (ScrollViewExtend) rootView.findViewById(R.id.my_tab_scrollView);
        //头部模块
        moduleHeaderLayout = (MyModuleHeaderLayout) rootView.findViewById(R.id.my_tab_module_header);
        //列表模块
        moduleItemLayout = (MyModuleItemLayout) rootView.findViewById(R.id.my_tab_module_Item);
    }

    /**
     * 获取我的信息
     */
    private void getMyInfoData() {
        // The reply comes back through onResponeStart, onSuccess or onFailure with the
        // "/space/myInfo" path, which those methods match.
        ApiManager.getInstance().getMyInfo(MyInfoResponse.class, this);
    }


    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.iv_my_tab_setting) {
            //设置
            UmsAgent.onEvent(mContext, "settingBtnClick");
            startActivity(new Intent(mContext, SettingActivity.class));
        } else if (resId == R.id.iv_my_tab_edit) {
            // The edit button does nothing until a user has been loaded.
            if (user == null || mContext == null) {
                return;
            }
            mContext.jumpUserMySpace(user);
        } else if (resId == R.id.iv_small_bell) {
            //打开通知栏 消息列表
            Intent intent = new Intent(mContext, MyInformActivity.class);
            // Started from the host activity, so the result with request code 200 goes to the
            // activity's onActivityResult rather than this fragment's.
            mContext.startActivityForResult(intent, 200);
        }
    }


    @Override
    public void onResponeStart(String urlPath) {
        //显示加载框
        if ("/space/myInfo".equals(urlPath) && isShowLoad) {
            // Shown only for the myInfo path and only while isShowLoad is true.
            mContext.showLoadingDialog();
        }
    }


    @Override
    public void onSuccess(String urlPath, Object responseObject) {
        //销毁加载框
        mContext.dismissLoadingDialog();

        if ("/space/myInfo".equals(urlPath)) {
            // Restores the default so the next plain fetch shows the dialog again.
            isShowLoad = true;
            if (responseObject instanceof MyInfoResponse) {
                MyInfoResponse myInfoData = (MyInfoResponse) responseObject;
                if (myInfoData == null) return;
                //缓存用户信息
                user = myInfoData.getUser();
                // A response without a user leaves the views unchanged.
                if (user == null) return;
                //是否显示少女铃铛
                if (tvUnReadNum != null) {
                    int unReadNoticeCount = myInfoData.getUnreadNoticeCount();
                    // The dot shows for any positive count: 3 gives VISIBLE, 0 gives GONE.
                    tvUnReadNum.setVisibility(unReadNoticeCount > 0 ? View.VISIBLE : View.GONE);
                }

                //头像模块
                moduleHeaderLayout.bindUser(mContext, user);

                //浏览量 关注 点赞
                moduleItemLayout.bindUser(mContext, user, myInfoData.getVistMeNum());

                // The avatar guide takes precedence: with both flags 1 only uploadIconDialog is
                // shown, and any value other than 1 counts as off.
                if (myInfoData.getUploadIconFlag() == 1) {
                    uploadIconDialog();
                } else if (myInfoData.getUploadMediaFlag() == 1){
                    uploadRealHeadDialog(user.getImage().getImageUrl());
                }
            }
        }
    }

    @Override
    public void onFailure(String urlPath, Throwable error, int code, String message) {
        // Reset as on success, then the server message is shown as a toast.
        isShowLoad = true;
        //销毁加载框
        mContext.dismissLoadingDialog();
        AppUtils.showToast(message);
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {

    }

    /**
     * 未上传头像引导提示
     */
    private void uploadIconDialog() {
        // Its upload button opens the avatar upload screen; closing does nothing.
        UpLoadHeadGuideDialog upLoadHeadGuideDialog = UpLoadHeadGuideDialog.newInstance();
        upLoadHeadGuideDialog.setListener(new UpLoadHeadGuideDialog.OnGuideActionListener() {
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
     * 上传真实头像
     * @param url
     */
    private void uploadRealHeadDialog(String url) {
        // url is the current user's image URL, shown by the dialog; its upload button opens the
        // auth center.
        UpLoadRealHeadDialog upLoadRealHeadDialog = UpLoadRealHeadDialog.newInstance(url);
        upLoadRealHeadDialog.setListener(new UpLoadRealHeadDialog.OnRealHeadActionListener() {
            @Override
            public void onUploadClick() {
                mContext.jumpAuthCenterActivity();
            }

            @Override
            public void onCloseClick() {

            }
        });
        upLoadRealHeadDialog.show(mContext.getSupportFragmentManager(), "realHeadDialog");
    }

    public static MyTabFragment newInstance() {
        return new MyTabFragment();
    }


    /**
     * A selected tab triggers a quiet refetch; the user is reread from the application at once and
     * then replaced again when the response arrives.
     */
    public void onEventMainThread(StateInfo stateInfo) {
        if (stateInfo == null) {
            return;
        }
        if (stateInfo.getSelected()) {
            isShowLoad = false;
            getMyInfoData(); //刷新个人信息
            user = BCApplication.getInstance().getUser(); //缓存个人信息
        }

    }

    /**
     * 关注 & 取消关注, 其他页面关注
     *
     * @param badge
     */
    public void onEventMainThread(Badge badge) {
        // Only the cached user's count changes; no view is rebound here.
        if (badge == null || user == null) return;

        long followNum = 0;
        // A count of 1 means a follow and anything else an unfollow: followNum 10 becomes 11 or 9.
        if (badge.getCount() == 1) {
            followNum = user.getFollowNum() + 1;
        } else {
            followNum = user.getFollowNum() - 1;
        }
        user.setFollowNum(followNum);
    }

    /**
     * 一键已读，隐藏未读印记
     *
     * @param string
     */
    public void onEventMainThread(String string) {
        // The "cancel" event hides the unread dot; other strings are ignored.
        if (string != null && string.equals("cancel")) {
            tvUnReadNum.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Setting mReceiver to null afterwards makes a second onDestroy skip this block; the catch
        // absorbs an unregister error such as the receiver no longer being registered.
        if (mReceiver != null) {
            try {
                getActivity().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                // 接收器可能已被注销，忽略
            }
            mReceiver = null;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A diamondCount of -1 asks for a quiet refetch, other values overwrite the cached
            // count directly, and a missing extra writes 0; nothing happens before a user is
            // cached.
            if ("com.bc.UPDATE_DIAMOND".equals(intent.getAction())) {
                if (user != null) {
                    int diamondCount = intent.getIntExtra("diamondCount", 0);
                    if (diamondCount == -1) {
                        LogUtil.log("Test","通话结束，更新钻石");
                        isShowLoad = false;
                        getMyInfoData();
                    } else {
                        user.setDiamondCount(diamondCount);
                    }
                }
            }
        }
    };



//   ------------------------------------权限-----------------------------------------

    @NeedsPermission({"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void needs() {
    }

    @OnShowRationale({"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void showRationale(PermissionRequest request) {
        // Proceeds at once, so the system dialog is requested again without extra explanation.
        request.proceed();
    }

    // 这个方法是，用户拒绝你之后调用，会告诉你，这里用Toast提示用户，其实也可以用Dialog提示用户
    @OnPermissionDenied({"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
    }

    // 这个方法是，用户已经拒绝了，并且不再提示
    @OnNeverAskAgain({"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void neverAskAgain() {
    }

    // 绑定代表权限结果的方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the request code back to needs, denied or neverAskAgain.
        MyTabFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


}

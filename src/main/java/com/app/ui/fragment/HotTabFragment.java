/*
 * Drives the hot tab screen: on first becoming visible it builds a two-page ViewPager (recommend
 * at 0, nearby at 1), a custom title row that mirrors the selected page, a voice/video/city/chat
 * function strip, and a banner row whose data arrives later through setHotBannerLayoutData. Taps
 * on the title row and swipes both end in setTitleState, so the title row and the pager stay in
 * step. The fragment is registered with EventBusHelper from onCreate until onDestroy, and a Logout
 * event replays the strip animation. Network callbacks only cancel their tag, and the RECORD_AUDIO
 * methods at the end are the callbacks that HotTabFragmentPermissionsDispatcher invokes.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.Logout;
import com.app.model.UserBase;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.RankingActivity;
import com.app.uimodule.viewofhot.YuanFenFunModuleLayout;
import com.app.uimodule.viewofhot.YuanFenHotBannerLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.SpeedDatingCityDialog;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HotTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback {

    /**
     * Kept across onCreateView calls, so the same inflated tree and the views found in initView
     * are reused when the fragment's view is recreated.
     */
    private View rootView;

    /**
     * Page indices into fragmentsList and tabContent; they hold only because initView adds
     * recommend first and nearby second.
     */
    private final int PAGE_RECOMMEND = 0;
    private final int PAGE_NEARBY = 1;

    /**
     * 直播和热门
     */
    private YuanFenHotBannerLayout hotBannerLayout;
    /**
     * Like hotBannerLayout and mActivity, this belongs to this HotTabFragment instance and is
     * set by its initView or onCreate.
     */
    private Toolbar toolbar_hot_banner_layout;
    /**
     * 语音、视频、同城、聊天入口
     */
    private YuanFenFunModuleLayout funModuleLayout;
    private ImageView iv_hot_title_ranking;
    private Toolbar toolbar_hot_fun_layout;

    private LinearLayout titleLayout;
    private LinearLayout tab_recommend;
    private TextView tab_recommend_title;
    private ImageView tab_recommend_line;
    private LinearLayout tab_nearby;
    private TextView tab_nearby_title;
    private ImageView tab_nearby_line;

    private ArrayList<MyFragment> fragmentsList;
    private String[] tabContent = null;
    private ViewPager mPager;
    private TabPageIndicator indicator;

    private BCBaseActivity mActivity;
    //是否点击语音视频标记
    private int speedOpenFlag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BCBaseActivity, or this cast throws; the click handlers, the
        // title colours and the banner all go through it.
        mActivity = (BCBaseActivity) getActivity();
        // Paired with the unregister in onDestroy, so Logout events reach the fragment for its
        // whole lifetime, even while its view is detached.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.hot_tab_layout, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rootView = inflater.inflate(R.layout.hot_tab_layout, container, false);
        }
        // A reused rootView may still be attached to the container of an earlier view, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        // mPager doubles as the initialised flag, because it is only assigned inside initView.
        if (isVisible && mPager == null) {
            // initView runs on the first visible transition only, so the recommend/nearby pair
            // and the adapter are built once.
            initView();
        }
    }

    private void initView() {
        rootView.findViewById(R.id.rv_hot_tab_top_layout);
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }

        // fragmentsList is reused when it is not null, so a second run of initView would append a
        // duplicate pair; the mPager guard in onVisible prevents that.
        fragmentsList.add(new HotRecommendFragment());
        fragmentsList.add(new HotNearbyFragment());

        if (tabContent == null) {
            tabContent = new String[]{getResources().getString(R.string.str_yuan_fen_title), getResources().getString(R.string.str_nearby_title)
            };
        }
        //视频语音和在线返回聊天即看
        toolbar_hot_fun_layout = (Toolbar) rootView.findViewById(R.id.toolbar_hot_fun_layout);
        funModuleLayout = (YuanFenFunModuleLayout) rootView.findViewById(R.id.yuanfen_fun_layout);
        //直播和热门
        toolbar_hot_banner_layout = (Toolbar) rootView.findViewById(R.id.toolbar_hot_banner_layout);
        hotBannerLayout = (YuanFenHotBannerLayout) rootView.findViewById(R.id.yuanfen_hot_banner_layout);

        // This must run before setTitleState below, which dereferences the tab views assigned
        // here.
        initTitleLayout();

        indicator = (TabPageIndicator) rootView.findViewById(R.id.hot_tab_indicator);
        // The child fragment manager makes both pages children of this fragment rather than of the
        // activity.
        com.app.ui.adapter.PersonalLetterTabFragmentAdapter adapter = new com.app.ui.adapter.PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager = (ViewPager) rootView.findViewById(R.id.hot_tab_pager);
        mPager.setAdapter(adapter);
        // The indicator is hidden because the custom title row replaces its tabs, but it still
        // moves the pager through setCurrentItem and carries the page-change listener.
        indicator.setVisibility(View.GONE);
        indicator.setCurrentItem(mPager, PAGE_RECOMMEND);
        setTitleState(PAGE_RECOMMEND);
        // Swipes reach setTitleState only through this listener, while taps on the title row call
        // it directly in onClick.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                setTitleState(position);

            }
        });

        // The strip is shown with flag 1 here, after funModuleLayout and its toolbar were looked
        // up above.
        setFunModuleLayout(1);
    }

    /**
     * Every lookup is made inside hot_title_layout, and this fragment handles clicks on the two
     * tabs and the ranking icon.
     */
    private void initTitleLayout() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.hot_title_layout);
        tab_recommend = (LinearLayout) titleLayout.findViewById(R.id.ll_hot_tab_recommend);
        tab_recommend_title = (TextView) titleLayout.findViewById(R.id.tv_hot_tab_recommend_title);
        tab_recommend_line = (ImageView) titleLayout.findViewById(R.id.iv_hot_tab_recommend_line);
        tab_recommend.setOnClickListener(this);

        tab_nearby = (LinearLayout) titleLayout.findViewById(R.id.ll_hot_tab_nearby);
        tab_nearby_title = (TextView) titleLayout.findViewById(R.id.tv_hot_tab_nearby_title);
        tab_nearby_line = (ImageView) titleLayout.findViewById(R.id.iv_hot_tab_nearby_line);
        tab_nearby.setOnClickListener(this);

        iv_hot_title_ranking = (ImageView) titleLayout.findViewById(R.id.iv_hot_title_ranking);
        iv_hot_title_ranking.setOnClickListener(this);
    }

    /**
     * 语音视频功能区，visibleFlag 为 1 时显示并设置点击事件，否则隐藏。
     *
     * @param visibleFlag 显示状态
     */
    private void setFunModuleLayout(int visibleFlag) {
        // This is a no-op until initView has assigned funModuleLayout.
        if (funModuleLayout == null) return;
        if (visibleFlag == 1) {
            toolbar_hot_fun_layout.setVisibility(View.VISIBLE);
            // The activity is bound before the listener is attached, since each handler below
            // calls into mActivity.
            funModuleLayout.bindActivity(mActivity);
            //语音视频和同城交友点击事件
            funModuleLayout.setOnItemClickListener(new YuanFenFunModuleLayout.FunClickListener() {

                @Override
                public void onFunVoiceClick() {
                    //语音
                    mActivity.jumpSpeedDatingPage(2, 1, null);
                }

                @Override
                public void onFunVideoClick() {
                    //视频
                    mActivity.jumpSpeedDatingPage(1, 1, null);
                }

                @Override
                public void onFunChatClick() {
                    //即看
                    mActivity.jumpChatSquarePage();
                }

                @Override
                public void onFunCityClick() {
                    //同城
                    final SpeedDatingCityDialog cityDialog = SpeedDatingCityDialog.newInstance();
                    cityDialog.setListener(new SpeedDatingCityDialog.CityListener() {

                        @Override
                        public void onClickOk(String strWord, int num) {
                            //请求服务器
                            LogUtil.log("Test", "strWord:" + strWord + "----num:" + num);
                            cityDialog.sendRequest(mActivity, num, strWord);
                        }

                        @Override
                        public void onClickClose() {

                        }
                    });

                    // The dialog is shown through the activity's fragment manager under the tag
                    // "cityDialog".
                    cityDialog.show(mActivity.getSupportFragmentManager(), "cityDialog");
                }
            });
        } else {
            funModuleLayout.setVisibility(View.GONE);
            toolbar_hot_fun_layout.setVisibility(View.GONE);
        }
    }

    //轮播数据
    public void setHotBannerLayoutData(List<UserBase> unList) {
        // It is null until this instance has run initView.
        if (hotBannerLayout == null) return;

        // With no data, both banner views are hidden and no click listener is attached; for
        // example, an empty list returns here.
        if (unList == null || unList.size() == 0) {
            //隐藏直播和热门
            toolbar_hot_banner_layout.setVisibility(View.GONE);
            hotBannerLayout.setVisibility(View.GONE);
            return;
        }

        // The banner also stays hidden while BCApplication holds no user, even when the list has
        // entries.
        if (BCApplication.getInstance().getUser() == null) {
            //隐藏直播和热门
            toolbar_hot_banner_layout.setVisibility(View.GONE);
            hotBannerLayout.setVisibility(View.GONE);
            return;
        }

        //可以快速约会
        toolbar_hot_banner_layout.setVisibility(View.VISIBLE);
        hotBannerLayout.setVisibility(View.VISIBLE);
        // speedOpenFlag starts at 1 and afterwards holds the last openFlag reported by a click on
        // the speed-dating item, so the banner is drawn with that state; the listener below is
        // replaced on every call.
        hotBannerLayout.updateBanner(mActivity, unList, speedOpenFlag);
        //直播和热门的点击事件
        hotBannerLayout.setOnItemClickListener(new YuanFenHotBannerLayout.OnHeadClickListener() {

            @Override
            public void onHeadClick(UserBase user, int openFlag) {
                // A null user marks the speed-dating item: its openFlag is only stored, and it
                // takes effect the next time this method passes it to updateBanner. A non-null
                // user starts a video chat request for that user.
                LogUtil.log("Test", "onHeadClick:" + openFlag);
                //点击逻辑
                if (user == null) {
                    //点击了快速约会 设置speedOpenFlag
                    speedOpenFlag = openFlag;
                    return;
                }
                if (null != user) {
                    //打开视频
                    mActivity.videoChatLaunchApply(user, 2, 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These views only get this listener in initTitleLayout, which runs inside initView, so
        // indicator and mPager are already set when a tap arrives.
        if (id == R.id.ll_hot_tab_recommend) {
            //推荐
            indicator.setCurrentItem(mPager, PAGE_RECOMMEND);
            setTitleState(PAGE_RECOMMEND);
        } else if (id == R.id.ll_hot_tab_nearby) {
            //附近
            indicator.setCurrentItem(mPager, PAGE_NEARBY);
            setTitleState(PAGE_NEARBY);
        } else if (id == R.id.iv_hot_title_ranking) {
            //排行榜
            Intent i = new Intent(getContext(), RankingActivity.class);
            startActivity(i);

        }

    }

    /**
     * 设置Title状态
     */
    private void setTitleState(int position) {
        // The selected tab gets black text and a visible underline, and the other gets grey text
        // and an INVISIBLE underline, which keeps its layout space. A position other than 0 or 1
        // leaves both tabs unchanged.
        if (position == PAGE_RECOMMEND) {
            tab_recommend_title.setTextColor(mActivity.getResources().getColor(R.color.black));
            tab_recommend_line.setVisibility(View.VISIBLE);
            tab_nearby_title.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            tab_nearby_line.setVisibility(View.INVISIBLE);
        } else if (position == PAGE_NEARBY) {
            tab_recommend_title.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            tab_recommend_line.setVisibility(View.INVISIBLE);
            tab_nearby_title.setTextColor(mActivity.getResources().getColor(R.color.black));
            tab_nearby_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理用户退出事件
     */
    public void onEventMainThread(Logout action) {
        // On logout the function strip animation is replayed, subject to the checks in
        // changeNextFunModuleAnimation.
        changeNextFunModuleAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /***
     * 处理事件 - EventBus
     */
    public void onEventMainThread(Object event) {
    }

    /**
     * 切换语音视频 播放动画
     */
    public void changeNextFunModuleAnimation() {
        // This is a no-op before initView has run or while the fragment is not visible.
        if (funModuleLayout == null) return;
        //判断当前是否可视
        if (!isVisible()) {
            return;
        }
        //动画播放
        funModuleLayout.clearAnimations();
        funModuleLayout.playAnimations();
    }

    @Override
    public void onResponeStart(String tag) {
    }

    @Override
    public void onLoading(String tag, long total, long current) {

    }

    @Override
    public void onSuccess(String tag, Object responseInfo) {

        // The tag is cancelled only while the host activity exists and is not finishing; the
        // response body is not read.
        if (mActivity != null && !mActivity.isFinishing()) {
            ApiManager.getInstance().cancelRequest(this, tag);
            return;
        }
    }

    @Override
    public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
        // Failures always cancel the tag and show nothing to the user.
        ApiManager.getInstance().cancelRequest(this, tag);
    }

    @NeedsPermission("android.permission.RECORD_AUDIO")
    public void needs() {
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    public void showRationale(final PermissionRequest request) {
        // The request goes straight to the system dialog, without explaining anything to the user
        // first.
        request.proceed();
    }

    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    public void denied() {
        // A denial only shows a toast, and the never-ask-again case below does nothing.
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_microphone));
    }

    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    public void neverAskAgain() {
    }
}

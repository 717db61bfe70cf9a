/*
 * Hosts two child pages in a ViewPager, the live-stream list and the private video list, with two
 * custom tab headers. The headers' text color and underline follow the selected page. When the
 * fragment becomes visible, initView creates the child fragments and titles once, rebinds the
 * views and the pager adapter, selects the first page and may start a five-second timer that moves
 * to the second page. Page changes coming through the indicator update the headers and report the
 * shown fragment to UmsAgent. Microphone permission results go to the permissions dispatcher, and
 * finished requests are removed from RequestManager.
 */
package com.app.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.event.ListScrollEvent;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.device.ScreenInfo;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @功能说明:视频直播标签
 */

@RuntimePermissions
public class OnlinePlayTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback {

    /**
     * Cast in onCreate; used to hand over the header menu, read colors and send statistics.
     */
    private BCBaseActivity mActivity;
    /**
     * Inflated once and reused on later onCreateView calls.
     */
    private View rootView;

    //---标题切换
    private LinearLayout menuLinear;
    private TextView tab_dynamic_title, tab_private_title;
    private LinearLayout tab_dynamic, tab_private;
    private ImageView tab_dynamic_line, tab_private_line;

    /**
     * Built on first visibility; index 0 is the live list and index 1 the private video list,
     * matching PAGE_DYNAMIC and PAGE_PRIVATE.
     */
    private ArrayList<MyFragment> fragmentsList;
    private TabPageIndicator indicator;
    private ViewPager mPager;
    // flag 只处于判断屏幕滑动时TabPageIndicator产生的监听
    private boolean isChangePage;
    /*
     * 标题数据
     */
    private String[] tabContent = null;
    /**
     * Kept so that onDestroy can cancel the auto-switch timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Pager positions shared by the tab clicks, the timer, the page listener and setTitleState.
     */
    private final int PAGE_DYNAMIC = 0, PAGE_PRIVATE = 1;

    public OnlinePlayTabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BCBaseActivity) getActivity();
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the first inflate throws, the error is printed and inflation is tried once more
        // outside the try, so a second failure reaches the caller.
        try {
            if (null == rootView) {
                rootView = inflater.inflate(R.layout.online_play_tab_layout, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rootView = inflater.inflate(R.layout.online_play_tab_layout, container, false);
        }
        // A reused root may still be attached to its old container and must be detached before it
        // is returned.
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
    protected void onVisible(boolean visible) {
        if (visible) {
            initView();
        }
        // The header menu is handed to the activity on every visibility change, whether the
        // fragment is shown or hidden.
        mActivity.setHeadMenuLinear(menuLinear);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Child fragments and titles are created only once, so later visits reuse the same
        // instances under a new adapter.
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<MyFragment>();
            fragmentsList.add(new OnlinePlayFragment());
            fragmentsList.add(new OnlinePrivateVideoFragment());
        }

        if (tabContent == null) {
            tabContent = new String[]{ getResources().getString(R.string.str_dynamic_title),
                getResources().getString(R.string.str_private_title)};
        }

        menuLinear = (LinearLayout) rootView.findViewById(R.id.online_play_tab_menu_view);

        tab_dynamic = (LinearLayout) rootView.findViewById(R.id.ll_online_play_tab_dynamic);
        tab_dynamic_title = (TextView) rootView.findViewById(R.id.tv_online_play_tab_dynamic_title);
        tab_dynamic_line = (ImageView) rootView.findViewById(R.id.iv_online_play_tab_dynamic_line);

        tab_private = (LinearLayout) rootView.findViewById(R.id.ll_online_play_tab_private);
        tab_private_title = (TextView) rootView.findViewById(R.id.tv_online_play_tab_private_title);
        tab_private_line = (ImageView) rootView.findViewById(R.id.iv_online_play_tab_private_line);

        tab_dynamic.setOnClickListener(this);
        tab_private.setOnClickListener(this);

        indicator = (TabPageIndicator) rootView.findViewById(R.id.online_play_tab_indicator);

        PersonalLetterTabFragmentAdapter mFragmentPagerAdapter = new PersonalLetterTabFragmentAdapter(
            getChildFragmentManager());// 必须使用getChildFragmentManager()
        // Titles and fragments are passed together, so entry i of each describes the same page.
        mFragmentPagerAdapter.setData(tabContent, fragmentsList);
        mPager = (ViewPager) rootView.findViewById(R.id.online_play_tab_pager);
        mPager.setAdapter(mFragmentPagerAdapter);
        // The indicator stays hidden while the two LinearLayout tabs serve as headers; it still
        // moves the pager and carries the page-change listener.
        indicator.setVisibility(View.GONE);
        indicator.setViewPager(mPager, PAGE_DYNAMIC);
        setTitleState(PAGE_DYNAMIC);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == PAGE_DYNAMIC) {
                    onRefresh();// 滑动到直播时刷新列表
                }
                setTitleState(arg0);
                // 页面滑动
                if (!isChangePage) {
                    // 数据统计
                    UmsAgent.onEvent(mActivity, "");
                    // The bounds check keeps get from throwing for a position outside the
                    // two-entry list.
                    if (arg0 > -1 && arg0 < fragmentsList.size()) {
                        Fragment fragment = fragmentsList.get(arg0);
                        UmsAgent.onFragmentResume(mActivity, fragment);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });

        // 自动切换到私密视频
        autoChangePrivateVideo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab taps move the pager through the indicator and recolor the headers at once.
        if (id == R.id.ll_online_play_tab_dynamic) {
            indicator.setViewPager(mPager, PAGE_DYNAMIC);
            setTitleState(PAGE_DYNAMIC);
        } else if (id == R.id.ll_online_play_tab_private) {
            indicator.setViewPager(mPager, PAGE_PRIVATE);
            setTitleState(PAGE_PRIVATE);
        }
    }

    /**
     * 需要时5秒后自动切换至私密视频
     */
    private void autoChangePrivateVideo() {
        // Runs only when ScreenInfo requests it; the flag is cleared right after the timer starts,
        // so the switch happens once until it is set again.
        if (ScreenInfo.getInstance().isAutoChangePrivateVideo()) {
            // The timer runs for 5000 ms with a 1000 ms tick; only onFinish changes anything.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int i = Integer.parseInt(String.valueOf(millisUntilFinished / 1000));
                    if (i == 0) {

                    }
                }

                @Override
                public void onFinish() {
                    // After five seconds the pager moves to the private page and the headers
                    // follow.
                    indicator.setViewPager(mPager, PAGE_PRIVATE);
                    setTitleState(PAGE_PRIVATE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                }
            };
            countDownTimer.start();
            ScreenInfo.getInstance().setAutoChangePrivateVideo(false);
        }
    }

    /**
     * 改变标题状态
     *
     * @param position 当前页
     */
    private void setTitleState(int position) {
        // The selected tab gets black text and a visible underline; the other gets the grey color
        // and an INVISIBLE underline, which keeps its space so the layout does not shift.
        if (position == PAGE_DYNAMIC) {
            tab_dynamic_title.setTextColor(mActivity.getResources().getColor(R.color.black));
            tab_dynamic_line.setVisibility(View.VISIBLE);
            tab_private_title.setTextColor(mActivity.getResources().getColor(R.color.color_ff838383));
            tab_private_line.setVisibility(View.INVISIBLE);
        } else if (position == PAGE_PRIVATE) {
            tab_dynamic_title.setTextColor(mActivity.getResources().getColor(R.color.color_ff838383));
            tab_dynamic_line.setVisibility(View.INVISIBLE);
            tab_private_title.setTextColor(mActivity.getResources().getColor(R.color.black));
            tab_private_line.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 取当前页面的Fragment
     */
    private void onRefresh() {
        if (mPager != null && fragmentsList != null) {
            int currentItem = mPager.getCurrentItem();
            if (currentItem < fragmentsList.size()) {
                Fragment fragment = fragmentsList.get(currentItem);
                if (fragment instanceof OnlinePlayFragment) {
                    OnlinePlayFragment randomFrg = (OnlinePlayFragment) fragment;
                } else if (fragment instanceof OnlinePrivateVideoFragment) {
                    OnlinePrivateVideoFragment privateFrg = (OnlinePrivateVideoFragment) fragment;
                }
            }
        }
    }

    public void onEventMainThread(ListScrollEvent event) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Cancelling stops a pending switch from touching the pager after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResponeStart(String apiName) {

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        // Requests are removed here only while the host activity is not finishing; onFailure
        // removes them in every case.
        if (mActivity != null && !mActivity.isFinishing()) {
            RequestManager.getInstance().removeRequest(this, apiName);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable e, int code, String msg) {
        RequestManager.getInstance().removeRequest(this, apiName);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void needs() {

    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    public void showRationale(PermissionRequest request) {
        // The rationale step goes straight on to the system prompt without showing any
        // explanation.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void denied() {
        // A denied microphone request shows a toast.
        ToastUtil.showToast("" + getString(R.string.str_you_have_disabled_microphone));
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void neverAskAgain() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to OnlinePlayTabFragmentPermissionsDispatcher, which maps them to the
        // RECORD_AUDIO methods annotated above.
        OnlinePlayTabFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

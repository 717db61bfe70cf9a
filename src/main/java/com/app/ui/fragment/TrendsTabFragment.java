/*
 * Hosts three TrendsHotFragment lists (trendsType 1, 2 and 3) in a ViewPager whose tab indicator
 * is hidden, so pages are changed through a custom title layout. The filter button reads the
 * current list's searchSex to preselect a TrendsFilterDialog, and on OK posts a TrendsFilterEvent
 * carrying the zero-based page index, which only the list with trendsType equal to that index plus
 * one acts on. Its network callbacks only release requests, and its RECORD_AUDIO permission
 * handlers are routed through the class generated by PermissionsDispatcher.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;
import com.app.event.Level;
import com.app.event.TrendsFilterEvent;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.uimodule.viewoftrends.TrendsModuleTitleLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.TrendsFilterDialog;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates TrendsTabFragmentPermissionsDispatcher from this annotation;
 * onRequestPermissionsResult forwards results to it.
 */
@RuntimePermissions
public class TrendsTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback {

    private View rootView;
    private BCBaseActivity mActivity;

    /**
     * Page titles for the adapter: three empty strings, one per child list.
     */
    private String tabContent[] = null;
    private TabPageIndicator indicator;
    private ViewPager mPager;
    private ArrayList<MyFragment> fragmentsList;
    /**
     * Kept as fields so the filter click can read each list's current searchSex.
     */
    private TrendsHotFragment hotTrendsHotFragment, realTrendsHotFragment, followTrendsHotFragment;
    TrendsModuleTitleLayout titleModulelayout;
    private LinearLayout menuLinear;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BCBaseActivity) getActivity();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // The root view is inflated once and reused; if that inflate throws, it is tried once
            // more. It is then detached from any old parent before it is returned.
            if (null == rootView) {
                rootView = inflater.inflate(R.layout.trends_tab_layout, container, false);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            rootView = inflater.inflate(R.layout.trends_tab_layout, container, false);
        }
        final ViewGroup viewParent = (ViewGroup) rootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            // Runs on every visible transition: the child lists are created only the first time,
            // but the adapter, title listeners and page listener are rebuilt each time.
            initView();
        }
    }

    private void initView() {

        View rv_trends_tab_top_layout = rootView.findViewById(R.id.rv_trends_tab_top_layout);
        mActivity.moveViewDownByStatusBar(rv_trends_tab_top_layout);
        // The null check keeps the same three child fragments across repeated initView calls, so
        // their pageNum and searchSex survive.
        if (null == fragmentsList) {
            fragmentsList = new ArrayList<MyFragment>();

            hotTrendsHotFragment = TrendsHotFragment.newInstance(1);
            realTrendsHotFragment = TrendsHotFragment.newInstance(2);
            followTrendsHotFragment = TrendsHotFragment.newInstance(3);

            fragmentsList.add(hotTrendsHotFragment);
            fragmentsList.add(realTrendsHotFragment);
            fragmentsList.add(followTrendsHotFragment);
        }

        if (tabContent == null) {
            tabContent = new String[]{"", "", ""};
        }

        initTitleLayout();

        indicator = (TabPageIndicator) rootView.findViewById(R.id.trends_tab_indicator);
        // The child fragment manager ties the three lists' lifecycle to this fragment.
        final PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        adapter.setData(tabContent, fragmentsList);
        mPager = (ViewPager) rootView.findViewById(R.id.trends_tab_pager);
        mPager.setAdapter(adapter);
        // Hidden but still bound to the pager, so the setViewPager calls from the title layout
        // switch pages and fire the listener below.
        indicator.setVisibility(View.GONE);
        indicator.setViewPager(mPager, 0);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (0 == position) {
                    onRefresh();
                }

                if (null != titleModulelayout) {
                    // Keeps the title layout's highlighted entry in step with the page, including
                    // pages reached by swiping.
                    titleModulelayout.setTitleState(position);
                }
            }
        });
    }

    private void initTitleLayout() {
        if (null == rootView) {
            return;
        }
        titleModulelayout = (TrendsModuleTitleLayout) rootView.findViewById(R.id.trends_title_layout);
        titleModulelayout.init(mActivity);
        titleModulelayout.setOnTrendsModuleTitleClickListener(new TrendsModuleTitleLayout.OnTrendsModuleTitleClickListener() {
            @Override
            public void onHotClick() {
                // Each title entry selects its page, 0 to 2, through the hidden indicator.
                indicator.setViewPager(mPager, 0);
            }

            @Override
            public void onRealClick() {
                indicator.setViewPager(mPager, 1);
            }

            @Override
            public void onFollowClick() {
                indicator.setViewPager(mPager, 2);
            }

            @Override
            public void onSendClick() {
                LogUtil.log("Test", "onSendClick");
            }

            @Override
            public void onFilterClick() {
                LogUtil.log("Test", "onFilterClick");
                // Made one-based to match the trendsType numbers given to newInstance: page 0 is
                // the hot list with trendsType 1.
                int currentItemPosition = mPager.getCurrentItem() + 1;
                // -1 matches the initial searchSex of TrendsHotFragment and is passed on if no
                // page matches.
                int defultType = -1;
                if (currentItemPosition == 1) {
                    defultType = hotTrendsHotFragment.getSearchSex();
                } else if (currentItemPosition == 2) {
                    defultType = realTrendsHotFragment.getSearchSex();
                } else if (currentItemPosition == 3) {
                    defultType = followTrendsHotFragment.getSearchSex();
                }

                TrendsFilterDialog filterDialog = TrendsFilterDialog.newInstance(defultType);
                filterDialog.setListener(new TrendsFilterDialog.FilterClickListener() {
                    @Override
                    public void onClickOk(int type) {
                        LogUtil.log("Test", "getFilterType:" + type);
                        if (null != mPager) {
                            int currentItem = mPager.getCurrentItem();
                            LogUtil.log("Test", "currentItem:" + currentItem);
                            // Sends the zero-based page index; each TrendsHotFragment compares its
                            // trendsType with the index plus one, so only the visible page's list
                            // reloads with the chosen value.
                            EventBus.getDefault().post(new TrendsFilterEvent(currentItem, type));
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                filterDialog.show(mActivity.getSupportFragmentManager(), "filterDialog");
            }
        });
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    public void onClick(final View v) {
        v.getId();
    }

    private void onRefresh() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(final Level level) {
    }

    @Override
    public void onLoading(String api, long count, long current) {

    }

    @Override
    public void onResponeStart(String api) {

    }

    @Override
    public void onSuccess(String api, Object info) {
        // Does nothing when the activity is gone or finishing; otherwise it only releases the
        // request.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        ApiManager.getInstance().cancelRequest(this, api);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int statusCode, String msg) {
        // Failures are only released here; no message is shown.
        ApiManager.getInstance().cancelRequest(this, apiName);
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    public void showRationale(final PermissionRequest request) {
        // Continues the permission request at once, without showing an explanation first.
        request.proceed();
    }

    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    public void denied() {
        // Shown when the microphone permission is refused.
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_microphone));
    }

    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    public void neverAskAgain() {
    }


    @NeedsPermission("android.permission.RECORD_AUDIO")
    public void needs() {
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher reads the grant results and, depending on them, calls needs,
        // denied or neverAskAgain.
        TrendsTabFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}

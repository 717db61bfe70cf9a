/*
 * Shows a nearby-users page inside a ViewPager whose tab indicator is hidden, and gives the host
 * activity this tab's header menu container each time visibility changes. The root view is
 * inflated once and reused on later onCreateView calls. The pager, adapter and page listener are
 * built from onVisible(true) through initView. The fragment list and tab titles are created only
 * on the first of those calls. Event-bus registration starts in onCreate and ends in onDestroy.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;
import com.app.api.RequestManager;
import com.app.event.ListScrollEvent;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.util.EventBusHelper;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;

public class MapTabFragment extends MyFragment implements View.OnClickListener, ResponseCallback {

    /**
     * Cast from getActivity() in onCreate, so the host must be a BCBaseActivity or onCreate throws
     * ClassCastException.
     */
    private BCBaseActivity mActivity;

    private ViewPager mPager;
    private TabPageIndicator indicator;
    private String[] tabContent = null;
    private ArrayList<MyFragment> fragmentsList;
    private LinearLayout menuLinear;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BCBaseActivity) getActivity();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Keeping the inflated view lets the pager and its child fragment survive the
            // fragment's view being destroyed and recreated.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.map_user_tab_layout, container, false);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            rootView = inflater.inflate(R.layout.map_user_tab_layout, container, false);
        }
        // A reused root view can still be attached to the container from an earlier onCreateView.
        // Android throws IllegalStateException when adding a view that already has a parent, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    protected void onVisible(boolean isShow) {
        // Hiding skips initView but still hands menuLinear to the activity. Before the first show,
        // that value is null.
        if (isShow) {
            initView();
        }
        mActivity.setHeadMenuLinear(menuLinear);
    }

    /**
     * Runs on every show. A new adapter and listener are bound each time, while the list and
     * titles are only created when null, so the same fragment instances are reused.
     */
    private void initView() {
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
            fragmentsList.add(new MapUserFragment());
        }

        if (tabContent == null) {
            tabContent = new String[]{
                    getResources().getString(R.string.str_nearby_title)};
        }

        menuLinear = rootView.findViewById(R.id.map_tab_menu_view);
        indicator = rootView.findViewById(R.id.map_play_tab_indicator);
        PersonalLetterTabFragmentAdapter mAdapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        mAdapter.setData(tabContent, fragmentsList);

        mPager = rootView.findViewById(R.id.map_tab_pager);
        mPager.setAdapter(mAdapter);

        indicator.setVisibility(View.GONE);
        indicator.setViewPager(mPager, 1);

        // Selecting the first page (index 0) triggers onRefresh. With a single page, that is the
        // only index that exists.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    onRefresh();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void onRefresh() {

        // The current item is checked against the list size before get(), so an index past the end
        // cannot throw.
        if (mPager != null && fragmentsList != null) {
            int currentPageIndex = mPager.getCurrentItem();
            if (currentPageIndex < fragmentsList.size()) {
                Fragment curFrag = fragmentsList.get(currentPageIndex);
                if (curFrag instanceof MapUserFragment) {
                    MapUserFragment followListFragment = (MapUserFragment) curFrag;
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
    }

    @Override
    public void onResponeStart(String apiName) {
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // The callback is removed only while the activity is still alive, whereas onFailure
        // removes it unconditionally.
        if (mActivity != null && !mActivity.isFinishing()) {
            RequestManager.getInstance().removeCallback(this, apiName);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        RequestManager.getInstance().removeCallback(this, apiName);
    }

}

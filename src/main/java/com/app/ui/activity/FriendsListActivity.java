/*
 * Hosts three friend-related fragments in a ViewPager and switches between them with a custom
 * title layout. The tab indicator, which has empty titles, is hidden. The page order is fixed,
 * with fans at 0, the friends list at 1 and follows at 2, and both the title click handlers and
 * onPageSelected rely on it. onCreate fills the fragment list and tab titles before initViewPage.
 * initTitleLayout must come after initViewPage because it returns early while the indicator or
 * pager is null. The EventBus registration in onCreate is paired with the unregistration in
 * onDestroy.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.ui.fragment.FriendsFansFragment;
import com.app.ui.fragment.FriendsFollowFragment;
import com.app.ui.fragment.FriendsListFragment;
import com.app.uimodule.viewoffriends.FriendsModuleTitleLayout;
import com.app.util.EventBusHelper;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class FriendsListActivity extends BCBaseActivity implements ResponseCallback {

    //Fragment列表
    private ArrayList<MyFragment> fragmentsList;
    //Tab标题数组
    private String[] tabContent = null;
    private ViewPager mPager;//页卡内容
    private TabPageIndicator indicator; // viewPager的标题
    private FriendsModuleTitleLayout titleModulelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_list_activity_layout);
        // 注册 EventBus
        EventBusHelper.getInstance().register(this);

        // The action bar fragment is looked up by id from the layout; its left button logs a
        // "btnBack" event before the normal back handling.
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        fragment.setTitle("好友列表");


        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
        // 三个tabFragment
        fragmentsList.add(FriendsFansFragment.newInstance());
        fragmentsList.add(FriendsListFragment.newInstance());
        fragmentsList.add(FriendsFollowFragment.newInstance());

        if (tabContent == null) {
            // The titles are empty strings because the indicator is hidden and the title layout
            // shows the labels; there is one entry per fragment.
            tabContent = new String[]{"", "", ""};
        }

        initViewPage();
        initTitleLayout();
    }

    private void initViewPage() {
        indicator = (TabPageIndicator) findViewById(R.id.friends_activity_indicator);
        PersonalLetterTabFragmentAdapter fragmentAdapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setData(tabContent, fragmentsList);
        mPager = (ViewPager) findViewById(R.id.friends_activity_pager);
        mPager.setAdapter(fragmentAdapter);
        indicator.setVisibility(View.GONE);
        // The pager is attached through the indicator, starting on page 0, the fans page; the
        // title handlers switch pages the same way.
        indicator.setViewPager(mPager, 0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (titleModulelayout != null) {
                    // Keeps the title layout in step when the user swipes between pages.
                    titleModulelayout.setTitleState(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTitleLayout() {
        if (indicator == null || mPager == null) {
            return;
        }
        titleModulelayout = (FriendsModuleTitleLayout) findViewById(R.id.friends_activity_title_layout);
        titleModulelayout.showTitle(this);
        titleModulelayout.setOnFriendsModuleTitleClickListener(new FriendsModuleTitleLayout.OnTitleClickListener() {
            @Override
            public void onClickFriends() {
                // Index 1 is the friends list page, the second fragment added in onCreate.
                indicator.setViewPager(mPager, 1);
            }

            @Override
            public void onClickFollow() {
                // Index 2 is the follow page, the third fragment added.
                indicator.setViewPager(mPager, 2);
            }

            @Override
            public void onClickFans() {
                indicator.setViewPager(mPager, 0);
            }
        });

    }


    /**
     * The callback methods here only show and hide the loading dialog.
     */
    @Override
    public void onResponeStart(String url) {
        showLoadingDialog();
    }

    @Override
    public void onLoading(String url, long bytesRead, long totalSize) {

    }

    @Override
    public void onFailure(String url, Throwable error, int errorCode, String msg) {
        dismissLoadingDialog();
    }

    @Override
    public void onSuccess(String url, Object obj) {
        dismissLoadingDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the bus no longer holds this
        // activity after it is destroyed.
        EventBusHelper.getInstance().unregister(this);
    }

}

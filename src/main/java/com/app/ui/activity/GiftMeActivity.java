/*
 * Shows a screen with two swipeable tabs, backed by a receive fragment and a send fragment, under
 * an action bar with a back button. onCreate inflates the layout first, then initTitle wires the
 * action bar and initView builds the tab titles and the fragment list, hands both to a tab adapter
 * and binds the tab indicator to the pager. Both init methods look views up by id, so they only
 * work after setContentView has run.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.ui.fragment.GiftReceiveFragment;
import com.app.ui.fragment.GiftSendFragment;
import com.app.widget.indicator.TabPageIndicator;
import com.base.ui.fragment.ActionBarFragment;
import com.base.ui.fragment.MyFragment;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class GiftMeActivity extends BCBaseActivity {
    private ActionBarFragment actionBarFragment;
    private PersonalLetterTabFragmentAdapter mAdapter;
    private TabPageIndicator mIndicator;
    private ViewPager mPage;
    private String[] tabContent = null;
    private ArrayList<MyFragment> fragmentsList;
    private LinearLayout mCommentBar;

    public LinearLayout getmCommentBar() {
        return mCommentBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_me_activity_layout);
        initTitle();
        initView();
    }

    private void initTitle() {
        actionBarFragment =
                (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View view) {
                // Records the back-button event before closing, so the tap is logged even though
                // the activity is finishing.
                UmsAgent.onEvent(mContext, "btnBack");
                GiftMeActivity.this.finish();
            }
        });
        actionBarFragment.setTitleText("" + getString(R.string.str_gift_title));
    }

    private void initView() {
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPage = (ViewPager) findViewById(R.id.pager);
        // The titles are built only when absent, and their order must match the fragments added
        // below: index 0 pairs with the receive fragment and index 1 with the send fragment.
        if (tabContent == null) {
            tabContent = new String[]{"" + getString(R.string.str_gifts_received), "" + getString(R.string.str_gift_from_someone)};
        }
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<MyFragment>();
        }
        // Each call appends new fragments to the list, so initView is meant to run once per
        // activity instance.
        GiftReceiveFragment giftReceiveFragment = new GiftReceiveFragment();
        fragmentsList.add(giftReceiveFragment);
        GiftSendFragment giftSendFragment = new GiftSendFragment();
        fragmentsList.add(giftSendFragment);
        mAdapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
        mAdapter.setData(tabContent, fragmentsList);
        // The offscreen limit equals the fragment count (2 here), so the pager keeps both pages
        // alive instead of recreating one when the user swipes away from it.
        mPage.setOffscreenPageLimit(fragmentsList.size());
        mPage.setAdapter(mAdapter);
        // The indicator is bound only after the adapter is attached, so the pager it reads already
        // holds its pages and titles.
        mIndicator.setViewPager(mPage);
    }
}

/*
 * Shows three ranking lists as ViewPager pages backed by fragments, with a RankingTagLayout kept
 * in step in both directions. A tab change moves the pager, and a page change updates the tab. A
 * floating "me" button is shown or hidden depending on the current page and the user's gender.
 * Tapping it asks the current fragment, through RankingMeListener, for RankingMeInfo and opens a
 * RankingMeDialog. The dialog's confirm action depends on the page and the gender.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.app.BCApplication;
import com.app.R;
import com.app.config.AppConfig;
import com.app.model.RankingMeInfo;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.RankingTabFragmentAdapter;
import com.app.ui.fragment.RankingCloseFragment;
import com.app.ui.fragment.RankingGoddessFragment;
import com.app.ui.fragment.RankingRichFragment;
import com.app.uimodule.viewranking.RankingTagLayout;
import com.app.util.StatusBarUtils;
import com.app.widget.dialog.RankingMeDialog;
import com.base.ui.fragment.ActionBarFragment;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class RankingActivity extends BCBaseActivity {

    private ImageView iv_me;
    /**
     * These values equal the pager indices, because the fragments are added to fragmentList in
     * this same order.
     */
    public static int RANKING_TYPE_GODDESS = 0;//女神榜
    public static int RANKING_TYPE_RICH = 1;//土豪榜
    public static int RANKING_TYPE_CLOSE = 2;//亲密榜
    /**
     * List index, pager position and tab type all coincide. Every entry must implement
     * RankingMeListener, because the iv_me click handler casts to it.
     */
    private ArrayList<Fragment> fragmentList;
    private RankingTagLayout tab_layout;
    private ViewPager tab_pager;
    private View view_top;
    /**
     * Read from the application's User at the end of onCreate. Used for button visibility, for the
     * dialog's confirm action and for the rules URL.
     */
    private int mySex;
    private String rulesStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        tab_pager = (ViewPager) findViewById(R.id.tab_pager);

        view_top = findViewById(R.id.view_top);
        // Sizes the top spacer view to the status bar height and makes the status bar transparent,
        // so the content sits below a see-through bar.
        StatusBarUtils.setViewHeightToStatusBar(this, view_top);
        StatusBarUtils.setTransparentStatusBar(this);


        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setBackgroundRes(R.color.transparent);
        actionBarFragment.setRightButton(R.drawable.ranking_ic_explain, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View iconView) {
                jumpRulesWebView();
            }
        });
        actionBarFragment.setTitleSize(35);
        actionBarFragment.setPadding(0,0,0,0);

        iv_me = (ImageView) findViewById(R.id.iv_me);

        tab_layout = (RankingTagLayout) findViewById(R.id.tab_layout);
        tab_layout.initViews(this);
        // The tab type is passed straight to the pager as a page index, which relies on the shared
        // 0/1/2 ordering.
        tab_layout.setOnRankingTabChangedListener(new RankingTagLayout.OnRankingTabChangedListener() {
            @Override
            public void onRankingTabChanged(int type) {
                tab_pager.setCurrentItem(type, true);
            }
        });

        // Tab titles are listed in the same order as the fragments added below, so setData pairs
        // each title with its page.
        String[] tab = {getResources().getString(R.string.str_ranking_tab_goddess),
                getResources().getString(R.string.str_ranking_tab_rich),
                getResources().getString(R.string.str_ranking_tab_close)};
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new RankingGoddessFragment());
        fragmentList.add(new RankingRichFragment());
        fragmentList.add(new RankingCloseFragment());
        RankingTabFragmentAdapter tabFragmentAdapter = new RankingTabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.setData(tab, fragmentList);
        tab_pager.setAdapter(tabFragmentAdapter);

        tab_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab layout in step when the user swipes. If the change came from a tab
                // tap, this sets the type that is already selected.
                tab_layout.setRankingType(position);
                // Page 0 shows the me button only when mySex equals GENDER_GIRL, and page 1 only
                // when it equals GENDER_BOY. Page 2 always shows it. For example, a GENDER_BOY
                // user on page 0 gets GONE.
                if (position == 0) {//女神榜
                    setTabVisibility(mySex == UserBase.GENDER_GIRL ? true : false);
                } else if (position == 1) {//土豪榜
                    setTabVisibility(mySex == UserBase.GENDER_BOY ? true : false);
                } else { //亲密榜
                    setTabVisibility(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Re-enables iv_me once the pager has settled after a swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    iv_me.setEnabled(true);
                }
            }
        });

        iv_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the current page's fragment to RankingMeListener; a fragment that does not
                // implement it would throw here. A null info means no dialog is shown.
                RankingMeInfo info = ((RankingMeListener) fragmentList.get(tab_pager.getCurrentItem())).getRankMeInfo();
                if (info == null) return;

                final RankingMeDialog rankingMeDialog = RankingMeDialog.newInstance(info.getMySort(), info.getTipStr(), info.getDiffScore());
                rankingMeDialog.setListener(new RankingMeDialog.OptionClickListener() {
                    @Override
                    public void onYesOnclick() {
                        rankingMeDialog.dismiss();
                        // On pages 0 and 1, mySex 0 opens the pay dialog with "6" and mySex 1
                        // opens the speed-dating page. Any other mySex value does nothing.
                        if (tab_pager.getCurrentItem() != 2) {//女神榜/土豪榜
                            if (mySex == 0) {
                                showPayDiamondDialog("6");
                            } else if (mySex == 1) {
                                jumpSpeedDatingPage(1, 1, null);
                            }
                        } else {//亲密榜，跳转用户空间
                            // On page 2, the user space opens only for a positive partner id taken
                            // from RankingCloseFragment. The id is passed as a string on a new
                            // UserBase.
                            Fragment fragment = fragmentList.get(tab_pager.getCurrentItem());
                            if (fragment instanceof RankingCloseFragment) {
                                long otherUserId = ((RankingCloseFragment) fragment).getIntimacyOtherUserId();
                                if (otherUserId > 0) {
                                    UserBase userBase = new UserBase();
                                    userBase.setId(otherUserId + "");
                                    jumpUserSpace(userBase, 7);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoOnclick() {

                    }
                });
                rankingMeDialog.showWithContext(getSupportFragmentManager(), mContext, "charmMePaiDialog");
            }
        });

        // getUser() must be non-null here, or this throws. The pager starts on page 0 without
        // calling onPageSelected, so the page-0 visibility rule is applied by hand on the next
        // line.
        mySex = BCApplication.getInstance().getUser().getGender();
        setTabVisibility(mySex == UserBase.GENDER_GIRL ? true : false);
    }

    // 跳转魅力榜规则H5界面
    private void jumpRulesWebView() {
        // Appends the gender as a query parameter. For example, mySex 1 gives charmRulesUrl +
        // "?sex=1".
        showWebViewActivity(AppConfig.charmRulesUrl + "?sex=" + mySex, "规则");
    }

    /**
     * Contract every ranking fragment fulfils for the me button. Only getRankMeInfo is called in
     * this activity.
     */
    public interface RankingMeListener {
        boolean isShowRankingMeBtn();

        void clickRankingMeBtn();

        RankingMeInfo getRankMeInfo();
    }

    /**
     * Toggles only iv_me. GONE also removes it from the layout rather than just hiding it.
     */
    public void setTabVisibility(boolean isShow) {
        iv_me.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


}

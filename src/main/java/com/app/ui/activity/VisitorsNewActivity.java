/*
 * Shows two visitor lists in a swipeable pager under a pair of tab headers: one list of who viewed
 * the user, and one of whom the user viewed. onCreate finds the views, fills the pager with the
 * two fragments in that order, then wires the listeners. The first tab is highlighted by default.
 * A header tap only moves the pager, and the page-change listener then restyles both headers, so
 * swipes and taps end in the same header state.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.VisitorsPagerAdapter;
import com.app.ui.fragment.VisitorsLookMeFragment;
import com.app.ui.fragment.VisitorsMeLookFragment;

import java.util.ArrayList;
import java.util.List;

public class VisitorsNewActivity extends BCBaseActivity {
    private TextView tvTitleOne, tvTitleTwo, tvName;
    private ImageView imgTileOne, imgTileTwo;
    private View imgLeftBack;
    private ViewPager viewPager;
    /**
     * The order of this list fixes the page indexes. Index 0 is the look-me list and index 1 is
     * the me-look list, which both the header clicks and onPageSelected rely on.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private LinearLayout llLookMe, llMeLook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_visitors_new);
        // The order matters because initData and initClick use views found in initView. Calling
        // either of them first would throw a NullPointerException.
        initView();
        initData();
        initClick();
    }

    public void initView(){
        imgLeftBack = findViewById(R.id.title_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager_visitor);

        tvTitleOne = (TextView) findViewById(R.id.tv_title_one);
        tvTitleTwo = (TextView) findViewById(R.id.tv_title_two);

        imgTileOne = (ImageView) findViewById(R.id.img_title_one);
        imgTileTwo = (ImageView) findViewById(R.id.img_title_two);

        llLookMe = (LinearLayout) findViewById(R.id.ll_look_me);
        llMeLook = (LinearLayout) findViewById(R.id.ll_me_look);
        tvName = (TextView) findViewById(R.id.title_name);

    }

    public void initData(){
        tvName.setText(getResources().getString(R.string.str_recent_visitors));

        // The headers are styled by hand to match setCurrentItem(0) below, because the initial
        // state does not come from onPageSelected.
        tvTitleOne.setTextColor(Color.BLACK);
        imgTileOne.setVisibility(View.VISIBLE);
        tvTitleTwo.setTextColor(Color.GRAY);
        imgTileTwo.setVisibility(View.GONE);

        listFragment.add(VisitorsLookMeFragment.newInstance());
        listFragment.add(VisitorsMeLookFragment.newInstance());
        // The adapter receives the list only after both fragments are in it, so the pager starts
        // with exactly two pages.
        viewPager.setAdapter(new VisitorsPagerAdapter(getSupportFragmentManager(), listFragment));
        viewPager.setCurrentItem(0);
    }

    public void initClick(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any index other than 0 highlights the second header. For example, swiping to
                // page 1 turns title one gray and hides its indicator, turns title two black and
                // shows its indicator.
                if (position == 0) {
                    tvTitleOne.setTextColor(Color.BLACK);
                    imgTileOne.setVisibility(View.VISIBLE);
                    tvTitleTwo.setTextColor(Color.GRAY);
                    imgTileTwo.setVisibility(View.GONE);
                }else {
                    tvTitleOne.setTextColor(Color.GRAY);
                    imgTileOne.setVisibility(View.GONE);
                    tvTitleTwo.setTextColor(Color.BLACK);
                    imgTileTwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Header clicks change only the current item. The header styling follows through
        // onPageSelected above.
        llLookMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 谁看过我
                viewPager.setCurrentItem(0);

            }
        });
        llMeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 我看过谁
                viewPager.setCurrentItem(1);
            }
        });
    }

}

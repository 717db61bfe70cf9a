/*
 * Shows a day or month rich ranking in a top-three avatar header plus a scrolling list. The radio
 * group and swipe-to-refresh both go through getDayRanking or getMonthRanking, which send the
 * shared getCharmRequest through ApiManager with this fragment as the callback. onSuccess drops a
 * reply whose period no longer matches the checked radio. Otherwise it fills or resets each of the
 * three avatars and their ids, and moves the remaining RichView entries into mList for the
 * RankingAdapter. It also stores the user's position, score and gap, which getRankMeInfo returns
 * only when the score is not negative.
 */
package com.app.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.BCApplication;
import com.app.net.ApiManager;
import com.app.R;
import com.app.model.RankingMeInfo;
import com.app.model.RichView;
import com.app.model.UserBase;
import com.app.model.request.GetCharmRequest;
import com.app.model.response.GetRankingResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.RankingActivity;
import com.app.ui.adapter.RankingAdapter;
import com.app.util.ImageLoader;
import com.app.util.AppUtils;
import com.base.ui.BaseActivity;
import com.base.util.callback.ResponseCallback;
import com.base.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 土豪榜
 *
 */
public class RankingRichFragment extends Fragment implements View.OnClickListener,
        RankingActivity.RankingMeListener, ResponseCallback, PullRefreshListView.RefreshListener {

    private RadioGroup rg;// 日－月排行切换
    private RadioButton rb_day;// 日排行Radio
    private RadioButton rb_month;// 月排行Radio
    private ImageView iv_ranking_1;
    private ImageView iv_ranking_2;
    private ImageView iv_ranking_3;
    private RecyclerView rv_ranking;// 排行列表RecyclerView
    private SwipeRefreshLayout srl;

    /**
     * Gender of the logged-in user, read once in initData to build the shared request.
     */
    private int mySex;
    private int mySort;
    /**
     * The user's own rich score from the latest successful response; it stays 0 until one arrives.
     */
    private float myScore;
    /**
     * Score of the last returned entry minus myScore; for example, a last entry of 300 and myScore
     * 120 give 180.
     */
    private float diffScore;
    private RankingAdapter mAdapter;
    /**
     * The same instance is passed to the adapter and is only cleared and refilled in place.
     */
    private List<RichView> mList;
    private GetCharmRequest getCharmRequest;
    /**
     * User ids behind the three avatars; an empty or null id makes a tap on that avatar do
     * nothing.
     */
    private String userId1;
    private String userId2;
    private String userId3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view gets no layout params from the
        // container.
        return inflater.inflate(R.layout.ranking_rich_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must finish before initData fires the first request, whose callback uses srl,
        // mAdapter and the avatars.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        rg = (RadioGroup) view.findViewById(R.id.rg);
        rb_day = (RadioButton) view.findViewById(R.id.rb_day);
        rb_month = (RadioButton) view.findViewById(R.id.rb_month);
        iv_ranking_1 = (ImageView) view.findViewById(R.id.iv_ranking_1);
        iv_ranking_2 = (ImageView) view.findViewById(R.id.iv_ranking_2);
        iv_ranking_3 = (ImageView) view.findViewById(R.id.iv_ranking_3);
        rv_ranking = (RecyclerView) view.findViewById(R.id.rv_ranking);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);

        iv_ranking_1.setOnClickListener(this);
        iv_ranking_2.setOnClickListener(this);
        iv_ranking_3.setOnClickListener(this);

        // 初始化列表
        mList = new ArrayList<>();
        // The rich type is paired with mList in the second list slot, and the other list arguments
        // are null.
        mAdapter = new RankingAdapter((BCBaseActivity) getActivity(), RankingActivity.RANKING_TYPE_RICH, null, mList, null);
        rv_ranking.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_ranking.setAdapter(mAdapter);
        // A period switch resets the avatars and ids before requesting, so the header never shows
        // the previous period while loading.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                iv_ranking_1.setImageResource(R.drawable.default_head_round);
                iv_ranking_2.setImageResource(R.drawable.default_head_round);
                iv_ranking_3.setImageResource(R.drawable.default_head_round);
                userId1 = "";
                userId2 = "";
                userId3 = "";
                
                if (checkedId == rb_day.getId()) {
                    rb_day.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_month.setTypeface(Typeface.DEFAULT);
                    getDayRanking();
                }
                else {
                    rb_month.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_day.setTypeface(Typeface.DEFAULT);
                    getMonthRanking();
                }
            }
        });
        
        srl.setColorSchemeColors(getResources().getColor(R.color.cf_actionbar_bg));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-requests whichever period is currently checked.
                if (rb_day.isChecked()) {
                    getDayRanking();
                }
                else if (rb_month.isChecked()) {
                    getMonthRanking();
                }
            }
        });
    }

    private void initData() {
        // The request is built once here and reused for all day and month rich fetches.
        mySex = BCApplication.getInstance().getUser().getGender();
        getCharmRequest = new GetCharmRequest(mySex);
        getDayRanking();
    }

    /**
     * 日排行
     */
    private void getDayRanking() {
        // The reply reaches onSuccess or onFailure with the request path as url.
        ApiManager.getInstance().getDayRichList(getCharmRequest, GetRankingResponse.class, this);
    }

    /**
     * 月排行
     */
    private void getMonthRanking() {
        ApiManager.getInstance().getMonthRichList(getCharmRequest, GetRankingResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        // Each branch wraps the slot's id in a fresh UserBase, because jumpUserSpace takes a
        // UserBase.
        int id = v.getId();
        if (id == iv_ranking_1.getId()) {
            if(!TextUtils.isEmpty(userId1)) {
                UserBase userBase = new UserBase();
                userBase.setId(userId1);
                ((BCBaseActivity) getActivity()).jumpUserSpace(userBase, 7);
            }
        }
        else if (id == iv_ranking_2.getId()) {
            if(!TextUtils.isEmpty(userId2)) {
                UserBase userBase = new UserBase();
                userBase.setId(userId2);
                ((BCBaseActivity) getActivity()).jumpUserSpace(userBase, 7);
            }
        }
        else if (id == iv_ranking_3.getId()) {
            if(!TextUtils.isEmpty(userId3)) {
                UserBase userBase = new UserBase();
                userBase.setId(userId3);
                ((BCBaseActivity) getActivity()).jumpUserSpace(userBase, 7);
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed in both onSuccess and onFailure.
     */
    @Override
    public void onResponeStart(String url) {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    @Override
    public void onLoading(String url, long loaded, long total) {}

    @Override
    public void onSuccess(String url, Object response) {
        // If the fragment is no longer attached, it returns before casting a null activity.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).dismissLoadingDialog();
        srl.setRefreshing(false);
        // Only the two rich list paths are handled, and instanceof also rules out a null response.
        if(("/rich/getDayRichList".equals(url) || "/rich/getMonthRichList".equals(url)) 
                && response instanceof GetRankingResponse) {
            GetRankingResponse getRankingResponse = (GetRankingResponse)response;
            // A reply for the period that is not checked is dropped; for example, a day list
            // arriving after the user switched to month is ignored, though the dialog and spinner
            // were already stopped above.
            if(("/rich/getDayRichList".equals(url) && rb_month.isChecked())
                    || ("/rich/getMonthRichList".equals(url) && rb_day.isChecked())) return;
            if(getRankingResponse == null || getRankingResponse.getRichViews() == null) return;
            
            mySort = getRankingResponse.getMySort();
            myScore = getRankingResponse.getMyRichScore();
            if(!getRankingResponse.getRichViews().isEmpty()) {
                // diffScore is updated only for a non-empty list; otherwise it keeps its previous
                // value.
                diffScore = getRankingResponse.getRichViews().get(getRankingResponse.getRichViews().size() - 1).getRichScore() - myScore;
            }
            // The list is emptied before refilling, so entries from the other period or an earlier
            // load never remain.
            mList.clear();
            // Every slot is either filled or reset: with 2 entries, slots 1 and 2 are set, and
            // slot 3 gets the default image and an empty id.
            if(getRankingResponse.getRichViews().size() >= 1) {
                userId1 = getRankingResponse.getRichViews().get(0).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_1, 
                                   getRankingResponse.getRichViews().get(0).getIconUrl());
            } else {
                userId1 = "";
                iv_ranking_1.setImageResource(R.drawable.default_head_round);
            }
            if(getRankingResponse.getRichViews().size() >= 2) {
                userId2 = getRankingResponse.getRichViews().get(1).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_2, 
                                   getRankingResponse.getRichViews().get(1).getIconUrl());
            } else {
                userId2 = "";
                iv_ranking_2.setImageResource(R.drawable.default_head_round);
            }
            if(getRankingResponse.getRichViews().size() >= 3) {
                userId3 = getRankingResponse.getRichViews().get(2).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_3, 
                                   getRankingResponse.getRichViews().get(2).getIconUrl());
                
                // 前三名显示在顶部，其余进入列表
                for(int i = 3; i < getRankingResponse.getRichViews().size(); i++) {
                    // Entries from index 3 on go to the list; for example, 6 entries put indices 0
                    // to 2 in the header and indices 3 to 5 in the list.
                    mList.add(getRankingResponse.getRichViews().get(i));
                }
            } else {
                userId3 = "";
                iv_ranking_3.setImageResource(R.drawable.default_head_round);
            }
            // Needed because mList was changed in place.
            mAdapter.notifyDataSetChanged();
            
            getRankingResponse.getRichViews().size();
        }
        
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {
        // The same detach guard as onSuccess applies, and the server's message is then shown.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).dismissLoadingDialog();
        srl.setRefreshing(false);
        AppUtils.showMessage(msg);
    }

    /**
     * These PullRefreshListView callbacks are empty, because refreshing goes through the
     * SwipeRefreshLayout listener.
     */
    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {}

    @Override
    public void clickRankingMeBtn() {}

    @Override
    public RankingMeInfo getRankMeInfo() {
        // A negative score yields null; before any response myScore is 0, so an info object with
        // zeros is returned.
        if(myScore >= 0) {
            return new RankingMeInfo(mySort, myScore, diffScore, getResources().getString(R.string.str_ranking_list_rich_value_desc));
        }
        return null;
    }

    @Override
    public boolean isShowRankingMeBtn() {
        // The rich ranking never asks for the "me" button, which matches clickRankingMeBtn being
        // empty.
        return false;
    }
}

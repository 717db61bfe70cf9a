/*
 * Shows a day or month charm ranking in a top-three avatar header plus a scrolling list. The radio
 * group and swipe-to-refresh both go through getDayRanking or getMonthRanking. These send the one
 * shared getCharmRequest through ApiManager, with this fragment as the callback. onSuccess fills
 * the three avatars and their user ids from the first three entries, and moves the rest into
 * charmViewList for the RankingAdapter. It also stores the user's own position, score and gap for
 * getRankMeInfo. Tapping an avatar opens that user's space only when its id is set, and initViews
 * must run before initData because the first request's callback uses srl and the list.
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
import com.app.model.CharmView;
import com.app.model.RankingMeInfo;
import com.app.model.UserBase;
import com.app.model.request.GetCharmRequest;
import com.app.model.response.GetRankingResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.RankingActivity;
import com.app.ui.adapter.RankingAdapter;
import com.app.util.ImageLoader;
import com.app.util.AppUtils;
import com.base.ui.BaseActivity;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神榜
 *
 */
public class RankingGoddessFragment extends Fragment implements View.OnClickListener,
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
     * Gender of the logged-in user, read once in initData and used only to build getCharmRequest.
     */
    private int mySex;
    private int mySort;
    /**
     * The user's own score from the latest successful response; it stays 0 until one arrives.
     */
    private float myScore;
    /**
     * Score of the last returned entry minus myScore; for example, a last entry of 120 and myScore
     * 95 give 25.
     */
    private float diffScore;
    private RankingAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initViews, and onSuccess only clears and
     * refills it in place, so it is never reassigned.
     */
    private List<CharmView> charmViewList;
    private GetCharmRequest getCharmRequest;
    /**
     * User ids behind the three avatars; onClick does nothing for a slot whose id is null or
     * empty.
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
        return inflater.inflate(R.layout.ranking_goddess_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and listeners must exist before initData fires the first request, whose callback
        // touches srl, mAdapter and the avatars.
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
        charmViewList = new ArrayList<>();
        // The goddess type is paired with charmViewList in the first list slot, and the other two
        // list arguments are null.
        mAdapter = new RankingAdapter((BCBaseActivity) getActivity(), RankingActivity.RANKING_TYPE_GODDESS, charmViewList,
                null, null);
        rv_ranking.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_ranking.setAdapter(mAdapter);
        // Each period switch first resets all three avatars and ids, so a tap during loading
        // cannot open a user from the previous period.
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
        // The request is built once here and reused for every day and month fetch, including
        // refreshes and radio switches.
        mySex = BCApplication.getInstance().getUser().getGender();
        getCharmRequest = new GetCharmRequest(mySex);
        getDayRanking();
    }

    /**
     * 日排行
     */
    private void getDayRanking() {
        // The reply comes back to onSuccess or onFailure with the request path as url.
        ApiManager.getInstance().getDayCharmList(getCharmRequest, GetRankingResponse.class, this);
    }

    /**
     * 月排行
     */
    private void getMonthRanking() {
        ApiManager.getInstance().getMonthCharmList(getCharmRequest, GetRankingResponse.class, this);
    }

    @Override
    public void onClick(View v) {
        // Each branch wraps the slot's id in a fresh UserBase, because jumpUserSpace takes a
        // UserBase rather than a bare id.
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
        // Only the two charm list paths are handled, and instanceof also rules out a null
        // response.
        if(("/charm/getDayCharmList".equals(url) || "/charm/getMonthCharmList".equals(url)) 
                && response instanceof GetRankingResponse) {
            GetRankingResponse getRankingResponse = (GetRankingResponse)response;
            if(getRankingResponse == null || getRankingResponse.getCharmViews() == null) return;
            
            mySort = getRankingResponse.getMySort();
            myScore = getRankingResponse.getMyCharmScore();
            if(!getRankingResponse.getCharmViews().isEmpty()) {
                // diffScore is updated only for a non-empty list; an empty list keeps the previous
                // value.
                diffScore = getRankingResponse.getCharmViews().get(getRankingResponse.getCharmViews().size() - 1).getCharmScore() - myScore;
            }
            // The list below the header is emptied before refilling, so old entries never mix with
            // new ones.
            charmViewList.clear();
            // Slots fill only as far as the entries reach: with 2 entries, slots 1 and 2 are set,
            // this code leaves slot 3 untouched, and the list stays empty.
            if(getRankingResponse.getCharmViews().size() >= 1) {
                userId1 = getRankingResponse.getCharmViews().get(0).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_1, 
                                   getRankingResponse.getCharmViews().get(0).getIconUrl());
            }
            if(getRankingResponse.getCharmViews().size() >= 2) {
                userId2 = getRankingResponse.getCharmViews().get(1).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_2, 
                                   getRankingResponse.getCharmViews().get(1).getIconUrl());
            }
            if(getRankingResponse.getCharmViews().size() >= 3) {
                userId3 = getRankingResponse.getCharmViews().get(2).getUserId();
                ImageLoader.getInstance().loadImage(getContext(), 
                                   iv_ranking_3, 
                                   getRankingResponse.getCharmViews().get(2).getIconUrl());
                
                // 前三名显示在顶部，其余进入列表
                for(int i = 3; i < getRankingResponse.getCharmViews().size(); i++) {
                    // Entries from index 3 on go to the list; for example, 5 entries put indices 0
                    // to 2 in the header and indices 3 and 4 in the list.
                    charmViewList.add(getRankingResponse.getCharmViews().get(i));
                }
            }
            // Needed because the adapter's list was changed in place.
            mAdapter.notifyDataSetChanged();
            
            getRankingResponse.getCharmViews().size();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {
        // The same detach guard as onSuccess applies, and the server's message is then shown to
        // the user.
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
    public void clickRankingMeBtn() {
        // Only logs for this ranking.
        LogUtil.log("Goddess => clickRankingBtn");
    }

    @Override
    public RankingMeInfo getRankMeInfo() {
        // Built from the values stored by the last successful response, so before any response the
        // position, score and gap are all 0.
        return new RankingMeInfo(mySort, myScore, diffScore, getResources().getString(R.string.str_ranking_list_goddess_value_desc));
    }

    @Override
    public boolean isShowRankingMeBtn() {
        // The goddess ranking always asks for the "me" button.
        return true;
    }
}

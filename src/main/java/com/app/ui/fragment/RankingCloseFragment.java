/*
 * Loads the day or month intimacy ranking into a list and keeps the viewer's own rank and score
 * for the ranking activity's "me" button. onViewCreated builds the list, connects the period radio
 * group and pull-to-refresh to load, builds one request from the current user's gender and starts
 * the first load. Both API calls reply into this fragment as its ResponseCallback. onSuccess keeps
 * only replies whose path matches the current period, stores the rank fields and refills the
 * shared list. getRankMeInfo reads those stored fields, so it reports zeros until a reply has
 * arrived.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.app.BCApplication;
import com.app.R;
import com.app.model.IntimacyView;
import com.app.model.RankingMeInfo;
import com.app.model.request.GetCharmRequest;
import com.app.model.response.GetRankingResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.RankingActivity;
import com.app.ui.adapter.RankingAdapter;
import com.app.util.AppUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲密榜: the couples with the most intimacy, by day or by month (the same page as the rich
 * list, all pairs in the list). Remembers my rank and the user my own intimacy is with.
 */
public class RankingCloseFragment extends Fragment implements RankingActivity.RankingMeListener, ResponseCallback {

    /**
     * Spinner that is stopped on success and on failure alike, so every load ends it.
     */
    private SwipeRefreshLayout srl;
    private RankingAdapter adapter;
    /**
     * Owned by the fragment and handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<IntimacyView> list = new ArrayList<IntimacyView>();
    private GetCharmRequest request;
    /**
     * False means the day list. It starts false and is set only by the radio group.
     */
    private boolean month;
    private int mySort;
    private float myScore;
    /**
     * Score of the last listed couple minus my score: with 120.5 last and 100 mine it is 20.5. An
     * empty reply leaves the value from the previous reply.
     */
    private float diffScore;
    private long intimacyOtherUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The rich list's layout is reused. Its three iv_ranking images are hidden in
        // onViewCreated.
        return inflater.inflate(R.layout.ranking_rich_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_ranking_1).setVisibility(View.GONE);
        view.findViewById(R.id.iv_ranking_2).setVisibility(View.GONE);
        view.findViewById(R.id.iv_ranking_3).setVisibility(View.GONE);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_ranking);
        // The adapter reads the fragment's own list, so changes show after notifyDataSetChanged.
        adapter = new RankingAdapter((BCBaseActivity) getActivity(), RankingActivity.RANKING_TYPE_CLOSE, null, null, list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        ((RadioGroup) view.findViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_month selects the day list.
                month = checkedId == R.id.rb_month;
                load();
            }
        });
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Built once from the logged-in user's gender and reused by every load.
        request = new GetCharmRequest(BCApplication.getInstance().getUser().getGender());
        // The first load is the day list, since month starts false.
        load();
    }

    /**
     * Earlier calls are not cancelled, so replies for both periods can arrive. onSuccess tells
     * them apart by path.
     */
    private void load() {
        if (month) {
            ApiManager.getInstance().getMonthIntimacyList(request, GetRankingResponse.class, this);
        } else {
            ApiManager.getInstance().getDayIntimacyList(request, GetRankingResponse.class, this);
        }
    }

    /** The user my own intimacy score is with (0 before an answer or when there is none). */
    public long getIntimacyOtherUserId() {
        return intimacyOtherUserId;
    }

    @Override
    public void onResponeStart(String path) {
    }

    @Override
    public void onLoading(String path, long total, long current) {
    }

    @Override
    public void onSuccess(String path, Object response) {
        // Stopped before any check, so a reply that is dropped still ends the spinner.
        srl.setRefreshing(false);
        // A late reply for the period no longer selected is left out.
        if (month != path.startsWith("/intimacy/getMontdhIntimacyList")) {
            return;
        }
        // A reply of another type or without rows leaves the list and the stored fields unchanged.
        if (!(response instanceof GetRankingResponse) || ((GetRankingResponse) response).getIntimacyViews() == null) {
            return;
        }
        GetRankingResponse ranking = (GetRankingResponse) response;
        mySort = ranking.getMySort();
        myScore = ranking.getMyIntimacyScore();
        intimacyOtherUserId = ranking.getIntimacyOtherUserId();
        List<IntimacyView> views = ranking.getIntimacyViews();
        if (!views.isEmpty()) {
            diffScore = views.get(views.size() - 1).getIntimacyScore() - myScore;
        }
        // Clearing and refilling the same instance keeps the adapter's reference valid.
        list.clear();
        list.addAll(views);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String path, Throwable throwable, int code, String msg) {
        srl.setRefreshing(false);
        // On failure the server message is shown and the previous rows stay.
        AppUtils.showMessage(msg);
    }

    @Override
    public boolean isShowRankingMeBtn() {
        // This page always offers the "me" button.
        return true;
    }

    @Override
    public void clickRankingMeBtn() {
    }

    @Override
    public RankingMeInfo getRankMeInfo() {
        // Built from the values of the last accepted reply.
        return new RankingMeInfo(mySort, myScore, diffScore, getString(R.string.str_ranking_list_close_value_desc));
    }
}

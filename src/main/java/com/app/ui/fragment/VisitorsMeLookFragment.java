/*
 * Shows the users the current user has viewed, fetched 15 per page through
 * ApiManager.getRecentlyMeSee with this fragment as the ResponseCallback. onCreateView finds the
 * views, then onActivityCreated attaches the adapter, registers the refresh and load-more
 * listeners and sends the first request. Both listeners adjust pagerNum and refreshFlag before
 * calling initData. onSuccess then applies the page to arrayList, or onFailure rolls the page
 * number back.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.callback.HeadClickListener;
import com.app.model.UserBase;
import com.app.model.request.RecentlyRequest;
import com.app.model.response.RecentlyMeSeeResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.VisitorsAdapter;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorsMeLookFragment extends MyFragment implements ResponseCallback {

	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView recyclerView;
	private BCBaseActivity activity;
	private VisitorsAdapter visitorsAdapter;
	private TextView tvNone;
	/**
	 * 1-based page for initData; load more raises it before sending, and refresh resets it to 1.
	 */
	private int pagerNum = 1;
	private final int pagerSize = 15;
	private boolean refreshFlag = false;
	private UserBase userBase;
	public VisitorsMeLookFragment() {
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_look, container, false);
        // Looked up here because onActivityCreated and the callbacks use them afterwards.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_visitor);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        tvNone = (TextView) view.findViewById(R.id.tv_none);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BCBaseActivity) getActivity();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		visitorsAdapter = new VisitorsAdapter(getActivity());
        recyclerView.setAdapter(visitorsAdapter);
        visitorsAdapter.setItemHeadClickListener(new HeadClickListener() {
			@Override
			public void itemHeadClick(String id) {
				// One UserBase is reused for every head click; only its id changes before it is
				// passed to jumpUserSpace.
				if(userBase == null){
					userBase = new UserBase();
				}
				userBase.setId(id);
				activity.jumpUserSpace(userBase,0);
			}
		});
		smartRefreshListener();
		initData();
		
	}

	public void initData(){
		RecentlyRequest recentlyRequest = new RecentlyRequest(pagerNum,pagerSize);
		ApiManager.getInstance().getRecentlyMeSee(recentlyRequest,RecentlyMeSeeResponse.class,this);
	}
	public void smartRefreshListener(){
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				pagerNum ++;
				initData();
				// Ends the indicator after a fixed 1000 ms delay, independent of the response.
				smartRefreshLayout.finishLoadMore(1000);
			}
		});
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Makes onSuccess clear the accumulated items before adding page 1.
				refreshFlag = true;
				pagerNum = 1;
				initData();
				smartRefreshLayout.finishRefresh(1000);
			}
		});
	}
	public static VisitorsMeLookFragment newInstance() {
		return new VisitorsMeLookFragment();
	}
	@Override
	public void onLoading(String url, long bytesWritten, long totalSize) {
		// The loading dialog is raised from onLoading here, since onResponeStart is empty in this
		// fragment.
		activity.showLoadingDialog();
	}

	@Override
	public void onSuccess(String url, Object response) {
		activity.dismissLoadingDialog();
		 if (response instanceof RecentlyMeSeeResponse) {
			 RecentlyMeSeeResponse	meSee = (RecentlyMeSeeResponse) response;

			 if(meSee.getIsSucceed() == 1){
				 int totalCount = meSee.getTotalCount();
				List<RecentlyMeSeeResponse.MeSeeView> listMySee = meSee.getListMeSee();
				 // After a refresh the old pages are dropped so that page 1 replaces them.
				 if(refreshFlag){
					arrayList.clear();
					refreshFlag = false;
				}
				// addData gets the whole accumulated list, for example 15 and then 25 items after
				// pages of 15 and 10; an empty page skips the call.
				arrayList.addAll(listMySee);
				if(listMySee.size() > 0) {
					visitorsAdapter.addData(arrayList);
				}
				// The empty message depends on the accumulated list, not on totalCount. A refresh
				// that returns no items shows it, while an empty load-more page keeps the earlier
				// items visible.
				if(arrayList.size() == 0){
					smartRefreshLayout.setVisibility(View.GONE);
					tvNone.setVisibility(View.VISIBLE);
				}else{
					smartRefreshLayout.setVisibility(View.VISIBLE);
					tvNone.setVisibility(View.GONE);
				}
			 }
		 }
	}
	/**
	 * Items from every page since the last successful refresh; read and cleared only in onSuccess.
	 */
	List<RecentlyMeSeeResponse.MeSeeView> arrayList = new ArrayList();
	@Override
	public void onFailure(String url, Throwable errorMsg, int errorCode, String errorMessage) {
		activity.dismissLoadingDialog();
		// A failed refresh leaves pagerNum at 1, and a failed load more steps it back, so a load
		// from page 2 to 3 that fails returns to 2.
		if(refreshFlag){
			refreshFlag = false;
		}else if(pagerNum > 1){
			pagerNum --;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the reused UserBase when the fragment is destroyed.
		if(userBase != null){
			userBase = null;
		}
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		
	}

	@Override
	public void onResponeStart(String url) {

	}

}

/*
 * Shows who has viewed the current user, fetched page by page through ApiManager.getRecentlySeeMe
 * with this fragment as the ResponseCallback. onActivityCreated sets up, in order, the adapter,
 * the refresh and load-more listeners, the first request and the pay click. Each response leads to
 * one of three results. It shows an empty message, or it switches to a paid view built from the
 * visitors' user records when payFlag is -6 and the current user's gender is 0, or it appends the
 * page to the list. pagerNum, refreshFlag and arrayList are shared: a listener changes the page,
 * and the callback then keeps or rolls back that change.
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
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.callback.HeadClickListener;
import com.app.model.UserBase;
import com.app.model.request.RecentlyRequest;
import com.app.model.response.RecentlySeeMeResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.VisitorsLookMeAdapter;
import com.app.uimodule.viewoffriends.FriendsModulePayLayout;
import com.base.ui.fragment.MyFragment;
import com.base.util.callback.ResponseCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorsLookMeFragment extends MyFragment implements ResponseCallback {

	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView recyclerView;
	private BCBaseActivity activity;
	private VisitorsLookMeAdapter visitorsAdapter;
	private TextView tvNone;
	private FriendsModulePayLayout payLayout;
	private Button btnCheck;
	private UserBase userBase;
	/**
	 * -1 until a response arrives; the pay click only acts when the last successful response set
	 * it to -6.
	 */
	private int payFlag = -1;
	/**
	 * 1-based page sent by initData; load more raises it, refresh resets it to 1, and a failed
	 * load more lowers it again.
	 */
	private int pagerNum = 1;
	private final int pagerSize = 15;
	/**
	 * Visitors from every page loaded since the last successful refresh, in arrival order.
	 */
	private List<RecentlySeeMeResponse.SeeMeView> arrayList = new ArrayList();
	private boolean refreshFlag = false;
	private boolean loadFlag = false;
	private int totalCount;
	/**
	 * User records collected for the paid view; each paid-mode response appends to it and showPay
	 * receives the whole collection.
	 */
	private List<UserBase> list = new ArrayList<UserBase>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_look_me, container, false);
		initView(view);

		
		return view;
	}
	
	@Override
	protected void onVisible(boolean isVisibleToUser) {
		
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is cached before initData so the callbacks, which use it for the loading
		// dialog, find it set.
		activity = (BCBaseActivity) getActivity();
		initAdapter();
		smartRefreshListener();
		initData();
		initClick();
		
	}

	public void initView(View view){
		smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
		payLayout = (FriendsModulePayLayout) view.findViewById(R.id.pay_fans_list_fragment);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_lm);
		// Hidden until a response selects paid mode.
		payLayout.setVisibility(View.GONE);
		tvNone = (TextView) view.findViewById(R.id.tv_none);
	}
	public void initAdapter(){
		visitorsAdapter = new VisitorsLookMeAdapter(getActivity());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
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
	}
	public void smartRefreshListener(){
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				// The page number advances before the request is sent and steps back if the
				// request fails.
				pagerNum ++;
				initData();
				// The indicator closes after a fixed 1000 ms delay, not when the response arrives.
				smartRefreshLayout.finishLoadMore(1000);
			}
		});
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// refreshFlag tells onSuccess to discard the accumulated pages before adding page
				// 1, and tells onFailure to leave pagerNum alone.
				refreshFlag = true;
				pagerNum = 1;
				initData();
				smartRefreshLayout.finishRefresh(1000);
			}
		});
	}
	public void initData(){
	      RecentlyRequest request = new RecentlyRequest(pagerNum, pagerSize);
	        ApiManager.getInstance().getRecentlySeeMe(request, RecentlySeeMeResponse.class, this);
	}
	public void initClick(){
		payLayout.setOnFriendsModulePayClickListener(new FriendsModulePayLayout.OnPayClickListener() {
			@Override
			public void onClickPay() {
				if(payFlag == -6){
					activity.jumpBuyService(0,"34");
				}
			}
		});
	}
	public VisitorsLookMeFragment(){
		
	}
	public static VisitorsLookMeFragment newInstance() {
		return new VisitorsLookMeFragment();
	}
	@Override
	public void onResponeStart(String url) {
		// Shown for each request; onSuccess and onFailure dismiss it.
		activity.showLoadingDialog();
	}

	@Override
	public void onSuccess(String url, Object response) {
		activity.dismissLoadingDialog();
		 if (response instanceof RecentlySeeMeResponse) {
			 RecentlySeeMeResponse seeMe = (RecentlySeeMeResponse) response;
			 if(seeMe.getIsSucceed() == 1){
				// This local shadows the totalCount field, which stays unchanged.
				int totalCount = seeMe.getTotalCount();
				 List<RecentlySeeMeResponse.SeeMeView> listSeeMe = seeMe.getListSeeMe();
				 payFlag = seeMe.getPayFlag();
				 // With no visitors at all, only the empty message stays visible.
				 if(totalCount <= 0){
					 tvNone.setVisibility(View.VISIBLE);
						 smartRefreshLayout.setVisibility(View.GONE);
						payLayout.setVisibility(View.GONE);
				 }else{
					 tvNone.setVisibility(View.GONE);
					 // Paid mode replaces the list with the pay layout, and the visitors in this
					 // response go to the pay layout instead of the adapter.
					 if(payFlag == -6 && BCApplication.getInstance().getUser().getGender() == 0){
						 payLayout.setVisibility(View.VISIBLE);
						 smartRefreshLayout.setVisibility(View.GONE);
						int payTotalCount = seeMe.getTotalCount();
						List<RecentlySeeMeResponse.SeeMeView> listSeeMe2 = seeMe.getListSeeMe();
						if(listSeeMe2 != null && listSeeMe2.size() != 0 && payLayout != null) {
							for (RecentlySeeMeResponse.SeeMeView listSeeMe1 : listSeeMe2) {
								UserBase userView = listSeeMe1.getUserView();
								if (userView == null) continue;
								list.add(userView);
							}
							payLayout.showPay(activity,list,2,payTotalCount);
						}
					 }else{
						 payLayout.setVisibility(View.GONE);
						 smartRefreshLayout.setVisibility(View.VISIBLE);
						 if(refreshFlag){
							 arrayList.clear();
							 refreshFlag = false;
						 }
						 // The adapter receives the whole accumulated list, not just the new page.
						 // After a 15-item page 1 and a 10-item page 2, addData is called with 25
						 // items. An empty page adds nothing and skips the call.
						 arrayList.addAll(listSeeMe);
						 if(listSeeMe.size() > 0) {
							visitorsAdapter.addData(arrayList);
						 }
					 }
				 }

			 }
		 }
	}

	@Override
	public void onFailure(String url, Throwable errorMsg, int errorCode, String errorMessage) {
		activity.dismissLoadingDialog();
		// Rolls back the listener's change. A failed load more from page 2 to 3 returns pagerNum
		// to 2, while a failed refresh only clears the flag because the page is already 1.
		if (refreshFlag) {
			refreshFlag = false;
		} else if (pagerNum > 1) {
			pagerNum--;
		}
	}

	@Override
	public void onLoading(String url, long bytesWritten, long totalSize) {
		
	}
	
}

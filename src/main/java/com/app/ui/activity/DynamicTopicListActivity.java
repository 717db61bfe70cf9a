/*
 * Shows the dynamics posted under one topic, whose id comes from the "topicId" intent extra.
 * onCreate builds the action bar and the pull-to-refresh list, then asks RequestManager for one
 * page of up to 300 items. RequestManager reports back through onResponeStart, onSuccess and
 * onFailure, and each of these branches on the API path string. A list reply replaces the adapter
 * contents and the action bar title, or swaps the list for a message TextView when there is
 * nothing to show. A tap on a praise icon stores the tapped item in dynamicTopicZan until the
 * praise reply adjusts that item's count and flag.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.DynamicTopic;
import com.app.model.request.DynamicCommentRequest;
import com.app.model.request.DynamicListRequest;
import com.app.model.request.DynamicPraiseRequest;
import com.app.model.response.DynamicCommentResponse;
import com.app.model.response.DynamicListResponse;
import com.app.model.response.DynamicPraiseResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.DynamicTopicListAdapter;
import com.app.util.ToastUtil;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * 话题详情界面
 */
public class DynamicTopicListActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {
    //action bar
    ActionBarFragment actionBarFragment;
    /**
     * When this is null or empty, getDynamicList sends nothing, so neither onCreate nor
     * pull-to-refresh loads any items.
     */
    private String topicId;
    private TowHeadRefreshListView dynamic_topic_listview;
    private DynamicTopicListAdapter dynamicTopicListAdapter;
    /**
     * Only page 1 of this size is ever requested and load-more is switched off, so one request
     * fetches the whole list the screen shows.
     */
    private final int PAGE_SIZE = 300;
    private TextView tv_dynamic_topic_des;
    /**
     * Set in onClick just before the praise request and read when its reply arrives. A second tap
     * before the reply replaces it, so the reply is applied to the most recently tapped item.
     */
    private DynamicTopic dynamicTopicZan; //正点赞的动态
    private DynamicTopic dynamicTopicComment; //正评论的动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_topic_list_layout);
        topicId = getIntent().getStringExtra("topicId");
        // The action bar and the list must exist before getDynamicList runs, because the request
        // callbacks update actionBarFragment, the list view and the adapter.
        initActionBarView();
        initView();
        getDynamicList();
    }

    /**
     * 请求话题下的动态列表
     */
    private void getDynamicList() {
        // A missing or empty topic id sends no request, so no loading dialog appears and the list
        // stays empty.
        if (!StringUtils.isEmpty(topicId)) {
            // Always page 1: a refresh fetches from the start again, and onSuccess replaces the
            // adapter data instead of appending to it.
            DynamicListRequest request = new DynamicListRequest(1, PAGE_SIZE, topicId);
            RequestManager.getInstance().request(request, DynamicListResponse.class, this);
        }
    }

    /**
     * 点赞
     */
    private void doDynamicPraise(String dynamicId) {
        // The reply arrives in onSuccess under "/dynamic/praiseDynamic" and updates
        // dynamicTopicZan, so that field must be set before this is called.
        DynamicPraiseRequest request = new DynamicPraiseRequest(dynamicId);
        RequestManager.getInstance().request(request, DynamicPraiseResponse.class, this);
    }

    /**
     * 评论
     */
    private void doDynamicComment(String dynamicId, String content) {
        DynamicCommentRequest request = new DynamicCommentRequest(dynamicId, content);
        RequestManager.getInstance().request(request, DynamicCommentResponse.class, this);
    }

    private void initActionBarView() {
        // The action bar is a fragment in the content layout, so it can only be found after
        // setContentView has run.
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setRightVisibility(View.GONE);
        // Starting title only; a non-empty list reply replaces it with the first item's topic
        // title.
        actionBarFragment.setTitle("" + getString(R.string.str_subject_dynamic));
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
    }

    private void initView() {
        dynamic_topic_listview = (TowHeadRefreshListView) findViewById(R.id.dynamic_topic_listview);
        tv_dynamic_topic_des = (TextView) findViewById(R.id.tv_dynamic_topic_des);
        tv_dynamic_topic_des.setOnClickListener(this);
        // Only pull-to-refresh is enabled. Load-more stays off because the single 300-item page is
        // the whole list.
        dynamic_topic_listview.setPullRefreshEnable(true);
        dynamic_topic_listview.setPullLoadEnable(false);
        dynamic_topic_listview.setXListViewListener(this);
        dynamic_topic_listview.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        if (dynamicTopicListAdapter == null) {
            dynamicTopicListAdapter = new DynamicTopicListAdapter(this);
        }
        dynamic_topic_listview.setAdapter(dynamicTopicListAdapter);
        dynamic_topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.onEvent(mContext, "listItemClick");
                DynamicTopic dynamicTopic = null;
                try {
                    // A row whose tag is null or not the adapter's ViewHolder throws here. The
                    // exception is swallowed and dynamicTopic stays null, so that tap opens
                    // nothing.
                    dynamicTopic = ((DynamicTopicListAdapter.ViewHolder) view.getTag()).dynamicTopic;
                } catch (Exception e) {
                }
                if (dynamicTopic != null) {
                    // 动态Id
                    Intent intent = new Intent(mContext, DynamicInfoActivity.class);
                    // The detail screen receives only the dynamic's id, under the "dynamicId"
                    // extra.
                    intent.putExtra("dynamicId", dynamicTopic.getDynamicId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The dialog is dismissed before the finishing check so it is closed even when the
        // activity is going away. A finishing activity then skips every view update.
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // The refresh header is stopped for every API reply, including praise and comment replies.
        dynamic_topic_listview.stopRefresh();
        if ("/dynamic/getDynamicList".equals(apiName)) {
            if (object instanceof DynamicListResponse) {
                DynamicListResponse response = (DynamicListResponse) object;
                if (response != null) {
                    // Old rows are cleared before the new list is checked, so an empty reply
                    // leaves no stale items behind the message text.
                    dynamicTopicListAdapter.clearData();
                    List<DynamicTopic> data = response.getDynamicList();
                    if (data != null && data.size() != 0) {
                        LogUtil.debug("Test", "11111111:" + data.size());
                        // Every item belongs to the requested topic, so the first item's topic
                        // title serves as the screen title.
                        actionBarFragment.setTitle(data.get(0).getTopicTitle());
                        dynamicTopicListAdapter.setData(data);
                        dynamicTopicListAdapter.notifyDataSetChanged();
                        dynamic_topic_listview.setVisibility(View.VISIBLE);
                        tv_dynamic_topic_des.setVisibility(View.GONE);
                    } else { //没数据
                        tv_dynamic_topic_des.setText("" + getString(R.string.str_topic_has_not_been_dynamic));
                        tv_dynamic_topic_des.setVisibility(View.VISIBLE);
                        dynamic_topic_listview.setVisibility(View.GONE);
                    }
                } else {
                    tv_dynamic_topic_des.setText(getString(R.string.net_error_click));
                    tv_dynamic_topic_des.setVisibility(View.VISIBLE);
                    dynamic_topic_listview.setVisibility(View.GONE);
                }
            } else {
                tv_dynamic_topic_des.setText(getString(R.string.net_error_click));
                tv_dynamic_topic_des.setVisibility(View.VISIBLE);
                dynamic_topic_listview.setVisibility(View.GONE);
            }
        } else if ("/dynamic/praiseDynamic".equals(apiName)) {
            if (object instanceof DynamicPraiseResponse) {
                DynamicPraiseResponse resp = (DynamicPraiseResponse) object;
                if (resp != null) {
                    int isSucceed = resp.getIsSucceed();
                    // 1 means praised and 2 means praise withdrawn; any other code only shows the
                    // network toast and leaves the item as it was. For example, a count of 5
                    // becomes 6 with isPraise 1 on code 1, and 4 with isPraise 0 on code 2.
                    if (isSucceed == 1 || isSucceed == 2) {
                        int praiseCount = dynamicTopicZan.getPraiseCount();
                        if (isSucceed == 2) { //取消赞
                            // Clamps at zero: a count of 0 with code 2 stays 0 instead of becoming
                            // -1.
                            if (praiseCount - 1 < 0) {
                                dynamicTopicZan.setPraiseCount(0);
                            } else {
                                dynamicTopicZan.setPraiseCount(--praiseCount);
                            }
                            dynamicTopicZan.setIsPraise(0);
                        } else {
                            dynamicTopicZan.setPraiseCount(++praiseCount);
                            dynamicTopicZan.setIsPraise(1);
                        }
                        // The changed item is passed back to the adapter, and the list is then
                        // redrawn so the new count and icon state show.
                        dynamicTopicListAdapter.updateDynamicTopicZan(dynamicTopicZan);
                        dynamicTopicListAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(resp.getMsg());
                    } else {
                        ToastUtil.showToast("" + getString(R.string.str_network_b));
                    }
                } else {
                    ToastUtil.showToast("" + getString(R.string.str_network_b));
                }
            } else {
                ToastUtil.showToast("" + getString(R.string.str_network_b));
            }
        } else if ("/dynamic/commentDynamic".equals(apiName)) {
            // A null reply or a reply of another type returns quietly, with no toast.
            if (object == null || !(object instanceof DynamicCommentResponse)) {
                return;
            }
            DynamicCommentResponse response = (DynamicCommentResponse) object;
            if (response != null) {
                int isSucceed = response.getIsSucceed();
                // The server's message is shown as sent, whatever isSucceed holds.
                ToastUtil.showToast(response.getMsg());
            }
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // Each API gets its own loading text. For any other path no dialog is opened, but the
        // back-cancel listener below is still attached to whatever dialog already exists.
        if ("/dynamic/getDynamicList".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_get_data_from));
        } else if ("/dynamic/praiseDynamic".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_loading_in));
        } else if ("/dynamic/commentDynamic".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_send_in));
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            // Pressing back on the dialog cancels the request this activity made for that apiName.
            // apiName is final so that the anonymous listener can capture it.
            dialog.setBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    RequestManager.getInstance().cancelRequest(DynamicTopicListActivity.this, apiName);
                }
            });
        }
    }

    /**
     * Progress updates are ignored; the dialog stays as it is until success or failure.
     */
    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorType, String msg) {
        // Only a failed list load changes the layout: the list is hidden and the message text
        // shows an error.
        if ("/dynamic/getDynamicList".equals(apiName)) {
            ToastUtil.showToast("" + getString(R.string.str_failed_to_get_information));
            dynamic_topic_listview.stopRefresh();
            dynamic_topic_listview.setVisibility(View.GONE);
            tv_dynamic_topic_des.setVisibility(View.VISIBLE);
            tv_dynamic_topic_des.setText("" + getString(R.string.str_not_gelievabl));
        } else if ("/dynamic/praiseDynamic".equals(apiName)) {
            ToastUtil.showToast("" + getString(R.string.str_network_b));
        } else if ("/dynamic/commentDynamic".equals(apiName)) {
            ToastUtil.showToast("" + getString(R.string.str_nearby_hint));
        }
        // Dismissed last, for every API, including paths that match none of the branches above.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.tv_dynamic_topic_des) {
        } else if (id == R.id.iv_dynamic_topic_item_zan) {
            // The praise icon carries its DynamicTopic as the view tag. It is kept in a field so
            // that the praise reply can update that same object.
            dynamicTopicZan = (DynamicTopic) view.getTag();
            if (dynamicTopicZan != null) {
                doDynamicPraise(dynamicTopicZan.getDynamicId());
            }
        } else if (id == R.id.iv_dynamic_topic_item_comment) {
            dynamicTopicComment = (DynamicTopic) view.getTag();
            if (dynamicTopicComment != null) {
            }
        }
    }

    @Override
    public void onRefresh() {
        // isFastClick throttles repeats within 1000 ms. When a refresh is throttled or there is no
        // topic id, the header is stopped here, because no request will arrive to stop it.
        if (!ToastUtil.isFastClick(1000L) && !StringUtils.isEmpty(topicId)) {
            getDynamicList();
        } else {
            dynamic_topic_listview.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (!ToastUtil.isFastClick(500L)) {
        }
    }
}

/*
 * Shows the dynamics posted by one user, whose id comes from the "uid" intent extra, using the
 * same layout and view ids as the topic list screen. After onCreate sets up the views it sends one
 * list request. The reply reaches onSuccess or onFailure and is routed by API path string, which
 * either fills the adapter or replaces the list with a message TextView. Tapping that message
 * requests the list again, and pull-to-refresh does the same with a throttle. Praise taps keep the
 * tapped item in dynamicTopicZan so that the praise reply can update its count and flag in place.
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
import com.app.model.request.DynamicPraiseRequest;
import com.app.model.request.DynamicUserListRequest;
import com.app.model.response.DynamicCommentResponse;
import com.app.model.response.DynamicPraiseResponse;
import com.app.model.response.DynamicUserListResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.DynamicUserListAdapter;
import com.app.util.ToastUtil;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;
import com.wbtech.ums.UmsAgent;

import java.util.List;

/**
 * 用户动态列表
 */
public class DynamicUserListActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {
    //action bar
    ActionBarFragment actionBarFragment;
    /**
     * When this is null or empty, no list request is sent from onCreate, from a refresh or from a
     * tap on the message text.
     */
    private String uid;
    private TowHeadRefreshListView dynamic_topic_listview;
    private DynamicUserListAdapter dynamicTopicListAdapter;
    private TextView tv_dynamic_topic_des;
    /**
     * Holds the item whose praise request is in flight. A later tap overwrites it, and the next
     * praise reply is then applied to the newer item.
     */
    private DynamicTopic dynamicTopicZan; //正点赞的动态
    private DynamicTopic dynamicTopicComment; //正评论的动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        // Same layout as the topic screen, which is why the view and adapter fields keep the topic
        // names.
        setContentView(R.layout.dynamic_topic_list_layout);
        uid = getIntent().getStringExtra("uid");
        initActionBarView();
        initView();
        // The request goes out only after initView, because its callbacks use the list view, the
        // message text and the adapter.
        getDynamicUserList();
    }

    /**
     * 请求动态列表
     */
    private void getDynamicUserList() {
        // An empty uid sends nothing, so no dialog appears and the views keep their current state.
        if (!StringUtils.isEmpty(uid)) {
            // The request carries only the uid, with no page number or size. Each reply replaces
            // the adapter data.
            DynamicUserListRequest request = new DynamicUserListRequest(uid);
            RequestManager.getInstance().request(request, DynamicUserListResponse.class, this);
        }
    }

    /**
     * 点赞
     */
    private void doDynamicPraise(String dynamicId) {
        // The reply is handled in onSuccess under "/dynamic/praiseDynamic" and changes
        // dynamicTopicZan, which must therefore be set first.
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
        // The action bar fragment sits in the content layout, so this lookup needs setContentView
        // to have run.
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setRightVisibility(View.GONE);
        // Fixed title; list replies on this screen do not change it.
        actionBarFragment.setTitle("" + getString(R.string.str_dynamic_condition));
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
        // Only pull-to-refresh is enabled. Load-more is off because the user's list comes back in
        // one reply.
        dynamic_topic_listview.setPullRefreshEnable(true);
        dynamic_topic_listview.setPullLoadEnable(false);
        dynamic_topic_listview.setXListViewListener(this);
        dynamic_topic_listview.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        if (dynamicTopicListAdapter == null) {
            dynamicTopicListAdapter = new DynamicUserListAdapter(this);
        }
        dynamic_topic_listview.setAdapter(dynamicTopicListAdapter);
        dynamic_topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicTopic dynamicTopic = null;
                try {
                    // A null tag or a tag of another type throws. The exception is swallowed and
                    // dynamicTopic stays null, so the tap is ignored.
                    dynamicTopic = ((DynamicUserListAdapter.ViewHolder) view.getTag()).dynamicTopic;
                } catch (Exception e) {
                }
                if (dynamicTopic != null) {
                    // 动态Id
                    Intent intent = new Intent(mContext, DynamicInfoActivity.class);
                    // The detail screen is opened with just the dynamic's id, under the
                    // "dynamicId" extra.
                    intent.putExtra("dynamicId", dynamicTopic.getDynamicId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The dialog is closed even when the activity is finishing; after that, a finishing
        // activity updates no views.
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // Stops the refresh header for every API reply, not only list replies.
        dynamic_topic_listview.stopRefresh();
        if ("/dynamic/getUserDynamicList".equals(apiName)) {
            if (object instanceof DynamicUserListResponse) {
                DynamicUserListResponse response = (DynamicUserListResponse) object;
                if (response != null) {
                    // Clearing first means an empty reply shows the message text with no old rows
                    // left in the adapter.
                    dynamicTopicListAdapter.clearData();
                    List<DynamicTopic> data = response.getDynamicList();
                    // A null or empty list counts as "no dynamics yet" rather than as an error.
                    if (data != null && data.size() != 0) {
                        dynamicTopicListAdapter.setData(data);
                        dynamicTopicListAdapter.notifyDataSetChanged();
                        dynamic_topic_listview.setVisibility(View.VISIBLE);
                        tv_dynamic_topic_des.setVisibility(View.GONE);
                    } else { //没数据
                        tv_dynamic_topic_des.setText("" + getString(R.string.str_user_is_not_dynamic_yet));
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
                    // 1 means praised and 2 means praise withdrawn; other codes change nothing and
                    // only show a toast. A count of 3 becomes 4 on code 1, and a count of 0 stays
                    // 0 on code 2.
                    if (isSucceed == 1 || isSucceed == 2) {
                        int praiseCount = dynamicTopicZan.getPraiseCount();
                        if (isSucceed == 2) { //取消赞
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
                        // The adapter receives the changed item and is then told to redraw, so the
                        // new count and praise state become visible.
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
            // A null reply or one of another type ends here, with no toast.
            if (object == null || !(object instanceof DynamicCommentResponse)) {
                return;
            }
            DynamicCommentResponse response = (DynamicCommentResponse) object;
            if (response != null) {
                int isSucceed = response.getIsSucceed();
                // The server message is shown whether or not the comment succeeded.
                ToastUtil.showToast(response.getMsg());
            }
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        // Picks the loading text for each API. Other paths open no dialog, but a dialog that is
        // already showing still gets the cancel listener below.
        if ("/dynamic/getUserDynamicList".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_get_dynamic));
        } else if ("/dynamic/praiseDynamic".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_loading_in));
        } else if ("/dynamic/commentDynamic".equals(apiName)) {
            showLoadingDialog("" + getString(R.string.str_send_in));
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Back on the dialog cancels this activity's request for the captured apiName.
                    RequestManager.getInstance().cancelRequest(DynamicUserListActivity.this, apiName);
                }
            });
        }
    }

    /**
     * Progress is not tracked; the dialog changes only on success or failure.
     */
    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorType, String msg) {
        // Unlike the other branches, the list failure also hides the list and puts an error in the
        // message text, which can then be tapped to retry.
        if ("/dynamic/getUserDynamicList".equals(apiName)) {
            ToastUtil.showToast("" + getString(R.string.str_get_dynamic_failed));
            dynamic_topic_listview.stopRefresh();
            dynamic_topic_listview.setVisibility(View.GONE);
            tv_dynamic_topic_des.setVisibility(View.VISIBLE);
            tv_dynamic_topic_des.setText("网络不给力，请稍后重试");
        } else if ("/dynamic/praiseDynamic".equals(apiName)) {
            ToastUtil.showToast("请求失败，稍后重试");
        } else if ("/dynamic/commentDynamic".equals(apiName)) {
            ToastUtil.showToast("发送失败");
        }
        // Closed last, whichever API failed.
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
            // The message text shows the empty and error states, so tapping it retries the list
            // load. With an empty uid it does nothing.
            getDynamicUserList();
        } else if (id == R.id.iv_dynamic_topic_item_zan) {
            // The praise icon's tag is its DynamicTopic, which is saved so that the reply can
            // update the same object.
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
        // Refreshes within 1000 ms of the previous one, or with no uid, stop the header at once,
        // since no reply will come to stop it.
        if (!ToastUtil.isFastClick(1000L) && !StringUtils.isEmpty(uid)) {
            getDynamicUserList();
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

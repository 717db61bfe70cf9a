/*
 * Shows the user's red wrap list, loaded from /redpacket/myRedPacket. It is fetched on every
 * onResume and again 1000 ms after a pull-to-refresh. Each successful non-empty reply replaces the
 * adapter's whole content. Whether the list or the hint text is shown depends on whether the
 * adapter already holds items. Empty, null or failed replies therefore keep an earlier list on
 * screen. Tapping an item with useFlag 0 opens the buy-service page.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.RedWrap;
import com.app.model.response.RedWrapMyselfResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.RedWrapListAdapter;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.TowHeadRefreshListView;

import java.util.List;

public class RedWrapMyselfActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback, TowHeadRefreshListView.RefreshListener {

    private TowHeadRefreshListView lv_red_wrap_list_view;
    private TextView tv_red_wrap_hint;
    /**
     * Created once in onCreate and kept for the activity's life. Every fetch clears and refills
     * it.
     */
    private RedWrapListAdapter redWrapListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_wrap_layout);
        // Paired with the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarFragment.setTitle(""+getString(R.string.mine_my_red_wrap));

        tv_red_wrap_hint = (TextView) findViewById(R.id.tv_red_wrap_hint);
        lv_red_wrap_list_view = (TowHeadRefreshListView) findViewById(R.id.lv_red_wrap_list_view);
        if (redWrapListAdapter == null) {
            redWrapListAdapter = new RedWrapListAdapter(this);
        }
        lv_red_wrap_list_view.setAdapter(redWrapListAdapter);
        // Only pull-down refresh is enabled. Each fetch returns the full list, so there is no
        // paging.
        lv_red_wrap_list_view.setPullLoadEnable(false);
        lv_red_wrap_list_view.setPullRefreshEnable(true);
        lv_red_wrap_list_view.setXListViewListener(this);
        lv_red_wrap_list_view.setRefreshTime(DateUtil.formatDate("yyyy-MM-dd HH:mm"));
        // The list and the hint are both hidden until the first reply decides which one to show.
        lv_red_wrap_list_view.setVisibility(View.GONE);
        tv_red_wrap_hint.setVisibility(View.GONE);
    }

    @Override
    public void onResume(){
        super.onResume();
        getRedWrapList();
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.rv_red_wrap_item_layout) {
            // Reads the RedWrap stored as the item view's tag. Only a non-null wrap with useFlag 0
            // leads to jumpBuyService(0, "19").
            RedWrap wrap = (RedWrap) v.getTag();
            if(wrap != null && wrap.getUseFlag() == 0){
                jumpBuyService(0, "19");
            }
        }

    }

    private void getRedWrapList() {
        ApiManager.getInstance().getMyRedPacket(RedWrapMyselfResponse.class, this);
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The loading dialog and the refresh header are stopped before the reply is inspected, so
        // they end even when the reply is unusable.
        dismissLoadingDialog();
        onLoadFinish();
        if ("/redpacket/myRedPacket".equals(apiName)) {
            {
                RedWrapMyselfResponse response = object instanceof RedWrapMyselfResponse ? (RedWrapMyselfResponse) object : null;
                if(response != null){
                    List<RedWrap> list = response.getRedWrapList();
                    // An empty reply never clears items already shown. With existing data it only
                    // shows a toast. Without data it shows the hint with the no-data text.
                    if (list == null || list.size() == 0) {
                        if (isHaveData()) {
                            AppUtils.showToast(getString(R.string.str_no_data));
                            lv_red_wrap_list_view.setPullLoadEnable(false);
                        } else {
                            lv_red_wrap_list_view.setVisibility(View.GONE);
                            tv_red_wrap_hint.setText(getString(R.string.str_no_data));
                            tv_red_wrap_hint.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Clears, refills and notifies the adapter, then shows the list and hides
                        // the hint.
                        redWrapListAdapter.clearData();
                        redWrapListAdapter.setData(list);
                        redWrapListAdapter.notifyDataSetChanged();
                        lv_red_wrap_list_view.setVisibility(View.VISIBLE);
                        tv_red_wrap_hint.setVisibility(View.GONE);
                        lv_red_wrap_list_view.setPullLoadEnable(false);
                    }
                }else{
                    // A reply of the wrong type, or null, is treated like a failure but without
                    // the toast. Existing items stay visible; otherwise the hint shows the network
                    // text.
                    LogUtil.d("Test", "onSuccess--object--null");
                    if (isHaveData()){
                        onLoadFinish();
                        lv_red_wrap_list_view.setVisibility(View.VISIBLE);
                        tv_red_wrap_hint.setVisibility(View.GONE);
                    } else {
                        lv_red_wrap_list_view.setVisibility(View.GONE);
                        tv_red_wrap_hint.setText(""+getString(R.string.str_network_b));
                        tv_red_wrap_hint.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onResponeStart(final String apiName) {
        // The blocking dialog appears only while the adapter is empty. A refresh over existing
        // items relies on the list's own header instead. The back-cancel listener is attached to
        // whatever loading dialog the base activity holds.
        if ("/redpacket/myRedPacket".equals(apiName) && !isHaveData()) {
            showLoadingDialog();
        }

        LoadingDialog dialog = getLoadingDialog();
        if(dialog != null){
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(RedWrapMyselfActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int statusCode, String message) {
        dismissLoadingDialog();
        if ("/redpacket/myRedPacket".equals(apiName)) {
            onLoadFinish();
            if(isHaveData()){
                lv_red_wrap_list_view.setVisibility(View.VISIBLE);
                tv_red_wrap_hint.setVisibility(View.GONE);
            }else{
                lv_red_wrap_list_view.setVisibility(View.GONE);
                tv_red_wrap_hint.setText(""+getString(R.string.str_network_b));
                tv_red_wrap_hint.setVisibility(View.VISIBLE);
            }
            AppUtils.showToast(""+getString(R.string.str_network_b));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any delayed fetch still queued by onRefresh or onLoadMore. Unregistering is
        // wrapped so that an exception from the bus is ignored.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.d("Test", "onRefresh");
        // When AppUtils.isFastClick(1000) returns true, no fetch is scheduled and the header is
        // stopped at once. Otherwise getRedWrapList runs 1000 ms later on the handler.
        if (!AppUtils.isFastClick(1000)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRedWrapList();
                }
            }, 1000);
        } else {
            onLoadFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // Refetches the whole list the same way. On the fast-click path the footer is not stopped
        // here.
        if (!AppUtils.isFastClick(1000)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRedWrapList();
                }
            }, 1000);
        }
    }

    /**
     * The null check lets this run before the views exist. It also updates the refresh-time label
     * to the current time.
     */
    private void onLoadFinish() {
        if (lv_red_wrap_list_view != null) {
            lv_red_wrap_list_view.stopRefresh();
            lv_red_wrap_list_view.stopLoadMore();
            lv_red_wrap_list_view.setRefreshTime(DateUtil.formatDate("yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, and
     * fetches are scheduled there.
     */
    private Handler handler = new Handler() {
    };

    /**
     * True only when the adapter holds at least one item. That decides between keeping the list
     * visible and showing the hint.
     */
    private boolean isHaveData() {
        return redWrapListAdapter != null && redWrapListAdapter != null && redWrapListAdapter.getCount() != 0;
    }
}

/*
 * Shows a grid of users taken from the application-wide list in BCApplication and, when the hello
 * area is tapped, sends one batch greeting request for all of them. User ids and their distances
 * are collected into parallel lists and sent together. The response callbacks manage the loading
 * dialog, and a non-null success response clears the shared list, shows a toast and closes the
 * screen. The shared list is also cleared in onDestroy. Back-key presses and touch-down events
 * that no view handled are swallowed while the screen is open.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.BCApplication;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.OnKeyHelloAdapter;
import com.app.util.AppUtils;
import com.app.widget.ReleaseThemeImageGridView;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;

public class PKNewActivity extends BCBaseActivity implements ResponseCallback {

    private ArrayList<UserBase> onKeyHelloLists;
    private OnKeyHelloAdapter onKeyHelloAdapter;
    private ReleaseThemeImageGridView grid_onkey_image;
    /**
     * Distances in the same order as the ids sent; getUserIds rebuilds it before every request.
     */
    public ArrayList<String> listDistance = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_new_layout);

        // The shared list may be null or empty. In that case the grid is left unfilled and a tap
        // on the hello area sends nothing.
        onKeyHelloLists= BCApplication.getInstance().getUserBases();
        initView();
    }

    private void initView() {

        RelativeLayout rv_onkey_hello = (RelativeLayout) this
                .findViewById(R.id.rv_onkey_hello);

        rv_onkey_hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchSayHello(onKeyHelloLists);
            }
        });

        grid_onkey_image = (ReleaseThemeImageGridView) this
                .findViewById(R.id.grid_onkey_image);

        if (onKeyHelloLists != null && onKeyHelloLists.size() != 0) {
            setImage();
        }

    }

    private void setImage() {
        try {
            // The adapter is created once and reused if setImage runs again.
            if (onKeyHelloAdapter == null) {
                onKeyHelloAdapter = new OnKeyHelloAdapter(this);
            }
            grid_onkey_image.setAdapter(onKeyHelloAdapter);
            grid_onkey_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                }

            });

            // Clearing before setting keeps the grid from holding entries from an earlier fill.
            onKeyHelloAdapter.clearData();
            if (onKeyHelloLists != null && onKeyHelloLists.size() != 0) {
                onKeyHelloAdapter.setData(onKeyHelloLists);
                onKeyHelloAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure while filling the grid closes the activity.
            finish();
        }
    }

    /**
     * 放招呼
     */
    private void requestBatchSayHello(ArrayList<String> userIds) {

        BatchSayHelloRequest request = new BatchSayHelloRequest(3, userIds,listDistance);
        ApiManager.getInstance().batchSayHello(request, BatchSayHelloResponse.class, this);
    }

    @Override
    public void onSuccess(String url, Object object) {
        dismissLoadingDialog();
        // Any non-null response counts as success; its contents are not inspected.
        if ("/msg/batchSayHello".equals(url)) {
            BatchSayHelloResponse response = (BatchSayHelloResponse) object;
            if (response != null) {
                BCApplication.getInstance().setUserBases(null);
                AppUtils.showToast("" + getString(R.string.str_one_click_hello_is_successful));
                finish();
            }
        }
    }

    private void batchSayHello(ArrayList<UserBase> userBases) {
        if (userBases != null && userBases.size() != 0) {
            ArrayList<String> userIds = getUserIds(userBases);
            requestBatchSayHello(userIds);
        }
    }

    /**
     * Builds ids and distances side by side, skipping null entries in both so indexes stay
     * aligned. For [A, null, B] the ids are [A's id, B's id] and listDistance holds A's and B's
     * distances in that order.
     */
    private ArrayList<String> getUserIds(ArrayList<UserBase> userBases) {
        ArrayList<String> userIds = new ArrayList<String>();
        listDistance = new ArrayList<>();

        if (userBases != null) {
            for (UserBase item : userBases) {
                if (item != null) {
                    String distance = item.getDistance();
                    listDistance.add(distance);
                    userIds.add(item.getId());
                }
            }
        }
        return userIds;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Claims touch-down events that no view handled; every other action goes to the
                // default handling.
                return true;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
    @Override
    public void onLoading(String arg0, long arg1, long arg2) {
    }
    @Override
    public void onResponeStart(final String url) {
        if ("/msg/batchSayHello".equals(url)) {
            showLoadingDialog();
        }
    }
    @Override
    public void onFailure(String url, Throwable error,
                          int statusCode, String content) {

        // Only a failed batch greeting hides the dialog and reports the failure.
        if ("/msg/batchSayHello".equals(url)) {
            dismissLoadingDialog();
            AppUtils.showToast("" + getString(R.string.str_one_click_hello_is_fail));
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list whether or not the greeting was sent.
        BCApplication.getInstance().setUserBases(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it does not close the screen. Every other key returns false
        // without reaching the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

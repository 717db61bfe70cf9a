/*
 * Daily check-in screen for a streak of up to 20 days, drawn as a 5-column grid of day cells.
 * initData asks the server for the current streak and fills the day labels, and the sign-in button
 * later sends a check-in request. Both answers arrive in onSuccess and are told apart by url: the
 * init answer sets the count, grid and button state at once, while the sign-in answer shows a
 * dialog whose confirm refreshes the count and grid. The adapter is rebuilt with the streak each
 * time instead of being notified, and the button stays clickable only while the streak is below 20
 * and today is not yet signed.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.GetCheckInsInitResponse;
import com.app.model.response.GetCheckInsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.MyCheckInsAdapter;
import com.app.util.AppUtils;
import com.app.widget.dialog.CheckInsSuccessDayDialog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到的页面
 */

public class MyCheckInsActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private ImageView mImgCheckInsLeft;
    private MyCheckInsAdapter myCheckInsAdapter;
    private ImageView mImgCheckInsRightHint;
    private TextView mTvCheckInsNum;
    private RecyclerView mRvCheckIns;
    private TextView mTvCheckInsHint;
    private TextView mTvCheckInsText;
    /**
     * True while the hint text is shown; the right icon toggles it and tapping the hint resets it.
     */
    private boolean mHintClick = false;
    /**
     * Day labels "1" to "20", one per day of the period, filled once in initData and reused by
     * every adapter.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_check_ins_layout);
        initView();
        initData();
    }

    private void initView() {
        mImgCheckInsLeft = (ImageView) findViewById(R.id.img_check_ins_left);
        mImgCheckInsRightHint = (ImageView) findViewById(R.id.img_check_ins_right_hint);
        mTvCheckInsNum = (TextView) findViewById(R.id.tv_check_ins_num);
        mRvCheckIns = (RecyclerView) findViewById(R.id.rv_check_ins);
        mTvCheckInsHint = (TextView) findViewById(R.id.tv_check_ins_hint);
        mTvCheckInsText = (TextView) findViewById(R.id.tv_check_ins_text);

        mImgCheckInsLeft.setOnClickListener(this);
        mImgCheckInsRightHint.setOnClickListener(this);
        mTvCheckInsHint.setOnClickListener(this);
        mTvCheckInsText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_check_ins_left) {
            finish();
        } else if (id == R.id.img_check_ins_right_hint) {
            // Each tap of the right icon flips the hint between shown and hidden and keeps the
            // flag in step.
            if (mHintClick) {
                mHintClick = false;
                mTvCheckInsHint.setVisibility(View.GONE);
            } else {
                mHintClick = true;
                mTvCheckInsHint.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_check_ins_hint) {
            // Tapping the hint hides it and resets the flag, so the next icon tap shows it again.
            mHintClick = false;
            mTvCheckInsHint.setVisibility(View.GONE);
        } else if (id == R.id.tv_check_ins_text) {
            // Fires only while the button is clickable; onSuccess turns clicks off after
            // completion or after today's sign-in.
            getCheckIns();
        }
    }

    private void initData() {
        initCheckIns();
        // Five columns, so the 20 day cells fill four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRvCheckIns.setLayoutManager(gridLayoutManager);
        for (int i = 1; i <= 20; i++)
            list.add(i + "");

    }

    public void initCheckIns() {
        ApiManager.getInstance().getCheckInsInit(GetCheckInsInitResponse.class, this);
    }

    public void getCheckIns() {
        ApiManager.getInstance().getCheckIns(GetCheckInsResponse.class, this);
    }

    /**
     * A new adapter is created rather than notified, because the streak is passed in through the
     * constructor; e.g. signDays 7 with the 20 labels.
     */
    public void resetAdapter(int signDays) {
        myCheckInsAdapter = new MyCheckInsAdapter(MyCheckInsActivity.this, list, signDays);
        mRvCheckIns.setAdapter(myCheckInsAdapter);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object response) {

        // Both requests share this callback, and the url string decides which response type to
        // expect.
        if ("/sign/initSignIn".equals(url)) {
            if (response instanceof GetCheckInsInitResponse) {
                GetCheckInsInitResponse getCheckInsInitResponse = (GetCheckInsInitResponse) response;
                if (getCheckInsInitResponse == null)
                    return;

                mTvCheckInsNum.setText("" + getCheckInsInitResponse.getConSignDays());
                resetAdapter(getCheckInsInitResponse.getConSignDays());
                // A streak of 20 completes the period: the button is disabled with the completed
                // text whatever isSignToday says.
                if (getCheckInsInitResponse.getConSignDays() == 20) {
                    mTvCheckInsText.setClickable(false);
                    mTvCheckInsText.setBackgroundResource(R.drawable.check_ins_no_bak);
                    mTvCheckInsText.setText("" + getString(R.string.str_period_has_been_completed));
                } else {
                    // Below 20, the button is disabled if today is already signed and enabled with
                    // the sign-in text otherwise.
                    if (getCheckInsInitResponse.isSignToday()) {
                        mTvCheckInsText.setClickable(false);
                        mTvCheckInsText.setBackgroundResource(R.drawable.check_ins_no_bak);
                        mTvCheckInsText.setText("" + getString(R.string.str_signed_in_today));
                    } else {
                        mTvCheckInsText.setClickable(true);
                        mTvCheckInsText.setBackgroundResource(R.drawable.register_bak);
                        mTvCheckInsText.setText("" + getString(R.string.registration_sign_in));
                    }
                }
            }
        } else if ("/sign/signIn".equals(url)) {
            LogUtil.log("初始化签到的签到请求成功======");
            if (response instanceof GetCheckInsResponse) {
                GetCheckInsResponse getCheckInsResponse = (GetCheckInsResponse) response;
                if (getCheckInsResponse == null)
                    return;

                // isSucceed 0 shows the server message and stops; a value other than 0 or 1 does
                // nothing.
                if (getCheckInsResponse.getIsSucceed() == 0) {
                    AppUtils.showToast("" + getCheckInsResponse.getMsg());
                    return;
                }
                if (getCheckInsResponse.getIsSucceed() == 1) {
                    LogUtil.log("初始化签到的签到请求成功===连续签到天数" + getCheckInsResponse.getConSignDays());
                    // Reaching 20 shows the completion dialog; its confirm then goes to
                    // authentication when mobileRelevance is 0, or just dismisses when it is 1.
                    if (getCheckInsResponse.getConSignDays() == 20) {
                        final CheckInsSuccessDayDialog checkInsSuccessDialog = CheckInsSuccessDayDialog.newInstance(20);
                        checkInsSuccessDialog.setListener(new CheckInsSuccessDayDialog.CheckInsSuccessListener() {
                            @Override
                            public void onYesOnclick() {
                                // The count and grid refresh only when the user confirms the
                                // dialog, not when the response arrives.
                                mTvCheckInsNum.setText("" + getCheckInsResponse.getConSignDays());
                                resetAdapter(getCheckInsResponse.getConSignDays());
                                if (getCheckInsResponse.getMobileRelevance() == 0) {
                                    jumpAuthentication();
                                } else if (getCheckInsResponse.getMobileRelevance() == 1) {
                                    checkInsSuccessDialog.dismiss();
                                }
                            }
                        });
                        checkInsSuccessDialog.show(getSupportFragmentManager(), "checkInsSuccessDayDialog");
                    }
                    // Button state is set right away, independent of the dialog.
                    if (getCheckInsResponse.getConSignDays() == 20) {
                        mTvCheckInsText.setClickable(false);
                        mTvCheckInsText.setBackgroundResource(R.drawable.check_ins_no_bak);
                        mTvCheckInsText.setText("" + getString(R.string.str_period_has_been_completed));
                    } else {
                        LogUtil.log("签到成功的请求次数==" + getCheckInsResponse.getConSignDays());
                        // Below 20 the dialog shows the new streak, e.g. 7; confirming sets the
                        // count to 7, rebuilds the grid with 7 and dismisses.
                        final CheckInsSuccessDayDialog checkInsSuccessDayDialog = CheckInsSuccessDayDialog.newInstance(getCheckInsResponse.getConSignDays());
                        checkInsSuccessDayDialog.setListener(new CheckInsSuccessDayDialog.CheckInsSuccessListener() {
                            @Override
                            public void onYesOnclick() {
                                mTvCheckInsNum.setText("" + getCheckInsResponse.getConSignDays());
                                resetAdapter(getCheckInsResponse.getConSignDays());
                                checkInsSuccessDayDialog.dismiss();
                            }
                        });
                        checkInsSuccessDayDialog.show(getSupportFragmentManager(), "checkInsSuccessDayDialog");
                        // The button state follows isSignToday from this sign-in response, not
                        // from the earlier init response.
                        if (getCheckInsResponse.isSignToday()) {
                            mTvCheckInsText.setClickable(false);
                            mTvCheckInsText.setBackgroundResource(R.drawable.check_ins_no_bak);
                            mTvCheckInsText.setText("" + getString(R.string.str_signed_in_today));
                        } else {
                            mTvCheckInsText.setClickable(true);
                            mTvCheckInsText.setBackgroundResource(R.drawable.register_bak);
                            mTvCheckInsText.setText("" + getString(R.string.registration_sign_in));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {
        // Failures of either request are only logged; the count, grid and button keep their last
        // state.
        LogUtil.log("初始化签到请求失败======");
    }

}

/*
 * Shows a ranked charm list: it requests a list from ApiManager with type 1 or 0, depending on the
 * selected tab, and gets the reply back through the ResponseCallback methods. The first three
 * entries go on fixed podium views, and the whole list goes to CharmAdapter. Tapping a podium head
 * or a list row goes through getVipIntercept, which asks judgeServiceByType for the VIP state
 * before opening a user space built by changeUser. A reply can also schedule a VIP hint dialog
 * after 3 seconds. The resume and pause callbacks set mCanShowVipTip and mVipTipPending, which
 * decide whether that dialog shows at once or on the next resume, and onDestroy drops any post
 * still queued.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.config.AppConfig;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.GetCharmRequest;
import com.app.model.response.GetCharmResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.CharmAdapter;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.CharmHintVipDialog;
import com.app.widget.dialog.CharmMePaiDialog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.List;

/**
 * Title: 魅力榜Activity
 */

public class CharmActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Created on the first reply that asks for the VIP hint and reused for later ones; onDestroy
     * clears its queue.
     */
    private Handler autoOpenTimer;
    private ImageView mImgCharmHint, mImgCharmLeft, mImgCharmMePai,
            mImgHeadOne, mImgHeadTwo, mImgHeadThree;
    private TextView mTvCharmFrDay, mTvCharmFrWeek, mTvCharmHint,
            mTvOneName, mTvTwoName, mTvThreeName,
            mTvOneCredit, mTvTwoCredit, mTvThreeCredit;
    private RecyclerView mRvCharm;
    private CharmAdapter charmAdapter;
    private RelativeLayout rv_charm_data;
    /**
     * mGender is read once in onCreate; mBoy (0) and mGirl (1) are the list types that the week
     * and day tabs pass to meInform.
     */
    private int mGender, mBoy = 0, mGirl = 1;
    /**
     * Podium entries for ranks one to three. onSuccess resets them to null and refills them from
     * the list. The head click listeners read these fields at click time, so a click always uses
     * the latest load.
     */
    private GetCharmResponse.CharmView charmView1 = new GetCharmResponse.CharmView(), charmView2 = new GetCharmResponse.CharmView(), charmView3 = new GetCharmResponse.CharmView();
    /**
     * Set to 1 by the day tab and 0 by the week tab, and starts at 1 to match the first request.
     * It is compared with mGender for the me-pai button and the VIP check, and it chooses the
     * default head for empty podium slots.
     */
    private int isGril = 1;
    /**
     * Copied from each list reply and passed to the me-pai dialog; both stay 0 until a reply
     * arrives.
     */
    private int mySort, todayAddScore;
    /**
     * Mirrors whether mTvCharmHint is visible, so the hint icon can toggle it.
     */
    private boolean mHintClick = false;
    /**
     * mCanShowVipTip is true only between onPostResume and onPause; mVipTipPending records a
     * delayed hint that fired while it was false.
     */
    private boolean mCanShowVipTip = false, mVipTipPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charm_activity_layout);
        // Must be read before initData, which compares it with isGril.
        mGender = AppPrefs.getInstance().getGender();
        initView();
        initData();
    }

    private void initView() {
        rv_charm_data = (RelativeLayout) findViewById(R.id.rv_charm_data);
        mImgCharmLeft = (ImageView) findViewById(R.id.img_charm_left);
        mTvCharmFrDay = (TextView) findViewById(R.id.tv_charm_fr_day);
        mTvCharmFrWeek = (TextView) findViewById(R.id.tv_charm_fr_week);
        mTvCharmHint = (TextView) findViewById(R.id.tv_charm_hint);
        mImgCharmHint = (ImageView) findViewById(R.id.img_charm_hint);
        mImgCharmMePai = (ImageView) findViewById(R.id.img_charm_me_pai);
        mRvCharm = (RecyclerView) findViewById(R.id.rv_charm);
        mImgHeadTwo = (ImageView) findViewById(R.id.img_head_two);
        mTvTwoCredit = (TextView) findViewById(R.id.tv_two_credit);
        mTvTwoName = (TextView) findViewById(R.id.tv_two_name);
        mImgHeadOne = (ImageView) findViewById(R.id.img_head_one);
        mTvOneCredit = (TextView) findViewById(R.id.tv_one_credit);
        mTvOneName = (TextView) findViewById(R.id.tv_one_name);
        mImgHeadThree = (ImageView) findViewById(R.id.img_head_three);
        mTvThreeCredit = (TextView) findViewById(R.id.tv_three_credit);
        mTvThreeName = (TextView) findViewById(R.id.tv_three_name);

        mTvCharmFrDay.setOnClickListener(this);
        mTvCharmFrWeek.setOnClickListener(this);
        mImgCharmLeft.setOnClickListener(this);
        mImgCharmMePai.setOnClickListener(this);
        mImgCharmHint.setOnClickListener(this);
        mTvCharmHint.setOnClickListener(this);
        // Stays hidden until a reply with at least one entry arrives.
        rv_charm_data.setVisibility(View.GONE);
        charmAdapter = new CharmAdapter(this);
        mRvCharm.setAdapter(charmAdapter);
        // List rows go through the same VIP check as the podium heads.
        charmAdapter.setOnItemClickLintent(new CharmAdapter.OnItemClickLintent() {
            @Override
            public void onIdClick(GetCharmResponse.CharmView charmView) {
                getVipIntercept(charmView);
            }
        });
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCharm.setLayoutManager(linearLayoutManager);
        // The first load uses type mGirl, which matches isGril starting at 1.
        meInform(mGirl);
        if (isGril == mGender) {
            mImgCharmMePai.setVisibility(View.VISIBLE);
        } else {
            mImgCharmMePai.setVisibility(View.GONE);
        }
    }

    /**
     * 判断vip权限的拦截器
     */
    public void getVipIntercept(final GetCharmResponse.CharmView charmView) {
        judgeServiceByType(0, "22", false, new Response.Listener<ServiceConfigResponse>() {
            @Override
            public void onResponse(ServiceConfigResponse object) {
                // Only a reply with isVip equal to 1 lets the tap go further.
                if (object.getIsVip() == 1) {
                    // When the tab value equals the user's gender, a toast replaces the profile
                    // jump; for example, mGender 1 on the day tab (isGril 1) always gets the
                    // toast.
                    if (isGril == mGender) {
                        AppUtils.showToast("" + getString(R.string.str_opposite_sex_can_be_viewed));
                    } else {
                        // A podium field can be null after a shorter reload while its old click
                        // listener is still attached.
                        if (charmView != null) {
                            jumpUserSpace(changeUser(charmView), -1);
                        }
                    }
                } else {
                    // A non-VIP reply opens nothing and only hides the me-pai button.
                    mImgCharmMePai.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求魅力榜数据
     */
    private void meInform(int charmType) {
        // The reply comes back through this activity's onSuccess or onFailure, and onResponeStart
        // shows the loading dialog first.
        GetCharmRequest getCharmRequest = new GetCharmRequest(charmType);
        ApiManager.getInstance().getCharmList(getCharmRequest, GetCharmResponse.class, CharmActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab sets isGril first, because the me-pai visibility check here and the default
        // heads in onSuccess read it. It then swaps the tab colors and backgrounds and reloads.
        if (id == R.id.tv_charm_fr_day) {
            isGril = 1;
            if (isGril == mGender) {
                mImgCharmMePai.setVisibility(View.VISIBLE);
            } else {
                mImgCharmMePai.setVisibility(View.GONE);
            }
            mTvCharmFrDay.setTextColor(getResources().getColor(R.color.color_ffe55a3f));
            mTvCharmFrWeek.setTextColor(getResources().getColor(R.color.white));
            mTvCharmFrDay.setBackgroundResource(R.drawable.charm_back_white);
            mTvCharmFrWeek.setBackgroundResource(R.drawable.charm_back_lucency);
            meInform(mGirl);
        } else if (id == R.id.tv_charm_fr_week) {
            isGril = 0;
            if (isGril == mGender) {
                mImgCharmMePai.setVisibility(View.VISIBLE);
            } else {
                mImgCharmMePai.setVisibility(View.GONE);
            }
            mTvCharmFrDay.setTextColor(getResources().getColor(R.color.white));
            mTvCharmFrWeek.setTextColor(getResources().getColor(R.color.color_ffe55a3f));
            mTvCharmFrDay.setBackgroundResource(R.drawable.charm_back_lucency_left);
            mTvCharmFrWeek.setBackgroundResource(R.drawable.charm_back_white_right);
            meInform(mBoy);
        } else if (id == R.id.img_charm_left) {
            finish();
        } else if (id == R.id.img_charm_me_pai) {
            // Uses the rank and today's score from the last successful reply, or 0 and 0 before
            // any reply.
            final CharmMePaiDialog charmMePaiDialog = CharmMePaiDialog.newInstance(mySort, todayAddScore);
            charmMePaiDialog.setListener(new CharmMePaiDialog.CharmMePaiListener() {
                @Override
                public void onNoOnclick() {
                }

                @Override
                public void onYesOnclick() {
                    // Dismisses the dialog first, then opens the charm rules URL in the web view
                    // with the how-to-increase title.
                    charmMePaiDialog.dismiss();
                    showWebViewActivity(AppConfig.charmRulesUrl, "" + getString(R.string.str_how_increase_charisma));
                }
            });
            charmMePaiDialog.showWithContext(getSupportFragmentManager(), mContext, "charmMePaiDialog");
        } else if (id == R.id.img_charm_hint) {
            // Toggles the hint text; tapping the text itself always hides it and resets the flag.
            if (mHintClick) {
                mHintClick = false;
                mTvCharmHint.setVisibility(View.GONE);
            } else {
                mHintClick = true;
                mTvCharmHint.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_charm_hint) {
            mHintClick = false;
            mTvCharmHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponeStart(String tag) {
        // Shown for every request that reports to this callback, whatever its tag; onSuccess and
        // onFailure both dismiss it.
        showLoadingDialog();
    }

    @Override
    public void onLoading(String tag, long count, long current) {
    }

    @Override
    public void onSuccess(String tag, Object result) {
        dismissLoadingDialog();
        // Only the charm list reply is handled past this point, although the loading dialog is
        // dismissed for any tag.
        if ("/charm/getCharmList".equals(tag) && result instanceof GetCharmResponse) {
            GetCharmResponse getCharmListResponse = (GetCharmResponse) result;
            if (getCharmListResponse == null) return;
            mySort = getCharmListResponse.getMySort();
            todayAddScore = getCharmListResponse.getTodayAddScore();
            LogUtil.log("魅力榜是否弹出提示充值vip" + getCharmListResponse.getIsShowVipTip());
            // Each reply with this flag set posts one more 3000 ms runnable on the same handler.
            if (getCharmListResponse.getIsShowVipTip() == 1) {
                if (autoOpenTimer == null) {
                    autoOpenTimer = new Handler();
                }
                autoOpenTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is not resumed, the dialog waits for onPostResume.
                        if (mCanShowVipTip) {
                            // Showing a DialogFragment commits a fragment transaction, and the
                            // fragment manager rejects that once the activity state has been
                            // saved.
                            showVipTipDialog();
                        } else {
                            mVipTipPending = true;
                        }
                        // The handler is kept so onDestroy can cancel any post still pending.
                    }
                }, 3000);
            }
            List<GetCharmResponse.CharmView> charmViewList = getCharmListResponse.getCharmViews();
            // An empty or missing list hides the container and returns before the podium fields
            // and the adapter are touched.
            if (charmViewList == null || charmViewList.size() < 1) {
                rv_charm_data.setVisibility(View.GONE);
                AppUtils.showToast("" + getString(R.string.str_no_binding_data_for_now));
                return;
            }
            // Reset so that a shorter list leaves the later slots empty. For example, a list of
            // two fills slots one and two and leaves charmView3 null, so the third head falls back
            // to a default drawable.
            charmView1 = null;
            charmView2 = null;
            charmView3 = null;
            if (charmViewList.size() >= 3) {
                charmView1 = charmViewList.get(0);
                charmView2 = charmViewList.get(1);
                charmView3 = charmViewList.get(2);
            } else if (charmViewList.size() == 2) {
                charmView1 = charmViewList.get(0);
                charmView2 = charmViewList.get(1);
            } else if (charmViewList.size() == 1) {
                charmView1 = charmViewList.get(0);
            }
            // A filled slot loads the icon, rebinds the click and shows the nickname; the credit
            // label shows only when getIsHighCredit is 1.
            if (charmView1 != null) {
                ImageLoader.getInstance().loadImage(this, mImgHeadOne, charmView1.getIconUrl());
                mImgHeadOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVipIntercept(charmView1);
                    }
                });
                mTvOneName.setVisibility(View.VISIBLE);
                mTvOneName.setText(charmView1.getNickName());
                mTvOneCredit.setVisibility(View.GONE);
                if (charmView1.getIsHighCredit() == 1) {
                    mTvOneCredit.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty slot shows the girl head when isGril is 1 and the man head otherwise,
                // and hides the name and credit; the click listener from an earlier load stays
                // attached.
                if (isGril == 1) {
                    mImgHeadOne.setImageResource(R.drawable.icon_head_girl);
                } else {
                    mImgHeadOne.setImageResource(R.drawable.icon_head_man);
                }
                mTvOneName.setVisibility(View.GONE);
                mTvOneCredit.setVisibility(View.GONE);
            }
            // Rank two follows the same steps as rank one.
            if (charmView2 != null) {
                ImageLoader.getInstance().loadImage(this, mImgHeadTwo, charmView2.getIconUrl());
                mImgHeadTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVipIntercept(charmView2);
                    }
                });
                mTvTwoName.setVisibility(View.VISIBLE);
                mTvTwoName.setText(charmView2.getNickName());
                mTvTwoCredit.setVisibility(View.GONE);
                if (charmView2.getIsHighCredit() == 1) {
                    mTvTwoCredit.setVisibility(View.VISIBLE);
                }
            } else {
                if (isGril == 1) {
                    mImgHeadTwo.setImageResource(R.drawable.icon_head_girl);
                } else {
                    mImgHeadTwo.setImageResource(R.drawable.icon_head_man);
                }
                mTvTwoName.setVisibility(View.GONE);
                mTvTwoCredit.setVisibility(View.GONE);
            }
            // Rank three follows the same steps as rank one.
            if (charmView3 != null) {
                ImageLoader.getInstance().loadImage(this, mImgHeadThree, charmView3.getIconUrl());
                mImgHeadThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVipIntercept(charmView3);
                    }
                });
                mTvThreeName.setVisibility(View.VISIBLE);
                mTvThreeName.setText(charmView3.getNickName());
                mTvThreeCredit.setVisibility(View.GONE);
                if (charmView3.getIsHighCredit() == 1) {
                    mTvThreeCredit.setVisibility(View.VISIBLE);
                }
            } else {
                if (isGril == 1) {
                    mImgHeadThree.setImageResource(R.drawable.icon_head_girl);
                } else {
                    mImgHeadThree.setImageResource(R.drawable.icon_head_man);
                }
                mTvThreeName.setVisibility(View.GONE);
                mTvThreeCredit.setVisibility(View.GONE);
            }
            // The adapter gets the full list, including the three entries already shown on the
            // podium.
            charmAdapter.setData(charmViewList);
            rv_charm_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String tag, Throwable error, int code, String msg) {
        // Logs the server message, dismisses the loading dialog and shows the message as a toast,
        // whatever the tag.
        Log.i("魅力榜请求失败=====", msg);
        dismissLoadingDialog();
        AppUtils.showToast(msg);
    }

    /**
     * 封装对象
     */
    private User changeUser(GetCharmResponse.CharmView charmView) {
        // Returns null for null input. Otherwise the user id becomes a string, and the icon URL
        // serves as both the full image and the thumbnail.
        if (charmView != null) {
            User user = new User();
            user.setId(String.valueOf(charmView.getUserId()));
            user.setNickName(charmView.getNickName());
            Image image = new Image();
            image.setImageUrl(charmView.getIconUrl());
            image.setThumbnailUrl(charmView.getIconUrl());
            user.setImage(image);
            return user;
        } else {
            return null;
        }
    }

    private void showVipTipDialog() {
        final CharmHintVipDialog charmHintVipDialog = new CharmHintVipDialog();
        charmHintVipDialog.setListener(new CharmHintVipDialog.CharmHintVipListener() {
            @Override
            public void onYesOnclick() {
                // Opens the purchase flow, then dismisses the dialog.
                jumpBuyService(0, "3");
                charmHintVipDialog.dismiss();
            }
        });
        charmHintVipDialog.show(getSupportFragmentManager(), "charmHintVipDialog");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // From here until onPause a delayed hint can show at once. A hint that fired while paused
        // is shown here once, and its flag is cleared.
        mCanShowVipTip = true;
        if (mVipTipPending) {
            mVipTipPending = false;
            showVipTipDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Delayed hints that fire after this point only set mVipTipPending.
        mCanShowVipTip = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoOpenTimer != null) {
            // cancel the pending VIP hint dialog so it is not shown after the activity is gone
            autoOpenTimer.removeCallbacksAndMessages(null);
            autoOpenTimer = null;
        }
    }
}

/*
 * Shows one published trend (post) in detail and lets the user praise it, comment on it and send
 * its publisher a gift. onCreate reads the trend id, publisher id, title and say-hello flag from
 * the intent and requests the details; all three network calls report back through the
 * ResponseCallback methods, which tell them apart by API name. A successful detail load fills the
 * views and stores the trend in trendsDataPublic, and the praise, comment and gift actions do
 * nothing until then. Praise and comment results update the local counts and post a TrendsRefresh
 * on the event bus. Event-bus events about say-hello state and page changes arrive in
 * onEventMainThread.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.callback.GiftSelectListener;
import com.app.callback.SendGiftListener;
import com.app.event.Page;
import com.app.event.TrendsRefresh;
import com.app.event.UserFlagHolder;
import com.app.model.Gift;
import com.app.model.TrendsComment;
import com.app.model.TrendsData;
import com.app.model.TrendsMedia;
import com.app.model.UserBase;
import com.app.model.request.TrendsCommentRequest;
import com.app.model.request.TrendsDetailsRequest;
import com.app.model.request.TrendsPraiseRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SendGiftResponse;
import com.app.model.response.TrendsDetailsResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.gift.GiftController;
import com.app.uimodule.viewoftrends.TrendsCommentOtherLayout;
import com.app.uimodule.viewoftrends.TrendsModuleGiftLayout;
import com.app.uimodule.viewoftrends.TrendsModuleInfoLayout;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.text.StringUtils;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.LogUtil;
import com.base.widget.LoadingDialog;

import java.util.List;

public class TrendsDetailsActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private TrendsModuleInfoLayout moduleInfoLayout;
    private RelativeLayout modulePraiseLayout;
    private RelativeLayout moduleCommentLayout;
    private TrendsModuleGiftLayout moduleGiftLayout;
    private TrendsCommentOtherLayout commentOtherLayout;

    private ImageView iv_praise;
    private TextView tv_praise_count;
    private EditText et_comment_view;
    private TextView tv_comment_send;


    /**
     * The trend from the last successful detail load. It is null until then, and every action
     * handler returns early while it is null.
     */
    private TrendsData trendsDataPublic;

    /**
     * Taken from the launching intent, default false. setViewData copies it onto the publisher
     * before binding, so it replaces the say-hello state returned by the server.
     */
    private boolean sayHelloFlag;

    private int positionShowFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_details_activity_layout);
        // Registered here and unregistered in onDestroy. Between those calls, event-bus posts
        // reach onEventMainThread on the main thread.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment actionAbarFragmen = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionAbarFragmen.setLeftIcon(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The trend id and publisher id go into the details request. The nickname only sets the
        // action bar title.
        String trendsId = this.getIntent().getStringExtra("trendsId");
        String userId = this.getIntent().getStringExtra("publishUserId");
        String nickName = this.getIntent().getStringExtra("nickName");
        sayHelloFlag = this.getIntent().getBooleanExtra("sayHelloFlag", false);
        LogUtil.log("Test", "sayHelloFlag:" + sayHelloFlag);
        actionAbarFragmen.setTitle(nickName);
        moduleInfoLayout = (TrendsModuleInfoLayout) this.findViewById(R.id.trends_details_module_info);

        modulePraiseLayout = (RelativeLayout) this.findViewById(R.id.trends_details_module_praise);
        moduleCommentLayout = (RelativeLayout) this.findViewById(R.id.rv_trends_details_comment);

        iv_praise = (ImageView) this.findViewById(R.id.iv_trends_details_praise);
        tv_praise_count = (TextView) this.findViewById(R.id.tv_trends_details_praise_count);

        iv_praise.setOnClickListener(this);

        moduleGiftLayout = (TrendsModuleGiftLayout) this.findViewById(R.id.trends_details_module_gift);
        commentOtherLayout = (TrendsCommentOtherLayout) this.findViewById(R.id.trends_details_comment_other);
        et_comment_view = (EditText) this.findViewById(R.id.et_trends_details_comment);
        tv_comment_send = (TextView) this.findViewById(R.id.tv_trends_details_comment_send);
        tv_comment_send.setOnClickListener(this);
        ImageView ivGift = (ImageView) this.findViewById(R.id.tv_trends_details_gift);
        ivGift.setOnClickListener(this);

        // Starts the load. The result arrives in onSuccess or onFailure under
        // "/trends/getTrendsById", with onResponeStart called first to show the loading dialog.
        getOnlinPlayDetailsData(trendsId, userId);
    }

    /**
     * 发送礼物到服务器
     */
    public void sendGiftToServer(Gift gift) {
        // The gift recipient is the trend's publisher, so nothing can be sent before the details
        // have loaded.
        if (trendsDataPublic == null || trendsDataPublic.getUserView() == null) {
            return;
        }
        // The success callback is empty, so the screen shows no change after a gift is sent.
        GiftController.getInstance(this).sendGift(trendsDataPublic.getUserView().getId(), gift, new SendGiftListener() {
            @Override
            public void onSendGiftSuccess(Gift gift, SendGiftResponse sendGiftResponse) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the gift icon, the praise icon and the send button, so the branch is
        // picked by view id.
        int i = v.getId();
        if (i == R.id.tv_trends_details_gift) {
            //礼物列表，选择礼物回调实例
            GiftController.getInstance(this)
                    .selectGift(new GiftSelectListener() {
                        @Override
                        public void onSelectedGift(Gift gift) {
                            // A gift is sent only after the user picks one from the list that
                            // GiftController opens.
                            sendGiftToServer(gift);
                        }
                    });

        } else if (i == R.id.iv_trends_details_praise) {
            // Before the trend has loaded this passes null, and trendPraise returns without making
            // a request.
            trendPraise(trendsDataPublic);
        } else if (i == R.id.tv_trends_details_comment_send) {
            // The text is trimmed, so input made only of spaces counts as empty and sends nothing.
            String commentTxt = et_comment_view.getText().toString().trim();
            if (StringUtils.isEmpty(commentTxt)) {
                return;
            }
            if (trendsDataPublic == null) {
                return;
            }
            UserBase user = trendsDataPublic.getUserView();
            if (user == null) {
                return;
            }
            sendComment(trendsDataPublic.getId(), user.getId(), commentTxt);
        }
    }


    /**
     * Both ids come from the loaded trend. The server's answer is handled in onSuccess under
     * "/trends/praiseTrends", which uses its success code to decide whether the count goes up or
     * down.
     */
    private void trendPraise(TrendsData trendsData) {
        if (trendsData == null) {
            return;
        }
        UserBase user = trendsData.getUserView();
        if (user == null) {
            return;
        }
        TrendsPraiseRequest request = new TrendsPraiseRequest(trendsData.getId(), user.getId());
        ApiManager.getInstance().praiseTrends(request, ReturnMsgResponse.class, this);

    }

    /**
     * The entered text is not cleared here. The success branch in onSuccess re-reads the field to
     * build the local comment and only then empties it.
     */
    private void sendComment(String trendsId, String userId, String comment) {
        TrendsCommentRequest request = new TrendsCommentRequest(trendsId, userId, comment);
        ApiManager.getInstance().commentTrends(request, ReturnMsgResponse.class, this);
    }

    private void getOnlinPlayDetailsData(String trendsId, String userId) {
        TrendsDetailsRequest request = new TrendsDetailsRequest(trendsId, userId);
        ApiManager.getInstance().getTrendsById(request, TrendsDetailsResponse.class, this);
    }

    /**
     * Events of other types, and null, are ignored.
     */
    public void onEventMainThread(Object object) {
        if (object != null) {
            if (object instanceof UserFlagHolder) {
                LogUtil.log("Test", "TrendsDetails--SayHelloEvent");
                UserFlagHolder eventObj = (UserFlagHolder) object;
                if (eventObj != null) {
                    try {
                        if (trendsDataPublic != null) {
                            UserBase user = trendsDataPublic.getUserView();
                            UserBase targetUser = eventObj.getUser();
                            if (user != null && targetUser != null) {
                                // The say-hello flag is changed only when the event's user is this
                                // trend's publisher. Any exception in this block, such as a null
                                // id, is swallowed.
                                if (user.getId().equals(targetUser.getId())) {
                                    user.setSayHello(eventObj.getFlag());
                                    trendsDataPublic.setUserView(user);
                                    moduleInfoLayout.refreshUser(trendsDataPublic);
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            } else if (object instanceof Page) {
                Page page = (Page) object;
                // Only a Page event whose page number is 1 refreshes the address shown in the info
                // layout.
                if (page != null && page.getPage() == 1) {
                    if (moduleInfoLayout != null) {
                        moduleInfoLayout.updateAddress(1, trendsDataPublic);
                    }
                }
            }
        }

    }

    /**
     * Binds a loaded trend to every module. A null trend leaves the views unbound, and
     * trendsDataPublic keeps its previous value.
     */
    private void setViewData(TrendsData trendsData, int positionShowFlag) {


        if (trendsData != null) {
            try {
                UserBase user = trendsData.getUserView();
                if(user!=null){
                    user.setSayHello(sayHelloFlag);
                }
            } catch (Exception e) {

            }
            // The constant 6 and positionShowFlag are passed as given. positionShowFlag comes from
            // the details response, not from the field with the same name.
            moduleInfoLayout.bindTrends(this, trendsData, 6, positionShowFlag);

            moduleInfoLayout.setOnTrendsModuleInfoClickListener(new TrendsModuleInfoLayout.ModuleInfoClickListener() {
                public void onClickLocation(int position) {
                }

                @Override
                public void onClickVoice(TrendsMedia trendsMedia) {
                    if (trendsMedia != null) {
                        // Voice clips are toggled by the media's URL, so a second tap on the same
                        // clip stops it again.
                        moduleInfoLayout.toggleVoicePlay(trendsMedia.getVideoUrl());
                    }
                }

                @Override
                public void onClickSayHello() {

                }
            });

            // The gift module is bound to the gift list carried by the trend.
            moduleGiftLayout.bindGifts(this, trendsData.getGiftList());

            // Stored after binding. From this point praise, comment, gift and event handling can
            // act on the trend.
            trendsDataPublic = trendsData;
            setPraiseState(trendsDataPublic);


            // The praise and comment bars are made visible only here, after a trend has actually
            // been bound.
            modulePraiseLayout.setVisibility(View.VISIBLE);
            moduleCommentLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (moduleInfoLayout != null) {
            // Stops any voice clip that is playing when the screen leaves the foreground.
            moduleInfoLayout.stopAudio();
        }
    }

    /**
     * Draws the praise count and icon from the trend. A count of 1000 shows "999+", while 999
     * shows "999". An isPraise of 1 selects the pressed icon, and any other value selects the
     * normal one.
     */
    private void setPraiseState(TrendsData trendsData) {
        if (trendsData == null) {
            return;
        }
        int praiseCount = trendsData.getPraiseCount();


        if (praiseCount > 999) {
            tv_praise_count.setText("999+");
        } else {
            tv_praise_count.setText(praiseCount + "");
        }

        if (trendsData.getIsPraise() == 1) {
            iv_praise.setBackgroundResource(R.drawable.trends_icon_praise_p);
        } else {
            iv_praise.setBackgroundResource(R.drawable.trends_icon_praise_n);
        }

        // Posted on every refresh, including the first load, so other event-bus subscribers
        // receive the current trend.
        EventBusHelper.getInstance().post(new TrendsRefresh(trendsData));

    }

    /**
     * 设置点赞返回后的状态
     *
     * @param status 1：已点赞 2：已取消点赞
     */
    private void setPraiseReturnState(int status, TrendsData trendsData) {
        // Changes the trend in place and then redraws it. Status 1 turns 5 praises into 6 and sets
        // isPraise to 1. Status 2 turns 5 into 4 and sets isPraise to 0, but a count of 0 stays 0.
        // Any other status leaves the data unchanged, yet it is still redrawn and posted.
        if (trendsData == null) {
            return;
        }
        int praiseCount = trendsData.getPraiseCount();
        if (status == 1) {
            trendsData.setPraiseCount((praiseCount + 1));
            trendsData.setIsPraise(1);

        } else if (status == 2) {

            if (praiseCount <= 0) {
                trendsData.setPraiseCount(0);
            } else {
                trendsData.setPraiseCount((praiseCount - 1));
            }
            trendsData.setIsPraise(0);

        }
        setPraiseState(trendsData);
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        if ("/trends/getTrendsById".equals(apiName)) {
            if (object != null && object instanceof TrendsDetailsResponse) {
                TrendsDetailsResponse trendsDetailsResponse = (TrendsDetailsResponse) object;
                if (trendsDetailsResponse != null) {

                    // Delegates binding, and with it the assignment of trendsDataPublic, to
                    // setViewData.
                    setViewData(trendsDetailsResponse.getTrendsView(), trendsDetailsResponse.getPositionShowFlag());

                    // Clears the application-wide comment list first. A null or empty list in the
                    // response leaves it null, and only a non-empty list is stored and bound.
                    BCApplication.getInstance().setTrendsComments(null);
                    List<TrendsComment> commentList = trendsDetailsResponse.getTrendsCommentList();
                    if (commentList != null && commentList.size() != 0 && commentOtherLayout != null) {
                        if (commentList != null && commentList.size() != 0) {
                            BCApplication.getInstance().setTrendsComments(commentList);
                            commentOtherLayout.bindComments(this, commentList);
                        } else {
                            commentOtherLayout.setVisibility(View.GONE);
                        }
                    }
                }

            }
        } else if ("/trends/praiseTrends".equals(apiName)) {
            if (object instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) object;
                if (response != null) {
                    // The server's success code is used directly as the praise status, so 1 and 2
                    // decide the direction of the count change.
                    setPraiseReturnState(response.getIsSucceed(), trendsDataPublic);

                    AppUtils.toast(response.getMsg());
                }
            }
        } else if ("/trends/commentTrends".equals(apiName)) {
            if (object != null && object instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) object;
                if (response != null) {
                    AppUtils.toast(response.getMsg());
                    // Code 1 means the comment was accepted. Codes 2 and 3 lead to the purchase
                    // screen and the diamond top-up dialog instead, and other codes only show the
                    // message.
                    int succeed = response.getIsSucceed();
                    if (succeed == 1) {
                        if (commentOtherLayout != null) {
                            // The new comment is built on the device from the field's current text
                            // and the logged-in user, because the response does not return the
                            // comment.
                            String sendedCommentTxt = et_comment_view.getText().toString().trim();
                            TrendsComment comment = new TrendsComment();
                            //返回信息中没有时间，该数据由前端维护。
                            comment.setAddTime(DateUtil.format(""));
                            comment.setComment(sendedCommentTxt);
                            comment.setUserView(BCApplication.getInstance().getUser());
                            commentOtherLayout.addComment(this, comment);
                            //隐藏软键盘并清空EditText
                            AppUtils.hideKeyboard(et_comment_view);
                            et_comment_view.setText("");
                        }
                        //增加feeds中评论数量。
                        trendsDataPublic.setCommentCount(trendsDataPublic.getCommentCount() + 1);
                        // Posts the trend with its comment count increased by one, so other
                        // screens showing it can update.
                        EventBusHelper.getInstance().post(new TrendsRefresh(trendsDataPublic));
                    } else if (succeed == 2) {
                        //跳转购买服务界面
                        jumpBuyService(0, "6");
                    } else if (succeed == 3) {
                        //弹出钻石充值对话框
                        showPayDiamondDialog("9");
                    }

                }
            }
        }
        // Runs after every success, whatever the API name, and closes the dialog that
        // onResponeStart opened.
        dismissLoadingDialog();
    }

    @Override
    public void onResponeStart(String apiName) {
        if ("/trends/getTrendsById".equals(apiName)) {
            // All three requests of this screen show the same loading dialog.
            showLoadingDialog();
        } else if ("/trends/praiseTrends".equals(apiName)) {
            showLoadingDialog();
        } else if ("/trends/commentTrends".equals(apiName)) {
            showLoadingDialog();
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            // Pressing back while the dialog is showing cancels the request whose API name opened
            // it.
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(TrendsDetailsActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onFailure(String apiName, Throwable throwable, int errorNo, String errorMsg) {
        // The dialog is closed on every failure, but only a failed detail load shows the network
        // error message.
        dismissLoadingDialog();
        if ("/trends/getTrendsById".equals(apiName)) {

            AppUtils.toast(getString(R.string.str_network_b) + "");
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in onCreate. Any exception thrown while unregistering is
            // swallowed.
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {

        }
    }
}

/*
 * Runs a one-to-one chat screen with the peer whose UserBase and MsgBox arrive as Intent extras.
 * For uid "1" and a few "from" values it builds the input bar at once; otherwise it asks the
 * server about the relationship and builds the bar in onSuccess, guided by the reply's isShowQa
 * and replyType. Messages flow through a MessageContenFragment or, when isShowQa is 1, a
 * MessageQaFragment placed in fragment_container, and the activity hands typed text, quick
 * replies, images and recorded voice files to the chat fragment. The bottom bar's mode lives in
 * the visibility of its views plus the isShowVoice toggle. Registrations made in onCreate and
 * initView are undone in onDestroy, which also stops both animations.
 */
package com.app.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.BCApplication;
import com.app.account.MessageStore;
import com.app.event.Caption;
import com.app.event.Flag;
import com.app.event.Index;
import com.app.event.RecordFinishEvent;
import com.app.event.Rank;
import com.app.event.RefreshListEvent;
import com.app.event.Step;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.CheckUserRelationshipRequest;
import com.app.model.response.CheckUserRelationshipResponse;
import com.app.model.response.ReplyCallResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.ui.fragment.MessageQaFragment;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.TaskHolder;
import com.app.util.display.AppPrefs;
import com.app.widget.RecordVoiceDialog;
import com.app.widget.RippleBackground;
import com.app.widget.SmileyView;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.WomanUploadPortrait;
import com.base.BaseApplication;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.base.widget.InsertPictureDialog;
import com.base.widget.pullrefresh.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import com.wbtech.ums.UmsAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Annotation processing generates MessageContentActivityPermissionsDispatcher, which onClick and
 * onRequestPermissionsResult call. The activity handles every bottom-bar click itself and receives
 * all API callbacks through ResponseCallback.
 */
@RuntimePermissions
public class MessageContentActivity extends MediaPlayerActivity implements OnClickListener, ResponseCallback {
    // 回复类型-无输入框或输入框
    private static final int REPLY_TYPE_SHOW_NONE = 0;
    // 回复类型-回复
    private static final int REPLY_TYPE_SHOW_REPLY = 1;
    // 回复类型-请求联系方式
    private static final int REPLY_TYPE_REPLY_ASK_CONTACT = 2;
    // 回复类型-给他人介绍自己
    private static final int REPLY_TYPE_REPLY_INTRODUCE_SELF = 3;
    // 回复类型-漂流瓶发送提示
    private static final int REPLY_TYPE_REPLY_BOTTLE_SEND_HINT = 4;
    // 回复类型-跳转充值页为二次回复充值
    private static final int REPLY_TYPE_ENTER_PAY_URL = 5;
    /**
     * Peer profile from the "userBase" extra; it may be null, so every use is guarded, and mUid is
     * read from it.
     */
    private UserBase mUserBase;
    // 用户Id
    private String mUid;
    // 标题
    private TextView tv_message_content_name;
    /**
     * Shine strip moved by objectAnimator; initTitle shows it only when the peer's getVipStatus()
     * is 1.
     */
    private ImageView img_a_light;
    /**
     * VIP badge, set both by initTitle and by setBarTitle.
     */
    private TextView tv_message_content_vip_icon;

    // 表情
    private ImageView faceView;
    // 回复-快速回复
    private ImageView replyView;
    // 发送
    private TextView sendView;
    // 输入框
    private EditText editText;
    // <!--回复-提问-->
    private LinearLayout replyAskContactLayout;
    /**
     * replyBtn, replyVipIcon and replyBtnLl are bound together in initTitle, so the show methods
     * check only replyBtn for null and then use all three.
     */
    private TextView replyBtn;
    /**
     * Shown with the reply button by showReplyBtn but hidden by showReplyIntroduceSelfBtn.
     */
    private ImageView replyVipIcon;
    // 录音
    private Button voiceHintBtn;
    /**
     * Input bar container; null until initTitle runs, which is why showEditText, showNone and
     * onCreate check it.
     */
    private LinearLayout editLayout;
    /**
     * Its image shows the mode the next tap switches to: the keyboard icon while in voice mode,
     * the voice icon while in text mode.
     */
    private ImageView voiceIView;
    /**
     * True means the next tap on voice_img enters voice mode; text, face and successful send
     * actions all reset it to true.
     */
    private boolean isShowVoice = true;
    // 表情布局
    private LinearLayout smileyViewLayout;
    // 回复-请求联系和本资料使用同一个按钮
    private LinearLayout replyBtnLl;
    // 快速回复数组
    private String[] quickReplyArray;
    // 判断是否正在编辑中
    private TaskHolder screenTasks;
    /**
     * Each tag is both the FragmentTransaction tag and the key getFragmentByTag uses to choose
     * which fragment to create.
     */
    private final String FLAG_MESSAGE_CONTEN_FRAGMENT = "MessageContenFragment";
    private final String FLAG_MESSAGE_QA_FRAGMENT = "MessageQaFragment";
    /**
     * Null until addFragment runs with the chat tag; the QA path never sets it, so every send path
     * checks it.
     */
    private MessageContenFragment messageContenFragment;
    /**
     * Created on the first touch of the hold-to-talk button and reused afterwards.
     */
    private RecordVoiceDialog voiceDialog;
    // 从消息页面传递信息
    private MsgBox msgBox;
    // 消息来源
    public String from;
    /**
     * Public; copied from the relationship reply's getIsLookMap.
     */
    public int isLookMapMsg;
    // 是否是同样身份之间介绍自己:默认不是介绍自己
    private boolean isIntroduceSelf = false;

    /**
     * Set from the relationship reply; getUserInfoBtnType overrides it with 3 in "sendUnlockMsg"
     * mode.
     */
    private int userInfoBtnType = 0;

    /**
     * Stays -1 until a relationship reply sets it, so it also stays -1 on the paths that skip
     * checkUserRelationship.
     */
    private int writeCardCount = -1;
    /**
     * Call icon with the ripple behind it; both are shown only when the reply's getShowVoiceBtn()
     * is 1.
     */
    private ImageView mImgMesCall;
    private RippleBackground mRbMesRipplr;
    /**
     * Non-null only on the QA path; back handling saves its draft in preference to the chat
     * fragment's.
     */
    private MessageQaFragment mMessageQaFragment;
    private ImageView upload_photo_img;
    /**
     * Both animators repeat forever and are cancelled in onDestroy.
     */
    private ObjectAnimator objectAnimator;
    private ObjectAnimator callAnimator;
    /**
     * Delays the call icon animation; onDestroy clears it with a null token, removing the pending
     * start if the screen closes within a second.
     */
    private final Handler animHandler = new Handler();

    /**
     * Hidden at start; onSuccess shows it only when getShowVoiceBtn() is 1, and a click starts
     * videoChatLaunchApply.
     */
    private RelativeLayout iv_chat_voice_btn;
    /**
     * Gift settings copied from the relationship reply and read back through getShowGiftBtn and
     * getGiftShuffList.
     */
    private int showGiftBtn;
    private List<String> giftShuffList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_content_layout);
        // Either extra may be missing, leaving mUserBase or msgBox null.
        mUserBase = (UserBase) getIntent().getSerializableExtra("userBase");
        msgBox = (MsgBox) getIntent().getSerializableExtra("msgBox");
        iv_chat_voice_btn = (RelativeLayout) findViewById(R.id.iv_chat_voice_btn);
        mRbMesRipplr = (RippleBackground) findViewById(R.id.rb_mes_ripplr);
        mImgMesCall = (ImageView) findViewById(R.id.img_mes_call);
        iv_chat_voice_btn.setOnClickListener(this);
        // Paths that skip checkUserRelationship never reach onSuccess, so on those paths the
        // button stays hidden.
        iv_chat_voice_btn.setVisibility(View.GONE);
        // The ripple starts now; its visibility is settled later in onSuccess.
        if(mRbMesRipplr != null){
            mRbMesRipplr.startRipple();
        }
        // callAnimator stays null until this runs 1000 ms later, hence its null check in
        // onDestroy.
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callAnimator = AppUtils.bounceAndWobble(mImgMesCall);
                callAnimator.setRepeatCount(ValueAnimator.INFINITE);
                callAnimator.start();
            }
        }, 1000L);
        ImageView backView = (ImageView) findViewById(R.id.iv_message_content_back);
        tv_message_content_name = (TextView) findViewById(R.id.tv_message_content_name);
        img_a_light = (ImageView) findViewById(R.id.img_a_light);
        // Three keyframes at progress fractions 0, 0.5 and 1: the first half of each 3500 ms cycle
        // moves 600 px (-400 to 200), the second half only 200 px (200 to 400), then the next
        // repeat starts again from -400.
        objectAnimator = ObjectAnimator.ofFloat(img_a_light, "translationX", -400, 200, 400);
        objectAnimator.setDuration(3500);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        tv_message_content_vip_icon = (TextView) findViewById(R.id.tv_message_content_vip_icon);
        // Saves the draft before finish so it is stored while the fragment is still alive; the QA
        // fragment wins when both exist.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                AppUtils.hideKeyboard(editText);
                if (mMessageQaFragment != null) {
                    mMessageQaFragment.saveLastQaMsg();
                } else if (messageContenFragment != null) {
                    messageContenFragment.saveLastMsg();
                }
                finish();
            }
        });
        // from selects the start-up path below and the unlock-message mode of the input bar.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        if (mUserBase != null) {
            mUid = mUserBase.getId();
        }
        // && binds tighter than ||, so this means uid "1", or from "adminMessage", or
        // "receiveNewThing" with unlock status 1, or "sendUnlockMsg" with unlock status 1. For
        // example, "receiveNewThing" with unlock status 0 goes to checkUserRelationship instead.
        if ("1".equals(mUid) || "adminMessage".equals(from)
                || "receiveNewThing".equals(from) && AppPrefs.getInstance().getUnlockStatus() == 1
                || "sendUnlockMsg".equals(from) && AppPrefs.getInstance().getUnlockStatus() == 1) {
            showLoadingDialog();
            initView();
            if (editLayout != null) {
                // Inside this branch "recentlyContactActivity" can match only together with uid
                // "1"; from "adminMessage" alone does not call showEditText here.
                if ("recentlyContactActivity".equals(from) ||
                        "sendUnlockMsg".equals(from) || "receiveNewThing".equals(from) || "1".equals(mUid)) {
                    // 最近联系人页面直接显示输入框
                    showEditText();
                }
            }
        } else {
            // The UI for this path is built in onSuccess once the server replies.
            checkUserRelationship();
        }
        // 动态注册一个广播接收器，专门处理礼物
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is a field initializer, so it already exists here; onDestroy unregisters
        // it.
        intentFilter.addAction("com.base.GFIT_DIALOG");
        registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * Returns the peer's distance, or null when no peer profile was passed.
     */
    public String getNearyByDistance(){
        if(mUserBase != null){
            return mUserBase.getDistance();
        }
        return null;
    }

    /**
     * Writes the nickname, keeping the layout text when it is empty, sets the VIP badge and shine,
     * then binds the reply button views and editLayout. The QA path calls it without initView, so
     * there editText, voiceHintBtn and the other input controls stay unbound.
     */
    private void initTitle() {
        if (mUserBase != null && tv_message_content_name != null) {
            String nickName = mUserBase.getNickName();
            if (!StringUtils.isEmpty(nickName)) {
                tv_message_content_name.setText(nickName);
            }
            if (mUserBase.getVipStatus() == 1) {
                tv_message_content_vip_icon.setVisibility(View.VISIBLE);
                img_a_light.setVisibility(View.VISIBLE);
            } else {
                tv_message_content_vip_icon.setVisibility(View.GONE);
                img_a_light.setVisibility(View.GONE);
            }
        }
        replyBtn = (TextView) findViewById(R.id.reply_ask_contact_tv);
        replyBtnLl = (LinearLayout) findViewById(R.id.ll_reply_ask_contact);
        replyVipIcon = (ImageView) findViewById(R.id.reply_ask_contact_iv);
        replyBtn.setOnClickListener(this);
        replyBtnLl.setOnClickListener(this);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // Both branches make the bottom bar visible; only uid "1" also calls
        // MessageStore.loadData(5, ...) and, in its callback, posts a Step(5) on EventBusHelper.
        if (!"1".equals(mUid)) {
            bottom_layout.setVisibility(View.VISIBLE);
        } else {
            MessageStore.getInstance().loadData(5,
                    new MessageStore.DataCallback<Void>() {
                        @Override
                        public void callBack(Void obj) {
                            Step event = new Step(5);
                            EventBusHelper.getInstance().post(event);
                        }
                    });
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initTitle must run first because it binds editLayout and the reply views that later show
     * methods use. Registration with EventBusHelper happens only on paths that call initView,
     * which is why the unregister in onDestroy sits in a try block. onSuccess skips this method
     * for reply type 5, leaving the input controls unbound.
     */
    private void initView() {
        initTitle();
        EventBusHelper.getInstance().register(this);
        addFragment(FLAG_MESSAGE_CONTEN_FRAGMENT, R.id.fragment_container);
        upload_photo_img = (ImageView) findViewById(R.id.upload_photo_img);
        upload_photo_img.setOnClickListener(this);
        voiceIView = (ImageView) findViewById(R.id.voice_img);
        voiceIView.setOnClickListener(this);
        replyAskContactLayout = (LinearLayout) findViewById(R.id.reply_ask_contact_layout);
        voiceHintBtn = (Button) findViewById(R.id.voice_hint_btn);
        // On ACTION_DOWN recording starts under the name userId_currentTimeMillis, e.g. user 42 at
        // 123456 ms gives "42_123456"; with no logged-in user only the button text changes.
        // Returning false lets the button still run its own touch handling.
        voiceHintBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (voiceDialog == null) {
                    voiceDialog = new RecordVoiceDialog(MessageContentActivity.this);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 未按住说话 --> 按住说话
                    voiceHintBtn.setText(getResources().getString(R.string.str_voice_hint_2));
                    User user = BCApplication.getInstance().getUser();
                    if (user != null) {
                        // The millisecond suffix gives each recording by the same user a different
                        // name.
                        voiceDialog.startRecord(user.getId() + "_" + System.currentTimeMillis());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 按住说话 --> 未按住说话
                    if (voiceDialog.isShowing()) {
                        // Text returns to the idle hint only if the dialog was still showing at
                        // release.
                        voiceDialog.dismiss();
                        voiceHintBtn.setText(getResources().getString(R.string.str_voice_hint_1));
                    }
                }
                return false;
            }
        });
        editText = (EditText) findViewById(R.id.edit_text);
        // On release this switches the bar back to text mode and sets the chat list to
        // ALWAYS_SCROLL so it stays at its newest rows while the keyboard opens;
        // hideSystemSoftInputKeyboard sets it back to DISABLED. Returning false lets the EditText
        // still take focus and place the cursor.
        editText.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    voiceIView.setImageResource(R.drawable.voice_bg_selector);
                    voiceHintBtn.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    smileyViewLayout.setVisibility(View.GONE);
                    isShowVoice = true;
                    if (messageContenFragment != null) {
                        PullRefreshListView pullRefreshListView = messageContenFragment.getmListView();
                        if (pullRefreshListView != null) {
                            pullRefreshListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        }
                    }
                    AppUtils.showKeyboard(editText);
                }
                return false;
            }
        });
        faceView = (ImageView) findViewById(R.id.face_img);
        faceView.setOnClickListener(this);
        replyView = (ImageView) findViewById(R.id.reply_img);
        replyView.setOnClickListener(this);
        smileyViewLayout = (LinearLayout) findViewById(R.id.smiley_view_layout);
        SmileyView smileyView = (SmileyView) findViewById(R.id.smiley_view);
        smileyView.bindEditText(editText);
        sendView = (TextView) findViewById(R.id.send_btn);
        sendView.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, Enter and D-pad centre, so none of
                // them sends a message or reaches the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 解锁消息模式只保留发送按钮，不随输入变化
                // 其他模式：非空显示发送按钮，空则都隐藏
                if (!"sendUnlockMsg".equals(from)) {
                    // In every branch replyView ends up hidden; send shows only for non-empty
                    // text.
                    if (s != null && s.length() > 0) {
                        sendView.setVisibility(View.VISIBLE);
                        replyView.setVisibility(View.GONE);
                        // Fires whenever the length lands on exactly 100, for example on typing
                        // the 100th character or deleting back from 101.
                        if (s.length() == 100) {
                            AppUtils.showToast("" + getString(R.string.str_enter_a_maximum));
                        }
                    } else {
                        replyView.setVisibility(View.GONE);
                        sendView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 解锁消息模式：只显示发送按钮，其他都不出现
        if ("sendUnlockMsg".equals(from)) {
            faceView.setVisibility(View.GONE);
            voiceIView.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求用户之间的关系
     */
    private void checkUserRelationship() {
        // The reply comes back to this activity's onResponeStart, onSuccess and onFailure, where
        // it is matched by url.
        CheckUserRelationshipRequest request = new CheckUserRelationshipRequest(mUid);
        ApiManager.getInstance().checkUserRelationship(request, CheckUserRelationshipResponse.class, this);
    }

    /** 替换布局，所有的Fragment都会被replace */
    private void addFragment(String fragmentTag, int viewid) {
        // Each call asks getFragmentByTag for a new instance and replace removes whatever the
        // container held, so placing the QA fragment swaps out the chat fragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(viewid, getFragmentByTag(fragmentTag), fragmentTag);
        try {
            // commitAllowingStateLoss lets the commit go through after onSaveInstanceState, for
            // example when a network reply arrives while the screen is in the background; the
            // catch swallows any IllegalStateException that is still thrown.
            tx.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** 根据Tag创建Fragment */
    private Fragment getFragmentByTag(String tag) {
        Fragment fragment = null;
        if (FLAG_MESSAGE_CONTEN_FRAGMENT.equals(tag)) {
            messageContenFragment = new MessageContenFragment();
            fragment = messageContenFragment;
        } else if (FLAG_MESSAGE_QA_FRAGMENT.equals(tag)) {
            mMessageQaFragment = MessageQaFragment.newInstance(mUid);
            fragment = mMessageQaFragment;
        }
        return fragment;
    }
    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.voice_img) {
            // Without RECORD_AUDIO the dispatcher requests all three permissions listed on
            // needs(); needs() is empty, so after a grant the user must tap again.
            if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                UmsAgent.onEvent(mContext, "chatVoiceIconClick");
                // Example: starting from true, a tap shows hold-to-talk, hides the edit box and
                // all buttons, and flips the flag to false; the next tap restores the edit box and
                // shows send only if text remains.
                if (isShowVoice) {
                    voiceIView.setImageResource(R.drawable.soft_icon_bg_selector);
                    voiceHintBtn.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    smileyViewLayout.setVisibility(View.GONE);
                    replyView.setVisibility(View.GONE);
                    sendView.setVisibility(View.GONE);
                    hideSystemSoftInputKeyboard(editText);
                } else {
                    voiceIView.setImageResource(R.drawable.voice_bg_selector);
                    voiceHintBtn.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(editText.getText().toString())) {
                        sendView.setVisibility(View.VISIBLE);
                        replyView.setVisibility(View.GONE);
                    } else {
                        replyView.setVisibility(View.GONE);
                        sendView.setVisibility(View.GONE);
                    }
                    smileyViewLayout.setVisibility(View.GONE);
                    AppUtils.showKeyboard(editText);
                }
                isShowVoice = !isShowVoice;
            } else {
                MessageContentActivityPermissionsDispatcher.needsWithPermissionCheck(this);
            }
        } else if (vId == R.id.edit_text) {
            // Forces text mode just as the edit box's touch listener does, but leaves the list's
            // transcript mode alone.
            UmsAgent.onEvent(mContext, "chatEditIconClick");
            voiceIView.setImageResource(R.drawable.voice_bg_selector);
            voiceHintBtn.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            smileyViewLayout.setVisibility(View.GONE);
            isShowVoice = true;
            AppUtils.showKeyboard(editText);
        } else if (vId == R.id.face_img) {
            UmsAgent.onEvent(mContext, "chatFaceIconClick");
            voiceIView.setImageResource(R.drawable.voice_bg_selector);
            voiceHintBtn.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // Toggles between the smiley panel and the soft keyboard so only one of them takes the
            // space below the bar at a time.
            if (!smileyViewLayout.isShown()) {
                smileyViewLayout.setVisibility(View.VISIBLE);
                hideSystemSoftInputKeyboard(editText);
            } else {
                AppUtils.showKeyboard(editText);
                smileyViewLayout.setVisibility(View.GONE);
            }
            isShowVoice = true;
        } else if (vId == R.id.reply_img) {
            UmsAgent.onEvent(mContext, "chatQuickReplyIconClick");

            // The array is read from resources once and cached for later taps.
            if (quickReplyArray == null) {
                quickReplyArray = getResources().getStringArray(R.array.quick_reply_array);
            }
            CommonDiaLog.create(7, quickReplyArray,
                    new CommonDiaLog.ItemClickListener() {
                        @Override
                        public void onItemClickListener(int position, String text) {
                            // The chosen text is sent directly, leaving the edit box contents
                            // untouched.
                            if (messageContenFragment != null) {
                                messageContenFragment.sendMessage(text);
                            }
                        }
                    }).show(getSupportFragmentManager());
            hideSystemSoftInputKeyboard(editText);
        } else if (vId == R.id.send_btn) {
            UmsAgent.onEvent(mContext, "chatSendIconClick");
            voiceIView.setImageResource(R.drawable.voice_bg_selector);
            voiceHintBtn.setVisibility(View.GONE);
            if (editText != null) {
                editText.setVisibility(View.VISIBLE);
            }
            // 解锁消息模式发送按钮不隐藏
            if (!"sendUnlockMsg".equals(from)) {
                sendView.setVisibility(View.GONE);
            }
            if (editText == null) {
                if (LogUtil.debug) {
                    LogUtil.w("发送输入框mInputEdittext为空了！！！");
                }
                return;
            }
            // Empty text returns early with a toast, leaving isShowVoice unchanged; the edit box
            // is not cleared after a send, and clearEditText is the public way to empty it.
            if (StringUtils.isEmpty(editText.getText().toString())) {
                AppUtils.showToast("" + getString(R.string.str_please_enter_the_message_content));
                return;
            } else {
                if (messageContenFragment != null) {
                    messageContenFragment.sendMessage(editText.getText().toString());
                    // Records the peer id in AppPrefs and posts a RefreshListEvent on the default
                    // EventBus, not on EventBusHelper.
                    if(msgBox != null && msgBox.getUserBase() != null){
                        AppPrefs.getInstance().addHandWritingLetterTargetUserId(msgBox.getUserBase().getId());
                        EventBus.getDefault().post(new RefreshListEvent());
                    }
                }
            }
            isShowVoice = true;
        } else if (vId == R.id.ll_reply_ask_contact
                || vId == R.id.reply_ask_contact_tv) {
            UmsAgent.onEvent(mContext, "chatReplayAndContactWayClick");
            // Passes the click to the inherited judgeServiceByType with type 0 and "24".
            judgeServiceByType(0, "24", false, new Response.Listener<ServiceConfigResponse>() {
                @Override
                public void onResponse(ServiceConfigResponse response) {
                    response.getIsVip();
                }
            });
        } else if (vId == R.id.upload_photo_img) {
            // Both storage and camera are needed; without either, the same three-permission
            // request runs as for voice.
            if (CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && CommonUtil.hasPermission(BaseApplication.getAppContext(), Manifest.permission.CAMERA)) {
                hideSystemSoftInputKeyboard(editText);
                showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

                    @Override
                    public void onAddImageFinish(String path, Uri uri, Bitmap bitmap) {
                        if(!StringUtils.isEmpty(path)){
                            File f = new File(path);
                            if(LogUtil.debug){
                                LogUtil.d("Test", "上传图片:" + path + ", bitmap " + bitmap + ", exists " + f.exists());
                            }
                            if(messageContenFragment != null && f.exists()){
                                messageContenFragment.sendImageMessage("file://" + path);
                            }
                        }
                    }
                });
            } else {
                MessageContentActivityPermissionsDispatcher.needsWithPermissionCheck(this);
            }
        } else if (vId == R.id.iv_chat_voice_btn) {
            // A call needs the peer profile, so the click does nothing when the extra was missing.
            if (mUserBase != null) {
                videoChatLaunchApply(mUserBase, 2, 3);
            }
        }
    }

    /**
     * Public so other code can empty the input box; it does nothing before initView has bound
     * editText.
     */
    public void clearEditText() {
        if (editText != null)
            editText.setText("");
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy and covers the keyboard, bus registration, held
        // tasks, pending posts, both animators and the receiver.
        super.onDestroy();
        hideSystemSoftInputKeyboard(editText);
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        }
        if (screenTasks != null) {
            screenTasks.cancelAll();
            screenTasks = null;
        }
        // A null token removes every pending callback, including the delayed start of
        // callAnimator.
        animHandler.removeCallbacksAndMessages(null);
        if (callAnimator != null) {
            callAnimator.cancel();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if(giftReceiver != null){
            // unregisterReceiver throws when the receiver is not registered; the field is nulled
            // only after a successful call, so a second pass skips it.
            try {
                unregisterReceiver(giftReceiver);
                giftReceiver = null;
            }catch (Exception e){}
        }
    }

    /**
     * 显示回复按钮
     * @param btnText
     * @param payUrl
     */
    public void showReplyBtn(String btnText, String payUrl) {
        if (replyBtn != null) {
            if (!StringUtils.isEmpty(btnText)) {
                replyBtn.setText(btnText);
            }
            replyBtn.setVisibility(View.VISIBLE);
            replyVipIcon.setVisibility(View.VISIBLE);
            replyBtnLl.setVisibility(View.VISIBLE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (smileyViewLayout != null) {
            smileyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示“给他人介绍自己”按钮
     */
    public void showReplyIntroduceSelfBtn() {
        // Uses a fixed label and hides the VIP icon, unlike showReplyBtn.
        if (replyBtn != null) {
            replyBtn.setText(R.string.str_reply_introduce_self);
            replyBtn.setVisibility(View.VISIBLE);
            replyVipIcon.setVisibility(View.GONE);
            replyBtnLl.setVisibility(View.VISIBLE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (smileyViewLayout != null) {
            smileyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示“漂流瓶发送”提示
     * @param showHint
     */
    public void showBottleSendHint(String showHint) {
        // Hides the reply button, input bar and smiley panel and closes the keyboard, leaving only
        // the hint text.
        if (replyBtn != null) {
            replyBtn.setVisibility(View.GONE);
            replyVipIcon.setVisibility(View.GONE);
            replyBtnLl.setVisibility(View.GONE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (smileyViewLayout != null) {
            smileyViewLayout.setVisibility(View.GONE);
        }
        hideSystemSoftInputKeyboard(editText);
        // 发送漂流瓶提示
        TextView bottleSendHintTextView = (TextView) findViewById(R.id.bottle_send_hint_tv);
        // onSuccess passes "", so there the layout's own hint text is kept.
        if(!StringUtils.isEmpty(showHint)){
            bottleSendHintTextView.setText(showHint);
        }
        bottleSendHintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示输入框
     */
    public void showEditText() {
        // Leaves the smiley panel as it is, unlike the other show methods.
        if (replyBtn != null) {
            replyBtn.setVisibility(View.GONE);
            replyVipIcon.setVisibility(View.GONE);
            replyBtnLl.setVisibility(View.GONE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 不显示录音按钮及输入框
     */
    public void showNone() {
        // Hides the reply button, input bar and smiley panel, leaving no way to type or reply.
        if (replyBtn != null) {
            replyBtn.setVisibility(View.GONE);
            replyVipIcon.setVisibility(View.GONE);
            replyBtnLl.setVisibility(View.GONE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (smileyViewLayout != null) {
            smileyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户资料信息按钮显示类型
     */
    public int getUserInfoBtnType() {
        // In unlock mode this also overwrites the stored field, so the value remains 3 on every
        // later call.
        if ("sendUnlockMsg".equals(from)) {
            userInfoBtnType = 3;
        }
        return userInfoBtnType;
    }

    /**
     * 获取送卡剩余次数
     */
    public int getWriteCardCount() {
        // Returns -1 until a relationship reply has set it.
        return writeCardCount;
    }

    /**
     * 获取礼物入口是否展示控制字段
     */
    public int getShowGiftBtn() {
        // Stays at 0 until a relationship reply sets it.
        return showGiftBtn;
    }

    public List<String> getGiftShuffList() {
        return giftShuffList;
    }

    /**
     * Both request urls show the loading dialog; other urls get no start handling.
     */
    @Override
    public void onResponeStart(String url) {
        if ("/msg/newUserRelationship".equals(url)) {
            showLoadingDialog();
        } else if ("/msg/replyCall".equals(url)) {
            showLoadingDialog();
        }
    }
    /**
     * Set to true only when the relationship reply selects reply type 1.
     */
    public boolean onStateChange = false;
    public boolean canWriteCard = false;
    public String oppositeUid = "";
    @Override
    public void onSuccess(String url, Object obj) {
        if ("/msg/newUserRelationship".equals(url)) {
            if (obj instanceof CheckUserRelationshipResponse) {
                CheckUserRelationshipResponse response = (CheckUserRelationshipResponse) obj;
                if (response != null) {
                    showGiftBtn = response.getShowGiftBtn();
                    giftShuffList = response.getGiftShuffList();
                    isLookMapMsg = response.getIsLookMap();
                }
                userInfoBtnType = response.getUserInfoBtnType();
                writeCardCount = response.getWriteCardCount();
                // isShowQa 1 takes the QA path (initTitle plus the QA fragment, no initView); 0
                // takes the replyType switch; any other value takes neither, though the call
                // button is still set below.
                int isShowQa = response.getIsShowQa();
                if (isShowQa == 1) {
                    initTitle();
                    addFragment(FLAG_MESSAGE_QA_FRAGMENT, R.id.fragment_container);
                } else if (isShowQa == 0) {
                    int replyType = response.getReplyType();
                    isIntroduceSelf = false;
                    // Reply type 5 skips initView and matches no case, so only the call button is
                    // set up.
                    if (replyType != REPLY_TYPE_ENTER_PAY_URL) {
                        initView();
                    }
                    switch (replyType) {
                        case REPLY_TYPE_SHOW_NONE:
                            showNone();
                            break;
                        case REPLY_TYPE_SHOW_REPLY:
                            showEditText();
                            onStateChange = true;
                            // Needs non-empty content and the "isShowMsgGuide" extra equal to 0; a
                            // missing extra reads as 1, so nothing happens then.
                            if (!StringUtils.isEmpty(response.getContent()) && getIntent().getIntExtra("isShowMsgGuide", 1) == 0) {
                                if (BCApplication.getInstance().getUser() != null) {
                                    replyAskContactLayout.setVisibility(View.VISIBLE);
                                }
                                MessageStore.getInstance().updateUnread(mUid);
                            }
                            break;
                        case REPLY_TYPE_REPLY_ASK_CONTACT:
                            showReplyBtn(response.getBtnText(), response.getPayUrl());
                            break;
                        case REPLY_TYPE_REPLY_INTRODUCE_SELF:
                            isIntroduceSelf = true;
                            showReplyIntroduceSelfBtn();
                            break;
                        case REPLY_TYPE_REPLY_BOTTLE_SEND_HINT:
                            showBottleSendHint("");
                            break;
                        default:
                            break;
                    }
                }
                if(response != null){
                    // Only a value of 1 shows the call button and ripple; any other value hides
                    // both.
                    if(response.getShowVoiceBtn() == 1){
                        iv_chat_voice_btn.setVisibility(View.VISIBLE);
                        mRbMesRipplr.setVisibility(View.VISIBLE);
                    } else {
                        iv_chat_voice_btn.setVisibility(View.GONE);
                        mRbMesRipplr.setVisibility(View.GONE);
                    }
                }
            }
        } else if ("/msg/replyCall".equals(url)) {
            ReplyCallResponse response = (ReplyCallResponse) obj;
            // Only getIsSucceed() equal to 1 counts as success; otherwise the server message is
            // shown as a toast.
            if(response.getIsSucceed() == 1){
                String message = response.getContent();
                if (!StringUtils.isEmpty(message)) {
                    // The returned content is sent as a chat message with false as the second
                    // argument, then showNone hides the reply controls.
                    messageContenFragment.sendMessage(message, false);
                    showNone();
                }
                // Message code 2 shows the portrait upload dialog; showIfNotAdded is the call
                // used, so repeats do not stack dialogs.
                if (response.getMsgCode() == 2){
                    // 更换头像逻辑
                    WomanUploadPortrait.getInstance().showIfNotAdded(getSupportFragmentManager(), this);
                }
            } else {
                AppUtils.showToast(response.getMsg());
            }
            // The loading dialog is dismissed for replyCall whether or not it succeeded.
            dismissLoadingDialog();
        }
        ApiManager.getInstance().cancelRequest(this, url);
    }
    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }
    @Override
    public void onFailure(String url, Throwable error, int errorCode, String msg) {
        // Error code -99 broadcasts "com.base.RESET_LOGIN" through the application context with
        // the code and message; every failure then shows a non-empty message and dismisses the
        // loading dialog.
        if (errorCode == -99) {
            Intent intent = new Intent("com.base.RESET_LOGIN");
            intent.putExtra("errorCode", errorCode);
            intent.putExtra("errorMsg", msg);
            BCApplication.getInstance().sendBroadcast(intent);
        }
        // 弹出提示语
        if (!StringUtils.isEmpty(msg)) {
            AppUtils.showToast(msg);
        }
        dismissLoadingDialog();
        ApiManager.getInstance().cancelRequest(this, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible smiley panel and consumes the key; otherwise it saves the
        // draft, QA fragment first, and lets super handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 表情键盘消失
            if (smileyViewLayout != null && smileyViewLayout.getVisibility() == View.VISIBLE) {
                smileyViewLayout.setVisibility(View.GONE);
                return true;
            } else {
                if(mMessageQaFragment != null){
                    mMessageQaFragment.saveLastQaMsg();
                }else if (messageContenFragment != null) {
                    messageContenFragment.saveLastMsg();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the posted caption as a toast.
     */
    public void onEventMainThread(Caption event) {
        if (event != null) {
            AppUtils.showToast(event.caption);
        }
    }

    /**
     * A finished event dismisses the dialog, which exists because recording starts from a touch
     * that creates it; the file is sent with its duration either way.
     */
    public void onEventMainThread(RecordFinishEvent event) {
        if(event != null){
            if(event.finished){
                voiceDialog.dismiss();
            }
            File file = new File(event.filePath);
            if (messageContenFragment != null) {
                messageContenFragment.sendVoiceMessage(file, event.duration);
                BCApplication.getInstance().getUser();
            }
        }
    }

    public void onEventMainThread(Index event) {
        if (event != null) {
            event.getIndex();
        }
    }

    /**
     * Closes the keyboard only when the flag is enabled and the input box is bound.
     */
    public void onEventMainThread(Flag flag) {
        if (flag != null && flag.getEnabled() && editText != null) {
            hideSystemSoftInputKeyboard(editText);
        }
    }

    /**
     * Any Rank event closes this screen.
     */
    public void onEventMainThread(Rank rank) {
        finish();
    }

    /**
     * Public form that closes the keyboard for this screen's own input box.
     */
    public void hideSystemSoftInputKeyboard() {
        hideSystemSoftInputKeyboard(editText);
    }

    /**
     * Sets the list to TRANSCRIPT_MODE_DISABLED before hiding the keyboard, so closing it does not
     * scroll the chat list to the end.
     */
    private void hideSystemSoftInputKeyboard(EditText editText) {
        if (messageContenFragment != null) {
            PullRefreshListView pullRefreshListView = messageContenFragment.getmListView();
            if (pullRefreshListView != null) {
                pullRefreshListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        }
        AppUtils.hideKeyboard(editText);
    }

    /**
     * While isTyping it shows the typing string, otherwise the nickname; unlike initTitle it
     * leaves the shine strip alone.
     */
    public void setBarTitle(boolean isTyping) {
        if (mUserBase != null && tv_message_content_name != null) {
            if(isTyping){
                tv_message_content_name.setText(getString(R.string.str_the_other_party_is_ing));
            }else {
                String nickName = mUserBase.getNickName();
                if (!StringUtils.isEmpty(nickName)) {
                    tv_message_content_name.setText(nickName);
                }
            }
            if (mUserBase.getVipStatus() == 1) {
                tv_message_content_vip_icon.setVisibility(View.VISIBLE);
            } else {
                tv_message_content_vip_icon.setVisibility(View.GONE);
            }
        }
    }



    //  ----------权限申请相关,start-----------------
    /**
     * 下面的注解用于描述如何申请权限
     * 1、包括第一次申请和再次申请
     *
     */
    @Override
    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(final PermissionRequest request) {
        // Proceeds at once, so the system prompt appears without any explanation screen.
        request.proceed();
    }
    /**
     * 如果权限被拒绝，该方法回被回调
     */
    @Override
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void denied() {
        // Denying any of the three permissions shows the same toast.
        AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
    }

    /**
     * 权限被永远被拒绝且不在弹出
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAskAgain() {

    }
    /**
     * 在onRequestPermissionsResult 方法中使用PermissionsDispatcher处理权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher must receive the results here, or none of the permission callbacks would
        // run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MessageContentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,grantResults);
    }

    /**
     * 如果权限申请被通过了则使用NeedsPermission注解标示的方法就会被执行
     */
    @Override
    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {

    }
    //  ----------权限申请相关,end-----------------

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        // Returns early unless the intent carries a non-null "userBase" extra that is a UserBase.
        @Override
        public void onReceive(Context context, Intent i) {
            if ("com.base.GFIT_DIALOG".equals(i.getAction())) {
                if (i == null || !i.hasExtra("userBase") || i.getSerializableExtra("userBase") == null
                        || !(i.getSerializableExtra("userBase") instanceof UserBase)) {
                    return;
                }
                User item = (User) i.getSerializableExtra("userBase");
            }
        }
    };
}

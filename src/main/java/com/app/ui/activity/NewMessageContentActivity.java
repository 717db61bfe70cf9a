/*
 * Runs the one-to-one chat screen with another user. It reads that user and an optional message
 * box from the intent, builds a header and a bottom function bar, and hosts a
 * NewMessageContentFragment that sends and lists the messages. Every send action from the bar
 * (text, voice, image, video, truth, map) is forwarded to that fragment and does nothing while the
 * fragment is null. A server relationship check fills the intimacy label, and EventBus events keep
 * the other user's follow and blacklist flags current. Camera, storage and audio permissions go
 * through NewMessageContentActivityPermissionsDispatcher, and online_customer must be decided in
 * onCreate before initView and initData read it.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.UserRankHolder;
import com.app.event.UserStatHolder;
import com.app.model.MsgModuleFun;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.MsgBox;
import com.app.model.request.CheckUserRelationshipRequest;
import com.app.model.response.CheckUserRelationshipResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.fragment.NewMessageContentFragment;
import com.app.uimodule.viewofmsg.MsgModuleFunLayout;
import com.app.util.ImageLoader;
import com.app.util.AppUtils;
import com.app.util.StatusBarUtils;
import com.app.widget.dialog.ConfirmClickListener;
import com.app.widget.dialog.MessageContentImageVideoSelectorDialog;
import com.app.widget.dialog.MessageContentTruthDialog;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NewMessageContentActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private ImageView iv_back;
    private ImageView iv_setting;
    private ImageView iv_heart;
    private ImageView iv_head_left;
    private ImageView iv_head_right;
    private ImageView iv_bg;
    private TextView tv_intimacy_value;
    /**
     * Bottom input and function bar; public, and null until initView has bound it.
     */
    public MsgModuleFunLayout msg_chat_details_fun_view;
    private Animation heartAnimation;
    /**
     * Chat partner. It starts as the intent's user, is replaced by the user rebuilt from the
     * database when the intent carried a msgBox, and is changed in place by onEventMainThread.
     */
    private UserBase otherUserBase;
    private View cl_top;
    private NewMessageContentFragment messageContentFragment;
    private User mUser;
    private String mUid;
    /**
     * Conversation record handed to MessageSettingActivity; it is overwritten by the database
     * lookup in initData once that returns.
     */
    private MsgBox msgBox;
    /**
     * Stays -1 for a normal chat and becomes 1 when the other user's id is "1", which selects the
     * reduced layout with the online-customer-service title and an album-only function list.
     */
    private int online_customer = -1;
    private LinearLayout linearLayout;
    private ImageView titleBack;
    private TextView titleName;
    private MessageContentTruthDialog messageContentTruthDialog; //大冒险dialog
    private MessageContentImageVideoSelectorDialog messageContentImageVideoSelectorDialog;
    /**
     * Copied from the relationship response in onSuccess and stays 0 until that response arrives.
     */
    public int isLookMapMsg;

    /**
     * The support library's saved-state key for fragments. Removing it stops the fragment manager
     * from restoring old fragments, so the chat fragment is created anew by addMessageFragment.
     */
    private String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is removed after super has written the state, so the saved bundle carries no
        // fragment state.
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removal has to happen before super.onCreate, which is where saved fragments would be
        // restored.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_message_content);
        // Context.getColor(int) needs API 23, which is why onCreate, initData and
        // setOnlineCustomer carry @RequiresApi for M.
        StatusBarUtils.setStatusBarColor(this,
                getColor(R.color.cf_actionbar_bg));
        cl_top = findViewById(R.id.cl_top);
        otherUserBase = (UserBase) this.getIntent()
                .getSerializableExtra("userBase");
        msgBox =  (MsgBox) this.getIntent().getSerializableExtra("msgBox");
        if (otherUserBase != null) {
            mUid = otherUserBase.getId();
            if ("1".equals(otherUserBase.getId())) {
                online_customer = 1;
            }
        }
        mUser = BCApplication.getInstance().getUser();
        heartAnimation = AnimationUtils.loadAnimation(this, R.anim.record_bg_small);

        // With a msgBox in the intent, the record is reloaded by the other user's id and the user
        // is rebuilt from its stored JSON with Gson. Views and data are set up only inside the
        // callback, after that reload.
        if (msgBox != null) {
            RoomDBHelper.getInstance().getMsgBoxBUId(otherUserBase.getId(), new RoomDBHelper.DbCallback<MsgBox>() {
                @Override
                public void onDbResult(MsgBox msgBox) {
                    NewMessageContentActivity.this.msgBox = msgBox;
                    NewMessageContentActivity.this.msgBox.setUserBase(new Gson().fromJson(NewMessageContentActivity.this.msgBox.getUserJson(), UserBase.class));

                    otherUserBase = NewMessageContentActivity.this.msgBox.getUserBase();
                    initView();
                    initData();
                }
                @Override
                public void onError(String error) {
                }
            });
        }else{
            // Without a stored conversation, an empty MsgBox wrapping the intent's user is used
            // until initData's database lookup replaces it.
            msgBox = new MsgBox();
            msgBox.setUserBase(otherUserBase);
            initView();
            initData();
        }

    }

    /**
     * Measures a view that may not be attached yet and returns {width, height} in pixels. A fixed
     * width in the layout params is measured exactly, while MATCH_PARENT or WRAP_CONTENT become an
     * unspecified measure against a zero parent spec. Height follows the same split: a height of
     * 120 is measured as exactly 120, and WRAP_CONTENT gives the view's natural height.
     */
    public static int[] measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view that was never laid out has no params, so it defaults to full width and wrapped
        // height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

        int lpHeight = layoutParams.height;
        int heightSpec;
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    //初始化标题栏
    private void initView() {

        iv_bg = (ImageView) this.findViewById(R.id.iv_bg);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setColorFilter(Color.BLACK);
        iv_setting = (ImageView) this.findViewById(R.id.iv_setting);
        iv_setting.setColorFilter(Color.BLACK);
        iv_heart = (ImageView) this.findViewById(R.id.iv_heart);
        iv_head_left = (ImageView) this.findViewById(R.id.iv_head_left);
        iv_head_right = (ImageView) this.findViewById(R.id.iv_head_right);
        tv_intimacy_value = (TextView) this.findViewById(R.id.tv_intimacy_value);
        this.msg_chat_details_fun_view = (MsgModuleFunLayout) this.findViewById(R.id.msg_chat_details_fun_view);

        ConstraintLayout cl_parent = (ConstraintLayout) this.findViewById(R.id.cl_parent);

        linearLayout = (LinearLayout) this.findViewById(R.id.ll_status_hei);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);

        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        // heartAnimation is null only after onDestroy has cancelled and released it.
        if (heartAnimation != null) {
            iv_heart.startAnimation(heartAnimation);
        }
        // The bar is set up before the fragment exists. Its listener checks messageContentFragment
        // for null, so actions before addMessageFragment are dropped.
        initBottomFunLayout();
        addMessageFragment();

        cl_parent.getLayoutParams();
    }

    /**
     * 设置底部功能按钮
     */
    private void initBottomFunLayout() {
        // Each entry pairs a type number with a label string, and onClickFunType dispatches on
        // that number.
        List<MsgModuleFun> list = new ArrayList<>();
        if (this.online_customer != 1) {
            list.add(new MsgModuleFun(2,this.getResources().getString(R.string.str_msg_fun_type_video_call)));
            list.add(new MsgModuleFun(7,this.getResources().getString(R.string.str_msg_fun_type_album)));
            list.add(new MsgModuleFun(3,this.getResources().getString(R.string.str_msg_fun_type_truth)));
            list.add(new MsgModuleFun(6,this.getResources().getString(R.string.str_msg_fun_type_map)));
        }else{
            list.add(new MsgModuleFun(7,this.getResources().getString(R.string.str_msg_fun_type_album)));
        }

        //设置模块功能点击的监听
        this.msg_chat_details_fun_view.setHostActivity(this).setFunList(list).setup(this).setListener(new MsgModuleFunLayout.OnMsgModuleFunListener() {
            @Override
            public void onClickSend(String content) {
                NewMessageContentActivity.this.sendMsg(content);
            }

            @Override
            public boolean checkPermission() {
                // Returns whether all three permissions are held. When any is missing it starts a
                // request first and returns false.
                return checkImagePermission();
            }

            @Override
            public void onSelectedImage(String imgPath) {
                NewMessageContentActivity.this.sendImageMsg(imgPath);
            }

            @Override
            public void onSelectedVideo(String videoPath, String imgPath) {
                NewMessageContentActivity.this.sendVideoMsg(videoPath, imgPath);
            }

            @Override
            public void onVoiceComplete(String path, long time) {
                NewMessageContentActivity.this.sendVoiceMsg(path, time);
            }

            public void onClickVoiceSelect(int mVoiceSelect) {
            }

            @Override
            public void onClickFunType(MsgModuleFun fun) {
                // Types 1 and 2 both start a video chat request with otherUserBase and differ only
                // in the second argument. Type 3 either shows the first-time reminder dialog or
                // sends straight away, depending on the fragment. Type 6 sends a map message, and
                // any other type falls through with no action here.
                if(fun.getFunType() == 1) {
                    if (otherUserBase != null) {
                        videoChatLaunchApply(otherUserBase, 2, 3);
                    }
                }else if(fun.getFunType() == 2){
                    if (otherUserBase != null) {
                        videoChatLaunchApply(otherUserBase, 1, 3);
                    }
                }else if (fun.getFunType() == 3){//大冒险
                    if (messageContentFragment != null) {
                        if (messageContentFragment.isShowTruthRemind()) {
                            showFirstClickTruthDialog();
                        }else{
                            messageContentFragment.sendTruthToServer();
                        }

                    }
                }else if (fun.getFunType() == 6) {//地图
                    if (messageContentFragment != null) {
                        messageContentFragment.sendMapToServer();
                    }
                }
            }

            @Override
            public void onBounceListener() {
                if (messageContentFragment != null) {
                    // Refreshes the message list and scrolls it to the newest entry.
                    messageContentFragment.notifyDataSetChangedAndToBottom();
                }
            }
        });

        //系统消息只处理图片
        if (this.online_customer == 1) {
            // Customer-service chats allow picking several pictures and hide the voice and face
            // buttons. The null check guards against the bar not exposing those buttons.
            this.msg_chat_details_fun_view.setMultiplePicture(true);
            if (this.msg_chat_details_fun_view.voiceButton != null
                    && this.msg_chat_details_fun_view.faceButton != null) {
                this.msg_chat_details_fun_view.voiceButton.setVisibility(View.GONE);
                this.msg_chat_details_fun_view.faceButton.setVisibility(View.GONE);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initData() {
        // Requires initView to have run, since setOnlineCustomer uses titleBack, iv_bg,
        // linearLayout and cl_top.
        setOnlineCustomer();

        if (mUser != null && mUser.getImage() != null
                && mUser.getImage().getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(this,
                    this.iv_head_right, mUser.getImage().getImageUrl());
        }
        if (otherUserBase != null && otherUserBase.getImage() != null
                && otherUserBase.getImage().getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(this,
                    this.iv_head_left, otherUserBase.getImage().getImageUrl());
        }

        if (otherUserBase != null && otherUserBase.getImage() != null
                && otherUserBase.getImage().getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(this,
                    iv_bg, otherUserBase.getImage().getImageUrl(), Integer.MIN_VALUE);
        }

        // The result arrives asynchronously in onSuccess or onFailure, with the loading dialog
        // shown in between.
        checkUserRelationship();
        // Reloads msgBox from the database, so the settings screen receives the stored record
        // rather than the empty one created in onCreate.
        RoomDBHelper.getInstance().getMsgBoxBUId(otherUserBase.getId(), new RoomDBHelper.DbCallback<MsgBox>() {
            @Override
            public void onDbResult(MsgBox msgBox) {
                NewMessageContentActivity.this.msgBox = msgBox;
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 根据不同的UI修改顶部设置系统客户服务的状态
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setOnlineCustomer() {
        // The plain title bar's back button also closes the chat.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMessageContentActivity.this.finish();
            }
        });
        // The customer-service layout hides the avatar backdrop and header row and shows a plain
        // title bar coloured like the status bar. Other chats show the header row instead.
        if (this.online_customer == 1) {
            iv_bg.setVisibility(View.GONE);
            titleName.setText(getString(R.string.str_online_customer_service));
            this.linearLayout.setVisibility(View.VISIBLE);
            this.linearLayout.setBackgroundColor(getColor(R.color.cf_actionbar_bg));
            this.cl_top.setVisibility(View.GONE);
        } else {
            this.linearLayout.setVisibility(View.GONE);
            this.cl_top.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only iv_back and iv_setting register this listener. The settings screen receives
        // whatever otherUserBase and msgBox hold at the moment of the click.
        int vId = v.getId();
        if (vId == iv_back.getId()) {
            finish();
        }else if(vId == iv_setting.getId()){
            startActivity(new Intent(NewMessageContentActivity.this,MessageSettingActivity.class)
                    .putExtra("userBase",otherUserBase).putExtra("msgBox",msgBox));
        }
    }

    /**
     * 关注改变的刷新
     */
    public void onEventMainThread(Object uer) {
        // With EventBus 2, an onEventMainThread method taking Object receives every posted event
        // on the main thread, so unrelated types pass both instanceof checks untouched.
        // Registration lasts from onCreate to onDestroy.
        if(uer == null){
            return;
        }

        if(uer instanceof UserStatHolder){
            UserStatHolder userStatHolder = ((UserStatHolder) uer);
            if(userStatHolder != null){
                UserBase userBase = userStatHolder.getUser();
                if(userBase != null){
                    // Only the follow flag is copied, so the other fields of the partner object
                    // stay as loaded; the blacklist branch below does the same for its flag.
                    otherUserBase.setIsFollow(userBase.getIsFollow());
                }
            }

        }else if(uer instanceof UserRankHolder){
            UserRankHolder userRankHolder = ((UserRankHolder) uer);
            if(userRankHolder != null){
                UserBase userBase = userRankHolder.getUser();
                if(userBase != null){
                    otherUserBase.setIsBlackList(userBase.getIsBlackList());
                }
            }

        }


    }

    public void clearMsgContent() {
        // Does nothing until initView has bound the bar.
        if (this.msg_chat_details_fun_view != null) {
            this.msg_chat_details_fun_view.clearInput();
        }
    }

    private void sendMsg(String msgStr) {
        // Each send helper forwards to the fragment, which builds and uploads the message, and
        // each is a no-op until addMessageFragment has run.
        if (messageContentFragment != null) {
            messageContentFragment.sendMsg(msgStr);
        }
    }

    private void sendVoiceMsg(String msgPath, long time) {
        if (messageContentFragment != null) {
            messageContentFragment.sendVoiceMsgToServer(msgPath, time);
        }
    }

    private void sendImageMsg(String imgPath) {
        if (messageContentFragment != null) {
            messageContentFragment.sendImageToServer(imgPath);
        }
    }

    private void sendVideoMsg(String videoPath, String thumbImgPath) {
        if (messageContentFragment != null) {
            messageContentFragment.sendVideoToServer(videoPath, thumbImgPath);
        }
    }

    private void sendTruthMsg() {
        if (messageContentFragment != null) {
        messageContentFragment.sendTruthToServer();
        }
    }

    /**
     * 添加聊天meg fragment
     */
    private void addMessageFragment() {
        // replace under the tag "messageFragment" leaves a single chat fragment in fl_container.
        // commitAllowingStateLoss lets the commit go through after state has been saved, and the
        // catch keeps an IllegalStateException from ending the screen.
        messageContentFragment = NewMessageContentFragment.newInstance(otherUserBase);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, messageContentFragment,
                "messageFragment");
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * 检查是否是用户关系
     */
    private void checkUserRelationship() {
        // mUid is the id of the user passed in the intent, set in onCreate.
        CheckUserRelationshipRequest request = new CheckUserRelationshipRequest(mUid);
        ApiManager.getInstance().checkUserRelationship(request, CheckUserRelationshipResponse.class, this);
    }

    @Override
    public void onFailure(String method, Throwable error, int statusCode, String content) {
        dismissLoadingDialog();
    }

    @Override
    public void onResponeStart(String method) {
        // Shown for every request this activity starts; dismissed in onSuccess or onFailure.
        showLoadingDialog();
    }

    @Override
    public void onLoading(String method, long count, long current) {

    }

    @Override
    public void onSuccess(String method, Object obj) {
        // Only the relationship response updates the UI, and the dialog is dismissed whatever the
        // method. Scores above 99999 show as "99999+"; others print through double concatenation,
        // so 36.5 gives "36.5℃" and 12 gives "12.0℃".
        if ("/msg/newUserRelationship".equals(method) && obj instanceof CheckUserRelationshipResponse) {
            CheckUserRelationshipResponse respone = (CheckUserRelationshipResponse) obj;
            this.isLookMapMsg = respone.getIsLookMap();
            double val = respone.getIntimacyScore();
            if (new Double(val) != null) {
                String str_val = "";
                if(val>99999){
                    str_val = "99999+";
                }else{
                    str_val = val + "";
                }
                this.tv_intimacy_value.setText(str_val+"℃");
            } else {
                this.tv_intimacy_value.setText("0℃");
            }
        }

        dismissLoadingDialog();
    }

    /**
     * 点击大冒险出现第一次提示
     */
    private void showFirstClickTruthDialog() {
        // The dialog is created once and reused, so later clicks reshow the same instance with the
        // same listener.
        if (messageContentTruthDialog == null) {
            messageContentTruthDialog = new MessageContentTruthDialog();
            messageContentTruthDialog.setListener(new ConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    // Confirming sends the truth message through the fragment.
                    NewMessageContentActivity.this.sendTruthMsg();
                }

                public void onCancelClick() {

                }
            });
        }
        messageContentTruthDialog.show(getSupportFragmentManager(),"messageContentTruthDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops the heart pulse on iv_heart before the reference is dropped.
        if (heartAnimation != null) {
            heartAnimation.cancel();
            heartAnimation = null;
        }
    }
    /**
     * Called once all three permissions are granted. It is empty, so nothing the user tried before
     * granting resumes on its own.
     */
    @Override
    @NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void needs() {
    }

    /**
     * 允许权限回调
     * @param request
     */
    @Override
    @OnShowRationale({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void showRationale(final PermissionRequest request) {
        // Skips any explanation and goes straight to the system permission request.
        request.proceed();
    }

    /**
     * 拒绝权限回调
     */
    @Override
    @OnPermissionDenied({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void denied() {
        // Runs when at least one permission was refused but the system may still ask again.
        AppUtils.showToast(""+getString(R.string.str_you_have_disabled_the_permissions));
    }
    /**
     * 不在询问回调
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the dispatcher after super, and the dispatcher matches it against its
        // own request code.
        NewMessageContentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private boolean checkImagePermission() {

        // All three permissions must be held. For example, with camera and storage granted but not
        // audio, the result is false and a request for the whole set starts.
        boolean bln = CommonUtil.hasPermission(this, Manifest.permission.CAMERA) &&
                CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        if (!bln) {
            NewMessageContentActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return bln;
    }

    /**
     * Returns true here, so onSaveInstanceState and onCreate drop saved fragment state. The method
     * is public and non-final, so a subclass can return false to keep that state.
     */
    public boolean clearFragmentsTag() {
        return true;
    }
}

/*
 * Shows one chat with a single user. Messages cached in the Room database are loaded first, then
 * newer ones are fetched from the server, saved and pushed into NewMessageChatAdapter. lastMsgId
 * is the shared cursor: outgoing requests carry it and every list or send response replaces it.
 * Most send paths stop the 30-second poll before their request, and onSuccess or onFailure starts
 * it again, so polling resumes after each answer. Revoke and delete share tempDeleteMessage and
 * tempDeletePosition, which the long-press menu sets before either request. Event bus events clear
 * the list or mark a pushed message as revoked and reload.
 */
package com.app.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.callback.GiftSelectListener;
import com.app.callback.SendGiftListener;
import com.app.event.Dismiss;
import com.app.event.Login;
import com.app.model.Gift;
import com.app.model.Image;
import com.app.model.LocationInfo;
import com.app.model.MessageTruth;
import com.app.model.Push;
import com.app.model.UserBase;
import com.app.model.dbroom.RoomDBHelper;
import com.app.model.dbroom.entity.Message;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.RevocationMsgRequest;
import com.app.model.request.SendImageMsgRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendVideoMsgRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.response.NewGetMsgListResponse;
import com.app.model.response.NewSendMsgResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SendGiftResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.NewMessageContentActivity;
import com.app.ui.adapter.NewMessageChatAdapter;
import com.app.uimodule.gift.GiftController;
import com.app.util.AppUtils;
import com.app.util.DateExpiryUtils;
import com.app.util.EventBusHelper;
import com.app.util.popup.ItemPopupMenu;
import com.app.widget.dialog.ConfirmClickListener;
import com.app.widget.dialog.MessageContentInterceptDialog;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.image.ImageCompressor;
import com.base.widget.pullrefresh.PullRefreshListView;
import com.wbtech.ums.UmsAgent;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fragment of NewMessageContentActivity. It is also the ResponseCallback for every ApiManager call
 * it makes, so all server answers come back through onSuccess, onFailure and onLoading and are
 * told apart by URL.
 */
public class NewMessageContentFragment extends Fragment implements View.OnClickListener, ResponseCallback, PullRefreshListView.RefreshListener {
    private View rootView;
    private RecyclerView rv;
    private View rv_send_gift;
    private NewMessageChatAdapter messageChatAdapter;
    private ImageView mImgRotate;
    private ImageView mImgGift;
    /**
     * Id of the newest known message, as a string. It stays empty until the cache or a server
     * response supplies one, and it is sent with list, send and revoke requests.
     */
    private String lastMsgId = "";
    private NewMessageContentActivity mActivity;
    private UserBase mUserBase;
    private boolean isFirstLoad = true;
    private static int onlineCustomer;// 0用户 1在线和自动打招呼客服

    private String mUid;
    /**
     * Message and adapter position picked from the long-press menu for revoke or delete. They are
     * read later in async callbacks, so a second menu action before the first finishes overwrites
     * them.
     */
    private Message tempDeleteMessage;
    private int tempDeletePosition;

    /**
     * objectAnimatorR spins the rotate image and objectAnimatorG pulses the gift icon. Only
     * objectAnimatorR is cancelled in onDestroy.
     */
    private ObjectAnimator objectAnimatorR;
    private ObjectAnimator objectAnimatorG;
    /**
     * Filled from each getMsgList response (flag equal to 1) and read by the activity through
     * isShowTruthRemind.
     */
    private boolean showTruthRemind;

    /**
     * The UserBase travels as a Serializable argument, so it is restored with the fragment's
     * arguments when the system recreates it.
     */
    public static NewMessageContentFragment newInstance(UserBase userBase) {
        NewMessageContentFragment fragment = new NewMessageContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("userBase", userBase);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to NewMessageContentActivity; any other host throws
        // ClassCastException here.
        this.mActivity = (NewMessageContentActivity) getActivity();
        this.mUserBase = (UserBase) getArguments().getSerializable("userBase");
        if (mUserBase != null) {
            mUid = mUserBase.getId();
        }

        // Reset here because startUpdateTimer refuses to run once this flag is true.
        isOnDestroy = false;
        // Marks this user as the current chat partner app-wide; onDestroy sets it back to null.
        BCApplication.getInstance().setCurrentUser(mUserBase);
        EventBusHelper.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. It is detached from its
        // old parent first, because a View with a parent cannot be added again without an
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_content_list_layout_new, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, since initData's callback uses messageChatAdapter and rv.
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        rv_send_gift = rootView.findViewById(R.id.rv_send_gift);
        mImgRotate = (ImageView) rootView.findViewById(R.id.img_rotate);
        mImgGift = (ImageView) rootView.findViewById(R.id.img_gift);
        // Rotates to 360 degrees over 10 seconds and repeats without end until onDestroy cancels
        // it.
        objectAnimatorR = ObjectAnimator.ofFloat(mImgRotate, "rotation", 360f);
        objectAnimatorR.setDuration(10000);
        objectAnimatorR.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorR.start();

        // Starts the gift-icon pulse loop one second after the view is built.
        handler.sendEmptyMessageDelayed(0, 1000);

        // The user with id "1" gets onlineCustomer 1 and no gift button. Because the field is
        // static, the value is shared by all instances and reflects the last one created.
        if ("1".equals(mUserBase.getId())) {
            onlineCustomer = Integer.parseInt("1");
            rv_send_gift.setVisibility(View.GONE);
        } else {
            onlineCustomer = 0;
        }

        setRvMarginTop();
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        messageChatAdapter = new NewMessageChatAdapter(mActivity, mUserBase, onlineCustomer);
        rv.setAdapter(messageChatAdapter);

        messageChatAdapter.setOnMessageChatItemSpecialClickListener(new NewMessageChatAdapter.OnMessageChatItemSpecialClickListener() {
            @Override
            public void onUnReadSoundClick(long id) {

                // Marks the voice message with this local id as read in the database. Only a log
                // line reports the outcome, and the adapter is not refreshed here.
                RoomDBHelper.getInstance().updateVoiceMessageReadStatusToRead(id, new RoomDBHelper.DbCallback<Integer>() {
                    @Override
                    public void onDbResult(Integer result) {
                        LogUtil.info(result > 0 ? "语音设置已读成功" : "语音设置已读失败");
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.info("语音设置已读失败 msg:" + msg);
                    }
                });
            }

            @Override
            public void onAnswerClick(Message message, MessageTruth.MessageTruthAnswer answer) {
                // The answer is sent as answer text and question id joined by '#'; answer "yes"
                // with question id 7 becomes "yes#7".
                sendTruthAnswerToServer(answer.getAnswer() + "#" + answer.getQuestionId());
            }

            @Override
            public void onMapDetailClick(Message message) {
                mActivity.showWebViewActivity(message.getImageUrl(), "advertUrl", "");
            }

            @Override
            public void onLongClickShowItemMenu(Message message, List<String> popupMenuItemList, View view, int position) {
                if (message != null) {
                    showItemMenuPopUpWindow(getContext(), popupMenuItemList, view, message, position);
                }
            }

            @Override
            public void onVideoCallClick(Message message, int position) {
                // Passes 1 for a video call here and 2 for a voice call below. The last argument
                // is 3 in both.
                mActivity.voiceChatRequest(mUserBase, 1, 3);
            }

            @Override
            public void onVoiceCallClick(Message message, int position) {
                mActivity.voiceChatRequest(mUserBase, 2, 3);
            }

            @Override
            public void onInvitationAuthClick() {
                sendCertifyMsg();
            }

            @Override
            public void onImageClick(int position, List<Image> images, int type) {
                // Only type 2 opens the big image preview; other types are ignored.
                if (type == 2) {
                    mActivity.jumpBigImagePreview(position, images);
                }
            }

            @Override
            public void onDeductionPrompt(String deductionDesc) {
                if (deductionDesc.contains("真人认证")) {
                }
            }
        });

        rv_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftController.getInstance(mActivity).showGiftDialog(new GiftSelectListener() {
                    @Override
                    public void onSelectedGift(Gift gift) {
                        sendGiftToServer(gift);
                    }
                });
            }
        });

        // The listener returns false so the RecyclerView still gets the event and scrolls. The
        // keyboard is hidden on finger lift, and the function panel is hidden on every touch
        // event.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AppUtils.isKeyboardVisible(getActivity().getWindow())) {
                        AppUtils.hideKeyboard(getActivity(), getActivity().getWindow());//隐藏键盘
                    }
                }
                mActivity.msg_chat_details_fun_view.hide();
                return false;
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                // scaleY goes 1 to 1.3 to 1 in 500 ms, and repeatCount 3 plays it four times,
                // about 2000 ms in all. The message is re-posted 3000 ms after it starts, which
                // leaves roughly a one-second pause between bursts.
                objectAnimatorG = ObjectAnimator.ofFloat(mImgGift, "scaleY", 1f, 1.3f, 1f);
                objectAnimatorG.setDuration(500);
                objectAnimatorG.setRepeatCount(3);
                objectAnimatorG.start();
                // This re-arms the message itself, so the loop runs until onDestroy clears the
                // handler's queue.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
            return false;
        }
    });

    /**
     * 设置RecyclerView顶部间距 `marginTop=50dp`
     */
    private void setRvMarginTop() {
        int marginTop = CommonUtil.dp2px(50.0f);
        // The cast assumes rv sits directly in a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams pRv = (ConstraintLayout.LayoutParams) rv.getLayoutParams();
        pRv.topMargin = 0 + marginTop;
        rv.setLayoutParams(pRv);
    }

    /**
     * Loads the cached rows for this user. On success the adapter gets them together with the
     * pending actionWithDraw flag, which is then reset. lastMsgId becomes the id of the last row,
     * so ids 10, 11, 12 give "12". Both branches end in getNewMessage, whose response restarts
     * polling. Also runs after a revoke response and a revoke push.
     */
    private void initData() {
        RoomDBHelper.getInstance().loadMessageByUid(mUserBase.getId(), new RoomDBHelper.DbCallback<List<Message>>() {
            @Override
            public void onDbResult(List<Message> data) {
                //数据库不为空，设置列表的数据，发起请求获取最新消息
                messageChatAdapter.setData(data, actionWithDraw);
                actionWithDraw = false;
                notifyDataSetChangedAndToBottom();
                if (data != null && data.size() > 0) {
                    lastMsgId = "" + data.get(data.size() - 1).getId();
                }
                getNewMessage();
            }

            @Override
            public void onError(String msg) {
                //数据库为空，发起请求获取最新消息
                getNewMessage();
            }
        });
    }

    /**
     * Set in onLoading and cleared in onSuccess and onFailure.
     */
    private boolean isLoading = false;

    // 获取新消息，主要用于定时刷新数据
    private void getNewMessage() {
        LogUtil.log("Test", "请求消息getNewMessage");
        // The leading 0 and the cursor go into the request; the answer is handled in the
        // "/msg/getMsgList" branch of onSuccess.
        ApiManager.getInstance().getNewMsgList(new GetMsgListRequest(0, mUid, lastMsgId), NewGetMsgListResponse.class, this);
    }

    /*
     * 发送文字消息
     */
    public void sendMsg(String msg) {
        // Null or empty text is dropped without any feedback.
        if (!TextUtils.isEmpty(msg)) {
            sendMsgToServer(msg);
        }
    }

    /*
     * 发送消息给服务器
     */
    private void sendMsgToServer(String msg) {
        // Stops the poll so no timed list fetch fires while the send is pending; onSuccess or
        // onFailure starts it again.
        closeUpdateTimer();
        ApiManager.getInstance().sendNewMsg(new SendMsgRequest(mUid, msg, "0", lastMsgId), NewSendMsgResponse.class, this);
    }

    /*
     * 发送语音消息给服务器
     */
    public void sendVoiceMsgToServer(String voicepath, long second) {
        if (TextUtils.isEmpty(voicepath)) {
            return;
        }
        File file = new File(voicepath);
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
            long datalength;
            try {
                // available() gives the byte count of the local file. If it throws, file.length()
                // is used instead.
                datalength = fileInputStream.available();
            } catch (IOException e) {
                datalength = file.length();
            }
            closeUpdateTimer();
            ApiManager.getInstance().sendNewVoiceMsg(new SendVoiceMsgRequest(second, mUid, datalength, lastMsgId, fileInputStream, "amr"), NewSendMsgResponse.class, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     * 发送图片消息给服务器
     */
    public void sendImageToServer(final String imagePath) {
        // Copies the picture into the app's image folder under a millisecond timestamp name and
        // compresses it there on an IO thread. The upload then starts on the main thread. The
        // loading dialog shown first is dismissed on a compression error, or later by
        // getMsgListSuc or onFailure.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        mActivity.showLoadingDialog();
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(imagePath);
                File fileDir = new File(FileUtils.getAppDir(getActivity()).getAbsolutePath() + "/image/");
                // The timestamp name means the target normally does not exist yet, so the copy
                // below almost always runs.
                String filePath = fileDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                File compressedImgFile = new File(filePath);
                if (!compressedImgFile.exists()) {
                    FileUtils.copyFile(imagePath, filePath);
                }
                LogUtil.info("sendImageToServer => " + filePath);
                // Overwrites the copy with a version held to 1 * 1024 * 1024 = 1,048,576 bytes;
                // the source file at imagePath is left untouched.
                ImageCompressor.compressToFile(ImageCompressor.decodeFile(filePath), new File(filePath), 1 * 1024 * 1024);
                return filePath;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                            closeUpdateTimer();
                            ApiManager.getInstance().sendImageMsg(new SendImageMsgRequest(mUid, lastMsgId, fileInputStream), NewSendMsgResponse.class, NewMessageContentFragment.this);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.dismissLoadingDialog();
                    }
                });
    }

    /*
     * 发送视频消息给服务器
     */
    public void sendVideoToServer(String vediofilePath, String imagefilePath) {
        // Both the video and its cover image are required; if either path is empty, nothing is
        // sent.
        if (TextUtils.isEmpty(vediofilePath))
            return;
        if (TextUtils.isEmpty(imagefilePath))
            return;
        try {
            // The image is opened first. If the video is missing, the image stream is closed and
            // the exception is rethrown to the outer catch, which only prints it, and polling is
            // not stopped.
            FileInputStream imagefis = new FileInputStream(new File(imagefilePath));
            FileInputStream videosfis;
            try {
                videosfis = new FileInputStream(new File(vediofilePath));
            } catch (FileNotFoundException e) {
                try {
                    imagefis.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            closeUpdateTimer();
            ApiManager.getInstance().sendVideoMsg(new SendVideoMsgRequest(mUid, lastMsgId, imagefis, videosfis), NewSendMsgResponse.class, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends empty content to the truth endpoint. For this URL, a 1001 status in onSuccess shows a
     * "wait for an answer" toast.
     */
    public void sendTruthToServer() {
        closeUpdateTimer();
        ApiManager.getInstance().sendTruthMsg(new SendMsgRequest(mUid, "", "0", lastMsgId), NewSendMsgResponse.class, this);
    }

    private void sendTruthAnswerToServer(String answer) {
        closeUpdateTimer();
        // Same endpoint as text messages, but with type code 41 and the "answer#questionId"
        // content.
        ApiManager.getInstance().sendNewMsg(new SendMsgRequest(mUid, answer, "0", 41, lastMsgId), NewSendMsgResponse.class, this);
    }

    public void sendMapToServer() {
        // With location services off, the system location settings are opened and a toast is
        // shown, and nothing is sent. Polling is not stopped on this path or on the null-location
        // path below.
        if (!AppUtils.isLocationEnabled(getActivity())) {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(locationIntent, 0);
            AppUtils.showToast("请开启定位服务");
            return;
        }
        LocationInfo locationInfo = BCApplication.getInstance().getLocation();
        if (locationInfo == null) {
            CommonUtil.showToast("发送位置失败");
            return;
        }
        closeUpdateTimer();
        // Content is "longitude,latitude#address", with the address parts concatenated without
        // separators, for example "lng,lat#ProvinceCityDistrictStreetNumber". It is sent with type
        // code 66.
        String content = locationInfo.getLongitude() + "," + locationInfo.getLatitude() + "#" + locationInfo.getProvince() + locationInfo.getCity() +
                locationInfo.getDistrict() + locationInfo.getStreet() + locationInfo.getStreetNumber();
        ApiManager.getInstance().sendNewMsg(new SendMsgRequest(mUid, content, "0", 66, lastMsgId), NewSendMsgResponse.class, this);
    }

    /*
     * 发送礼物给服务器
     */
    public void sendGiftToServer(final Gift gift) {
        // GiftController does the actual sending; only its success callback touches this fragment.
        GiftController.getInstance(mActivity).sendGift(mUid, gift, new SendGiftListener() {
            @Override
            public void onSendGiftSuccess(Gift gift, SendGiftResponse result) {
                // A successful gift refreshes the list, and that fetch's response restarts
                // polling. A failed one leaves polling running, as nothing would restart it.
                closeUpdateTimer();
                getNewMessage();
            }
        });
    }

    /**
     * 发送认证邀请
     */
    public void sendCertifyMsg() {
        closeUpdateTimer();
        if (mActivity != null) {
            mActivity.sendAuthInvitation(mUid, 2);
        }
        // The invitation's answer goes to the activity, not here, so the poll starts again now.
        startUpdateTimer();
    }


    /*
     * 发消息撤回请求给服务器（后台）
     */

    public void revocationMsg(final Message msg) {
        // Revoke is offered only for messages that itemMenuClick found not yet expired.
        closeUpdateTimer();
        Log.i("chatdev---", msg.getId() + "");
        // The local row is marked as revoked (text 已撤回, type 120) first; the server request
        // follows, so the reload that its response starts reads the marked row. The refresh uses
        // tempDeletePosition, so the caller must set it first, as itemMenuClick does.
        RoomDBHelper.getInstance().updateMsgType("已撤回", 120, msg.getId(), new RoomDBHelper.DbCallback<Integer>() {
            @Override
            public void onDbResult(Integer result) {
                Log.i("chatdev----", result + "修改了几行");
                // Only the row at tempDeletePosition is redrawn. If the database update fails, the
                // server request is still sent without a local change.
                messageChatAdapter.notifyItemChanged(tempDeletePosition);
                ApiManager.getInstance().revokeMsg(new RevocationMsgRequest(mUid, msg.getId() + "", lastMsgId), NewSendMsgResponse.class, NewMessageContentFragment.this);
            }

            @Override
            public void onError(String error) {
                ApiManager.getInstance().revokeMsg(new RevocationMsgRequest(mUid, msg.getId() + "", lastMsgId), NewSendMsgResponse.class, NewMessageContentFragment.this);
            }
        });
    }

    /**
     * Gate for local deletion, set true only when a deleteMsg answer arrives. Until then
     * delMessageByIdLocal does nothing, so the calls from getMsgListSuc only act after a delete
     * has been answered.
     */
    private boolean isNeedDeleteLocalMessage = false;

    /*
     * 发删除消息请求，删除云端消息
     */
    private void delMessageServer(Message msg) {
        ApiManager.getInstance().deleteMsg(new DeleteMsgRequest("2", mUid, msg.getId() + ""), ReturnMsgResponse.class, this);
    }

    /**
     * Deletes the row from the database. The adapter row is removed only if the item at
     * tempDeletePosition still has the same id; if the list shifted in between, the on-screen row
     * stays until the next reload.
     */
    private void delMessageByIdLocal(Message message) {
        if (!isNeedDeleteLocalMessage) {
            return;
        }
        LogUtil.info("删除本地消息：" + message.getContent());
        RoomDBHelper.getInstance().deleteMessageById(message.getId(), new RoomDBHelper.DbCallback<Integer>() {
            @Override
            public void onDbResult(Integer result) {
                // Cleared only on success. After a database error the flag stays true, so the next
                // list response in getMsgListSuc tries the deletion again.
                isNeedDeleteLocalMessage = false;
                Message msg = tempDeleteMessage == null ? null : messageChatAdapter.getDataByPosition(tempDeletePosition);
                if (msg != null && msg.getId() == tempDeleteMessage.getId()) {
                    messageChatAdapter.deleteDataByPosition(tempDeletePosition);
                }
                tempDeletePosition = -1;
                tempDeleteMessage = null;
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Moves the cursor to the server's lastMsgId before anything else. A non-empty list is saved
     * first, and the adapter is refreshed only once the save succeeds. An empty list skips the
     * database but still gives a pending deletion its chance.
     */
    private void getMsgListSuc(String mLastMsgId, final ArrayList<Message> listMsg) {
        this.lastMsgId = mLastMsgId;
        if (listMsg != null && listMsg.size() > 0) {
            RoomDBHelper.getInstance().saveAndUpdateMessageList(listMsg, mUserBase.getId(), new RoomDBHelper.DbCallback<Long>() {
                @Override
                public void onDbResult(Long result) {
                    messageChatAdapter.setData(listMsg, actionWithDraw);
                    actionWithDraw = false;
                    notifyDataSetChangedAndToBottom();
                    if (isNeedDeleteLocalMessage) {
                        delMessageByIdLocal(tempDeleteMessage);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (isNeedDeleteLocalMessage) {
                        delMessageByIdLocal(tempDeleteMessage);
                    }
                }
            });
        } else {
            if (isNeedDeleteLocalMessage) {
                delMessageByIdLocal(tempDeleteMessage);
            }
        }
        //清除消息输入内容
        mActivity.clearMsgContent();
        mActivity.dismissLoadingDialog();
    }

    /*
     * 刷新列表并滚动到底部
     */
    public void notifyDataSetChangedAndToBottom() {
        // Only refreshes while the fragment is visible. A hidden fragment gets its data but no
        // redraw until a later call.
        if (this.isVisible()) {
            messageChatAdapter.notifyDataSetChanged();
            if (messageChatAdapter != null && messageChatAdapter.getItemCount() > 0) {
                rv.scrollToPosition(messageChatAdapter.getLastPosition());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResponeStart(String s) {

    }

    private boolean actionWithDraw = false; //是否撤回

    /**
     * Fired by ApiManager while a request is loading. The dialog it shows is dismissed by
     * getMsgListSuc, by a failed send status, by onFailure or by an image compression error.
     */
    @Override
    public void onLoading(String s, long l, long l1) {
        mActivity.showLoadingDialog();
        isLoading = true;
    }

    @Override
    public void onSuccess(String url, Object object) {
        LogUtil.trace("URL_GETMSGLIST 0");
        isLoading = false;
        if (LogUtil.DEBUG) {
            LogUtil.debug("apiName=" + url + ", object " + object);
        }
        // Returns before any restart of the poll, so once the activity is finishing, polling stops
        // for good.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if ("/msg/getMsgList".equals(url)) {
            LogUtil.trace("URL_GETMSGLIST 1");
            if (object instanceof NewGetMsgListResponse) {
                LogUtil.trace("URL_GETMSGLIST 2");
                NewGetMsgListResponse response = (NewGetMsgListResponse) object;
                getMsgListSuc(response.getLastMsgId(), response.getListMsg());
                showTruthRemind = response.getShowTruthRemind() == 1;
            }

            // Restarts the poll even when the response object is not the expected type, which
            // keeps the fetch loop going.
            startUpdateTimer();
        } else if ("/msg/sendMsg".equals(url) || "/msg/sendVoiceMsg".equals(url) || "/msg/sendTruthMsg".equals(url)
                || "/msg/sendImageMsg".equals(url) || "/msg/sendVideoMsg".equals(url)) {
            if (object instanceof NewSendMsgResponse) {
                NewSendMsgResponse msgResponse = (NewSendMsgResponse) object;
                if (msgResponse == null) {
                    CommonUtil.showToast("发送失败");
                    return;
                }
                // Status 1 is handled as success: the returned list is stored and the input is
                // cleared. Any other status closes the loading dialog. 1001 shows a toast only for
                // truth messages, -5 opens the intercept dialog with type 3, -6 calls
                // jumpBuyService, and any other value shows the server's message text.
                if (msgResponse.getIsSucceed() != 1) {
                    mActivity.dismissLoadingDialog();
                }
                if (msgResponse.getIsSucceed() == 1) {
                    Log.i("chatdev---successed", msgResponse.getMsg());
                    getMsgListSuc(msgResponse.getLastMsgId(), msgResponse.getMsgList());
                } else if (msgResponse.getIsSucceed() == 1001) {
                    if ("/msg/sendTruthMsg".equals(url)) {
                        CommonUtil.showToast("问题对方都没回答 等TA一会～");
                    }

                } else if (msgResponse.getIsSucceed() == -5) {
                    showMessageContentInterceptDialog(3);
                } else if (msgResponse.getIsSucceed() == -6) {
                    mActivity.jumpBuyService(0, "14");
                } else {
                    CommonUtil.showToast(msgResponse.getMsg());
                }
            }
            // Restarts the poll after every send response of the expected type, whatever its
            // status.
            startUpdateTimer();
        } else if ("/msg/revocationMsg".equals(url)) {
            // Makes the next setData call receive true. The reload reads the row that
            // revocationMsg marked, and its own list fetch restarts polling.
            actionWithDraw = true;
            initData();
        } else if ("/msg/deleteMsg".equals(url) && object instanceof ReturnMsgResponse) {
            ReturnMsgResponse mResp = (ReturnMsgResponse) object;
            if (mResp.getIsSucceed() == 1) {
                LogUtil.info("云端消息已删除");
            } else {
                LogUtil.info("云端消息删除失败");
            }
            // The local row is deleted whether or not the server reported success; only the log
            // line differs.
            isNeedDeleteLocalMessage = true;
            delMessageByIdLocal(tempDeleteMessage);
        }
    }

    /*
     *显示消息被拦截弹窗
     * */
    private void showMessageContentInterceptDialog(int type) {
        // Confirming logs the clickMyDiamond event and opens the diamond payment dialog with "6";
        // cancelling does nothing.
        MessageContentInterceptDialog dialog = MessageContentInterceptDialog.newInstance(type);
        dialog.setListener(new ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                UmsAgent.onEvent(mActivity, "clickMyDiamond");
                mActivity.showPayDiamondDialog("6");
            }

            public void onCancelClick() {

            }
        });
        dialog.show(getChildFragmentManager(), "mMessageContentInterceptDialog");
    }


    @Override
    public void onFailure(String url, Throwable error, int errCode, String msg) {
        LogUtil.info("请求失败 =》" + url);
        // Any failed request restarts the poll and closes the loading dialog, so a failed send or
        // fetch never leaves polling stopped.
        startUpdateTimer();
        isLoading = false;
        mActivity.dismissLoadingDialog();
    }

    private void showCheckInvite() {
    }

    /**
     * The menu is anchored at the horizontal centre of the pressed view and at its top edge on
     * screen.
     */
    private void showItemMenuPopUpWindow(Context context, final List<String> popupMenuItemList, View view, Message msg, int postion) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ItemPopupMenu popupMenu = new ItemPopupMenu(view.getContext());
        popupMenu.setTextSize(20);
        popupMenu.showPopupListWindow(view, 0, location[0] + view.getWidth() / 2, location[1], popupMenuItemList, new ItemPopupMenu.PopupListClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                LogUtil.info("clickItem = " + popupMenuItemList.get(position));
                if ("复制".equals(popupMenuItemList.get(position))) {
                    // Copy reads tv_content inside the pressed item view, so it assumes the item
                    // layout has that TextView.
                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                    ClipData clipData = ClipData.newHtmlText(null, textView.getText().toString(), null); // 创建一个文本的ClipData
                    cmb.setPrimaryClip(clipData);
                } else {
                    itemMenuClick(popupMenuItemList.get(position), msg, postion);
                }
            }

            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }
        });
    }

    /**
     * For revoke, DateExpiryUtils decides from the message's create date whether it is too late;
     * if so, only a toast is shown. Both revoke and delete store the message and position before
     * the request, because the later callbacks read those fields.
     */
    private void itemMenuClick(String click, Message msg, int position) {
        if ("撤回".equals(click)) {
            LogUtil.trace("撤销消息");
            if (DateExpiryUtils.isExpired(msg.getCreateDate())) {
                CommonUtil.showToast("超过2分钟，无法撤销");
            } else {
                tempDeleteMessage = msg;
                tempDeletePosition = position;
                revocationMsg(tempDeleteMessage);
            }

        } else if ("删除".equals(click)) {
            LogUtil.trace("删除消息");
            tempDeleteMessage = msg;
            tempDeletePosition = position;
            delMessageServer(tempDeleteMessage);
        }
    }

    public boolean isShowTruthRemind() {
        return showTruthRemind;
    }

    private final long UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME = 30000;//30秒
    /**
     * Delay between the end of one poll cycle and the next fetch.
     */
    private long intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
    private Handler mUpdateMessageHandler = null;
    private boolean isAutoUpdateNewMessage = false;
    /**
     * Runs once per post. It fetches only while polling is enabled, and that fetch's response
     * reposts it through startUpdateTimer, which is what makes polling repeat.
     */
    private Runnable mUpdateMessageRun = new Runnable() {
        @Override
        public void run() {
            if (isAutoUpdateNewMessage) {
                getNewMessage();
            }
        }
    };

    /**
     * Does nothing after onDestroy. The Handler is created lazily on the calling thread's Looper.
     * Removing before posting keeps at most one pending run, so repeated calls just restart the
     * 30-second countdown.
     */
    private void startUpdateTimer() {
        if (isOnDestroy) {
            return;
        }
        LogUtil.log("Test", "开启自动获取新消息--startUpdateTimer：" + intervalTime);
        if (null == mUpdateMessageHandler) {
            mUpdateMessageHandler = new Handler();
        }
        isAutoUpdateNewMessage = true;
        mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
        mUpdateMessageHandler.postDelayed(mUpdateMessageRun, intervalTime);
    }

    /**
     * Drops the Handler as well as the pending run, so the next startUpdateTimer creates a fresh
     * one.
     */
    private void closeUpdateTimer() {
        LogUtil.log("Test", "关闭自动获取新消息--closeUpdateTimer");
        if (null != mUpdateMessageHandler) {
            isAutoUpdateNewMessage = false;
            mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
            mUpdateMessageHandler = null;
        }
    }

    private boolean isOnDestroy = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is closed before isOnDestroy is set; after that, late responses cannot restart
        // it.
        closeUpdateTimer();
        isOnDestroy = true;
        handler.removeCallbacksAndMessages(null); // ends the gift pulse loop
        if (objectAnimatorR != null) {
            objectAnimatorR.cancel();
        }
        // Undoes the registrations made in onCreate.
        BCApplication.getInstance().setCurrentUser(null);
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * A Dismiss event empties the adapter and redraws, without touching the database.
     */
    public void onEventMainThread(Dismiss comm) {
        if (comm != null) {
            messageChatAdapter.clearData();
            notifyDataSetChangedAndToBottom();
        }
    }

    public void onEventMainThread(Login login) {
        if (login != null) {
            if (isLoading) {
            }
        }
    }

    /**
     * A push is treated as a revoke by the other side: the row with the pushed id gets the text
     * 对方撤回了一条消息 and type 120, then the list is reloaded from the database. That reload's fetch
     * restarts polling; if the update fails, polling stays stopped.
     */
    public void onEventMainThread(Push msg) {
        closeUpdateTimer();
        Log.i("chatdev----notification", msg.getMsgId() + "消息id");
        if (msg != null) {
            RoomDBHelper.getInstance().updateMsgType("对方撤回了一条消息", 120, msg.getMsgId(), new RoomDBHelper.DbCallback<Integer>() {
                @Override
                public void onDbResult(Integer result) {
                    Log.i("chatdev----notification", result + "修改了几行");
                    initData();
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }
}

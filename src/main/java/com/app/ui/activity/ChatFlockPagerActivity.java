/*
 * Shows a group chat screen with a horizontal strip of members, a message list and a bottom input
 * bar for text, pictures and voice. Every network call goes through ApiManager with this activity
 * as the ResponseCallback, so each reply arrives in onSuccess or onFailure and is routed by its
 * response class. Messages are polled: initData sends lastMsgId, and onSuccess stores the new
 * lastMsgId, applies withdrawn messages to loaded rows and appends new rows to chatMsg. A timer
 * started in onResume reruns initData every 10 seconds and is cancelled in onPause. Each
 * successful send or withdrawal also calls initData, so the list reflects the server after every
 * action.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.MsgModuleFun;
import com.app.model.UserBase;
import com.app.model.request.ChatFlockPagerRequest;
import com.app.model.request.SendFlockAudioRequest;
import com.app.model.request.SendFlockPictureRequest;
import com.app.model.request.SendFlockTextRequest;
import com.app.model.request.ToWithDrawMsgRequest;
import com.app.model.response.ChatFlockPagerResponse;
import com.app.model.response.SendFlockAudioResponse;
import com.app.model.response.SendFlockPictureResponse;
import com.app.model.response.SendFlockTextResponse;
import com.app.model.response.ToWithDrawMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.ChatPagerAdapter;
import com.app.ui.adapter.FlockChatPagerMembersAdapter;
import com.app.uimodule.viewofmsg.MsgModuleFunLayout;
import com.app.util.AppUtils;
import com.app.util.RxTimer;
import com.app.util.popup.ItemPopupMenu;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.image.ImageCompressor;
import com.base.widget.LoadingDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 部落对话内容
 */

public class ChatFlockPagerActivity extends BCBaseActivity implements ResponseCallback {
    private ImageView leftBack;
    private TextView tvName;
    private ImageView imgFlockInfo;
    private ImageView imgSearch;
    private RecyclerView recyclerViewMembers;
    private RecyclerView recyclerViewChatPager;
    private FlockChatPagerMembersAdapter flockInfoMembersAdapter;
    private ChatPagerAdapter chatPagerAdapter;
    /**
     * Read from the intent extras in initView; sent with every request and passed on to each child
     * screen.
     */
    private String groupId;
    private String groupCreateUserId;
    /**
     * Starts at 0 for the first load and is replaced from every successful fetch response, so each
     * later poll sends the newest id the server reported.
     */
    private int lastMsgId = 0;
    private MsgModuleFunLayout msgModuleFunLayout;
    /**
     * Every message loaded so far, in arrival order; the adapter is always refreshed with this
     * whole list, and withdrawn entries are edited in place rather than removed.
     */
    List<ChatFlockPagerResponse.GroupMessageListBean> chatMsg = new ArrayList<>();
    /**
     * Normally 1; it is raised only while a pull-to-refresh request is being built.
     */
    private int pageNum = 1;
    private final int pageSize = 100;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserBase userBase;
    /**
     * Labels for the long-press popup; rebuilt on each long press before the popup is shown, and
     * the popup click position indexes into it.
     */
    private List<String> popupMenuItemList;

    {
        popupMenuItemList=new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_flock_chat_pager);
        // initView must run first because every later step uses the views it looks up, and
        // initData needs groupId from the extras.
        initView();
        initClick();
        initAdapter();
        initPagerAdapter();
        initData();
        initBottomEditView();
        msgModuleFunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input bar jumps the list to its last message.
                recyclerViewChatPager.smoothScrollToPosition(chatPagerAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Calls initData every 10000 ms; paired with RxTimer.cancelTimer in onPause so polling happens
     * only while the screen is resumed.
     */
    public void startInterval() {
        RxTimer.startTimer(10000, new RxTimer.TimerCallback() {
            @Override
            public void doNext(long number) {
                initData();
            }
        });
    }

    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, groupId and groupCreateUserId stay null and are sent that way in every
        // request.
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            groupCreateUserId = bundle.getString("groupCreateUserId");
        }
        tvName = findViewById(R.id.title_name);
        leftBack = findViewById(R.id.title_back);
        imgFlockInfo = findViewById(R.id.chat_add);
        // The title bar's add button is reused as the group-info button, with its icon swapped and
        // made visible.
        imgFlockInfo.setImageDrawable(getResources().getDrawable(R.mipmap.flock_info));
        imgSearch = findViewById(R.id.chat_search);
        imgFlockInfo.setVisibility(View.VISIBLE);
        recyclerViewMembers = findViewById(R.id.recycler_flock_members);
        recyclerViewChatPager = findViewById(R.id.recycler_chat_pager);
        msgModuleFunLayout = findViewById(R.id.msg_chat_details_fun_view);
        swipeRefreshLayout = findViewById(R.id.swipe_chat_pager);
    }

    public void initClick() {
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is set before finishing so the calling screen sees this one closed
                // normally.
                setResult(RESULT_OK);
                finish();
            }
        });
        imgFlockInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens group info through intentActivity, so a RESULT_OK return triggers a reload
                // in onActivityResult.
                intentActivity(FlockInformationActivity.class);
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    public void initData() {
        ChatFlockPagerRequest request = new ChatFlockPagerRequest();
        request.setGroupId(groupId);
        // With a reply carrying lastMsgId 57, the next poll sends "57" here, and only rows from
        // that response are appended.
        request.setGroupLastMsgId(String.valueOf(lastMsgId));
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setGroupCreateUserId("" + groupCreateUserId);
        ApiManager.getInstance().getGroupMsgs(request, ChatFlockPagerResponse.class, this);
    }

    /**
     * Sets up the horizontal member strip; the members arrive later from each successful fetch.
     */
    public void initAdapter() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewMembers.setLayoutManager(layoutManager);
        flockInfoMembersAdapter = new FlockChatPagerMembersAdapter(this);
        recyclerViewMembers.setAdapter(flockInfoMembersAdapter);
        flockInfoMembersAdapter.setOnItemClick(new FlockChatPagerMembersAdapter.ChatMembersMangerPager() {
            @Override
            public void itemOnClick(int type, String userId, String createId) {
                // Any member tap opens the invite screen; the type, userId and createId passed by
                // the adapter are not used.
                intentActivity(FlockInvitaMembersActivity.class);
            }
        });
    }

    /**
     * Sets up the vertical message list, its item callbacks and pull to refresh.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initPagerAdapter() {
        chatPagerAdapter = new ChatPagerAdapter(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewChatPager.setLayoutManager(layoutManager);
        recyclerViewChatPager.setAdapter(chatPagerAdapter);

        // Keeps up to 100 off-screen item views cached, the same count as pageSize.
        recyclerViewChatPager.setItemViewCacheSize(100);
        recyclerViewChatPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger hides the keyboard if shown, and every touch closes the input
                // bar's open panels.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AppUtils.isKeyboardVisible(getWindow())) {
                        AppUtils.hideKeyboard(ChatFlockPagerActivity.this, getWindow());
                    }
                }
                msgModuleFunLayout.resetPanels();
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
        chatPagerAdapter.setOnItemClickListener(new ChatPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<Image> dataList, int contentPage) {
                // Only contentPage 2, marked as picture, opens the large image preview; other
                // clicks do nothing.
                if (contentPage == 2) {
                    // 图片
                    jumpBigImagePreview(position, dataList);
                }
            }

            @Override
            public void onItemLongClick(View v, String fuId, String createTime, int contentPage) {
                // The menu depends on contentPage: 1 gets copy and withdraw, 2 or 3 withdraw only,
                // 4 copy only, and any other value shows an empty list.
                popupMenuItemList.clear();
                //撤回
                if (contentPage == 2 || contentPage == 3) {
                    popupMenuItemList.add("撤回");
                } else if (contentPage == 1) {
                    //复制和撤回
                    popupMenuItemList.add("复制");
                    popupMenuItemList.add("撤回");
                } else if (contentPage == 4) {
                    //复制
                    popupMenuItemList.add("复制");
                }
                withDrawPopUpWindow(v, fuId, createTime);
            }

            @Override
            public void headItemClick(String userIdForAdapter) {
                // One UserBase is reused for every head tap; only its id is replaced before
                // opening the user's space.
                if (userBase == null) {
                    userBase = new UserBase();
                }
                userBase.setId(userIdForAdapter);
                jumpUserSpace(userBase, 0);
            }
        });
        // Moves the refresh spinner's resting point to 200 pixels, scaled as it appears.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh raises pageNum by one for this request only, then returns it to
                // 1 so the following polls ask from the first page again.
                pageNum++;
                // The request is built synchronously inside initData, so it carries the raised
                // pageNum before the reset below.
                initData();
                pageNum = 1;
            }
        });


    }

    /**
     * Anchors the popup at the top edge of the long-pressed view, centered horizontally, and maps
     * menu clicks to copy or withdraw.
     */
    public void withDrawPopUpWindow(final View v, final String fuId, final String createTime) {

        int[] location = new int[2];//Location的参数是一个长度为2的int数组
        // getLocationOnScreen fills location[0] with x and location[1] with y, both in screen
        // pixels.
        v.getLocationOnScreen(location);//将控件的坐标写入数组中
        ItemPopupMenu popupMenu = new ItemPopupMenu(v.getContext());
        popupMenu.setWidth(20);
        popupMenu.show(v, 0, location[0] + v.getWidth() / 2, location[1], popupMenuItemList, new ItemPopupMenu.PopupListClickListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contentPosition) {
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPopupListClick(View contextView, int contentPosition, int position) {
                // Copy applies only when the pressed view is the text content view and the first
                // item was chosen; for text rows the list is copy then withdraw, so position 0
                // copies and any other position withdraws.
                if (contextView.getId() == R.id.tv_content) {
                    if (position == 0) {
                        TextView textView = v.findViewById(R.id.tv_content);
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Places the row's visible text on the clipboard as a clip with no label
                        // and no HTML body.
                        clipboardManager.setPrimaryClip(ClipData.newHtmlText(null, textView.getText().toString(), null));
                    } else
                        longClickwithDraw(fuId, createTime);
                } else
                    longClickwithDraw(fuId, createTime);
            }
        });
    }

    /**
     * Request code 200 matches the check in onActivityResult, which reloads messages when the
     * child returns RESULT_OK.
     */
    public void intentActivity(Class c) {
        Intent newActivities = new Intent(this, c);
        newActivities.putExtra("groupId", groupId);
        newActivities.putExtra("groupCreateUserId", groupCreateUserId);
        startActivityForResult(newActivities, 200);
    }

    /**
     * 底部编辑栏
     */
    private void initBottomEditView() {

        // Binds the input bar to this activity before its options and listener are set.
        msgModuleFunLayout.setup(this);

        // 扩展的功能按钮栏
        MsgModuleFun modulePic = new MsgModuleFun(4, "图片");

        // Only the picture function, id 4, is offered in the extra panel, with multiple picture
        // selection on.
        List<MsgModuleFun> onlyOptionList = new ArrayList<>(); // 1.只用到一些功能选项
        onlyOptionList.add(modulePic);

        msgModuleFunLayout
                .setFunList(onlyOptionList)
                .setMultiplePicture(true)
                .setHostActivity(ChatFlockPagerActivity.this)
                .setListener(new MsgModuleFunLayout.OnMsgModuleFunListener() {
                    @Override
                    public void onClickSend(String msg) {
                        // The input is cleared right after the request is queued, without waiting
                        // for the server reply.
                        sendText(msg);
                        LogUtil.d("onClickSend: " + msg);
                        msgModuleFunLayout.clearInput();
                    }

                    @Override
                    public void onClickFunType(MsgModuleFun moduleFun) {

                    }

                    public void onClickVoiceSelect(int killSound) {

                    }

                    @Override
                    public void onBounceListener() {
                        // Scrolls straight to the last message without animation.
                        recyclerViewChatPager.scrollToPosition(chatPagerAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onSelectedImage(String path) {
                        String fileName = FileUtils.getFileName(path);
                        // The original file name is kept for the upload, while sendPicture works
                        // on a compressed copy.
                        sendPicture(path, fileName);
                    }

                    @Override
                    public void onSelectedVideo(String coverPath, String videoPath) {

                    }

                    @Override
                    public boolean checkPermission() {
                        // Always reports permission granted, so the bar never waits on a
                        // permission check here.
                        return true;
                    }

                    @Override
                    public void onVoiceComplete(String path, long time) {
                        // The recording is opened as a stream and its duration sent as text; if
                        // the file is missing only a stack trace is printed and nothing is sent.
                        try {
                            String fileName = FileUtils.getFileName(path);
                            FileInputStream file = new FileInputStream(new File(path));
                            sendAudio(String.valueOf(time), file, fileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new timer, so polling restarts after returning from child screens.
        startInterval();
    }

    @Override
    public void onPause() {
        super.onPause();
        RxTimer.cancelTimer();
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The loading dialog is skipped while the keyboard is up, so polling does not cover the
        // screen as the user types.
        if (!AppUtils.isKeyboardVisible(getWindow()))
            showLoadingDialog();
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Backing out of the dialog cancels the request whose apiName started it.
                    ApiManager.getInstance().cancelRequest(ChatFlockPagerActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        if (!AppUtils.isKeyboardVisible(getWindow()))
            dismissLoadingDialog();
        // Any successful reply stops the pull-to-refresh spinner, whichever request it belongs to.
        swipeRefreshLayout.setRefreshing(false);
        if (obj instanceof ChatFlockPagerResponse) {
            ChatFlockPagerResponse response = (ChatFlockPagerResponse) obj;
            // isSucceed 1 applies the data, 0 only shows the server message, and 2 or 3 shows it
            // and closes the screen with RESULT_OK.
            if (response.getIsSucceed() == 1) {
                //获取群聊成员列表
                List<ChatFlockPagerResponse.GroupMemberListBean> groupMemberList = response.getGroupMemberList();
                //获取群消息列表
                List<ChatFlockPagerResponse.GroupMessageListBean> groupMessageList = response.getGroupMessageList();
                //获取群聊信息
                ChatFlockPagerResponse.GroupViewBean groupView = response.getGroupView();
                //获取撤销的消息
                List<ChatFlockPagerResponse.GroupCancelMsgList> groupCancelMsgList = response.getGroupCancelMsgList();
                //群消息最后的ID
                lastMsgId = response.getLastMsgId();
                if (groupMemberList != null && groupMemberList.size() > 0)
                    flockInfoMembersAdapter.refreshAdapter(groupMemberList);
                // Cancelled messages are applied to the loaded rows before any new messages are
                // appended.
                // Rows are matched by fuid, and the match gets the cancelled entry's content and
                // msgType in place.
                if (groupCancelMsgList != null && groupCancelMsgList.size() > 0) {
                    // Example: if a loaded row has fuid 12 and the cancelled list has fuid 12,
                    // that row takes the cancelled entry's content and msgType; rows with no match
                    // stay as they were.
                    for (int i = 0; i < chatMsg.size(); i++) {
                        int fuid = chatMsg.get(i).getFuid();
                        for (int j = 0; j < groupCancelMsgList.size(); j++) {
                            if (fuid == groupCancelMsgList.get(j).getFuid()) {
                                chatMsg.get(i).setContent(groupCancelMsgList.get(j).getContent());
                                chatMsg.get(i).setMsgType(groupCancelMsgList.get(j).getMsgType());
                            }
                        }
                    }
                    // The adapter is refreshed here even when no new messages follow, so
                    // withdrawals show on their own.
                    chatPagerAdapter.refreshAdapter(chatMsg, groupView);
                }
                if (groupMessageList != null && groupMessageList.size() > 0) {
                    chatMsg.addAll(groupMessageList);
                    chatPagerAdapter.refreshAdapter(chatMsg, groupView);
                    // After new messages are appended the list jumps to the bottom, even if the
                    // user had scrolled up.
                    recyclerViewChatPager.scrollToPosition(chatPagerAdapter.getItemCount() - 1);
                }
                // The title is reset from the group view on every successful fetch.
                setContent(groupView);
            } else if (response.getIsSucceed() == 0) {
                AppUtils.showToast(response.getMsg());
            } else if (response.getIsSucceed() == 2 || response.getIsSucceed() == 3) {
                AppUtils.showToast(response.getMsg());
                setResult(RESULT_OK);
                finish();
            }
        } else if (obj instanceof SendFlockTextResponse) {
            SendFlockTextResponse response = (SendFlockTextResponse) obj;
            sendAfterRefreshMsgList(response.getIsSucceed(), response.getMsg());
        } else if (obj instanceof SendFlockPictureResponse) {
            SendFlockPictureResponse response = (SendFlockPictureResponse) obj;
            sendAfterRefreshMsgList(response.getIsSucceed(), response.getMsg());
        } else if (obj instanceof SendFlockAudioResponse) {
            SendFlockAudioResponse response = (SendFlockAudioResponse) obj;
            sendAfterRefreshMsgList(response.getIsSucceed(), response.getMsg());
        } else if (obj instanceof ToWithDrawMsgResponse) {
            ToWithDrawMsgResponse response = (ToWithDrawMsgResponse) obj;
            sendAfterRefreshMsgList(response.getIsSucceed(), response.getMsg());
        }

    }

    /**
     * Shared handler for send and withdraw replies: 1 refetches so the change appears, -6 opens
     * the service purchase screen, -5 opens the payment dialog, anything else shows the server
     * message.
     */
    private void sendAfterRefreshMsgList(int isSucceed, String msg) {
        if (isSucceed == 1) {
            initData();
        } else if (isSucceed == -6)
            jumpBuyService(0, "34");
        else if (isSucceed == -5) {
            // 余额不足弹出
            showPayDiamondDialog("13");
        } else
            AppUtils.showToast(msg);
    }

    /**
     * A missing group view or empty group name leaves the title blank.
     */
    public void setContent(ChatFlockPagerResponse.GroupViewBean groupView) {
        if (null != groupView && !TextUtils.isEmpty(groupView.getGroupName()))
            tvName.setText(groupView.getGroupName());
        else
            tvName.setText("");
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {

        // Every failure, including the background polls, shows the same network error toast.
        dismissLoadingDialog();
        AppUtils.showToast("" + getString(R.string.str_network_b));

    }

    /**
     * Queues a text message; the reply reaches onSuccess as SendFlockTextResponse.
     */
    public void sendText(String msg) {
        SendFlockTextRequest request = new SendFlockTextRequest();
        request.setGroupId(groupId);
        request.setContent(msg);
        request.setGroupCreateUserId(groupCreateUserId);
        ApiManager.getInstance().sendGroupText(request, SendFlockTextResponse.class, ChatFlockPagerActivity.this);
    }

    public void sendPicture(final String imgPath, final String fileName) {
        // The dialog shown here is closed by the upload's own callbacks, or by onError if
        // preparing the copy fails.
        showLoadingDialog();
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File fileCacheDir = FileUtils.getCacheDir(ChatFlockPagerActivity.this);
                File imageDir = new File(fileCacheDir.getAbsolutePath() + "/image/");
                // The copy goes into the cache's image folder under a timestamp name, so each
                // selection gets its own file.
                String outfileImage = imageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

                File fileTmp = new File(outfileImage);
                if (!fileTmp.exists()) {
                    // The copy is made only when no file with that name exists yet.
                    FileUtils.copyFile(imgPath, outfileImage);
                }
                LogUtil.i("sendImageToServer => " + outfileImage);
                // The cached copy is compressed in place, so the original picture on the device is
                // left as it was.
                ImageCompressor.compress(ImageCompressor.readBitmap(outfileImage), new File(outfileImage), 1024 * 1024);
                return outfileImage;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String path) {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(new File(path));
                            SendFlockPictureRequest request = new SendFlockPictureRequest(groupId, groupCreateUserId, fileInputStream, fileName);
                            ApiManager.getInstance().sendGroupImage(request, SendFlockPictureResponse.class, ChatFlockPagerActivity.this);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and no upload is made.
                        dismissLoadingDialog();
                    }
                }
        );


    }

    /**
     * Queues a voice message with its duration text, open stream and file name.
     */
    public void sendAudio(String duration, InputStream source, String name) {
        SendFlockAudioRequest request = new SendFlockAudioRequest(groupId, groupCreateUserId, duration, source, name);
        ApiManager.getInstance().sendGroupVoice(request, SendFlockAudioResponse.class, ChatFlockPagerActivity.this);
    }

    /**
     * Receives the message fuId from the popup as its first argument along with the message's
     * creation time.
     */
    public void longClickwithDraw(String time, String createTime) {
        ToWithDrawMsgRequest request = new ToWithDrawMsgRequest(groupId, groupCreateUserId, time, createTime);
        ApiManager.getInstance().cancelGroupMsg(request, ToWithDrawMsgResponse.class, ChatFlockPagerActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only child screens opened through intentActivity use code 200, and a RESULT_OK return
        // from them reloads messages.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key marks the result RESULT_OK, then default handling closes the screen,
            // matching the title back button.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

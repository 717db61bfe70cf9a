/*
 * A reusable row view that shows one trend post: the poster's avatar, name, publish time, location
 * line, text, and either a media grid or a voice bar. It also shows one action button whose
 * meaning depends on who posted. bindTrends must run first, because it inflates the child views
 * and stores the activity, source type and visibility type that later calls read. Clicks on the
 * button, on media and on the unlock or delete dialogs go to the server through ApiManager; the
 * replies update this view and post events through EventBusHelper so other screens can update too.
 * The hosting listener is told about voice and button clicks.
 */
package com.app.uimodule.viewoftrends;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.TrendsEvent;
import com.app.event.UserFlagHolder;
import com.app.model.Image;
import com.app.model.TrendsComment;
import com.app.model.TrendsData;
import com.app.model.TrendsMedia;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.TrendUnLockRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.TrendsImageItemAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.voice.SoundLevelImageView;
import com.app.util.voice.playback.AudioPlayError;
import com.app.util.voice.playback.AudioPlayer;
import com.app.util.voice.playback.AudioPlayListener;
import com.app.util.voice.playback.PlayStatus;
import com.app.widget.HotFixRecyclerView;
import com.app.widget.dialog.PublicHintDialog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 基本信息布局
 */

public class TrendsModuleInfoLayout extends LinearLayout{

    /**
     * Text views filled from the bound TrendsData. They are replaced by fresh instances on every
     * bind, so callers must not keep references to them.
     */
    private TextView nameText, timeText, contentText, addressText, actionText;

    private ImageView headImage, actionIcon;

    /**
     * Containers that bindTrends and the update methods show or hide. actionLayout also carries
     * the click handler for the action button.
     */
    private RelativeLayout headLayout, addressLayout, timeLayout, voiceLayout, actionLayout;

    /**
     * The context passed to bindTrends, cast to BCBaseActivity. Navigation, loading dialogs and
     * dialog hosting all go through it, so methods called before the first bind return early or do
     * nothing.
     */
    private BCBaseActivity activity;

    /**
     * Voice player, created in initAudioPlayer only for voice posts; it stays null for other post
     * types, and toggleVoicePlay then returns without doing anything.
     */
    private AudioPlayer audioPlayer;

    //显示语音动画控件
    private SoundLevelImageView voiceImage;
    //语音动画
    private ObjectAnimator voiceAnimator;
    /**
     * Host callback, public and also set through setOnTrendsModuleInfoClickListener. Each use
     * checks it for null, so it is optional.
     */
    public ModuleInfoClickListener listener;

    /**
     * Source code from the last bindTrends call. updateActionButton compares it with 5 to decide
     * whether to offer the delete button on the user's own post, and a successful unlock passes it
     * back into a rebind.
     */
    private int sourceType;

    /**
     * The addressType from the last bind, kept so that a successful unlock can rebind with the
     * same location mode.
     */
    private int viewType;

    /**
     * A single list reused for every big-image preview. A click clears and refills it rather than
     * making a new list.
     */
    private List<Image> images;

    /**
     * Last status reported by the AudioPlayer listener. toggleVoicePlay reads it to choose between
     * stop and play.
     */
    private PlayStatus playStatus;

    public TrendsModuleInfoLayout(Context context) {
        super(context);
    }

    public TrendsModuleInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates a new copy of the row layout, looks up every child view and adds the copy to this
     * layout. It is called on each bind, so all view fields then point at the new copy.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.trends_module_info_layout, null);

        headLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_module_info_head);
        headImage = (ImageView) view.findViewById(R.id.iv_trends_module_info_head);
        nameText = (TextView) view.findViewById(R.id.tv_trends_module_info_name);

        addressLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_module_info_address);
        addressText = (TextView) view.findViewById(R.id.tv_trends_module_info_address);

        timeLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_module_info_time);
        timeText = (TextView) view.findViewById(R.id.tv_trends_module_info_time);

        actionLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_module_info_btn);
        actionIcon = (ImageView) view.findViewById(R.id.iv_trends_module_info_btn_icon);
        actionText = (TextView) view.findViewById(R.id.tv_trends_module_info_btn_text);

        contentText = (TextView) view.findViewById(R.id.tv_trends_module_info_content);

        mediaGrid = (HotFixRecyclerView) view.findViewById(R.id.grid_view_trends_module_info);

        voiceLayout = (RelativeLayout) view.findViewById(R.id.rv_trends_module_info_voice);
        voiceImage = (SoundLevelImageView) view.findViewById(R.id.iv_trends_module_info_voice);

        // Attaching the inflated root here is what makes the found views visible. The null parent
        // in inflate means nothing is attached until this call.
        addView(view);
    }

    /**
     * Grid for image and video thumbnails. It is filled only when the trend type is 0 or 1.
     */
    private HotFixRecyclerView mediaGrid;

    /**
     * 绑定数据
     *
     * @param sourceType 区分来源
     * @param addressType 0 表示vip可见
     */
    public void bindTrends(Context context, final TrendsData data, int sourceType, final int addressType) {

        // Without a context or data there is nothing to bind, and the view keeps whatever it
        // showed before.
        if (context == null || data == null) return;

        if (images == null) {
            images = new ArrayList<>();
        }

        // The cast requires that this view is hosted by a BCBaseActivity; any other context throws
        // ClassCastException here.
        activity = (BCBaseActivity) context;

        setVisibility(VISIBLE);
        setOrientation(HORIZONTAL);

        // Removing the old children before inflating again stops repeated binds, for example after
        // an unlock, from stacking duplicate rows.
        removeAllViews();
        initViews(context);

        // Stored before updateActionButton runs below, because that method reads sourceType.
        this.sourceType = sourceType;
        this.viewType = addressType;

        // The poster is kept in a field so the avatar click handler always opens the current user,
        // including after refreshUser replaces it.
        userView = data.getUserView();
        if (userView != null) {
            Image image = userView.getImage();

            if (image != null) {
                String url = image.getImageUrl();
                if (StringUtils.isEmpty(url)) {
                    url = image.getThumbnailUrl();
                }
                // Rewrites the size parameters in the URL so a smaller 260x260 image is requested
                // for the avatar. If neither URL is set, the loader is still called with null.
                if (url != null) {
                    url = url.replace("&w=500&h=500", "&w=260&h=260");
                }
                ImageLoader.getInstance().displayImage(activity, headImage,url);
            }

            nameText.setText(userView.getNickName());

            // Opens the poster's space page. The handler reads the userView field rather than a
            // captured local, so a later refreshUser changes its target.
            headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userView != null) {
                        activity.jumpUserSpace(userView,2);
                    }
                }
            });

            // Only runs when a poster is present. Without one, the action button keeps the
            // visibility set in the layout XML.
            updateActionButton(userView, actionText, actionIcon, data);
        }

        //发布时间
        String time = data.getPublishTime();
        if (!StringUtils.isEmpty(time)) {
            timeText.setText(time);
            timeLayout.setVisibility(VISIBLE);
        } else {
            timeLayout.setVisibility(GONE);
        }

        // Shown through the same public method that callers can use later to switch between the
        // VIP notice and the province name.
        updateAddress(addressType, data);

        //动态内容
        String trendsContent = data.getTrendsName();
        if (StringUtils.isEmpty(trendsContent)) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setText(trendsContent);
            contentText.setVisibility(VISIBLE);
        }

        // 媒体内容
        final int type = data.getTrendsType();
        final List<TrendsMedia> mediaViews = data.getTrendsMediaViews();
        final int lockType = data.getLockType();
        // A null or empty media list hides both the grid and the voice bar. Type values other than
        // 0, 1 or 2 with media present change neither view.
        if (mediaViews != null && mediaViews.size() != 0) {
            if (type == 0 || type == 1) {
                // 图片或者视频
                mediaGrid.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(GONE);

                // Lets the activity size and configure the grid for the given number of items
                // before the adapter is set.
                activity.setOnlinePlayRecyclerView(mediaGrid, mediaViews.size(), false);

                // The adapter gets the lock type so it can render locked media differently. A new
                // adapter is created on each bind.
                TrendsImageItemAdapter adapter = new TrendsImageItemAdapter(mediaViews, false, lockType);
                mediaGrid.stopScroll();
                mediaGrid.setAdapter(adapter);

                adapter.setOnItemListener(new ItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // While the post is locked (lockType 1), any tap on a media item opens the
                        // paid unlock dialog instead of the viewer. After a successful unlock the
                        // data is rebound with lockType 0.
                        if (lockType == 1) {
                            showUnlockCostDialog(data);
                            return;
                        }
                        // Type 0 is images: every media item becomes an Image whose full and
                        // thumbnail URLs are both the media image URL. The preview then opens at
                        // the tapped position, so tapping the third of four items opens the viewer
                        // at index 2.
                        if (type == 0) {
                            if (images != null) {
                                images.clear();
                            }
                            // 大图预览的图片列表
                            for (TrendsMedia media : mediaViews) {
                                Image img = new Image();
                                String picUrl = media.getImageUrl();
                                img.setId(media.getMediaId());
                                img.setImageUrl(picUrl);
                                img.setThumbnailUrl(picUrl);
                                images.add(img);
                            }
                            activity.jumpBigImagePreview(position, images);

                        } else if (type == 1) {
                            // 播放视频 传递评论数据
                            List<TrendsComment> data_first_comment = data.getTrendsCommentViews();
                            if (null != data_first_comment && data_first_comment.size() != 0) {
                                BCApplication.getInstance().setTrendsComments(data_first_comment);
                            } else {
                                BCApplication.getInstance().setTrendsComments(null);
                            }
                            // Any tapped item plays the first media item's video. Exceptions from
                            // reading or jumping are swallowed, so a failure does nothing visible.
                            try {
                                TrendsMedia media = mediaViews.get(0);
                                activity.jumpPlayVedio(media.getVideoUrl(), "1");
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } else if (type == 2) {
                //语音

                // 1.初始化播放器
                initAudioPlayer();
                // 2. 设置UI
                mediaGrid.setVisibility(GONE);
                voiceLayout.setVisibility(VISIBLE);
                // The voice bar does not play audio itself; it passes the first media item to the
                // host listener, which is expected to call toggleVoicePlay with its URL.
                voiceLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickVoice(mediaViews.get(0));
                        }
                    }
                });
            }
        } else {
            mediaGrid.setVisibility(View.GONE);
            voiceLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the location line. addressType 0 shows the VIP-only text, and tapping it opens the VIP
     * purchase page. Any other value shows the province name, or hides the row when the province
     * is empty.
     */
    public void updateAddress(int addressType, final TrendsData data) {
      // Returns early before bindTrends has created the views and stored the activity, so calling
      // this on an unbound view has no effect.
      if(addressText==null||addressLayout==null||activity==null)return;
        if (addressType == 0) {
            addressText.setText("VIP可见");
            addressLayout.setVisibility(VISIBLE);
            addressLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示VIP充值页面
                    activity.jumpBuyService(-1, "");
                }
            });

        } else {
            // In this branch the click listener set in the VIP branch is not removed. Rebinding
            // inflates new views, which clears it.
            String address = data.getProvinceName();
            if (!StringUtils.isEmpty(address)) {
                addressText.setText(address);
                addressLayout.setVisibility(VISIBLE);
            } else {
                addressLayout.setVisibility(GONE);
            }
        }
    }

    /*********播放语音相关   start****************/

    /**
     * 初始化语音设备
     */
    private void initAudioPlayer() {
        // 初始化播放器
        if (audioPlayer != null) {
            // Stops the previous player before replacing it, so rebinding a voice post does not
            // leave earlier audio playing without a reference to stop it.
            audioPlayer.stop();
        }
        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(new AudioPlayListener() {
            @Override
            public void onStatusChanged(PlayStatus status, String errorMsg) {
                // Storing the status here is how toggleVoicePlay learns whether audio is playing.
                // Before any callback the status is null, which counts as "not playing".
                playStatus = status;
                LogUtil.debug("Test",  "mAudioPlayer--mStatus:"+playStatus);
                // PREPARE starts the level animation. STOPED runs into the PAUSE case, so both
                // stop it, STOPED twice. Other statuses leave the animation running.
                switch (status) {
                    case PREPARE:
                        //播放动画
                        startVoiceAnimation();
                        break;
                    case STOPED:
                        stopVoiceAnimation();
                    case PAUSE:
                        //暂停动画
                        stopVoiceAnimation();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(AudioPlayError error, String errorMsg) {
                // On a playback error the animation stops and a toast appears; playStatus is not
                // changed in this handler.
                stopVoiceAnimation();
                AppUtils.showToast("播放错误");
            }
        });
    }

    /**
     * 播放/暂停语音
     *
     * @param audio_url
     */
    public void toggleVoicePlay(String audio_url) {
        // Does nothing for non-voice posts, where no player exists, and for an empty URL.
        if (audioPlayer == null || StringUtils.isEmpty(audio_url)) {
            LogUtil.debug("Test",  "mAudioPlayer--null");
            return;
        }
        // Only a recorded PLAYING status stops playback. Any other status, including PAUSE or
        // null, starts playing the given URL.
        if(playStatus==PlayStatus.PLAYING){
            audioPlayer.stop();
            stopVoiceAnimation();
            LogUtil.debug("Test",  "mAudioPlayer--stop");
        }else{
            audioPlayer.play(audio_url);
            LogUtil.debug("Test",  "mAudioPlayer--start");
        }
    }
    /*********播放语音相关   end****************/

    /*********播放动画相关   start****************/
    private void startVoiceAnimation() {
        // Switches to the level-list drawable whose levels the animator steps through.
        if (voiceImage != null) {
            voiceImage.setImageResource(R.drawable.sound_image_refresh);
            voiceImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // The animator is built once and reused: it steps imageLevel from 1 to 7 in a linear 500
        // ms cycle that restarts forever until cancelled.
        if (voiceAnimator == null) {
            voiceAnimator = ObjectAnimator.ofInt(voiceImage, "imageLevel", 1, 7);
            voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            voiceAnimator.setInterpolator(new LinearInterpolator());
            voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
            voiceAnimator.setDuration(500L);
        }
        // Cancelling and retargeting before each start is needed because every bind inflates a new
        // voiceImage. Without setTarget the reused animator would keep animating the old, detached
        // view.
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
            voiceAnimator.setTarget(voiceImage);
        }
        voiceAnimator.start();
    }

    /**
     * Public so the host can end the animation when playback should visually stop, for example
     * when the row is recycled.
     */
    public void stopVoiceAnimation() {
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        // The static frame is restored only when a player exists, that is, only for rows bound as
        // voice posts.
        if (voiceImage != null && audioPlayer != null) {
            voiceImage.setImageResource(R.drawable.sound_image_refresh_1);
        }
    }
    /*********播放动画相关   end****************/

    public void stopAudio() {
        // Stops playback and resets the animation. Safe to call on rows that never had a player,
        // where only the animation reset runs.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        stopVoiceAnimation();
    }

    /**
     * Poster of the bound trend. It is shared by the avatar click handler and replaced by
     * refreshUser.
     */
    private UserBase userView;

    /**
     * Redraws only the action button and the stored poster from new data, without inflating the
     * row again. Before the first bind the views are null and nothing changes.
     */
    public void refreshUser(final TrendsData data) {
        if (data == null) return;

        // The userView field is updated only when the button views exist, so calling this on an
        // unbound view leaves the field untouched.
        if (actionText != null && actionIcon != null) {
            updateActionButton(data.getUserView(), actionText, actionIcon, data);
            userView = data.getUserView();
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateActionButton(final UserBase user, final TextView actionText, final ImageView actionIcon, final TrendsData data) {
        // Requires a non-null user id, because equals is called on it. The current user comes from
        // the BCApplication singleton; if there is none, the post is treated as someone else's.
        if (user != null && actionText != null && actionIcon != null && actionLayout != null) {
            User myselfInfo = BCApplication.getInstance().getUser();
            //先判断是自己的动态
            boolean isMe = myselfInfo != null && user.getId().equals(myselfInfo.getId());
            // On the user's own post the button appears only when sourceType is 5, as a delete
            // button. In every other source it is hidden.
            if (isMe) {
                if (sourceType == 5) {
                    actionLayout.setVisibility(VISIBLE);
                    actionText.setText("删除");
                    // -1 is the ARGB int for opaque white. The icon background is set and then
                    // hidden, so only the text shows.
                    actionText.setTextColor(-1);
                    actionIcon.setBackgroundResource(R.drawable.hot_sendmsg_icon);
                    actionIcon.setVisibility(GONE);
                    actionLayout.setBackgroundResource(R.drawable.msg_btn_selector);
                    // Pressing delete notifies the host through onClickSayHello first, then opens
                    // the confirmation dialog that sends the delete request.
                    actionLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (listener != null) {
                                listener.onClickSayHello();
                            }

                            showFreeUnlockDialog(data);
                        }
                    });
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            } else {
                // Other users' posts always show the button. The label and style follow the cached
                // isSayHello flag: not yet greeted shows the greet style, already greeted shows
                // the message style.
                actionLayout.setVisibility(View.VISIBLE);
                if (!user.isSayHello()) {

                    actionText.setText("搭讪");
                    // -16777216 is the ARGB int for opaque black (0xFF000000).
                    actionText.setTextColor(-16777216);
                    actionIcon.setBackgroundResource(R.drawable.hot_say_icon);
                    actionLayout.setBackgroundResource(R.drawable.theme_shadow_btn_selector);
                } else {

                    actionText.setText("私信");
                    actionText.setTextColor(-1);
                    actionIcon.setBackgroundResource(R.drawable.hot_sendmsg_icon);
                    actionLayout.setBackgroundResource(R.drawable.msg_btn_selector);

                }

                // A new listener replaces the previous one on each update. It captures the current
                // user, text and icon views, so a rerender after greeting keeps the handler in
                // step with the views.
                actionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickSayHello();
                        }
                        sayHello(user, actionText, actionIcon, data);
                    }
                });
            }
        }
    }

    /**
     * Confirmation dialog for deleting the user's own post. Confirming sends a delete request
     * built as a TrendUnLockRequest from the trend id and the poster id; cancelling does nothing.
     */
    private void showFreeUnlockDialog(final TrendsData data) {
        if (activity == null || data == null) return;
        // Dialog type 11 with false is passed to the shared hint dialog factory, which supplies
        // the wording.
        PublicHintDialog dialog = PublicHintDialog.newInstance(11, false);
        dialog.setListener(new PublicHintDialog.OnHintListener() {
            @Override
            public void onClickRight() {
                //调用接口

                UserBase user = data.getUserView();
                if (user == null) return;

                TrendUnLockRequest request = new TrendUnLockRequest(data.getId(), user.getId());
                // The loading dialog opens in onResponeStart and is dismissed in both onSuccess
                // and onFailure, so each finished request closes it.
                ApiManager.getInstance().deleteTrends(request, ReturnMsgResponse.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(String path, Object object) {
                        activity.dismissLoadingDialog();
                        if (object instanceof ReturnMsgResponse) {

                            ReturnMsgResponse response = (ReturnMsgResponse) object;
                            if (response != null) {

                                AppUtils.showToast(response.getMsg());
                                int result = response.getIsSucceed();
                                // Only isSucceed 1 posts a TrendsEvent with this trend so
                                // subscribers can react to it. The server message is shown as a
                                // toast for any result.
                                if (result == 1) {
                                    EventBusHelper.getInstance().post(new TrendsEvent(data));
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponeStart(String path) {
                        activity.showLoadingDialog();
                    }

                    @Override
                    public void onLoading(String path, long total, long current) {

                    }

                    @Override
                    public void onFailure(String path, Throwable error, int errorNo, String strMsg) {
                        activity.dismissLoadingDialog();
                        if (!StringUtils.isEmpty(strMsg)) {
                            AppUtils.showToast(strMsg);
                        }
                    }
                });
            }

            @Override
            public void onClickLeft() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "chatFloatDialog");
    }

    /**
     * 打招呼
     */
    private void sayHello(final UserBase user, final TextView actionText, final ImageView actionIcon, final TrendsData data) {
        // Only users not yet greeted get a network call. Already-greeted users, or a null user or
        // activity, fall through to opening the message page.
        if (user != null && activity != null && !user.isSayHello()) {
            String iid = user.getId();
            // Sends the greeting with the user id and source code 16. The outcome arrives
            // asynchronously in the callbacks below.
            ApiManager.getInstance().sayHello(new SayHelloRequest(iid, 16), SayHelloResponse.class, new ResponseCallback() {
                @Override
                public void onSuccess(final String path, Object object) {
                    activity.dismissLoadingDialog();

                    // The reply is handled only when the callback path matches the greeting
                    // endpoint; a reply for any other path is ignored, apart from closing the
                    // loading dialog.
                    if ("/msg/sayHello".equals(path)) {

                        if (object instanceof SayHelloResponse && object != null) {

                            SayHelloResponse sayHelloResponse = (SayHelloResponse) object;

                            if (sayHelloResponse == null) {
                                AppUtils.showToast(activity.getString(R.string.str_sayhello_error));
                                return;
                            }
                            // isSucceed 1 marks the user as greeted in the shared UserBase object,
                            // so the next tap opens messages. Any other value keeps the flag false
                            // and shows the server message.
                            int result = sayHelloResponse.getIsSucceed();
                            if (result == 1) {
                                user.setSayHello(true);
                                AppUtils.showToastRes(R.string.str_sayhello_b);
                            } else {
                                user.setSayHello(false);
                                AppUtils.showToast(sayHelloResponse.getMsg());
                            }
                            // Redraws the button from the updated flag, which switches it between
                            // greet and message styles.
                            updateActionButton(user, actionText, actionIcon, data);
                            // 发通知刷新列表
                            LogUtil.debug("Test",  "SayHelloEvent发通知到列表页面更新状态");
                            // Broadcasts the user and new flag so list screens holding the same
                            // user can update their own buttons.
                            EventBusHelper.getInstance().post(new UserFlagHolder(user, user.isSayHello()));
                        } else {
                            AppUtils.showToast(activity.getString(R.string.str_sayhello_error));
                        }
                    }
                }

                @Override
                public void onResponeStart(String path) {
                    activity.showLoadingDialog();
                }

                @Override
                public void onLoading(String path, long total, long current) {

                }

                @Override
                public void onFailure(String path, Throwable error, int errorNo, String strMsg) {
                    activity.dismissLoadingDialog();
                    user.setSayHello(false);
                    if (!StringUtils.isEmpty(strMsg)) {
                        AppUtils.showToast(strMsg);
                    }
                }
            });
            return;
        }
        activity.jumpMessagePage(user);
    }

    /**
     * Asks for confirmation before paying the trend's cost to unlock it. The text always shows the
     * cost, and some specific amounts get an extra phrase appended.
     */
    private void showUnlockCostDialog(final TrendsData data) {
        if (activity == null || data == null) return;

        int needDiamond = data.getCost();
        String desc = "解锁该动态，需花费" + needDiamond + "钻石";
        // The chain checks exact values only. A cost of 520 gets its bracketed phrase, while a
        // cost of 100 matches none of them and keeps the plain text built above.
        if (needDiamond == 1573) {
            desc = "解锁该动态，需花费" + needDiamond + " (一往情深) 钻石";
        } else if (needDiamond == 1314) {
            desc = "解锁该动态，需花费" + needDiamond + " (一生一世) 钻石";
        } else if (needDiamond == 721) {
            desc = "解锁该动态，需花费" + needDiamond + " (亲爱的) 钻石";
        } else if (needDiamond == 609) {
            desc = "解锁该动态，需花费" + needDiamond + " (到永久) 钻石";
        } else if (needDiamond == 520) {
            desc = "解锁该动态，需花费" + needDiamond + " (我爱你) 钻石";
        } else if (needDiamond == 230) {
            desc = "解锁该动态，需花费" + needDiamond + " (爱上你) 钻石";
        } else if (needDiamond == 147) {
            desc = "解锁该动态，需花费" + needDiamond + " (一世情) 钻石";
        }

        // Dialog type 5 with the cost text. Confirming sends the unlock request and cancelling
        // does nothing.
        PublicHintDialog dialog = PublicHintDialog.newInstanceWithContent(5, desc, true);
        dialog.setListener(new PublicHintDialog.OnHintListener() {
            @Override
            public void onClickRight() {
                UserBase user = data.getUserView();
                if (user == null) return;

                TrendUnLockRequest request = new TrendUnLockRequest(data.getId(), user.getId());
                ApiManager.getInstance().unlockTrends(request, ReturnMsgResponse.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(String path, Object object) {
                        activity.dismissLoadingDialog();

                        // Results are handled only for the unlock endpoint path; a reply for any
                        // other path is ignored apart from dismissing the loading dialog.
                        if ("/trends/unLockTrends".equals(path)) {

                            if (object instanceof ReturnMsgResponse) {

                                ReturnMsgResponse data1 = (ReturnMsgResponse) object;

                                if (data1 != null) {
                                    int result = data1.getIsSucceed();
                                    // Result 1 clears the lock on the local data and rebinds this
                                    // row with the stored sourceType and viewType, so the media
                                    // become tappable. Result 2 opens the diamond purchase dialog
                                    // and result 3 the VIP purchase page. Other codes only show
                                    // the message.
                                    if (result == 1) {
                                        //解锁成功，重新绑定数据
                                        data.setLockType(0);
                                        bindTrends(activity, data, sourceType, viewType);

                                    } else if (result == 2) {
                                        //返回2，余额不足
                                        activity.showPayDiamondDialog("");
                                    } else if (result == 3) {
                                        //返回3，未开通VIP
                                        activity.jumpBuyService(0,"6");
                                    }

                                    // The server message toast is shown after whichever branch
                                    // ran, including success.
                                    AppUtils.showToast(data1.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponeStart(String path) {
                     activity.showLoadingDialog();
                    }

                    @Override
                    public void onLoading(String path, long total, long current) {

                    }

                    @Override
                    public void onFailure(String path, Throwable error, int errorNo, String strMsg) {
                        activity.dismissLoadingDialog();
                        if (!StringUtils.isEmpty(strMsg)) {
                            AppUtils.showToast(strMsg);
                        }
                    }
                });
            }

            @Override
            public void onClickLeft() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "chatFloatDialog");
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnTrendsModuleInfoClickListener(ModuleInfoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host. onClickVoice receives the first media item of a voice post.
     * onClickSayHello fires on any action-button tap, whether the button shows greet, message or
     * delete.
     */
    public interface ModuleInfoClickListener {
        void onClickVoice(TrendsMedia media);

        void onClickSayHello();
    }
}

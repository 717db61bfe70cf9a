/*
 * Shows a swipeable stack of user video cards, loading users page by page and sending a like or
 * dislike to the server for each swipe. `initView` connects the parts: a `RecyclerView` with an
 * overlay card layout manager, a `CardAdapter` over `mDatas`, and a `CardItemTouchCallback` under
 * an `ItemTouchHelper`; the adapter and the callback share that same list. Swipes and the five
 * card buttons all end in requests whose answers return through the `ResponseCallback` methods,
 * which tell requests apart by path. Shared state includes `pageNum`, the server status in
 * `isSuccess`, the one recallable user in `slideDelUser`, and the super-exposure countdown that
 * `mHandlerLove` drives. `onCreateView` and `onViewCreated` store the inflater and root view, so
 * they must run before `onVisible(true)` calls `initView`.
 */
package com.app.ui.fragment;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.BCApplication;
import com.app.R;
import com.app.api.RequestManager;
import com.app.data.DataPool;
import com.app.event.CardEvent;
import com.app.mcxtzhang.CardItemTouchCallback;
import com.app.mcxtzhang.recycler.adapter.CardAdapter;
import com.app.mcxtzhang.recycler.adapter.OnItemClickListener;
import com.app.mcxtzhang.recycler.adapter.ViewHolder;
import com.app.mcxtzhang.layoutmanager.swipecard.CardPositionCallback;
import com.app.mcxtzhang.layoutmanager.swipecard.CardSlideListener;
import com.app.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.app.mcxtzhang.layoutmanager.swipecard.SwipeCardUtils;
import com.app.model.User;
import com.app.model.UserVideo;
import com.app.model.request.MatchLikeRequest;
import com.app.model.request.MatchSlideRequest;
import com.app.model.request.PagingRequest;
import com.app.model.response.MatchSlideResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.VideoTabUserResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.app.util.LoveLayout;
import com.app.util.ToastUtil;
import com.app.util.EventRegistry;
import com.app.util.prefs.AppSettings;
import com.app.util.anim.CardAnimUtils;
import com.app.widget.dialog.VideoSlideHintDialog;
import com.base.BaseApplication;
import com.base.ui.fragment.MyFragment;
import com.base.util.LogUtil;
import com.base.util.PermissionUtils;
import com.base.util.file.FileUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频产品
 */
@RuntimePermissions
public class VideoCardFragment extends MyFragment implements ResponseCallback {

    /**
     * Swipe callback, rebuilt by each `initView`; it receives the server status through
     * `setStatus` and reports left, right and blocked slides back to this fragment.
     */
    private CardItemTouchCallback callback;
    /**
     * Kept between `initView` calls so the previous helper can be detached before a new one is
     * attached; otherwise two helpers would handle touches on the same `RecyclerView`.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Root view, inflated once and reused across `onCreateView` calls; `onViewCreated` also
     * assigns it, and the playback helpers do nothing while it is null.
     */
    private View view;
    private RecyclerView mRv;
    private LinearLayout menuLinear;
    /**
     * Bound to `mDatas`; the page-1 response replaces its data with `setDatas`, later pages append
     * with `addDatas`, and a recall inserts with `addData`.
     */
    private CardAdapter<User> mAdapter;

    /**
     * Direction codes for `MatchSlideRequest`: `onCardLeft` sends 0 and `onCardRight` sends 1.
     */
    private final int SLIDE_UNLOVE = 0, SLIDE_LOVE = 1;//滑动不喜欢，喜欢
    private BCBaseActivity mActivity;
    /**
     * Screen size, read first from `AppSettings` and otherwise from the display; `toLeft` and
     * `toRight` use it as the coordinates of the simulated drag.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set only by the super-like animation just before it calls `toLeft`, so the next `onCardLeft`
     * clears it and returns early, without a dislike request and without making the card
     * recallable.
     */
    private boolean slideLeftNoAction = false;
    /**
     * Stored by `onCreateView` because `initView` runs later from `onVisible` and receives this
     * field as its inflater.
     */
    private LayoutInflater inflater = null;

    /**
     * Page being requested: 1 after every `initView`, raised by one when a single card is left,
     * lowered by one when a later page fails, and set back to 1 when a later page comes back
     * empty.
     */
    private int pageNum = 1;
    /**
     * Number of users asked for in each `PagingRequest`.
     */
    private final int PAGE_SIZE = 60;

    /**
     * True after a pause. `onPrepared` checks it, so a video that finishes preparing after the
     * card was paused or left stays stopped; a new start, a slide and the first rendered frame set
     * it back to false.
     */
    private boolean isSwitchPage = false;

    /**
     * Last player that `videoPlayStart` opened; `videoMatchSlide` stops it so the video of a
     * swiped card does not keep playing.
     */
    private PLVideoTextureView pl_videoplayer_public;
    /**
     * Becomes true after the first counted left swipe and is cleared in `onDestroyView`; until
     * then the recall button only shows a toast.
     */
    private boolean isCanRecall = false;

    private List<String> removedIndexList;

    /**
     * Status from the last user-list response. It goes to the swipe callback and to
     * `slideIntercept`, where 2 runs a service check, 3 opens the diamond purchase dialog, -1
     * shows `slideMsg`, and any other value lets the slide go ahead.
     */
    private int isSuccess = 1; //是否可以滑动，如果可以为1

    /**
     * User from the last counted left swipe. `toRecall` puts it back into the adapter and sets it
     * to null, so at most one card can be recalled per left swipe.
     */
    private User slideDelUser;

    /**
     * Lookup source for the constellation and work labels shown on each card.
     */
    private DataPool pool;

    /**
     * Message text of the last user-list response, shown as a toast when the status is -1.
     */
    private String slideMsg;

    /**
     * Banner hidden by `initView`; tapping it opens the match message box through the activity.
     */
    private RelativeLayout rv_video_card_match_msgbox;

    /**
     * Seconds of super exposure already used, counted toward 1800. If 300 seconds remain when the
     * view is created, it starts at 1500, so the countdown runs 300 more one-second ticks.
     */
    private int currentProgress = 0;/*设置需要暴光的进度*/
    /**
     * This button, `mTvCardDecimalFormat` and `mLlLove` are reassigned each time a card is bound,
     * so the exposure loop always updates the views of the card bound most recently.
     */
    private Button btn_video_card_super_light;//超级暴光按钮
    public TextView mTvCardDecimalFormat;
    private LoveLayout mLlLove;

    /**
     * Set to true by any counted swipe and by the next and love buttons. After that, neither
     * binding a card nor a successful exposure purchase starts the exposure loops again.
     */
    private boolean isSlild = false;//右滑和左滑


    /**
     * 超级曝光需要控制的变量
     */
    private static final int LOVE_WHAT = 0;
    /**
     * Message code for the one-second exposure tick; `LOVE_WHAT` is the code for the repeating
     * heart animation.
     */
    private static final int SUPER_LIGHT_WHAT = 2;
    /**
     * Remaining exposure seconds, read from the application in `onCreateView`; when it is nonzero,
     * binding a card can restart the countdown.
     */
    private int getstrong = 0;/*记录超级曝光剩余时间*/

    /**
     * Shown only while the super-like success animation runs.
     */
    private ImageView iv_super_like_success_icon;

    /**
     * Runs two self-rescheduling loops on the thread that constructs the fragment. The exposure
     * tick shows a random multiplier each second until `currentProgress` reaches 1800, then
     * re-enables the button and cancels both loops. The heart loop starts the love animation every
     * 600 ms until it is cancelled.
     */
    private Handler mHandlerLove = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUPER_LIGHT_WHAT) {
                // At one tick per second, 1800 ticks last thirty minutes.
                if (currentProgress < 1800) {  /*1800秒  超级*/
                    LogUtil.logDebug("超级曝光" + "======mHandlerLove" + "时间" + currentProgress);
                    mTvCardDecimalFormat.setVisibility(View.VISIBLE);
                    // The pattern keeps one decimal place, so 7.236 is displayed as "7.2" and the
                    // label reads "7.2x".
                    DecimalFormat decimalFormat = new DecimalFormat("###.0");  /*保留一位小数*/
                    double realNumber = (6 - 9) * Math.random() + 6;
                    // Gives a value from 6 up to, but not including, 9.
                    double random = getRandom(6, 9);
                    String temp = decimalFormat.format(random);
                    mTvCardDecimalFormat.setText(temp + "x");
                    currentProgress++;
                    // Each tick posts the next one, so the loop goes on only while it keeps
                    // rescheduling itself and nothing removes its messages.
                    mHandlerLove.sendEmptyMessageDelayed(SUPER_LIGHT_WHAT, 1000);  /*1秒循环 */
                } else {                       /*曝光结束*/
                    ToastUtil.show("曝光完成");
                    btn_video_card_super_light.setEnabled(true);
                    mTvCardDecimalFormat.setVisibility(View.GONE);
                    // Both codes are removed here because the heart loop has no end condition of
                    // its own and would otherwise keep running after the exposure finishes.
                    mHandlerLove.removeMessages(SUPER_LIGHT_WHAT);
                    mHandlerLove.removeMessages(LOVE_WHAT);
                }
            } else if (msg.what == LOVE_WHAT) {
                mLlLove.startLove();
                mHandlerLove.sendEmptyMessageDelayed(LOVE_WHAT, 600);
            }
        }
    };


    /**
     * Scales `Math.random()` from [0, 1) into [min, max); with min 6, max 9 and a draw of 0.5, the
     * result is 3 × 0.5 + 6 = 7.5.
     */
    public static double getRandom(double min, double max) {
        double random = Math.random();
        return (max - min) * random + min;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a `BCBaseActivity`; any other activity makes this cast throw.
        // Navigation, dialogs and service checks all go through it.
        mActivity = (BCBaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on every `onCreateView` so `onEventMainThread` receives card events;
        // `onDestroyView` unregisters.
        EventRegistry.getInstance().register(this);
        this.inflater = inflater;

        //获取的是剩余的超级曝光时间
        getstrong = BCApplication.getInstance().getSuperLightRemain();
        // Turns the remaining time into elapsed progress, for example 600 seconds left gives
        // `currentProgress` 1200; with nothing left, the value from earlier stays as it is.
        if (getstrong != 0) {
            currentProgress = 1800 - getstrong;  /*判断当前进度*/
        }
        // The root view is inflated only once. When it is reused, it is first removed from its old
        // parent, because a view that already has a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.video_card_recycler_view_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        LogUtil.log("Test", "videoCardFragment_onVisible:" + isVisible);
        if (isVisible) {
            initView(inflater, view);
        }
        mActivity.closeHeadMenuHome();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.log("Test", "videoCardFragment_onHiddenChanged:" + hidden);
    }

    /**
     * Backing list shared by the adapter and the swipe callback, so swiping or recalling a card
     * changes what both of them see.
     */
    private List<User> mDatas = new ArrayList<>();
    /**
     * Finds the card views, builds the adapter and the swipe callback on the shared list, attaches
     * the touch helper, requests page 1 and caches the screen size. It runs again on every visible
     * change, so each call replaces the listeners and the adapter from the call before.
     */
    private void initView(LayoutInflater inflater, View view) {
        pool = DataPool.getInstance(getActivity());
        menuLinear = (LinearLayout) view.findViewById(R.id.video_card_menu_view);

        mRv = (RecyclerView) view.findViewById(R.id.recycler_view_rv);

        iv_super_like_success_icon = (ImageView) view.findViewById(R.id.iv_super_like_success_icon);
        iv_super_like_success_icon.setVisibility(View.GONE);

        // Starts a fresh list on each `initView`; the swipe handlers remove entries from it by the
        // position as a string.
        removedIndexList = new ArrayList<>();

        rv_video_card_match_msgbox = (RelativeLayout) view.findViewById(R.id.rv_video_card_match_msgbox);
        rv_video_card_match_msgbox.setVisibility(View.GONE);
        rv_video_card_match_msgbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转消息盒子
                mActivity.jumpMatchMsgBox();
            }
        });

        OverLayCardLayoutManager manager = new OverLayCardLayoutManager();
        // Binds each card through `convert`; the overrides of `onCreateViewHolder` and
        // `onBindViewHolder` only delegate to the base adapter.
        mAdapter = new CardAdapter<User>(mActivity, mDatas, R.layout.video_card_item) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }

            @Override
            public void convert(ViewHolder holder, final User user) {
                if (user != null) {
                    final int positionCurrent = getPosition(holder) + 1;
                    View rv_video_card_head = holder.getView(R.id.rv_video_card_head);
                    // The header tap opens the space of the user captured in this binding.
                    rv_video_card_head.setTag(user);

                    rv_video_card_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtil.log("Test", "onClick--jumpUserSpace--:" + positionCurrent);
                            mActivity.jumpUserSpace(user, 2);
                        }
                    });

                    RelativeLayout loadingView = (RelativeLayout) holder.getView(R.id.loadingView);
                    ImageView iv_video_card_load_line = (ImageView) holder.getView(R.id.iv_video_card_load_line);
                    ImageView iv_video_card_img = (ImageView) holder.getView(R.id.iv_video_card_img);
                    TextView tv_video_card_name = (TextView) holder.getView(R.id.tv_video_card_name);
                    ImageView iv_video_card_vip_icon = (ImageView) holder.getView(R.id.iv_video_card_vip_icon);
                    ImageView iv_video_card_sex = (ImageView) holder.getView(R.id.iv_video_card_sex);
                    TextView tv_video_card_age = (TextView) holder.getView(R.id.tv_video_card_age);
                    TextView tv_video_card_const = (TextView) holder.getView(R.id.tv_video_card_const);
                    TextView tv_video_card_work = (TextView) holder.getView(R.id.tv_video_card_work);
                    TextView tv_video_card_credit = (TextView) holder.getView(R.id.tv_video_card_credit);
                    ImageView iv_video_card_phone_icon = (ImageView) holder.getView(R.id.iv_video_card_phone_icon);
                    ImageView iv_video_card_video_icon = (ImageView) holder.getView(R.id.iv_video_card_video_icon);
                    ImageView iv_video_card_identity_icon = (ImageView) holder.getView(R.id.iv_video_card_identity_icon);

                    mTvCardDecimalFormat = (TextView) holder.getView(R.id.tv_card_decimalformat);
                    mLlLove = (LoveLayout) holder.getView(R.id.ll_love);
                    // Fills the profile part of the card; `toRecall` reuses the same method for
                    // its standalone card.
                    setUserBaseInfo(user, iv_video_card_img, tv_video_card_name, iv_video_card_vip_icon, iv_video_card_sex, tv_video_card_age, tv_video_card_const, tv_video_card_work, tv_video_card_credit, iv_video_card_phone_icon, iv_video_card_video_icon, iv_video_card_identity_icon);

//底部按钮事件
                    LinearLayout ll_video_card_bottom = (LinearLayout) holder.getView(R.id.ll_video_card_bottom);//底部按钮父布局
                    ImageView btn_video_card_recall = (ImageView) holder.getView(R.id.btn_video_card_recall);
                    ImageView btn_video_card_next = (ImageView) holder.getView(R.id.btn_video_card_next);
                    Button btn_video_card_super_love = (Button) holder.getView(R.id.btn_video_card_super_love);
                    Button btn_video_card_love = (Button) holder.getView(R.id.btn_video_card_love);
                    btn_video_card_super_light = (Button) holder.getView(R.id.btn_video_card_super_light);
                    // Starts the exposure loops only if time was left when the view was created,
                    // no swipe has happened yet, and no tick is already queued. The `hasMessages`
                    // check stops every new binding from starting one more loop.
                    if (getstrong != 0 && !isSlild && !mHandlerLove.hasMessages(SUPER_LIGHT_WHAT)) {
                        mHandlerLove.sendEmptyMessageDelayed(SUPER_LIGHT_WHAT, 0);
                        mHandlerLove.sendEmptyMessageDelayed(LOVE_WHAT, 0);
                        btn_video_card_super_light.setEnabled(false);
                    }


                    // Every card button passes a fixed code to `onClickCardItemBtn`: 1 recall, 2
                    // next, 3 super like, 4 love, 5 super exposure.
                    btn_video_card_recall.setTag(R.id.tag_obj, user);
                    btn_video_card_recall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickCardItemBtn(1, user);
                        }
                    });

                    btn_video_card_next.setTag(R.id.tag_obj, user);
                    btn_video_card_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickCardItemBtn(2, user);
                        }
                    });

                    btn_video_card_super_love.setTag(R.id.tag_obj, user);
                    btn_video_card_super_love.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickCardItemBtn(3, user);
                        }
                    });

                    btn_video_card_love.setTag(R.id.tag_obj, user);
                    btn_video_card_love.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickCardItemBtn(4, user);
                        }
                    });


                    btn_video_card_super_light.setTag(R.id.tag_obj, user);
                    btn_video_card_super_light.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickCardItemBtn(5, user);
                        }
                    });

                    ImageView iv_video_card_play = (ImageView) holder.getView(R.id.iv_video_card_play);
                    iv_video_card_play.setVisibility(View.VISIBLE);

                    // A card starts with the loading cover and play icon showing and the player
                    // hidden; `videoPlayStart` later shows the player and hides the cover once
                    // frames render.
                    loadingView.setVisibility(View.VISIBLE);
                    iv_video_card_load_line.setVisibility(View.GONE);
                    PLVideoTextureView pl_tv_player = (PLVideoTextureView) holder.getView(R.id.pl_tv_player);
                    pl_tv_player.setVisibility(View.GONE);
                    final UserVideo video = user.getVideoView();
                    // The video is stored in the player's tag because `videoPlayStart` later reads
                    // it from there to get the URL.
                    pl_tv_player.setTag(video);
                    if (video != null) {
                        pl_tv_player.setLooping(true);
                        pl_tv_player.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                        AVOptions options = new AVOptions();
                        options.setInteger("prefer-format", 2);
                        // cache-dir，指定在线视频文件的缓存位置
                        options.setString("cache-dir", FileUtils.getCachePath());
                        // video-data-callback，指示是否回调视频数据
                        options.setInteger("video-data-callback", 0);
                        options.setInteger("video-data-callback", 0);
                        options.setString("cache-ext", "mp4");
                        pl_tv_player.setAVOptions(options);
                        // Sets the looping, aspect and cache options, then stops the player, so
                        // binding a card never plays it; playback begins only on a tap through
                        // `videoPlayStart`.
                        pl_tv_player.stopPlayback();
                    }
                }
            }
        };
        mRv.setLayoutManager(manager);
        //禁用notifyItemChanged的闪动效果
        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and given zero duration, so updating an item does not
        // flash the card.
        mRv.getItemAnimator().setChangeDuration(0);
        mRv.setAdapter(mAdapter);
        // Only the player in the tapped card decides whether to pause or start. `videoPlayPause`
        // and `videoPlayStart` then act on the holder that the adapter returns from
        // `getViewHolder`.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // 切换播放/暂停
                LogUtil.log("Test", "videoCardFragment--OnItemClickListener");
                PLVideoTextureView videoTextureView = (PLVideoTextureView) view.findViewById(R.id.pl_tv_player);
                if (videoTextureView.isPlaying()) {
                    videoPlayPause();
                } else {
                    videoPlayStart();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        //CardItemTouchCallback的参数：RecyclerView,CardAdapter,数据源
        SwipeCardUtils.init(getActivity());
        // Given the same `mDatas` as the adapter, so a card it removes on a swipe disappears from
        // the adapter's data as well.
        callback = new CardItemTouchCallback(mRv, mAdapter, mDatas);
        callback.setCardSlideListener(new CardSlideListener() {
            @Override
            public void onCardLeft(Object currentItem, int position) {//左滑不喜欢
                LogUtil.log("Test", "滑走了Left：" + position);

                if (slideLeftNoAction) {
                    slideLeftNoAction = false;
                    LogUtil.log("Test", "滑走了Left没有行为");
                    return;
                }
                User user = (User) currentItem;
                if (user != null) {
                    try {
                        removedIndexList.remove("" + position);
                    } catch (Exception e) {

                    }
                    isCanRecall = true;
                    slideDelUser = user;
                    videoMatchSlide(SLIDE_UNLOVE, user);//不喜欢，传0
                }
            }

            @Override
            public void onCardRight(Object currentItem, int position) {//右滑，喜欢
                LogUtil.log("Test", "滑走了Right：" + position);
                User user = (User) currentItem;
                if (user != null) {
                    try {
                        removedIndexList.remove("" + position);
                    } catch (Exception e) {

                    }
                    videoMatchSlide(SLIDE_LOVE, user);//喜欢，传1
                }

            }

            @Override
            public void onCardSlide(int position) {
                LogUtil.log("Test", "onCardSlide:" + position);
                slideIntercept(position, 0);
            }
        });

        callback.setSwipeMode(0);
        callback.setCardPositionCallback(new CardPositionCallback() {
            @Override
            public void ceasePosition() {//还剩一个，开始加载下面的数据
                LogUtil.log("Test", "还剩一个，加载下一页");
                pageNum += 1;
                getVideoTabUserData();
            }
        });
        // Detaches the helper from the previous `initView` before the new one is attached.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRv);

        // Clears the deck and goes back to page 1, so the list response replaces the data instead
        // of adding to it.
        if (mAdapter != null)
            mDatas.clear();
        pageNum = 1;
        getVideoTabUserData();

        WindowManager wm2 = getActivity().getWindowManager();
        // Takes the cached width first and asks the display only when the cache is not positive,
        // saving the result only when it is positive; the height below follows the same steps.
        mScreenWidth = AppSettings.getInstance().getScreenWidth();
        if (mScreenWidth <= 0) {
            mScreenWidth = wm2.getDefaultDisplay().getWidth();
            if (mScreenWidth > 0)
                AppSettings.getInstance().setScreenWidth(mScreenWidth);
        }
        mScreenHeight = AppSettings.getInstance().getScreenHeight();
        if (mScreenHeight <= 0) {
            mScreenHeight = wm2.getDefaultDisplay().getHeight();
            if (mScreenHeight > 0)
                AppSettings.getInstance().setScreenHeight(mScreenHeight);
        }
    }

    /**
     * Asks for page `pageNum` of `PAGE_SIZE` users; the answer arrives in `onSuccess` or
     * `onFailure` with this fragment as callback.
     */
    private void getVideoTabUserData() {
        LogUtil.log("Test", "pageNum: " + pageNum);
        PagingRequest pagingRequest = new PagingRequest(pageNum, PAGE_SIZE);
        RequestManager.getInstance().request(pagingRequest, VideoTabUserResponse.class, this);
    }

    /**
     * Sends the like or dislike for a swiped user. It first clears the paused flag, marks that a
     * swipe happened, which stops the exposure loops from restarting, and stops the last started
     * player. Only a mutual match in the response changes the UI.
     */
    private void videoMatchSlide(int slidPosition, User user) {
        if (user != null) {
            isSwitchPage = false;
            isSlild = true;
            if (pl_videoplayer_public != null) {
                pl_videoplayer_public.stopPlayback();
            }
            MatchSlideRequest matchSlideRequest = new MatchSlideRequest(slidPosition, user.getId());
            RequestManager.getInstance().request(matchSlideRequest, MatchSlideResponse.class, this);
        }
    }

    //超级喜欢
    private void videoMatchSuperLike(User user) {
        // The answer is handled in `onSuccess`, which plays the lift animation when it succeeds.
        if (user != null) {
            MatchLikeRequest matchLikeRequest = new MatchLikeRequest(user.getId());
            RequestManager.getInstance().postRequest(matchLikeRequest, ReturnMsgResponse.class, this);
        }
    }

    /**
     * Uses one exposure; the user argument plays no part in the request. On success, `onSuccess`
     * restarts the countdown.
     */
    private void videoSuperLightUse(User user) {
        //使用超级曝光（/exposure/consumeExposure）
        RequestManager.getInstance().requestSuperLight(ReturnMsgResponse.class, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the root view again so `initView` and the playback helpers use the view that is
        // now attached.
        this.view = view;
    }


    /**
     * http 回调接口
     */
    @Override
    public void onResponeStart(String url) { //联网开始
        if ("/match/getMatchVideoUserList".equals(url) && pageNum == 1) {
            if (null != mActivity)
                mActivity.showLoadingDialog("");
        } else if ("/match/matchSlide".equals(url)) {
        } else if ("/exposure/consumeExposure".equals(url)) {
            if (null != mActivity)
                mActivity.showLoadingDialog("");
        } else if ("/match/matchSuperLike".equals(url)) {
            if (mActivity != null) {
                mActivity.showLoadingDialog("");
            }
        }
    }

    @Override
    public void onLoading(String url, long total, long current) { //联网中
    }

    @Override
    public void onSuccess(String url, Object obj) {
        if (null != mActivity)
            mActivity.dismissLoadingDialog();
        if ("/match/getMatchVideoUserList".equals(url)) {
            VideoTabUserResponse videoTabUserResponse = (VideoTabUserResponse) obj;
            // A null list response only shows a network toast; if the deck is also empty, the list
            // view is hidden.
            if (null == videoTabUserResponse) {
                if (isHaveData()) {
                    ToastUtil.show(getString(R.string.str_network_b));
                } else {
                    mRv.setVisibility(View.GONE);
                    ToastUtil.show(getString(R.string.str_network_b));
                }
            } else {
                // Status and message are stored before any data is handled, so later swipe checks
                // in `slideIntercept` use this response's status.
                isSuccess = videoTabUserResponse.getIsSucceed();
                slideMsg = videoTabUserResponse.getMsg();

                if (callback != null)
                    callback.setStatus(isSuccess);

                if (isSuccess == 2) {//跳转包月
                    // In the status-2 branch, the swipe callback is set back to status 1 only if
                    // the service check reports a VIP; otherwise swiping stays blocked at status
                    // 2.
                    mActivity.judgeServiceByType(4, 13, 6, false, new Response.Listener<ServiceConfigResponse>() {
                        @Override
                        public void onResponse(ServiceConfigResponse response) {
                            if (response.getIsVip() == 1) {
                                callback.setStatus(1);
                            }
                        }
                    });
                } else if (isSuccess == 3) {//弹出购买钻石对话框
                    mActivity.showPayDiamondDialog("7");
                } else if (isSuccess == -1) {
                    ToastUtil.show(slideMsg);
                }

                // A null user list leaves the deck unchanged; only a non-null list goes on to the
                // clear, fill or wrap-around steps.
                List<User> respones = videoTabUserResponse.getUserViewList();
                if (null != respones) {
                    if (mAdapter != null && pageNum == 1) {
                        mDatas.clear();
                    }
                    if (null != respones && respones.size() > 0) {
                        // The swipe hint is shown at most once, because the setting is turned off
                        // right after the dialog opens.
                        if (AppSettings.getInstance().isShowVideoSlideHint()) {
                            VideoSlideHintDialog dialog = VideoSlideHintDialog.getInstance();
                            dialog.show(mActivity.getSupportFragmentManager(), "videoSlideHintDialog");
                            AppSettings.getInstance().setVideoSlideHintShown(false);
                        }

                        // Each page is reversed before use, so a page [A, B, C] goes into the
                        // adapter as [C, B, A]; page 1 replaces the deck and later pages are
                        // appended.
                        Collections.reverse(respones);
                        if (pageNum == 1) {
                            mAdapter.setDatas(respones);
                        } else {
                            mAdapter.addDatas(respones);
                        }
                        mRv.setVisibility(View.VISIBLE);

                        //禁用notifyItemChanged的闪动效果
                        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
                        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
                        mRv.getItemAnimator().setChangeDuration(0);
                    } else {
                        // An empty later page with status 1 restarts from page 1, so the deck
                        // wraps around to the beginning.
                        if (isSuccess == 1 && pageNum > 1) {
                            pageNum = 1;
                            getVideoTabUserData();
                        }
                    }
                }
            }
        } else if ("/match/matchSlide".equals(url)) {
            // Only a status of 2 in the slide answer does anything: it opens the match success
            // screen for the user it returns.
            if (obj instanceof MatchSlideResponse) {
                MatchSlideResponse response = (MatchSlideResponse) obj;
                if (null != response) {
                    LogUtil.log("Test", response.getMsg());
                    //增加双方匹配弹窗
                    int isSucceed = response.getIsSucceed();
                    User user = response.getUser();
                    if (isSucceed == 1) {

                    } else if (isSucceed == 2) {
                        //双方匹配，弹出匹配成功
                        mActivity.jumpMatchSuccess(user, 1);
                    }
                }
            }
        } else if ("/match/matchSuperLike".equals(url)) {
            // A successful super like runs the lift animation, which ends by swiping the card away
            // to the left; a failure shows the server message.
            if (obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse res = (ReturnMsgResponse) obj;
                if (null != res) {
                    if (res.getIsSucceed() == 1) {
                        translateAnimationUp();
                    } else {
                        ToastUtil.show(res.getMsg());
                    }
                }
            }
        } else if ("/exposure/consumeExposure".equals(url)) {
            if (obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse res = (ReturnMsgResponse) obj;
                if (null != res) {
                    // On success the progress goes back to 0, so a full 1800-second countdown
                    // follows. The loops and the disabled button are started here only while no
                    // swipe has happened.
                    ToastUtil.show(res.getMsg());          /* 需要判断当前超级曝光是在使用中还是已经结束，结束不用再次开始循环*/
                    if (res.getIsSucceed() == 1) {
                        currentProgress = 0;
                        if (!isSlild) {
                            mHandlerLove.sendEmptyMessageDelayed(SUPER_LIGHT_WHAT, 0);  /*开始出现进度*/
                            mHandlerLove.sendEmptyMessageDelayed(LOVE_WHAT, 0);
                            btn_video_card_super_light.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {

        ToastUtil.show(msg);
        if (null != mActivity)
            mActivity.dismissLoadingDialog();

        if ("/match/getMatchVideoUserList".equals(url)) {
            if (pageNum > 1) {
                pageNum--;
            }
        } else if ("/match/matchSlide".equals(url)) {
        } else if ("/match/matchSuperLike".equals(url)) {

        } else if ("/exposure/consumeExposure".equals(url)) {
        }
    }

    /**
     * Fills one card's profile views from the user: cover image, name in VIP or normal color,
     * gender icon, age, constellation and work labels, credit level and verification icons. With a
     * null user it changes nothing.
     */
    private void setUserBaseInfo(User user, ImageView iv_video_card_img, TextView tv_video_card_name, ImageView iv_video_card_vip_icon, ImageView iv_video_card_sex, TextView tv_video_card_age, TextView tv_video_card_const, TextView tv_video_card_work, TextView tv_video_card_credit, ImageView iv_video_card_phone_icon, ImageView iv_video_card_video_icon, ImageView iv_video_card_identity_icon) {
        if (user != null) {
            UserVideo videoView = user.getVideoView();
            if (videoView != null) {
                String imgUrl = videoView.getVideoImgUrl();
                ImageLoader.getInstance().display(getActivity(), iv_video_card_img, imgUrl);
            }
            String nickName = user.getNickName();
            if (!StringUtils.isEmpty(nickName)) {
                tv_video_card_name.setText(nickName);
            }

            if (user.getVipStatus() == 1) {
                iv_video_card_vip_icon.setVisibility(View.VISIBLE);
                tv_video_card_name.setTextColor(mActivity.getResources().getColor(R.color.color_eb415d));
            } else {
                iv_video_card_vip_icon.setVisibility(View.GONE);
                tv_video_card_name.setTextColor(mActivity.getResources().getColor(R.color.color_3d3d3d));
            }

            if (user.getGender() == User.GENDER_BOY) {
                iv_video_card_sex.setBackgroundResource(R.drawable.yh_boy_icon);
            } else {
                iv_video_card_sex.setBackgroundResource(R.drawable.yh_girl_icon);
            }
            tv_video_card_age.setText(user.getAge() + "");

            // Both labels come from the data pool lookup; when a label is empty its view is hidden
            // rather than left blank.
            String constellationName = pool.getLabel(pool.getConstellations(), user.getConstellation());
            if (!StringUtils.isEmpty(constellationName)) {
                tv_video_card_const.setText(constellationName + getString(R.string.str_seat));
                tv_video_card_const.setVisibility(View.VISIBLE);
            } else {
                tv_video_card_const.setVisibility(View.GONE);
            }

            String jobName = pool.getLabel(pool.getWorks(), user.getWork());
            if (!StringUtils.isEmpty(jobName)) {
                tv_video_card_work.setVisibility(View.VISIBLE);
                tv_video_card_work.setText(jobName);
            } else {
                tv_video_card_work.setVisibility(View.GONE);
            }

            // Credit depends on the ID card and mobile checks: both verified shows high credit,
            // exactly one shows medium, and neither hides the label.
            if (user.getIdCardStatus() == 1 && user.getMobileStatus() == 1) {
                tv_video_card_credit.setText("高信用");
                tv_video_card_credit.setVisibility(View.VISIBLE);
            } else if (user.getIdCardStatus() == 1 || user.getMobileStatus() == 1) {
                tv_video_card_credit.setText("中信用");
                tv_video_card_credit.setVisibility(View.VISIBLE);
            } else {
                tv_video_card_credit.setVisibility(View.GONE);
            }

            //1=已认证,0=未认证
            if (user.getMobileStatus() == 1) {
                iv_video_card_phone_icon.setVisibility(View.VISIBLE);
            } else {
                iv_video_card_phone_icon.setVisibility(View.GONE);
            }
            //是否录制视频认证(1:是 0:否)
            if (user.getIsVideo() == 1) {
                iv_video_card_video_icon.setVisibility(View.VISIBLE);
            } else {
                iv_video_card_video_icon.setVisibility(View.GONE);
            }

            if (user.getIdCardStatus() == 1) {
                iv_video_card_identity_icon.setVisibility(View.VISIBLE);
            } else {
                iv_video_card_identity_icon.setVisibility(View.GONE);
            }
        }

    }

    private void toRight() {
        // Simulates a drag at half the screen height from one third of the width to the right
        // edge; on a 1080-pixel-wide screen that is from x 360 to x 1080.
        CardAnimUtils.animateSlide(getActivity(), mScreenWidth / 3, mScreenHeight / 2, mScreenWidth, mScreenHeight / 2, 30, CardAnimUtils.INTERPOLATOR);
    }

    private void toLeft() {
        // Simulates a drag from two thirds of the width to the left edge. The division runs before
        // the multiplication, so a width of 1081 gives 1081 / 3 = 360, then 720, as the start.
        CardAnimUtils.animateSlide(getActivity(), mScreenWidth / 3 * 2, mScreenHeight / 2, 0, mScreenHeight / 2, 30, CardAnimUtils.INTERPOLATOR);
    }

    /**
     * Plays a recall animation on a copy of the card laid over the whole window, then puts the
     * user back into the deck. It does nothing unless a left-swiped user is held.
     */
    private void toRecall() {
        //在界面上显示撤回的卡片
        if (slideDelUser != null) {
            final View viewRecall = View.inflate(getActivity(), R.layout.video_card_item, null);
            TextView tv_video_card_name = (TextView) viewRecall.findViewById(R.id.tv_video_card_name);
            ImageView iv_video_card_vip_icon = (ImageView) viewRecall.findViewById(R.id.iv_video_card_vip_icon);
            ImageView iv_video_card_sex = (ImageView) viewRecall.findViewById(R.id.iv_video_card_sex);
            TextView tv_video_card_age = (TextView) viewRecall.findViewById(R.id.tv_video_card_age);
            TextView tv_video_card_const = (TextView) viewRecall.findViewById(R.id.tv_video_card_const);
            TextView tv_video_card_work = (TextView) viewRecall.findViewById(R.id.tv_video_card_work);
            TextView tv_video_card_credit = (TextView) viewRecall.findViewById(R.id.tv_video_card_credit);
            ImageView iv_video_card_phone_icon = (ImageView) viewRecall.findViewById(R.id.iv_video_card_phone_icon);
            ImageView iv_video_card_video_icon = (ImageView) viewRecall.findViewById(R.id.iv_video_card_video_icon);
            ImageView iv_video_card_identity_icon = (ImageView) viewRecall.findViewById(R.id.iv_video_card_identity_icon);
            ImageView iv_video_card_img = (ImageView) viewRecall.findViewById(R.id.iv_video_card_img);
            setUserBaseInfo(slideDelUser, iv_video_card_img, tv_video_card_name, iv_video_card_vip_icon, iv_video_card_sex, tv_video_card_age, tv_video_card_const, tv_video_card_work, tv_video_card_credit, iv_video_card_phone_icon, iv_video_card_video_icon, iv_video_card_identity_icon);

            final FrameLayout parentView = new FrameLayout(getActivity());
            final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            // The activity content is moved into a new `FrameLayout` so the recall card can be
            // layered above it; it is removed from the decor view first because a view can have
            // only one parent.
            final View contentView = decorView.getChildAt(0);
            decorView.removeView(contentView);
            parentView.addView(contentView);
            decorView.addView(parentView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = ToastUtil.dpToPx(65);
            layoutParams.bottomMargin = ToastUtil.dpToPx(65);
            layoutParams.leftMargin = ToastUtil.dpToPx(1);
            layoutParams.rightMargin = ToastUtil.dpToPx(1);
            viewRecall.setLayoutParams(layoutParams);
            parentView.addView(viewRecall);

            Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.recall_rotate_anim);
            viewRecall.startAnimation(rotateAnim);
            rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAdapter != null) {
                        // The user is added back only once the rotation has finished, and
                        // `slideDelUser` is set to null so the same card cannot be recalled twice.
                        mAdapter.addData(slideDelUser);
                    }
                    slideDelUser = null;
                    // After 600 ms the overlay is removed and the content view goes back into the
                    // decor view at index 0, where it was before.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewRecall.setVisibility(View.GONE);
                            parentView.removeView(viewRecall);
                            parentView.removeView(contentView);
                            decorView.removeView(parentView);
                            decorView.addView(contentView, 0);
                        }
                    }, 600);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            viewRecall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the server status before a swipe goes ahead: 2, 3 and -1 block it with a service
     * check, a purchase dialog or a message. Otherwise status 1 swipes left and 2 swipes right.
     * For example, `isSuccess` 3 with status 1 opens the diamond dialog and skips `toLeft`.
     */
    private void slideIntercept(int isSuccess, int status) {
        // A nonzero gesture status skips the click gate, because those calls come from
        // `onClickCardItemBtn`, which has already passed `checkClick`; a second check within 500
        // ms would fail.
        if (checkClick() || status != 0) {
            if (isSuccess == 2) {//跳转包月
                //判断逻辑
                mActivity.judgeServiceByType(4, 13, 6, false, new Response.Listener<ServiceConfigResponse>() {
                    @Override
                    public void onResponse(ServiceConfigResponse response) {
                        if (response.getIsVip() == 1) {
                            callback.setStatus(1);
                        }
                    }
                });
            } else if (isSuccess == 3) {//弹出购买钻石对话框
                mActivity.showPayDiamondDialog("7");
            } else if (isSuccess == -1) {
                ToastUtil.show(slideMsg);
            } else if (status == 1) {
                toLeft();
            } else if (status == 2)
                toRight();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            EventRegistry.getInstance().unregister(this);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {

        }
        mHandlerLove.removeCallbacksAndMessages(null);
        isCanRecall = false;
    }

    /**
     * True only when the deck list exists and holds at least one user.
     */
    private boolean isHaveData() {
        if (mDatas == null || mDatas.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("Test", "videoCardFragment--onPause");
        videoPlayPause();
    }

    /**
     * Pauses the player of the holder the adapter returns and shows the play icon again. It also
     * sets `isSwitchPage`, so a video that finishes preparing afterwards does not start.
     */
    private void videoPlayPause() {
        if (mAdapter != null) {
            ViewHolder viewHolder = mAdapter.getViewHolder();
            if (view != null && viewHolder != null) {
                PLVideoTextureView pl_videoplayer = (PLVideoTextureView) viewHolder.getView(R.id.pl_tv_player);
                ImageView iv_video_card_play = (ImageView) viewHolder.getView(R.id.iv_video_card_play);
                pl_videoplayer.pause();
                iv_video_card_play.setVisibility(View.VISIBLE);
                isSwitchPage = true;
            }
        }
    }

    /**
     * Starts the video of the holder the adapter returns, using the `UserVideo` that `convert`
     * stored in the player's tag. It shows a loading animation, waits until the video is prepared
     * before starting, and hides the cover when the first frame renders.
     */
    private void videoPlayStart() {
        if (mAdapter != null) {
            ViewHolder viewHolder = mAdapter.getViewHolder();
            if (view != null && viewHolder != null) {
                PLVideoTextureView pl_videoplayer = (PLVideoTextureView) viewHolder.getView(R.id.pl_tv_player);
                final ImageView iv_video_card_play = (ImageView) viewHolder.getView(R.id.iv_video_card_play);
                final ImageView iv_video_card_load_line = (ImageView) viewHolder.getView(R.id.iv_video_card_load_line);
                final RelativeLayout loadingView = (RelativeLayout) viewHolder.getView(R.id.loadingView);
                LogUtil.log("Test", "videoPlayStart--viewHolder");
                UserVideo video = (UserVideo) pl_videoplayer.getTag();
                if (video != null) {
                    // Remembered so a later slide can stop this player.
                    pl_videoplayer_public = pl_videoplayer;
                    final PLVideoTextureView finalPl_videoplayer = pl_videoplayer;
                    finalPl_videoplayer.setVisibility(View.VISIBLE);
                    isSwitchPage = false;
                    finalPl_videoplayer.setLooping(true);
                    finalPl_videoplayer.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                    AVOptions options = new AVOptions();
                    options.setInteger("prefer-format", 2);
                    // video-data-callback，指示是否回调视频数据
                    options.setInteger("video-data-callback", 0);
                    options.setInteger("video-data-callback", 0);
                    options.setString("cache-ext", "mp4");
                    finalPl_videoplayer.setAVOptions(options);
                    final String videoUrl = video.getVideoUrl();
                    LogUtil.log("Test", "videoPlayStart--播放开始:" + videoUrl);

                    // The background is cast to an animation drawable; the try block keeps a
                    // failed cast or start from interrupting playback setup.
                    try {
                        iv_video_card_load_line.setVisibility(View.VISIBLE);
                        iv_video_card_load_line.setBackgroundResource(R.drawable.video_loading_anim);
                        AnimationDrawable recordingBg1 = (AnimationDrawable) iv_video_card_load_line.getBackground();
                        recordingBg1.start();
                    } catch (Exception e) {

                    }

                    finalPl_videoplayer.setCoverView(loadingView);
                    finalPl_videoplayer.setVideoPath(videoUrl);

                    finalPl_videoplayer.setOnPreparedListener(new PLOnPreparedListener() {
                        @Override
                        public void onPrepared(int preparedTime) {

                            LogUtil.log("Test", "onPrepared--准备结束之后开始播放");
                            try {
                                iv_video_card_load_line.setVisibility(View.GONE);
                                AnimationDrawable recordingBg1 = (AnimationDrawable) iv_video_card_load_line.getBackground();
                                recordingBg1.stop();
                            } catch (Exception e) {

                            }

                            // When the card was paused while the video was preparing, the prepared
                            // video is left stopped.
                            if (!isSwitchPage) {
                                finalPl_videoplayer.start();
                            } else {
                                LogUtil.log("Test", "切换了页面，暂不播放");
                            }

                        }
                    });
                    finalPl_videoplayer.setOnErrorListener(new PLOnErrorListener() {
                        @Override
                        public boolean onError(int errorCode) {
                            LogUtil.log("Test", "PLOnErrorListener:" + errorCode);
                            // On an error, the same URL is set on the player again.
                            finalPl_videoplayer.setVideoPath(videoUrl);
                            return false;
                        }
                    });


                    finalPl_videoplayer.setOnInfoListener(new PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            // 3：开始渲染视频
                            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                                loadingView.setVisibility(View.GONE);
                                iv_video_card_play.setVisibility(View.GONE);
                                finalPl_videoplayer.setVisibility(View.VISIBLE);
                                isSwitchPage = false;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("Test", "videoCardFragment_setUserVisibleHint:" + isVisibleToUser);
        if (!isVisibleToUser) {
            videoPlayPause();
        }
    }

    /**
     * 按钮事件
     *
     * @param btnType 1 撤回，2 下一张，3 超级喜欢，4 喜欢，5 超级曝光
     */
    private void onClickCardItemBtn(int btnType, final User user) {
        if (checkClick()) {
            if (btnType == 1) {
                // Recall needs a counted left swipe first. If the user was already recalled, a
                // toast is shown but the service check still runs; its listener recalls only for a
                // VIP while a user is still held.
                if (!isCanRecall) {
                    ToastUtil.show("无法撤回，请先向左滑动一张卡片");
                } else {
                    if (slideDelUser == null)
                        ToastUtil.show("您只能够撤回一张卡片");
                    mActivity.judgeServiceByType(4, 7, 5, false, new Response.Listener<ServiceConfigResponse>() {
                        @Override
                        public void onResponse(ServiceConfigResponse response) {
                            if (response.getIsVip() == 1 && null != slideDelUser) {
                                toRecall();
                            }
                        }
                    });

                }
            } else if (btnType == 2) {
                //向左滑动
                isSlild = true;
                slideIntercept(isSuccess, 1);
            } else if (btnType == 3) {
                //判断逻辑
                mActivity.setPaySuperLikeUser(user);
                // Super like: for a VIP with super likes left, the request is sent. A VIP with
                // none left gets a payment hint, type 3 or 2 depending on `isLookLikeMe`. For
                // non-VIPs this listener does nothing.
                mActivity.judgeServiceByType(-4, 2, 3, false, new Response.Listener<ServiceConfigResponse>() {
                    @Override
                    public void onResponse(ServiceConfigResponse response) {
                        int isVip = response.getIsVip();//判断是否是VIP
                        int superLikeCount = response.getSuperLikeCount();//超级喜欢次数
                        int isLookLikeMe = response.getIsLookLikeMe();
                        if (isVip == 1) {
                            if (superLikeCount > 0) {
                                videoMatchSuperLike(user);
                            } else {
                                if (isLookLikeMe == 1) {
                                    mActivity.showPayHintDialog(user, 3, "");
                                } else {
                                    mActivity.showPayHintDialog(user, 2, "");
                                }
                            }
                        }
                    }
                });

            } else if (btnType == 4) {
                //向右滑动
                isSlild = true;
                // Love follows the same steps as next but asks for a right swipe.
                slideIntercept(isSuccess, 2);
            } else if (btnType == 5) {
                //超级曝光
                mActivity.judgeServiceByType(11, 4, 0, false, new Response.Listener<ServiceConfigResponse>() {
                    @Override
                    public void onResponse(ServiceConfigResponse response) {
                        int superLightCount = response.getSuperLightCount();
                        LogUtil.logDebug("超级曝光购买次数====" + superLightCount);
                        if (superLightCount > 0) {
                            videoSuperLightUse(user);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lifts the current card by half its height over 1500 ms and plays it back down, 3000 ms in
     * all, showing the success icon during the animation. At the end it sets `slideLeftNoAction`
     * and calls `toLeft`, so the card leaves without a dislike request.
     */
    public void translateAnimationUp() {
        View view = mAdapter.getViewHolder().itemView;

        if (view != null) {

            if (iv_super_like_success_icon != null) {

                TranslateAnimation ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
                ta.setDuration(1500);
                ta.setRepeatCount(1);
                ta.setRepeatMode(Animation.REVERSE);
                view.startAnimation(ta);

                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        iv_super_like_success_icon.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_super_like_success_icon.setVisibility(View.GONE);
                        slideLeftNoAction = true;
                        toLeft();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }
    }

    /**
     * Replays a button press from a card event after 500 ms on the main-thread handler; the replay
     * goes through the same click gate as a real tap.
     */
    public void onEventMainThread(final CardEvent item) {
        if (item != null) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickCardItemBtn(item.getBtnType(), item.getUser());
                }
            }, 500);
        }
    }

    /**
     * Shared by the click gate and the event replays; set to null in `onDestroyView` and created
     * again when next needed.
     */
    private Handler mHandler = null;
    /**
     * True for 500 ms after each gate call.
     */
    private boolean isClicked = false;

    /**
     * Returns true only if no call came in the last 500 ms. Every call, even a rejected one, sets
     * the flag and schedules a reset: calls at 0 and 300 ms return true and false, the reset from
     * the first call runs at 500, so a call at 600 ms returns true.
     */
    protected boolean checkClick() {
        boolean result = true;

        if (isClicked) {
            result = false;
        }

        isClicked = true;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 500);
        return result;
    }

    //录音权限
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void needs() {
        boolean hasPhoneStatePermission = PermissionUtils.hasPermission(BaseApplication.getAppContext(), android.Manifest.permission.READ_PHONE_STATE);
        if (hasPhoneStatePermission) {
            BCApplication.getInstance().initAfterPermission();
            com.wbtech.ums.UmsAgent.trackEvent(getActivity(), "jihuo");
        }
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void denied() {
        ToastUtil.show("已禁止语音权限");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoCardFragmentPermissionsDispatcher.onRequestPermissionsResult(VideoCardFragment.this, requestCode, grantResults);
    }
}

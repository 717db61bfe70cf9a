/*
 * Shows one online-play post with its publisher's profile, media, praise state and comments, and
 * lets the viewer praise it or comment on it. onCreate binds the views and requests the details
 * using the trendsId and publishUserId intent extras. Every request reports back to this activity,
 * and onSuccess branches on the URL path to fill the views, apply a praise toggle or add a posted
 * comment. onResponeStart shows a loading dialog that the back key can use to cancel the request,
 * and onSuccess and onFailure dismiss it. onlinePlayDatails holds the loaded post, and
 * onlineUserPraise holds the post whose praise request is pending.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.api.RequestManager;
import com.app.event.OnlinePlayUserEvent;
import com.app.event.RefreshEvent;
import com.app.model.Image;
import com.app.model.OnlinePlayComment;
import com.app.model.OnlinePlayMedia;
import com.app.model.OnlinePlayUser;
import com.app.model.UserBase;
import com.app.model.request.OnlinePlayCommentRequest;
import com.app.model.request.OnlinePlayDetailsRequest;
import com.app.model.request.OnlinePlayPraiseRequest;
import com.app.model.response.OnlinePlayDetailsResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.OnlinePlayItemImageAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.StarBar;
import com.app.util.ToastUtil;
import com.app.widget.HotFixRecyclerView;
import com.app.widget.viewflow.AutoNextLineLinearlayout;
import com.app.widget.viewflow.OnlinePlayCommentMySelfLayout;
import com.app.widget.viewflow.OnlinePlayCommentOtherLayout;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.date.DateUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线玩详情Activity
 */
public class OnlinePlayDetailsActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private EditText et_comment_view;
    private ImageView iv_head;
    private ImageView iv_online;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_age;
    private TextView tv_time;
    private StarBar st_rating;
    private TextView tv_talkrate;
    private AutoNextLineLinearlayout auto_tags_Layout;
    private TextView tv_content;
    private HotFixRecyclerView grid_imageview;
    private TextView tv_address;
    private ImageView iv_praise;
    private TextView tv_praise_count;
    private TextView tv_comment_send;
    /*----我的评论------*/
    private OnlinePlayCommentMySelfLayout commentMySelfLayout;
    /**
     * Set only by setViewData when a details response carries a non-null post. Until then the send
     * button does nothing, because onClick returns early while this is null.
     */
    private OnlinePlayUser onlinePlayDatails;
    private LinearLayout ll_details_content;
    private RelativeLayout rv_head;
    /*----点评------*/
    private OnlinePlayCommentOtherLayout commentOtherLayout;
    private static final int PAGE_SIZE = 100;
    private int pageNum = 1;
    /**
     * Created in onCreate and reused: it is cleared and rebuilt from the post's media on every
     * image tap.
     */
    private List<Image> listImages;
    /**
     * Set by the praise click just before the request is sent, and cleared once a praise or
     * unpraise result has been applied. If it is null when the result arrives, the count and icon
     * stay unchanged.
     */
    private OnlinePlayUser onlineUserPraise;
    private Handler handler = new Handler() {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_play_details_layout);
        //注册EventBus
        EventBusHelper.getInstance().register(this);
        // The action bar fragment is declared in the layout, so this lookup only works after
        // setContentView has inflated it.
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listImages = new ArrayList<Image>();
        // getStringExtra returns null for a missing extra, and these values are passed to the
        // request unchecked.
        final String trendsId = getIntent().getStringExtra("trendsId");
        String publishUserId = getIntent().getStringExtra("publishUserId");
        String nickname = getIntent().getStringExtra("nickName");
        actionBarFragment.setTitle(nickname);
        ll_details_content = (LinearLayout) findViewById(R.id.ll_online_play_details_content);
        // Hidden until setViewData receives a non-null post, so the user never sees empty
        // placeholder views.
        ll_details_content.setVisibility(View.GONE);
        rv_head = (RelativeLayout) findViewById(R.id.rv_online_play_details_head);
        iv_head = (ImageView) findViewById(R.id.iv_online_play_details_head);
        iv_online = (ImageView) findViewById(R.id.iv_online_play_details_online);
        tv_name = (TextView) findViewById(R.id.tv_online_play_details_name);
        iv_sex = (ImageView) findViewById(R.id.iv_online_play_details_sex);
        tv_age = (TextView) findViewById(R.id.tv_online_play_details_age);
        tv_time = (TextView) findViewById(R.id.tv_online_play_details_time);
        st_rating = (StarBar) findViewById(R.id.rb_online_play_details_star);
        tv_talkrate = (TextView) findViewById(R.id.tv_online_play_details_talkrate);
        auto_tags_Layout = (AutoNextLineLinearlayout) findViewById(R.id.auto_tags_online_play_details);
        tv_content = (TextView) findViewById(R.id.tv_online_play_details_content);
        grid_imageview = (HotFixRecyclerView) findViewById(R.id.grid_view_online_play_details);
        tv_address = (TextView) findViewById(R.id.tv_online_play_details_address);
        iv_praise = (ImageView) findViewById(R.id.iv_online_play_details_praise);
        tv_praise_count = (TextView) findViewById(R.id.tv_online_play_details_praise_count);
        commentOtherLayout = (OnlinePlayCommentOtherLayout) findViewById(R.id.online_play_details_comment_other);
        commentMySelfLayout = (OnlinePlayCommentMySelfLayout) findViewById(R.id.online_play_details_comment_self);
        et_comment_view = (EditText) findViewById(R.id.et_online_play_details_comment);
        tv_comment_send = (TextView) findViewById(R.id.tv_online_play_details_comment_send);
        // Only the send button gets its listener here; the head and praise listeners are attached
        // once the post data has arrived.
        tv_comment_send.setOnClickListener(this);
        // The result arrives asynchronously through this activity's ResponseCallback methods,
        // where onSuccess matches the detail path.
        getOnlinPlayDetailsData(trendsId, publishUserId);
    }

    /**
     * A null post leaves the content hidden and onlinePlayDatails unchanged, so sending comments
     * stays disabled.
     */
    private void setViewData(OnlinePlayUser mOnlinePlayDatails) {
        if (mOnlinePlayDatails != null) {
            //把所有的数据内容赋值给全局online对象;
            this.onlinePlayDatails = mOnlinePlayDatails;
            //给人员资料的详细信息赋值
            initOnLineSelfInfo(mOnlinePlayDatails);
            //给发表的邀约信息赋值
            initOnLineBiaoInfo(mOnlinePlayDatails);
            ll_details_content.setVisibility(View.VISIBLE);
        }
    }

    private void initOnLineBiaoInfo(final OnlinePlayUser mOnlinePlayDatails) {
        String trendsName = mOnlinePlayDatails.getTrendsName();
        if (StringUtils.isEmpty(trendsName)) {//如果为空则把内容设置不可见
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(trendsName);//如果有值则设置内容
            tv_content.setVisibility(View.VISIBLE);
        }
        String provinceName = mOnlinePlayDatails.getProvinceName();
        tv_address.setText(provinceName);

        // The post object rides on the praise view's tag, so onClick reads back this same
        // instance, and praise results change its count and state in place.
        iv_praise.setTag(mOnlinePlayDatails);
        iv_praise.setOnClickListener(OnlinePlayDetailsActivity.this);
        // This also posts an OnlinePlayUserEvent on the first display, not only when the praise
        // state changes.
        setPraiseState(mOnlinePlayDatails);

        final List<OnlinePlayMedia> trendsMediaViews = mOnlinePlayDatails.getTrendsMediaViews();
        if (grid_imageview != null) {
            if (trendsMediaViews == null || trendsMediaViews.size() == 0) {
                grid_imageview.setVisibility(View.GONE);
            } else {
                grid_imageview.setVisibility(View.VISIBLE);
                // The media count and a flag are passed to the base activity's RecyclerView setup
                // before the adapter is attached.
                setOnlinePlayRecyclerView(grid_imageview, trendsMediaViews.size(), true);
                final OnlinePlayItemImageAdapter adapter = new OnlinePlayItemImageAdapter(trendsMediaViews, true);
                // Stops any running scroll before the adapter is replaced.
                grid_imageview.stopScroll();
                grid_imageview.setAdapter(adapter);
                adapter.setOnItemListener(new ItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A trendsType of 0 means images and 1 means video; any other value makes
                        // a tap do nothing.
                        int trendsType = mOnlinePlayDatails.getTrendsType();
                        if (trendsType == 0) {//如果是图片，则进入图片预览大图状态
                            // The list is rebuilt from every media item, so position indexes the
                            // full set. For example, with three images, tapping the second
                            // previews item 1 of a three-item list.
                            if (listImages != null) {
                                listImages.clear();
                            }
                            for (OnlinePlayMedia media : trendsMediaViews) {
                                Image image = new Image();
                                image.setId(media.getMediaId());
                                image.setImageUrl(media.getImageUrl());
                                image.setThumbnailUrl(media.getImageUrl());
                                listImages.add(image);
                            }
                            jumpBigImagePreview(position, listImages);
                        } else if (trendsType == 1) {//如果是视频，则播放视频
                            try {
                                // Video always plays the first media item whatever the tapped
                                // position is. Any exception while reading it or starting playback
                                // is silently ignored.
                                OnlinePlayMedia trendsMedia = trendsMediaViews.get(0);
                                jumpPlayVedio(trendsMedia.getVideoUrl(), trendsMedia.getImageUrl());
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts above 999 display as "999+", so 1000 shows "999+" and 999 shows "999". An isPraise of
     * 1 selects the praised icon, and any other value selects the plain one.
     */
    private void setPraiseState(OnlinePlayUser mOnlinePlayDatails) {
        if (mOnlinePlayDatails != null) {
            int praiseCount = mOnlinePlayDatails.getPraiseCount();
            if (praiseCount > 999) {
                tv_praise_count.setText("999+");
            } else {
                tv_praise_count.setText("" + praiseCount);
            }
            int praiseState = mOnlinePlayDatails.getIsPraise();
            if (praiseState == 1) {
                iv_praise.setBackgroundResource(R.drawable.online_play_icon_praise_per);
            } else {
                iv_praise.setBackgroundResource(R.drawable.online_play_icon_praise);
            }
            //通知点赞状态变化
            EventBusHelper.getInstance().post(new OnlinePlayUserEvent(mOnlinePlayDatails));
        }
    }

    /**
     * A null userView skips the name, avatar, gender, age and online indicator and leaves the head
     * unclickable. The time, rating, call rate and tags are still set.
     */
    private void initOnLineSelfInfo(OnlinePlayUser mOnlinePlayDatails) {
        UserBase userView = mOnlinePlayDatails.getUserView();
        if (userView != null) {
            tv_name.setText(userView.getNickName());
            ImageLoader.getInstance().displayImage(this, iv_head, userView.getImage().getThumbnailUrl());
            int gender = userView.getGender();
            // Any gender value other than GENDER_BOY gets the girl icon.
            if (gender == UserBase.GENDER_BOY) {
                iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
            } else {
                iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
            }
            tv_age.setText(userView.getAge() + "");
            int onlineState = userView.getOnlineState();
            if (onlineState == 1) {
                iv_online.setVisibility(View.VISIBLE);
            } else {
                iv_online.setVisibility(View.GONE);
            }
            // The user is stored on the head view so onClick can open that user's space.
            rv_head.setTag(userView);
            rv_head.setOnClickListener(this);
        }
        tv_time.setText(mOnlinePlayDatails.getPublishTime());
        st_rating.setStarMark(mOnlinePlayDatails.getScoreInt());
        tv_talkrate.setText(mOnlinePlayDatails.getCallRate());
        setInfoTags(getLayoutInflater(), mOnlinePlayDatails.getTags(), auto_tags_Layout);
    }

    private void setInfoTags(LayoutInflater inflater, List<String> labels, AutoNextLineLinearlayout ll_autoTags) {
        ll_autoTags.removeAllViews();//为了防止重复添加数据，先 把之前添加的view清除
        if (labels == null || labels.size() == 0) {
            ll_autoTags.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < labels.size(); i++) {
                // Each label inflates its own tag item with no parent, and the items are added in
                // list order.
                View tag = inflater.inflate(R.layout.online_play_tag_item, null);
                TextView tv_label = (TextView) tag.findViewById(R.id.tv_text_tag);
                tv_label.setText(labels.get(i));
                ll_autoTags.addView(tag);
            }
            // The tag container is made non-focusable and non-clickable so it does not take focus
            // or clicks.
            ll_autoTags.setFocusable(false);
            ll_autoTags.setClickable(false);
            ll_autoTags.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by view id: head opens the profile, praise toggles praise, and send
        // posts a comment.
        int id = v.getId();
        if (id == R.id.rv_online_play_details_head) {//个人资料查看界面
            UserBase userBaseView = (UserBase) v.getTag();
            jumpUserSpace(userBaseView, -1);
        } else if (id == R.id.iv_online_play_details_praise) {//发表邀约点赞
            OnlinePlayUser trendView = (OnlinePlayUser) v.getTag();
            // This is assigned before the null check, so a click with no tag clears any pending
            // praise target.
            onlineUserPraise = trendView;
            if (trendView == null) {
                return;
            }
            if (trendView != null) {
                UserBase userView = trendView.getUserView();
                if (userView == null) {
                    return;
                }
                // The same request is used both to praise and to remove a praise; the response
                // code 1 or 2 tells which one happened.
                String id_trends = trendView.getId();
                String publishUserId = userView.getId();
                trendPraise(id_trends, publishUserId);
            }
        } else if (id == R.id.tv_online_play_details_comment_send) {//评论发表
            // The text is trimmed, so input made only of whitespace sends nothing.
            String comment_content = et_comment_view.getText().toString().trim();
            if (StringUtils.isEmpty(comment_content)) {
                return;
            }
            if (onlinePlayDatails == null || onlinePlayDatails == null) {
                return;
            }
            UserBase userView = onlinePlayDatails.getUserView();
            if (userView != null) {
                // The comment targets the loaded post and its publisher. The text stays in the
                // field, because the success handler reads it again.
                sendComment(onlinePlayDatails.getId(), userView.getId(), comment_content);
            }
        }
    }

    /**
     * Both praise and comment requests expect a ReturnMsgResponse and report back to this
     * activity.
     */
    private void trendPraise(String id_trends, String publishUserId) {
        OnlinePlayPraiseRequest request = new OnlinePlayPraiseRequest(id_trends, publishUserId);
        RequestManager.getInstance().request(request, ReturnMsgResponse.class, this);
    }

    private void sendComment(String trendsId, String commentUserId, String content) {
        OnlinePlayCommentRequest request = new OnlinePlayCommentRequest(trendsId, commentUserId, content);
        RequestManager.getInstance().request(request, ReturnMsgResponse.class, this);
    }

    /**
     * 初始化数据
     *
     * @param trendsId
     * @param contentUserId
     */
    private void getOnlinPlayDetailsData(final String trendsId, String contentUserId) {
        OnlinePlayDetailsRequest request = new OnlinePlayDetailsRequest(trendsId, contentUserId);
        RequestManager.getInstance().request(request, OnlinePlayDetailsResponse.class, OnlinePlayDetailsActivity.this);
    }

    /**
     * Takes no action when a RefreshEvent is delivered.
     */
    public void onEventMainThread(RefreshEvent event) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // Responses are told apart only by path string. An unmatched path does nothing here except
        // dismiss the loading dialog at the end.
        if ("/trends/getTrendsById".equals(url)) {
            if (response != null && response instanceof OnlinePlayDetailsResponse) {
                OnlinePlayDetailsResponse mResponse = (OnlinePlayDetailsResponse) response;
                if (mResponse != null) {
                    setViewData(mResponse.getTrendsView());

                    // The application-wide comment list is cleared first and set again only when
                    // this post has comments, so a previous post's list is not carried over.
                    BCApplication.getInstance().setTrendsCommentList(null);
                    List<OnlinePlayComment> trendsCommentList = mResponse.getTrendsCommentList();
                    // With an empty or missing list, the comment layout keeps its state from the
                    // layout file.
                    if (trendsCommentList != null && trendsCommentList.size() != 0) {
                        if (commentOtherLayout != null) {
                            if (trendsCommentList != null && trendsCommentList.size() != 0) {
                                BCApplication.getInstance().setTrendsCommentList(trendsCommentList);
                                commentOtherLayout.showComments(this, trendsCommentList);
                            } else {
                                commentOtherLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    List<OnlinePlayComment> myTrendsCommentList = mResponse.getMyTrendsCommentList();
                    // The viewer's own comments are shown only when the list is non-empty;
                    // otherwise that layout is left as inflated.
                    if (myTrendsCommentList != null && myTrendsCommentList.size() != 0) {
                        if (commentMySelfLayout != null) {
                            if (myTrendsCommentList != null && myTrendsCommentList.size() != 0) {
                                commentMySelfLayout.showComments(this, myTrendsCommentList);
                            } else {
                                commentMySelfLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else if ("/trends/praiseTrends".equals(url)) {
            if (response instanceof ReturnMsgResponse) {
                ReturnMsgResponse msg = (ReturnMsgResponse) response;
                int isSucceed = msg.getIsSucceed();
                // Code 1 means the post is now praised and code 2 means the praise was removed;
                // any other code only shows the message.
                if (isSucceed == 1) {
                    //点赞成功
                    if (onlineUserPraise != null) {
                        int praiseCount = onlineUserPraise.getPraiseCount();
                        // For example, a count of 5 becomes 6 and the state becomes praised.
                        ++praiseCount;
                        onlineUserPraise.setPraiseCount(praiseCount);
                        onlineUserPraise.setIsPraise(1);
                        setPraiseState(onlineUserPraise);
                        // Cleared after use, so a later response cannot apply the change again to
                        // the same post.
                        onlineUserPraise = null;
                    }
                } else if (isSucceed == 2) {
                    //取消点赞
                    if (onlineUserPraise != null) {
                        int praiseCount = onlineUserPraise.getPraiseCount();
                        // Removing a praise never goes below zero: 0 stays 0 and 3 becomes 2.
                        if (praiseCount <= 0) {
                            onlineUserPraise.setPraiseCount(0);
                        } else {
                            --praiseCount;
                            onlineUserPraise.setPraiseCount(praiseCount);
                        }
                        onlineUserPraise.setIsPraise(0);
                        setPraiseState(onlineUserPraise);
                        onlineUserPraise = null;
                    }
                }
                String publishTrendsResultMsg = msg.getMsg();
                // The server message is shown for every praise response, whatever the result code.
                ToastUtil.showToast(publishTrendsResultMsg);
            }
        } else if ("/trends/commentTrends".equals(url)) {
            if (response != null && response instanceof ReturnMsgResponse) {
                ReturnMsgResponse msg = (ReturnMsgResponse) response;
                if (msg != null) {
                    ToastUtil.showToast(msg.getMsg());
                    int isSucceed = msg.getIsSucceed();
                    if (isSucceed == 1) {
                        //评论成功，则把评论加到我的评论中
                        if (commentMySelfLayout != null) {
                            // The field is read again when the response arrives, so the local
                            // entry shows whatever the field holds at that moment. The field is
                            // then cleared.
                            String comment_content = et_comment_view.getText().toString().trim();
                            OnlinePlayComment comment = new OnlinePlayComment();
                            comment.setAddTime(DateUtil.getCurrentTime(""));
                            comment.setComment(comment_content);
                            // The new entry uses the current user and a local timestamp and is
                            // added only on screen, without reloading from the server.
                            UserBase user = BCApplication.getInstance().getCurrentUser();
                            comment.setUserView(user);
                            commentMySelfLayout.showComment(this, comment);
                            ToastUtil.hideSoftInput(et_comment_view);
                            et_comment_view.setText("");
                        }
                    } else if (isSucceed == 2) {
                        //去充值中心
                        jumpBuyService(0, "6");
                    } else if (isSucceed == 3) {
                        //先调支付
                        showPayDiamondDialog("9");
                    }
                }
            }
        }
        // Runs for every successful response, whichever path it came from.
        dismissLoadingDialog();
    }

    @Override
    public void onResponeStart(final String url) {
        // A loading dialog is shown only for the three known paths. The back-cancel listener below
        // is still attached to whatever dialog the base activity currently holds.
        if ("/trends/getTrendsById".equals(url)) {
            showLoadingDialog("");
        } else if ("/trends/praiseTrends".equals(url)) {
            showLoadingDialog("");
        } else if ("/trends/commentTrends".equals(url)) {
            showLoadingDialog("");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Pressing back on the dialog cancels the pending request for this url and
                    // this callback.
                    RequestManager.getInstance().cancel(OnlinePlayDetailsActivity.this, url);
                }
            });
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        // A failure on any path closes the dialog, but only a failed detail load shows a message.
        // Failed praise or comment requests stay silent, and onlineUserPraise keeps its value
        // until the next praise click.
        dismissLoadingDialog();
        if ("/trends/getTrendsById".equals(url)) {
            ToastUtil.showToast("" + getString(R.string.str_network_b));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        try {
            // Pairs with the register call in onCreate; any exception from unregistering is
            // ignored.
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        }
    }
}

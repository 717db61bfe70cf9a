/*
 * Binds a list of Yuanfen records into RecyclerView rows that show a user's avatar, nickname, VIP
 * and online markers, gender and age badge, province and monologue, plus one button that either
 * sends a greeting or opens messaging. Callers append data with setDatas and empty it with
 * clearDatas. Full binds go through onBindViewHolder, while updateSayHelloState and the payload
 * overload redraw only the button through setBtnState. Pressing the button while the user is not
 * yet greeted calls sayHello, which posts a request through ApiManager, sets the user's sayHello
 * flag from the reply and redraws. The optional HotRecommendItemClickListener hears of row taps
 * after the profile jump and of button taps before the adapter acts.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 热推列表适配器
 * ClassName: HotRecommendListAdapter
 */
@SuppressLint("NewApi")
public class HotRecommendListAdapter extends RecyclerView.Adapter<HotRecommendListAdapter.MyViewhorder> {
    /**
     * Host activity, used for inflation, resources, the loading dialog and the profile and message
     * navigation calls.
     */
    private BCBaseActivity mActivity;
    /**
     * Backing list, created empty in the constructor and never reassigned, so getItemCount and
     * every position lookup read the same instance.
     */
    private List<Yuanfen> yuanfenUsers;
    // 热推点击监听
    private HotRecommendItemClickListener listener;

    public HotRecommendListAdapter(BCBaseActivity mActivity) {
        this.mActivity = mActivity;
        yuanfenUsers = new ArrayList<Yuanfen>();
    }

    /**
     * Appends rather than replaces and calls no notify method, so the caller must notify the
     * adapter after adding; a null argument makes addAll throw.
     */
    public void setDatas(List<Yuanfen> items) {
        this.yuanfenUsers.addAll(items);
    }

    /**
     * Empties the list and triggers a full redraw so no old rows stay on screen.
     */
    public void clearDatas() {
        if (yuanfenUsers != null) {
            yuanfenUsers.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout is built on its own and the RecyclerView
        // attaches it later.
        View view = View.inflate(mActivity, R.layout.hot_recommend_item_layout, null);
        // Every child view is looked up once here and cached on the holder, so binding does no
        // findViewById calls.
        MyViewhorder viewHolder = this.new MyViewhorder(view);
        // 设置布局
        viewHolder.rv_hot_recommend_item = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item);
        viewHolder.rv_head = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_head);
        viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_head);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_hot_recommend_item_name);
        viewHolder.iv_vip_icon = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_vip);
        viewHolder.ll_green = (LinearLayout) view.findViewById(R.id.ll_hot_recommend_item_green);
        viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_sex);
        viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_hot_recommend_item_age);
        viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_hot_recommend_item_content);

        viewHolder.rv_address_layout = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_address);
        viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_hot_recommend_item_address);

        viewHolder.rv_say_btn = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_btn);
        viewHolder.iv_btn_icon = (ImageView) view.findViewById(R.id.iv_hot_recommend_item_btn_icon);
        viewHolder.tv_btn_text = (TextView) view.findViewById(R.id.tv_hot_recommend_item_btn_text);

        viewHolder.rv_hot_recommend_item_sex = (RelativeLayout) view.findViewById(R.id.rv_hot_recommend_item_sex);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder holder, final int position) {
        // A null item or a null UserBase skips the binding below and leaves the holder's views as
        // they were from their last use.
        Yuanfen item = yuanfenUsers.get(position);
        if (item != null) {
            // 赋值
            final UserBase userBase = item.getUserBase();
            if (userBase != null) {
                // 头像
                Image image = userBase.getImage();
                if (image != null) {
                    // Prefers the full image URL and falls back to the thumbnail only when the
                    // full one is null or empty.
                    String imageUrl = image.getImageUrl();
                    if (StringUtils.isEmpty(imageUrl)) {
                        imageUrl = image.getThumbnailUrl();
                    }
                    // Size argument handed to ImageLoader together with the URL.
                    final int imageSize = 30;
                    // Requests a smaller image from the server: "...&w=500&h=500" becomes
                    // "...&w=260&h=260". A URL without that exact text is left unchanged, and a
                    // null thumbnail fallback is passed on as it is.
                    if (imageUrl != null) {
                        imageUrl = imageUrl.replace("&w=500&h=500", "&w=260&h=260");
                    }
                    ImageLoader.getInstance().displayImage(mActivity,
                            holder.iv_head,
                            imageUrl,
                            imageSize);
                } else {
                    // A user without an Image still goes through the loader, with a null URL and
                    // the same size, so the avatar view is handed to the loader on every bind.
                    ImageLoader.getInstance().displayImage(mActivity, holder.iv_head, (String) null, 30);
                }

                // 昵称
                holder.tv_name.setText(userBase.getNickName());
                // Only the value 1 counts as VIP; any other value hides the icon, which matters
                // because holders are reused between users.
                if (userBase.getIsVipUser() == 1) {
                    holder.iv_vip_icon.setVisibility(View.VISIBLE);
                }else{
                    holder.iv_vip_icon.setVisibility(View.GONE);
                }

                // Same rule for the online marker: exactly 1 shows it, anything else hides it.
                if (userBase.getOnlineState() == 1) {
                    holder.ll_green.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_green.setVisibility(View.GONE);
                }
                // 性别
                if (userBase.getGender() == UserBase.GENDER_BOY) {
                    holder.iv_sex.setBackgroundResource(R.drawable.yh_boy_icon);
                    holder.rv_hot_recommend_item_sex.setBackground(mActivity.getResources().getDrawable(R.drawable.card_item_credit_bg));
                } else {
                    holder.rv_hot_recommend_item_sex.setBackground(mActivity.getResources().getDrawable(R.drawable.yuan_card_age_bg));
                    holder.iv_sex.setBackgroundResource(R.drawable.yh_girl_icon);
                }
                // 年龄
                holder.tv_age.setText(userBase.getAge() + "");
                // 地址
                Area area = userBase.getArea();
                // Only the province name is shown; with no Area the whole address row is hidden.
                if (area != null) {
                    holder.tv_address.setText(area.getProvinceName());
                    holder.rv_address_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.rv_address_layout.setVisibility(View.GONE);
                }
                // 内容
                String content = userBase.getMonologue();
                // A null or empty monologue hides the text view instead of leaving a blank line.
                if (StringUtils.isEmpty(content)) {
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setText(content);
                    holder.tv_content.setVisibility(View.VISIBLE);
                }
                // 进入个人中心
                holder.rv_hot_recommend_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userBase is final and was already checked non-null before this listener
                        // was created; the profile opens with 0 as the second argument before the
                        // listener is told.
                        if (userBase != null) {
                            mActivity.jumpUserSpace(userBase, 0);
                        }
                        if (listener != null) {
                            // The position passed is the one captured when this row was last
                            // bound.
                            listener.onClickItem(userBase, position);
                        }
                    }
                });
                // 设置招呼的UI状态
                setBtnState(userBase, holder);
            }
            // Stored on the holder so code holding a view holder can reach its record; it is set
            // even when the UserBase was null.
            holder.yuanfenUser = item;
        }
    }

    /**
     * 实现方法进行局部刷新
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(MyViewhorder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list for ordinary binds, so this falls back to the
        // full bind.
        if (payloads.isEmpty()) {
            // payloads是空则是刷新整个item
            onBindViewHolder(holder, position);
        } else {
            // 局部刷新，根据payloads具体内容进行操作
            String refreshType = (String) payloads.get(0);
            LogUtil.debug("Test", "refreshPayloads:" + refreshType);
            // Only the first payload is read and only the string sayHelloRefresh is acted on;
            // other strings leave the row unchanged, and a non-String payload fails at the cast
            // above.
            if ("sayHelloRefresh".equals(refreshType)) {
                Yuanfen item = yuanfenUsers.get(position);
                if (item != null) {
                    // Redraws just the greeting button, so the avatar is not reloaded and the
                    // texts are not reset for a state change.
                    setBtnState(item.getUserBase(), holder);
                }
            }
        }
    }

    /**
     * 设置招呼的UI状态
     */
    private void setBtnState(final UserBase userBase, final MyViewhorder holder) {
        // The look follows isSayHello: false gives the label 搭讪 in black on the themed button,
        // true gives 私信 in white on the message button.
        if (userBase != null && holder != null) {
            if (!userBase.isSayHello()) {
                holder.tv_btn_text.setText("搭讪");
                holder.tv_btn_text.setTextColor(0xFF000000);
                holder.iv_btn_icon.setBackgroundResource(R.drawable.hot_say_icon);
                holder.rv_say_btn.setBackgroundResource(R.drawable.theme_shadow_btn_selector);
            } else {
                holder.tv_btn_text.setText("私信");
                holder.tv_btn_text.setTextColor(0xFFFFFFFF);
                holder.iv_btn_icon.setBackgroundResource(R.drawable.hot_sendmsg_icon);
                holder.rv_say_btn.setBackgroundResource(R.drawable.msg_btn_selector);
            }
        }
        // The click listener is replaced on every call, so it uses the UserBase and holder from
        // the latest bind of this row.
        holder.rv_say_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The outside listener is told first; the button then opens the message page
                    // for a greeted user or sends a greeting otherwise.
                    listener.onClickSay(userBase);
                }
                if (userBase.isSayHello()) {
                    // 已招呼跳到消息页面
                    mActivity.jumpMessagePage(userBase);
                } else {//去搭讪的
                    sayHello(userBase, holder);
                }
            }
        });
    }

    /**
     * Description: 打招呼
     */
    private void sayHello(final UserBase member, final MyViewhorder holder) {
        // A null user, a missing activity or a user already greeted all take the else branch and
        // open the message page instead of sending a request.
        if (member != null && mActivity != null && !member.isSayHello()) {
            String receiver = member.getId();//接受者的id
            // The receiver id and the value 1 go into the request; the callback below opens and
            // closes the loading dialog around it.
            ApiManager.getInstance().sayHello(new SayHelloRequest(receiver, 1),
                    SayHelloResponse.class, new ResponseCallback() {

                        @Override
                        public void onResponeStart(String actionName) {
                            // The dialog opened here is closed in both onSuccess and onFailure.
                            mActivity.showLoadingDialog();
                        }

                        @Override
                        public void onLoading(String actionName, long count, long current) {

                        }

                        @Override
                        public void onSuccess(String actionName, Object obj) {
                            mActivity.dismissLoadingDialog();
                            // Only replies for the /msg/sayHello action are handled; for any other
                            // action name the dialog closes and nothing else happens.
                            if ("/msg/sayHello".equals(actionName)) {
                                if (obj instanceof SayHelloResponse) {
                                    if (obj != null) {
                                        SayHelloResponse    sayHelloResponse = (SayHelloResponse) obj;
                                        if (sayHelloResponse == null) {
                                            AppUtils.showToastText(mActivity.getString(R.string.str_sayhello_error));
                                            return;
                                        }
                                        // getIsSucceed equal to 1 marks the user as greeted; any
                                        // other value keeps them ungreeted and shows the server's
                                        // message.
                                        if (sayHelloResponse.getIsSucceed() == 1) {//已打招呼
                                            member.setSayHello(true);
                                            AppUtils.showToast(R.string.str_sayhello_b);
                                        } else {//打招呼失败
                                            member.setSayHello(false);
                                            AppUtils.showToastText(sayHelloResponse.getMsg());
                                        }
                                        // setBtnState updates the captured holder at once, then
                                        // notifyDataSetChanged rebinds every row from the list.
                                        setBtnState(member, holder);
                                        // 更新成私信按钮
                                        notifyDataSetChanged();
                                    }

                                } else {
                                    // A reply that is not a SayHelloResponse shows the generic
                                    // greeting error.
                                    AppUtils.showToastText(mActivity.getString(R.string.str_sayhello_error));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String actionName, Throwable e, int errorNo, String errorMsg) {
                            mActivity.dismissLoadingDialog();
                            // A failed request leaves the user ungreeted and redraws all rows; the
                            // error text is shown only when it is non-empty.
                            member.setSayHello(false);
                            notifyDataSetChanged();
                            if (!StringUtils.isEmpty(errorMsg)) {
                                AppUtils.showToastText(errorMsg);
                            }
                        }
                    });
        } else {
            // 已招呼跳到消息页面
            mActivity.jumpMessagePage(member);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is exactly the list size; there are no header or footer rows.
        return yuanfenUsers.size();
    }

    /**
     * Holds the cached child views of one row; the fields are filled in onCreateViewHolder, not in
     * this constructor.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {
        // 原分用户
        public Yuanfen yuanfenUser;

        RelativeLayout rv_hot_recommend_item;
        RelativeLayout rv_head;
        ImageView iv_head;
        TextView tv_name;
        ImageView iv_vip_icon;
        LinearLayout ll_green;
        ImageView iv_sex;
        TextView tv_age;
        TextView tv_content;

        RelativeLayout rv_address_layout;
        TextView tv_address;

        RelativeLayout rv_say_btn;
        ImageView iv_btn_icon;
        TextView tv_btn_text;

        RelativeLayout rv_hot_recommend_item_sex;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * 设置热推点击的监听器
     *
     * @param li 热推点击监听器
     */
    public void setHotRecommendItemClickListener(HotRecommendItemClickListener li) {
        // Replaces any earlier listener; null turns the callbacks off, since both click handlers
        // check for it.
        listener = li;
    }

    /**
     * Callbacks for row taps and for greeting or message button taps; both get the UserBase bound
     * to that row.
     */
    public interface HotRecommendItemClickListener {
        /**
         * Description: 点击item
         */
        void onClickItem(UserBase userBase, int position);

        /**
         * Description: 点击招呼或私聊按钮
         */
        void onClickSay(UserBase userBase);

    }

    /**
     * 更新招呼状态
     *
     * @param updateInfo
     * @param position
     */
    public void updateSayHelloState(UserBase updateInfo, int position) {
        // Replaces the row's UserBase only when the record at that position has the same id, so a
        // stale position does not overwrite another user; an out-of-range position or a null id
        // ends in the empty catch and changes nothing.
        if (updateInfo != null) {
            try {

                Yuanfen yuanfen = yuanfenUsers.get(position);
                if (yuanfen != null && yuanfen.getUserBase().getId().equals(updateInfo.getId())) {
                    yuanfen.setUserBase(updateInfo);
                    yuanfenUsers.set(position, yuanfen);

                    //注意这里添加了payloadString,notifyItemChanged(position, payloadString);的第二个参数就是刷新的payload
                    String payloadString = "sayHelloRefresh";
                    // Notifying with a payload routes the update through the three-argument
                    // onBindViewHolder, which redraws only the greeting button.
                    notifyItemChanged(position, payloadString);
                }
            } catch (Exception e) {

            }
        }
    }

}

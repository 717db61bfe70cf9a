/*
 * Renders a chat history in a RecyclerView, using each message's type code as the view type, which
 * picks the layout and holder and also decides whether the row is the current user's own message.
 * Each holder funnels avatar, timestamp and HTML/emoticon content through bindCommonViewData, then
 * adds its own images, audio, truth answers, map or call entry, and forwards clicks and long-press
 * menus to one OnMessageChatItemSpecialClickListener. Voice playback is shared adapter state: one
 * AudioPlayer, one animator and the last played icon view, so starting a clip stops the previous
 * one, and tapping the same clip again only stops it. Row 0 also hosts an injected authentication
 * banner that reflects authStatus unless onlineCustomer is 1. setData and clearData change the
 * list without notifying, so callers must follow them with a notify call.
 */
package com.app.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.Image;
import com.app.model.MessageTruth;
import com.app.model.UserBase;
import com.app.model.VoiceView;
import com.app.model.dbroom.entity.Message;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.NewMessageContentActivity;
import com.app.uimodule.viewofemoticon.EmoticonParser;
import com.app.util.DateExpiryUtils;
import com.app.util.LinkSpan;
import com.app.util.RedirectURLSpan;
import com.app.util.ImageLoader;
import com.app.util.voice.SoundLevelImageView;
import com.app.util.voice.playback.AudioPlayError;
import com.app.util.voice.playback.AudioPlayListener;
import com.app.util.voice.playback.AudioPlayer;
import com.app.util.voice.playback.PlayStatus;
import com.app.widget.HotFixRecyclerView;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listeners created during binding capture the adapter position at bind time, so any change that
 * shifts rows must rebind the affected rows before those positions are used again.
 */
public class NewMessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the concrete activity so video taps can call jumpPlayVedio, and so that resources
     * and shared preferences come from it.
     */
    private NewMessageContentActivity context;
    private LayoutInflater mInflater;
    /**
     * The other party in the chat; its avatar is used for every row whose type is not an
     * own-message type, including system rows such as auth invitations.
     */
    private UserBase comMember;//cp成员
    /**
     * Adapter position equals index in this list, and getItemViewType reads msgType straight from
     * it, so order here is display order.
     */
    private ArrayList<Message> messageArrayList = new ArrayList<>();
    /**
     * Must match the createDate strings exactly; if a date fails to parse, isShowTime falls back
     * to showing the time.
     */
    private SimpleDateFormat msgCreateDateSimpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 2 × 60 × 1000 = 120000 ms; a timestamp is shown only when a message is more than this much
     * newer than the one above it.
     */
    private long showTimeMinTimeInterval = 2 * 60 * 1000;//显示聊天时间 条目间时间 间隔
    private OnMessageChatItemSpecialClickListener mOnMessageChatItemSpecialClickListener;//item特殊点击事件
    /**
     * The logged-in user read from BCApplication at construction; supplies the avatar for own
     * messages.
     */
    private UserBase toMember;
    private AudioPlayer mAudioPlayer;
    /**
     * Set true only by the player's PLAYING callback and cleared on stop or pause, so it tracks
     * real playback rather than the tap.
     */
    private boolean isAudioPlaying = false;
    /**
     * URL of the last clip passed to playSound; compared on the next tap to tell a repeat tap
     * (stop only) from a new clip.
     */
    private String tempAudioUrl;
    /**
     * Icon view and side of the last requested clip, so a later reset restores the static drawable
     * on that view even after another row was tapped.
     */
    private SoundLevelImageView tempSoundIV;
    private boolean tempAudioIsSelf;
    private EmoticonParser parser;
    /**
     * Recreated on each playSound call to target that clip's icon, and started only once the
     * player reports PLAYING.
     */
    private ObjectAnimator soundAnimator;

    /**
     * Marks the injected banner so checkAuthView can find it in row 0 and other positions can find
     * and remove it from recycled views.
     */
    private String headAuthViewTag = "headAuthViewTag";

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Does not notify; the banner picks up the new value the next time row 0 is bound.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * 1 means authenticated; any other value renders the not-authenticated banner with the invite
     * button.
     */
    private int authStatus = 0;
    /**
     * The authStatus value in effect when the banner was created; checkAuthView compares against
     * it to decide whether to restyle.
     */
    private int currentAuthViewAuthStatus = 0;

    /**
     * When equal to 1, the banner is never added and avatar taps do nothing.
     */
    private int onlineCustomer;

    public NewMessageChatAdapter(NewMessageContentActivity context, UserBase comMember, int onlineCustomer) {
        this.onlineCustomer = onlineCustomer;
        this.context = context;
        this.comMember = comMember;
        mInflater = LayoutInflater.from(context);
        toMember = BCApplication.getInstance().getUser();
        // The emoticon parser is a shared instance obtained once and reused for every content
        // bind.
        if (parser == null) {
            parser = EmoticonParser.getInstance(context);
        }
    }

    /**
     * 设置item特殊点击监听
     *
     * @param listener 监听
     */
    public void setOnMessageChatItemSpecialClickListener(OnMessageChatItemSpecialClickListener listener) {
        mOnMessageChatItemSpecialClickListener = listener;
    }

    /**
     * 设置数据
     *
     * @param list        聊天记录数据
     * @param isFirstLoad true:首次加载 fasle不是首次加载
     */
    public void setData(List<Message> list, boolean isFirstLoad) {
        // The field is initialised at declaration, so this guard only matters if it were ever
        // cleared to null.
        if (messageArrayList == null) {
            messageArrayList = new ArrayList<>();
        }
        // A first load replaces the history; later loads append at the end, in the order given.
        if (isFirstLoad) {
            messageArrayList.clear();
        }
        // A null or empty list leaves the current data untouched, so a first load with no data
        // still ends with an empty list.
        if (list != null && list.size() > 0) {
            messageArrayList.addAll(list);
        }
    }

    public void clearData() {
        if (messageArrayList != null) {
            messageArrayList.clear();
        }
    }

    /**
     * The list is never null here, so an out-of-range position throws IndexOutOfBoundsException
     * instead of returning null.
     */
    public Message getDataByPosition(int position) {
        if (messageArrayList != null) {
            return messageArrayList.get(position);
        }
        return null;
    }

    public void deleteDataByPosition(int position) {
        if (messageArrayList != null) {

            // Remove before notifying so getItemCount already reflects the new size when
            // RecyclerView queries it.
            messageArrayList.remove(position);
            notifyItemRemoved(position);
            // Rows below move up one; rebinding them renews the positions their listeners hold.
            notifyItemRangeChanged(position, messageArrayList.size() - position);
        }
    }

    /**
     * 根据ViewType来加载创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the raw message type; paired codes (3/1 text, 4/2 audio, 40/41 truth, 62/63
        // picture, 64/65 video, 66/67 map, 35/27 gift) select the own or other layout of the same
        // holder.
        View view;
        switch (viewType) {
            case 3:
                view = mInflater.inflate(R.layout.item_chat_self_text, parent, false);
                return new TextViewHolder(view);
            case 1:
                view = mInflater.inflate(R.layout.item_chat_other_text, parent, false);
                return new TextViewHolder(view);
            case 4:
                view = mInflater.inflate(R.layout.item_chat_self_audio, parent, false);
                return new VoiceViewHolder(view);
            case 2:
                view = mInflater.inflate(R.layout.item_chat_other_audio, parent, false);
                return new VoiceViewHolder(view);
            case 40:
                view = mInflater.inflate(R.layout.item_chat_self_truth, parent, false);
                return new TruthViewHolder(view);
            case 41:
                view = mInflater.inflate(R.layout.item_chat_other_truth, parent, false);
                return new TruthViewHolder(view);
            case 62:
                view = mInflater.inflate(R.layout.item_chat_self_picture, parent, false);
                return new ImageViewHolder(view);
            case 63:
                view = mInflater.inflate(R.layout.item_chat_other_picture, parent, false);
                return new ImageViewHolder(view);
            case 64:
                view = mInflater.inflate(R.layout.item_chat_self_video, parent, false);
                return new VideoViewHolder(view);
            case 65:
                view = mInflater.inflate(R.layout.item_chat_other_video, parent, false);
                return new VideoViewHolder(view);
            case 66:
                view = mInflater.inflate(R.layout.item_chat_self_map, parent, false);
                return new MapViewHolder(view);
            case 67:
                view = mInflater.inflate(R.layout.item_chat_other_map, parent, false);
                return new MapViewHolder(view);
            case 35:
                view = mInflater.inflate(R.layout.item_chat_self_gift, parent, false);
                return new GiftViewHolder(view);
            case 27:
                view = mInflater.inflate(R.layout.item_chat_other_gift, parent, false);
                return new GiftViewHolder(view);
            // Auth invitations (86–89) use only the other-side layout, matching isSelf, which
            // never treats them as own.
            case 86:
            case 87:
            case 88:
            case 89:
                view = mInflater.inflate(R.layout.item_chat_other_auth, parent, false);
                return new AuthViewHolder(view);
            case 100:
            case 101:
            case 102:
            case 103:
                view = mInflater.inflate(R.layout.item_chat_self_voice_call, parent, false);
                return new VoiceCallViewHolder(view);
            case 104:
            case 105:
            case 106:
            case 107:
                view = mInflater.inflate(R.layout.item_chat_other_voice_call, parent, false);
                return new VoiceCallViewHolder(view);
            case 110:
            case 111:
            case 112:
            case 113:
                view = mInflater.inflate(R.layout.item_chat_self_video_call, parent, false);
                return new VideoCallViewHolder(view);
            case 114:
            case 115:
            case 116:
            case 117:
                view = mInflater.inflate(R.layout.item_chat_other_video_call, parent, false);
                return new VideoCallViewHolder(view);
            case 119:
                //语音扣费提醒
                return new DeductionPromptHolder(mInflater.inflate(R.layout.item_chat_deduction_prompt, parent, false));
            case 120:
                view = mInflater.inflate(R.layout.item_chat_with_draw, parent, false);
                return new WithDrawHolder(view);
        }
        // Any unlisted type falls back to the own-side text layout, so unknown messages still show
        // their content as text.
        view = mInflater.inflate(R.layout.item_chat_self_text, parent, false);
        return new TextViewHolder(view);
    }

    /**
     * 根据ViewType加载设置不同的数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Message message = messageArrayList.get(position);
        // Own-ness is derived from the type code and written back onto the message so holders and
        // click listeners can read message.isSelf().
        final boolean isSelf = isSelf(message.getMsgType());
        message.setSelf(isSelf);
        // Own rows show the logged-in user's avatar and all other rows show the chat partner's,
        // e.g. type 3 uses toMember and type 1 uses comMember.
        String headUrl = (isSelf ? toMember : comMember).getImage().getImageUrl();
        // Computed per position against the previous row, so inserting rows above can change
        // whether this row shows its time.
        boolean showTime = isShowTime(position);

        if (holder instanceof TextViewHolder) {
            TextViewHolder tempHolder = (TextViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl);
            // Only text rows pass isCopy true, so only they get the copy entry in the long-press
            // menu.
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.tv_content), true, isSelf, message, position);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder tempHolder = (ImageViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl, position, mOnMessageChatItemSpecialClickListener);
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.iv_image), false, isSelf, message, position);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder tempHolder = (VideoViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl);
            tempHolder.rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands both the video URL and its cover image URL to the activity's player.
                    context.jumpPlayVedio(message.getVideoUrl(), message.getImageUrl());
                }
            });
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.rl_video), false, isSelf, message, position);

        } else if (holder instanceof VoiceViewHolder) {
            VoiceViewHolder tempHolder = (VoiceViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl, isSelf);
            tempHolder.ll_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap on an unread clip marks it read locally, hides the dot and
                    // reports the id before playing; later taps only play.
                    if (message.getReadStatus() == 0) {
                        message.setReadStatus(1);
                        tempHolder.iv_red_point.setVisibility(View.GONE);
                        if (mOnMessageChatItemSpecialClickListener != null) {
                            mOnMessageChatItemSpecialClickListener.onUnReadSoundClick(message.getId());
                        }
                    }
                    // Goes through the shared player, so this tap either starts this clip,
                    // switches from another one, or stops this one if it is already playing.
                    playSound(message.getAudioUrl(), tempHolder.iv_sound, isSelf);
                }
            });
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.ll_audio), false, isSelf, message, position);
        } else if (holder instanceof TruthViewHolder) {
            TruthViewHolder tempHolder = (TruthViewHolder) holder;
            // The truth payload is parsed from the JSON content once and cached on the message; if
            // parsing fails it stays null and the holder shows no question or answers.
            if (message.getMessageTruth() == null) {
                try {
                    message.setMessageTruth(new Gson().fromJson(message.getContent(), MessageTruth.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            tempHolder.bindData(message, showTime, headUrl, mOnMessageChatItemSpecialClickListener);
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.rl_truth), false, isSelf, message, position);
        } else if (holder instanceof MapViewHolder) {
            MapViewHolder tempHolder = (MapViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl, isSelf, mOnMessageChatItemSpecialClickListener);
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.cv_map), false, isSelf, message, position);
        } else if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).bindData(message);
        } else if (holder instanceof AuthViewHolder) {
            AuthViewHolder authViewHolder = (AuthViewHolder) holder;
            authViewHolder.bindData(message, showTime, headUrl);
            /**
             * 长按事件
             */
            BindItemLongClickListener(authViewHolder.ll_content, false, false, message, position);
        } else if (holder instanceof VoiceCallViewHolder) {
            VoiceCallViewHolder tempHolder = (VoiceCallViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl);
            // Tapping a voice call entry reports the message and its bind-time position; the
            // long-press below uses the same view.
            tempHolder.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnMessageChatItemSpecialClickListener) {
                        mOnMessageChatItemSpecialClickListener.onVoiceCallClick(message, position);
                    }
                }
            });
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.ll_content), false, false, message, position);
        } else if (holder instanceof VideoCallViewHolder) {
            VideoCallViewHolder tempHolder = (VideoCallViewHolder) holder;
            tempHolder.bindData(message, showTime, headUrl);
            tempHolder.itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnMessageChatItemSpecialClickListener) {
                        mOnMessageChatItemSpecialClickListener.onVideoCallClick(message, position);
                    }
                }
            });
            BindItemLongClickListener(tempHolder.itemView.findViewById(R.id.ll_content), false, false, message, position);
        } else if (holder instanceof DeductionPromptHolder) {
            DeductionPromptHolder deductionPromptHolder = (DeductionPromptHolder) holder;
            // The deduction text is HTML; its holder forwards this rendered text when it is
            // tapped.
            deductionPromptHolder.tv_deduction_prompt.setText(Html.fromHtml(message.getContent()));

        } else if (holder instanceof WithDrawHolder) {
            ((WithDrawHolder) holder).message_chat_tail.setText(message.getContent());
        }
        //检测是否绘制过认证提示视图
        //如果聊天记录为第一条是就肯定绘制一次认证提示视图
        if (position == 0 && Integer.parseInt("1") != onlineCustomer) {
            //在线客服不需要认证提示
            checkAuthView(holder);
        } else {
            // A recycled first-row holder drops the banner, so it shows on the first row only.
            View authView = holder.itemView.findViewWithTag(headAuthViewTag);
            // Detaching the tagged banner from its parent lets a holder that once served row 0 be
            // reused elsewhere without the banner.
            if (authView != null) {
                ((ViewGroup) authView.getParent()).removeView(authView);
            }
        }
    }

    /**
     * 聊天消息的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The list is never null, so this is safe even before the first setData.
        return messageArrayList.size();
    }

    /**
     * 根据不同的位置返回不同的view
     *
     * @param position view位置
     * @return View类型
     */
    @Override
    public int getItemViewType(int position) {
        // 消息type的类型
        return messageArrayList.get(position).getMsgType();
    }


    //文字
    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Text rows need nothing beyond the shared content, time and avatar binding.
         */
        void bindData(Message message, boolean isShowTime, String headUrl) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
        }
    }

    //语音
    private class VoiceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sound_duration;
        LinearLayout ll_sound;
        ImageView iv_red_point;
        SoundLevelImageView iv_sound;

        VoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sound_duration = itemView.findViewById(R.id.tv_sound_duration);
            ll_sound = itemView.findViewById(R.id.ll_sound);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
            // The red dot starts visible and bindData then sets it per message.
            iv_red_point.setVisibility(View.VISIBLE);
            iv_sound = itemView.findViewById(R.id.iv_sound);
            /* 积分视图：当前用户性别不为0时显示 */
            LinearLayout ll_integral = itemView.findViewById(R.id.ll_integral);
            TextView tv_integral = itemView.findViewById(R.id.tv_integral);
            // The integral views are optional in the layouts and are shown once per holder when
            // the current user's gender differs from GENDER_BOY; nothing hides them again on
            // rebind.
            if (null != ll_integral && null != tv_integral && (BCApplication.getInstance().getUser().getGender() != UserBase.GENDER_BOY)) {
                ll_integral.setVisibility(View.VISIBLE);
                tv_integral.setVisibility(View.VISIBLE);
            }
        }

        void bindData(Message message, boolean isShowTime, String headUrl, boolean isSelf) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // Audio length is displayed as the raw number with no unit formatting.
            tv_sound_duration.setText(message.getAudioTime() + "");
            if (isSelf) {
                // INVISIBLE rather than GONE keeps the dot's space, so own and other bubbles keep
                // the same width.
                iv_red_point.setVisibility(View.INVISIBLE);
            } else {
                iv_red_point.setVisibility(message.getReadStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    //图片
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }

        public void bindData(Message message, boolean isShowTime, String headUrl, int position, OnMessageChatItemSpecialClickListener listener) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // Tapping opens a gallery of every picture message (types 62 and 63) in list order,
            // not just this one.
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        List<Image> images = new ArrayList<>();
                        int positions = 0;
                        for (int i = 0; i < messageArrayList.size(); i++) {
                            if (messageArrayList.get(i).getMsgType() == 63 || messageArrayList.get(i).getMsgType() == 62) {
                                Image image = new Image();
                                image.setImageUrl(messageArrayList.get(i).getImageUrl());
                                image.setThumbnailUrl(messageArrayList.get(i).getThumbnailUrl());
                                images.add(image);
                                // The index of the tapped image is the last gallery entry whose
                                // URL matches; e.g. with pictures at rows 2, 5 and 9 and a tap on
                                // row 5, positions becomes 1.
                                if (message.getImageUrl().equals(image.getImageUrl())) {
                                    //正在查看的图片为此张图片  设置position
                                    positions = images.size() - 1;
                                }
                            }
                        }
                        // The third argument is always 2 from this adapter.
                        listener.onImageClick(positions, images, 2);
                    }
                }
            });

            ImageLoader.getInstance().displayRounded(itemView.getContext(), iv_image, message.getImageUrl(), 10);
        }
    }

    //视频
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        RelativeLayout rl_video;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            rl_video = itemView.findViewById(R.id.rl_video);
        }

        public void bindData(final Message message, boolean isShowTime, String headUrl) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // The video row shows only the cover image; playback is started by the click set in
            // onBindViewHolder.
            ImageLoader.getInstance().displayRounded(itemView.getContext(), iv_image, message.getImageUrl(), 10);
        }
    }

    //真心
    private class TruthViewHolder extends RecyclerView.ViewHolder {
        TextView tv_truth_question;
        HotFixRecyclerView rv_answer;

        TruthViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_truth_question = itemView.findViewById(R.id.tv_truth_question);
            rv_answer = itemView.findViewById(R.id.rv_answer);
        }

        void bindData(final Message message, boolean isShowTime, String headUrl, final OnMessageChatItemSpecialClickListener mOnTruthAnswerClickListener) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // With no parsed truth payload, the question text and answer list keep whatever they
            // showed before.
            if (message.getMessageTruth() != null) {
                tv_truth_question.setText(Html.fromHtml(message.getMessageTruth().getQuestion().getContent()));
                // A new layout manager and nested adapter are created on every bind, so the answer
                // list always matches the current message.
                rv_answer.setLayoutManager(new LinearLayoutManager(context));
                // The answer layout follows message.isSelf(), set in onBindViewHolder before this
                // call.
                int res = message.isSelf() ? R.layout.item_chat_self_truth_answer : R.layout.item_chat_other_truth_answer;
                MessageChatTruthAdapter adapter = new MessageChatTruthAdapter(itemView.getContext(), res, message.getMessageTruth().getAnswers());
                adapter.setOnClickMessageTruthAnswerListener(new MessageChatTruthAdapter.OnClickMessageTruthAnswerListener() {
                    @Override
                    public void onClick(MessageTruth.MessageTruthAnswer answer) {
                        // Only answers on the other side's question react; the chosen question id
                        // is saved to the "answer" preferences under "color_flag" before the
                        // listener is told.
                        if (mOnTruthAnswerClickListener != null && !message.isSelf()) {
                            context.getSharedPreferences("answer", Context.MODE_PRIVATE).edit().putInt("color_flag", answer.getQuestionId()).apply();
                            mOnTruthAnswerClickListener.onAnswerClick(message, answer);
                        }
                    }
                });
                rv_answer.setAdapter(adapter);
            }
        }
    }

    //位置
    private class MapViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_address, tv_detail;

        public MapViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }

        void bindData(final Message message, boolean isShowTime, String headUrl, boolean isSelf, final OnMessageChatItemSpecialClickListener mOnMessageChatItemSpecialClickListener) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // Map rows show the thumbnail URL as the static map image and the content as the
            // address text.
            ImageLoader.getInstance().displayThumbnail(itemView.getContext(), iv_image, message.getThumbnailUrl());
            tv_address.setText(message.getContent());
            // Only the detail link opens the map; the card itself responds only to long-press.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnMessageChatItemSpecialClickListener != null) {
                        mOnMessageChatItemSpecialClickListener.onMapDetailClick(message);
                    }
                }
            });
        }
    }

    //礼物
    private class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_gift;
        private TextView tv_content;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        void bindData(Message message) {
            // Newlines are stripped from the content before HTML parsing.
            tv_content.setText(Html.fromHtml(message.getContent().replace("\n", "")));
            ImageLoader.getInstance().displayImage(itemView.getContext(), iv_gift, message.getImageUrl());
        }
    }

    //认证提示
    private class AuthViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_auth;
        private TextView tv_content;
        LinearLayout ll_content;

        public AuthViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_auth = itemView.findViewById(R.id.iv_auth);
            tv_content = itemView.findViewById(R.id.tv_content);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

        void bindData(final Message message, boolean isShowTime, String headUrl) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
            // The icon is chosen by the first marker substring found in the content, checked in
            // the order phone, real person, real name, member.
            if (message.getContent().contains("auth_invitation_phone")) {
                iv_auth.setImageResource(R.drawable.user_space_icon_phone);
            } else if (message.getContent().contains("auth_invitation_real_person")) {
                iv_auth.setImageResource(R.drawable.user_space_icon_person);
            } else if (message.getContent().contains("auth_invitation_real_name")) {
                iv_auth.setImageResource(R.drawable.user_space_icon_name);
            } else if (message.getContent().contains("auth_invitation_member")) {
                iv_auth.setImageResource(R.drawable.my_tab_icon_vip_p);
            }
        }
    }

    /* 语音通话start */
    private class VoiceCallViewHolder extends RecyclerView.ViewHolder {

        VoiceCallViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bindData(final Message message, boolean isShowTime, String headUrl) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
        }
    }
    /* 语音通话End */

    /* 视频通话start */
    private class VideoCallViewHolder extends RecyclerView.ViewHolder {
        VideoCallViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bindData(final Message message, boolean isShowTime, String headUrl) {
            bindCommonViewData(itemView, message, isShowTime, headUrl);
        }
    }
    /* 视频通话End */

    /* 语音扣费提示start */
    class DeductionPromptHolder extends RecyclerView.ViewHolder {

        private final TextView tv_deduction_prompt;

        public DeductionPromptHolder(@NonNull View itemView) {
            super(itemView);
            tv_deduction_prompt = itemView.findViewById(R.id.tv_deduction_prompt);
            tv_deduction_prompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text is ignored; otherwise the displayed prompt text, not the raw
                    // HTML, is passed on.
                    if (TextUtils.isEmpty(tv_deduction_prompt.getText().toString())) return;
                    mOnMessageChatItemSpecialClickListener.onDeductionPrompt(tv_deduction_prompt.getText().toString());
                }
            });
        }

    }
    /* 语音扣费提示End */
    /* 撤回start */
    class WithDrawHolder extends RecyclerView.ViewHolder {

        private final TextView message_chat_tail;

        public WithDrawHolder(@NonNull View itemView) {
            super(itemView);
            message_chat_tail = itemView.findViewById(R.id.message_chat_tail);
        }

    }
    /* 撤回End */

    /**
     * item特殊点击接口
     */
    public interface OnMessageChatItemSpecialClickListener {
        /**
         * 未读状态语音消息点击事件
         *
         * @param messageId 语音消息ID
         */
        void onUnReadSoundClick(long messageId);

        /**
         * 地图 查看详情点击
         *
         * @param message 地图消息实体类
         */
        void onMapDetailClick(Message message);

        /**
         * 真心话点击
         *
         * @param message 整个真心问题item实体类
         * @param answer  具体点击的答案item实体类
         */
        void onAnswerClick(Message message, MessageTruth.MessageTruthAnswer answer);

        /**
         * 点击视频语音通话item事件
         *
         * @param message
         * @param position 条目位置
         */
        void onVideoCallClick(Message message, int position);

        /**
         * Called with the message and the position it had when its row was last bound.
         */
        void onVoiceCallClick(Message message, int position);

        /**
         * Fired from the invite button on the row 0 authentication banner.
         */
        void onInvitationAuthClick();

        /**
         * position is the tapped image's index within images, which holds every picture message in
         * list order.
         */
        void onImageClick(int position, List<Image> images, int positions);

        /**
         * 长按显示条目菜单
         */
        void onLongClickShowItemMenu(Message message, List<String> menuList, View view, int position);

        /**
         * Receives the rendered text of a deduction prompt row.
         */
        void onDeductionPrompt(String prompt);
    }

    /**
     * view设置对应点击事件
     *
     * @param itemView 整个item
     * @param headUrl  用户头像
     */
    private void bindCommonViewData(final View itemView, final Message message, boolean isShowTime, String headUrl) {
        // Each lookup may return null because layouts differ, so every view is used only when
        // present.
        TextView tv_time = itemView.findViewById(R.id.tv_time);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        final ImageView iv_head = itemView.findViewById(R.id.iv_head);
        // The sender name is always hidden in these rows.
        if (tv_name != null) {
            tv_name.setVisibility(View.GONE);
        }
        if (tv_content != null) {
            // The content goes through HTML parsing, then emoticon replacement; LinkMovementMethod
            // makes the resulting link spans respond to taps.
            tv_content.setText(parser.replaceWithEmoticons(Html.fromHtml(message.getContent())));
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // Any failure while rewriting links is logged and the already-set text stays as is.
            try {
                CharSequence text = tv_content.getText();        // 获取文本信息

                if (text instanceof Spannable) {
                    Spannable sp = (Spannable) text;

                    // Collects every URLSpan the HTML produced across the whole text.
                    URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);    // 获取链接信息

                    for (URLSpan span : spans) {
                        int start = sp.getSpanStart(span);
                        int end = sp.getSpanEnd(span);
                        // Each plain URLSpan is replaced by a RedirectURLSpan over the same range,
                        // so taps go through the redirect handling instead of the default URL
                        // open.
                        sp.removeSpan(span);

                        RedirectURLSpan redirectUrlSpan = new RedirectURLSpan(context, span.getURL());
                        sp.setSpan(redirectUrlSpan, start, end, 0);

                        // URLs that RedirectURLSpan reports as special also get a LinkSpan over
                        // the same range.
                        if (RedirectURLSpan.isSpecialUrl(redirectUrlSpan.getURL())) {
                            LinkSpan linkSpan = new LinkSpan();
                            sp.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Setting the text again makes the view render the modified spans.
                    tv_content.setText(sp);
                    tv_content.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tv_time != null) {
            // Whether the time shows is decided by isShowTime before this call.
            bindTimeTextViewData(tv_time, message.getCreateDate(), isShowTime);
        }


        if (iv_head != null && itemView.getContext() != null) {
            ImageLoader.getInstance().displayImage(itemView.getContext(), iv_head, headUrl);
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar taps do nothing in the online-customer chat or when the context is
                    // not a BCBaseActivity.
                    if (onlineCustomer == 1) return;
                    if (!(itemView.getContext() instanceof BCBaseActivity)) return;
                    UserBase user = new UserBase();
                    // Own messages open the profile of getUid and other messages open getOtherUid.
                    user.setId(message.isSelf() ? message.getUid() : message.getOtherUid());
                    ((BCBaseActivity) itemView.getContext()).jumpUserSpace(user, 8);
                }
            });
        }
    }

    /**
     * 是否是 自己
     */
    private boolean isSelf(int messageType) {
        // Lists every type code treated as the current user's own message; all other codes,
        // including auth, deduction and withdraw rows, count as the other side.
        switch (messageType) {
            case 3:
            case 4:
            case 35:
            case 40:
            case 62:
            case 64:
            case 66:
            case 100:
            case 101:
            case 102:
            case 103:
            case 110:
            case 111:
            case 112:
            case 113:
                return true;
            default:
                return false;
        }
    }


    /**
     * 设置item长按事件
     */
    private void BindItemLongClickListener(View viewParent, boolean isCopy, final boolean isSelf, final Message message, final int position) {
        // The menu is rebuilt on every long-press, so recall disappears once the message ages past
        // the DateExpiryUtils limit.
        viewParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnMessageChatItemSpecialClickListener != null) {
                    List<String> menuList = new ArrayList<>();
                    if (isCopy)
                        menuList.add("复制");
                    // Recall is offered only for own messages that DateExpiryUtils does not report
                    // as expired; call and auth rows pass isSelf false and never get it.
                    if (!DateExpiryUtils.isExpired(message.getCreateDate()) && isSelf) {
                        menuList.add("撤回");
                    }

                    // Delete is always the last entry, so the menu holds at least one item.
                    menuList.add("删除");
                    mOnMessageChatItemSpecialClickListener.onLongClickShowItemMenu(message, menuList, v, position);
                }
                // Returning true consumes the long-press, even with no listener set, so no click
                // fires after it.
                return true;
            }
        });
    }


    /**
     * 获取最后一个位置
     */
    public int getLastPosition() {
        // Returns -1 for an empty list, so callers must check before scrolling to it.
        return messageArrayList == null ? 0 : messageArrayList.size() - 1;
    }


    /**
     * 检测是否聊天记录顶部添加过认证顶部视图
     * 此方法规则如下：
     * 检测所有聊天记录 如果无顶部提示视图 就先添加一条 顶部提示记录
     * 如果有试图 再检测该视图状态是否是跟认证状态authStatus一致
     * 如果不一样 重新设置该视图的认证状态
     * authStatus  1：已认证,0:没有认证
     *
     * @param holder
     */
    private void checkAuthView(@NonNull RecyclerView.ViewHolder holder) {
        // Binding position 0 runs this check; failures, such as a layout without ll_root, are
        // logged and that row gets no banner.
        try {
            ViewGroup itemParent = holder.itemView.findViewById(R.id.ll_root);
            View topAuthView = null;
            boolean isContainAuthView = false;
            // Scans the direct children of ll_root for the banner tag.
            for (int i = 0; i < itemParent.getChildCount(); i++) {
                if (itemParent.getChildAt(i).getTag() != null && itemParent.getChildAt(i).getTag() instanceof String) {
                    String tag = (String) itemParent.getChildAt(i).getTag();
                    if (headAuthViewTag.equals(tag)) {
                        //包含头部认证视图
                        isContainAuthView = true;
                        topAuthView = itemParent.getChildAt(i);
                        break;
                    }
                }
            }
            // A holder without the banner gets a new one appended to ll_root, and the status it
            // was built with is recorded.
            if (!isContainAuthView) {
                currentAuthViewAuthStatus = authStatus;
                View authView = createAuthView(context, authStatus == 1, mOnMessageChatItemSpecialClickListener);
                authView.setTag(headAuthViewTag);
                itemParent.addView(authView);
            } else {
                // An existing banner is restyled only when authStatus differs from the status
                // recorded at creation.
                if (authStatus != currentAuthViewAuthStatus && topAuthView != null) {
                    changedAuthViewStatus(topAuthView, authStatus == 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private View createAuthView(Context context, boolean isAuth, final OnMessageChatItemSpecialClickListener messageChatItemSpecialClickListener) {
        // Inflated with no parent, then attached by checkAuthView through addView.
        View simpleUserInfoBottomLayout = LayoutInflater.from(context).inflate(R.layout.item_chat_real_person_auth, null);
        changedAuthViewStatus(simpleUserInfoBottomLayout, isAuth);
        View invitationAuthView = simpleUserInfoBottomLayout.findViewById(R.id.tv_invitation_auth);
        invitationAuthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageChatItemSpecialClickListener != null) {
                    messageChatItemSpecialClickListener.onInvitationAuthClick();
                }
            }
        });
        return simpleUserInfoBottomLayout;
    }

    /**
     * Toggles the tip text, icon and invite button together, so authenticated banners show no
     * invite button.
     */
    private void changedAuthViewStatus(View simpleUserInfoBottomLayout, boolean isAuth) {
        TextView textView = simpleUserInfoBottomLayout.findViewById(R.id.tv_auth_tip);
        ImageView imageView = simpleUserInfoBottomLayout.findViewById(R.id.iv_auth_tip);
        TextView invitationButton = simpleUserInfoBottomLayout.findViewById(R.id.tv_invitation_auth);
        textView.setText(context.getResources().getString(isAuth ? R.string.message_item_auth : R.string.message_item_not_auth));
        imageView.setImageResource(isAuth ? R.drawable.chat_other_authed : R.drawable.chat_other_not_auth);
        invitationButton.setVisibility(isAuth ? View.GONE : View.VISIBLE);
    }

    /*
     * 播放语音逻辑
     * 规则如下：
     * 判断是否有音频正在播放，如果有暂停或终止当前播放的音频
     * 如果新点击的播放的语音不是同一条语音 开始播放
     * 如果是同一条，结束逻辑。
     *
     * */
    private void playSound(String soundUrl, final SoundLevelImageView iv_sound, boolean isSelf) {
        // Flow: stop any active clip and reset its icon; a repeat tap on the same URL ends there,
        // otherwise the new clip is set up and played.
        LogUtil.d("playSound()");
        // The previous icon is reset here before tempSoundIV is reassigned below, so the old row
        // returns to its static drawable.
        if (isAudioPlaying) {
            //正在播放
            LogUtil.d("playSound() 正在播放 需要停止播放");
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
            stopSoundAnimator();
            resetSoundTvImageResource();
            isAudioPlaying = false;
            // Matching the last URL means the tap toggles playback off; a null URL never matches
            // and starts playback.
            if (soundUrl != null && soundUrl.equals(tempAudioUrl))
                //需要播放的是同一个  结束逻辑
            {
                LogUtil.d("playSound() 点击同一个音频 直接return");
                return;
            }
        }
        // One player is created on first use and reused for every later clip.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
        }

        // The listener is set again on every call, so callbacks always act on the current animator
        // and icon fields.
        mAudioPlayer.setListener(new AudioPlayListener() {
            @Override
            public void audioPlayStatus(PlayStatus audioPlayStatus, VoiceView voiceView) {
                if (audioPlayStatus == PlayStatus.PLAYING) {
                    LogUtil.d("audioPlayStatus() 音频开始播放 开启动画");
                    isAudioPlaying = true;
                    // The animation starts only when the player reports PLAYING, not when play is
                    // requested.
                    soundAnimator.start();
                } else if (audioPlayStatus == PlayStatus.STOPED || audioPlayStatus == PlayStatus.PAUSE) {
                    LogUtil.d("" + (audioPlayStatus == PlayStatus.STOPED) + "  " + (audioPlayStatus == PlayStatus.PAUSE));
                    // Guarded by the flag so a stop or pause that arrives after playSound already
                    // reset the icon does not reset it again.
                    if (isAudioPlaying) {
                        stopSoundAnimator();
                        resetSoundTvImageResource();
                    }
                    isAudioPlaying = false;
                }

            }

            @Override
            public void onError(AudioPlayError audioPlayError, VoiceView voiceView) {
                LogUtil.d("NewMessageChatAdapter -> AudioPlayError:" + audioPlayError.name() + "  VoiceView:" + voiceView.getVoiceUrl());
            }
        });

        if (isSelf) {
            iv_sound.setImageResource(R.drawable.sound_image_msg_self);
        } else {
            iv_sound.setImageResource(R.drawable.sound_image_msg_other);
        }
        // Recorded so the next tap can detect a repeat of the same clip.
        tempAudioUrl = soundUrl;
        // Cycles the icon's image level from 1 to 4 every 1000 ms with linear timing, restarting
        // until cancelled.
        soundAnimator = ObjectAnimator.ofInt(iv_sound, "imageLevel", 1, 4);
        soundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        soundAnimator.setInterpolator(new LinearInterpolator());
        soundAnimator.setRepeatMode(ValueAnimator.RESTART);
        soundAnimator.setDuration(1000);
        tempSoundIV = iv_sound;
        tempAudioIsSelf = isSelf;
        // Playback starts asynchronously; isAudioPlaying stays false until the PLAYING callback.
        mAudioPlayer.play(soundUrl);
    }

    private void stopSoundAnimator() {
        if (soundAnimator != null) {
            LogUtil.d("stopSoundAnimator() 动画正在播放 需要停止");
            soundAnimator.cancel();
        }
    }

    /**
     * Only reached while isAudioPlaying is true, which requires a previous playSound call, so
     * tempSoundIV is set by then.
     */
    private void resetSoundTvImageResource() {
        tempSoundIV.setImageResource(tempAudioIsSelf ? R.drawable.sound_image_msg_self_1 : R.drawable.sound_image_msg_other_1);
    }

    //根据条目的 位置 确定 显示 时间
    private boolean isShowTime(int position) {

        // The first row always shows its time, and so do rows whose own date or previous row's
        // date is empty.
        if (position == 0) {
            //第一条肯定显示
            return true;
        } else if (messageArrayList == null//列表null
                || messageArrayList.size() <= position // 或者 列表长度不大于当前索引
                || TextUtils.isEmpty(messageArrayList.get(position).getCreateDate())//当前消息创建时间为null
                || TextUtils.isEmpty(messageArrayList.get(position - 1).getCreateDate())//或者上一条消息创建时间为null
                ) {
            return true;
        }
        try {
            Date preMessageCreateDate = msgCreateDateSimpleDataFormat.parse(messageArrayList.get(position - 1).getCreateDate());
            Date curMessageCreateDate = msgCreateDateSimpleDataFormat.parse(messageArrayList.get(position).getCreateDate());
            // Shows the time only for a strictly larger gap, e.g. 10:00:00 then 10:02:00 is
            // exactly 120000 ms and stays hidden, while 10:02:01 shows.
            return curMessageCreateDate.getTime() - preMessageCreateDate.getTime() > showTimeMinTimeInterval;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable date is treated like a missing one and shows the time.
        return true;
    }

    /**
     * @param textView 需要设置时间的View
     * @param dateTime 时间
     * @param visible  是否显示
     */
    private void bindTimeTextViewData(TextView textView, String dateTime, boolean visible) {

        if (visible) {
            textView.setText(DateUtil.format(dateTime, DateUtil.isEmpty(dateTime) ? "" : ""));
        }
        // Hidden times use GONE so the row collapses the space; text is set only when the time is
        // shown.
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}

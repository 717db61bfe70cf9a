/*
 * Displays a group chat message list in a RecyclerView, choosing one of eight row layouts from
 * each message's type code: own and others' text, audio and picture rows, notices, and
 * withdrawn-message rows. Text, audio and picture rows share MsgChatController, which fills
 * whichever views the inflated layout contains and wires taps on avatars, images and voice icons.
 * Picture messages are gathered into listImages as rows are first bound, so an image tap can hand
 * the listener the whole gallery and an index into it. One AudioPlayer and one animated voice icon
 * are shared by all rows, so starting a clip stops the previous one, and tapping the playing clip
 * again only stops it. Until refreshAdapter supplies a list, the adapter reports no rows.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.VoiceView;
import com.app.model.response.ChatFlockPagerResponse;
import com.app.uimodule.viewofemoticon.EmoticonParser;
import com.app.util.ImageLoader;
import com.app.util.voice.SoundLevelImageView;
import com.app.util.voice.playback.AudioPlayError;
import com.app.util.voice.playback.AudioPlayListener;
import com.app.util.voice.playback.AudioPlayer;
import com.app.util.voice.playback.PlayStatus;
import com.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate row layouts and to load thumbnails.
     */
    private Context context;
    /**
     * Created on the first playSound call and reused for every later clip.
     */
    private AudioPlayer mAudioPlayer;

    private List<ChatFlockPagerResponse.GroupMessageListBean> groupMessageList;

    /**
     * Voice icon of the clip most recently started; stopSoundAnimator returns it to its resting
     * frame.
     */
    private SoundLevelImageView tempSoundIV;

    /**
     * URL of the clip most recently started; playSound compares against it so a second tap on the
     * same clip acts as stop.
     */
    private String tempAudioUrl;

    /**
     * Animation taken from tempSoundIV when a clip starts, so it can be stopped later from any
     * row.
     */
    private AnimationDrawable soundAnimationDrawable;

    /**
     * Whether tempSoundIV sits in an own-message row, which decides the resting frame
     * stopSoundAnimator restores.
     */
    private boolean tempAudioIsSelf;

    /**
     * Gallery of picture messages in reverse first-bind order, since createImageList inserts at
     * index 0.
     */
    private List<Image> listImages = new ArrayList<>();

    /**
     * Index reported by the most recent picture tap.
     */
    private int imagePosition;

    private ChatFlockPagerResponse.GroupViewBean groupView;

    /**
     * Set when a clip starts or the player reports PLAYING; cleared on stop or pause and when a
     * tap stops the current clip.
     */
    private boolean isAudioPlaying = false;

    //这里的是区分是布局的值,不是真正的消息类型的值
    private final int  TYPE_TEXT=1;

    private final int  TYPE_PICTURE=2;

    private final int  TYPE_AUDIO=3;

    /**
     * Turns emoticon codes in message text into images.
     */
    private EmoticonParser parser;

    public ChatPagerAdapter(Context context) {
        this.context = context;
        if (parser == null) {
            parser = EmoticonParser.getInstance(context);
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter(List<ChatFlockPagerResponse.GroupMessageListBean> groupMessageList, ChatFlockPagerResponse.GroupViewBean groupView) {
        // The list is kept by reference; getItemViewType and the click handlers read it later by
        // position.
        this.groupMessageList = groupMessageList;
        this.groupView = groupView;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 to 3 are own text, audio and picture rows, 4 to 6 the same for other
        // senders, 7 a notice, and any other value a withdrawn message; these numbers are exactly
        // what getItemViewType returns.
        if (viewType==TYPE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_self_text, parent, false);
            return new TextHolder(view);
        } else if (viewType==2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_self_audio, parent, false);
            return new AudioHolder(view);
        } else if (viewType==3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_self_picture, parent, false);
            return new PictureHolder(view);
        } else if (viewType==4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_other_text, parent, false);
            return new TextHolder(view);
        } else if (viewType==5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_other_audio, parent, false);
            return new AudioHolder(view);
        } else if (viewType==6) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_other_picture, parent, false);
            return new PictureHolder(view);
        } else if (viewType==7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_notice, parent, false);
            return new NoticeHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_withdraw_msg, parent, false);
            return new WithDrawHolder(view);
        }
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>.
     */
    @Override
    public int getItemViewType(int position) {
        // Message types 1 to 7 pass through unchanged as view types; any other value, such as 9,
        // becomes 8, the withdrawn-message layout.
        int msgType = groupMessageList.get(position).getMsgType();
        if (msgType==1) {
            return  TYPE_TEXT;
        } else if (msgType==2) {
            return  2;
        } else if (msgType==3) {
            return  3;
        } else if (msgType==4) {
            return 4;
        } else if (msgType==5) {
            return 5;
        } else if (msgType==6) {
            return 6;
        }else if (msgType==7){
            return 7;
        }else{
            return 8;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the same position, so each cast below matches the
        // holder onCreateViewHolder built for that type.
        int itemViewType = getItemViewType(position);
        if (itemViewType==TYPE_TEXT) {
            TextHolder textholder = (TextHolder) holder;

            //显示消息内容
            textholder.textController.setContent(position, groupMessageList);
            // Long-click codes sent to the listener are 1 for own text, 3 for own audio, 2 for own
            // picture and 4 for others' text; others' audio and picture rows get no long-click
            // handler in this method.
            itemLongClickListener(textholder.textController.tvContent, position, 1);

        } else if (itemViewType==2) {
            AudioHolder audioHolder = (AudioHolder) holder;
            audioHolder.textController.setContent(position, groupMessageList);
            itemLongClickListener(audioHolder.textController.ll_sound, position, 3);
        } else if (itemViewType==3) {
            PictureHolder pictureholder = (PictureHolder) holder;
            pictureholder.textController.setContent(position, groupMessageList);
            itemLongClickListener(pictureholder.textController.ivImage, position, 2);
        } else if (itemViewType==4) {
            TextHolder otherTextHolder = (TextHolder) holder;
            otherTextHolder.textController.setContent(position, groupMessageList);
            itemLongClickListener(otherTextHolder.textController.tvContent, position, 4);
        } else if (itemViewType==5) {
            AudioHolder otherTextHolder = (AudioHolder) holder;
            otherTextHolder.textController.setContent(position, groupMessageList);
        } else if (itemViewType==6) {
            PictureHolder otherTextHolder = (PictureHolder) holder;
            otherTextHolder.textController.setContent(position, groupMessageList);
        } else if (itemViewType==7) {
            NoticeHolder notice= (NoticeHolder) holder;
            // Notice content is HTML and is shown without emoticon parsing.
            notice.tvNotice.setText(Html.fromHtml(groupMessageList.get(position).getContent()));
            // Both branches set visibility because a recycled holder keeps whatever its previous
            // row showed; only notices whose text contains this marker show the icon and the extra
            // layout.
            if (notice.tvNotice.getText().toString().contains("建立")){
                notice.ivLaba.setVisibility(View.VISIBLE);
                notice.llPaiShou.setVisibility(View.VISIBLE);
            }else{
                notice.ivLaba.setVisibility(View.GONE);
                notice.llPaiShou.setVisibility(View.GONE);
            }
        } else {
            WithDrawHolder withDrawHolder = (WithDrawHolder) holder;
            withDrawHolder.tvWithDraw.setText(Html.fromHtml(groupMessageList.get(position).getContent()));
        }
    }

    /**
     * 创建图片列表
     */
    private void createImageList(int position) {
        // Called from setContent only while a message's image flag is false, and it sets the flag
        // itself; with messages A then B bound in that order, listImages becomes [B, A].
        Image image = new Image();
        groupMessageList.get(position).setImageState(true);
        image.setImageUrl(groupMessageList.get(position).getImageUrl());
        image.setThumbnailUrl(groupMessageList.get(position).getThumbnailUrl());
        listImages.add(0, image);
    }

    @Override
    public int getItemCount() {

        // A null or empty list both yield zero rows.
        if (groupMessageList != null && groupMessageList.size() > 0) {
            return groupMessageList.size();
        } else {
            return 0;
        }
    }

    /**
     * Binds the parts common to text, audio and picture rows; one class serves all three layouts,
     * and views a layout lacks stay null and are skipped.
     */
    public class MsgChatController {
        private final View itemView;//item主View
        private final ImageView adminHeadImg;//头像
        private final TextView tvContent;//消息内容
        private final TextView tvName;//用户名
        private final ImageView ivImage;//消息为图片时的内容
        private final TextView tvSoundDuration;//语音播放时间
        private final SoundLevelImageView ivSound;//点击播放消息
        private final TextView tvTime;
        private final LinearLayout ll_sound;

        /**
         * findViewById returns null for ids absent from the inflated layout, so a text row leaves
         * ivImage and the sound views null and setContent uses those nulls to decide what to fill.
         */
        private MsgChatController(View itemView) {
            this.itemView = itemView;
            adminHeadImg = (ImageView) itemView.findViewById(R.id.iv_head);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);//消息内容
            tvName = (TextView) itemView.findViewById(R.id.tv_name);//用户名
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);//消息为图片时的内容
            tvSoundDuration = (TextView) itemView.findViewById(R.id.tv_sound_duration);//语音播放时间
            ivSound = (SoundLevelImageView) itemView.findViewById(R.id.iv_sound);//点击播放消息
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ll_sound = (LinearLayout) itemView.findViewById(R.id.ll_sound);
        }

        @SuppressLint("ResourceAsColor")
        public void setContent(final int position, final List<ChatFlockPagerResponse.GroupMessageListBean> groupMessageList) {
            final ChatFlockPagerResponse.GroupMessageListBean item = groupMessageList.get(position);
            // Avatar and name come from the sender record, which must be present for every message
            // bound here.
            ImageLoader.getInstance().display(itemView.getContext(), adminHeadImg, item.getSendUserBase().getImage().getImageUrl());
            tvName.setText(item.getSendUserBase().getNickName());
            // Visibility and colour are set on every bind so a recycled row cannot carry over
            // another row's state.
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(groupMessageList.get(position).getSendTime());
            tvTime.setTextColor(itemView.getContext().getResources().getColor(R.color.phone_register_text_color));
            // The sender id is converted to a string for the listener's headItemClick.
            headClick(adminHeadImg, "" + item.getSendUserBase().getId());
            if (null != tvContent) {
                String content = groupMessageList.get(position).getContent();
                //设置消息内容
                tvContent.setText(parser.replaceWithEmoticons(Html.fromHtml(content)));
            }

            if (null != ivImage) {
                // The image is added to listImages only while the flag is false, and the flag then
                // stays true, so a row bound repeatedly adds its image once.
                if (!groupMessageList.get(position).isImageState()) {
                    createImageList(position);
                    groupMessageList.get(position).setImageState(true);
                }
                // Only the thumbnail is shown in the row, with corner radius 10; the full image
                // URL goes into listImages.
                ImageLoader.getInstance().displayRounded(context, ivImage, groupMessageList.get(position).getThumbnailUrl(), 10);
                // Image taps are reported with message code 2.
                itemContentClick(ivImage, position, 2);
            }
            if (null != tvSoundDuration && null != ivSound) {
                tvSoundDuration.setText(String.valueOf(groupMessageList.get(position).getAudioTime()));
                // The listener keeps the position of this bind and reads the audio URL from the
                // list when tapped.
                ivSound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Self audio rows use view type 2, so only they get the self animation and
                        // resting frame.
                        playSound(groupMessageList.get(position).getAudioUrl(), ivSound, getItemViewType(position) == 2);
                    }
                });
            }
        }

    }

    /**
     * Holder for own and others' text rows; the layout decides which controller views exist.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        MsgChatController textController;

        private TextHolder(View itemView) {
            super(itemView);
            textController = new MsgChatController(itemView);
        }

    }

    /**
     * Holder for own and others' audio rows.
     */
    private class AudioHolder extends RecyclerView.ViewHolder {

        private MsgChatController textController;

        private AudioHolder(View itemView) {
            super(itemView);
            textController = new MsgChatController(itemView);
        }

    }


    /**
     * Holder for own and others' picture rows.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {

        private MsgChatController textController;

        private PictureHolder(View itemView) {
            super(itemView);
            textController = new MsgChatController(itemView);
        }
    }

    /**
     * Holder for withdrawn-message rows, showing only the HTML content.
     */
    private class WithDrawHolder extends RecyclerView.ViewHolder {
        private final TextView tvWithDraw;

        private WithDrawHolder(View itemView) {
            super(itemView);
            tvWithDraw = (TextView) itemView.findViewById(R.id.tv_auth_tip);
        }

    }

    /**
     * Holder for notice rows, with an icon and a layout shown only for some notices.
     */
    private class NoticeHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLaba;
        private final TextView tvNotice;
        private final LinearLayout llPaiShou;

        private NoticeHolder(View itemView) {
            super(itemView);
            ivLaba= (ImageView) itemView.findViewById(R.id.iv_laba);
            tvNotice= (TextView) itemView.findViewById(R.id.tv_notice);
            llPaiShou= (LinearLayout) itemView.findViewById(R.id.ll_pai_shou);
        }

    }
    /**
     * 播放语音
     */
    private void playSound(String FilePath, SoundLevelImageView soundLevelImageView, boolean isSelf) {
        // Tapping clip A while A plays stops it and returns; tapping B while A plays stops A,
        // resets A's icon, then carries on to start B.
        if (isAudioPlaying) {

            if (null != mAudioPlayer) {
                mAudioPlayer.stop();
            }
            stopSoundAnimator();
            isAudioPlaying = false;
            if (null != FilePath && FilePath.equals(tempAudioUrl)) {
                return;
            }
        }
        if (null == mAudioPlayer) {
            mAudioPlayer = new AudioPlayer();
        }
        //设置播放监听
        mAudioPlayer.setAudioPlayListener(new AudioPlayListener() {
            @Override
            public void audioPlayStatus(PlayStatus status, VoiceView voiceView) {
                if (status == PlayStatus.PLAYING) {
                    //播放中...
                    isAudioPlaying = true;
                } else if (status == PlayStatus.STOPED || status == PlayStatus.PAUSE) {
                    // Stop or pause from the player resets whichever icon tempSoundIV holds at
                    // that moment.
                    stopSoundAnimator();

                    isAudioPlaying = false;
                    //停止
                    stopSoundAnimator();
                }
            }

            @Override
            public void onError(AudioPlayError audioPlayError, VoiceView voiceView) {

                // Playback errors are only logged; the icon keeps animating and isAudioPlaying is
                // not cleared here.
                LogUtil.error("AudioPlayError:" + audioPlayError.name() + "  VoiceView:" + voiceView.getVoiceUrl());
            }
        });

        // Animations are cleared on both the new and the previous icon before the drawable is
        // swapped.
        soundLevelImageView.setAnimation(null);
        if (tempSoundIV != null) tempSoundIV.setAnimation(null);
        if (isSelf) {
            soundLevelImageView.setImageResource(R.drawable.sound_image_msg_self_anim);
        } else {
            soundLevelImageView.setImageResource(R.drawable.sound_image_msg_other_anim);
        }
        // The drawable set just above is read back and started, so the icon animates before
        // playback begins.
        soundAnimationDrawable = (AnimationDrawable) soundLevelImageView.getDrawable();
        soundAnimationDrawable.start();
        // These fields are written after stopSoundAnimator has already reset the previous icon
        // using the old tempAudioIsSelf, so each row gets its own resting frame.
        tempSoundIV = soundLevelImageView;
        tempAudioUrl = FilePath;
        isAudioPlaying = true;
        tempAudioIsSelf = isSelf;
        //开始播放
        mAudioPlayer.play(FilePath);
    }

    /**
     * 停止语音播放动画
     */
    private void stopSoundAnimator() {
        // Stops the current animation and puts the last used icon back on its first frame, own or
        // other style.
        if (null != soundAnimationDrawable) {
            soundAnimationDrawable.stop();
        }
        if (tempSoundIV != null) {
            tempSoundIV.setAnimation(null);
            // The drawable is cleared before the resting image is set, so the animation is not the
            // one left showing.
            tempSoundIV.setImageDrawable(null);
            tempSoundIV.setImageResource(tempAudioIsSelf ? R.drawable.sound_image_msg_self_1 : R.drawable.sound_image_msg_other_1);
        }
    }

    /**
     * Sends the sender id to the listener when an avatar is tapped; nothing happens while no
     * listener is set.
     */
    private void headClick(ImageView view, final String userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.headItemClick(userId);
                }
            }
        });
    }

    /**
     * The scan runs over the whole gallery, so the last matching URL wins; with listImages [B, A]
     * and A tapped, index 1 is reported along with the full list.
     */
    private void itemContentClick(ImageView view, final int position, final int msgType) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    for (int i = 0; i < listImages.size(); i++) {
                        if (groupMessageList.get(position).getImageUrl().equals(listImages.get(i).getImageUrl())) {
                            imagePosition = i;
                        }
                    }
                    onItemClickListener.onItemClick(imagePosition, listImages, msgType);
                }
            }
        });
    }

    /**
     * Reports the sender's fuid as a string plus the send time and message code; returning true
     * consumes the long press even when no listener is set.
     */
    private void itemLongClickListener(final View view, final int position, final int msgType) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    int fuid = groupMessageList.get(position).getFuid();
                    String sendTime = groupMessageList.get(position).getSendTime();
                    onItemClickListener.onItemLongClick(view, "" + fuid, sendTime, msgType);
                }
                return true;
            }
        });
    }

    /**
     * May be null; every handler checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for picture taps with the gallery and index, avatar taps with the user id, and
     * long presses with the view, sender id, send time and message code.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<Image> imageList, int msgType);

        void headItemClick(String userId);

        void onItemLongClick(View view, String userId, String sendTime, int msgType);
    }

}

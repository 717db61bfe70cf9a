/*
 * Renders a one-to-one chat conversation in a ListView. listMessage holds the rows in display
 * order; getItemViewType maps each message's msgType to a row type, and getView inflates the
 * matching layout into a ViewHolder and passes it to a per-type bind method. Messages the user
 * sends are appended by sendMsg, and their list positions are kept in locSendMessageIndexs;
 * setSendMsgType later moves the first one still loading to its final status, and loadMore
 * prepends older messages and shifts those positions. Voice rows share one playback state that
 * click handlers change and the MediaPlayer callbacks reset through stopAudio. Countdown rows keep
 * their timer views in SparseArrays keyed by position, which clearData cancels.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;



import com.app.BCApplication;
import com.app.account.MessageStore;
import com.app.config.AppConfig;
import com.app.data.OptionCache;
import com.app.event.Flag;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.ServiceConfigResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.util.AppUtils;
import com.app.util.BitmapBlur;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.LinkSpan;
import com.app.util.MessageUtils;
import com.app.util.RedirectURLSpan;
import com.app.util.SystemMsgViewFactory;
import com.app.util.voice.VoiceFileManager;
import com.app.widget.MyListView;
import com.app.widget.ShowTiemTextView;
import com.app.widget.SmileyParser;
import com.base.callback.ApiCallback;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.date.DateUtil;
import com.base.util.file.FileUtils;
import com.base.util.image.ImageCompressor;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.RecyclingImageView;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Besides being a BaseAdapter, the class receives upload results through ApiCallback and receives
 * playback events through the overridden rebackDefaultStatus, onCompletion and onError. The
 * constructor registers it with the activity for the playback events. One adapter instance serves
 * one peer, comMember, for the lifetime of the screen.
 */
@SuppressWarnings("deprecation")
public class MessageChatAdapter extends BaseAdapter implements ApiCallback, ResponseCallback {

	/**
	 * Returned by getViewTypeCount, so ListView keeps one recycling pool per type. It must stay
	 * greater than the largest positive IMsgViewType value that getItemViewType can return, which
	 * is currently 39 (IMVT_COM_MATCH_CARD).
	 */
	private static final int ITEMCOUNT = 41;
	private LayoutInflater mInflater;
	/**
	 * The hosting activity. Besides inflating, the adapter calls many of its members: playback
	 * (play, stop, release), navigation (jumpUserSpace, jumpPlayVedio, videoChatLaunchApply), the
	 * shared isLookMapMsg flag and the loading dialog.
	 */
	private MessageContentActivity context;
	/**
	 * Row order equals display order: loadMore puts older messages in front, and sendMsg and the
	 * marker helpers append at the end. getData hands out this same list object, so callers that
	 * change it change the adapter's rows.
	 */
	private ArrayList<Message> listMessage = new ArrayList<Message>();

	/**
	 * List position of the voice row that was last started, or -1 before any voice row is clicked.
	 * bindVoiceTypeData compares it with each bound position to decide whether that row should
	 * show the running animation.
	 */
	private int currentPlayVoicePosition = -1;
	/**
	 * Frame animation of the voice row that is playing or was last played. Click handlers,
	 * onStopPlayAnim and stopAudio stop it.
	 */
	private AnimationDrawable currentAnimDrawable;
	/**
	 * Icon views that currently carry currentAnimDrawable: one for received (left) voice rows and
	 * one for sent (right) voice rows. They are reset to the still drawables below when playback
	 * stops or another row starts.
	 */
	private ImageView currentPlayAnimView, currentRightPlayAnimView;
	/**
	 * Still frames put back on the left and right voice icons when their animation stops.
	 */
	private Drawable defaultDrawable, defaultRightDrawable;
	/**
	 * Replaced on every bind of a recommended-reply row, so it only refers to the list adapter of
	 * the row bound last.
	 */
	private RecomendAnswersAdapter mAdapter;
	/**
	 * Positions in listMessage of messages this screen sent or re-sent. setSendMsgType walks them
	 * in insertion order to find the pending one. loadMore and removals in setSendMsgType shift
	 * the stored values so that they keep pointing at the same messages.
	 */
	private ArrayList<Integer> locSendMessageIndexs = new ArrayList<Integer>();
	/**
	 * The chat peer, used for the received rows.
	 */
	private UserBase comMember = null;
	/**
	 * The signed-in user, used for the sent rows. UserIconClick fetches it again if it is still
	 * null when an avatar is clicked.
	 */
	private UserBase toMember = null;
	/**
	 * Decoded once here and reused by every locked real-image row as the overlay in the mask view.
	 */
	private Bitmap lockBitmap = null;
	/**
	 * Play-button overlay for video rows, decoded once in the constructor.
	 */
	private Bitmap playBitmap=null;
	/**
	 * Row type of the last clicked voice row. stopAudio uses it to decide whether the left or the
	 * right icon gets its still frame back.
	 */
	private int mMsgType = 0;
	final OptionCache pool = OptionCache.getInstance();
	private SmileyParser mSmileyParser;
	/**
	 * Copied from the activity only once, at construction. Together with AppUtils.isVip() it
	 * decides whether real-image rows are shown unlocked.
	 */
	private boolean onStateChange = false;
	/**
	 * Shared by every row that bindImageMsg binds. It is written by the self-destruct branch and
	 * by its countdown callback, and read at the end of that method to show or hide the avatar.
	 */
	private boolean isShowHead = true;
	/**
	 * Countdown views of call-back invite rows, keyed by list position. It is created lazily,
	 * entries are dropped when their countdown ends, and clearData cancels the rest.
	 */
	private SparseArray<ShowTiemTextView> videoBackTimeViewArray=null;//记录需要倒计时的item
	/**
	 * Countdown views of self-destructing text rows, keyed by position, managed in the same way as
	 * the array above.
	 */
	private SparseArray<ShowTiemTextView> timeViewArray=null;//记录需要倒计时的item
	/**
	 * Countdown views of self-destructing image rows, keyed by position.
	 */
	private SparseArray<ShowTiemTextView> timeViewImageArray=null;

	private final int VIDEO_INVITE_STATE_ACCEPT=1;
	private final int VIDEO_INVITE_STATE_RETURN=2;

	/**
	 * The invite lifetime in seconds: 2 * 60 = 120. bindVideoBackMsg subtracts the seconds elapsed
	 * since the message was created from it.
	 */
	private final int VIDEO_INTIVE_EXPIRATION_DATE=2*60;//邀请过期时间

	/**
	 * Builds the resources every row needs once: the inflater, the two still voice frames, the
	 * smiley parser, and the two overlay bitmaps.
	 */
	public MessageChatAdapter(MessageContentActivity context, UserBase comMember) {
		super();
		mInflater = LayoutInflater.from(context);
		this.context = context;
		onStateChange = context.onStateChange;
		defaultDrawable = context.getResources().getDrawable(R.drawable.receive_voice_icon_3);
		defaultRightDrawable = context.getResources().getDrawable(R.drawable.send_voice_icon_3);
		mSmileyParser = SmileyParser.getInstance(context);
		lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock);
		playBitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.uvv_itv_player_play);
		this.comMember = comMember;
		this.toMember = BCApplication.getInstance().getUser();
		// After this call the activity's player reports completion and errors to this adapter,
		// which resets the voice animation in stopAudio.
		context.setPlaySoundListener(this);
	}

	/**
	 * Appends the given messages after any rows already held, then adds at most one distance
	 * marker and the end message. The end message is appended even when list is null or empty.
	 */
	public void setData(List<Message> list) {
		if (listMessage == null) {
			listMessage = new ArrayList<Message>();
		}
		if (list != null && list.size() > 0) {
			listMessage.addAll(list);
			// Runs over the whole list, including rows held before this call, so a second setData
			// call can add another distance marker.
			showDistance(listMessage);
		}
		// The helper receives the live list and is called on every setData call, whether or not
		// new messages arrived.
		MessageUtils.SystemMessageHelper.appendEndMessage(listMessage);
	}

	/**
	 * Appends a type -4 prompt row. getView turns it into a system-message view built from the
	 * description text.
	 */
	public void addWriteCardDescMessage(String description) {
		if (listMessage != null) {
			Message message = new Message();
			//互写名片提示语
			message.setMsgType(-4);
			message.setContent(description);
			listMessage.add(message);
			notifyDataSetChanged();
		}
	}

	/**
	 * Walks backwards and removes only the last type -4 prompt. If none exists, the list and the
	 * view stay as they are.
	 */
	public void removeWriteCardDescMessage() {
		if (listMessage != null) {
			int size = listMessage.size();
			for (int i = size - 1; i >= 0; i--) {
				Message msg = listMessage.get(i);
				if (msg != null && msg.getMsgType() == -4) {
					listMessage.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 显示距离
	 */
	private void showDistance(List<Message> list) {
		// Looks for the first message whose distance is not empty, skipping the sent and received
		// gift types because bindGiftData renders their distance field as text. The first match
		// appends one type -3 marker holding that distance and ends the scan. size is read before
		// the loop, so the appended marker is never revisited. Example: [text without distance,
		// gift "1 km", text "2 km"] appends one marker with "2 km".
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Message msg = list.get(i);
			if (msg != null && !TextUtils.isEmpty(msg.getDistance())) {
				int msgType = msg.getMsgType();
				if (msgType == IMsgViewType.IMVT_TO_GIFT_MSG || msgType == IMsgViewType.IMVT_COM_GIFT_TEXT) {
					continue;
				} else {
					Message message = new Message();
					message.setMsgType(-3);
					message.setDistance(msg.getDistance());
					list.add(message);
				}
				return;
			}
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Message> getData() {
		return listMessage;
	}

	/**
	 * Prepends an older page and leaves the refresh to the caller, because notifyDataSetChanged is
	 * not called here. Every remembered send position moves up by the page size: with 3 older
	 * messages, a pending message at index 5 is now at index 8.
	 */
	public void loadMore(List<Message> list) {
		if (list != null) {
			ArrayList<Message> listTemp = new ArrayList<Message>();
			listTemp.addAll(listMessage);
			listMessage.clear();
			listMessage.addAll(list);
			listMessage.addAll(listTemp);
			for (int i = 0; i < locSendMessageIndexs.size(); i++) {
				locSendMessageIndexs.set(i, locSendMessageIndexs.get(i) + list.size());
			}
		}
	}

	/**
	 * contains relies on Message.equals, so adding the same message twice adds no second row. The
	 * new row's index, size - 1, is recorded so that setSendMsgType can find it later.
	 */
	public void sendMsg(Message message) {
		if (!listMessage.contains(message)) {
			listMessage.add(message);
			locSendMessageIndexs.add(listMessage.size() - 1);
			notifyDataSetChanged();
		}
	}

	/**
	 * Applies a send result to the first locally sent message that is still SEND_LAODING, taken in
	 * the order the positions were recorded. Only one message changes per call. Types 3 and 4 are
	 * also written to MessageStore, and type 4 removes the row from the list.
	 */
	public void setSendMsgType(int type) {
		if (locSendMessageIndexs != null && listMessage.size() > 0) {
			int size = locSendMessageIndexs.size();
			for (int i = 0; i < size; i++) {
				int locIndex = locSendMessageIndexs.get(i);
				if (LogUtil.enabled) {
					LogUtil.debug("本地添加的数据所在index " + locIndex);
				}
				// Positions past the end, for example after clearData, are skipped instead of
				// being read.
				if (locIndex < listMessage.size()) {
					Message message = listMessage.get(locIndex);
					// Rows that already have a final status are passed over, so repeated calls
					// resolve pending messages one at a time.
					if (message.getSendType() == Message.SEND_LAODING) {
						message.setSendType(type);
						if (type == 3 || type == 4) {
							MessageStore.getInstance().updateSendStatus(message.getId(), type);
						}
						if (type == 4) {
							listMessage.remove(message);
							// After removing a row at locIndex, every recorded position greater
							// than it drops by one so that it still points at the same message.
							// Example: recorded [4, 6] with the row at 4 removed becomes [4, 5].
							for (int j = 0; j < size; j++) {
								if (locSendMessageIndexs.get(j) > locIndex) {
									locSendMessageIndexs.set(j, locSendMessageIndexs.get(j) - 1);
								}
							}
						}
						notifyDataSetChanged();
						// Stops after the first pending message, so a call never resolves two
						// sends.
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listMessage != null ? listMessage.size() : 0;
	}

	@Override
	public Message getItem(int position) {
		// Positions past the end give null instead of throwing. getView treats those rows as type
		// -1.
		return listMessage != null && position < listMessage.size() ? listMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	/**
	 * Returns the layout type for a row. Most msgType values map to themselves. Both new-thing
	 * types and any unknown msgType render as a received text row (IMVT_COM_MSG). The markers -2
	 * (cancelled video), -3 (distance) and -4 (card prompt) pass through unchanged. A null message
	 * or an out-of-range position gives -1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position < listMessage.size()) {
			Message msg = listMessage.get(position);
			if (msg != null) {
				int messageType = msg.getMsgType();
				if (LogUtil.enabled) {
					LogUtil.log("msgContent", "listMessage messageType = " + messageType + ", content = " + msg.getContent());
				}
				switch (messageType) {
					case IMsgViewType.IMVT_COM_MSG:
						return IMsgViewType.IMVT_COM_MSG;
					case IMsgViewType.IMVT_TO_MSG:
						return IMsgViewType.IMVT_TO_MSG;
					case IMsgViewType.IMVT_COM_VOICE_MSG:
						return IMsgViewType.IMVT_COM_VOICE_MSG;
					case IMsgViewType.IMVT_TO_VOICE_MSG:
						return IMsgViewType.IMVT_TO_VOICE_MSG;
					case IMsgViewType.IMVT_COM_NEW_THING_MSG:
						return IMsgViewType.IMVT_COM_MSG;
					case IMsgViewType.IMVT_TO_NEW_THING_MSG:
						return IMsgViewType.IMVT_COM_MSG;
					case IMsgViewType.IMVT_TO_HELP_QUESTION_MSG:
						return IMsgViewType.IMVT_TO_HELP_QUESTION_MSG;
					case IMsgViewType.IMVT_TO_HELP_ANSWER_MSG:
						return IMsgViewType.IMVT_TO_HELP_ANSWER_MSG;
					case IMsgViewType.IMVT_COM_IMAGE_MSG:
						return IMsgViewType.IMVT_COM_IMAGE_MSG;
					//距离
					case -3:
						return -3;
					//互写名片提示语
					case -4:
						return -4;
					case MessageUtils.SystemMessageHelper.TYPE_END:
						return MessageUtils.SystemMessageHelper.TYPE_END;
					case IMsgViewType.IMVT_COM_GIFT_TEXT:
						return IMsgViewType.IMVT_COM_GIFT_TEXT;
					case IMsgViewType.IMVT_COM_QA_UNLOCK_MSG:
						return IMsgViewType.IMVT_COM_QA_UNLOCK_MSG;
					case IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG:
						return IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG;
					case IMsgViewType.IMVT_COM_VIDEO_MSG:
						return IMsgViewType.IMVT_COM_VIDEO_MSG;
					case IMsgViewType.IMVT_TO_VIDEO_BACK:
						return IMsgViewType.IMVT_TO_VIDEO_BACK;
					case IMsgViewType.IMVT_TO_GIFT_MSG:
						return IMsgViewType.IMVT_TO_GIFT_MSG;
					//取消视频
					case -2:
						return -2;
					case IMsgViewType.IMVT_TO_IMAGE_MSG:
						return IMsgViewType.IMVT_TO_IMAGE_MSG;
					case IMsgViewType.IMVT_COM_VOICE_BACK:
						return IMsgViewType.IMVT_COM_VOICE_BACK;
					case IMsgViewType.IMVT_TO_VOICE_BACK:
						return IMsgViewType.IMVT_TO_VOICE_BACK;
					case IMsgViewType.IMVT_COM_IMAGE_REAL:
						return IMsgViewType.IMVT_COM_IMAGE_REAL;
					case IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG:
						return IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG;
					case IMsgViewType.IMVT_COM_MAP_MSG:
						return IMsgViewType.IMVT_COM_MAP_MSG;
					case IMsgViewType.IMVT_COM_MATCH_CARD:
						return IMsgViewType.IMVT_COM_MATCH_CARD;
					case IMsgViewType.IMVT_COM_RED_WRAP:
						return IMsgViewType.IMVT_COM_RED_WRAP;
					default:
						return IMsgViewType.IMVT_COM_MSG;
				}
			} else {
				return -1;
			}

		} else {
			return -1;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For type -1 the recycled view, possibly null, is returned unbound.
		int type = getItemViewType(position);
		if(type == -1) {
			return convertView;
		}
		Message message = getItem(position);
		ViewHolder holder;
		// Inflates the layout for the row type and caches its child views in a ViewHolder. Each
		// branch fills only the holder fields its layout contains, so the bind code below may
		// touch only those fields for that type.
		if (convertView == null) {
			if (type == IMsgViewType.IMVT_COM_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
				holder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_hint);

				holder.tv_count_down= (ShowTiemTextView) convertView.findViewById(R.id.tv_count_down);
			} else if (type == IMsgViewType.IMVT_TO_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_text_right, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				holder.sendSuccessIcon = (TextView) convertView.findViewById(R.id.tv_message_send_success);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
			} else if (type == IMsgViewType.IMVT_COM_VOICE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				holder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
				holder.unreadMessages = (ImageView) convertView.findViewById(R.id.unread_voice_messages);
				holder.iv_voice_icon = (ImageView) convertView.findViewById(R.id.iv_voice_icon);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
				holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				holder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_voice_hint);
			} else if (type == IMsgViewType.IMVT_TO_VOICE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_right, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				holder.iv_voice_icon = (ImageView) convertView.findViewById(R.id.message_chat_voice_icon);
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				holder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
				holder.sendSuccessIcon = (TextView) convertView.findViewById(R.id.tv_message_send_success);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
			} else if (type == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_help_q_right, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
			} else if (type == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_help_a_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
			} else if (type == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
				// Reuses the received-text layout. Because the row type differs, these views are
				// recycled only between QA-unlock rows.
				convertView = mInflater.inflate(R.layout.message_chat_item_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
			} else if (type == MessageUtils.SystemMessageHelper.TYPE_END) {
				// The content is fixed when the view is created. The bind section below has no
				// branch for this type, so a recycled view keeps the text it was created with.
				convertView = SystemMsgViewFactory.create(context, message.getContent());
				holder = new ViewHolder();
			} else if (type == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
				convertView = mInflater.inflate(R.layout.message_user_recommend_item, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				holder.userAge = (TextView) convertView.findViewById(R.id.user_age);
				holder.userHeight = (TextView) convertView.findViewById(R.id.user_height);
				holder.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
				holder.recyclerView = (MyListView) convertView.findViewById(R.id.recycler);
			} else if (type == IMsgViewType.IMVT_COM_IMAGE_MSG) {
				// The image, clear-image, real-image and video rows all inflate this layout. Each
				// type still gets its own recycling pool, so a view is only ever reused by rows of
				// the same type.
				convertView = mInflater.inflate(R.layout.message_chat_item_image_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
				holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
				holder.msgTail = (TextView)convertView.findViewById(R.id.message_chat_tail);
				holder.tv_count_down= (ShowTiemTextView) convertView.findViewById(R.id.tv_count_down);
			} else if(type==IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG){
				convertView = mInflater.inflate(R.layout.message_chat_item_image_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
				holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
				holder.msgTail = (TextView)convertView.findViewById(R.id.message_chat_tail);
				holder.tv_count_down= (ShowTiemTextView) convertView.findViewById(R.id.tv_count_down);
			} else if (type == IMsgViewType.IMVT_COM_IMAGE_REAL) {
				convertView = mInflater.inflate(R.layout.message_chat_item_image_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
				holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
			}else if(type==-2){
				//取消视频
				convertView = mInflater.inflate(R.layout.message_chat_item_video_cancel, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
			}else if (type == IMsgViewType.IMVT_COM_VIDEO_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_image_text_left, null);
				holder = new ViewHolder();
				holder.msgTail = (TextView)convertView.findViewById(R.id.message_chat_tail);
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
				holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
			}
			else if(type==IMsgViewType.IMVT_COM_GIFT_TEXT){
				convertView = mInflater.inflate(R.layout.message_chat_item_gift_text_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.userImage=(RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.sendContent=(TextView)convertView.findViewById(R.id.tv_msg_chat_content_gift);
				holder.giftImage=(ImageView)convertView.findViewById(R.id.iv_msg_chat_img_gift);
				holder.msgTail=(TextView)convertView.findViewById(R.id.message_chat_tail);
			}
			else if(type==IMsgViewType.IMVT_TO_VIDEO_BACK){			//视频互拨
				convertView = mInflater.inflate(R.layout.message_chat_item_video_back_left, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.message_chat_content_layout=convertView.findViewById(R.id.message_chat_content_layout);
				holder.tv_video_back_desc=(TextView)convertView.findViewById(R.id.tv_message_video_back_desc);
				holder.tv_video_back_btn_desc=(TextView)convertView.findViewById(R.id.tv_message_video_back_btn);
				holder.tv_count_down= (ShowTiemTextView) convertView.findViewById(R.id.tv_message_video_back_time);
			}else if(type==IMsgViewType.IMVT_COM_VOICE_BACK){
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_back_left, null);
				holder = new ViewHolder();
				holder.message_chat_content_layout=convertView.findViewById(R.id.message_chat_content_layout);
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.msgTail = (TextView)convertView.findViewById(R.id.message_chat_tail);
			}
			else if(type==IMsgViewType.IMVT_TO_GIFT_MSG){
				convertView = mInflater.inflate(R.layout.message_chat_item_gift_right, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time_gift);
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure_gift);
				holder.sendSuccessIcon = (TextView) convertView.findViewById(R.id.tv_message_send_success);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress_gift);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image_gift);
				holder.userName = (TextView) convertView.findViewById(R.id.message_member_name_gift);
				holder.giftImage=(ImageView)convertView.findViewById(R.id.iv_msg_chat_img_gift);
				holder.sendContent=(TextView)convertView.findViewById(R.id.tv_msg_chat_content_gift);
				holder.giftDes=(TextView)convertView.findViewById(R.id.tv_msg_chat_des_gift);
			}
			else if(type==IMsgViewType.IMVT_TO_VOICE_BACK){		//语音互拨
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_back_right, null);
				holder = new ViewHolder();
				holder.message_chat_content_layout=convertView.findViewById(R.id.message_chat_content_layout);
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				holder.sendSuccessIcon = (TextView) convertView.findViewById(R.id.tv_message_send_success);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.sendContent=(TextView)convertView.findViewById(R.id.message_chat_content);
			}
			else if(type==IMsgViewType.IMVT_TO_IMAGE_MSG){
				//自己发送的图片
				convertView = mInflater.inflate(R.layout.message_chat_item_image_right, null);
				holder = new ViewHolder();
				holder.sendTime= (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				holder.sendSuccessIcon = (TextView) convertView.findViewById(R.id.tv_message_send_success);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.msgImage=(ImageView)convertView.findViewById(R.id.message_image);
			}
			else if(type==-3){
				//距离
				convertView = mInflater.inflate(R.layout.message_content_distance_layout, null);
				((TextView)convertView.findViewById(R.id.tv_distance)).setText(message.getDistance());
				holder = new ViewHolder();
			}else if(type==-4){
				//互写名片提示语
				convertView= SystemMsgViewFactory.create(context, message.getContent());
				holder = new ViewHolder();
			}else if(type==IMsgViewType.IMVT_COM_MAP_MSG){
				//地图
				convertView = mInflater.inflate(R.layout.message_chat_item_image_map, null);
				holder = new ViewHolder();
				holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
				holder.msgHint = (TextView) convertView.findViewById(R.id.tv_look);
				holder.redpacket_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.imageMask = (ImageView) convertView.findViewById(R.id.map_icon);
			}else if(type==IMsgViewType.IMVT_COM_MATCH_CARD){
				//匹配卡片
				convertView = mInflater.inflate(R.layout.message_chat_item_match_card, null);
				holder = new ViewHolder();
				holder.sendTime= (TextView) convertView.findViewById(R.id.message_chat_send_time);
				holder.sendContent = (TextView) convertView.findViewById(R.id.tv_msg_chat_match_card_desc);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_msg_chat_match_card_name);
				holder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_msg_chat_match_card_img);
				holder.msgTail=(TextView)convertView.findViewById(R.id.message_chat_tail);
			}else if(type==IMsgViewType.IMVT_COM_RED_WRAP){
				//红包
				convertView = mInflater.inflate(R.layout.message_chat_item_red_wrap_msg, null);
				holder = new ViewHolder();
				holder.sendTime=(TextView)convertView.findViewById(R.id.message_chat_send_time);
				holder.userImage=(RecyclingImageView)convertView.findViewById(R.id.message_member_image);
				holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
				holder.msgTail = (TextView)convertView.findViewById(R.id.message_chat_tail);
			} else {
				// Reached only for a type that none of the branches above lists. No tag is stored
				// then, because convertView stays null.
				holder = null;
			}
			if(convertView != null) {
				convertView.setTag(holder);
			}
		} else {
			// ListView only hands back a view from the same type's pool, so the stored holder
			// matches this row's layout.
			holder = (ViewHolder) convertView.getTag();
		}

		// Second phase: fills the cached views from the message. It runs for both new and recycled
		// views, so every visibility a type depends on is set explicitly here.
		if (type == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
			holder.taHeadLock.setVisibility(View.GONE);
			String msgTailStr = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTailStr)) {
				holder.msgTail.setText(msgTailStr);
				holder.msgTail.setVisibility(View.VISIBLE);
			} else {
				holder.msgTail.setVisibility(View.GONE);
			}
			// QA-unlock rows use the generic text binder with the peer as the author.
			bindTextTypeData(position, holder.sendTime, holder.sendContent, holder.userImage, holder.userName, message, comMember, type, holder);
		} else if (type == IMsgViewType.IMVT_COM_MSG) {
			holder.taHeadLock.setVisibility(View.GONE);
			// Only the received-text layout defines this hint, so it is null-checked. It is
			// VISIBLE only for greeting messages (getIsSayHelloMsg() == 1).
			if (holder.comMessageHintView != null) {
				if (message.getIsSayHelloMsg() == 1) {
					holder.comMessageHintView.setVisibility(View.VISIBLE);
				} else {
					holder.comMessageHintView.setVisibility(View.INVISIBLE);
				}
			}
			String msgTailStr = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTailStr)) {
				holder.msgTail.setText(msgTailStr);
				holder.msgTail.setVisibility(View.VISIBLE);
			} else {
				holder.msgTail.setVisibility(View.GONE);
			}

			// Received text goes through the variant that supports self-destructing messages and
			// formats its own time header.
			bindTextTypeDataNew(position, holder.sendTime, holder.sendContent, holder.userImage, holder.userName, message, comMember,
					holder.msgTail, holder.tv_count_down);
		} else if (type == IMsgViewType.IMVT_TO_MSG && message.getSendType()!=4) {
			bindTextTypeData(position, holder.sendTime, holder.sendContent, holder.userImage, holder.userName, message, toMember, type, holder);
			int sendStatus = message.getSendType();
			switch (sendStatus) {
				case Message.SEND_LAODING:
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					holder.sendSuccessIcon.setVisibility(View.GONE);
					break;

				case Message.SEND_FAILURE:
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendSuccessIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					// The failure icon carries its message and position as tags, so the shared
					// click listener reads them from the tapped view instead of from captured row
					// state.
					holder.sendFailureIcon.setTag(message);
					holder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					holder.sendFailureIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UmsAgent.onEvent(context, "chatSendFailureIconClick");
							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message resendMsg = (Message) tag;
								// The status is checked again so that a second tap on a row
								// already being resent does nothing. The retry then marks the
								// message loading in memory and in MessageStore (status 2),
								// records its position so the next setSendMsgType call finds it,
								// and resends the text through the chat fragment.
								if (resendMsg.getSendType() == Message.SEND_FAILURE) {
									resendMsg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									MessageStore.getInstance().updateSendStatus(resendMsg.getId(), 2);
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									// Assumes the fragment in R.id.fragment_container is a
									// MessageContenFragment; the cast throws otherwise.
									MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
									chatFragment.sendMsgToServer(resendMsg.getContent());
								}
							}
						}
					});
					break;

				default:
					holder.sendSuccessIcon.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					break;
			}
		} else if (type == IMsgViewType.IMVT_COM_VOICE_MSG) {
			holder.taHeadLock.setVisibility(View.GONE);
			if (holder.comMessageHintView != null) {
				if (message.getIsSayHelloMsg() == 1) {
					holder.comMessageHintView.setVisibility(View.VISIBLE);
				} else {
					holder.comMessageHintView.setVisibility(View.INVISIBLE);
				}
			}
			String msgTailStr = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTailStr)) {
				holder.msgTail.setText(msgTailStr);
				holder.msgTail.setVisibility(View.VISIBLE);
			} else {
				holder.msgTail.setVisibility(View.GONE);
			}
			holder.iv_voice_icon.setVisibility(View.VISIBLE);
			// Received voice: the unread dot and the left icon are passed, and the right icon is
			// null. bindVoiceTypeData uses the presence of the unread view to tell the two sides
			// apart.
			bindVoiceTypeData(position, holder.sendTime, holder.sendContent, holder.voiceTime, holder.unreadMessages, holder.userImage,
					holder.userName, holder.iv_voice_icon, null, message, comMember, type, holder);
		} else if (type == IMsgViewType.IMVT_TO_VOICE_MSG) {
			holder.iv_voice_icon.setVisibility(View.VISIBLE);
			// Sent voice: no unread view, and the icon is passed in the right-icon slot.
			bindVoiceTypeData(position, holder.sendTime, holder.sendContent, holder.voiceTime, null, holder.userImage, holder.userName, null, holder.iv_voice_icon, message, toMember, type, holder);

			int sendStatus = message.getSendType();
			switch (sendStatus) {
				case Message.SEND_LAODING:
					// The duration text is hidden while sending or after a failure; the progress
					// spinner or the failure icon sits in its place.
					holder.voiceTime.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					break;
				case Message.SEND_FAILURE:
					holder.voiceTime.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setTag(message);
					holder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					holder.sendFailureIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UmsAgent.onEvent(context, "chatSendFailureIconClick");
							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message resendMsg = (Message) tag;
								if (resendMsg.getSendType() == Message.SEND_FAILURE) {
									resendMsg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									MessageStore.getInstance().updateSendStatus(resendMsg.getId(), 2);
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
									// A voice retry resends the local recording, whose path is
									// kept in the audio URL field. If that path is empty, the row
									// stays in the loading state and nothing is sent.
									String localFileUrl = resendMsg.getAudioUrl();
									if (!StringUtils.isEmpty(localFileUrl)) {
										chatFragment.sendMsgToServer(new File(localFileUrl), resendMsg.getAudioTime());
									}
								}
							}
						}
					});
					break;
				default:
					holder.voiceTime.setVisibility(View.VISIBLE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					break;
			}

		} else if (type == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
			// Help-question rows render HTML and smileys. Each link span is then replaced by a
			// RedirectURLSpan over the same range, and links that RedirectURLSpan reports as
			// special also get a LinkSpan.
			setMsgShowTime(position, message, holder);
			TextView contentView = holder.sendContent;
			String content = message.getContent();
			if (!StringUtils.isEmpty(content)) {
				Spanned span = Html.fromHtml(content);
				CharSequence spannableStringBuilder = mSmileyParser.parse(span);
				contentView.setText(spannableStringBuilder);
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
				try {
					CharSequence text = contentView.getText();
					if (text instanceof Spannable) {
						Spannable sp = (Spannable) text;
						// All URLSpans are collected before any is removed, so removing and adding
						// spans inside the loop does not disturb the iteration. Each replacement
						// covers exactly the start and end of the span it replaces.
						URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
						for (URLSpan urlSpan : urls) {
							int start = sp.getSpanStart(urlSpan);
							int end = sp.getSpanEnd(urlSpan);
							sp.removeSpan(urlSpan);
							URLSpan redirectSpan = new RedirectURLSpan(context, urlSpan.getURL());
							sp.setSpan(redirectSpan, start, end, 0);
							if (RedirectURLSpan.isSpecialUrl(redirectSpan.getURL())) {
								sp.setSpan(new LinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						contentView.setText(sp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
			// The tail line is shown only when the message has one; otherwise it is hidden so that
			// a recycled row shows no old tail.
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				holder.msgTail.setText(msgTail);
				holder.msgTail.setVisibility(View.VISIBLE);
			} else {
				holder.msgTail.setVisibility(View.GONE);
			}
			bindTextTypeData(position, holder.sendTime, holder.sendContent, holder.userImage, holder.userName, message, comMember, type, holder);
		} else if (type == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
			bindTextTypeRecommendData(position, holder.sendTime, holder.sendContent, holder.userImage, holder.userName, holder.userAge, holder.userHeight, message, comMember, type, holder);
			// The reply list is bound after the profile fields and uses the same message.
			setReplyListMessage(holder.questionTitle, holder.recyclerView, message, comMember, position);
		} else if (type == IMsgViewType.IMVT_COM_IMAGE_MSG || type == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG) {
			// Image and clear-image rows share bindImageMsg. bindVideoImageMsg is called only for
			// video rows here.
			bindImageMsg(holder, message, comMember, position,type);
		}else if(type==IMsgViewType.IMVT_COM_IMAGE_REAL){
			bindRealImageMsg(holder,message, comMember, position);
		}else if(type==IMsgViewType.IMVT_COM_GIFT_TEXT){
			bindGiftData(holder, message, comMember, position);
		}
		else if(type==IMsgViewType.IMVT_COM_VIDEO_MSG){
			bindVideoImageMsg(holder, message, comMember, position,type);
		}else if(type==IMsgViewType.IMVT_TO_VIDEO_BACK){
			bindVideoBackMsg(holder, message, comMember, position,type);
		}else if(type==IMsgViewType.IMVT_TO_GIFT_MSG){
			bindGiftMsg(holder, message, comMember, position, type);
		}else if(type==-2){
			bindCancelVideoMsg(holder, message, comMember, position, type);
		}else if(type==IMsgViewType.IMVT_TO_IMAGE_MSG){
			bindSelfSendImageData(holder, message,toMember, position);
		}else if(type==IMsgViewType.IMVT_TO_VOICE_BACK){
			//互拨音频
			bindToVoiceBackMsg(holder,message,comMember,toMember,position,type);
		}else if(type==IMsgViewType.IMVT_COM_VOICE_BACK){
			//音频语音
			bindVoiceBackMsg(holder,message,comMember,position,type);
		}else if(type==IMsgViewType.IMVT_COM_MAP_MSG){
			//地图
			bindMapMsg(holder,message,comMember,position);
		}else if(type==IMsgViewType.IMVT_COM_MATCH_CARD){
			//匹配卡片
			bindMatchCardMsg(holder,message,comMember,position);
		}else if(type==IMsgViewType.IMVT_COM_RED_WRAP){
			//红包
			bindRedWrapMsg(holder,message,comMember,position);
		}
		return convertView;
	}

	/**
	 * 红包
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindRedWrapMsg(ViewHolder holder, final Message message, final UserBase comMember, int position) {
		// Red-packet row. Tapping the bubble asks the activity to receive the packet from the
		// peer's id; the tail text is rendered as HTML.
		RecyclingImageView userImage = holder.userImage;
		TextView msgTail=holder.msgTail;
		View content_layout=holder.message_chat_content_layout;
		content_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comMember!=null){
					if(context!=null){
						context.redWrapReceive(comMember.getId());
					}
				}
			}
		});

		String msgTailText=message.getMsgTail();
		if(!StringUtils.isEmpty(msgTailText)){
			Spanned span = Html.fromHtml(msgTailText);
			msgTail.setText(span);
			msgTail.setVisibility(View.VISIBLE);
		}else{
			msgTail.setVisibility(View.GONE);
		}

		//时间是否显示
		setMsgShowTime(position, message, holder);

		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * 匹配卡片
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindMatchCardMsg(ViewHolder holder, Message message,UserBase comMember, int position) {
		// Match-card row: the peer's name, a card picture, an HTML description and an optional
		// HTML tail.
		RecyclingImageView userImage=holder.userImage;
		TextView descText=holder.sendContent;
		TextView nickName=holder.userName;
		TextView msgTail=holder.msgTail;
		ImageView cardImageView=holder.image;

		if(comMember!=null){
			nickName.setText(comMember.getNickName());

			Image image=comMember.getImage();
			if(image!=null){
				// The full image URL comes first here and the thumbnail is only the fallback, the
				// reverse of the order setUserHeader uses.
				String thumbnailUrl=image.getImageUrl();
				if(StringUtils.isEmpty(thumbnailUrl)){
					thumbnailUrl=image.getThumbnailUrl();
				}

				if(!StringUtils.isEmpty(thumbnailUrl)){
					ImageLoader.getInstance().loadImage(context, cardImageView, thumbnailUrl);
				}
			}
		}

		String msgDesc=message.getContent();
		Spanned span = Html.fromHtml(msgDesc);
		descText.setText(span);


		String msgTailText=message.getMsgTail();
		if(!StringUtils.isEmpty(msgTailText)){
			Spanned tailSpan = Html.fromHtml(msgTailText);
			msgTail.setText(tailSpan);
			msgTail.setVisibility(View.VISIBLE);
		}else{
			msgTail.setVisibility(View.GONE);
		}

		//时间是否显示
		setMsgShowTime(position, message, holder);

		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * 绑定地图信息
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindMapMsg(final ViewHolder holder, Message message,UserBase comMember, final int position) {
		// Shared-location row. The map picture stays blurred and the look hint stays visible until
		// the activity's isLookMapMsg flag is 1. The flag is set from the service check started by
		// tapping the image or the hint, and the adapter then redraws.
		RecyclingImageView userImage=holder.userImage;
		TextView messageText=holder.sendContent;
		final TextView messageDesc=holder.redpacket_desc;
		messageDesc.setVisibility(View.GONE);
		TextView look=holder.msgHint;
		final ImageView imageView=holder.image;
		final ImageView image_mask = holder.imageMask;
		imageView.setVisibility(View.VISIBLE);


		// isLookMapMsg belongs to the activity, so unlocking one map row unlocks every map row in
		// this chat.
		if(context.isLookMapMsg==1){
			look.setVisibility(View.GONE);
		}else{
			look.setVisibility(View.VISIBLE);
		}

		image_mask.setVisibility(View.GONE);
		// The location line is built from the signed-in user's area as "str_i_am_in" followed by
		// the province and then the city, each appended only if it is not empty. The text stays
		// hidden unless setMspMsgDefault later shows it.
		if(toMember!=null){
			Area area=toMember.getArea();
			if(area!=null){
				StringBuilder builder=new StringBuilder();
				String place=context.getString(R.string.str_i_am_in);
				builder.append(""+place);
				String province=area.getProvinceName();
				if(!TextUtils.isEmpty(province)){
					builder.append(province);
				}

				String city=area.getCityName();
				if(!TextUtils.isEmpty(city)){
					builder.append(city);
				}

				messageDesc.setText(builder.toString());
			}
		}

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the flag is 1, a tap on the image does nothing, while the hint view is
				// already hidden by then.
				int isLookMapMsg=context.isLookMapMsg;
				if(isLookMapMsg==1){
					return;
				}
				//跳转
				context.judgeServiceByType(0,"27",false,new com.android.volley.Response.Listener<ServiceConfigResponse>(){
					@Override
					public void onResponse(ServiceConfigResponse response) {
						int isVip=response.getIsVip();
						if(isVip==1){
							context.isLookMapMsg=1;
							MessageChatAdapter.this.notifyDataSetChanged();
						}
					}
				});
			}
		});

		look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转
				context.judgeServiceByType(0,"27",false,new com.android.volley.Response.Listener<ServiceConfigResponse>(){
					@Override
					public void onResponse(ServiceConfigResponse response) {
						int isVip=response.getIsVip();
						if(isVip==1){
							context.isLookMapMsg=1;
							MessageChatAdapter.this.notifyDataSetChanged();
						}
					}
				});
			}
		});

		final String mapUrl=message.getContent();
		if(!TextUtils.isEmpty(mapUrl) && context.isLookMapMsg==1){
			image_mask.setVisibility(View.GONE);
		}

		// Every bind of a map row with a URL starts a new thread that downloads and decodes the
		// picture. Network and decoding must stay off the main thread, while the views are changed
		// only inside runOnUiThread.
		if(!StringUtils.isEmpty(mapUrl)){
			Thread thread=new Thread(new Runnable() {
				@Override public void run() {
					// 视图只能在主线程修改
					Runnable showDefault=new Runnable() {
						@Override public void run() {
							setMspMsgDefault(imageView,messageDesc,image_mask);
						}
					};
					InputStream stream = null;
					try {
						URL url=new URL(mapUrl);
						stream = url.openStream();
						if(stream!=null){
							if(context==null) {
								return;
							}
							// If the activity is finishing, the thread returns before decoding, so
							// no view is updated.
							if(context.isFinishing()){
								return;
							}

							final Bitmap result=BitmapFactory.decodeStream(stream);
							context.runOnUiThread(new Runnable() {
								@Override public void run() {
									// The flag is read again when the result is posted, so a
									// picture downloaded before the unlock and shown after it is
									// not blurred. Otherwise the picture is blurred with a radius
									// of 10.
									if(context.isLookMapMsg==1){
										imageView.setImageBitmap(result);
									}else{
										Bitmap bitmap=BitmapBlur.blur(context,result,10);
										imageView.setImageBitmap(bitmap);
									}
								}
							});
						}else{
							context.runOnUiThread(showDefault);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A failed download or decode falls back to the same default state as an
						// empty URL.
						context.runOnUiThread(showDefault);
					} finally {
						// The stream is closed on every path, including the early returns inside
						// try.
						if(stream!=null){
							try {
								stream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			thread.start();
		}else{
			setMspMsgDefault(imageView,messageDesc,image_mask);
		}

		//时间是否显示
		setMsgShowTime(position, message, holder);

		if(comMember!=null){
			String userName=comMember.getNickName();
			// The white span starts after the name plus two spaces, so only the appended text is
			// white. Example: name "Ann" gives "Ann  " of length 5, and the span covers index 5 to
			// the end.
			userName=userName+"  ";
			String des=userName+context.getString(R.string.str_shared_her_location);
			SpannableStringBuilder builder = new SpannableStringBuilder(des);
			ForegroundColorSpan colorSpanPone = new ForegroundColorSpan(Color.WHITE);
			builder.setSpan(colorSpanPone, userName.length(),  des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			messageText.setText(builder);

			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * 设置默认图片
	 * @param imageView
	 * @param desTxt
	 * @param magView
	 */
	private void setMspMsgDefault(ImageView imageView,TextView desTxt,ImageView magView){
		// Fallback when the map picture is missing or failed to load. Once unlocked, the text
		// location line replaces the picture; before that, a placeholder picture is shown.
		magView.setVisibility(View.GONE);
		if(context.isLookMapMsg==1){
			imageView.setVisibility(View.GONE);
			desTxt.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			desTxt.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.map_image_default);
		}
	}

	/**
	 * 自己发送的图片
	 * @param holder
	 * @param message
	 * @param toMember
	 */
	private void bindSelfSendImageData(ViewHolder holder,final Message message,UserBase toMember,int position){
		// The user's own image. A long press asks the fragment to delete the message, passing
		// false as the second argument where the other rows pass true. Both status icons are
		// hidden; the progress view is not touched here.
		RecyclingImageView userImage=holder.userImage;
		TextView successIconText=holder.sendSuccessIcon;
		ImageView failureIconImage=holder.sendFailureIcon;
		ImageView msgImage=holder.msgImage;

		if(message!=null){
			msgImage.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
					chatFragment.delMsgById(message,false);
					return true;
				}
			});

			successIconText.setVisibility(View.GONE);
			failureIconImage.setVisibility(View.GONE);

			String imageUrl=message.getImageUrl();
			if(!StringUtils.isEmpty(imageUrl)){
				//网络图片
				if(imageUrl.startsWith("http")){
					ImageLoader.getInstance().loadRounded(context,msgImage,imageUrl,10);
				}else{
					//直接读取本地
					String iamgePathTemp=imageUrl;
					if(imageUrl.startsWith("file://")){
						iamgePathTemp=imageUrl.replace("file://","");
					}
					Bitmap bitmap=ImageCompressor.decodeSampled(iamgePathTemp,msgImage.getMeasuredWidth(),msgImage.getMeasuredHeight());
					Bitmap bitmapRound=ImageCompressor.roundCorner(bitmap,10.0f);
					msgImage.setImageBitmap(bitmapRound);
				}
			}
		}

		setMsgShowTime(position, message, holder);

		if(toMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(toMember));
			setUserHeader(userImage, toMember);
		}
	}

	/**
	 * 互拨音频
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindToVoiceBackMsg(ViewHolder holder, Message message,final UserBase comMember,UserBase toMember, int position, int type){

		// Sent call-back notice. The bubble text is limited to the screen width minus 117 dp while
		// loading or failed, and minus 100 dp once sent. Example on a 360 dp wide screen: 243 dp
		// while pending, 260 dp after success.
		if(type==IMsgViewType.IMVT_TO_VOICE_BACK){
			bindToVoiceBackData(holder,message,comMember,toMember,position);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int maxWidthPx = (int) (dm.widthPixels - ImageCompressor.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 100+17));
			holder.sendContent.setMaxWidth(maxWidthPx);

			int sendStatus = message.getSendType();
			switch (sendStatus) {
				case Message.SEND_LAODING:
					holder.sendSuccessIcon.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					break;
				case Message.SEND_FAILURE:
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendSuccessIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setTag(message);
					holder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					holder.sendFailureIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UmsAgent.onEvent(context, "chatSendFailureIconClick");
							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message resendMsg = (Message) tag;
								if (resendMsg.getSendType() == Message.SEND_FAILURE) {
									resendMsg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									MessageStore.getInstance().updateSendStatus(resendMsg.getId(), 2);
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
									// The retry resends the notice through the text path, using
									// the message content.
									chatFragment.sendMsgToServer(resendMsg.getContent());
								}
							}
						}
					});
					break;
				default:
					holder.sendSuccessIcon.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					maxWidthPx = (int) (dm.widthPixels - ImageCompressor.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 100));
					holder.sendContent.setMaxWidth(maxWidthPx);
					break;
			}
		}
	}

	/**
	 * 绑定自己发送的语音互拨消息
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param toMember
	 */
	private void bindToVoiceBackData(ViewHolder holder,final Message message,final UserBase comMember,UserBase toMember,final int position){
		// Tapping a sent call-back notice starts a new call request to the peer with arguments 2
		// and 6; the received variant below passes 2 and 7.
		RecyclingImageView userImage=holder.userImage;
		TextView sendContent=holder.sendContent;

		if(message!=null){
			sendContent.setText(message.getContent());
		}

		holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			if(comMember!=null){
				context.videoChatLaunchApply(comMember,2,6);
			}
			}
		});

		setMsgShowTime(position, message, holder);

		if(toMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(toMember));
			setUserHeader(userImage, toMember);
		}
	}

	/**
	 * 绑定语音互拨数据
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindVoiceBackMsg(ViewHolder holder,Message message, final UserBase comMember, int position, int type) {
		TextView sendContent=holder.sendContent;
		RecyclingImageView userImage=holder.userImage;

		if(message!=null){
			sendContent.setText(message.getContent());
		}

		holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comMember!=null){
					context.videoChatLaunchApply(comMember,2,7);
				}
			}
		});

		setMsgShowTime(position,message,holder);

		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * 取消视频
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 * @param type
	 */
	private void bindCancelVideoMsg(ViewHolder holder, Message message,final UserBase comMember, int position, int type) {
		// Cancelled-video notice: only the content and the time header are bound.
		TextView sendContent=holder.sendContent;

		if(message!=null){
			sendContent.setText(message.getContent());
		}

		setMsgShowTime(position,message,holder);
	}

	/**
	 * 发送的礼物消息
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 * @param type
	 */
	private void bindGiftMsg(ViewHolder holder, Message message,final UserBase comMember, final int position, int type) {
		// Sent gift. The gift and the avatar are bound with the toMember field, not the comMember
		// argument. The status icons and the width limit follow the same rules as
		// bindToVoiceBackMsg.
		if(type==IMsgViewType.IMVT_TO_GIFT_MSG){
			bindGiftData(holder,message,toMember,position);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int maxWidthPx = (int) (dm.widthPixels - ImageCompressor.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 100+17));
			holder.sendContent.setMaxWidth(maxWidthPx);

			int sendStatus = message.getSendType();
			switch (sendStatus) {
				case Message.SEND_LAODING:
					holder.sendSuccessIcon.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					break;
				case Message.SEND_FAILURE:
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendSuccessIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setTag(message);
					holder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					holder.sendFailureIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UmsAgent.onEvent(context, "chatSendFailureIconClick");
							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message resendMsg = (Message) tag;
								if (resendMsg.getSendType() == Message.SEND_FAILURE) {
									resendMsg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									MessageStore.getInstance().updateSendStatus(resendMsg.getId(), 2);
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
									chatFragment.sendMsgToServer(resendMsg.getContent());
								}
							}
						}
					});
					break;
				default:
					holder.sendSuccessIcon.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					maxWidthPx = (int) (dm.widthPixels - ImageCompressor.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 100));
					holder.sendContent.setMaxWidth(maxWidthPx);
					break;
			}
		}

	}

	/**
	 * 绑定礼物数据
	 * @param holder
	 * @param message
	 * @param member
	 */
	private void bindGiftData(ViewHolder holder, Message message, UserBase member,final int position){
		// Shared by sent and received gifts. A received gift shows the HTML in its distance field
		// as its only text. A sent gift shows the content plus that HTML in giftDes. showDistance
		// skips both gift types for this reason.
		RecyclingImageView userImage=holder.userImage;
		TextView contentView=holder.sendContent;
		ImageView giftContentView=holder.giftImage;

		if(message!=null){
			if(message.getMsgType()==IMsgViewType.IMVT_COM_GIFT_TEXT){
				contentView.setText(Html.fromHtml(message.getDistance()));
			}else{
				TextView leimageText=holder.giftDes;
				contentView.setText(message.getContent());
				leimageText.setText(Html.fromHtml(message.getDistance()));
			}
			String gifImageUrl=message.getImageUrl();
			if(!StringUtils.isEmpty(gifImageUrl)){
				// Relative image paths are prefixed with the server host. Example: "/gift/a.png"
				// becomes AppConfig.getServerHost() + "/gift/a.png"; URLs that start with "http"
				// are left as they are.
				if(!gifImageUrl.startsWith("http")){
					gifImageUrl=AppConfig.getServerHost()+gifImageUrl;
				}
			}

			if(!StringUtils.isEmpty(gifImageUrl)){
				ImageLoader.getInstance().loadImage(context, giftContentView, gifImageUrl);
			}
		}

		setMsgShowTime(position, message, holder);

		if(member!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
		}
	}

	/**
	 * 推荐回复列表
	 * @param questionTitle
	 * @param listView
	 * @param message
	 * @param member
	 * @param position
	 */
	private void setReplyListMessage(TextView questionTitle, MyListView listView, final Message message, UserBase member, final int position) {
		// Shows the introduce text as HTML and the suggested replies only while the message still
		// has a non-empty reply list; otherwise both views are hidden.
		final ArrayList listReply = message.getListReply();
		if (listReply != null && listReply.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			questionTitle.setVisibility(View.VISIBLE);
			questionTitle.setText(Html.fromHtml(message.getIntroduce()));
			// Each bind gives this row's list its own RecomendAnswersAdapter holding this row's
			// replies.
			mAdapter = new RecomendAnswersAdapter(context);
			mAdapter.setData(listReply);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// The bounds are checked again at click time because the list may have changed
					// since the bind. Choosing a reply clears the row's reply list, so the next
					// bind hides it, and sends the chosen reply text with the message id through
					// the fragment.
					if (listMessage != null && listMessage.size() > position && listReply.size() > index) {
						listMessage.get(position).setListReply(null);
						MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
						chatFragment.sendRecommendReplyMsg(message.getId(), (String) listReply.get(index));
					}
				}
			});
		} else {
			questionTitle.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 抖动后隐藏
	 * @param lockView
	 */
	private void setAnim(final ImageView lockView) {
		// Plays the shake_x animation and hides the view when it ends. The listener is attached
		// after startAnimation, which still works because the animation only begins on the next
		// drawn frame.
		Animation animation = AnimationUtils.loadAnimation(BCApplication.getInstance(), R.anim.shake_x);
		lockView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation anim) {
				lockView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationStart(Animation anim) {
			}
		});
	}

	/**
	 * 视频互拨消息
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 */
	private void bindVideoBackMsg(final ViewHolder holder, final Message message,final UserBase comMember, final int position, int type) {
		// Call-back invite from the peer. The R.id.tag_obj value on the bubble picks the tap
		// action: 1 opens the purchase screen for service "2", and 2 starts a camera call with the
		// peer. Every branch below sets this tag, because the click handler unboxes it without a
		// null check.
		RecyclingImageView userImage=holder.userImage;
		holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			if(comMember!=null){
				int type=(Integer)v.getTag(R.id.tag_obj);
				if(type==1){
					if(context!=null){
						context.jumpBuyService(0,"2");
					}
				}else if(type==2){
					if(context!=null){
						context.jumpCameraCallChat(comMember);
					}
				}
			}
			}
		});

		final ShowTiemTextView videoStateView=holder.tv_count_down;
		final TextView videoBackView=holder.tv_video_back_btn_desc;
		final TextView videoDescView=holder.tv_video_back_desc;

		String createTime=message.getCreateDate();

		String now= DateUtil.now("yyyy-MM-dd HH:mm");
		// A countdown is considered only when DateUtil.diffDays between now and the creation time
		// is at most 2. Older invites go straight to the call-back state.
		boolean isShowTime=isShowVideoDown(now,createTime);

		if(isShowTime){
			//发送时间
			long offerrc=0;
			// The creation time must parse as "yyyy-MM-dd HH:mm:ss". On a parse failure offerrc
			// stays 0, the elapsed time becomes the whole epoch, the remaining time turns
			// negative, and the row shows the call-back state.
			try {
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date=format.parse(createTime);
				offerrc=date.getTime();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			long currentTime=System.currentTimeMillis();
			// Remaining seconds = 120 - seconds since creation. Example: created 45 s ago gives
			// 120 - 45 = 75, so a 75 s countdown starts and the tag is 1; when it reaches 0, the
			// callback switches the texts and sets the tag to 2.
			long endRemaingTime=VIDEO_INTIVE_EXPIRATION_DATE-((currentTime-offerrc)/1000);//剩余时间
			if(endRemaingTime>0){
				//倒计时
				if(videoBackTimeViewArray==null){
					videoBackTimeViewArray=new SparseArray<ShowTiemTextView>();
				}
				videoBackTimeViewArray.put(position,videoStateView);


				videoStateView.setTime(endRemaingTime);
				videoStateView.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
					@Override
					public void onCallBack(long remaingTime) {
						if(remaingTime<=0){
							videoStateView.setText("");
							videoBackView.setText(""+context.getString(R.string.str_click_to_call_back_immediately));
							videoDescView.setText(""+context.getString(R.string.str_waiting_for_you));

							//内容为邀请状态
							holder.message_chat_content_layout.setTag(R.id.tag_obj,2);
							videoBackView.setTag(R.id.tag_obj,2);

							// The callback drops its own entry so that clearData does not cancel a
							// timer that has already finished.
							try{
								if(videoBackTimeViewArray!=null){
									videoBackTimeViewArray.remove(position);
								}
							}catch(Exception e){}

						}
					}
				});
				videoStateView.start();

				videoBackView.setText(""+context.getString(R.string.str_click_immediate_connection));
				videoDescView.setText(""+ context.getString(R.string.str_the_other_party_hasn_hung_up));
				//内容为回拨

				holder.message_chat_content_layout.setTag(R.id.tag_obj,1);
				videoBackView.setTag(R.id.tag_obj,1);
			}else{
				// On a recycled view the earlier timer is cancelled first, so it cannot later
				// rewrite texts that now belong to another invite.
				videoStateView.cancel();
				videoStateView.setText("");
				videoBackView.setText(""+context.getString(R.string.str_click_to_call_back_immediately));
				videoDescView.setText(""+context.getString(R.string.str_waiting_for_you));

				//内容为邀请状态
				holder.message_chat_content_layout.setTag(R.id.tag_obj,2);
				videoBackView.setTag(R.id.tag_obj,2);
			}
		}else{
			videoStateView.cancel();
			videoStateView.setText("");
			videoBackView.setText(""+context.getString(R.string.str_click_to_call_back_immediately));
			videoDescView.setText(""+context.getString(R.string.str_waiting_for_you));

			//内容为邀请状态
			holder.message_chat_content_layout.setTag(R.id.tag_obj,2);
			videoBackView.setTag(R.id.tag_obj,2);
		}

		setMsgShowTime(position, message, holder);

		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * 文本、图片、视频 (显示消息类似)
	 * @param holder
	 * @param message
	 * @param comMember
	 * @param position
	 * @param type
	 */
	private void bindImageMsg(final ViewHolder holder, final Message message, final UserBase comMember, final int position,int type) {
		// Received image or video thumbnail. A bottle type of 101 marks a self-destructing
		// message: it is shown as withdrawn once its content is "recalled_match" or its readStatus
		// is 0; otherwise it stays visible for readStatus seconds and is then withdrawn. Any other
		// bottle type is a plain image with preview and delete actions.
		final RecyclingImageView userImage=holder.userImage;
		TextView contentView=holder.sendContent;
		final ImageView imageView=holder.image;
		final ImageView image_mask = holder.imageMask;
		imageView.setVisibility(View.VISIBLE);
		final String videoUrl=message.getVideoUrl();
		final String imageUrl=message.getImageUrl();
		final String thumbnailUrl=message.getThumbnailUrl();

		final View content_laout=holder.message_chat_content_layout;
		final TextView msgTail=holder.msgTail;
		final ShowTiemTextView videoStateView=holder.tv_count_down;

		int exclusiveFlag=message.getBottleType();
		int readStatus=message.getReadStatus();
		String contentTxt=message.getContent();
		if (exclusiveFlag == 101) {
			//是否撤回
			if("recalled_match".equals(contentTxt)||readStatus==0){
				LogUtil.log("Test","recalled，已撤回");
				isShowHead=false;
				userImage.setVisibility(View.GONE);
				content_laout.setVisibility(View.GONE);
				String msgDes=context.getString(R.string.str_msg_withdrew);
				msgTail.setText(msgDes);
				msgTail.setVisibility(View.VISIBLE);
			}else{
				// Each bind sets the countdown to the full readStatus value; the time already
				// spent on screen is not subtracted.
				LogUtil.log("Test","imageMsg--执行:"+readStatus+"s，之后撤回");
				content_laout.setVisibility(View.VISIBLE);
				videoStateView.setVisibility(View.GONE);
				msgTail.setVisibility(View.GONE);

				imageView.setVisibility(View.VISIBLE);
				isShowHead=true;

				imageView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
						chatFragment.delMsgById(message, true);
						return true;
					}
				});

				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A video URL takes priority and opens the player. Otherwise, an image URL
						// opens ImagePreviewActivity with a one-item list; the list and the member
						// extras are added only when the peer is known.
						if(!StringUtils.isEmpty(videoUrl)){
							UmsAgent.onEvent(context, "clickVideoMsgPlay");
							context.jumpPlayVedio(videoUrl,"");
						}else{
							if(!StringUtils.isEmpty(imageUrl)){
								Intent intent = new Intent(context, ImagePreviewActivity.class);
								intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
								intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
								intent.putExtra("imagePosition",0);
								intent.putExtra("userTweetDetailsActivity", true);
								if (comMember != null) {
									ArrayList<Image> list=new ArrayList<Image>();
									Image image=new Image();
									image.setImageUrl(imageUrl);
									image.setThumbnailUrl(thumbnailUrl);
									list.add(image);

									intent.putExtra("listImage",list);
									intent.putExtra("memberId", comMember.getId());
									intent.putExtra("isSayHello", comMember.isSayHello());
								}
								context.startActivity(intent);
							}
						}
					}
				});
				contentView.setVisibility(View.GONE);

				image_mask.setVisibility(View.GONE);
				// The mask is cleared because this layout's recycled views may still hold a lock
				// or play overlay.
				image_mask.setImageBitmap(null);

				if(!StringUtils.isEmpty(thumbnailUrl)){
					//设置图片
					ImageLoader.getInstance().loadRounded(context,imageView,thumbnailUrl,10);
				}

				//倒计时
				if(timeViewImageArray==null){
					timeViewImageArray=new SparseArray<ShowTiemTextView>();
				}

				// The view is registered by position so that clearData can cancel it later. A
				// countdown view whose row is rebound to another position keeps its older entry as
				// well.
				timeViewImageArray.put(position,videoStateView);
				videoStateView.setTime(new Long(readStatus));
				videoStateView.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
					@Override
					public void onCallBack(long remaingTime) {
						if(remaingTime<=0){
							LogUtil.log("Test","imageMsg执行撤回");
							isShowHead=false;
							userImage.setVisibility(View.GONE);
							content_laout.setVisibility(View.GONE);
							String msgDes=context.getString(R.string.str_msg_withdrew);
							msgTail.setText(msgDes);
							msgTail.setVisibility(View.VISIBLE);
							try{
								if(timeViewImageArray!=null){
									timeViewImageArray.remove(position);
								}
							}catch(Exception e){

							}
							// Marks the message recalled in MessageStore and in the list, so later
							// binds take the withdrawn branch instead of restarting the countdown.
							updateRecalledMsg(message);
						}
					}
				});
				videoStateView.start();
				// The countdown runs invisibly; only its end changes the row.
				videoStateView.setVisibility(View.GONE);
			}

		}else{
			// A recycled view may still run a self-destruct countdown from an earlier row;
			// cancelling it keeps that callback from hiding this plain image.
			videoStateView.cancel();
			content_laout.setVisibility(View.VISIBLE);
			videoStateView.setVisibility(View.GONE);
			msgTail.setVisibility(View.GONE);

			imageView.setVisibility(View.VISIBLE);

			imageView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
					chatFragment.delMsgById(message, true);
					return true;
				}
			});

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!StringUtils.isEmpty(videoUrl)){
						UmsAgent.onEvent(context, "clickVideoMsgPlay");
						context.jumpPlayVedio(videoUrl,"");
					}else{
						if(!StringUtils.isEmpty(imageUrl)){
							Intent intent = new Intent(context, ImagePreviewActivity.class);
							intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
							intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
							intent.putExtra("imagePosition",0);
							intent.putExtra("userTweetDetailsActivity", true);
							if (comMember != null) {
								ArrayList<Image> list=new ArrayList<Image>();
								Image image=new Image();
								image.setImageUrl(imageUrl);
								image.setThumbnailUrl(thumbnailUrl);
								list.add(image);

								intent.putExtra("listImage",list);
								intent.putExtra("memberId", comMember.getId());
								intent.putExtra("isSayHello", comMember.isSayHello());
							}
							context.startActivity(intent);
						}
					}
				}
			});
			contentView.setVisibility(View.GONE);

			image_mask.setVisibility(View.GONE);
			image_mask.setImageBitmap(null);

			if(!StringUtils.isEmpty(thumbnailUrl)){
				//设置图片
				ImageLoader.getInstance().loadRounded(context,imageView,thumbnailUrl,10);
			}
		}

		if(comMember!=null){
			//设置头像
			if(isShowHead){
				userImage.setVisibility(View.VISIBLE);
			}else{
				userImage.setVisibility(View.GONE);
			}

			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}

		setMsgShowTime(position,message,holder);
	}

	/**
	 * 视频图片
	 */
	private void bindVideoImageMsg(final ViewHolder holder, final Message message, final UserBase comMember, final int position,int type) {
		// Video row: the same preview and delete actions as bindImageMsg. The tail text is shown
		// as the video description, and the play overlay sits on the thumbnail. The clear-image
		// branch inside is reached only if a caller passes that type.
		final RecyclingImageView userImage=holder.userImage;
		TextView contentView=holder.sendContent;
		final ImageView imageView=holder.image;
		ImageView image_mask = holder.imageMask;
		imageView.setVisibility(View.VISIBLE);
		final String videoUrl=message.getVideoUrl();
		final String imageUrl=message.getImageUrl();
		final String thumbnailUrl=message.getThumbnailUrl();

		imageView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				chatFragment.delMsgById(message, true);
				return true;
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(videoUrl)){
					UmsAgent.onEvent(context, "clickVideoMsgPlay");
					context.jumpPlayVedio(videoUrl,"");
				}else{
					if(!StringUtils.isEmpty(imageUrl)){
						Intent intent = new Intent(context, ImagePreviewActivity.class);
						intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
						intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
						intent.putExtra("imagePosition",0);
						intent.putExtra("userTweetDetailsActivity", true);
						if (comMember != null) {
							ArrayList<Image> list=new ArrayList<Image>();
							Image image=new Image();
							image.setImageUrl(imageUrl);
							image.setThumbnailUrl(thumbnailUrl);
							list.add(image);

							intent.putExtra("listImage",list);
							intent.putExtra("memberId", comMember.getId());
							intent.putExtra("isSayHello", comMember.isSayHello());
						}
						context.startActivity(intent);
					}
				}
			}
		});

		if (type == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG
				|| type == IMsgViewType.IMVT_COM_VIDEO_MSG) {
			if(type == IMsgViewType.IMVT_COM_VIDEO_MSG){
				//视频描述
				String textDesc=message.getMsgTail();
				if(!TextUtils.isEmpty(textDesc)){
					contentView.setText(textDesc);
					contentView.setVisibility(View.VISIBLE);
				}else{
					contentView.setVisibility(View.GONE);
				}

				//显示播放按钮
				image_mask.setVisibility(View.VISIBLE);
				image_mask.setImageBitmap(playBitmap);
			}else{
				contentView.setVisibility(View.GONE);
				image_mask.setVisibility(View.GONE);
				image_mask.setImageBitmap(null);
			}

			if(!StringUtils.isEmpty(thumbnailUrl)){
				//设置图片
				ImageLoader.getInstance().loadRounded(context,imageView,thumbnailUrl,10);
			}
		}

		setMsgShowTime(position, message, holder);
		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	private void bindRealImageMsg(final ViewHolder holder,Message message, final UserBase comMember, final int position){
		LogUtil.log("Test","真实图片加文本");
		final RecyclingImageView userImage=holder.userImage;
		TextView contentView=holder.sendContent;
		final ImageView imageView=holder.image;
		final ImageView image_mask = holder.imageMask;
		imageView.setVisibility(View.VISIBLE);

		// The image stays locked unless the activity reported a state change at construction or
		// the user is a VIP. Locked rows show a hint text, the lock overlay and a half-transparent
		// picture.
		if (!onStateChange && !AppUtils.isVip()) {
			String content=""+context.getString(R.string.str_she_sent_you_whisper_click_to_view);
			contentView.setText(content);

			image_mask.setVisibility(View.VISIBLE);
			image_mask.setImageBitmap(lockBitmap);
			//占位图透明度
			ViewCompat.setAlpha(imageView,0.5f);

			// An empty listener replaces any earlier click handler on this recycled bubble. The
			// unlocked branch sets no click listener at all.
			holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
				}
			});
		} else {
			contentView.setText(message.getContent());

			image_mask.setVisibility(View.GONE);
			image_mask.setImageBitmap(null);
			ViewCompat.setAlpha(imageView,1.0f);
		}

		String imagePath= message.getImageUrl();
		if(!TextUtils.isEmpty(imagePath)){
			//设置图片
			ImageLoader.getInstance().loadRounded(context,imageView,imagePath,10);
		}
		setMsgShowTime(position, message, holder);
		if(comMember!=null){
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(comMember));
			setUserHeader(userImage, comMember);
		}
	}

	/**
	 * Concatenates the two strings and makes the second one white at 0.85 of the text size.
	 * Example: "Age " + "25" places both spans on index 4 to 6.
	 */
	private void setText(String text1, String text2, TextView textView) {
		String line = text1 + text2;
		SpannableStringBuilder builder = new SpannableStringBuilder(line);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
		builder.setSpan(colorSpan, text1.length(), line.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(sizeSpan, text1.length(), line.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Click listener that only records a "userImageClick" event. The position is kept but not
	 * read.
	 */
	class ImageClick implements OnClickListener {

		private Context mContext;
		@SuppressWarnings("unused")
		private int position;

		public ImageClick(Context context, int position) {
			this.mContext = context;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			UmsAgent.onEvent(mContext, "userImageClick");
		}
	}

	/**
	 * 头像点击
	 */
	class UserIconClick implements OnClickListener {
		/**
		 * Avatar click. It does nothing for the signed-in user's own id and for the ids "1" and
		 * "2". An unlocked member (getIsLock() == 0) posts Flag(true) on the event bus and opens
		 * the member's space with source 4; a locked one shows a toast instead.
		 */
		private UserBase member;

		public UserIconClick(UserBase member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			// The current user is looked up lazily, because the value read in the constructor may
			// have been null.
			if (toMember == null) {
				toMember = BCApplication.getInstance().getUser();
			}

			String memberId = member.getId();
			if (toMember != null && !memberId.equals(toMember.getId()) && !"1".equals(memberId) && !"2".equals(memberId)) {
				if (member.getIsLock() == 0) {
					EventBusHelper.getInstance().post(new Flag(true));
					context.jumpUserSpace(member, 4);
				} else {
					AppUtils.showToast("" + context.getString(R.string.str_reply_reveal_real_identity));
				}
			}
		}
	}

	/**
	 * 绑定语音消息数据
	 * 
	 * @param timeView
	 * @param contentView
	 * @param voiceTimeView
	 * @param unreadView
	 * @param nameView
	 * @param message
	 * @param member
	 * @param messageType
	 */
	private void bindVoiceTypeData(final int position, TextView timeView, final TextView contentView, TextView voiceTimeView, ImageView unreadView,
			RecyclingImageView userImage, TextView nameView, final ImageView leftVoiceIcon, final ImageView rightVoiceIcon, final Message message, final UserBase member, final int messageType, ViewHolder holder) {
		// Binds a voice row of either side. A non-null unreadView means a received row with a left
		// icon; a null one means a sent row with a right icon. The click handler keeps one voice
		// playing at a time through the shared currentPlayVoicePosition, currentAnimDrawable and
		// the icon view fields.
		userImage.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.GONE);
		if (member != null) {
			// 头像
			userImage.setVisibility(View.VISIBLE);
			// The anonymous subclass records the click event before running the normal avatar
			// navigation.
			userImage.setOnClickListener(new UserIconClick(member) {
				@Override
				public void onClick(View v) {
					UmsAgent.onEvent(context, "userImageClick");
					super.onClick(v);
				}
			});
			setUserHeader(userImage, member);
		}

		// 时间是否显示
		setMsgShowTime(position, message, holder);

		if (unreadView != null) {
			boolean isUnread = message.isAudioUnread();
			LogUtil.log("Test","语音消息初始化isUnread:"+isUnread);
			if (isUnread) {
				unreadView.setVisibility(View.VISIBLE);
			} else {
				unreadView.setVisibility(View.GONE);
			}
			// The unread state and the unread dot travel on contentView as tags, so the click
			// handler can hide the dot and update the store without keeping the holder.
			contentView.setTag(R.id.tag_is_unread, isUnread);
			contentView.setTag(R.id.tag_unread_view, unreadView);
		}
		// The click handler reads the position back from this tag when it makes the row the
		// current one.
		contentView.setTag(R.id.tag_position, position);
		// The playing row is being rebound, for example after scrolling or notifyDataSetChanged.
		// It gets a fresh animation background and becomes currentAnimDrawable, and the previous
		// animation is either stopped and reset or restarted on the remembered icon.
		if (position == currentPlayVoicePosition) {
			AnimationDrawable anim = null;
			if (unreadView == null) {
				anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.message_play_right_voice_anim_list);
				rightVoiceIcon.setBackgroundDrawable(anim);
			} else {
				anim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
				leftVoiceIcon.setBackgroundDrawable(anim);
			}
			if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
				currentAnimDrawable.stop();
				if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
					if (currentPlayAnimView != null) {
						currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
					}
				} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					if (currentRightPlayAnimView != null) {
						currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
					}
				}
			} else if (currentAnimDrawable != null) {
				if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
					if (currentPlayAnimView != null) {
						startAnim(currentPlayAnimView, currentAnimDrawable);
					}
				} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					if (currentRightPlayAnimView != null) {
						startAnim(currentRightPlayAnimView, currentAnimDrawable);
					}
				}
			}
			currentAnimDrawable = anim;
		} else {
			// A row that is not playing resets the remembered icon view of the same side to its
			// still frame, because that ImageView may have been recycled into this row.
			if (unreadView == null) {
				if (currentRightPlayAnimView != null) {
					currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
				}
			} else {
				if (currentPlayAnimView != null) {
					currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
				}
			}
		}
		final String audioUrl = message.getAudioUrl();

		contentView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				chatFragment.delMsgById(message, true);
				return true;
			}
		});

		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(context, "chatVoicesItemClick");
				mMsgType = messageType;
				String url = audioUrl;
				// 自己发送的语音优先播放本地文件
				if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					String fileName = FileUtils.getFileNameFromUrl(audioUrl);
					String localExistFilePath = VoiceFileManager.getInstance().getExistingFile(fileName);
					if (LogUtil.enabled) {
						LogUtil.verbose("testVoice", "自己发出去的语音文件路径：" + audioUrl + ", 文件名称：" + fileName + ", 本地语音文件路径：" + localExistFilePath);
					}
					if (!StringUtils.isEmpty(localExistFilePath)) {
						url = localExistFilePath;
					}
				}
				// Tapping the current row toggles it. If the animation is running, the icon is
				// reset and playback stops. Otherwise the animation is restarted and the same URL
				// is played again, as long as it is not empty.
				if (position == currentPlayVoicePosition) {

					if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
						currentAnimDrawable.stop();
						if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
							}
						} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
							}
						}
						context.stop();
					} else {
						if (currentAnimDrawable != null) {
							if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
								if (currentPlayAnimView != null) {
									currentPlayAnimView.setBackgroundDrawable(currentAnimDrawable);
								}
							} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
								if (currentRightPlayAnimView != null) {
									currentRightPlayAnimView.setBackgroundDrawable(currentAnimDrawable);
								}
							}
							if (!StringUtils.isEmpty(url)) {
								if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
									if (currentPlayAnimView != null) {
										startAnim(currentPlayAnimView, currentAnimDrawable);
									}
								} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
									if (currentRightPlayAnimView != null) {
										startAnim(currentRightPlayAnimView, currentAnimDrawable);
									}
								}
								context.play(url);
							}
						}
					}
				} else {
					// Tapping a different row first stops any running animation and the player,
					// and forgets both icon views, so that only one icon animates afterwards.
					if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
						if (currentPlayAnimView != null) {
							currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
							currentPlayAnimView = null;
						}
						if (currentRightPlayAnimView != null) {
							currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
							currentRightPlayAnimView = null;
						}
						currentAnimDrawable.stop();
						context.stop();
					}
					if (StringUtils.isEmpty(url)) {
						LogUtil.warn("语音url为空");
						return;
					}

					Object tag = v.getTag(R.id.tag_unread_view);
					AnimationDrawable tempAnimDrawable = null;
					// No unread-view tag means a sent row, so the right-hand animation list is
					// used and the right icon is remembered; received rows use the left list and
					// icon.
					if (tag == null) {
						tempAnimDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.message_play_right_voice_anim_list);
						currentRightPlayAnimView = rightVoiceIcon;
						rightVoiceIcon.setBackgroundDrawable(tempAnimDrawable);
					} else {
						tempAnimDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
						leftVoiceIcon.setBackgroundDrawable(tempAnimDrawable);
						currentPlayAnimView = leftVoiceIcon;
					}
					currentAnimDrawable = tempAnimDrawable;

					if (position != currentPlayVoicePosition) {
						if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								startAnim(currentPlayAnimView, tempAnimDrawable);
							}
						} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								startAnim(currentRightPlayAnimView, tempAnimDrawable);
							}
						}
					} else {
						if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
							}
						} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
							}
						}
					}

					// The position comes from the tag set during the bind, which equals this row's
					// position.
					currentPlayVoicePosition = (Integer) v.getTag(R.id.tag_position);
					context.play(url);

					// Only received rows carry the unread-view tag. The first play hides the dot
					// and clears the unread flag in memory and in MessageStore.
					if (tag instanceof ImageView) {
						boolean isUnread = (Boolean) v.getTag(R.id.tag_is_unread);
						if (isUnread) {
							((ImageView) tag).setVisibility(View.INVISIBLE);
							Message msg = getItem(currentPlayVoicePosition);
							msg.setAudioUnread(false);
							MessageStore.getInstance().updateAudioUnread(msg.getId(), false);
						}
					}
				}
			}
		});

		// The duration is shown as seconds followed by two apostrophes, for example 5 becomes 5''.
		voiceTimeView.setText(message.getAudioTime() + "''");
	}

	/**
	 * Starting the animation is posted to the view's queue, so it runs after the background change
	 * made by the caller has been applied.
	 */
	private void startAnim(final ImageView imageView, final AnimationDrawable anim) {
		imageView.post(new Runnable() {
			@Override
			public void run() {
				anim.start();
			}
		});
	}

	/**
	 * Received text, with support for self-destructing messages. For bottle type 101 the
	 * audio-time field holds the message lifetime in seconds. The row counts down the remainder
	 * and is then replaced by a he/she withdrawn notice chosen by the peer's gender. The time
	 * header is formatted here as "HH:mm" for today and "yyyy-MM-dd HH:mm" otherwise.
	 */
	private void bindTextTypeDataNew(final int position, TextView timeView, final TextView contentView, final RecyclingImageView userImage, final TextView nameView, final Message message, final UserBase member, final TextView msgTailTextView, final ShowTiemTextView videoStateTime) {
		int exclusiveFlag=message.getBottleType();
		String createTime=message.getCreateDate();
		int audioTime=(int)message.getAudioTime();

		if(exclusiveFlag==101){
			//距发送已过的秒数
			int diffTimeSecond=DateUtil.diffSeconds(createTime);
			LogUtil.log("Test","diffTimeSecond："+diffTimeSecond);
			if(diffTimeSecond>audioTime){
				LogUtil.log("Test","大于8秒");
				//已经过期
				userImage.setVisibility(View.GONE);
				nameView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);

				//提示信息
				int sex=comMember.getGender();
				String msg = null;
				if(sex==UserBase.GENDER_BOY){
					msg=""+context.getString(R.string.str_he_retracted_a_message);
				}else{
					msg=""+context.getString(R.string.str_she_retracted_a_message);
				}
				msgTailTextView.setText(msg);
				msgTailTextView.setVisibility(View.VISIBLE);
			}else{
				userImage.setVisibility(View.VISIBLE);
				nameView.setVisibility(View.GONE);
				if (member != null) {
					// 头像
					userImage.setVisibility(View.VISIBLE);
					userImage.setOnClickListener(new UserIconClick(member));
					setUserHeader(userImage, member);
				}

				String txt=message.getContent();
				if (!StringUtils.isEmpty(txt)) {
					Spanned span = Html.fromHtml(txt);
					CharSequence spannableStringBuilder = mSmileyParser.parse(span);
					contentView.setText(spannableStringBuilder);
					contentView.setMovementMethod(LinkMovementMethod.getInstance());
					try {
						CharSequence text = contentView.getText();
						if (text instanceof Spannable) {
							Spannable sp = (Spannable) text;
							URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
							for (URLSpan urlSpan : urls) {
								int start = sp.getSpanStart(urlSpan);
								int end = sp.getSpanEnd(urlSpan);
								sp.removeSpan(urlSpan);
								URLSpan redirectSpan = new RedirectURLSpan(context, urlSpan.getURL());
								sp.setSpan(redirectSpan, start, end, 0);
								if (RedirectURLSpan.isSpecialUrl(redirectSpan.getURL())) {
									sp.setSpan(new LinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							contentView.setText(sp);
							contentView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(timeViewArray==null){
					timeViewArray=new SparseArray<ShowTiemTextView>();
				}

				// Registered by position so that clearData can cancel the timer when the screen is
				// cleared.
				timeViewArray.put(position,videoStateTime);
			//倒计时
				videoStateTime.setTime(new Long(audioTime-diffTimeSecond));
				videoStateTime.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
					@Override
					public void onCallBack(long remaingTime) {
						if(LogUtil.enabled){
							LogUtil.log("Test","还剩"+remaingTime+"秒");
						}
						if(remaingTime<=0){
							//已经过期
							userImage.setVisibility(View.GONE);
							nameView.setVisibility(View.GONE);
							contentView.setVisibility(View.GONE);

							//提示信息
							int sex=comMember.getGender();
							String msg = null;
							if(sex==UserBase.GENDER_BOY){
								msg=""+context.getString(R.string.str_he_retracted_a_message);
							}else{
								msg=""+context.getString(R.string.str_she_retracted_a_message);
							}
							msgTailTextView.setText(msg);
							msgTailTextView.setVisibility(View.VISIBLE);

							try{
								if(timeViewArray!=null){
									timeViewArray.remove(position);
								}
							}catch(Exception ex){

							}
						}
					}
				});
				videoStateTime.start();
				// The timer view stays hidden; only its completion callback changes the row.
				videoStateTime.setVisibility(View.GONE);
			}
		}else{
			// Cancels any countdown left on a recycled view, so it cannot hide this ordinary
			// message later.
			videoStateTime.cancel();
			userImage.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.GONE);
			if (member != null) {
				// 头像
				userImage.setVisibility(View.VISIBLE);
				userImage.setOnClickListener(new UserIconClick(member));
				setUserHeader(userImage, member);
			}

			String txt=message.getContent();
			if (!StringUtils.isEmpty(txt)) {
				Spanned span = Html.fromHtml(txt);
				CharSequence spannableStringBuilder = mSmileyParser.parse(span);
				contentView.setText(spannableStringBuilder);
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
				try {
					CharSequence text = contentView.getText();
					if (text instanceof Spannable) {
						Spannable sp = (Spannable) text;
						URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
						for (URLSpan urlSpan : urls) {
							int start = sp.getSpanStart(urlSpan);
							int end = sp.getSpanEnd(urlSpan);
							sp.removeSpan(urlSpan);
							URLSpan redirectSpan = new RedirectURLSpan(context, urlSpan.getURL());
							sp.setSpan(redirectSpan, start, end, 0);
							if (RedirectURLSpan.isSpecialUrl(redirectSpan.getURL())) {
								sp.setSpan(new LinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						contentView.setText(sp);
						contentView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		//时间是否显示
		if (position > 0) {
			Message preMsg = getItem(position - 1);
			String creatTime = preMsg.getPreviousTime();
			if (StringUtils.isEmpty(creatTime)) {
				creatTime = preMsg.getCreateDate();
			}
			if (!isShowDate(createTime, creatTime)) {
				timeView.setVisibility(View.GONE);
				message.setPreviousTime(creatTime);
			} else {
				timeView.setVisibility(View.VISIBLE);
				if (DateUtil.isToday(createTime)) {
					String msgTime=DateUtil.format(createTime, "HH:mm");
					timeView.setText(msgTime);
				} else {
					String msgTime=DateUtil.format(createTime, "yyyy-MM-dd HH:mm");
					timeView.setText(msgTime);
				}

				message.setPreviousTime(createTime);
			}
		} else {
			timeView.setVisibility(View.VISIBLE);
			if (DateUtil.isToday(createTime)) {
				String msgTime=DateUtil.format(createTime, "HH:mm");
				timeView.setText(msgTime);
			} else {
				String msgTime=DateUtil.format(createTime, "yyyy-MM-dd HH:mm");
				timeView.setText(msgTime);
			}

			message.setPreviousTime(createTime);
		}
	}

	/**
	 * Generic text binder for sent, help-answer and QA-unlock rows: the avatar, the time header,
	 * HTML with smileys and redirected links, and a long press to delete. Empty content shows
	 * "Hello".
	 */
	private void bindTextTypeData(int position, TextView timeView, final TextView contentView, final RecyclingImageView userImage, TextView nameView, final Message message, final UserBase member, final int messageType, ViewHolder holder) {
		userImage.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.GONE);
		if (member != null) {
			// 头像
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
		}

		//时间是否显示
		setMsgShowTime(position, message, holder);

		String txt = message.getContent();
		if (!StringUtils.isEmpty(txt)) {
			Spanned span = Html.fromHtml(txt);
			CharSequence spannableStringBuilder = mSmileyParser.parse(span);
			contentView.setText(spannableStringBuilder);
			contentView.setMovementMethod(LinkMovementMethod.getInstance());

			// Received messages from the member whose id is "1" get extra line spacing (0.5 extra,
			// multiplier 1.5).
			if (member != null && "1".equals(member.getId()) && messageType != IMsgViewType.IMVT_TO_MSG) {
				contentView.setLineSpacing(0.5f, 1.5f);
			}
			try {
				CharSequence text = contentView.getText();
				if (text instanceof Spannable) {
					Spannable sp = (Spannable) text;
					URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
					for (URLSpan urlSpan : urls) {
						int start = sp.getSpanStart(urlSpan);
						int end = sp.getSpanEnd(urlSpan);
						sp.removeSpan(urlSpan);
						URLSpan redirectSpan = new RedirectURLSpan(context, urlSpan.getURL());
						sp.setSpan(redirectSpan, start, end, 0);
						if (RedirectURLSpan.isSpecialUrl(redirectSpan.getURL())) {
							sp.setSpan(new LinkSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					contentView.setText(sp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			contentView.setText("Hello");
		}
		contentView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MessageContenFragment chatFragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				chatFragment.delMsgById(message, true);
				return true;
			}
		});
	}

	/**
	 * 绑定推荐用户信息
	 * 
	 * @param timeView
	 * @param contentView
	 * @param userImage
	 * @param nameView
	 * @param message
	 * @param member
	 * @param messageType
	 */
	private void bindTextTypeRecommendData(int position, TextView timeView, final TextView contentView, final RecyclingImageView userImage, TextView nameView, TextView userAge, TextView userHeight, final Message message, final UserBase member, final int messageType, ViewHolder holder) {
		// Recommended-user row. Nothing is bound when the peer is null. When the age is 0, the age
		// view keeps whatever text it had.
		if (member != null) {
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
			nameView.setText(member.getNickName());

			// 时间是否显示
			setMsgShowTime(position, message, holder);

			// 查看消息推荐message
			String recommendContent = message.getMatchInfo();
			if (!TextUtils.isEmpty(recommendContent)) {
				Spanned span = Html.fromHtml(recommendContent);
				contentView.setText(span);
			}

			if (member.getAge() != 0) {
				String age = context.getResources().getString(R.string.str_msg_recommend_age, "" + member.getAge());
				userAge.setText(age);
			}

			// The height must be numeric text: Integer.valueOf throws NumberFormatException for
			// anything else. A value of 0 hides the height view.
			if (!TextUtils.isEmpty(member.getHeight()) && Integer.valueOf(member.getHeight()) != 0) {
				userHeight.setVisibility(View.VISIBLE);
				String height = context.getResources().getString(R.string.str_msg_recommend_cm, member.getHeight());
				userHeight.setText(height);
			} else {
				userHeight.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Prefers the thumbnail URL and falls back to the full image. The view is made visible even
	 * when there is nothing to load.
	 */
	private void setUserHeader(ImageView imageView, UserBase member) {
		imageView.setVisibility(View.VISIBLE);
		if (member != null) {
			Image image = member.getImage();
			if (image != null) {
				String sql = image.getThumbnailUrl();
				if (StringUtils.isEmpty(sql)) {
					sql = image.getImageUrl();
				}

				if (!StringUtils.isEmpty(sql)) {
					ImageLoader.getInstance().loadHeader(context, imageView, sql);
				}
			}
		}
	}

	/**
	 * Colors content from start to its end with a color resource. Without an activity the text is
	 * set uncolored.
	 */
	private void setSpan(int colorId, int start, String content, TextView textView) {
		if (context != null) {
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
			builder.setSpan(colorSpan, start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (textView != null) {
				textView.setText(builder);
			}
		} else {
			if (textView != null) {
				textView.setText(content);
			}
		}
	}

	/**
	 * Shows the time header for a row. Row 0 always shows it. Later rows compare their creation
	 * time with the previous row's previousTime, or that row's creation time when previousTime is
	 * empty. The header is shown only when DateUtil.diffDays is over 2. Each row then stores the
	 * time of the header it is measured against, so gaps accumulate from the last shown header.
	 */
	private void setMsgShowTime(int position, Message message, ViewHolder holder){
		final String sendDate=message.getCreateDate();

		if (position > 0) {
			Message preMsg = getItem(position - 1);
			String creatTime = preMsg.getPreviousTime();
			if (StringUtils.isEmpty(creatTime)) {
				creatTime = preMsg.getCreateDate();
			}
			if (!isShowDate(sendDate, creatTime)) {
				holder.sendTime.setVisibility(View.GONE);
				// Hidden rows pass the older header time on. Example: header on day 1, then
				// messages on day 2 (gap 1, hidden, still measured from day 1) and on day 4 (gap 3
				// > 2, shown).
				message.setPreviousTime(creatTime);
			} else {
				holder.sendTime.setVisibility(View.VISIBLE);
				if (DateUtil.isToday(sendDate)) {
					// The today and the earlier branch use the same "MM月dd日 HH:mm" pattern, so the
					// output is the same either way.
					String format = "MM月dd日 HH:mm";
					String msgTime=DateUtil.format(sendDate, format);
					holder.sendTime.setText(msgTime);
				} else {
					String format = "MM月dd日 HH:mm";
					String msgTime=DateUtil.format(sendDate, format);
					holder.sendTime.setText(msgTime);
				}

				message.setPreviousTime(sendDate);
			}
		} else {
			holder.sendTime.setVisibility(View.VISIBLE);
			if (DateUtil.isToday(sendDate)) {
				String format = "MM月dd日 HH:mm";
				String msgTime=DateUtil.format(sendDate, format);
				holder.sendTime.setText(msgTime);
			} else {
				String format = "MM月dd日 HH:mm";
				String msgTime=DateUtil.format(sendDate, format);
				holder.sendTime.setText(msgTime);
			}

			message.setPreviousTime(sendDate);
		}
	}

	/**
	 * 判断两天之间的间隔是否大于2天
	 * 
	 * @param desc1
	 * @param desc2
	 * @return
	 */
	private boolean isShowDate(String desc1, String desc2) {
		// True only when DateUtil.diffDays reports more than 2 days between the two times; 2 or
		// fewer keeps the header hidden.
		boolean flag = false;
		long daySpace = DateUtil.diffDays(desc1, desc2);
		if (daySpace > 2) {
			flag = true;
		}
		return flag;
	}

	/**
	 * The complement of isShowDate: true when the gap is 2 days or less, which lets
	 * bindVideoBackMsg start a countdown.
	 */
	private boolean isShowVideoDown(String desc1, String desc2) {
		boolean flag = false;
		long daySpace = DateUtil.diffDays(desc1, desc2);
		if (daySpace <=2) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 视频语音倒计时缓存
	 */
	private void clearTimeViewArrayCache(){
		// Every pending timer is cancelled before the array is dropped, so no callback fires into
		// rows that no longer exist. The next bind creates a new array.
		if(timeViewArray!=null){
			final int size=timeViewArray.size();
			for(int i=0;i<size;i++){
				ShowTiemTextView videoTimeView=timeViewArray.valueAt(i);
				if(videoTimeView!=null){
					videoTimeView.cancel();
				}
			}

			timeViewArray.clear();
			timeViewArray=null;
		}

		if(timeViewImageArray!=null){
			final int size=timeViewImageArray.size();
			for(int i=0;i<size;i++){
				ShowTiemTextView videoTimeView=timeViewImageArray.valueAt(i);
				if(videoTimeView!=null){
					videoTimeView.cancel();
				}
			}

			timeViewImageArray.clear();
			timeViewImageArray=null;
		}
	}

	/**
	 * 视频互拨用到倒计时
	 */
	private void clearVideoBackTimeViewArrayCache(){
		// The same cleanup for the call-back invite countdowns.
		if(videoBackTimeViewArray!=null){
			final int size=videoBackTimeViewArray.size();
			for(int i=0;i<size;i++){
				ShowTiemTextView videoTimeView=videoBackTimeViewArray.valueAt(i);
				if(videoTimeView!=null){
					videoTimeView.cancel();
				}
			}

			videoBackTimeViewArray.clear();
			videoBackTimeViewArray=null;
		}
	}

	/**
	 * Stops only the animation. The icon keeps its current frame, and the player is not stopped
	 * here.
	 */
	public void onStopPlayAnim() {
		if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
			currentAnimDrawable.stop();
		}
	}

	/**
	 * Empties the rows and cancels all countdown timers, but does not refresh the list.
	 * locSendMessageIndexs and the voice playback state are left as they are.
	 */
	public void clearData() {
		listMessage.clear();

		clearTimeViewArrayCache();
		clearVideoBackTimeViewArrayCache();
	}

	/**
	 * Cached child views of one row. Each layout fills only the fields its branch in getView looks
	 * up; the rest stay null.
	 */
	private class ViewHolder {
		private TextView sendTime;
		private TextView sendContent;
		private ImageView sendFailureIcon;
		private TextView sendSuccessIcon;
		private ProgressBar sendMsgProgress;
		private RecyclingImageView userImage;
		private MyListView recyclerView;
		private TextView voiceTime;
		private TextView userName;
		private ImageView unreadMessages;
		private ImageView taHead;
		private ImageView myHead;
		private TextView userAge;
		private TextView userHeight;
		private TextView questionTitle;
		private ImageView image;
		private ImageView taHeadLock;
		private ImageView imageMask;
		private TextView msgTail;
		private TextView comMessageHintView;
		private ImageView bottleIcon;
		private ImageView iv_voice_icon;
		private ImageView giftImage;
		private TextView giftDes;
		private ImageView msgImage;
		private View message_chat_content_layout;
		private TextView tv_video_back_btn_desc;
		private TextView tv_video_back_desc;

		private TextView myQuetionText;
		private TextView taQuetionText;
		private TextView qaQuestionName;
		private RelativeLayout newThingItemLayout;
		private TextView redpacket_desc;
		private LinearLayout recycler;

			private ShowTiemTextView tv_count_down;
		private TextView msgHint;
	}

	/**
	 * Uploads a local image as the given upload type for the signed-in user. Nothing happens
	 * without a path or a user. If the file cannot be opened, inputStream stays null and the
	 * request is still built with it. Progress and results come back through onResponeStart,
	 * onSuccess and onFailure below.
	 */
	public void upload(String path, int uploadImageType) {
		User user = BCApplication.getInstance().getUser();
		if (StringUtils.isEmpty(path) || user == null) {
			return;
		}
		String fileName = FileUtils.getFileName(path);
		InputStream inputStream = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(new File(path));
			inputStream = fileInputStream;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		UploadImgRequest request = new UploadImgRequest(uploadImageType, inputStream, fileName);
		ApiManager.getInstance().uploadImg(request, UploadImgResponse.class, this);
	}

	/**
	 * Each constant is both the msgType stored on a message and the row type returned by
	 * getItemViewType. The values must be unique among themselves and against the marker types -2,
	 * -3, -4 and TYPE_END, and each must stay below ITEMCOUNT.
	 */
	public interface IMsgViewType {

		int IMVT_COM_MSG = 1;
		//语音消息
		int IMVT_COM_VOICE_MSG = 2;

		int IMVT_TO_MSG = 3;

		int IMVT_TO_VOICE_MSG = 4;

		int IMVT_COM_NEW_THING_MSG = 7;

		int IMVT_TO_NEW_THING_MSG = 12;

		int IMVT_TO_HELP_QUESTION_MSG = 9;
		// 求助中解答者发送信息
		int IMVT_TO_HELP_ANSWER_MSG = 10;

		int IMVT_COM_IMAGE_MSG = 18;
		//接收真实图片信息
		int IMVT_COM_IMAGE_REAL=22;

		int IMVT_COM_IMAGE_CLEAR_MSG=21;

		//礼物文本
		int IMVT_COM_GIFT_TEXT =27;

		int IMVT_COM_QA_UNLOCK_MSG = 11;
		//推荐用户信息
		int IMVT_COM_RECOMMEND_USER_MSG = 19;

		//视频信息
		int IMVT_COM_VIDEO_MSG=30;

		//视频互拨
		int IMVT_TO_VIDEO_BACK=33;
		//礼物
		int IMVT_TO_GIFT_MSG=35;

		int IMVT_TO_IMAGE_MSG=36;

		int IMVT_TO_VOICE_BACK=34;
		int IMVT_COM_VOICE_BACK=37;
		//地图消息
		int IMVT_COM_MAP_MSG=38;
		//匹配卡片
		int IMVT_COM_MATCH_CARD=39;
		//红包
		int IMVT_COM_RED_WRAP=26;
	}

	/**
	 * Removes the first row with the given id and refreshes the list. The loop breaks right after
	 * the removal; continuing to iterate the list it modified would throw
	 * ConcurrentModificationException.
	 */
	public void removeMsgById(String msgId) {
		if (listMessage != null) {
			for (Message msg : listMessage) {
				if (msg != null && msgId.equals(msg.getId())) {
					listMessage.remove(msg);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Marks a self-destructed message as recalled, in MessageStore and in the in-memory row, by
	 * setting its content to "recalled_match", which bindImageMsg checks. No refresh is requested
	 * here, because the countdown callback has already updated the visible row.
	 */
	private void updateRecalledMsg(Message message){
		if(message==null){
			return;
		}

		if(context==null){
			return;
		}
		MessageStore.getInstance().markRecalled(message.getId());

		if(listMessage!=null){
			for (Message msg : listMessage) {
				if (msg != null && message.getId().equals(msg.getId())) {
					msg.setContent("recalled_match");
					break;
				}
			}
		}
	}

	@Override
	public void rebackDefaultStatus() {
		// The activity asks for the default state; stopping the audio also resets the animated
		// icon.
		stopAudio();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback finished: stop the player and return the icon to its still frame.
		stopAudio();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// After an error the player is stopped and released. Returning false tells MediaPlayer
		// that the error was not handled here.
		stopAudio();
		if (context != null) {
			context.release();
		}
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * Player callbacks need not arrive on the main thread, so the animation and icon changes are
	 * posted with runOnUiThread. mMsgType picks which side's icon gets its still frame back.
	 */
	private void stopAudio() {
		if (context != null) {
			context.stop();
			if (currentAnimDrawable != null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentAnimDrawable.stop();
						if (mMsgType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
							}
						} else if (mMsgType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		try {
			// The loading dialog is shown only for the image upload. For any request that has a
			// dialog, pressing back cancels that request by API name.
			if ("/photo/uploadImg".equals(apiName)) {
				context.showLoadingDialog();
			}
			LoadingDialog ld = context.getLoadingDialog();
			if (ld != null) {
				ld.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
					@Override
					public void onBackCancel(DialogInterface dialog) {
						ApiManager.getInstance().cancelRequest(MessageChatAdapter.this, apiName);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoading(String apiName, long total, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object response) {
		// For the upload, the toast reports success only when the response has the expected
		// UploadImgResponse type. Every request is then removed from ApiManager and the dialog is
		// closed.
		if("/photo/uploadImg".equals(apiName)){
			if(response instanceof UploadImgResponse){
				AppUtils.showToast(""+context.getString(R.string.str_avatar_head_suc));
			}else{
				AppUtils.showToast(""+context.getString(R.string.str_avatar_head_fail));
			}
		}
		try {
			ApiManager.getInstance().cancelRequest(this, apiName);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// The server's message is shown only when it is not empty. The request is then cancelled
		// and the dialog closed, as on success.
		if (!StringUtils.isEmpty(strMsg)) {
			AppUtils.showToast(strMsg);
		}
		try {
			ApiManager.getInstance().cancelRequest(this, apiName);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs one chat conversation inside MessageContentActivity, with the partner taken from the
 * intent's "userBase" extra. At creation it opens MessageStore for that uid and shows a page of
 * stored messages. In "sendUnlockMsg" mode it first initializes the store instead. Either way it
 * then asks the server through getNewMessage. A server reply that carries messages is saved to the
 * store and page 1 is reread, so the list shows store contents. Outgoing messages go into the
 * adapter and store at once, and text and voice are also posted. Replies reach
 * onSuccess/onFailure, which branch on the API path and reschedule the one-shot poll timer.
 */
package com.app.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;


import com.app.BCApplication;
import com.app.account.MessageStore;
import com.app.event.Flag;
import com.app.event.Index;
import com.app.event.Name;
import com.app.model.Gift;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.UserVideo;
import com.app.model.request.DeleteMsgRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.response.GetMsgListResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SendGiftResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SendVoiceMsgResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.adapter.MessageChatAdapter;
import com.app.util.AppUtils;
import com.app.util.DistanceUtils;
import com.app.util.EventBusHelper;
import com.app.util.MessageCache;
import com.app.widget.GiftRollView;
import com.app.widget.dialog.MsgDelDialog;
import com.base.BaseApplication;
import com.base.util.LogUtil;
import com.base.util.callback.NetworkChecker;
import com.base.util.callback.ResponseCallback;
import com.base.util.date.DateUtil;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;
import com.base.widget.pullrefresh.PullRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageContenFragment extends Fragment implements View.OnClickListener, ResponseCallback, PullRefreshListView.RefreshListener {

	/**
	 * Host activity, cast in onCreate, so hosting this fragment in any other activity type fails
	 * with a ClassCastException there.
	 */
	private MessageContentActivity mActivity;

	private PullRefreshListView mListView;

	private MessageChatAdapter mAdapter;

	/**
	 * Id of the conversation partner. It stays null when the intent has no "userBase" extra. It
	 * keys every store call, every request and the filtering of pushed messages.
	 */
	private String mUid;
	/**
	 * Static, so it holds the uid of the conversation most recently created by any instance, not
	 * just this one.
	 */
	public static String come_uid = "";

	/**
	 * Set for each non-null entry of every server list, so it ends as the last non-null message of
	 * the latest reply; saveLastMsg copies it into MessageCache.
	 */
	private Message lastMsg;// 记录每次加载出来的最后一条消息

	private LinearLayout menuTopLinear;
	private RelativeLayout iv_gift;
	private TextView mTvBubble;

	private ImageView mImgRotate;
	private ImageView mImgGift;
	private TextView tv_message_content_set_reply;
	private TextView messageDistanceLayout;

	/**
	 * Created once and reused whenever the roll view is shown again.
	 */
	private GiftRollView giftRollView;

	private UserBase mUserBase;

	/**
	 * Cached so a recreated view keeps its widgets; onCreateView detaches it from any old parent
	 * before returning it.
	 */
	private View rootView;

	/**
	 * Id passed to GetMsgListRequest on every fetch; replaced only by non-empty values from the
	 * store or from a server reply.
	 */
	private String lastMsgId = "0";

	public PullRefreshListView getmListView() {
		return mListView;
	}

	/**
	 * Reads activity state before any view exists. The write-card count is copied only when
	 * positive, so a count of 0 leaves mWriteCardCount at -1 and the success-counting in onSuccess
	 * stays off.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MessageContentActivity) getActivity();
		int tempWriteCardCount = mActivity.getWriteCardCount();
		if ( tempWriteCardCount > 0 ){
			mWriteCardCount = tempWriteCardCount;
		}

		mUserBase = (UserBase)mActivity.getIntent().getSerializableExtra("userBase");
		if (mUserBase != null){
			mUid = mUserBase.getId();
			come_uid = mUid;
		}

		MessageStore db = MessageStore.getInstance();
		// The user must be opened before the count and page reads that follow and those in
		// onActivityCreated.
		db.openUser(mUid);

		// In unlock mode the total is never read, so dbAllMsgCount stays 0; loadDbMsgCount < 0 is
		// then never true and pull-to-refresh stays disabled.
		if (!"sendUnlockMsg".equals(mActivity.from)) {
			// Asynchronous; the total may arrive after the first page, and it is only compared
			// against loadDbMsgCount to decide whether older pages can be pulled.
			db.countMessages(mUid, new MessageStore.DataCallback<Integer>() {
				@Override
				public void callBack(Integer count) {
					dbAllMsgCount = count;
				}
			});
		}

		// Both receivers are registered on the activity and unregistered in onDestroy; each
		// registration needs that matching unregister.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.base.PUSH_PRIVATE_MSG");
		mActivity.registerReceiver(mPushMsgReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.base.CANCEL_VIDEO_MSG");
		mActivity.registerReceiver(sendCancelVideoMsgReceiver,filter2);

		// Cleared so startUpdateTimer will schedule polls for this instance.
		isOnDestroy = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once; later calls reuse the same tree, and initView still runs each time,
		// registering with the event bus again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.message_content_list_layout, container, false);

		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		initView();

		return rootView;
	}

	/**
	 * Starts the first load. If the store holds messages, page 1 is shown and polling starts after
	 * 100 ms; otherwise the server is asked right away.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!"sendUnlockMsg".equals(mActivity.from)) {
			final MessageStore db = MessageStore.getInstance();
			db.getMessages(mUid, lastIndex, pageNum, new MessageStore.DataCallback<List<Message>>() {
				@Override
				public void callBack(final List<Message> list) {
					if (list != null && list.size() > 0) {
						// The stored last id becomes the lastMsgId sent with the next
						// GetMsgListRequest.
						db.getLastMsgId(mUid, new MessageStore.DataCallback<String>() {
							@Override
							public void callBack(String lastMsgId) {
								if (!StringUtils.isEmpty(lastMsgId)) {
									MessageContenFragment.this.lastMsgId = lastMsgId;
								}

								loadDbMsgCount += list.size();
								// isFirstLoad makes the List branch of onSuccess set a 100 ms
								// interval, so a server check follows almost at once.
								isFirstLoad = true;
								onSuccess("/msg/getMsgList", list);
							}
						});
					} else {// 数据库没有消息，调用接口
						// Empty store: isFirstLoad is cleared so a later store reread uses the 30
						// s interval.
						isFirstLoad = false;
						getNewMessage();
					}
				}
			});
		} else {
			// Unlock mode skips the stored page; getNewMessage is called only after initMessages
			// reports its save, and it requests list type 1.
			MessageStore.getInstance().initMessages(mUid, new MessageStore.SaveCallback() {
				@Override
				public void onSaveOk() {
					isFirstLoad = false;
					getNewMessage();
				}
			});
		}
    }

	/**
	 * Binds widgets, creates the adapter once and starts the decorative animations. It runs on
	 * every onCreateView.
	 */
	private void initView() {

		EventBusHelper.getInstance().register(this);
		menuTopLinear = (LinearLayout) rootView.findViewById(R.id.top_dynamic_menu_view);
		messageDistanceLayout = (TextView) rootView.findViewById(R.id.tv_distance);
		messageDistanceLayout.setVisibility(View.GONE);
		mListView = (PullRefreshListView) rootView.findViewById(R.id.list_view);
		mListView.setPullRefreshHintText("" + getString(R.string.str_see_more_messages));
		
		// Pull-to-refresh stays off until loaded rows are fewer than the stored total, and
		// pull-to-load is never turned on.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		if (mAdapter == null) {
			mAdapter = new MessageChatAdapter(mActivity, mUserBase);
		}
		// Each touch posts Flag(true) on the event bus; returning false leaves scrolling and
		// clicks to the list itself.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EventBusHelper.getInstance().post(new Flag(true));
				return false;
			}
		});
		mListView.setAdapter(mAdapter);

		iv_gift = (RelativeLayout) rootView.findViewById(R.id.iv_message_content_gift);
		mImgRotate = (ImageView) rootView.findViewById(R.id.img_rotate);
		mImgGift = (ImageView) rootView.findViewById(R.id.img_gift);
		mTvBubble = (TextView) rootView.findViewById(R.id.tv_bubble);
		tv_message_content_set_reply = (TextView) rootView.findViewById(R.id.tv_message_content_set_reply);
		// Starts the gift pulse loop one second after the view is built; handleMessage re-posts it
		// every 3 s until onDestroy clears the handler.
		handler.sendEmptyMessageDelayed(0, 1000);
		// One full turn every 10 s, repeated without end until onDestroy cancels it.
		objectAnimatorR = ObjectAnimator.ofFloat(mImgRotate, "rotation", 360);
		objectAnimatorR.setDuration(10000);// 设置动画时间为10000毫秒
		objectAnimatorR.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimatorR.start();// 启动动画

		iv_gift.setOnClickListener(this);
		iv_gift.setVisibility(View.GONE);

		// Initial gift state comes from the activity; each getMsgList reply calls
		// showGiftBtnAndRollView again with the server's showGiftBtn.
		int showGiftBtn = mActivity.getShowGiftBtn();
		List<String> tempGiftShuffList = mActivity.getGiftShuffList();
		showGiftBtnAndRollView(showGiftBtn, tempGiftShuffList);

		"1".equals(mUserBase.getId());
	}

	/**
	 * Shows the top strip and puts the roll view in it. addView throws if the view already has a
	 * parent; the catch absorbs that and the existing view still gets the new list.
	 */
	private void setShowGiftRollView(List<String> tempGiftShuffList) {
		menuTopLinear.setVisibility(View.VISIBLE);
		try {
			if (giftRollView != null) {
				menuTopLinear.addView(giftRollView);
			} else {
				giftRollView = new GiftRollView(mActivity);
				menuTopLinear.addView(giftRollView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		giftRollView.setGiftList(tempGiftShuffList);
	}
	
	/**
	 * Opens the partner's space page through the activity with source code 4.
	 */
	private void jumpUserSpace() {
		mActivity.jumpUserSpace(mUserBase, 4);
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	/**
	 * The gift button shows only when the uid is neither "1" nor "2" and showGiftBtn is non-zero.
	 * The roll view also needs a non-empty list. Example: uid "57", showGiftBtn 1 and an empty
	 * list give a visible button and a hidden top strip.
	 */
	private void showGiftBtnAndRollView(int showGiftBtn, List<String> tempGiftShuffList) {

		if (!"1".equals(mUid) && showGiftBtn != 0 && !"2".equals(mUid)) {
			iv_gift.setVisibility(View.VISIBLE);
			if (tempGiftShuffList != null && tempGiftShuffList.size() != 0) {
				setShowGiftRollView(tempGiftShuffList);
			} else {
				menuTopLinear.setVisibility(View.GONE);
			}
		} else {
			iv_gift.setVisibility(View.GONE);
			menuTopLinear.setVisibility(View.GONE);
		}
	}



	/**
	 * Sets isOnDestroy first, so a callback arriving during teardown cannot restart polling. It
	 * then stops timers and animations and stores the last message date. Only after that does it
	 * clear the adapter, cancel API callbacks and unregister receivers and the event bus.
	 */
	@Override
	public void onDestroy() {
		isOnDestroy = true;
		closeUpdateTimer();
		if (objectAnimatorR != null) {
			objectAnimatorR.cancel();
		}
		handler.removeCallbacksAndMessages(null); // ends the gift pulse and bubble loop
		MessageStore db = MessageStore.getInstance();
		if (!(StringUtils.isEmpty(mUid))) {

			// Saves the createDate of the adapter's last item, or null when the adapter is empty;
			// this must happen before clearData below.
			String lastDate = null;
			if (mAdapter != null) {
				int count = mAdapter.getCount();
				if (count > 0) {
					Message msg = mAdapter.getItem(count - 1);
					if (msg != null) {
						lastDate = msg.getCreateDate();
					}
				}
			}

			db.saveLastMsgDate(mUid, lastDate);
		}

		if (mAdapter != null) {
			mAdapter.clearData();
		}

		super.onDestroy();

		// Detaches this fragment from pending API callbacks so no response reaches it after
		// destruction.
		ApiManager.getInstance().cancelCallbacksFor(this);
		if (mPushMsgReceiver != null) {
			mActivity.unregisterReceiver(mPushMsgReceiver);
			mPushMsgReceiver = null;
		}

		if (sendCancelVideoMsgReceiver != null) {
            mActivity.unregisterReceiver(sendCancelVideoMsgReceiver);
            sendCancelVideoMsgReceiver = null;
        }

		// Removes a pending typing-indicator reset so it cannot touch the activity after this
		// point.
		if (inputHandler != null) {
			if (inputRunnable != null) {
				inputHandler.removeCallbacks(inputRunnable);
				inputRunnable = null;
			}
			inputHandler = null;
		}

		// Any exception from unregistering is swallowed, so teardown always completes.
		try {
			EventBusHelper.getInstance().unregister(this);
		}catch (Exception e){

		}
	}

    /**
     * Handles the cancel-video broadcast. Messages for another uid, or any call while mUid is
     * empty, are ignored. A match is appended and scrolled to, but not written to MessageStore.
     * Polling is stopped here and restarts only when a later response calls startUpdateTimer.
     */
    public void sendCancelVideoMsg(Message tempMessage) {
        if (tempMessage != null) {
            String msgUserId = tempMessage.getUid();
            if (StringUtils.isEmpty(mUid) || !mUid.equals(msgUserId)) {
                return;
            }
            if (mAdapter != null && mListView != null) {
				this.tempMessage = tempMessage;
				mAdapter.sendMsg(this.tempMessage);
                int count = mListView.getCount();
                setListViewTopBottom(count - 1);
            }
            closeUpdateTimer();
        }
    }

	/**
	 * 回复推荐消息
	 */
	public void sendRecommendReplyMsg(String replyId, String content) {
		// The id waits here until a successful /msg/sendMsg reply marks it used; replyType 1 makes
		// sendMsgToServer raise isRecommendReply.
		recommendReplyMsgId = replyId;
		sendMessage(content, true, 1);
	}

	/**
	 * 发送消息
	 *
	 * @param content
	 */
	public void sendMessage(String content) {
		sendMessage(content, true, 0);
	}

	/**
	 * 发送消息，txt 为 true 时同时发送到服务器
	 *
	 * @param content
	 */
	public void sendMessage(String content, boolean txt) {
		sendMessage(content, txt, 0);
	}

	/**
	 * Core text send. Empty content does nothing. A local message is appended, saved and scrolled
	 * to before any network call. Its id is mUid plus the current millis, so uid "57" at millis
	 * 1234 gives "571234".
	 */
	public void sendMessage(String content, boolean txt, int replyType) {
		if (!StringUtils.isEmpty(content)) {
			if (mAdapter != null && mListView != null) {
				tempMessage = new Message();
				
				tempMessage.setId(mUid + System.currentTimeMillis());
				tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
				
				tempMessage.setContent(content);
				tempMessage.setMsgType(MessageChatAdapter.IMsgViewType.IMVT_TO_MSG);
				tempMessage.setUid(mUid);
				// With txt true the bubble shows loading until the reply updates the adapter's
				// send state; with txt false it is marked sent and never posted.
				tempMessage.setSendType(txt ? Message.SEND_LAODING : Message.SEND_SUCCESS);
				tempMessage.setLocationText(true);
				mAdapter.sendMsg(tempMessage);

				MessageStore db = MessageStore.getInstance();
				db.saveMessage(tempMessage);

				int count = mListView.getCount();
				setListViewTopBottom(count - 1);
				
				if (mActivity instanceof MessageContentActivity) {
					mActivity.clearEditText();
				}
			}

			// Polling pauses while the send is in flight; every onSuccess path for the send
			// restarts it after 100 ms.
			closeUpdateTimer();

			// The analytics event fires only when mUserBase's gender is GENDER_BOY and it has no
			// image or no custom avatar thumbnail.
			if (txt) {
				// 统计：发送消息，没有头像
				Image img = mUserBase.getImage();
				int gender = mUserBase.getGender();
				if (gender == UserBase.GENDER_BOY && (img == null || !AppUtils.hasCustomAvatar(img.getThumbnailUrl()))) {
					com.wbtech.ums.UmsAgent.onEvent(mActivity, "noHeadImgChat");
				}
				sendMsgToServer(content, replyType);
			}
		}
	}

	/**
	 * Shows a gift already confirmed by sgResponse; nothing is shown when info1 is empty. info1
	 * becomes the text, info2 is stored in the distance field, and nothing is posted from here.
	 */
	public void sendGiftMessage(Gift gift, SendGiftResponse sgResponse) {
		String imageUrl = gift.getImageUrl();

		final String info1 = sgResponse.getInfo1();

		String info2 = sgResponse.getInfo2();

		if (!StringUtils.isEmpty(info1)) {
			if (mAdapter != null && mListView != null) {
				tempMessage = new Message();
				tempMessage.setId(mUid + System.currentTimeMillis());
				
				tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
				
				tempMessage.setMsgType(MessageChatAdapter.IMsgViewType.IMVT_TO_GIFT_MSG);
				tempMessage.setUid(mUid);
				tempMessage.setSendType(Message.SEND_SUCCESS);
				tempMessage.setLocationText(true);

				tempMessage.setContent(info1);
				tempMessage.setImageUrl(imageUrl);
				tempMessage.setDistance(info2);
				mAdapter.sendMsg(tempMessage);

				MessageStore db = MessageStore.getInstance();
				db.saveMessage(tempMessage);

				int count = mListView.getCount();
				setListViewTopBottom(count - 1);
			}

			closeUpdateTimer();
		}
	}

	/**
	 * A null or missing file returns before any state changes. The message's audio URL is the
	 * local file path, the bubble starts in loading state, and the same file is then uploaded.
	 */
	public void sendVoiceMessage(File file, long audioTime) {
		if (file == null || !file.exists()) {
			return;
		}

		if (mAdapter != null && mListView != null) {
			tempMessage = new Message();

			tempMessage.setId(mUid + System.currentTimeMillis());

			tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));

			tempMessage.setMsgType(MessageChatAdapter.IMsgViewType.IMVT_TO_VOICE_MSG);
			tempMessage.setUid(mUid);

			tempMessage.setSendType(Message.SEND_LAODING);
			tempMessage.setLocationText(true);

			tempMessage.setAudioTime(audioTime);
			tempMessage.setAudioUnread(false);
			tempMessage.setAudioUrl(file.getPath());
			mAdapter.sendMsg(tempMessage);

			MessageStore db = MessageStore.getInstance();
			db.saveMessage(tempMessage);

			int count = mListView.getCount();
			setListViewTopBottom(count - 1);

			if (mActivity instanceof MessageContentActivity) {
				mActivity.clearEditText();
			}
		}

		closeUpdateTimer();

		// 统计：发送消息，没有头像
		Image img = mUserBase.getImage();
		int gender = mUserBase.getGender();
		if (gender == UserBase.GENDER_BOY && (img == null || !AppUtils.hasCustomAvatar(img.getThumbnailUrl()))) {
			com.wbtech.ums.UmsAgent.onEvent(mActivity, "noHeadImgChat");
		}

		sendMsgToServer(file, audioTime);
	}

	public void sendImageMessage(String path) {
		sendImageMessage(path, false, false);
	}

	/**
	 * With no connection on SDK versions above GINGERBREAD_MR1 it toasts and returns; older
	 * versions skip the check. The image is shown as sent, stored locally, and nothing is uploaded
	 * here.
	 */
	public void sendImageMessage(String path, boolean isLocationText, boolean showLeftPic) {
		NetworkChecker checker = new NetworkChecker(BaseApplication.getAppContext());
		boolean isNetworkAvailable = checker.isConnected();
		if (!isNetworkAvailable && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			AppUtils.showToast("" + getString(R.string.str_network_b));
			return;
		}

		if (!StringUtils.isEmpty(path)) {
			if (mAdapter != null && mListView != null) {
				tempMessage = new Message();
				tempMessage.setId(mUid + System.currentTimeMillis());
				tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
				
				tempMessage.setMsgType(MessageChatAdapter.IMsgViewType.IMVT_TO_IMAGE_MSG);
				tempMessage.setUid(mUid);

				tempMessage.setContent("" + getString(R.string.str_pic_ing));
				tempMessage.setSendType(Message.SEND_SUCCESS);
				tempMessage.setLocationText(isLocationText);

				tempMessage.setImageUrl(path);
				mAdapter.sendMsg(tempMessage);

				MessageStore db = MessageStore.getInstance();
				db.saveMessage(tempMessage);

				int count = mListView.getCount();
				setListViewTopBottom(count - 1);
			}

		}
	}

	/**
	 * Text-only entry with replyType 0.
	 */
	public void sendMsgToServer(String content) {
		sendMsgToServer(content, null, 0, 0);
	}

	public void sendMsgToServer(String content, int replyType) {
		sendMsgToServer(content, null, 0, replyType);
	}

	/**
	 * Voice entry: content is null, so the file branch below is taken.
	 */
	public void sendMsgToServer(File file, long audioTime) {
		sendMsgToServer(null, file, audioTime, 0);
	}

	/**
	 * Non-empty text wins over the file; with neither text nor an existing file, only debug builds
	 * show a toast.
	 */
	public void sendMsgToServer(String content, File file, long audioTime, int replyType) {
		if (!StringUtils.isEmpty(content)) {
			if (replyType == 1) {
				isRecommendReply = true;
			}
			// Applies only in unlock mode for a partner with getIsLock() == 1. The loop stops at
			// the first type-11 entry or after index 10, so at most 11 entries are looked at.
			if (mActivity != null && "sendUnlockMsg".equals(mActivity.from) && mUserBase.getIsLock() ==1 )  {
				if (mTempUnlocMsglist != null && mTempUnlocMsglist.size() >0 ) {
					// 只在前几条消息中查找类型为 11 的消息，不发送请求
					int tempLocSize = mTempUnlocMsglist.size();
					for (int tempLoc = 0; tempLoc < tempLocSize && mTempUnlocMsglist.get(tempLoc).getMsgType() != 11 && tempLoc <= 10; tempLoc ++) {
					}
				} else {
					ApiManager.getInstance().sendMsg(new SendMsgRequest(mUid, content, "0", replyType), SendMsgResponse.class, this);
				}

			} else {

				ApiManager.getInstance().sendMsg(new SendMsgRequest(mUid, content, "0", replyType), SendMsgResponse.class, this);
			}

		} else if (file != null && file.exists()) {
			// The file size comes from available(), falling back to file.length() on IOException.
			// The open stream is handed to the request as "amr" data and is not closed in this
			// method.
			InputStream is = null;
			try {
				is = new FileInputStream(file);

				long available = 0;
				try {
					available = is.available();
				} catch (IOException e) {
					available = file.length();
				}

				ApiManager.getInstance().sendVoiceMsg(new SendVoiceMsgRequest(audioTime, mUid, available, is, "amr"), SendVoiceMsgResponse.class, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (LogUtil.isDebug) {
				AppUtils.showToast("" + getString(R.string.str_voice_file_missing));
			}
		}
	}

	/**
	 * Requests messages after lastMsgId; list type is 1 in unlock mode and 0 otherwise. Every poll
	 * and the first load pass through here.
	 */
	private void getNewMessage() {
		LogUtil.log("Test", "请求消息getNewMessage");
		String tempFrom = mActivity.from;
		int msgListType = 0;
		if ("sendUnlockMsg".equals(tempFrom)) {
			msgListType = 1;
		}
		ApiManager.getInstance().getMsgList(new GetMsgListRequest(msgListType, mUid, lastMsgId), GetMsgListResponse.class,this);
	}

	/**
	 * Shows the loading dialog for getMsgList only when the call is not a timed poll; userInfo and
	 * deleteMsg always show it. Back-cancelling whatever dialog exists cancels only a getMsgList
	 * request.
	 */
	@Override
	public void onResponeStart(final String apiName) {
		if ("/msg/getMsgList".equals(apiName)) {
			if (!isAutoUpdateNewMessage) {
				mActivity.showLoadingDialog();
			}
		} else if ("/space/userInfo".equals(apiName)) {
			mActivity.showLoadingDialog();

		} else if ("/msg/deleteMsg".equals(apiName)) {
			mActivity.showLoadingDialog();
		}

		LoadingDialog dialog = mActivity.getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/msg/getMsgList".equals(apiName)) {
						ApiManager.getInstance().cancelRequest(MessageContenFragment.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long rawKBs, long totalKBs) {

	}

	/**
	 * Dispatches on the API path. getMsgList arrives either as a GetMsgListResponse from the
	 * server or as a List<Message> reread from the store by this class. Any other object only
	 * schedules a 30 s poll. Every branch falls through to dismissing the dialog.
	 */
	@Override
	public void onSuccess(final String apiName, Object object) {
		if (LogUtil.isDebug) {
			LogUtil.info("apiName=" + apiName + ", object " + object);
		}

		// A finishing activity drops the reply without rescheduling, which ends the poll loop.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		if ("/msg/getMsgList".equals(apiName)) {
			if (object instanceof GetMsgListResponse) {
				GetMsgListResponse messageResponse = (GetMsgListResponse) object;

				// A showGiftTab of 1 for an ordinary partner shows the gift bubble after 3 s;
				// handler message 2 hides it 5 s later.
				showGiftTab = messageResponse.getShowGiftTab();

				if (!"1".equals(mUid) && !"2".equals(mUid)) {
					if(showGiftTab != 0 && showGiftTab ==1 ) {
						handler.sendEmptyMessageDelayed(1, 3000);
					}
				}

				if(tv_message_content_set_reply != null && mActivity != null ) {
					// The reply hint is hidden for partners "1" and "2" or when the activity's
					// isLookMapMsg is 1.
					if( mActivity.isLookMapMsg == 1 || "1".equals(mUid) || "2".equals(mUid)){
						tv_message_content_set_reply.setVisibility(View.GONE);
					}else{
						tv_message_content_set_reply.setVisibility(View.VISIBLE);
					}

				}
				showGiftBtnAndRollView(messageResponse.getShowGiftBtn(), mActivity.getGiftShuffList());

				// Each reply with inputting == 1 posts another 5 s reset, shown through the
				// activity's bar title.
				if (messageResponse.getInputting() == 1) {
					setInputing();
				}

				String messageLastId = messageResponse.getLastMsgId();
				if (!StringUtils.isEmpty(messageLastId)) {
					lastMsgId = messageLastId;
				}

				final ArrayList<Message> listMsg = messageResponse.getListMsg();

				for (int tempLoc = 0; listMsg != null && tempLoc < listMsg.size(); tempLoc ++ ) {
					Message tempMsg = listMsg.get(tempLoc);
					if (tempMsg != null) {
						setLastMsg(tempMsg);
					}
				}

				if (listMsg != null && listMsg.size() != 0) {
					int msgCount =  listMsg.size();
					LogUtil.log("Test" , "list.size:" +msgCount);
				}

				final MessageStore db = MessageStore.getInstance(mActivity);
				String tempLastMsgId = messageLastId;
				// In unlock mode an empty id goes to saveMessages instead of the server's last id.
				if ("sendUnlockMsg".equals(mActivity.from)) {
					tempLastMsgId = "";
				}
				// After the save, new messages trigger a reread of page 1 with isClear set, which
				// re-enters onSuccess through the List branch and replaces the adapter contents.
				// With no new messages the next poll is 30 s away. Example: 3 new rows are saved,
				// then up to 30 stored rows are reread and shown.
				db.saveMessages(mUserBase, tempLastMsgId, listMsg, new MessageStore.SaveCallback() {
					@Override
					public void onSaveOk() {
						if (listMsg != null && listMsg.size() > 0 ) {
							lastIndex = 1;
							db.getMessages(mUid, lastIndex, pageNum, new MessageStore.DataCallback<List<Message>>() {
								@Override
								public void callBack(final List<Message> list) {
									if (list != null && list.size() > 0) {
										loadDbMsgCount += list.size();
										isClear = true;

										onSuccess("/msg/getMsgList", list);
										LogUtil.log("Test" ,"getUserMsgList intervalTime 1");
									} else {
										intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
										LogUtil.log("Test" ,"getUserMsgList intervalTime 2--startUpdateTimer");
										startUpdateTimer();
									}
								}
							});
						} else {
							intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
							LogUtil.log("Test" ,"getUserMsgList intervalTime 3--startUpdateTimer");
							startUpdateTimer();
						}
					}
				});

				// Runs before the asynchronous save finishes, so it uses the counts from before
				// this reply's rows are reread.
				if (mListView != null) {
					if (loadDbMsgCount < dbAllMsgCount) {
						mListView.setPullRefreshEnable(true);
					} else {
						mListView.setPullRefreshEnable(false);
					}
				}

			} else if (object instanceof List<?>) {
				if (LogUtil.isDebug) {
					LogUtil.debug("object instanceof List<?>");
				}

				@SuppressWarnings("unchecked")
				List<Message> list = (List<Message>) object;

				if (mAdapter != null) {

					// Only the post-save reread sets isClear, so the first store load does not
					// clear the adapter before setData.
					if (isClear) {
						mAdapter.clearData();
						isClear = false;
					}

					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
					DistanceUtils.showDistance( messageDistanceLayout , mUserBase);
					if (mActivity != null && "sendUnlockMsg".equals(mActivity.from)) {
						// In unlock mode the adapter's data is kept for sendMsgToServer, which
						// sends nothing while that list is non-empty.
						mTempUnlocMsglist = mAdapter.getData();
					}

					// Posted so the scroll runs after the list has laid out the new rows.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							int count = mAdapter.getCount();
							setListViewTopBottom(count - 1);
						}
					});
				}

				if (mListView != null) {
					if (loadDbMsgCount < dbAllMsgCount) {
						mListView.setPullRefreshEnable(true);
					} else {
						mListView.setPullRefreshEnable(false);
					}
				}

				// The first store load polls again after 100 ms to fetch anything newer at once;
				// later loads wait 30 s.
				if (isFirstLoad) {
					intervalTime = 100;
					isFirstLoad = false;
					LogUtil.log("Test" ,"intervalTime--100" );
				} else {
					intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
					LogUtil.log("Test" ,"intervalTime--30000" );
				}
				LogUtil.log("Test" ,"有消息自动请求一次" );
				startUpdateTimer();
			} else {
				intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
				LogUtil.log("Test" ,"无消息也自动请求一次" );
				startUpdateTimer();
			}
		} else if ("/msg/sendMsg".equals(apiName)) {

			if (object instanceof SendMsgResponse) {
				SendMsgResponse sendMsgResponse = (SendMsgResponse) object;
				int success = sendMsgResponse.getIsSucceed();
				String msg = sendMsgResponse.getMsg();


				// isSucceed 0 means the send failed. A non-empty url opens the buy-service page
				// with "25" and sets adapter send type 4; otherwise the type is 3. The keyboard is
				// hidden either way.
				if (success == 0) {
					int errType = sendMsgResponse.getErrType();

					String y = sendMsgResponse.getUrl();
					if (!StringUtils.isEmpty(y)) {
						mActivity.jumpBuyService(0, "25");
						mAdapter.setSendMsgType(4);
					}else{
						mAdapter.setSendMsgType(3);
					}

					if (errType == 0) {
						showReplyBtnByThis();
					}

					mActivity.hideSystemSoftInputKeyboard();
				} else {

					//发送成功
					if (mAdapter != null) {
						mAdapter.setSendMsgType(Message.SEND_SUCCESS);
					}

					// mWriteCardCount counts successes down from the activity's positive count. On
					// reaching 0 it becomes -1, so the hint check runs once. Example: a start of 2
					// hits 0 after two sends; the bottle hint shows only if the activity's count
					// is now 1.
					if (mWriteCardCount > -1 ) {
						mWriteCardCount --;
					}
					if ( mWriteCardCount == 0 ) {
						mWriteCardCount = -1;
						int tempCount = mActivity.getWriteCardCount();

						if ( tempCount == 1 ) {
							mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
							showReplyBtnByThis();
						} else{
							showReplyBtnByThis();
						}
					}

					// Completes a recommended reply: the store marks that reply id used, the
					// editor returns and both flags reset.
					if (isRecommendReply) {
						MessageStore.getInstance().markReplyUsed(recommendReplyMsgId);
						mActivity.showEditText();
						isRecommendReply = false;
						recommendReplyMsgId = null;
					}

					// Tells event-bus listeners that a message was sent, using Index(1).
					EventBusHelper.getInstance().post(new Index(1));
				}

			} else {
				// A reply that is not a SendMsgResponse marks the send failed.
				mAdapter.setSendMsgType(Message.SEND_FAILURE);

			}
			// Any sendMsg reply polls again after 100 ms so the partner's answer shows quickly.
			intervalTime = 100;
			startUpdateTimer();
		} else if ("/msg/sendVoiceMsg".equals(apiName)) {
			if (object instanceof SendVoiceMsgResponse) {
				SendVoiceMsgResponse sendVoiceMsgResponse = (SendVoiceMsgResponse) object;
				int success = sendVoiceMsgResponse.getIsSucceed();
				String msg = sendVoiceMsgResponse.getMsg();

				// errType picks the reaction: 9 broadcasts the say-hello error with code -6 and 15
				// does so with code -21. 11 opens PerfectInformationToLetter with the current
				// user, 50 calls realNameIdentification, and any other value toasts a non-empty
				// msg. A non-empty url also opens buy-service with "26"; send type 3 is set either
				// way.
				if (success == 0) {
					int errType = sendVoiceMsgResponse.getErrType();
					if ( errType == 9 ) {
						realNnamePhone(msg);
					} else if(errType == 15) {
						Intent intent = new Intent("com.base.SHOW_SAYHELLO_ERROR");
						intent.putExtra("errorCode", -21);
						intent.putExtra("errorMsg", msg);
						BCApplication.getInstance().sendBroadcast(intent);
					} else if (errType == 11 ) {
						Intent intent = new Intent(BCApplication.getInstance(), PerfectInformationToLetter.class);

						intent.putExtra("userBase", BCApplication.getInstance().getUser());
						mActivity.startActivity(intent);
					} else if (errType == 50){
						realNameIdentification(msg);
					} else{
						if (!StringUtils.isEmpty(msg)) {
							AppUtils.showToast(msg);
						}
					}


					String y = sendVoiceMsgResponse.getUrl();
					if (!StringUtils.isEmpty(y)) {
						mActivity.jumpBuyService(0, "26");
						mAdapter.setSendMsgType(3);
					}else{
						mAdapter.setSendMsgType(3);
					}
					showReplyBtnByThis();
				} else {

					//发送成功
					if (mAdapter != null) {
						mAdapter.setSendMsgType(Message.SEND_SUCCESS);
					}

					if (mWriteCardCount > -1 ) {
						mWriteCardCount --;
					}
					if ( mWriteCardCount == 0 ) {
						mWriteCardCount = -1;
						int tempCount = mActivity.getWriteCardCount();

						if ( tempCount == 1 ) {
							mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
							showReplyBtnByThis();
						} else{
							showReplyBtnByThis();
						}
					}

					EventBusHelper.getInstance().post(new Index(1));
				}

			} else {
				mAdapter.setSendMsgType(Message.SEND_FAILURE);
			}

			intervalTime = 100;
			startUpdateTimer();
		} else if ("/gift/getGifts".equals(apiName)) {


		} else if ("/space/userInfo".equals(apiName)) {
			if (object instanceof UserInfoResponse) {
				UserInfoResponse userInfoResponse = (UserInfoResponse) object;
				if (userInfoResponse != null) {
					User user = userInfoResponse.getUser();
					if ( user != null) {
						List<UserVideo> listUV = user.getVideoViews();
						if (listUV != null && listUV.size() != 0) {
							mUserBase.setVideoViews(listUV);
							UserVideo userVideo = listUV.get(0);
							if (userVideo != null) {
								String videoUrl = userVideo.getVideoUrl();
								if (!StringUtils.isEmpty(videoUrl)) {
									mActivity.jumpPlayVedio(videoUrl, userVideo.getVideoUrl());
								}
							}
						} else {
							jumpUserSpace();
						}
					}
				}
			}
		} else if ("/msg/deleteMsg".equals(apiName)) {
			if ( object instanceof ReturnMsgResponse ) {
				ReturnMsgResponse deleteMsg = (ReturnMsgResponse) object;
				int success;
				if (deleteMsg != null) {
					success = deleteMsg.getIsSucceed();
					String msg = deleteMsg.getMsg();
					// isSucceed 1 removes the pending delMsg locally and clears it; any other
					// result or a null reply only toasts.
					if (success == 1) {
						if (delMsg != null) {
							delMsgByIdLocal(delMsg.getId());
							delMsg = null;
						}
					} else {
						AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
					}
				} else {
					AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
				}
			} 

		}
		mActivity.dismissLoadingDialog();

		/**
		 * 获取消息列表不添加到取消请求列表里。需要定时自动更新
		 */
		if (!"/msg/getMsgList".equals(apiName)) {
			ApiManager.getInstance().cancelRequest(this, apiName);
		}
	}

	/**
	 * Selects row count with its top 60 dp above the list's top edge; callers pass the last index,
	 * count - 1.
	 */
	private void setListViewTopBottom(final int count) {
		if (mListView != null) {
			mListView.setSelectionFromTop(count, -AppUtils.dp(60.0F));
		}
	}

	/**
	 * Raises the say-hello error broadcast with code -6 and the server text.
	 */
	private void realNnamePhone(String errorMsg) {
		Intent intent = new Intent("com.base.SHOW_SAYHELLO_ERROR");
		intent.putExtra("errorCode", -6);
		intent.putExtra("errorMsg", errorMsg);
		BCApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Toasts the server msg first, even when empty. getMsgList adds the network toast only for a
	 * non-poll load with an empty msg. The interval resets to 30 s, but only getMsgList restarts
	 * polling, so a failed send leaves polling stopped.
	 */
	@Override
	public void onFailure(String apiName, Throwable exception, int code, String msg) {
		boolean isEmptyMsg = StringUtils.isEmpty(msg);

		AppUtils.showToast(msg);

		if ("/msg/sendMsg".equals(apiName)){
			if (mAdapter != null) {
				mAdapter.setSendMsgType(Message.SEND_FAILURE);
			}
		} else if ("/msg/getMsgList".equals(apiName)){
			if (!isAutoUpdateNewMessage && isEmptyMsg) {
				AppUtils.showToast("" + getString(R.string.str_network_b) + (LogUtil.isDebug ? "：" + msg : ""));
			}
		} else if ("/space/userInfo".equals(apiName)){
			AppUtils.showToast("" + getString(R.string.str_network_b));
		} else if ("/msg/deleteMsg".equals(apiName)) {
			AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
		}

		intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
		if ("/msg/getMsgList".equals(apiName)) {
			startUpdateTimer();
		}
		mActivity.dismissLoadingDialog();

		ApiManager.getInstance().cancelRequest(this, apiName);
	}

	/**
	 * 1-based page index into the store, 30 rows per page; a server reread resets it to 1.
	 */
	private int lastIndex  = 1;
	private int pageNum = 30;
	/**
	 * Pulling down loads the next stored page and hands it to the adapter's loadMore. Example:
	 * with 75 stored rows, pages of 30, 30 and 15 bring the count to 75 and disable the pull.
	 * stopRefresh runs even when the page is empty.
	 */
	@Override
	public void onRefresh() {
		MessageStore.getInstance(mActivity).getMessages(mUid, ++lastIndex, pageNum, new MessageStore.DataCallback<List<Message>>() {
			@Override
			public void callBack(List<Message> list) {
				if (list != null && list.size() > 0) {
					loadDbMsgCount += list.size();

					if (mListView != null) {
						if (loadDbMsgCount >= dbAllMsgCount) {
							mListView.setPullRefreshEnable(false);
						}
					}
					mAdapter.loadMore(list);
					mAdapter.notifyDataSetChanged();
				}
				mListView.stopRefresh();
			}
		});
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * True while a timed poll is scheduled; it keeps the loading dialog and the network toast away
	 * from background fetches.
	 */
	private boolean isAutoUpdateNewMessage = false;
	private boolean isOnDestroy = false;
	private Handler mUpdateMessageHandler = null;
	private boolean isFirstLoad = true;
	private final long UPDATE_MESSAGE_INTERVAL_TIME = 100;
	private final long UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME = 30 * 1000;
	/**
	 * Delay used by startUpdateTimer; set to 100 or 30 000 ms before each call.
	 */
	private long intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
	/**
	 * Total stored rows for this uid; stays 0 in unlock mode.
	 */
	private int dbAllMsgCount = 0;
	/**
	 * 开始自动更新新消息
	 */
	private void startUpdateTimer() {
		// Each call schedules exactly one fetch after intervalTime. The loop continues only
		// because getMsgList replies call this again, and after onDestroy it schedules nothing.
		if (!isOnDestroy) {
			LogUtil.log("Test", "开启自动获取新消息--startUpdateTimer：" + intervalTime);
			if (mUpdateMessageHandler == null) {
				mUpdateMessageHandler = new Handler();
			}
			isAutoUpdateNewMessage = true;
			mUpdateMessageHandler.postDelayed(mUpdateMessageRun, intervalTime);
		}
	}

	/**
	 * One fetch per run; it does not reschedule itself.
	 */
	private Runnable mUpdateMessageRun = new Runnable() {
		@Override
		public void run() {
			//循环执行
			getNewMessage();
		}
	};

	/**
	 * 关闭自动更新
	 */
	private void closeUpdateTimer() {
		// Removes the pending fetch and drops the handler; with no handler it only logs, and
		// isAutoUpdateNewMessage is left unchanged.
		LogUtil.log("Test" ,"关闭自动获取新消息--closeUpdateTimer" );
		if (mUpdateMessageHandler != null) {
			isAutoUpdateNewMessage = false;
			mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
			mUpdateMessageHandler = null;

		}
	}

	public void setLastMsg(Message lastMsg) {
		this.lastMsg = lastMsg;
	}

	public Message getLastMsg() {
		return lastMsg;
	}

	/**
	 * Publishes the latest server message to MessageCache under the partner uid; does nothing
	 * before any server list has arrived.
	 */
	public void saveLastMsg() {
		if (lastMsg != null) {
			MessageCache.put(mUid, lastMsg);
		}
	}

	/**
	 * Appends pushed private messages whose uid equals mUid and scrolls to them; other
	 * conversations' pushes are ignored and nothing is written to the store here.
	 */
	private BroadcastReceiver mPushMsgReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.base.PUSH_PRIVATE_MSG".equals(action)) {
				Message msg = (Message) intent.getSerializableExtra("privateMsg");
				if (LogUtil.isDebug) {
					LogUtil.debug("mPushMsgReceiver privateMsg " + msg);
				}
				if (msg != null) {
					if (mAdapter != null) {
						if (msg.getUid().equals(mUid)) {
							mAdapter.sendMsg(msg);

							int count = mAdapter.getCount();
							setListViewTopBottom(count - 1);
						}
					}
				}
			}
		}
	};

	//删除消息
	private Message delMsg;
	/**
	 * Null does nothing. The message is kept in delMsg so a successful deleteMsg reply can remove
	 * it locally. Removal only runs after the dialog is confirmed, and only while adapter,
	 * activity and list exist. isDelServer chooses a server request or immediate local deletion.
	 */
	public void delMsgById(final Message msg, final boolean isDelServer) {
		if (msg == null) {
			return;
		}
		delMsg = msg;
		MsgDelDialog delDialog = MsgDelDialog.newInstance();
		delDialog.setListener(new MsgDelDialog.OnDelListener() {
			@Override
			public void onClickDel() {
				if (mAdapter != null && mActivity != null && mListView != null) {
					if (isDelServer) {
						delMsgByIdServer(msg.getId());
					} else {
						delMsgByIdLocal(msg.getId());
					}
				}
			}
		});
		delDialog.show(getActivity().getSupportFragmentManager() , "msgDelDialog");

	}
	//删除本地消息
	private void delMsgByIdLocal(final String msgId) {
		// The loading dialog stays up until the store confirms the delete. Only then is the row
		// removed from the adapter and the list scrolled to its new end.
		mActivity.showLoadingDialog();
		MessageStore.getInstance().deleteMessage(msgId, new MessageStore.SaveCallback() {
			@Override
			public void onSaveOk() {
				mAdapter.removeMsgById(msgId);
				mListView.post(new Runnable() {
					@Override
					public void run() {
						int count = mAdapter.getCount();
						setListViewTopBottom(count - 1);
					}
				});
				mActivity.dismissLoadingDialog();
			}
		});
	}
	//删除服务器消息
	private void delMsgByIdServer(String msgId) {
		ApiManager.getInstance().deleteMsg(new DeleteMsgRequest("2", "", msgId), ReturnMsgResponse.class, this);
	}

	private int showGiftTab;

	/**
	 * Drives the gift pulse, 1.0 to 1.3 to 1.0 over 500 ms plus three repeats, re-posted every 3
	 * s. It also drives the 800 ms bubble pop and the bubble hide 5 s later. onDestroy clears all
	 * of its queued messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 代表使用动画
				objectAnimatorG = ObjectAnimator.ofFloat(mImgGift, "scaleY", 1.0f, 1.3f, 1.0f);
				objectAnimatorG.setDuration(500);
				objectAnimatorG.setRepeatCount(3);
				objectAnimatorG.start();
				handler.sendEmptyMessageDelayed(0, 3000);
			} else if (msg.what == 1) {// 显示气泡
				mTvBubble.setVisibility(View.VISIBLE);
				objectAnimatorB = ObjectAnimator.ofFloat(mTvBubble, "scaleX", 1.0f, 1.1f, 1.0f);
				objectAnimatorB.setDuration(800);
				objectAnimatorB.start();
				handler.sendEmptyMessageDelayed(2, 5000);
			} else if (msg.what == 2) {// 隐藏气泡
				mTvBubble.setVisibility(View.INVISIBLE);
			} 
		}
	};

	/**
	 * Rows loaded from the store so far, compared with dbAllMsgCount to enable or disable
	 * pull-to-refresh.
	 */
	private int loadDbMsgCount = 0;
	/**
	 * Set only by the post-save reread so the next List result replaces the adapter contents
	 * instead of adding to them.
	 */
	private boolean isClear = false;
	
	private Handler inputHandler = null;
	
	/**
	 * Shows the typing title, then posts inputRunnable to restore the normal title 5 s later.
	 */
	private void setInputing() {
		if (inputHandler == null) {
			inputHandler = new Handler();
		}
		mActivity.setBarTitle(true);
		inputHandler.postDelayed(inputRunnable, 5 * 1000);
	}
	
	private Runnable inputRunnable = new Runnable() {
		@Override
		public void run() {
			mActivity.setBarTitle(false);
		}
	};
	
	/**
	 * Rotation, gift pulse and bubble animators; only the rotation is cancelled in onDestroy.
	 */
	private ObjectAnimator objectAnimatorR;
	private ObjectAnimator objectAnimatorG;
	public  ObjectAnimator objectAnimatorB;

	
	/**
	 * -1 means the success countdown is off; a positive value counts sends left before the bottle
	 * hint check.
	 */
	private int mWriteCardCount = -1;

	/**
	 * Forwards a "tempMessage" extra from the cancel-video broadcast to sendCancelVideoMsg, which
	 * filters by uid.
	 */
	private BroadcastReceiver sendCancelVideoMsgReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.base.CANCEL_VIDEO_MSG".equals(action)) {
				Message tempMessage;
				tempMessage = (Message) intent.getSerializableExtra("tempMessage");
				sendCancelVideoMsg(tempMessage);
			}
		}
	};

	/**
	 * Called on the main thread by the event bus for Name events and passes the name to the
	 * adapter's upload with 1.
	 */
	public void onEventMainThread(Name event) {
		if (event != null) {
		    mAdapter.upload(event.getName() , 1);

		}
	}

	private void realNameIdentification(String msg) {

	}
	
	/**
	 * Adapter data captured in unlock mode; while it is non-empty, sendMsgToServer posts no text.
	 */
	private List<Message> mTempUnlocMsglist = null;

	//是否为回复推荐语
	private boolean isRecommendReply = false;

	//回复推荐语id
	private String recommendReplyMsgId = null;
	private void showReplyBtnByThis() {

	}

	/**
	 * Most recent local message created by a send path or by sendCancelVideoMsg.
	 */
	private Message tempMessage = null;


}

/*
 * Records a short voice introduction and plays it back, and uploads it when the screen is opened
 * from the user's own space. The "from" extra picks the layout and title and decides whether a
 * finished recording is uploaded. A touch on the main button acts on voiceState (record, play or
 * stop), and setRecordVoiceBtn keeps that state and the button image in step. Caption,
 * record-finish and playback-end events arrive over the event bus between onResume and onStop. The
 * upload result comes through the ResponseCallback methods, which read the stored recordEvent.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.BCApplication;
import com.app.R;
import com.app.event.Caption;
import com.app.event.Message2;
import com.app.event.RecordFinishEvent;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.response.UploadVoiceResponse;
import com.app.net.ApiManager;
import com.app.ui.MediaPlayerActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.display.AppPrefs;
import com.app.util.voice.VoiceFileManager;
import com.app.util.voice.VoiceRecorder;
import com.app.widget.RecordVoiceDialog;
import com.base.callback.ApiCallback;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.callback.ResponseCallback;
import com.base.util.LogUtil;
import com.base.util.image.DisplayOptions;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 录制语音介绍
 */
public class TranscribeVoiceActivity extends MediaPlayerActivity implements View.OnClickListener, ApiCallback, ResponseCallback{

	/** toast弹窗 */
	private Toast toastRemaining;
	/** 语音录制结束事件 */
	private RecordFinishEvent recordEvent;
	/** 录制/播放按钮 */
	private ImageButton recordVoiceBtn;
	/** 重录按钮 */
	private Button recordAgainBtn;
	/** 录制声音弹窗 */
	private RecordVoiceDialog dialog;
	/** 点击播放声音的状态 1:空闲状态，可录制，2有录制文件，可播放,3 正在播放，可停止播放 */
	private int voiceState = 1;
	/** 与播放结束事件比对的本地文件标识 */
	private String localFileId = "testVoiceId";
	/** 是否为播放本地声音 */
	private boolean playLocal = false;
	
	/**
	 * Value of the "from" intent extra, compared with fixed strings in onCreate, in the action bar
	 * title and in upLoadVoiceFile.
	 */
	private String mViewFrom;
	private ImageView mUserIcon;
	private User mUser;
	private String[] messageList;
	/**
	 * Values stored in voiceState. setRecordVoiceBtn uses the same numbers for the button background.
	 */
	private static final int RECORD = 1;
	private static final int PLAY = 2;
	private static final int STOP = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which matches no branch and selects the default layout.
		mViewFrom = getIntent().getStringExtra("from");
		if ("avoidAskForPhotos".equals(mViewFrom) || "avoidSayHello".equals(mViewFrom) 
				|| "avoidNoHead".equals(mViewFrom) || "avoidHongNiang".equals(mViewFrom) || "avoidSayHelloThree".equals(mViewFrom)) {
			setContentView(R.layout.head_user);
			mUser = BCApplication.getInstance().getUser();
			if (mUser != null) {
				String url = "";
				mUserIcon = (ImageView) findViewById(R.id.head_img);
				Image image = mUser.getImage();
				if (image != null) {
					url = image.getThumbnailUrl();
					// && binds tighter than ||, so the image is shown when isMain is 10, or when
					// the url is non-empty and contains "headcheck.jpg".
					if (image.getIsMain() == 10 || !StringUtils.isEmpty(url) && url.contains("headcheck.jpg") ) {
						setHeadImage(url);
					}
				}
			}
		}else if("otherSpaceImage".equals(mViewFrom) || "yuanfenvoice".equals(mViewFrom) || "registFirst".equals(mViewFrom)){
			setContentView(R.layout.activity_voice_view);
			messageList = getResources().getStringArray(R.array.transtion_voice_me);
			// nextInt(n) returns 0 to n-1, so with four messages pos is 0 to 3. The array must be
			// non-empty, or nextInt throws.
			int pos = new Random().nextInt(messageList.length);
			if(pos >= messageList.length){
				pos = 0;
			}
			String message = messageList[pos];
			((TextView) findViewById(R.id.message)).setText(message);
		}else if("mySpaceVoice".equals(mViewFrom)){
			setContentView(R.layout.activity_transcribevoice_my_space);
			TextView hinit_view = (TextView) findViewById(R.id.hinit_view);
			BCApplication.getInstance().getUser();
			messageList = this.getResources().getStringArray(R.array.transtion_voice_me);
			int pos = new Random().nextInt(messageList.length);
			if(pos>=messageList.length){
				pos=0;
			}
			String message = messageList[pos];
			((TextView) findViewById(R.id.message)).setText(message);
		} else {
			setContentView(R.layout.activity_transcribevoice);
		}

		// Views are looked up after setContentView, so each layout chosen above must contain the
		// record button, the re-record button and the action bar fragment used below.
		initView();
		intiActonBar();
		initViewData();
		this.setPlaySoundListener(this);
	}

	private void initViewData() {
		BCApplication.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any exception from registering is discarded.
		try {
			EventBusHelper.getInstance().register(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e) {
		}
	}

	private void intiActonBar() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.transcribevoice_action_bar_fragment);
		// Every source except mySpaceVoice gets the generic title.
		if (!"mySpaceVoice".equals(mViewFrom)) {
			actionBarFragment.setTitleName(this.getResources().getString(R.string.transcribevoice_actionbar_title));
		} else {
			actionBarFragment.setTitleName("" + getString(R.string.str_recorded_voice_introduction));
		}
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});
	}

	/** initView */
	private void initView() {
		recordVoiceBtn = (ImageButton) findViewById(R.id.transcribe_record_button);
		recordAgainBtn = (Button) findViewById(R.id.record_again_button);
		// The record button responds to touches, and only the re-record button gets this click
		// listener.
		recordVoiceBtn.setOnTouchListener(new MyOnTouchListener());
		recordAgainBtn.setOnClickListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning false below leaves the event to the button's own handling. ACTION_DOWN
			// acts on the current voiceState, and ACTION_UP closes the record dialog.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (voiceState) {
				case RECORD:
					if (isPlaying()) {
						stop();
					}
					record();
					break;
				case PLAY:
					playLocal = false;
					play();
					break;
				case STOP:
					stopPlayback();
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			}
			return false;
		}
	}

	@Override
	public void onClick(View view) {

		if (R.id.transcribe_record_button == view.getId()) {
			UmsAgent.onEvent(mContext, "recordBtnClick");
			new RecordVoiceDialog(this).show();
		} else if (R.id.record_again_button == view.getId()) {
			UmsAgent.onEvent(mContext, "stopRecordBtnClick");
			// The order matters: stopPlayback sets the state to PLAY, and the next line resets it
			// to RECORD so the next touch records again.
			stopPlayback();
			setRecordVoiceBtn(RECORD);// 设置录制按钮背景
			recordAgainBtn.setVisibility(View.GONE);// 隐藏重录按钮
		}
	}

	private void noticeAudioMsg(String msg) {
		// One Toast is reused, so rapid caption events replace its text instead of queuing new
		// toasts.
		if (toastRemaining == null) {
			toastRemaining = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toastRemaining.setText(msg);
		}
		toastRemaining.show();
	}

	/** 录制本地语音文件 */
	public void record() {
		
		// The dialog is created once and reused for later recordings, and ACTION_UP in the touch
		// listener dismisses it.
		if (dialog == null)
			dialog = new RecordVoiceDialog(this);
		User user = BCApplication.getInstance().getUser();
		if( user != null )
		{
			// Without a current user nothing is recorded, though the dialog is still created. The
			// recording name is the user id followed by "temp".
			dialog.startRecord(user.getId() + "temp");
		}
	}

	/** 语音停止 */
	public void stopPlayback() {
		stop();
		setRecordVoiceBtn(PLAY);// 设置录制按钮背景
	}

	/** 播放录制的语音 */
	public void play() {
		
		User user = BCApplication.getInstance().getUser();
		if(user==null){
			return;
		}
		// The path to play comes from VoiceFileManager, looked up by the user's id.
		String path = VoiceFileManager.getInstance().getFilePath(user.getId());
		if (!StringUtils.isEmpty(path)) {
			new File(path).exists();
		}

		if (LogUtil.DEBUG)
			LogUtil.info("play path = " + path);
		// stopPlayback sets state 2 first. The call below then moves it to 3.
		if (isPlaying()) {
			stopPlayback();
		}
		setRecordVoiceBtn(STOP);// 设置录制按钮背景
		play(path);
	}

	/** 录制进度 */
	public void onEventMainThread(Caption caption) {
		noticeAudioMsg(caption.caption);
	}

	/** 录制结束 */
	public void onEventMainThread(RecordFinishEvent recordEvent) {
		// Kept in a field because onSuccess later reads its filePath to save the uploaded voice.
		this.recordEvent = recordEvent;
		if (recordEvent.isFinished) {
			dialog.dismiss();
		}
		// The upload runs whether or not isFinished is set, and only the dismiss depends on it.
		upLoadVoiceFile();// 上传文件
	}

	/** 上传录制的语音文件 */
	private void upLoadVoiceFile() {
		File file = null;
		InputStream fis = null;
		long length = 0;
		try {
			file = new File(recordEvent.filePath);
			// If the file is missing, fis stays null and length stays 0. If available() fails,
			// length falls back to the file's size on disk.
			fis = new FileInputStream(file);
			length = fis.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			length = file.length();
		}
		if (LogUtil.DEBUG)
			LogUtil.debug(length + "==========================================================");
		// Only this source uploads. The open stream goes to the request and is not closed here,
		// while every other source just closes it below.
		if ("mySpaceVoice".equals(mViewFrom)) {
			ApiManager.getInstance().uploadVoice(new UploadVoiceRequest(recordEvent.duration, fis, "amr", length), UploadVoiceResponse.class, this);
			return;
		}
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** play-结束 */
	public void onEventMainThread(Message2 msg) {
		// A message equal to localFileId only shows the completion toast. Any other id also
		// returns the button to PLAY.
		if (localFileId.equals(msg.message)) {
			// 播放完成
			AppUtils.showToast("" + getString(R.string.str_listen_to_complete));
		} else {
			AppUtils.showToast("" + getString(R.string.str_play_finished));
			setRecordVoiceBtn(PLAY);// 设置录制按钮背景
		}
	}

	/** 主要是设置背景图 和保存当前的状态 */
	private void setRecordVoiceBtn(int state) {
		// The state is stored even for values with no case, and those leave the background
		// unchanged.
		this.voiceState = state;
		switch (state) {
		case RECORD:
			recordVoiceBtn.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
			break;
		case PLAY:
			recordVoiceBtn.setBackgroundResource(R.drawable.play_audio_icon_selector);
			break;
		case STOP:
			recordVoiceBtn.setBackgroundResource(R.drawable.stop_audio_icon_selector);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped and the player released before the superclass teardown.
		stopPlayback();
		release();
		super.onDestroy();
	}

	@Override
	public void onResponeStart(String tag) {
		// The loading dialog is shown for every request tag.
		showLoadingDialog();
	}

	@Override
	public void onLoading(String tag, long count, long current) {

	}

	@Override
	public void onSuccess(String tag, Object object) {
		if ("/setting/uploadVoice".equals(tag) && object instanceof UploadVoiceResponse) {

			UploadVoiceResponse uploadVoiceResponse = (UploadVoiceResponse) object;
			// On success with a current user, the recorded file is saved under the user's id
			// before the toast. Without a user, only the toast and the dismiss run.
			if (uploadVoiceResponse.getIsSucceed() == 1) {
				User user = BCApplication.getInstance().getUser();
				String id = "";
				if (user != null) {
					id = user.getId();
					VoiceRecorder.saveVoice(recordEvent.filePath, id);
					setReplyConfig(id);
				}
				AppUtils.showToast("" + getString(R.string.str_up_suc));
				dismissLoadingDialog();
				initViewData();
				
			} else {
				// Any isSucceed value other than 1 gets the same toast as a network failure.
				AppUtils.showToast("" + getString(R.string.str_network_b));
				setReplyConfig(null);
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onFailure(String tag, Throwable arg1, int arg2, String errorInfo) {
		AppUtils.showToast("" + getString(R.string.str_network_b));
		setReplyConfig(null);
		dismissLoadingDialog();
	}

	private void setReplyConfig(String id) {
		BCApplication.getInstance();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playLocal is false, the button goes back to PLAY, and stopPlayback also stops the
		// player and sets PLAY again.
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
			stopPlayback();
		} else {
			AppUtils.showToast("" + getString(R.string.str_listen_to_complete));// 播放完成
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
		}
		stop();
		release();
		// Returning false marks the error as not handled.
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		// Returning false marks the info event as not handled.
		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		// The same reset as on completion, done only when playLocal is false.
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
			stop();
		}
	}

	private void setHeadImage(String url) {
		if (!StringUtils.isEmpty(url)) {
			if (LogUtil.DEBUG)
				LogUtil.info("init =====url===" + url);
			// A head-check url is replaced by the image url stored in AppPrefs before loading.
			if (!StringUtils.isEmpty(url) && url.contains("headcheck.jpg")) {
				url = AppPrefs.getInstance().getImageUrl();
			}
			// The load size comes from the icon's layout params, and the default user icon is
			// passed as both placeholder bitmaps.
			int width = mUserIcon.getLayoutParams().width;
			int height = mUserIcon.getLayoutParams().height;
			LogUtil.info("width ======" + width + " ,,, height === " + height);
			mUserIcon.setTag(url);
			Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
			BCApplication.getInstance().getImageLoader().loadImage(url, DisplayOptions.create(mUserIcon, loadingBitmap, loadingBitmap), width, height, true);

		}
	}
	
	
}

/*
 * Shows a bottom-anchored hold-to-record dialog. Pressing the record button creates a timestamped
 * file and starts a MediaRecorder with two looping level animations, while a main-thread Handler
 * ticks once a second to update the seconds label and the progress bar. Dragging the finger near
 * or above the button's top edge arms cancellation, so releasing then stops the recorder and
 * deletes the file. A normal release, or reaching maxDuration, stops the recorder, passes the path
 * and seconds to OnRecordCompleteListener and dismisses. The touch listener, the Handler and
 * onDestroy share isRecording, isCanCancelRecord and mFilePath, and onDestroy releases the
 * recorder and deletes any file that was never delivered.
 */
package com.app.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.voice.RecordProgressView;
import com.app.util.voice.SoundLevelImageView;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Needed because of the Context-taking constructor; on recreation the framework uses the
 * no-argument one, and onAttach then fills activity.
 */
@SuppressLint("ValidFragment")
public class SoundRecordingDialogFragment extends DialogFragment {
    private BCBaseActivity activity;

    private OnRecordCompleteListener mOnRecordCompleteListener;
    private String LOG_TAG = "dialog";
    private String mFileName;
    /**
     * Holds only the record directory from FileUtils until setFileNameAndPath appends a file name.
     * The cancel path and onDestroy delete whatever this points to.
     */
    private String mFilePath = FileUtils.getRecordPath();
    /**
     * Whole seconds since recording started, as last computed by the Handler tick. It stays 0 if
     * the finger is lifted before the first tick.
     */
    private long recordSeconds = 0;
    private long mElapsedMillis;
    private long mStartingTimeMillis;
    private boolean isRecording = false;
    private boolean isClickOk = false;
    /**
     * Set while the finger is in the cancel zone, or by ACTION_CANCEL. It decides whether a
     * release discards or delivers the recording.
     */
    private boolean isCanCancelRecord = false;
    private boolean isComplete = false;
    /**
     * Limit in seconds. It is also the progress bar's maximum, so one progress step equals one
     * second.
     */
    private int maxDuration = 30;
    private float startRawY = 0.0F;
    private MediaRecorder mRecorder;
    private ImageView iv_record;
    private TextView tv_duration;
    private SoundLevelImageView iv_sound_left;
    private SoundLevelImageView iv_sound_right;
    private RecordProgressView pb_record;
    private ObjectAnimator leftSoundAnimator;
    private ObjectAnimator rightSoundAnimator;
    private final static int PERMISSION_REQUEST = 1;
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private List<String> mPermissionList = new ArrayList<>();

    public SoundRecordingDialogFragment(Context context) {
        // The cast throws ClassCastException if the context is not a BCBaseActivity.
        this.activity = (BCBaseActivity) context;
    }

    public SoundRecordingDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps an activity passed to the constructor and only falls back to the attach context
        // when none was given.
        if (activity == null) {
            activity = (BCBaseActivity) context;
        }
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        this.mOnRecordCompleteListener = onRecordCompleteListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width and a fixed 200dp height. This runs in onStart because the dialog
        // window exists by then.
        getDialog().getWindow().setLayout(dm.widthPixels, AppUtils.dpToPx(200.0F));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.windowAnimations = R.style.bottomSheet_animation;
        getDialog().getWindow().setAttributes(params);
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // A color value of 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_fragment_sound_recording,
                container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.iv_record = (ImageView) view.findViewById(R.id.iv_record);
        this.tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        this.iv_sound_left = (SoundLevelImageView) view.findViewById(R.id.iv_sound_left);
        this.iv_sound_right = (SoundLevelImageView) view.findViewById(R.id.iv_sound_right);
        this.pb_record = (RecordProgressView) view.findViewById(R.id.pb_record);
        // Progress is later set in whole seconds, so 30 seconds fills the bar.
        pb_record.setMaxProgress(maxDuration);
        iv_record.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRawY = event.getRawY();
                        // Set before startRecording, which clears it again if RECORD_AUDIO is not
                        // granted or prepare fails, so the release then delivers nothing.
                        isRecording = true;
                        pb_record.setVisibility(View.VISIBLE);
                        iv_sound_left.setVisibility(View.VISIBLE);
                        iv_sound_right.setVisibility(View.VISIBLE);
                        iv_record.setImageResource(R.mipmap.sound_record_state_recording);
                        startRecording();
                        startSoundAnimation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the record button, so a value below 20 means the
                        // finger is within 20 px of its top edge or above it, where Y is negative.
                        if (event.getY() < 20) {
                            iv_record.setImageResource(R.mipmap.sound_record_state_cancel);
                            isCanCancelRecord = true;
                            tv_duration.setText("松手取消");
                            pb_record.setVisibility(View.INVISIBLE);
                            iv_sound_left.setVisibility(View.GONE);
                            iv_sound_right.setVisibility(View.GONE);
                            pb_record.setProgress(0);
                        } else {
                            // Moving back out of the zone clears the cancel flag and restores the
                            // recording visuals. The label shows the seconds from the last tick.
                            tv_duration.setText("上划取消    " + recordSeconds + "s");
                            iv_record.setImageResource(R.mipmap.sound_record_state_recording);
                            isCanCancelRecord = false;
                            pb_record.setVisibility(View.VISIBLE);
                            iv_sound_left.setVisibility(View.VISIBLE);
                            iv_sound_right.setVisibility(View.VISIBLE);

                        }
                        break;
                    // Falls through to ACTION_UP on purpose, so a gesture taken away by the system
                    // is always discarded rather than delivered.
                    case MotionEvent.ACTION_CANCEL:
                        isCanCancelRecord = true;
                    case MotionEvent.ACTION_UP:
                        if (isCanCancelRecord) {
                            recordSeconds = 0;
                            isRecording = false;
                            pb_record.setVisibility(View.GONE);
                            iv_sound_left.setVisibility(View.GONE);
                            iv_sound_right.setVisibility(View.GONE);
                            iv_record.setImageResource(R.mipmap.sound_record_state_normal);
                            tv_duration.setText("按住说话");
                            // The recorder is null if starting failed. stopRecording dereferences
                            // it without a check.
                            if (mRecorder != null) {
                                stopRecording();
                            }
                            stopSoundAnimation();

                            try {
                                File file = new File(mFilePath);
                                // Deletes the file created for this press, so a cancelled take
                                // leaves nothing on disk.
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isRecording) {
                            isRecording = false;
                            stopSoundAnimation();
                            // The recorder must be stopped and released first so the file is
                            // finalized before the listener receives its path.
                            recordComplete();
                            ok();
                        }

                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            stopRecording();
        }
        // Drops any pending tick so the Handler cannot touch views or call ok() after teardown.
        mhandler.removeCallbacksAndMessages(null);
        stopSoundAnimation();
        // isClickOk is only set by ok(), so any exit without delivery removes the partial file.
        if (!isClickOk) {
            File file = new File(mFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    public void startRecording() {
        // The permission request is asynchronous, so the check below sees only the grant state at
        // the moment of this press.
        checkPermission();
        setFileNameAndPath();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            isRecording = false;
            return;
        }
        // A second press without a release in between releases the previous recorder before a new
        // one is made.
        if (mRecorder != null) {
            try {
                mRecorder.release();
                mRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRecorder = new MediaRecorder();

        // MediaRecorder requires this order: source, then output format, then output file and
        // encoder, all before prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Mono AAC at 44.1 kHz and 192 kbps.
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);

        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
            }
        });
        try {
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
            mStartingTimeMillis = System.currentTimeMillis();

            // The first tick comes one second after start; each tick schedules the next.
            mhandler.sendEmptyMessageDelayed(1, 1000);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "prepare() failed");
            isRecording = false;
        }
    }

    public void setFileNameAndPath() {
        // For example, a press at millisecond 12345 writes to the record path plus "12345.aac".
        mFileName = System.currentTimeMillis() + ".aac";
        mFilePath = FileUtils.getRecordPath() + mFileName;
        LogUtil.debug("mFilePath = " + mFilePath);
        File f = new File(mFilePath);

        // A failure to create the file is only logged; prepare then reports any problem with the
        // path.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecording() {
        try {
            isRecording = false;
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example after a very short press. The catch absorbs it and mElapsedMillis keeps its
            // old value.
            mRecorder.stop();
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when stop fails, so the recorder is always released and the field cleared.
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void recordComplete() {
        isComplete = true;
        stopRecording();
    }

    private void ok() {
        isClickOk = true;
        if (mOnRecordCompleteListener != null) {
            // Receives the file path and the seconds from the last tick, for example 2 when the
            // finger lifts at 2.7 s.
            mOnRecordCompleteListener.onRecordComplete(mFilePath, recordSeconds);
        }

        // Resetting to the bare directory keeps a later delete from reaching the delivered file.
        mFilePath = FileUtils.getRecordPath();
        recordSeconds = 0;
        dismiss();
    }

    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRecording) {
                // Integer division floors, so 29,999 ms gives 29 and a tick at 30,004 ms gives 30,
                // which reaches maxDuration.
                long time = (System.currentTimeMillis() - mStartingTimeMillis) / 1000;
                recordSeconds = time;
                if (!isCanCancelRecord) {
                    tv_duration.setText("上划取消    " + recordSeconds + "s");
                }
                pb_record.setProgress((int) recordSeconds);
                // Rescheduled before the limit check. After ok() stops the recorder, isRecording
                // is false, so that extra tick does nothing, and onDestroy removes it anyway.
                mhandler.sendEmptyMessageDelayed(1, 1000);

                if (time >= maxDuration) {
                    recordComplete();
                    ok();
                }
            }
        }
    };

    private void startSoundAnimation() {
        iv_sound_left.setImageResource(R.drawable.sound_image_refresh_gray);
        iv_sound_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_sound_right.setImageResource(R.drawable.sound_image_refresh_gray);
        iv_sound_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each animator is built once and reused. It drives setImageLevel from 1 to 7 every 600
        // ms, looping until cancelled.
        if (leftSoundAnimator == null) {
            leftSoundAnimator = ObjectAnimator.ofInt(iv_sound_left, "imageLevel", 1, 7);
            leftSoundAnimator.setRepeatCount(ValueAnimator.INFINITE);//重复次数
            leftSoundAnimator.setInterpolator(new LinearInterpolator());//插值器
            leftSoundAnimator.setRepeatMode(ValueAnimator.RESTART);//重复模式
            leftSoundAnimator.setDuration(600);
        }
        if (rightSoundAnimator == null) {
            rightSoundAnimator = ObjectAnimator.ofInt(iv_sound_right, "imageLevel", 1, 7);
            rightSoundAnimator.setRepeatCount(ValueAnimator.INFINITE);//重复次数
            rightSoundAnimator.setInterpolator(new LinearInterpolator());//插值器
            rightSoundAnimator.setRepeatMode(ValueAnimator.RESTART);//重复模式
            rightSoundAnimator.setDuration(600);
        }
        leftSoundAnimator.start();
        rightSoundAnimator.start();
    }

    private void stopSoundAnimation() {
        // Null checks cover a dialog destroyed before any press created the animators.
        if (leftSoundAnimator != null) {
            leftSoundAnimator.cancel();
        }
        if (rightSoundAnimator != null) {
            rightSoundAnimator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void checkPermission() {
        // Cleared first so each press lists only the permissions still missing at that moment.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        // Only missing permissions are requested. The request is asynchronous, so recording starts
        // only on a press made once the microphone permission is granted.
        if (!mPermissionList.isEmpty()) {
            String[] permissionArray = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(activity, permissionArray, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // No action is taken on the result; startRecording checks RECORD_AUDIO again on every
            // press.
            case PERMISSION_REQUEST:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface OnRecordCompleteListener {
        /**
         * recordSeconds is in whole seconds, from 0 up to maxDuration.
         */
        void onRecordComplete(String recordFilePath, long recordSeconds);
    }
}

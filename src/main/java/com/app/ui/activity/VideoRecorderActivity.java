/*
 * Records a short video from a front-facing camera preview while the user holds the progress
 * control, then lets them keep or retake it. Holding starts the recorder and a Handler loop that
 * advances the progress bar every 100 ms. Releasing the control, or reaching the time cap, stops
 * or discards the take. A kept take shows the confirm controls and writes a JPEG cover frame on a
 * background thread. Confirming joins that thread and returns the video and cover paths in the
 * result intent. Camera, storage and audio permissions are requested through the generated
 * dispatcher and checked again on every touch.
 */
package com.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.MySurfaceVivew;
import com.app.util.AppUtils;
import com.app.util.voice.RecordProgressView;
import com.app.util.video.MediaRecorderUtil;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoRecorderActivity extends BCBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: onCreate reads the first two as input, and closeWithOK reuses them to
     * return the resulting video and cover paths.
     */
    public static final String PARAM_VIDO_PATH = "param_video_path";
    public static final String PARAM_COVER_PIC_PATH = "param_cover_pic_path";
    public static final String PARAM_MAX_TIME = "param_max_time";


    private MySurfaceVivew surfaceView;
    private RelativeLayout layout_camera_handle, layout_record_progress, layout_ok_handle;
    private ImageButton btn_back, tv_back, tv_ok;
    private RecordProgressView pb_record;
    private ImageView iv_flash, iv_camera_display;

    private MediaRecorderUtil mMediaUtil;
    /**
     * True from touch-down until the gesture ends or stopView runs; while it is true, onClick
     * ignores every button.
     */
    private boolean mRecording = false;
    /**
     * Counts 100 ms ticks of the current take, so 10 ticks are one second and the bar's maximum of
     * 100 is ten seconds.
     */
    private int mProgress = 0;
    private boolean flashLight = false;
    /**
     * The only message code the handler acts on; it is also used to drop pending ticks.
     */
    private int UPDATE_PROGRESS = 0x0;
    private String videoPath;
    private String coverPicPath;
    // 封面图片所在目录
    private String coverPicDir;
    /**
     * Last cover-extraction thread; it is joined before leaving the confirm screen, because it
     * writes coverPicPath.
     */
    private Thread captureThread;

    private int maxTime;
    private int maxProgress;


    /**
     * Progress loop on the main thread: each tick shows mProgress, then increments it and
     * schedules the next tick 100 ms later, but only while the recorder reports it is recording.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whatV = msg.what;
            if (UPDATE_PROGRESS == whatV) {
                pb_record.setProgress(mProgress);
                if (mMediaUtil.isRecording()) {
                    mProgress++;
                    // With maxTime 10 the limit is 101, so the tick that shows 100 (full bar) is
                    // the last before the recorder is stopped and the take is kept automatically.
                    if (mProgress == (1 + maxTime * 10)) {
                        mMediaUtil.stopRecording();
                        stopView(true);
                    } else {
                        sendMessageDelayed(obtainMessage(UPDATE_PROGRESS), 100);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_recorder);

        maxTime = 10;

        videoPath = getIntent().getStringExtra(PARAM_VIDO_PATH);
        coverPicPath = getIntent().getStringExtra(PARAM_COVER_PIC_PATH);
        // The incoming extra is kept as the folder for cover images, because getVideoCapture later
        // replaces coverPicPath with a full file path inside it.
        coverPicDir = coverPicPath;
        // The bar range is in 100 ms ticks: 10 * 10 seconds = 100.
        maxProgress = 10 * maxTime;

        surfaceView = findViewById(R.id.surfaceView);
        layout_camera_handle = findViewById(R.id.layout_camera_handle);
        layout_record_progress = findViewById(R.id.layout_record_progress);
        layout_record_progress = findViewById(R.id.layout_record_progress);

        /**
         * 提交取消的控制
         */
        layout_ok_handle = findViewById(R.id.layout_ok_handle);
        iv_camera_display = findViewById(R.id.iv_camera_display);
        iv_flash = findViewById(R.id.iv_flash);
        pb_record = findViewById(R.id.pb_record);

        btn_back = findViewById(R.id.btn_back);
        tv_back = findViewById(R.id.tv_back);
        tv_ok = findViewById(R.id.tv_ok);
        // Requests permissions up front; needs() does nothing, and the touch handler checks again
        // before any recording starts.
        VideoRecorderActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        initView();
        initMediaUtils();

    }


    private void initMediaUtils() {
        mMediaUtil = new MediaRecorderUtil(this);
        mMediaUtil.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mMediaUtil.setOutputFile(new File(videoPath));
        // A timestamped name gives each take its own file.
        mMediaUtil.setFileName(System.currentTimeMillis() + ".mp4");
        mMediaUtil.setSurfaceView(surfaceView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        iv_flash.setOnClickListener(this);
        iv_camera_display.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        pb_record.setMax(maxProgress);

        // Returns true for every event so the view keeps receiving the MOVE and UP events of the
        // gesture, even when permissions are missing and nothing is recorded.
        pb_record.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean have = checkPermissionVideo();
                if (have) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mRecording = true;
                            mMediaUtil.startRecording();
                            startView();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Only logs the raw y position; dy stays 0.
                            float dy = 0;
                            LogUtil.debug("dy = " + dy + "   move y = " + motionEvent.getRawY());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mRecording) {
                                mRecording = false;
                                // No tick was counted yet, so the take is thrown away silently.
                                if (mProgress == 0) { //不存在录制
                                    stopView(false);
                                    mMediaUtil.discardRecording();
                                    return true;
                                }
                                // Under 10 ticks (for example, a release after 0.6 s at mProgress
                                // 6) the take is discarded with a toast.
                                if (mProgress < 10) {//录制时间太短
                                    CommonUtil.showToast("时长过短！");
                                    mMediaUtil.discardRecording();
                                    stopView(false);
                                    return true;
                                }
                                // The recorder is stopped before stopView(true), so the file is
                                // complete when the capture thread reads it.
                                mMediaUtil.stopRecording();
                                stopView(true);
                            }
                            break;
                    }
                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (mRecording) return;
        int id = v.getId();
        if (id == R.id.iv_flash) {
            boolean isHave = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (isHave) {
                mMediaUtil.toggleFlash();
                // flashLight holds the state before this toggle, so the icon is set to the new
                // state and the flag is flipped afterwards.
                if (flashLight) {
                    iv_flash.setImageResource(R.drawable.video_record_flash_close);
                } else {
                    iv_flash.setImageResource(R.drawable.video_record_flash_open);
                }
                flashLight = !flashLight;
            } else {
                CommonUtil.showToast("您的设备不支持使用闪光灯！");
            }
        } else if (id == R.id.iv_camera_display) {
            mMediaUtil.switchCamera();
        } else if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.tv_back) {
            closeWithoutOk();

        } else if (id == R.id.tv_ok) {
            closeWithOK();
        }
    }

    /**
     * Retake: waits for the cover thread so it cannot write after the delete below, then resets
     * the recorder and configures it again like initMediaUtils with a fresh file name, deletes the
     * cover and shows the record controls again.
     */
    private void closeWithoutOk() {
        waitForCapture();
        mMediaUtil.setKeepRecord(false);

        mMediaUtil.reset();
        mMediaUtil.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mMediaUtil.setOutputFile(new File(videoPath));
        mMediaUtil.setFileName(System.currentTimeMillis() + ".mp4");
        mMediaUtil.setSurfaceView(surfaceView);

        File file = new File(coverPicPath);
        if (file.exists()) {
            file.delete();
        }
        layout_ok_handle.setVisibility(View.GONE);
        layout_record_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Joining first makes coverPicPath final (a JPEG path, or empty if extraction failed) before
     * both paths go into the launching intent returned with RESULT_OK.
     */
    private void closeWithOK() {
        waitForCapture();
        mMediaUtil.setKeepRecord(true);
        getIntent().putExtra(PARAM_VIDO_PATH, mMediaUtil.getVideoPath());
        getIntent().putExtra(PARAM_COVER_PIC_PATH, coverPicPath);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void waitForCapture() {
        if (captureThread != null) {
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the caller then goes on without the join having
                // finished.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs on captureThread and writes a timestamped JPEG into coverPicDir. It stores the path in
     * coverPicPath and returns it, or sets and returns "" if any step throws. The finally block
     * closes the stream and releases the retriever on both paths.
     */
    private String getVideoCapture(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever media = null;
        BufferedOutputStream bos = null;
        try {
            coverPicPath = this.coverPicDir + "/" + System.currentTimeMillis() + ".jpg";
            media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            // Takes the first sync frame at or after time 0.
            bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);

            // 创建一个文件来保存截图
            bos = new BufferedOutputStream(new FileOutputStream(new File(coverPicPath)));

            // 将位图压缩为JPEG文件, 注意第二个参数, 可以选择图片质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return coverPicPath;
        } catch (Exception e) {
            e.printStackTrace();
            coverPicPath = "";
            return "";
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
            if (media != null) {
                try {
                    media.release();
                } catch (Exception ignored) {
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends it once all permissions are held, since the permission dialog
        // also pauses it. The recorder is released in onDestroy.
        if (CommonUtil.hasPermission(this, Manifest.permission.CAMERA)
                && CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that audio-service lookups from this activity are answered by
        // the application context; all other services go to the normal lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE == name)
                    //从Application Context获取AudioManager
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder here rather than in onPause, because onPause also runs while the
        // permission dialog is shown.
        mMediaUtil.release();
        System.gc();
    }

    /**
     * Restarts the count and clears any queued tick before sending one immediately, so only one
     * tick loop runs at a time.
     */
    private void startView() {
        mProgress = 0;
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS));
    }

    /**
     * Ends the tick loop and resets the bar in every case. Only when keepVideo is true does it
     * switch to the confirm controls, point the preview at the recorded file and start cover
     * extraction.
     */
    private void stopView(Boolean keepVideo) {
        mProgress = 0;
        mRecording = false;
        mHandler.removeMessages(UPDATE_PROGRESS);
        pb_record.reset();
        if (keepVideo) {
            layout_record_progress.setVisibility(View.GONE);
            layout_ok_handle.setVisibility(View.VISIBLE);

            mMediaUtil.setPreviewPath(mMediaUtil.getVideoPath());
            captureThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getVideoCapture(mMediaUtil.getVideoPath());
                }
            });
            captureThread.start();
        }
    }

    /**
     * Called by the dispatcher once all three permissions are held; it needs to do nothing,
     * because recording is gated by checkPermissionVideo.
     */
    @Override
    @NeedsPermission(value = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            , android.Manifest.permission.RECORD_AUDIO})
    public void needs() {
    }

    @Override
    @OnShowRationale(value = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            , android.Manifest.permission.RECORD_AUDIO})
    public void showRationale(final PermissionRequest request) {
        // Goes straight to the system dialog without showing any explanation.
        request.proceed();
    }


    @Override
    @OnPermissionDenied(value = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            , android.Manifest.permission.RECORD_AUDIO})
    public void denied() {
        AppUtils.showMessage("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain(value = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            , android.Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoRecorderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * True only when all three permissions are held; otherwise it starts a new request and returns
     * false, so the touch records nothing.
     */
    private boolean checkPermissionVideo() {
        boolean hasPermission = true;
        if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)
                || !CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            hasPermission = false;
        }

        if (!hasPermission) {
            VideoRecorderActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return hasPermission;
    }
}

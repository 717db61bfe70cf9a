/*
 * Drives a MediaRecorder that writes AMR narrow-band audio to VoiceFileManager's path for the
 * name, with a main-thread tick each second that counts down from MAX_SECONDS. The recording flag
 * guards both startRecord and stopRecord, so each runs at most once per recording. The dialog is
 * shown only after the recorder has started; a failed start posts a Caption and shows nothing.
 * stopRecord is reached from dismiss() or from the tick at the limit, and it deletes a recording
 * shorter than MIN_MILLIS instead of reporting it.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.app.R;
import com.app.event.Caption;
import com.app.event.RecordFinishEvent;
import com.app.util.EventBusHelper;
import com.app.util.voice.VoiceFileManager;

import java.io.File;

/**
 * "Hold to talk": startRecord shows this dialog and records the microphone into the file kept
 * under the given name. Dismissing it (finger lifted) stops the recording and posts a
 * RecordFinishEvent with the file and its length in seconds; at MAX_SECONDS it stops by itself
 * (finished = true). The last seconds and a too-short recording are announced with a Caption.
 */
public class RecordVoiceDialog extends Dialog {

    private static final int MAX_SECONDS = 60;
    private static final int MIN_MILLIS = 1000;

    /**
     * A main-looper handler, so tick, which posts events and may dismiss the dialog, runs on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Whole seconds left: 45.5 s after the start gives 60 - 45 = 15, and 50.2 s gives 10,
            // where the countdown Caption begins.
            long left = MAX_SECONDS - (System.currentTimeMillis() - startTime) / 1000;
            if (left <= 0) {
                stopRecord(true);
                return;
            }
            // A Caption goes out on each tick during roughly the last ten seconds.
            if (left <= 10) {
                EventBusHelper.getInstance().post(new Caption(getContext().getString(R.string.applogicd_record_left, left)));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public RecordVoiceDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.applogicd_record_hint);
        setContentView(text);
        setCanceledOnTouchOutside(false);
    }

    public void startRecord(String name) {
        if (recording) {
            return;
        }
        filePath = VoiceFileManager.getInstance().getFilePath(name);
        // Creates the record folder if needed, so setOutputFile has a place to write.
        new File(filePath).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that failed to prepare or start is released and dropped. recording stays
            // false, so a later startRecord can try again.
            recorder.release();
            recorder = null;
            EventBusHelper.getInstance().post(new Caption(getContext().getString(R.string.applogicd_record_failed)));
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        // The dialog shows only after the start succeeded. startTime is taken after start(), so
        // the measured length leaves out the setup time.
        show();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void dismiss() {
        stopRecord(false);
        // Stopping first posts the RecordFinishEvent while the dialog is still up. A second
        // dismiss finds recording false and only dismisses.
        super.dismiss();
    }

    private void stopRecord(boolean finished) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        long millis = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A failed stop counts as a zero-length recording, so the file is deleted below.
            millis = 0;
        }
        recorder.release();
        recorder = null;
        // Under one second the file is deleted and only the too-short Caption is posted, so an 800
        // ms recording never yields a RecordFinishEvent.
        if (millis < MIN_MILLIS) {
            new File(filePath).delete();
            EventBusHelper.getInstance().post(new Caption(getContext().getString(R.string.applogicd_record_short)));
            if (finished) {
                // super.dismiss avoids re-entering stopRecord through this class's dismiss. On a
                // manual dismiss the caller is already dismissing.
                super.dismiss();
            }
            return;
        }
        // Length in whole seconds, at least 1: 1999 ms reports 1 and 60400 ms reports 60.
        EventBusHelper.getInstance().post(new RecordFinishEvent(finished, filePath, Math.max(1, millis / 1000)));
        if (finished) {
            super.dismiss();
        }
    }
}

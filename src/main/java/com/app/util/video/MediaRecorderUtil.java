/*
 * Drives a camera preview, recording and a playback preview on one SurfaceView. setSurfaceView
 * registers for surface callbacks and opens the camera once the surface is valid. startRecording
 * unlocks the open camera and hands it to a MediaRecorder that writes to the path from
 * getVideoPath, and stopRecording stops it and locks the camera again. setPreviewPath closes the
 * camera and plays a clip on the same surface. camera, recorder and previewPlayer are each null
 * when not in use. A destroyed surface stops and releases all of them, and reset also deletes the
 * take unless setKeepRecord(true) was called.
 */
package com.app.util.video;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.app.util.MySurfaceVivew;

import java.io.File;
import java.util.List;

/**
 * Records a short video with the camera (android.hardware.Camera + MediaRecorder): camera preview
 * on a surface, record / stop / discard, flash and front/back switch, then a looping preview of
 * the take. Unless setKeepRecord(true) was called, reset() and release() delete the take.
 */
public class MediaRecorderUtil implements SurfaceHolder.Callback {

    private static final String TAG = "MediaRecorderUtil";

    private final Activity activity;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private File outputFile;
    private String fileName;
    private MySurfaceVivew surfaceView;
    private Camera camera;
    /**
     * Index picked by findCamera when the camera opens; -1 until then.
     */
    private int cameraId = -1;
    private MediaRecorder recorder;
    private MediaPlayer previewPlayer;
    /**
     * True only between a successful recorder start and stopRecording, which is what the recording
     * guards check.
     */
    private boolean recording;
    private boolean keepRecord;
    /**
     * Reset to off whenever a camera is opened, so the next toggleFlash turns the torch on.
     */
    private boolean flashOn;
    /**
     * Whether the holder's surface is valid; switchCamera and setSurfaceView use it to decide
     * whether to open the camera now.
     */
    private boolean surfaceReady;

    public MediaRecorderUtil(Activity activity) {
        this.activity = activity;
    }

    /** Camera.CameraInfo.CAMERA_FACING_FRONT (1) or CAMERA_FACING_BACK (0). */
    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    /** A video file path, or a folder the take is written to under setFileName's name. */
    public void setOutputFile(File file) {
        this.outputFile = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setKeepRecord(boolean keep) {
        this.keepRecord = keep;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVideoPath() {
        if (outputFile == null) {
            return null;
        }
        // A path that is not an existing directory and whose name has a dot is taken as the file
        // itself; e.g. folder videos with name a.mp4 gives videos/a.mp4, while clip.mp4 is used as
        // given. With no file name the folder path itself is returned.
        boolean isFile = !outputFile.isDirectory() && outputFile.getName().contains(".");
        if (isFile || fileName == null) {
            return outputFile.getAbsolutePath();
        }
        return new File(outputFile, fileName).getAbsolutePath();
    }

    public void setSurfaceView(MySurfaceVivew view) {
        if (surfaceView != view) {
            if (surfaceView != null) {
                surfaceView.getHolder().removeCallback(this);
            }
            surfaceView = view;
            surfaceView.getHolder().addCallback(this);
            // Read at once because a surface that already exists will not trigger surfaceCreated
            // for the new callback.
            surfaceReady = surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid();
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewPlayer == null) {
            // The camera opens only when no clip is playing back.
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Recording and the camera both use this surface, so they are stopped and released before
        // it goes away.
        stopRecording();
        releasePreviewPlayer();
        releaseCamera();
    }

    private void startPreview() {
        // Does nothing while a camera is open; a failure below releases it so a later call can try
        // again.
        if (camera != null || surfaceView == null) {
            return;
        }
        try {
            cameraId = findCamera(cameraFacing);
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(displayOrientation());
            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                // Continuous video focus is used only where the camera lists it.
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            flashOn = false;
        } catch (Exception e) {
            Log.w(TAG, "camera preview failed", e);
            releaseCamera();
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Falls back to camera 0 when no camera has the wanted facing.
        return 0;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the result is negated; e.g. sensor orientation 270
            // with the display rotated 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: sensor orientation 90 with no display rotation gives 90.
        return (info.orientation - degrees + 360) % 360;
    }

    public void startRecording() {
        if (recording) {
            return;
        }
        // A playing clip is stopped first because it draws on the same surface the camera preview
        // needs.
        releasePreviewPlayer();
        if (camera == null) {
            startPreview();
        }
        // Returns without recording when no camera could be opened or no output path is set.
        if (camera == null || getVideoPath() == null) {
            return;
        }
        File target = new File(getVideoPath());
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // Sources are set before setProfile, which sets the output format and encoders from
            // the profile.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 480p where the camera offers it, otherwise its highest quality profile.
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_HIGH;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            recorder.setOutputFile(target.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Only the sensor orientation is written into the file as its rotation hint; the
            // display rotation is not added.
            recorder.setOrientationHint(info.orientation);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.w(TAG, "start recording failed", e);
            // On any failure the recorder is dropped and the camera relocked, and recording stays
            // false.
            releaseRecorder();
        }
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        // Cleared before stop so the flag is false even if stop throws.
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Nothing usable was captured (e.g. stopped right after starting).
            Log.w(TAG, "stop recording failed", e);
            deleteTake();
        }
        releaseRecorder();
    }

    /** Stops any recording and deletes the take. */
    public void discardRecording() {
        stopRecording();
        // Deletes whatever keepRecord says, unlike reset.
        deleteTake();
    }

    /** Turns the torch on or off (back camera with a flash only). */
    public void toggleFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            // Without torch support nothing changes, so flashOn stays in step with the camera.
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            flashOn = !flashOn;
            params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "flash", e);
        }
    }

    public void switchCamera() {
        // Ignored while recording; otherwise the facing flips and the camera reopens, at once if
        // the surface is ready or else on the next surfaceCreated.
        if (recording) {
            return;
        }
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        releaseCamera();
        if (surfaceReady) {
            startPreview();
        }
    }

    /** Shows the recorded clip looping on the surface in place of the camera. */
    public void setPreviewPath(String path) {
        if (path == null || surfaceView == null || !new File(path).isFile()) {
            return;
        }
        // The camera and any earlier player are released so the new player has the surface to
        // itself.
        releaseCamera();
        releasePreviewPlayer();
        try {
            previewPlayer = new MediaPlayer();
            previewPlayer.setDataSource(path);
            previewPlayer.setDisplay(surfaceView.getHolder());
            previewPlayer.setLooping(true);
            previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once asynchronous preparation is done; looping was set
                    // beforehand.
                    mp.start();
                }
            });
            previewPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "preview failed", e);
            releasePreviewPlayer();
        }
    }

    /** Ends the current take (deleted unless kept) and the camera, ready to be set up again. */
    public void reset() {
        // Stopping first finishes the file before it may be deleted.
        stopRecording();
        releasePreviewPlayer();
        if (!keepRecord) {
            deleteTake();
        }
        releaseCamera();
    }

    public void release() {
        reset();
        if (surfaceView != null) {
            // Detaching the callback keeps later surface events from reopening the camera.
            surfaceView.getHolder().removeCallback(this);
        }
    }

    private void deleteTake() {
        String path = getVideoPath();
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Relocks the camera for this app's preview and the next recording after the
                // recorder let go of it.
                camera.lock();
            } catch (RuntimeException e) {
                Log.w(TAG, "camera lock", e);
            }
        }
    }

    private void releasePreviewPlayer() {
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // A failure to stop the preview is only logged so the camera is still released.
                Log.w(TAG, "stop preview", e);
            }
            camera.release();
            camera = null;
        }
    }
}

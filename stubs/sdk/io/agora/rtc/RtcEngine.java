/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc; the served 3.4.0 needs native libraries): no
 * audio or video is captured or sent. Joining a channel succeeds locally and nobody else joins.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

/** The engine; every call answers 0 (success) as there is nothing to fail without media. */
public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private String channel;
    private int localUid;
    private VideoEncoderConfiguration encoderConfiguration;
    private BeautyOptions beautyOptions;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("no Agora app id");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    /** A view to draw video on (stays empty here). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyOptions = enabled ? options : null;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    /** Joins locally: onJoinChannelSuccess follows with the given uid, or a random one for 0. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        localUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final int uid = localUid;
        final long start = SystemClock.elapsedRealtime();
        Log.i(TAG, "joinChannel " + channelName + " as " + uid + " (video " + videoEnabled + ", speaker " + speakerphone + ")");
        // The join callback is posted to the main thread after joinChannel returns, unlike the
        // Agora SDK, which calls its handler on its own callback thread; if leaveChannel or a join
        // to another channel runs first, channel no longer matches and the callback is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && channelName.equals(channel)) {
                    handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start));
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        remoteCanvas = null;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    /**
     * Only logs here, unlike the Agora SDK, which switches between the front and rear cameras.
     */
    public int switchCamera() {
        Log.i(TAG, "switchCamera: no camera in use");
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }
}

// Stand-in for the bokecc video SDK's DWMediaPlayer (not served): an android.media.MediaPlayer that plays a video id through a URL on the local DRM port; no decryption or renderer of its own.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.exception.HuodeException;

import java.io.IOException;

/**
 * setVideoPlayInfo only stores the video; prepare()/prepareAsync() then give the player the data
 * source {@code http://127.0.0.1:<drm port>/video/<userId>/<videoId>} (ids URL-encoded) and prepare
 * it as MediaPlayer does, so Robolectric's player emulation prepares it when a test has given
 * media info for that source (or a media info provider). Errors go to the OnDreamWinErrorListener,
 * posted to the main thread: 115 when there is no video id, 108 when the source is not accepted,
 * 306 when the player reports an error that its OnErrorListener does not handle.
 */
public class DWMediaPlayer extends MediaPlayer {

    static final int ERROR_VIDEO_INFO_LOAD = 108;
    static final int ERROR_VIDEO_INFO = 115;
    static final int ERROR_PLAYING = 306;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String videoId;
    private String userId;
    private String apiKey;
    private String verificationCode;
    private Context context;
    private int drmServerPort;
    private boolean autoPlay;
    private boolean audioPlay;
    private MediaMode defaultPlayMode = MediaMode.VIDEO;
    private OnPlayModeListener playModeListener;
    private OnDreamWinErrorListener dreamWinErrorListener;
    private OnErrorListener appErrorListener;
    private PlayInfo playInfo;
    private boolean sourceSet;

    public DWMediaPlayer() {
        super();
        super.setOnErrorListener(this::onPlayerError);
    }

    public void setDRMServerPort(int port) {
        this.drmServerPort = port;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        this.dreamWinErrorListener = listener;
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        this.defaultPlayMode = mode;
        this.playModeListener = listener;
    }

    /** Stores the video and account to play; the previous video's play info is dropped. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
        this.verificationCode = verificationCode;
        this.context = context;
        this.playInfo = null;
    }

    /** Stored only: the app starts playback itself in onPrepared. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    /** The play info of the current video once it has been given to the player, else null. */
    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /** A short status of the current video once it has been given to the player, else null. */
    public String getVideoStatusInfo() {
        return playInfo == null ? null : "videoId=" + videoId + ";status=ready";
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.appErrorListener = listener;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (useVideoSource()) {
            super.prepare();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (useVideoSource()) {
            super.prepareAsync();
        }
    }

    @Override
    public void reset() {
        super.reset();
        sourceSet = false;
    }

    @Override
    public void release() {
        super.release();
        sourceSet = false;
        playInfo = null;
        playModeListener = null;
        dreamWinErrorListener = null;
        appErrorListener = null;
    }

    private boolean useVideoSource() {
        if (sourceSet) {
            return true;
        }
        if (TextUtils.isEmpty(videoId)) {
            reportError(ERROR_VIDEO_INFO, "no video id");
            return false;
        }
        String url = "http://127.0.0.1:" + drmServerPort + "/video/"
                + Uri.encode(userId == null ? "" : userId) + "/" + Uri.encode(videoId);
        try {
            setDataSource(url);
        } catch (IOException | RuntimeException e) {
            reportError(ERROR_VIDEO_INFO_LOAD, "video source not accepted: " + e.getMessage());
            return false;
        }
        sourceSet = true;
        playInfo = new PlayInfo(videoId, defaultPlayMode, url);
        if (playModeListener != null) {
            playModeListener.onPlayMode(defaultPlayMode);
        }
        return true;
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        if (appErrorListener != null && appErrorListener.onError(mp, what, extra)) {
            return true;
        }
        if (dreamWinErrorListener != null) {
            reportError(ERROR_PLAYING, "player error what=" + what + " extra=" + extra);
            return true;
        }
        return false;
    }

    private void reportError(int code, String message) {
        final OnDreamWinErrorListener listener = dreamWinErrorListener;
        if (listener == null) {
            return;
        }
        final HuodeException error = new HuodeException(code, message);
        mainHandler.post(() -> listener.onPlayError(error));
    }
}

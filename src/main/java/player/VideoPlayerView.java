/*
 * Plays a video from a URL through a MediaPlayer that draws into a TextureView child, and offers
 * MediaController-style controls over it. Two integer states drive it: currentState records what
 * the player has reached (-1 error, 0 idle, 1 preparing, 2 prepared, 3 started, 4 paused, 5
 * completed, as set below), and targetState records what callers last asked for. Requests made
 * before preparation or before a texture exists are replayed later by onPrepared, onSeekComplete,
 * onSurfaceTextureAvailable and onSurfaceTextureSizeChanged. Audio focus is requested when sound
 * is on and abandoned on mute, pause and completion, and onMeasure fits the texture to the video's
 * aspect ratio.
 */
package player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

public final class VideoPlayerView extends FrameLayout implements MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {
    private Context context;
    private int currentPosition;
    /**
     * Player progress code, written by openVideo (1), onPrepared (2), start (3), pause (4),
     * onCompletion (5), release (0) and the error paths (-1); the getters treat -1, 0 and 1 as "no
     * usable player".
     */
    public int currentState = 0;
    /**
     * Set by pause() when the player was not actually playing, so onSurfaceTextureAvailable does
     * not restart it; cleared at the start of each pause().
     */
    private boolean startPending = false;
    /**
     * True only after setVolume with both channels non-zero; start() requests audio focus only
     * while it is true.
     */
    public boolean soundOn = false;
    private String videoUrl;
    int bufferPercentage;
    public MediaPlayer mediaPlayer;
    /**
     * Pending seek in milliseconds, applied once the player is prepared; 0 means no pending seek,
     * so a seek to 0 made during preparation is not replayed.
     */
    int seekWhenPrepared;
    /**
     * Requested state (3 play, 4 pause, 5 or -1 after completion or error); onPrepared and
     * onSeekComplete start playback when it is 3.
     */
    int targetState = 0;
    /**
     * Video dimensions from the player, 0 until known; onMeasure scales only when both are
     * positive.
     */
    int videoHeight;
    int videoWidth;
    VideoViewListener listener;
    /**
     * Surface wrapping surfaceTexture, owned here: every path that drops the player or the texture
     * releases it and sets it to null.
     */
    private Surface surface;
    /**
     * Held from the TextureView callbacks; null means there is nothing to render into, so start()
     * will not call mediaPlayer.start().
     */
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;
    /**
     * Built by openVideo on API 26 and later; requestAudioFocus needs it there and returns early
     * while it is null.
     */
    private AudioAttributes audioAttributes;
    /**
     * Last focus request, kept so abandonAudioFocus can hand the same object back on API 26 and
     * later.
     */
    private AudioFocusRequest audioFocusRequest;
    private AudioManager audioManager;
    private AudioFocusListener audioFocusListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int position, int length) {
            StringBuilder builder = new StringBuilder();
            toString();
            builder.toString();
            if (3 >= DebugLog.logLevel) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            VideoPlayerView.this.videoWidth = mediaPlayer.getVideoWidth();
            VideoPlayerView.this.videoHeight = mediaPlayer.getVideoHeight();
            // A size of 0 means the size is not known yet, so layout is requested only once both
            // dimensions are real.
            if (VideoPlayerView.this.videoWidth != 0 && VideoPlayerView.this.videoHeight != 0) {
                VideoPlayerView.this.requestLayout();
            }
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            StringBuilder builder = new StringBuilder();
            toString();
            builder.toString();
            if (3 >= DebugLog.logLevel) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            // Set before onPrepared2 runs, so a start() from that callback takes its "prepared"
            // branch and plays at once.
            VideoPlayerView.this.currentState = 2;
            if (VideoPlayerView.this.listener != null) {
                VideoPlayerView.this.listener.onPrepared2();
            }
            try {
                VideoPlayerView.this.videoWidth = mediaPlayer.getVideoWidth();
                VideoPlayerView.this.videoHeight = mediaPlayer.getVideoHeight();
                // Unless the listener already called start() from onPrepared2, the start/pause pair
                // leaves the player paused rather than playing. Playback only begins through start().
                if (VideoPlayerView.this.currentState != 3) {
                    mediaPlayer.start();
                    mediaPlayer.pause();
                }
                // A pending seek wins over a pending start here, because onSeekComplete starts
                // playback after the seek when targetState is 3.
                if (VideoPlayerView.this.seekWhenPrepared != 0) {
                    VideoPlayerView.this.seekTo(VideoPlayerView.this.seekWhenPrepared);
                } else if (VideoPlayerView.this.targetState == 3 && VideoPlayerView.this.currentState != 3) {
                    // start() was called while preparing (and not again from onPrepared2); after a
                    // seek, onSeekComplete starts it.
                    VideoPlayerView.this.start();
                }
                if (!(VideoPlayerView.this.videoWidth == 0 || VideoPlayerView.this.videoHeight == 0)) {
                    VideoPlayerView.this.requestLayout();
                }
            } catch (IllegalStateException e) {
                // The failure is passed to onError2, but currentState stays at its current value
                // here.
                DebugLog.logError(LogCategory.UNSPECIFIED.toString(), e);
                if (VideoPlayerView.this.listener != null) {
                    VideoPlayerView.this.listener.onError2();
                }
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            // Guards against running twice; the state is pinned to 5 both as current and target,
            // so later callbacks will not auto-start.
            if (VideoPlayerView.this.currentState != 5) {
                VideoPlayerView.this.currentState = 5;
                VideoPlayerView.this.targetState = 5;
                if (VideoPlayerView.this.listener != null) {
                    // Audio focus is given up only when a listener is set, together with the
                    // completion callback.
                    VideoPlayerView.this.abandonAudioFocus();
                    VideoPlayerView.this.listener.onCompletion2();
                }
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            StringBuilder builder = new StringBuilder();
            VideoPlayerView.this.toString();
            builder.toString();
            if (3 >= DebugLog.logLevel) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            // Both states go to -1, so the getters report no position or duration and start()
            // reopens the source.
            VideoPlayerView.this.currentState = -1;
            VideoPlayerView.this.targetState = -1;
            if (VideoPlayerView.this.listener == null) {
                return false;
            }
            VideoPlayerView.this.listener.onError2();
            // Returning false tells MediaPlayer the error was not handled, so it then calls
            // onCompletion, which moves the state on to 5.
            return false;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            StringBuilder builder = new StringBuilder();
            toString();
            builder.toString();
            if (3 >= DebugLog.logLevel) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            // Stored for getBufferPercentage; openVideo resets it to 0 for each new source.
            VideoPlayerView.this.bufferPercentage = percent;
            VideoViewListener listener = VideoPlayerView.this.listener;
        }
    };
    /**
     * Resumes playback after a seek only when play was requested, so seeking while paused stays
     * paused.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public final void onSeekComplete(MediaPlayer mediaPlayer) {
            if (VideoPlayerView.this.targetState == 3) {
                VideoPlayerView.this.start();
            }
        }
    };

    /**
     * Callbacks to the embedding code; onPrepared2 runs before the player is primed and can call
     * start() directly.
     */
    public interface VideoViewListener {
        void onCompletion2();

        void onError2();

        void onMuteChanged(boolean muted);

        void onPrepared2();

        void onSeek();
    }

    /**
     * Handles focus changes: -1, -2 and -3 are the loss codes (loss, transient loss, loss that
     * allows ducking), and 1 is a regain.
     */
    final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        private VideoPlayerView videoView;

        @Override
        public final void onAudioFocusChange(int focusChange) {
            if (focusChange != -3 && focusChange != -2 && focusChange != -1) {
                if (focusChange == 1) {
                    if (3 >= DebugLog.logLevel) {
                        DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            } else {
                if (3 >= DebugLog.logLevel) {
                    DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
                }
                // Any loss mutes through setVolume, which also clears soundOn, abandons focus and
                // reports onMuteChanged(true); a regain only traces and does not unmute.
                this.videoView.setVolume(0, 0);
            }
        }

        private AudioFocusListener() {
            this.videoView = VideoPlayerView.this;
        }

        /**
         * Delegates to the private constructor; the byte argument is ignored.
         */
        AudioFocusListener(byte b) {
            this();
        }
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Each constructor stores the context before initVideoView, which needs it to build the
     * TextureView.
     */
    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public VideoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initVideoView();
    }

    public VideoPlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initVideoView();
    }

    /**
     * Resets the size and state fields, then builds the single TextureView child with this view as
     * its surface listener.
     */
    private void initVideoView() {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= DebugLog.logLevel) {
            DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
        }
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.currentState = 0;
        this.targetState = 0;
        // 2 is the hardware layer type.
        setLayerType(2, null);
        // Blocks focus from reaching descendants, so this view takes key focus itself.
        setDescendantFocusability(393216);
        this.textureView = new TextureView(this.context);
        this.textureView.setSurfaceTextureListener(this);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        // -1 by -1 fills the parent, and gravity 17 centres the texture when onMeasure makes it
        // smaller than this view.
        layoutParams.gravity = 17;
        addView(this.textureView, layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Creates a fresh player for videoUrl and starts async preparation; it does nothing while
     * videoUrl is null.
     */
    private void openVideo() {
        if (this.videoUrl != null) {
            // The old player and its surface are torn down first, so at most one player and one
            // Surface are alive.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                this.currentState = 0;
                if (this.surface != null) {
                    this.surface.release();
                    this.surface = null;
                }
            }
            try {
                // "audio" is the audio service; the manager is kept for requestAudioFocus and
                // abandonAudioFocus.
                this.audioManager = (AudioManager) this.context.getSystemService("audio");
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setDataSource(this.videoUrl);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                // On API 26 and later, media usage (1) with movie content (3) is set; earlier
                // versions use the music stream (3).
                if (Build.VERSION.SDK_INT >= 26) {
                    this.audioAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(3).build();
                    this.mediaPlayer.setAudioAttributes(this.audioAttributes);
                } else {
                    this.mediaPlayer.setAudioStreamType(3);
                }
                // When no texture exists yet, the surface is attached later in
                // onSurfaceTextureAvailable.
                if (this.surfaceTexture != null) {
                    this.surface = new Surface(this.surfaceTexture);
                    this.mediaPlayer.setSurface(this.surface);
                }
                // State becomes 1 only after prepareAsync returns, so any failure above goes
                // straight to the catch block.
                this.mediaPlayer.prepareAsync();
                this.bufferPercentage = 0;
                this.currentState = 1;
            } catch (Exception e) {
                // The error listener is called directly with code 1, so the listener sees onError2
                // as it would for a player-reported error.
                this.currentState = -1;
                this.targetState = -1;
                this.errorListener.onError(this.mediaPlayer, 1, 0);
                DebugLog.logError(LogCategory.UNSPECIFIED.toString(), e);
            }
        }
    }

    /**
     * Drops the player and its surface and returns to state 0; targetState and videoUrl are kept,
     * so a later start() reopens the same source.
     */
    public final void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
    }

    /**
     * MediaPlayer takes volume scalars from 0.0 to 1.0, so with int arguments 0 mutes and 1 is
     * full volume; nothing happens without a player.
     */
    public final void setVolume(int left, int right) {
        if (this.mediaPlayer != null) {
            // A zero on either channel counts as muted, e.g. setVolume(0, 1) clears soundOn and
            // gives up audio focus.
            if (left == 0 || right == 0) {
                this.soundOn = false;
                abandonAudioFocus();
            } else {
                this.soundOn = true;
                requestAudioFocus();
            }
            this.mediaPlayer.setVolume((float) left, (float) right);
            if (this.listener != null) {
                this.listener.onMuteChanged(!this.soundOn);
            }
        }
    }

    public final void setVideoViewListener(VideoViewListener videoViewListener) {
        this.listener = videoViewListener;
    }

    @Override
    public final int getAudioSessionId() {
        // Needs a player created by openVideo.
        return this.mediaPlayer.getAudioSessionId();
    }

    @Override
    public final int getBufferPercentage() {
        // Last value from onBufferingUpdate, or 0 when there is no player.
        return this.mediaPlayer != null ? this.bufferPercentage : 0;
    }

    @Override
    public final int getCurrentPosition() {
        // In the error, idle and preparing states the player cannot be queried, so 0 is returned
        // instead.
        if (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1) {
            return 0;
        }
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        // -1 stands for an unknown duration until the player is prepared.
        if (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1) {
            return -1;
        }
        return this.mediaPlayer.getDuration();
    }

    @Override
    public final boolean isPlaying() {
        return (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1 || !this.mediaPlayer.isPlaying()) ? false : true;
    }

    /**
     * Stores the texture for later openVideo and start calls, and attaches it to a player that
     * already exists.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= DebugLog.logLevel) {
            DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
        }
        this.surfaceTexture = texture;
        if (this.mediaPlayer != null) {
            this.surface = new Surface(this.surfaceTexture);
            this.mediaPlayer.setSurface(this.surface);
            // start() marks state 3 even when it could not play for lack of a texture; this
            // resumes such a player unless pause() set startPending.
            if (this.currentState == 3 && !this.mediaPlayer.isPlaying() && !this.startPending) {
                this.startPending = false;
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Clears the texture and surface, so start() only updates state until a new texture arrives.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= DebugLog.logLevel) {
            DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
        }
        this.surfaceTexture = null;
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= DebugLog.logLevel) {
            DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
        }
        // Playback is resumed here only when play was requested and the texture has exactly the
        // video's size, after replaying any pending seek.
        boolean wantsPlaying = this.targetState == 3;
        boolean sizeMatches = this.videoWidth == width && this.videoHeight == height;
        if (this.mediaPlayer != null && wantsPlaying && sizeMatches) {
            if (this.seekWhenPrepared != 0) {
                seekTo(this.seekWhenPrepared);
            }
            start();
        }
    }

    /**
     * targetState becomes 4 in every case, so onPrepared, onSeekComplete and the texture callbacks
     * will not auto-start afterwards.
     */
    @Override
    public final void pause() {
        this.startPending = false;
        // The player is paused only in a playable state and only if it is really playing; focus is
        // abandoned together with the pause.
        if (!(this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1)) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                abandonAudioFocus();
                this.currentState = 4;
            } else {
                // Not playing, for example started without a texture: the flag stops
                // onSurfaceTextureAvailable from starting it later.
                this.startPending = true;
            }
        }
        this.targetState = 4;
    }

    @Override
    public final void seekTo(int msec) {
        // Before preparation the position is stored and replayed by onPrepared or
        // onSurfaceTextureSizeChanged.
        if (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1) {
            this.seekWhenPrepared = msec;
            return;
        }
        // The stored seek is cleared only after a direct seek, and onSeek is reported only for
        // these.
        this.mediaPlayer.seekTo(msec);
        this.seekWhenPrepared = 0;
        if (this.listener != null) {
            this.listener.onSeek();
        }
    }

    /**
     * Clears the pending seek and opens the new source at once; targetState is kept, so if it is 3
     * onPrepared starts playback.
     */
    public final void setVideoURL(String url) {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= DebugLog.logLevel) {
            DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
        }
        this.videoUrl = url;
        this.seekWhenPrepared = 0;
        this.currentPosition = 0;
        openVideo();
    }

    @Override
    public final void start() {
        // Without a player, start() reopens the source; while preparing it waits for onPrepared.
        // targetState still records that playback is wanted.
        if (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0) {
            openVideo();
        } else if (this.currentState != 1) {
            // In states 2, 4 and 5 the player starts only when a texture exists; the state still
            // becomes 3, so onSurfaceTextureAvailable can start it later.
            if (this.surfaceTexture != null) {
                if (this.soundOn) {
                    requestAudioFocus();
                }
                this.mediaPlayer.start();
            }
            this.currentState = 3;
        }
        // Recorded in every branch, so onPrepared starts playback once preparation ends.
        this.targetState = 3;
    }

    /**
     * Sizes this view from the measure specs and the video's aspect ratio, then measures the
     * texture to fit inside it; before the size is known it uses default sizes.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST.
            if (widthSpecMode == 1073741824 && heightSpecMode == 1073741824) {
                int scaledWidth = this.videoWidth * height;
                int scaledHeight = widthSpecSize * this.videoHeight;
                // Cross-multiplication compares aspect ratios without division: for a 1920x1080
                // video in an exact 1000x1000 spec, 1920000 > 1080000, so the height becomes
                // 1080000 / 1920 = 562 and the width stays 1000.
                if (scaledWidth < scaledHeight) {
                    width = scaledWidth / this.videoHeight;
                } else if (scaledWidth > scaledHeight) {
                    height = scaledHeight / this.videoWidth;
                    width = widthSpecSize;
                } else {
                    width = widthSpecSize;
                }
            } else if (widthSpecMode == 1073741824) {
                // Width is fixed: the height follows the ratio, e.g. 1080 * 1000 / 1920 = 562,
                // unless an AT_MOST height is smaller, in which case the spec height is kept.
                int fittedHeight = (this.videoHeight * widthSpecSize) / this.videoWidth;
                if (heightSpecMode != Integer.MIN_VALUE || fittedHeight <= height) {
                    height = fittedHeight;
                    width = widthSpecSize;
                } else {
                    width = widthSpecSize;
                }
            } else if (heightSpecMode != 1073741824) {
                if (heightSpecMode == Integer.MIN_VALUE && this.videoHeight > height) {
                    width = (height * this.videoWidth) / this.videoHeight;
                } else {
                    width = this.videoWidth;
                    height = this.videoHeight;
                }
                if (widthSpecMode == Integer.MIN_VALUE && width > widthSpecSize) {
                    height = (this.videoHeight * widthSpecSize) / this.videoWidth;
                    width = widthSpecSize;
                }
            } else {
                // Only the height is exact: the width follows the ratio and is capped by an
                // AT_MOST width.
                width = (this.videoWidth * height) / this.videoHeight;
                if (widthSpecMode == Integer.MIN_VALUE && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            }
        }
        setMeasuredDimension(width, height);
        // The texture gets the largest size with the video's ratio inside the measured view, e.g.
        // a 1000x1000 view and a 1920x1080 video give ratio 0.5625 < 1.0, so the texture is
        // 1000x562.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widgetWidth = getMeasuredWidth();
            int widgetHeight = getMeasuredHeight();
            float videoRatio = ((float) this.videoHeight) / ((float) this.videoWidth);
            float widgetRatio = ((float) widgetHeight) / ((float) widgetWidth);
            if (videoRatio < widgetRatio) {
                height = (int) (((float) widgetWidth) * videoRatio);
            } else if (videoRatio > widgetRatio) {
                width = (int) (((float) widgetHeight) / videoRatio);
            }
            this.textureView.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
        }
    }

    /**
     * Requests transient audio focus unless PrivacySettings.getMatcher() returns
     * AudioFocusMode.MIX, in which case nothing is requested.
     */
    private void requestAudioFocus() {
        if (PrivacySettings.getMatcher() != AudioFocusMode.MIX) {
            Object lock = new Object();
            // Focus changes are delivered on the calling thread's looper.
            Handler handler = new Handler(Looper.myLooper());
            // Created once and reused, because abandonAudioFocus before API 26 must pass the same
            // listener object.
            if (this.audioFocusListener == null) {
                this.audioFocusListener = new AudioFocusListener((byte) 0);
            }
            int audioFocus;
            if (Build.VERSION.SDK_INT >= 26) {
                if (this.audioAttributes == null) {
                    return;
                }
                // 2 is a transient focus gain; a new request replaces the stored one each time,
                // and the player is to be paused rather than ducked.
                this.audioFocusRequest = new AudioFocusRequest.Builder(2).setAudioAttributes(this.audioAttributes).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(this.audioFocusListener, handler).build();
                audioFocus = this.audioManager.requestAudioFocus(this.audioFocusRequest);
                synchronized (lock) {
                    if ((audioFocus == 0 || audioFocus == 1 || audioFocus == 2) && 3 >= DebugLog.logLevel) {
                        DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
                    }
                }
                return;
            }
            // Before API 26 the listener is registered for the music stream (3) with a transient
            // gain (2); the result code is only traced.
            audioFocus = this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 2);
            synchronized (lock) {
                if ((audioFocus == 0 || audioFocus == 1) && 3 >= DebugLog.logLevel) {
                    DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
                }
            }
        }
    }

    /**
     * Gives focus back through the stored request on API 26 and later, or through the stored
     * listener before that; it does nothing if focus was never requested, or while in MIX mode.
     */
    final void abandonAudioFocus() {
        if (PrivacySettings.getMatcher() != AudioFocusMode.MIX) {
            if (Build.VERSION.SDK_INT < 26) {
                if (this.audioFocusListener != null) {
                    this.audioManager.abandonAudioFocus(this.audioFocusListener);
                }
            } else if (this.audioFocusRequest != null) {
                this.audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
            }
        }
    }
}

/*
 * Shows a VAST video ad as a VastVideoView that fills the view's width. Over it sits a container
 * holding a mute and an unmute image button. Unless compact mode is on, it also builds a
 * translucent control bar with replay and detail buttons, and a pause overlay with a play icon.
 * The five-argument constructor builds every child view, decodes the button images from assets,
 * and calls loadAd when the manager already holds a configuration. The video view reports playback
 * events back through the listener methods, which toggle the control bar, button container,
 * overlay and volume icons. Clicks are forwarded to VideoAdManager for detail or fullscreen, and
 * detaching from the window unregisters the manager's receivers and lifecycle callbacks.
 */
package videoad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.Random;

/**
 * Implements the media event listener so the VastVideoView created in the constructor can report
 * end, resume, mute, pause-overlay and error events back to this view.
 */
public final class VideoAdView extends FrameLayout implements VastVideoView.VastMediaEventListener {
    /**
     * Copied from the manager's configuration by loadAd and set back to null by onError; it stays
     * null until a load has run.
     */
    public AdConfiguration adData;
    public VideoAdManager adManager;
    /**
     * Created only by the five-argument constructor and set to null by onError after release,
     * which is why the mute, unmute and replay paths check it before use.
     */
    public VastVideoView videoView;
    /**
     * Set true by loadAd and false by onError and onVideoResumed; while it is false, the window
     * becoming visible calls VideoAdManager.onViewVisible.
     */
    public boolean loaded;
    /**
     * Set by onVideoEnded and cleared by loadAd and replay; while it is set, showPauseOverlay and
     * hidePauseOverlay leave the overlay alone so it cannot cover the end-of-video control bar.
     */
    public boolean paused;
    /**
     * When true, the control bar, replay and detail buttons, pause overlay and play icon are never
     * created, so every method that touches them tests this flag first.
     */
    private boolean compactMode;
    private Context context;
    private LinearLayout controlBar;
    private ImageView replayButton;
    private ImageView detailButton;
    private LinearLayout pauseOverlay;
    private ImageView playIcon;
    /**
     * Passed unchanged to the VastVideoView constructor.
     */
    private boolean lowLatency;
    /**
     * Passed to setVastAdThenLoadVideo on every loadAd call.
     */
    private boolean autoStart;
    /**
     * Shown while sound is on, and tapping it mutes; volumeOffButton is its counterpart, and each
     * toggle shows one of the pair and hides the other.
     */
    private ImageView volumeOnButton;
    private ImageView volumeOffButton;
    private FrameLayout buttonContainer;

    /**
     * Click handler for the volume-on icon. It swaps the icons to the muted state, then sets both
     * player channels to zero and records a MUTE tracking event.
     */
    final class MuteClickListener implements View.OnClickListener {
        private VideoAdView parent;

        MuteClickListener() {
            parent = VideoAdView.this;
        }

        @Override
        public final void onClick(View view) {
            // After onError the video view is null, so a tap then changes nothing, not even the
            // icons.
            if (getVideoView(parent) != null) {
                ImageView button = getVolumeOffButton(parent);
                if (button != null) {
                    button.setVisibility(0);
                }

                button = getVolumeOnButton(parent);
                if (button != null) {
                    button.setVisibility(4);
                }

                VastVideoView video = getVideoView(parent);
                VideoPlayer player = video.player;
                // The icon swap above still happens when the player or VAST ad is missing; only
                // the volume change and tracking are skipped.
                if (player != null && video.vastAd != null) {
                    player.setVolume(0, 0);
                    video.vastAd.trackEvent(TrackingEvent.MUTE);
                }
            }

        }
    }

    /**
     * Mirror of MuteClickListener for the volume-off icon: it shows the volume-on icon, sets both
     * channels to full volume and records UNMUTE.
     */
    final class UnmuteClickListener implements View.OnClickListener {
        private VideoAdView parent;

        UnmuteClickListener() {
            parent = VideoAdView.this;
        }

        @Override
        public final void onClick(View view) {
            if (getVideoView(parent) != null) {
                ImageView button = getVolumeOffButton(parent);
                if (button != null) {
                    button.setVisibility(4);
                }

                button = getVolumeOnButton(parent);
                if (button != null) {
                    button.setVisibility(0);
                }

                VastVideoView video = getVideoView(parent);
                VideoPlayer player = video.player;
                if (player != null && video.vastAd != null) {
                    player.setVolume(1, 1);
                    video.vastAd.trackEvent(TrackingEvent.UNMUTE);
                }
            }

        }
    }

    /**
     * Opens the ad's detail through the manager, but only when the manager holds a configuration.
     * The builder and toString calls before it only feed the debug logging.
     */
    final class DetailClickListener implements View.OnClickListener {
        private VideoAdView parent;

        DetailClickListener() {
            parent = VideoAdView.this;
        }

        @Override
        public final void onClick(View view) {
            StringBuilder builder = new StringBuilder();
            toString();
            builder.toString();
            // The stack trace is built only when the log level is 3 or lower; index 4 picks a
            // fixed frame above the current method for the log.
            if (3 >= AdLogger.logLevel) {
                AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }

            if (getAdManager(parent).configuration != null) {
                VideoAdManager manager = getAdManager(parent);
                manager.openDetail();
            }

        }
    }

    /**
     * Restarts the video, then clears paused so the pause overlay works again. Outside compact
     * mode it also hides the control bar and reshows the volume buttons, reversing what
     * onVideoEnded did.
     */
    final class ReplayClickListener implements View.OnClickListener {
        private VideoAdView parent;

        ReplayClickListener() {
            parent = VideoAdView.this;
        }

        @Override
        public final void onClick(View view) {
            VideoAdView target = parent;
            VastVideoView video = getVideoView(target);
            if (video != null) {
                VideoPlayer player = video.player;
                // Without a player or an underlying media player there is nothing to restart, so
                // the tap is ignored.
                if (player != null && player.mediaPlayer != null) {
                    int state = player.currentState;
                    // Replay is ignored while the player is in state -1, 0 or 1.
                    if (state != -1 && state != 0 && state != 1) {
                        getVideoView(target).replay();
                        clearPaused(target);
                        if (!isCompact(target)) {
                            getControlBar(target).setVisibility(4);
                            getButtonContainer(target).setVisibility(0);
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles taps on the video itself. When the manager has a configuration and clicks are not
     * disabled, it either launches fullscreen or opens the detail page.
     */
    final class VideoClickListener implements View.OnClickListener {
        private VideoAdView parent;

        @Override
        public final void onClick(View view) {
            StringBuilder builder = new StringBuilder();
            toString();
            builder.toString();
            if (3 >= AdLogger.logLevel) {
                AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }

            if (getAdManager(parent).configuration != null) {
                VideoAdManager manager = getAdManager(parent);
                if (manager.configuration != null && !manager.viewState.clickDisabled) {
                    // Example: with fullscreenEnabled true and fullscreenShowing false, the
                    // fullscreen activity is launched. If fullscreen is disabled or already
                    // showing, the else branch opens the detail page instead.
                    if (manager.fullscreenEnabled && !manager.fullscreenShowing) {
                        if (manager.configuration != null) {
                            manager.configuration.vastAd.trackEvent(TrackingEvent.FULLSCREEN);
                            StringBuilder fullscreenLog = new StringBuilder("enter fullscreen. current time = ");
                            float currentTime = manager.configuration.vastAd.currentPosition;
                            fullscreenLog.toString();
                            if (3 >= AdLogger.logLevel) {
                                AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                            }

                            Context managerContext = manager.context;
                            // A receiver left from an earlier fullscreen entry is unregistered and
                            // its context cleared before a new one is made, so the old one does
                            // not stay registered beside it. Failures while unregistering are
                            // swallowed.
                            FullscreenReceiver oldReceiver = manager.fullscreenReceiver;
                            if (oldReceiver != null) {
                                Context receiverContext = oldReceiver.context;
                                if (receiverContext != null) {
                                    try {
                                        LocalBroadcastManager.getInstance(receiverContext.getApplicationContext()).unregisterReceiver(oldReceiver);
                                    } catch (Exception ignored) {
                                    }

                                    // A null context marks a receiver as unregistered;
                                    // onDetachedFromWindow checks the same field before
                                    // unregistering.
                                    oldReceiver.context = null;
                                }
                            }

                            // Reuse the stored broadcast identifier, or create and store a positive random one.
                            SharedPreferences preferences = manager.context.getSharedPreferences("ADGPlayerSharedPreferences", 0);
                            // -1 is the default returned when nothing is stored, so it serves as
                            // the marker for "absent"; generated values are always above zero and
                            // can never equal it.
                            long storedIdentifier = preferences.getLong("com.socdm.d.adgeneration.video.ads.AdManagerBroadcastIdentifier", -1L);
                            Long identifier = storedIdentifier;
                            if (storedIdentifier == -1L) {
                                Random random = new Random();
                                long nextIdentifier;
                                // nextLong can return zero or a negative number, so draws repeat
                                // until one is positive: a first draw of -5 is discarded and a
                                // later draw of 42 is kept and stored.
                                do {
                                    nextIdentifier = random.nextLong();
                                    identifier = nextIdentifier;
                                } while (nextIdentifier <= 0L);

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putLong("com.socdm.d.adgeneration.video.ads.AdManagerBroadcastIdentifier", nextIdentifier);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so later reads in this process see the
                                // new identifier.
                                editor.apply();
                            }

                            // The new receiver and the fullscreen intent get the same identifier
                            // value.
                            manager.broadcastIdentifier = identifier;
                            FullscreenReceiver receiver = new FullscreenReceiver(manager, manager.broadcastIdentifier.longValue());
                            manager.fullscreenReceiver = receiver;
                            // The context is stored before registering so the unregister paths can
                            // find it. If registration throws, a warning is logged and the
                            // activity is still launched.
                            receiver.context = managerContext;
                            try {
                                LocalBroadcastManager.getInstance(managerContext.getApplicationContext()).registerReceiver(receiver, FullscreenReceiver.intentFilter);
                            } catch (Exception e) {
                                AdLogger.logWarning(VideoAdError.UNSPECIFIED.toString(), e);
                            }

                            try {
                                // The intent carries the whole configuration and the broadcast
                                // identifier. The display mode is switched to FULLSCREEN before
                                // startActivity, and an ActivityNotFoundException is caught and
                                // only logged at level 6 or lower.
                                Intent intent = new Intent(manager.context, FullscreenActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.putExtra("AD_MANAGER_CONFIGURATION", manager.configuration);
                                intent.putExtra("com.socdm.d.adgeneration.video.ads.AdManagerBroadcastIdentifier", manager.broadcastIdentifier);
                                intent.setFlags(262144);
                                intent.setFlags(1073741824);
                                manager.setDisplayMode(DisplayMode.FULLSCREEN);
                                manager.context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                if (6 >= AdLogger.logLevel) {
                                    AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                                }
                            }
                        }
                    } else {
                        manager.openDetail();
                    }

                }
            }
        }

        private VideoClickListener() {
            parent = VideoAdView.this;
        }
    }

    /**
     * Called when playback finishes. Outside compact mode it shows the replay/detail control bar
     * and hides the volume buttons; ReplayClickListener undoes both.
     */
    @Override
    public final void onVideoEnded() {
        paused = true;
        if (!compactMode) {
            controlBar.setVisibility(0);
            buttonContainer.setVisibility(4);
        }
    }

    /**
     * Does nothing when the manager has no configuration. Otherwise it resets paused and the
     * control bar, stores the configuration, and hands its VAST ad to the video view, which starts
     * playback or not according to autoStart.
     */
    public final void loadAd() {
        StringBuilder builder = new StringBuilder();
        toString();
        builder.toString();
        if (3 >= AdLogger.logLevel) {
            AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }

        if (adManager.configuration != null) {
            paused = false;
            if (!compactMode) {
                controlBar.setVisibility(4);
                buttonContainer.setVisibility(0);
            }

            adData = adManager.configuration;
            // loaded is set only after this call returns; once it is true, window-visible events
            // no longer call onViewVisible until onError or onVideoResumed clears it.
            videoView.setVastAdThenLoadVideo(adData.vastAd, autoStart);
            loaded = true;
        }
    }

    /**
     * Called by the video view. It paints the background black, then applies the same icon swap,
     * zero volume and MUTE tracking as the mute button.
     */
    @Override
    public final void muteVideo() {
        setBackgroundColor(Color.BLACK);
        if (videoView != null) {
            ImageView button = volumeOffButton;
            if (button != null) {
                button.setVisibility(0);
            }

            button = volumeOnButton;
            if (button != null) {
                button.setVisibility(4);
            }

            VastVideoView video = videoView;
            VideoPlayer player = video.player;
            if (player != null && video.vastAd != null) {
                player.setVolume(0, 0);
                video.vastAd.trackEvent(TrackingEvent.MUTE);
            }
        }

    }

    /**
     * The only constructor that builds the UI. The attribute constructors leave every child view
     * null, and the single-argument one always throws.
     */
    public VideoAdView(Context context, VideoAdManager adManager, boolean compactMode, boolean lowLatency, boolean autoStart) {
        super(context);
        this.context = context;
        this.adManager = adManager;
        this.compactMode = compactMode;
        this.lowLatency = lowLatency;
        this.autoStart = autoStart;
        loaded = false;
        paused = false;
        setBackgroundColor(Color.TRANSPARENT);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        android.widget.FrameLayout.LayoutParams viewParams = new android.widget.FrameLayout.LayoutParams(-1, -2);
        viewParams.gravity = 17;
        setLayoutParams(viewParams);
        // The video view is added first, so the button container, control bar and pause overlay
        // added after it are drawn on top of it.
        videoView = new VastVideoView(this.context, this.lowLatency);
        videoView.setVastMediaEventListener(this);
        videoView.setOnClickListener(new VideoClickListener());
        videoView.setBackgroundColor(Color.TRANSPARENT);
        videoView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        android.widget.FrameLayout.LayoutParams videoParams = new android.widget.FrameLayout.LayoutParams(-1, -2);
        videoParams.gravity = 17;
        videoView.setLayoutParams(videoParams);
        addView(videoView);
        buttonContainer = new FrameLayout(this.context);
        android.widget.FrameLayout.LayoutParams containerParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        containerParams.gravity = 8388691;
        buttonContainer.setLayoutParams(containerParams);
        buttonContainer.setBackgroundColor(Color.TRANSPARENT);
        addView(buttonContainer);
        volumeOnButton = new ImageView(this.context);
        volumeOnButton.setAdjustViewBounds(true);
        volumeOnButton.setOnClickListener(new MuteClickListener());
        volumeOnButton.setBackgroundColor(Color.TRANSPARENT);
        // Both volume icons start hidden; setMuted or a later mute toggle decides which one
        // appears.
        volumeOnButton.setVisibility(4);
        buttonContainer.addView(volumeOnButton);
        volumeOffButton = new ImageView(this.context);
        volumeOffButton.setAdjustViewBounds(true);
        volumeOffButton.setOnClickListener(new UnmuteClickListener());
        volumeOffButton.setBackgroundColor(Color.TRANSPARENT);
        volumeOffButton.setVisibility(4);
        buttonContainer.addView(volumeOffButton);
        // In compact mode these fields stay null, which is why onVideoEnded, loadAd, onMeasure,
        // the overlay methods and the replay listener all test compactMode first.
        if (!this.compactMode) {
            controlBar = new LinearLayout(this.context);
            controlBar.setBackgroundColor(Color.argb(80, 0, 0, 0));
            // The same full-size params object is reused for the pause overlay below.
            android.widget.FrameLayout.LayoutParams overlayParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
            controlBar.setLayoutParams(overlayParams);
            controlBar.setOrientation(0);
            controlBar.setGravity(17);
            addView(controlBar);
            replayButton = new ImageView(this.context);
            replayButton.setOnClickListener(new ReplayClickListener());
            replayButton.setBackgroundColor(0);
            controlBar.addView(replayButton);
            detailButton = new ImageView(this.context);
            detailButton.setOnClickListener(new DetailClickListener());
            detailButton.setBackgroundColor(0);
            controlBar.addView(detailButton);
            pauseOverlay = new LinearLayout(this.context);
            pauseOverlay.setBackgroundColor(Color.argb(80, 0, 0, 0));
            pauseOverlay.setLayoutParams(overlayParams);
            pauseOverlay.setOrientation(0);
            pauseOverlay.setGravity(17);
            // The overlay starts hidden and appears only through showPauseOverlay.
            pauseOverlay.setVisibility(4);
            addView(pauseOverlay);
            playIcon = new ImageView(this.context);
            playIcon.setBackgroundColor(0);
            pauseOverlay.addView(playIcon);
        }

        // Each image is decoded from the app's assets. The first IOException skips the remaining
        // images, logs the error, and posts an ErrorNotifier to the manager's handler, so the
        // error is reported through that handler rather than thrown from the constructor.
        try {
            Bitmap volumeOnBitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_volume_on.png"));
            volumeOnButton.setImageBitmap(volumeOnBitmap);
            Bitmap volumeOffBitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_volume_off.png"));
            volumeOffButton.setImageBitmap(volumeOffBitmap);
            if (!this.compactMode) {
                Bitmap replayBitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_replay.png"));
                replayButton.setImageBitmap(replayBitmap);
                Bitmap detailBitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_detail.png"));
                detailButton.setImageBitmap(detailBitmap);
                Bitmap playBitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_icon_play.png"));
                playIcon.setImageBitmap(playBitmap);
            }
        } catch (IOException e) {
            VideoAdError error = VideoAdError.UNSPECIFIED;
            AdLogger.logError(error.toString(), e);
            VideoAdManager manager = this.adManager;
            error.toString();
            if (6 >= AdLogger.logLevel) {
                AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }

            manager.handler.post(new VideoAdManager.ErrorNotifier(manager, error));
        }

        // Without a configuration the view stays unloaded until loadAd is called again.
        if (this.adManager.configuration != null) {
            this.loadAd();
        }
    }

    /**
     * Removes the manager's registrations when the view leaves its window: the system receiver
     * from its own context, the fullscreen receiver from the local broadcast manager, and the
     * activity lifecycle callbacks from the application. Each receiver's context is then nulled so
     * a second detach skips it, and unregister failures are ignored.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (3 >= AdLogger.logLevel) {
            AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }

        VideoAdManager manager = adManager;
        if (3 >= AdLogger.logLevel) {
            AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }

        SystemReceiver systemReceiver = manager.systemReceiver;
        if (systemReceiver != null) {
            if (systemReceiver.context != null) {
                try {
                    systemReceiver.context.unregisterReceiver(systemReceiver);
                } catch (Exception ignored) {
                }

                systemReceiver.context = null;
            }
        }

        FullscreenReceiver fullscreenReceiver = manager.fullscreenReceiver;
        if (fullscreenReceiver != null) {
            if (fullscreenReceiver.context != null) {
                try {
                    LocalBroadcastManager.getInstance(fullscreenReceiver.context.getApplicationContext()).unregisterReceiver(fullscreenReceiver);
                } catch (Exception ignored) {
                }

                fullscreenReceiver.context = null;
            }
        }

        VideoAdManager currentManager = adManager;
        if (currentManager.activity != null) {
            currentManager.activity.getApplication().unregisterActivityLifecycleCallbacks(currentManager.lifecycleCallbacks);
        }
    }

    /**
     * Releases and drops the video view, clears the ad data and the loaded flag, and posts the
     * error to the manager's handler. Afterwards videoView is null, so the mute, unmute and replay
     * taps and muteVideo do nothing.
     */
    @Override
    public final void onError(VideoAdError error) {
        if (videoView != null) {
            videoView.release();
        }

        videoView = null;
        adData = null;
        loaded = false;
        VideoAdManager manager = adManager;
        error.toString();
        if (6 >= AdLogger.logLevel) {
            AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }

        manager.handler.post(new VideoAdManager.ErrorNotifier(manager, error));
    }

    /**
     * Example with a measured width of 1000 px: volume icons are 128 px, or 256 px in compact
     * mode. Replay and detail are 285 px wide and 285 / 1.3125 = 217 px tall after truncation.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Button sizes are derived from the measured width.
        int volumeSize = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.128D);
        int buttonWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.285D);
        int buttonHeight = (int) (buttonWidth / 1.3125D);
        if (compactMode) {
            volumeOnButton.setLayoutParams(new FrameLayout.LayoutParams(volumeSize * 2, volumeSize * 2));
            volumeOffButton.setLayoutParams(new FrameLayout.LayoutParams(volumeSize * 2, volumeSize * 2));
        } else {
            volumeOnButton.setLayoutParams(new FrameLayout.LayoutParams(volumeSize, volumeSize));
            volumeOffButton.setLayoutParams(new FrameLayout.LayoutParams(volumeSize, volumeSize));
            LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            // The gap of 20 density-independent units between replay and detail is converted to
            // pixels, giving 40 px at density 2.0.
            replayParams.rightMargin = (int) (20.0F * context.getResources().getDisplayMetrics().density);
            replayButton.setLayoutParams(replayParams);
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            detailButton.setLayoutParams(detailParams);
        }

        // The new child sizes are set before super.onMeasure, so the children are measured with
        // them in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Notifies the manager through static calls. A visible window calls onViewVisible only while
     * the view is not loaded, and any other visibility calls onViewHidden.
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        StringBuilder builder = new StringBuilder();
        this.toString();
        builder.toString();
        if (3 >= AdLogger.logLevel) {
            AdLogger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
        }

        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!loaded) {
                VideoAdManager.onViewVisible();
            }
        } else {
            VideoAdManager.onViewHidden();
        }

    }

    /**
     * Clearing loaded means the next time the window becomes visible, VideoAdManager.onViewVisible
     * is called again.
     */
    @Override
    public final void onVideoResumed() {
        loaded = false;
    }

    /**
     * Skipped in compact mode, where the overlay does not exist, and after the video has ended,
     * when the control bar is showing instead.
     */
    @Override
    public final void showPauseOverlay() {
        if (!compactMode && !paused) {
            pauseOverlay.setVisibility(0);
        }

    }

    /**
     * Uses the same guards as showPauseOverlay, so once paused is set the overlay keeps whatever
     * visibility it had.
     */
    @Override
    public final void hidePauseOverlay() {
        if (!compactMode && !paused) {
            pauseOverlay.setVisibility(4);
        }

    }

    /**
     * true shows the volume-on icon and false shows the volume-off icon. Only the icons change;
     * player volume and tracking are left alone, unlike in the click listeners.
     */
    @Override
    public final void setMuted(boolean soundOn) {
        if (soundOn) {
            ImageView button = volumeOffButton;
            if (button != null) {
                button.setVisibility(4);
            }

            button = volumeOnButton;
            if (button != null) {
                button.setVisibility(0);
            }
        } else {
            ImageView button = volumeOffButton;
            if (button != null) {
                button.setVisibility(0);
            }

            button = volumeOnButton;
            if (button != null) {
                button.setVisibility(4);
            }
        }

    }

    /**
     * Used when the view is inflated from XML. It stores the context but creates no child views
     * and no manager, so adManager and videoView stay null.
     */
    public VideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        compactMode = false;
        lowLatency = false;
        autoStart = false;
        this.context = context;
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        compactMode = false;
        lowLatency = false;
        autoStart = false;
        this.context = context;
    }

    /**
     * Always throws after calling super, so a VideoAdView cannot be built from a context alone.
     */
    public VideoAdView(Context context) {
        super(context);
        compactMode = false;
        lowLatency = false;
        autoStart = false;
        throw new AndroidRuntimeException("Default constructor cannot use.");
    }

    /**
     * These static helpers read or write fields of the given view; the inner click listeners call
     * them with their stored parent reference.
     */
    static void clearPaused(VideoAdView view) {
        view.paused = false;
    }

    static boolean isCompact(VideoAdView view) {
        return view.compactMode;
    }

    static ImageView getVolumeOnButton(VideoAdView view) {
        return view.volumeOnButton;
    }

    static ImageView getVolumeOffButton(VideoAdView view) {
        return view.volumeOffButton;
    }

    static FrameLayout getButtonContainer(VideoAdView view) {
        return view.buttonContainer;
    }

    static LinearLayout getControlBar(VideoAdView view) {
        return view.controlBar;
    }

    /**
     * Returns null once onError has run, which the listeners check before acting.
     */
    static VastVideoView getVideoView(VideoAdView view) {
        return view.videoView;
    }

    static VideoAdManager getAdManager(VideoAdView view) {
        return view.adManager;
    }
}

/*
 * Plays a VAST video ad full screen and reports its progress to the code that launched it.
 * onCreate reads a serialized AdManagerConfiguration and a broadcast id from the launching Intent,
 * builds every view in code, and hands the configuration's vastAd to a VastPlayerView. Player
 * lifecycle events arrive through an inner ManagerEventListener and are relayed as action strings
 * through VideoBroadcasts.send, each tagged with the broadcast id. MediaEventListener callbacks
 * drive the mute buttons, the replay overlay and closing. finish sends a close action and mutes
 * the player, and onDestroy unregisters the receiver, tracks EXIT_FULLSCREEN and clears
 * VideoBroadcasts.currentPlayer.
 */
package videoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * The activity is both the player's media event listener, installed in onCreate, and the callback
 * of its own VideoActionReceiver.
 */
public class FullscreenVideoActivity extends Activity implements VastPlayerView.MediaEventListener, VideoActionReceiver.Callback {
    /**
     * Registered on this activity in onCreate and unregistered in onDestroy; the receiver's own
     * context field is non-null only while it is registered.
     */
    private VideoActionReceiver videoReceiver;
    private AdManagerConfiguration adConfig;
    private ImageView volumeOnButton;
    private ImageView volumeOffButton;
    private ImageView replayButton;
    private ImageView detailButton;
    private ImageView detailButtonTwo;
    private ImageView closeButton;
    private FrameLayout overlayLayout;
    /**
     * Taken from the Intent extra, or -1 if that extra is absent, and attached to every broadcast
     * this activity sends.
     */
    private long broadcastId;
    /**
     * Holds the activity itself, set as the first step of onCreate; getActivityContext returns
     * this field, so any caller that runs before onCreate sees null.
     */
    private FullscreenVideoActivity context;

    private VastPlayerView videoView;

    @Override
    public final void onVolumeOn() {
        if (volumeOffButton != null) {
            volumeOffButton.setVisibility(View.INVISIBLE);
        }
        if (volumeOnButton != null) {
            volumeOnButton.setVisibility(View.VISIBLE);
        }
        VastPlayerView view = this.videoView;
        VastMediaPlayer player = view.vastMediaPlayer;
        if (player != null && view.vastAd != null) {
            player.setVolume(1, 1);
            view.vastAd.trackEvent(TrackingEvent.UNMUTE);
        }
    }

    /**
     * Pause and resume need no action here; the ManagerEventListener still relays both as
     * broadcasts.
     */
    @Override
    public final void onVideoPaused() {

    }

    @Override
    public final void onVideoResumed() {

    }

    @Override
    public final void onVideoError(VideoError error) {
        error.toString();

        if (5 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        finish();
    }

    @Override
    public final void onPlaybackComplete() {
        finish();
    }

    @Override
    public final void onVolumeOnFallback() {
        if (volumeOffButton != null) {
            volumeOffButton.setVisibility(View.INVISIBLE);
        }
        if (volumeOnButton != null) {
            volumeOnButton.setVisibility(View.VISIBLE);
        }
        VastPlayerView view = this.videoView;
        VastMediaPlayer player = view.vastMediaPlayer;
        if (player != null && view.vastAd != null) {
            player.setVolume(1, 1);
            view.vastAd.trackEvent(TrackingEvent.UNMUTE);
        }
    }

    @Override
    public final void showOverlay() {
        this.overlayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void updateMuteButtons(boolean mutedFlag) {
        if (mutedFlag) {
            if (volumeOffButton != null) {
                volumeOffButton.setVisibility(View.INVISIBLE);
            }
            if (volumeOnButton != null) {
                volumeOnButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (volumeOffButton != null) {
                volumeOffButton.setVisibility(View.VISIBLE);
            }
            if (volumeOnButton != null) {
                volumeOnButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected final void onDestroy() {
        if (3 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        super.onDestroy();

        if (3 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        VideoActionReceiver receiver = this.videoReceiver;
        if (receiver != null) {
            // A non-null receiver context means the receiver is still registered; clearing it
            // afterwards stops a second unregister, and any exception from unregistering is
            // ignored.
            if (receiver.context != null) {
                try {
                    receiver.context.unregisterReceiver(receiver);
                } catch (Exception e2) {
                    // do nothing
                }
                receiver.context = null;
            }
        }

        this.adConfig.vastAd.trackEvent(TrackingEvent.EXIT_FULLSCREEN);

        // Drops the static player reference that onLoaded stored, so VideoBroadcasts no longer
        // points at this activity's player.
        VideoBroadcasts.currentPlayer = null;

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        final FullscreenVideoActivity activity = this;
        super.onCreate(savedInstanceState);

        this.context = activity;

        Intent intent = getIntent();
        // If the extra is missing, adConfig stays null and the next access to its vastAd throws.
        this.adConfig = (AdManagerConfiguration) intent.getSerializableExtra(
                "AD_MANAGER_CONFIGURATION");

        StringBuilder sb = new StringBuilder(
                "ADGPlayerFullscreenActivity on create. current time = ");

        float currentPosition = this.adConfig.vastAd.currentTime;
        sb.toString();

        if (3 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        this.broadcastId = intent.getLongExtra(
                "com.socdm.d.adgeneration.video.ads.AdManagerBroadcastIdentifier", -1);


        // Window flags and requestWindowFeature are applied before setContentView; Android rejects
        // a feature request made after the content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (3 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        if (3 >= AdLog.level) {
            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
        }

        // Drops any earlier registration before creating a new receiver, so the activity is never
        // registered twice; on a first create the field is null and this step does nothing.
        VideoActionReceiver receiver = this.videoReceiver;
        if (receiver != null) {
            if (receiver.context != null) {
                try {
                    receiver.context.unregisterReceiver(receiver);
                } catch (Exception e2) {
                    // do nothing
                }
                receiver.context = null;
            }
        }
        VideoActionReceiver videoReceiver = new VideoActionReceiver(activity);
        this.videoReceiver = videoReceiver;
        videoReceiver.context = activity.context;
        try {
            // If registration fails, only a warning is logged and the activity carries on without
            // the receiver.
            activity.context.registerReceiver(videoReceiver, VideoActionReceiver.INTENT_FILTER);
        } catch (Exception e) {
            AdLog.logWarning(VideoError.UNSPECIFIED.toString(), e);
        }
        // Resizes the replay and detail buttons on every measure pass, before the children are
        // measured. Example: width 1080 gives 1080 × 0.285 = 307.8, truncated to 307, and a height
        // of 307 / 1.3125 ≈ 233.9, truncated to 233. LinearLayout params are used because both
        // buttons sit in the horizontal LinearLayout.
        FrameLayout frameLayout = new FrameLayout(activity) {
            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int bWidth = MeasureSpec.getSize(widthMeasureSpec);
                double bW = bWidth * 0.285;
                int sizePix = (int) bW;
                int height = (int) (sizePix / 1.3125);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizePix, height);
                // The replay button gets a 20 dp gap to its right, computed as density × 20 and
                // truncated; at density 3 that is 60 px.
                layoutParams.rightMargin = (int) (getActivityContext(activity).getResources().getDisplayMetrics().density * 20);
                getReplayButton(activity).setLayoutParams(layoutParams);
                layoutParams = new LinearLayout.LayoutParams(sizePix, height);
                getDetailButton(activity).setLayoutParams(layoutParams);
                // Runs after the params are replaced, so the children are measured with the new
                // sizes in the same pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(Color.BLACK);
        setContentView(frameLayout);

        // Holds the video view and the overlay, centred in the root; blocking descendant focus
        // keeps both from taking focus.
        FrameLayout subFrameLayout1 = new FrameLayout(activity);
        FrameLayout.LayoutParams subFrameLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subFrameLayoutParams1.gravity = Gravity.CENTER;
        subFrameLayout1.setLayoutParams(subFrameLayoutParams1);
        subFrameLayout1.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);

        frameLayout.addView(subFrameLayout1);

        this.videoView = new VastPlayerView(activity);
        this.videoView.setVastMediaEventListenerForManger(new VastPlayerView.ManagerEventListener() {
            @Override
            public final void onLoaded(VastMediaPlayer vASTMediaPlayer) {
                FullscreenVideoActivity activity = FullscreenVideoActivity.this;
                FullscreenVideoActivity applicationContext = getActivityContext(activity);
                long j = getBroadcastId(activity);
                AdManagerConfiguration adConfig = getAdConfig(activity);
                // The shared player reference changes only when a player is supplied, but the load
                // action is broadcast either way.
                if (vASTMediaPlayer != null)
                    VideoBroadcasts.currentPlayer = vASTMediaPlayer;
                VideoBroadcasts.send(applicationContext, j, "com.socdm.d.adgeneration.video.action.load", adConfig);
            }

            @Override
            public final void onMediaEvent(VastPlayerEvent.Type vASTMediaPlayerEvent, VastMediaPlayer vASTMediaPlayer) {
                // A null event sends nothing.
                if (vASTMediaPlayerEvent == null) {
                    return;
                }
                String action = null;
                FullscreenVideoActivity activity = FullscreenVideoActivity.this;
                FullscreenVideoActivity applicationContext = getActivityContext(activity);
                long j = getBroadcastId(activity);
                AdManagerConfiguration adConfig = getAdConfig(activity);
                if (vASTMediaPlayerEvent != null) {
                    switch (vASTMediaPlayerEvent) {
                        case impression:
                            action = "com.socdm.d.adgeneration.video.action.impression";
                            break;
                        case start:
                            action = "com.socdm.d.adgeneration.video.action.start";
                            break;
                        case firstQuartile:
                            action = "com.socdm.d.adgeneration.video.action.firstquartile";
                            break;
                        case midpoint:
                            action = "com.socdm.d.adgeneration.video.action.midpoint";
                            break;
                        case thirdQuartile:
                            action = "com.socdm.d.adgeneration.video.action.thirdquartile";
                            break;
                        case complete:
                            action = "com.socdm.d.adgeneration.video.action.completion";
                            break;
                        case pause:
                            action = "com.socdm.d.adgeneration.video.action.pause";
                            break;
                        case resume:
                            action = "com.socdm.d.adgeneration.video.action.resume";
                            break;
                        case bufferStart:
                            action = "com.socdm.d.adgeneration.video.action.bufferstart";
                            break;
                        case bufferEnd:
                            action = "com.socdm.d.adgeneration.video.action.bufferend";
                            break;
                        case volumeChangeOn:
                            action = "com.socdm.d.adgeneration.video.action.unmute";
                            break;
                        case volumeChangeOff:
                            action = "com.socdm.d.adgeneration.video.action.mute";
                            break;
                        case skipped:
                            // A skipped event is broadcast as the same seek action that onSeek
                            // sends.
                            action = "com.socdm.d.adgeneration.video.action.seek";
                            break;
                        case finish:
                            action = "com.socdm.d.adgeneration.video.action.finish";
                            break;
                        // Event types not listed here leave the action null, and that null is
                        // still passed to send.
                        default:
                            action = null;
                            break;
                    }
                }
                VideoBroadcasts.send(applicationContext, j, action, adConfig);
            }

            @Override
            public final void onSeek(VastMediaPlayer vASTMediaPlayer) {

                if (vASTMediaPlayer != null) {
                    FullscreenVideoActivity activity = FullscreenVideoActivity.this;
                    float currentPosition = vASTMediaPlayer.getCurrentPosition();
                    // A seek is broadcast only when the position is above 0, so a seek landing
                    // exactly at the start sends nothing.
                    if (currentPosition > 0) {
                        VideoBroadcasts.send(getActivityContext(activity), getBroadcastId(activity), "com.socdm.d.adgeneration.video.action.seek", getAdConfig(activity));
                    }
                }
            }

            @Override
            public final void onVolumeChanged(boolean z, VastMediaPlayer vASTMediaPlayer) {
                // true is relayed as the unmute action and false as the mute action.
                if (z) {
                    FullscreenVideoActivity activity = FullscreenVideoActivity.this;
                    FullscreenVideoActivity applicationContext = getActivityContext(activity);
                    long j = getBroadcastId(activity);
                    AdManagerConfiguration adConfig = getAdConfig(activity);
                    String action = "com.socdm.d.adgeneration.video.action.unmute";
                    VideoBroadcasts.send(applicationContext, j, action, adConfig);
                } else {
                    FullscreenVideoActivity activity = FullscreenVideoActivity.this;
                    FullscreenVideoActivity applicationContext = getActivityContext(activity);
                    long j = getBroadcastId(activity);
                    AdManagerConfiguration adConfig = getAdConfig(activity);
                    String action = "com.socdm.d.adgeneration.video.action.mute";
                    VideoBroadcasts.send(applicationContext, j, action, adConfig);
                }
            }
        });
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        subFrameLayout1.setLayoutParams(videoParams);
        subFrameLayout1.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);
        // Routes errors, completion, volume changes and overlay requests from the player to this
        // activity.
        this.videoView.setVastMediaEventListener(this);
        // A tap on the video sends the same click-through broadcast as the two detail buttons.
        this.videoView.setOnClickListener(new ClickThroughListener());
        subFrameLayout1.addView(this.videoView);
        // Both listeners are installed before loading starts, so any event raised by the load
        // finds them in place.
        videoView.setVastAdThenLoadVideo(this.adConfig.vastAd);

        // Converts 5 dp to pixels and rounds by adding 0.5 before truncating: density 1.5 gives
        // 7.5 + 0.5 = 8 px, and density 3 gives 15.5, which becomes 15 px. The same padding is
        // used by all three corner containers.
        float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        d = d + 0.5F;
        final int padding = (int) d;

        // Top-end corner container for the close button.
        FrameLayout subFrameLayout2 = new FrameLayout(activity);
        subFrameLayout2.setBackgroundColor(Color.TRANSPARENT);
        subFrameLayout2.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams subFrameLayout2Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subFrameLayout2Params.gravity = (Gravity.TOP | Gravity.END);
        subFrameLayout2.setLayoutParams(subFrameLayout2Params);
        frameLayout.addView(subFrameLayout2);

        closeButton = new ImageView(context);
        closeButton.setOnClickListener(new CloseClickListener());
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeButton.setLayoutParams(closeButtonParams);
        subFrameLayout2.addView(closeButton);

        // Starts hidden until showOverlay is called; an alpha of 80 out of 255 black dims the
        // video beneath it.
        overlayLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(overlayLayoutParams);
        overlayLayout.setVisibility(View.INVISIBLE);
        overlayLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
        subFrameLayout1.addView(overlayLayout);

        // Centres the replay and detail buttons side by side inside the overlay.
        LinearLayout subLinearLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER;
        subLinearLayout.setLayoutParams(layoutParams4);
        subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        overlayLayout.addView(subLinearLayout);

        replayButton = new ImageView(activity);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sets an initial 20 dp gap with +0.5 rounding; onMeasure later replaces these params with
        // density-scaled LinearLayout params.
        float d2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics());
        float value = d2 + 0.5F;
        layoutParams5.rightMargin = (int) value;
        replayButton.setLayoutParams(layoutParams5);
        replayButton.setBackgroundColor(Color.TRANSPARENT);
        replayButton.setOnClickListener(new ReplayClickListener());
        subLinearLayout.addView(replayButton);

        detailButton = new ImageView(activity);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float d3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics());
        float value2 = (d3 + 0.5F);
        layoutParams6.rightMargin = (int) value2;
        detailButton.setLayoutParams(layoutParams6);
        detailButton.setBackgroundColor(Color.TRANSPARENT);
        // The detail button inside the overlay opens the click-through, like a tap on the video.
        detailButton.setOnClickListener(new ClickThroughListener());
        subLinearLayout.addView(detailButton);

        // Both volume buttons fill the same spot in this bottom-start container, and the
        // visibility toggles decide which one shows; while both are visible, volumeOffButton,
        // added last, is drawn on top.
        FrameLayout subFrameLayout3 = new FrameLayout(activity);
        subFrameLayout3.setBackgroundColor(Color.TRANSPARENT);
        subFrameLayout3.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams subFrameLayout3Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subFrameLayout3Params.gravity = (Gravity.BOTTOM | Gravity.START);
        subFrameLayout3.setLayoutParams(subFrameLayout3Params);
        frameLayout.addView(subFrameLayout3);

        volumeOnButton = new ImageView(activity);
        volumeOnButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        volumeOnButton.setBackgroundColor(Color.TRANSPARENT);
        // volumeOnButton mutes when tapped, and volumeOffButton below unmutes.
        volumeOnButton.setOnClickListener(new MuteClickListener());
        subFrameLayout3.addView(volumeOnButton);

        volumeOffButton = new ImageView(activity);
        volumeOffButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        volumeOffButton.setBackgroundColor(Color.TRANSPARENT);
        volumeOffButton.setOnClickListener(new UnmuteClickListener());
        subFrameLayout3.addView(volumeOffButton);

        // Bottom-end corner container for the second detail button.
        FrameLayout subFrameLayout4 = new FrameLayout(activity);
        subFrameLayout4.setBackgroundColor(Color.TRANSPARENT);
        subFrameLayout4.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams subFrameLayout4Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subFrameLayout4Params.gravity = (Gravity.BOTTOM | Gravity.END);
        subFrameLayout4.setLayoutParams(subFrameLayout4Params);
        frameLayout.addView(subFrameLayout4);

        detailButtonTwo = new ImageView(activity);
        detailButtonTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailButtonTwo.setBackgroundColor(Color.TRANSPARENT);
        detailButtonTwo.setOnClickListener(new ClickThroughListener());
        subFrameLayout4.addView(detailButtonTwo);

        // Sizes the corner buttons from the shorter side of the real display, so they keep the
        // same size in portrait and landscape. Example: 1080 × 1920 gives i = 1080, square buttons
        // of 0.09375 × 1080 = 101.25, truncated to 101 px, and a detail button 0.3125 × 1080 =
        // 337.5, truncated to 337 px, wide.
        Point size = DisplayUtils.getRealDisplaySize(this.context);
        int i = size.x < size.y ? size.x : size.y;
        double buttonSize = 0.09375 * i;
        int buttonSizeInt = (int) buttonSize;
        // These FrameLayout params replace the plain ViewGroup params set above, because each
        // button's parent is a FrameLayout.
        volumeOnButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSizeInt, buttonSizeInt));
        volumeOffButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSizeInt, buttonSizeInt));

        double d8 = 0.3125 * i;
        int i4 = (int) d8;
        detailButtonTwo.setLayoutParams(new FrameLayout.LayoutParams(i4, buttonSizeInt));

        closeButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSizeInt, buttonSizeInt));

        // Loads the button images from the app's assets; any failure to open one closes the
        // activity, and images already set before the failure stay set.
        try {
            closeButton.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_close.png")));
            volumeOnButton.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_volume_on.png")));
            volumeOffButton.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_volume_off.png")));
            detailButtonTwo.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_detail2.png")));
            replayButton.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_replay.png")));
            detailButton.setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().getAssets().open("adg_video_button_detail.png")));
        } catch (IOException e3) {
            VideoError.UNSPECIFIED.toString();

            if (5 >= AdLog.level) {
                AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
            }

            finish();
        }
    }

    @Override
    public void finish() {
        VideoBroadcasts.send(this.context, this.broadcastId, "com.socdm.d.adgeneration.video.action.close", this.adConfig);
        VastPlayerView view = this.videoView;
        VastMediaPlayer player = view.vastMediaPlayer;
        if (player != null && view.vastAd != null) {
            player.setVolume(0, 0);
            view.vastAd.trackEvent(TrackingEvent.MUTE);
        }
        super.finish();
    }

    /**
     * Attached to the replay button in the overlay.
     */
    final class ReplayClickListener implements View.OnClickListener {
        private FullscreenVideoActivity activity = null;

        ReplayClickListener() {
            this.activity = FullscreenVideoActivity.this;
        }

        @Override
        public final void onClick(View view) {
            FullscreenVideoActivity activity = this.activity;
            VastPlayerView forward = FullscreenVideoActivity.getVideoView(activity);
            if (forward != null && forward.vastMediaPlayer != null) {
                VastMediaPlayer vastMediaPlayer = forward.vastMediaPlayer;
                if (vastMediaPlayer != null && vastMediaPlayer.mediaPlayer != null) {
                    int state = vastMediaPlayer.currentState;
                    // Replay runs only when the player's currentState is anything other than -1, 0
                    // or 1; otherwise the tap is ignored and the overlay stays visible.
                    if (!(state == -1 || state == 0 || state == 1)) {
                        FullscreenVideoActivity.getVideoView(activity).replay();
                        FullscreenVideoActivity.getOverlayLayout(activity).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shared by the video view and both detail buttons.
     */
    final class ClickThroughListener implements View.OnClickListener {
        private FullscreenVideoActivity activity = null;

        ClickThroughListener() {
            this.activity = FullscreenVideoActivity.this;
        }

        @Override
        public final void onClick(View view) {
            FullscreenVideoActivity activity = this.activity;
            Context context = FullscreenVideoActivity.getActivityContext(activity);
            long j = activity.broadcastId;

            // Unlike the other actions, the click-through is sent straight through
            // LocalBroadcastManager on the application context and carries only the broadcast id,
            // not the configuration.
            Intent intent = new Intent("com.socdm.d.adgeneration.video.action.clickthrough");
            intent.putExtra(
                    "com.socdm.d.adgeneration.video.ads.AdManagerBroadcastIdentifier", j);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Attached to volumeOnButton: shows the volume-off button, hides itself, then mutes and tracks
     * MUTE when a player and an ad exist.
     */
    final class MuteClickListener implements View.OnClickListener {
        private FullscreenVideoActivity activity = null;

        MuteClickListener() {
            this.activity = FullscreenVideoActivity.this;
        }

        @Override
        public final void onClick(View view) {
            FullscreenVideoActivity activity = this.activity;
            ImageView volumeOffButton = FullscreenVideoActivity.getVolumeOffButton(activity);
            if (volumeOffButton != null) {
                volumeOffButton.setVisibility(View.VISIBLE);
            }
            ImageView volumeOnButton = FullscreenVideoActivity.getVolumeOnButton(activity);
            if (volumeOnButton != null) {
                volumeOnButton.setVisibility(View.INVISIBLE);
            }
            VastPlayerView forward = FullscreenVideoActivity.getVideoView(activity);
            VastMediaPlayer player = forward.vastMediaPlayer;
            if (player != null && forward.vastAd != null) {
                player.setVolume(0, 0);
                forward.vastAd.trackEvent(TrackingEvent.MUTE);
            }
        }
    }

    /**
     * Attached to volumeOffButton: the mirror of MuteClickListener, setting full volume and
     * tracking UNMUTE.
     */
    final class UnmuteClickListener implements View.OnClickListener {
        private FullscreenVideoActivity activity = null;

        UnmuteClickListener() {
            this.activity = FullscreenVideoActivity.this;
        }

        @Override
        public final void onClick(View view) {
            FullscreenVideoActivity activity = this.activity;
            ImageView volumeOffButton = FullscreenVideoActivity.getVolumeOffButton(activity);
            if (volumeOffButton != null) {
                volumeOffButton.setVisibility(View.INVISIBLE);
            }
            ImageView volumeOnButton = FullscreenVideoActivity.getVolumeOnButton(activity);
            if (volumeOnButton != null) {
                volumeOnButton.setVisibility(View.VISIBLE);
            }
            VastPlayerView forward = FullscreenVideoActivity.getVideoView(activity);
            VastMediaPlayer player = forward.vastMediaPlayer;
            if (player != null && forward.vastAd != null) {
                player.setVolume(1, 1);
                forward.vastAd.trackEvent(TrackingEvent.UNMUTE);
            }
        }
    }

    /**
     * Routes the close button through finish, so closing by hand also broadcasts the close action
     * and mutes.
     */
    final class CloseClickListener implements View.OnClickListener {
        private FullscreenVideoActivity activity = null;

        CloseClickListener() {
            this.activity = FullscreenVideoActivity.this;
        }

        @Override
        public final void onClick(View view) {
            FullscreenVideoActivity activity = this.activity;
            activity.finish();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = newBase;
        super.attachBaseContext(context);
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Static accessors that the inner listener classes use to reach this activity's private fields
     * and views.
     */
    static long getBroadcastId(FullscreenVideoActivity activity) {
        return activity.broadcastId;
    }

    static AdManagerConfiguration getAdConfig(FullscreenVideoActivity activity) {
        return activity.adConfig;
    }

    static FrameLayout getOverlayLayout(FullscreenVideoActivity activity) {
        return activity.overlayLayout;
    }

    static ImageView getVolumeOnButton(FullscreenVideoActivity activity) {
        return activity.volumeOnButton;
    }

    static ImageView getVolumeOffButton(FullscreenVideoActivity activity) {
        return activity.volumeOffButton;
    }

    static ImageView getReplayButton(FullscreenVideoActivity activity) {
        return activity.replayButton;
    }

    static ImageView getDetailButton(FullscreenVideoActivity activity) {
        return activity.detailButton;
    }

    static VastPlayerView getVideoView(FullscreenVideoActivity activity) {
        return activity.videoView;
    }

    /**
     * Returns the context field, which is the activity itself once onCreate has set it.
     */
    static FullscreenVideoActivity getActivityContext(FullscreenVideoActivity activity) {
        return activity.context;
    }
}

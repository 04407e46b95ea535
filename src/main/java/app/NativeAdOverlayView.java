/*
 * Shows a native video ad as a compact overlay: a title row with a sound control, a 16:9 video
 * area, a description and a call-to-action label. Every constructor inflates the layout and clears
 * the three labels. `handleEvent` then accepts an ad only if it has a title, a call to action and
 * video. After that it starts a tiny inline player, fills the labels and registers the view so the
 * ad's click-style callback reaches the current listener. `onDetach` releases the ad and the
 * player and removes the view from its parent.
 */
package app;

import jp.lorvavan.a2chMate.R;
import o.BaseOverlayLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class NativeAdOverlayView extends BaseOverlayLayout {
    OverlayListener listener;
    private NativeAd adData;
    private NativeVideoView videoView;
    FrameLayout videoContainer;
    private RelativeLayout titleView;
    private TextView titleView2;
    private TextView descriptionView;
    private TextView callToActionView;

    /**
     * Also releases the ad when attached, which only has an effect if an ad was already bound.
     */
    @Override
    public final void onAttach() {
        if (adData != null) {
            adData.release();
        }
    }

    @Override
    public final void onDetach() {
        if (adData != null) {
            adData.release();
        }
        if (videoView != null) {
            videoView.destroy();
        }
        // Clears children and unhooks from the parent so a detached overlay does not stay in the
        // hierarchy.
        removeAllViews();
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public final Boolean handleEvent(NativeAd adData) {
        if (adData == null) {
            // Logs only when the configured log level is 6 or lower; index 4 in the stack trace is
            // used as the frame to report.
            if (6 >= LogUtil.logLevel) {
                LogUtil.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            return Boolean.FALSE;
        }

        AdTextAsset titleAsset = adData.title;
        String title = titleAsset == null ? null : adData.title.text;
        String callToAction = adData.callToAction == null ? null : adData.callToAction.value;
        // A missing description is allowed and shown as empty text, unlike a missing title or call
        // to action.
        String description = adData.description == null ? "" : adData.description.value;
        boolean videoAd = adData.isVideoAd();

        // Rejects the ad and returns FALSE without touching any view, so a failed call leaves the
        // overlay empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(callToAction) || !videoAd) {
            if (6 >= LogUtil.logLevel) {
                LogUtil.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
            return Boolean.FALSE;
        }

        this.adData = adData;

        videoView = new NativeVideoView(getContext());
        videoView.setIsTiny(true);

        videoView.setAdgNativeAd(this.adData);
        // Playback stays inline; the player is not allowed to open full screen.
        videoView.setFullscreenVideoPlayerEnabled(false);

        videoContainer.addView(videoView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        videoView.start();

        NativeAdOverlayView self = this;

        // Give the video container a 16:9 width once its height is known
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                int height = videoContainer.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                // Width is derived from the measured height, e.g. a height of 180 px gives 180 *
                // 16 / 9 = 320 px.
                layoutParams.width = height * 16 / 9;
                videoContainer.setLayoutParams(layoutParams);
                // Removes itself after the first layout pass so the width is set once and no
                // resize loop starts.
                videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Turns off the ad's own controls before the corner sound icon is added to the title row.
        this.adData.controlsEnabled = false;

        CornerIconView soundControl = new CornerIconView(getContext(), this.adData, true, CornerIconView.Position.TOP_RIGHT, CornerIconView.IconColor.WHITE);
        titleView.addView(soundControl);

        titleView2.setText(title);
        descriptionView.setText(description);
        callToActionView.setText(callToAction);

        // Register this view with the ad and forward its callback to the listener
        this.adData.registerView(getContext(), this, new AdViewCallback() {
            @Override
            public final void onEvent() {
                // The listener is read when the event fires, so one set after binding still
                // receives it.
                if (self.listener != null) {
                    self.listener.onEvent();
                }
            }
        });

        return Boolean.TRUE;
    }

    @Override
    public final void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Labels are blanked here so no placeholder text from the layout shows before an ad is bound.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adg_native_overlay_view_layout, this);
        titleView = view.findViewById(R.id.adg_native_ad_overlay_view_title_layout);
        videoContainer = view.findViewById(R.id.adg_native_ad_overlay_video_container);
        titleView2 = view.findViewById(R.id.adg_native_ad_overlay_view_title);
        titleView2.setText("");
        descriptionView = view.findViewById(R.id.adg_native_ad_overlay_view_desc);
        descriptionView.setText("");
        callToActionView = view.findViewById(R.id.adg_native_ad_overlay_view_cta);
        callToActionView.setText("");
    }

    public NativeAdOverlayView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initViews();
    }

    public NativeAdOverlayView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initViews();
    }

    public NativeAdOverlayView(Context context) {
        super(context);
        initViews();
    }
}

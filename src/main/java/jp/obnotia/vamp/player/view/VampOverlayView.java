/*
 * Lays out the player's overlay as a vertical stack of header, CTA area and footer. The sound
 * buttons, close button and skip countdown sit in the header, and the badge and optional privacy
 * link sit in the footer. The constructor uses the VAST options or the landing page to decide
 * whether a CTA button exists and what it says. It routes every tap to the OverlayCallback through
 * small handler objects, each wrapping the same callback. The caller updates the countdown and
 * sound controls, and later calls showControls to swap in a second set of controls.
 * getMeasurementView hands out individual parts wrapped for measurement.
 */
package jp.obnotia.vamp.player.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.obnotia.vamp.core.utils.Maybe;
import jp.obnotia.vamp.core.vast.VastOptions;
import jp.obnotia.vamp.measurement.MeasurementView;
import jp.obnotia.vamp.player.LandingPage;
import jp.obnotia.vamp.player.VAMPPlayerActivity;
import jp.obnotia.vamp.player.VAMPPlayerAd;

import o.AdFrameLayout;

@SuppressLint("ViewConstructor")
public final class VampOverlayView extends FrameLayout
{
    private final AdFrameLayout headerView;
    private final CtaView ctaView;
    private final AdFrameLayout footerView;
    private final SoundButtonArea soundButtonArea;
    private final BadgeView imarkButton;
    private final SkipCountDownView countDownView;
    private final CloseButton closeButton;

    /**
     * Present only when the ad supplies link text. It is hidden in the constructor whenever a CTA
     * button exists.
     */
    private final Maybe<ActionButton> privacyLink;
    /**
     * The CTA button; empty when the chosen label lacks either its short or its long text.
     */
    private final Maybe<ActionButton> infoButton;

    /**
     * Chosen once in the constructor and reused by setCtaText to switch between the short and long
     * text.
     */
    private final CtaLabel ctaLabel;

    /**
     * The CTA view starts with CLICK_EVENT. showControls switches it to INSTALL_EVENT in CTA-only
     * mode when a CTA button exists.
     */
    final static CtaView.Action CLICK_EVENT = new CtaView.Action("click");
    final static CtaView.Action INSTALL_EVENT = new CtaView.Action("install");

    /***********************************************************************************************
     * Ad Control
     **********************************************************************************************/

    final void showSoundControl()
    {
        this.soundButtonArea.show();
    }

    final void hideSoundControl()
    {
        this.soundButtonArea.hide();
    }

    final void showControls(final boolean isCtaOnly)
    {
        // The countdown and sound controls give way to the badge and close button. The close
        // button starts invisible in the constructor and is first shown here.
        this.countDownView.setVisibility(INVISIBLE);
        this.soundButtonArea.setVisibility(INVISIBLE);
        this.imarkButton.setVisibility(VISIBLE);
        this.closeButton.setVisibility(VISIBLE);

        // Not CTA-only hides the CTA view and any privacy link. CTA-only with a CTA button
        // switches the CTA view to the install action. CTA-only without one reveals the privacy
        // link. In every case an existing CTA button is then made visible, even one the
        // constructor hid because the options were disabled.
        if (!isCtaOnly) {
            this.ctaView.setVisibility(INVISIBLE);
            try {
                // Catching the empty exception is how an absent Maybe is skipped; nothing else
                // happens in that case.
                this.privacyLink.getOrThrow().setVisibility(INVISIBLE);
            } catch (Maybe.EmptyException ignored) {}
        } else {
            if (this.infoButton.isPresent()) {
                this.ctaView.setAction(INSTALL_EVENT);
            } else {
                try {
                    this.privacyLink.getOrThrow().setVisibility(VISIBLE);
                } catch (Maybe.EmptyException ignored) {}
            }
        }

        try {
            this.infoButton.getOrThrow().setVisibility(VISIBLE);
        } catch (Maybe.EmptyException ignored) {}
    }

    /**
     * Passing false selects the short text and true the long text, and the matching style is
     * applied. With no CTA button the call does nothing.
     */
    public final void setCtaText(final boolean isCtaOnly)
    {
        try {
            ActionButton drawable = this.infoButton.getOrThrow();
            drawable.setText(this.ctaLabel.getText(isCtaOnly));
            drawable.applyStyle(isCtaOnly);
        } catch (Maybe.EmptyException ignored) {}
    }

    final void updateCountDown(final int remaining, final boolean enableCloseButton)
    {
        this.countDownView.setCountText(remaining);
        // Without the flag only the number changes. showSkipButton itself does nothing for a
        // non-skippable ad, or once the button is already showing.
        if (enableCloseButton) {
            this.countDownView.showSkipButton();
        }
    }

    /***********************************************************************************************
     * View Control
     **********************************************************************************************/

    public final void updatePadding(final int orientation)
    {
        // Landscape adds 3 dp at top and bottom. For example, at density 3.0 portrait pads 45 px
        // on every side, while landscape pads 54 px at top and bottom and 45 px on the sides.
        final float density = getResources().getDisplayMetrics().density;
        int topPadding, rightPadding, bottomPadding, leftPadding;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            topPadding = (int) (15 * density);
            rightPadding = (int) (15 * density);
            bottomPadding = (int) (15 * density);
            leftPadding = (int) (15 * density);
        } else {
            topPadding = (int) (18 * density);
            rightPadding = (int) (15 * density);
            bottomPadding = (int) (18 * density);
            leftPadding = (int) (15 * density);
        }

        // Only the outer edges are padded: the header's top and the footer's bottom. Nothing is
        // added between them and the CTA area.
        this.headerView.setPadding(leftPadding, topPadding, rightPadding, 0);
        this.footerView.setPadding(leftPadding, 0, rightPadding, bottomPadding);
    }

    /***********************************************************************************************
     * MeasurementView Extension
     **********************************************************************************************/

    public final MeasurementView getMeasurementView(final MeasurementView.Type type)
    {
        // Any type not matched below falls through to return null, so callers must check the
        // result.
        switch (type) {
            case HEADER_VIEW:
                return new MeasurementView(this.headerView, type);
            case FOOTER_VIEW:
                return new MeasurementView(this.footerView, type);
            case COUNT_DOWN_VIEW:
                return new MeasurementView(this.countDownView, type);
            case IMARK_BUTTON:
                return new MeasurementView(this.imarkButton, type);
            case SOUND_BUTTON_AREA:
                return new MeasurementView(this.soundButtonArea, type);
            case CLOSE_BUTTON:
                return new MeasurementView(this.closeButton, type);
        }

        return null;
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    private static FrameLayout.LayoutParams createLayoutParams()
    {
        // Fills the parent and centres. It is used both for this view inside its parent and for
        // the inner vertical stack.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        return params;
    }

    static VampOverlayView create(final ViewGroup superView,
                           final VAMPPlayerActivity activity,
                           final String text,
                           final String imarkUrl,
                           final boolean enableCtaOnly,
                           final VAMPPlayerAd ad,
                           final OverlayCallback callback)
    {
        // The view adds itself to superView, so the caller only keeps the returned reference.
        final VampOverlayView view = new VampOverlayView(activity, text, imarkUrl, enableCtaOnly, ad, callback);
        superView.addView(view, createLayoutParams());
        return view;
    }

    /**
     * Combines the VAST options' level with the screen size to get a multiplier for the CTA button
     * size.
     */
    private static float computeScale(final VAMPPlayerActivity context, final VastOptions options)
    {
        float scale;

        // Levels 5, 4, 3 and 1 map to 3.5, 3.0, 2.5 and 1.5. Level 2 and any other value use 2.0.
        switch (options.getLevel()) {
            case 5:
                scale = 3.5f;
                break;
            case 4:
                scale = 3.0f;
                break;
            case 3:
                scale = 2.5f;
                break;
            case 1:
                scale = 1.5f;
                break;
            default:
                scale = 2.0f;
                break;
        }

        // Scaled by the screen size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            int length = metrics.heightPixels > metrics.widthPixels
                    ? metrics.heightPixels
                    : metrics.widthPixels;
            // Taking the longer screen side keeps the result the same in either orientation. For
            // example, level 4 on a 1080 x 2340 screen gives 3.0 x 2340 / 1920 = 3.65625.
            scale *= (length / 1920f);  // 1920 px is considered as 1 scale.
        }

        return scale;
    }

    private VampOverlayView(final VAMPPlayerActivity activity, final String text,
                            final String imarkUrl, final boolean enableCtaOnly,
                            final VAMPPlayerAd ad, final OverlayCallback callback)
    {
        super(activity);
        // With splitting off, one touch stream goes to a single child, so two overlay buttons
        // cannot be pressed together.
        super.setMotionEventSplittingEnabled(false);
        super.setBackgroundColor(Color.TRANSPARENT);
        super.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Descendants cannot take focus, so none of the overlay controls receives key focus.
        super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        final float density = super.getResources().getDisplayMetrics().density;

        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.addView(layout, createLayoutParams());

        this.headerView = AdFrameLayout.create(layout, activity);
        // The CTA view sits between header and footer in the vertical stack. Its taps go through
        // CtaClickHandler.
        this.ctaView = CtaView.create(layout, activity, CLICK_EVENT, new CtaClickHandler(callback));
        this.footerView = AdFrameLayout.create(layout, activity);

        // These controls need the header to exist, so they are created after it and placed inside
        // it.
        this.soundButtonArea = SoundButtonArea.create(this.headerView, activity, density, new SoundClickHandler(callback));
        this.closeButton = CloseButton.create(headerView, activity, "adgp_vamp_close.png", density, Gravity.TOP | Gravity.END, new CloseClickHandler(callback));
        // Stays hidden until showControls makes it visible.
        this.closeButton.setVisibility(INVISIBLE);
        // Whether the countdown gets a skip button follows ad.isSkippable().
        this.countDownView = SkipCountDownView.create(this.headerView, activity, ad.isSkippable(), density, new SkipClickHandler(callback));

        // With empty text, the badge gets the fallback "Privacy Policy" label and is told it has
        // no privacy view.
        final boolean hasPrivacyView = !TextUtils.isEmpty(text);
        final String displayText = hasPrivacyView ? text : "Privacy Policy";
        this.imarkButton = BadgeView.create(this.footerView, activity, imarkUrl, displayText, hasPrivacyView, density, new ImarkClickHandler(callback));

        final String linkText = ad.getLinkText();
        // Placed in the footer with size 5; an empty or null link text means no link at all.
        this.privacyLink = !TextUtils.isEmpty(linkText)
                         ? Maybe.of(ActionButton.create(this.footerView, activity, linkText, 5, new LinkClickHandler(callback)))
                         : Maybe.empty();

        // Extracts the options.
        final VastOptions options = ad.vastAd.getOptions();

        // Determines the ctaText to use.
        final CtaLabel label;
        // With VAST options, the options' label and text are used only if the ad has a
        // click-through. Without options, a landing page that is an app store gets the locale CTA.
        // Every other case gets an empty label, which means no CTA button.
        if (options != null) {
            if (ad.clickThrough.isPresent()) {
                label = new CtaLabel(options.getLabel(), options.getText());
            } else {
                label = CtaLabel.createEmpty();
            }
        } else {
            final Maybe<LandingPage> landing = ad.landingPage;
            if (landing.isPresent() && landing.get().isAppStore()) {
                label = CtaLabel.createCtaForLocale();
            } else {
                label = CtaLabel.createEmpty();
            }
        }
        this.ctaLabel = label;

        // Creates an appropriate button.
        if (label.isEmpty()) {
            this.infoButton = Maybe.empty();

        } else {
            final String titleText = this.ctaLabel.getText(enableCtaOnly);
            final ActionButton ctaDrawable;
            if (options != null) {
                // For example, a scale of 3.65625 gives 5 + 21.9375 = 26.9375, which is passed as
                // 26.
                final float size = 5.0f + (6.0f * computeScale(activity, options));

                // This button is added to the overlay root rather than the footer, and its taps go
                // to VastCtaClickHandler.
                ctaDrawable = ActionButton.create(this, activity, titleText, (int)size, new VastCtaClickHandler(callback));
                ctaDrawable.applyStyle(enableCtaOnly);
                this.infoButton = Maybe.of(ctaDrawable);
                if (!options.isEnabled()) {
                    ctaDrawable.setVisibility(INVISIBLE);  // Hides the button if disabled.
                }

            } else {
                // Without VAST options the size is fixed at 5, and taps go to
                // LandingCtaClickHandler.
                ctaDrawable = ActionButton.create(this, activity, titleText, 5, new LandingCtaClickHandler(callback));
                ctaDrawable.applyStyle(enableCtaOnly);
                this.infoButton = Maybe.of(ctaDrawable);
            }

            // The CTA button and the privacy link are not shown together. Since showControls
            // reveals the link only when no CTA button exists, the link stays hidden for the life
            // of this view.
            if (this.infoButton.isPresent()) {
                try {
                    this.privacyLink.getOrThrow().setVisibility(INVISIBLE);
                } catch (Maybe.EmptyException ignored) {
                }
            }
        }

        // Applies the padding for the starting orientation. A later orientation change needs
        // another updatePadding call.
        this.updatePadding(getResources().getConfiguration().orientation);
    }

    /***********************************************************************************************
     * Uitilities
     **********************************************************************************************/

    static final class CtaLabel
    {
        private final String shortText;
        private final String longText;

        /**
         * Either text being empty counts as empty, so a label needs both forms to produce a CTA
         * button.
         */
        final boolean isEmpty()
        {
            return TextUtils.isEmpty(this.shortText) || TextUtils.isEmpty(this.longText);
        }

        final String getText(final boolean isCtaOnly)
        {
            // True selects the long text, used in CTA-only mode.
            return isCtaOnly ? this.longText : this.shortText;
        }

        static CtaLabel createEmpty()
        {
            return new CtaLabel("", "");
        }

        static CtaLabel createCtaForLocale()
        {
            final Locale locale = Locale.getDefault();
            final String shortText;
            final String longText;
            // Only the exact Japanese language locale or the Japan locale match. Any other locale,
            // including Japanese with a different country, gets the English text.
            if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN)) {
                shortText = "入手";
                longText = "広告の後に移動します";
            } else {
                // English as the other
                shortText = "GET";
                longText = "GET";
            }

            return new CtaLabel(shortText, longText);
        }

        CtaLabel(final String shortText, final String longText)
        {
            // Null inputs become empty strings, so a null text yields an empty label instead of
            // failing later.
            if (shortText != null) {
                this.shortText = shortText;
            } else {
                this.shortText = "";
            }

            if (longText != null) {
                this.longText = longText;
            } else {
                this.longText = "";
            }
        }
    }

    /**
     * Gathers the sound, badge and skip callbacks into one interface, together with methods that
     * hide or show overlay controls.
     */
    interface OverlayControls extends SoundButtonArea.Listener, BadgeView.Listener, SkipCountDownView.OnSkip
    {
        void hideAll();

        void hideSound();

        void showClose();

        void hideClose();
    }
}

/*
 * Draws the countdown badge pinned to the top-end corner of its parent. It holds a bold white
 * number and, for skippable ads, a skip image button. create builds the badge and adds it to the
 * parent. Callers then push the remaining count through setCountText and call showSkipButton once
 * skipping is allowed. That reveals the button with a 400 ms fade while enlarging the number's box
 * and padding. Taps on the button reach the OnSkip handler through ActionClickListener.
 */
package jp.obnotia.vamp.player.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.obnotia.vamp.R;
import jp.obnotia.vamp.player.VAMPPlayerActivity;

final class SkipCountDownView extends FrameLayout
{
    private final TextView countText;
    /**
     * Null when the view was built without skip support; showSkipButton checks for that before
     * using it.
     */
    private final SkipButton skipButton;
    /**
     * Display density, used to turn the dp sizes of the animation targets into pixels.
     */
    private final float density;

    /***********************************************************************************************
     * DrawCycle
     **********************************************************************************************/

    final void setCountText(final int count)
    {
        // Formatting with the default locale renders the digits the way that locale writes them.
        this.countText.setText(String.format(Locale.getDefault(), "%d", count));
    }

    final void showSkipButton()
    {
        // The visibility check makes repeated calls harmless, such as one per countdown tick. The
        // button becomes visible at the end of the first call, so later calls start no new
        // animations.
        if (skipButton != null && skipButton.getVisibility() != VISIBLE) {
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            ObjectAnimator animation1 = ObjectAnimator.ofPropertyValuesHolder(skipButton, pvh1);
            animation1.setDuration(400);
            animation1.start();

            // Runs from the count text's current layout height (30 dp as built) to 45 dp and
            // writes each value into the layout width. At density 2.0 that is 60 px to 90 px.
            ValueAnimator animation2 = ValueAnimator.ofInt(this.countText.getLayoutParams().height, (int)(45.0 * density));
            final ViewGroup.LayoutParams params = this.countText.getLayoutParams();
            animation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    params.width = (Integer)animation2.getAnimatedValue();
                    SkipCountDownView.this.countText.setLayoutParams(params);
                }
            });
            animation2.setDuration(400);
            animation2.start();

            // Moves the count text's left padding from its current value to 9 dp (18 px at density
            // 2.0) over the same 400 ms.
            ValueAnimator animation3 = ValueAnimator.ofInt(this.countText.getPaddingLeft(), (int)(9.0 * density));
            animation3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    SkipCountDownView.this.countText.setPadding(
                            (Integer)animation3.getAnimatedValue(), 0, 0, 0);
                }
            });
            animation3.setDuration(400);
            animation3.start();

            // The button is made visible right after the fade starts, so it is laid out at once
            // and appears from zero alpha.
            skipButton.setVisibility(VISIBLE);
        }
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    static SkipCountDownView create(final ViewGroup superView,
                             final VAMPPlayerActivity context,
                             final boolean enableOnSkip,
                             final float density,
                             final SkipClickHandler listener)
    {
        SkipCountDownView view = new SkipCountDownView(context, density, enableOnSkip, listener);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and end gravity pins the badge to the upper corner on the end side of the layout
        // direction, so it follows right-to-left layouts.
        params.gravity = Gravity.TOP | Gravity.END;
        superView.addView(view, params);
        return view;
    }

    private SkipCountDownView(final VAMPPlayerActivity context,
                              final float density,
                              final boolean enableOnSkip,
                              final SkipClickHandler listener)
    {
        super(context);

        this.density = density;
        this.setBackgroundResource(R.drawable.jp_obnotia_vamp_count_down_style);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(container);

        this.countText = new TextView(context);
        this.countText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        this.countText.setTextColor(Color.WHITE);
        this.countText.setTextSize(14.0f);
        this.countText.setGravity(Gravity.CENTER);
        // A 30 dp square box for the number; at density 3.0 this is 90 px.
        final int length = (int)(30 * density);
        this.countText.setLayoutParams(new FrameLayout.LayoutParams(length, length));
        container.addView(this.countText);

        // Without skip support no button is created, and skipButton stays null.
        if (enableOnSkip) {
            this.skipButton = new SkipButton(context, density);
            container.addView(this.skipButton);

            this.skipButton.setOnClickListener(new ActionClickListener(listener));
            // GONE keeps the hidden button from taking space in the row until showSkipButton
            // reveals it.
            this.skipButton.setVisibility(GONE);
        } else {
            this.skipButton = null;
        }
    }

    /***********************************************************************************************
     * Additional Classes
     **********************************************************************************************/

    static final class SkipButton extends ImageView
    {
        SkipButton(final VAMPPlayerActivity context, final float density)
        {
            super(context);

            // The same 30 dp square as the count text.
            final int length = (int)(density * 30);
            this.setLayoutParams(new FrameLayout.LayoutParams(length, length));

            InputStream ins = null;
            // A missing or unreadable asset leaves the button without an image instead of failing
            // construction. The finally block closes the stream either way.
            try {
                ins = context.getResources().getAssets().open("adgp_vamp_skip.png");
                this.setImageBitmap(BitmapFactory.decodeStream(ins));
            } catch (IOException ignored) {
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException ignored) {}
                }
            }
        }
    }

    /**
     * Callback fired when the skip button is tapped.
     */
    interface OnSkip
    {
        void onSkip();
    }
}

/*
 * A pill-shaped toggle between the modes "3D" and "AR". It starts in 3D, flips on every click and
 * passes the new mode to an optional ModeListener. The label always names the mode a click would
 * switch to, not the current one.
 */
package jp.obnotia.vamp.ar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ModeToggle extends FrameLayout implements View.OnClickListener {
    private ModeListener listener;
    private String mode;
    private TextView label;

    @Override
    public final void onClick(View v) {
        // For example, a click in 3D mode sets mode to AR and the label to 3D. The listener then
        // receives "AR".
        if (this.mode.equals("3D")) {
            this.mode = "AR";
            this.label.setText("3D");
        } else {
            this.mode = "3D";
            this.label.setText("AR");
        }

        if (this.listener != null) {
            this.listener.onModeChanged(this.mode);
        }

    }

    public final void setListener(ModeToggle.ModeListener listener) {
        this.listener = listener;
    }

    public final String getMode() {
        return this.mode;
    }

    /**
     * density is supplied by the caller rather than read from the display.
     */
    public ModeToggle(Context context, float density) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        this.setBackgroundColor(Color.argb(255, 41, 98, 255));
        GradientDrawable gDrawable = new GradientDrawable();
        // The corner radius is half the 35 dp label height, which gives fully round ends: 52.5 px
        // at density 3.
        gDrawable.setCornerRadius(35.0F * density * 0.5F);
        gDrawable.setColor(-1);
        this.setBackground(gDrawable);
        this.mode = "3D";
        this.label = new TextView(context);
        this.label.setText("AR");
        this.label.setTypeface(Typeface.SANS_SERIF, 1);
        this.label.setTextSize(14.0F);
        this.label.setGravity(Gravity.CENTER);
        this.label.setTextColor(Color.argb(255, 41, 98, 255));
        this.label.setLayoutParams(new FrameLayout.LayoutParams(-2, (int)(35.0F * density)));
        // Horizontal padding is 12.25 dp, truncated to whole pixels: 12.25 × 3 = 36.75 becomes 36
        // px at density 3.
        int paddingSize = (int)(12.25D * (double)density);
        this.label.setPadding(paddingSize, 0, paddingSize, 0);
        this.addView(this.label);
        this.setOnClickListener(this);
    }

    public interface ModeListener {
        void onModeChanged(String mode);
    }
}

/*
 * Builds a rounded blue button with a white border and one centered bold label, and forwards
 * clicks to an optional ActionListener. The constructor registers the button as its own click
 * listener. It sizes the text, minimum width and margins from the display's shorter side, so they
 * grow with screen size.
 */
package jp.obnotia.vamp.ar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ActionButton extends FrameLayout implements View.OnClickListener {

    private ActionButton.ActionListener listener;

    @Override
    public final void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (this.listener != null) {
            this.listener.onAction();
        }

    }

    public final void setListener(ActionButton.ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction();
    }

    public ActionButton(Context context, String title) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        GradientDrawable gDrawable = new GradientDrawable();
        // The corner radius is 4 dp (40 × density × 0.1), for example 12 px at density 3.
        gDrawable.setCornerRadius(40.0F * density * 0.1F);
        gDrawable.setColor(Color.argb(255, 41, 98, 255));
        // The stroke is 3 raw pixels and is not scaled by density. -1 is opaque white as an ARGB
        // int.
        gDrawable.setStroke(3, -1);
        this.setBackground(gDrawable);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTypeface(Typeface.SANS_SERIF, 1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(-1);
        // Scaling compares the shorter screen side with 480 px. On a 1080×2340 display the ratio
        // is 1080 / 480 = 2.25, which gives 38.25 px text and a 225 px minimum width.
        float minSize = (float)Math.min(dm.widthPixels, dm.heightPixels);
        float ratio;
        if (minSize > 200.0F) {
            ratio = minSize / 480.0F;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.0F * ratio);
        } else {
            textView.setTextSize(17.0F);
            ratio = 1.0F;
        }

        // Vertical padding is 5 dp rounded down, and horizontal padding is twice that: 15 and 30
        // px at density 3.
        int contentPadding = (int)Math.floor((double)(density * 5.0F));
        textView.setPadding(contentPadding * 2, contentPadding, contentPadding * 2, contentPadding);
        textView.setMinWidth((int)(100.0F * ratio));
        // Width wraps the label (-2 is WRAP_CONTENT). Height is fixed at 40 dp and ignores the
        // ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, (int)(40.0F * density));
        // Margins scale with both density and ratio. At density 3 and ratio 2.25 they are
        // floor(33.75) = 33 px on every side.
        int gap = (int)Math.floor((double)(density * 5.0F * ratio));
        params.setMargins(gap, gap, gap, gap);
        this.setLayoutParams(params);
        this.addView(textView);
        this.setOnClickListener(this);
    }
}

/*
 * Builds a small badge from a text label and an icon, packed into one of four corners of the space
 * it fills, on a translucent background. The constructor checks the data and sets the corner
 * gravity. It then styles both children and gives each a touch listener that sends the tracking
 * requests in data.i and opens data.h with an ACTION_VIEW intent. Finally it adds the children so
 * the icon sits on the corner's edge. applyBackground fills each child with the ColorScheme color
 * and rounds one corner of a single child: the label normally, the icon in compact mode.
 */
package o;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class BadgeView extends LinearLayout {
    boolean pressed;
    /**
     * Stays null when the constructor returns early; the touch listeners read data.i from it at
     * touch time rather than capturing it.
     */
    BadgeData data;
    private Context context;
    private ColorScheme colors;
    private Corner corner;
    /**
     * Read again on every touch event, so it decides whether a tap fires on press or on release;
     * the layout choices it drives (empty text, padding, which child is rounded) are fixed at
     * construction.
     */
    boolean compact;
    TextView label;
    IconView icon;

    public BadgeView(Context context, BadgeData data) {
        this(context, data, Corner.TOP_RIGHT, ColorScheme.WHITE, false);
    }

    public BadgeView(Context context, BadgeData data, Corner corner, ColorScheme colors, boolean compact) {
        super(context);
        this.context = context;
        this.corner = corner;
        pressed = false;
        this.compact = compact;
        this.colors = colors;
        // Null data, an empty click URL (h), a null g or an empty icon URL (g.b) leave the view
        // with no children and data null; the stack frame at index 4 is logged only when Logger.d
        // is at most 5.
        if (data == null || TextUtils.isEmpty(data.h) || data.g == null || TextUtils.isEmpty(data.g.b)) {
            if (5 >= Logger.d) {
                Logger.c(Thread.currentThread().getStackTrace()[4]);
            }
            return;
        }
        this.data = data;
        String s = "";

        if (!compact) {
            s = data.a;
        }

        String iconUrl = null;

        if (data.g.b != null && !data.g.b.isEmpty())
            iconUrl = data.g.b;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // corner must be non-null, since equals is called on it; the chosen gravity pushes both
        // children into that corner.
        int gravity = 0;
        if (this.corner.equals(Corner.TOP_LEFT))
            gravity = Gravity.TOP | Gravity.LEFT;
        else if (this.corner.equals(Corner.TOP_RIGHT))
            gravity = Gravity.TOP | Gravity.RIGHT;
        else if (this.corner.equals(Corner.BOTTOM_LEFT))
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        else if (this.corner.equals(Corner.BOTTOM_RIGHT))
            gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setGravity(gravity);

        label = new TextView(context);
        // Dividing by fontScale cancels the user's font-size setting, keeping an effective 10sp:
        // with fontScale 1.25 the size set is 8sp, which the system scales back to 10.
        label.setTextSize(10.0f / getResources().getConfiguration().fontScale);
        label.setText(s);
        // 15dp tall, the same height the icon gets; at density 2.0 that is 30px.
        label.setHeight(Math.round(this.context.getResources().getDisplayMetrics().density * 15.0f));
        label.setTextColor(ColorScheme.getForeground(this.colors));
        label.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (!compact) {
            // Padding is 4dp on the outer side and 2dp on the side touching the icon, with 1dp top
            // and bottom; for a left corner at density 2 that is (4, 2, 8, 2) px.
            if (corner.equals(Corner.TOP_LEFT) || corner.equals(Corner.BOTTOM_LEFT)) {
                label.setPadding(Math.round(this.context.getResources().getDisplayMetrics().density * 2.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 4.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f));
            } else if (corner.equals(Corner.TOP_RIGHT) || corner.equals(Corner.BOTTOM_RIGHT)) {
                label.setPadding(Math.round(this.context.getResources().getDisplayMetrics().density * 4.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 2.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f));
            }
        }
        // Text width plus rounded 6dp and 1dp: a 40px text at density 2 gives 40 + 12 + 2 = 54px.
        int buttonWidth = (int) (label.getPaint().measureText(s) + Math.round(this.context.getResources().getDisplayMetrics().density * 6.0f) + Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f));

        SlideAnimation button_out = new SlideAnimation(label, -buttonWidth, buttonWidth);
        SlideAnimation button_in = new SlideAnimation(label, buttonWidth, 0);

        // The click URL is copied into a local now, so later changes to data.h do not reach this
        // listener, while data.i is still read from owner.data on each tap.
        String labelUrl = data.h;
        BadgeView owner = this;
        // Returning true for every action keeps the whole gesture with this view; only the one
        // action picked by compact falls through the switch to the click handling.
        label.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compact badges open on release, full badges on press.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {
                        if (!owner.compact) {
                            break;
                        }

                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (!owner.compact) {
                            return true;
                        } else {
                            break;
                        }
                    }

                    default: {
                        return true;
                    }
                }

                boolean wasPressed = owner.pressed;

                ArrayList clickWithoutVisibilityURLs = owner.data.i;

                // Tracking requests are sent before the intent starts, so they go out even when no
                // app can open the URL; a null list skips them.
                if (clickWithoutVisibilityURLs != null) {
                    RequestSender.sendRequests(clickWithoutVisibilityURLs);
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(labelUrl));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app handles the URL the exception is swallowed, and the tap ends with only
                // the tracking requests sent.
                try {
                    v.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                }

                return true;
            }
        });
        // Exactly one child gets the rounded corner: the label when it shows text, the icon in
        // compact mode; both get the same fill color.
        applyBackground(label, !compact);

        // The image is 13×13dp; the 17dp minimum width equals that plus 2dp left and right
        // padding, and the 15dp height matches the label.
        icon = new IconView(context, iconUrl, Math.round(this.context.getResources().getDisplayMetrics().density * 13.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 13.0f));

        icon.setMinimumWidth(Math.round(this.context.getResources().getDisplayMetrics().density * 17.0f));
        icon.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, Math.round(this.context.getResources().getDisplayMetrics().density * 15.0f)));

        icon.setPadding(Math.round(this.context.getResources().getDisplayMetrics().density * 2.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 2.0f), Math.round(this.context.getResources().getDisplayMetrics().density * 1.0f));

        String iconClickUrl = data.h;
        // Same handling as the label's listener with the same URL from data.h, so both children
        // open one destination.
        icon.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN: {
                        if (!owner.compact) {
                            break;
                        }

                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (!owner.compact) {
                            return true;
                        } else {
                            break;
                        }
                    }

                    default: {
                        return true;
                    }
                }

                boolean wasPressed = owner.pressed;

                ArrayList clickWithoutVisibilityURLs = owner.data.i;

                if (clickWithoutVisibilityURLs != null) {
                    RequestSender.sendRequests(clickWithoutVisibilityURLs);
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(iconClickUrl));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                }

                return true;
            }
        });
        applyBackground(icon, compact);

        // Left corners add the icon first and right corners add it last, so the icon stays on the
        // corner's outer edge and the label extends inward.
        if (corner.equals(Corner.TOP_LEFT) || corner.equals(Corner.BOTTOM_LEFT)) {
            addView(icon);
            addView(label);
        } else if (corner.equals(Corner.TOP_RIGHT) || corner.equals(Corner.BOTTOM_RIGHT)) {
            addView(label);
            addView(icon);
        }
    }

    /**
     * When flag is true, rounds by 4dp only the corner diagonally opposite the anchor, using
     * GradientDrawable's x/y pairs ordered top-left, top-right, bottom-right, bottom-left; for
     * TOP_RIGHT at density 2, indices 6 and 7 become 8px, rounding the bottom-left. With flag
     * false every corner stays square.
     */
    final void applyBackground(View view, boolean flag) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorScheme.getBackground(colors));
        if (flag) {
            float[] corner_radii = new float[0];
            if (corner.equals(Corner.TOP_LEFT)) {
                corner_radii = new float[]{0, 0, 0, 0, Math.round(context.getResources().getDisplayMetrics().density * 4.0f), Math.round(context.getResources().getDisplayMetrics().density * 4.0f), 0, 0};

            } else if (corner.equals(Corner.TOP_RIGHT)) {
                corner_radii = new float[]{0, 0, 0, 0, 0, 0, Math.round(context.getResources().getDisplayMetrics().density * 4.0f), Math.round(context.getResources().getDisplayMetrics().density * 4.0f)};

            } else if (corner.equals(Corner.BOTTOM_LEFT)) {
                corner_radii = new float[]{0, 0, Math.round(context.getResources().getDisplayMetrics().density * 4.0f), Math.round(context.getResources().getDisplayMetrics().density * 4.0f), 0, 0, 0, 0};

            } else if (corner.equals(Corner.BOTTOM_RIGHT)) {
                corner_radii = new float[]{Math.round(context.getResources().getDisplayMetrics().density * 4.0f), Math.round(context.getResources().getDisplayMetrics().density * 4.0f), 0, 0, 0, 0, 0, 0};
            }
            background.setCornerRadii(corner_radii);
        }
        view.setBackground(background);
    }

    public enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }


    /**
     * Both backgrounds use alpha 204 of 255, about 80% opaque; WHITE pairs translucent white with
     * opaque black text, BLACK pairs translucent black with -1, which is opaque white
     * (0xFFFFFFFF).
     */
    public enum ColorScheme {
        WHITE(Color.argb(204, 255, 255, 255), 0xff000000),
        BLACK(Color.argb(204, 0, 0, 0), -1);

        private final int background;
        private final int foreground;

        ColorScheme(int background, int foreground) {
            this.background = background;
            this.foreground = foreground;
        }

        static int getForeground(ColorScheme colorscheme) {
            return colorscheme.foreground;
        }

        static int getBackground(ColorScheme colorscheme) {
            return colorscheme.background;
        }
    }
}

package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Background of the title, tab and tool bars and of the list categories: a body shaded from the
 * light to the dark color of a ColorSet, with a border and a highlight line on the side away from
 * the content and a shadow and a border line on the side toward it. Lines are {@code lineWidth}
 * px thick. Orientation 0 lays the lines across (a horizontal bar), 1 along (a vertical bar).
 * {@code top} says the bar sits at the top of its window, so its content side is below it; a
 * bottom bar has the lines mirrored. Drawables made from one constant state share the config
 * until mutate().
 */
public final class SolidBackgroundDrawable extends Drawable {

    /** The six colors of a bar; 0 leaves that part undrawn. */
    public static final class ColorSet {
        public int topBorderColor;
        public int highlightColor;
        public int lightColor;
        public int darkColor;
        public int shadowColor;
        public int bottomBorderColor;

        public ColorSet() {
        }

        /** Colors in the order topBorder, highlight, light, dark, shadow, bottomBorder. */
        ColorSet(int[] colors) {
            topBorderColor = colors[0];
            highlightColor = colors[1];
            lightColor = colors[2];
            darkColor = colors[3];
            shadowColor = colors[4];
            bottomBorderColor = colors[5];
        }

        ColorSet(ColorSet other) {
            this(new int[] { other.topBorderColor, other.highlightColor, other.lightColor,
                    other.darkColor, other.shadowColor, other.bottomBorderColor });
        }
    }

    public static final class Config extends ConstantState {
        public final ColorSet colors;
        public final int lineWidth;
        public int orientation;
        public boolean top;
        int alpha = 255;

        Config(ColorSet colors, int lineWidth, int orientation, boolean top) {
            this.colors = colors;
            this.lineWidth = lineWidth;
            this.orientation = orientation;
            this.top = top;
        }

        Config(Config other) {
            this(new ColorSet(other.colors), other.lineWidth, other.orientation, other.top);
            this.alpha = other.alpha;
        }

        @Override
        public Drawable newDrawable() {
            return new SolidBackgroundDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    public Config config;
    /** The body's outline; null makes draw() rebuild it from the bounds and config. */
    public Path cachedPath;
    /** The bar sits at the top of its window (see the class comment). */
    public boolean top;
    private final Paint paint = new Paint();
    private boolean mutated;

    public SolidBackgroundDrawable(int lineWidth, ColorSet colors, int orientation, boolean top) {
        this(new Config(colors, Math.max(1, lineWidth), orientation, top));
    }

    public SolidBackgroundDrawable(int lineWidth, int[] colors, int orientation, boolean top) {
        this(new Config(new ColorSet(colors), Math.max(1, lineWidth), orientation, top));
    }

    private SolidBackgroundDrawable(Config config) {
        this.config = config;
        this.top = config.top;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        cachedPath = null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        Config c = config;
        ColorSet set = c.colors;
        boolean vertical = c.orientation == 1;
        int length = vertical ? b.width() : b.height();
        int w = Math.min(c.lineWidth, Math.max(1, length / 4));
        // Lines from the outer side (away from the content) inward: border, highlight; and from
        // the content side: border, shadow. A top bar's content side is at its bottom (right).
        int[] outer = { set.topBorderColor, set.highlightColor };
        int[] inner = { set.bottomBorderColor, set.shadowColor };
        if (!top) {
            int[] t = outer;
            outer = inner;
            inner = t;
        }
        int start = vertical ? b.left : b.top;
        int end = vertical ? b.right : b.bottom;
        int bodyStart = start + 2 * w;
        int bodyEnd = end - 2 * w;
        if (cachedPath == null) {
            Path path = new Path();
            if (vertical) {
                path.addRect(bodyStart, b.top, bodyEnd, b.bottom, Path.Direction.CW);
            } else {
                path.addRect(b.left, bodyStart, b.right, bodyEnd, Path.Direction.CW);
            }
            cachedPath = path;
        }
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        if (set.lightColor != 0 || set.darkColor != 0) {
            int from = top ? set.lightColor : set.darkColor;
            int to = top ? set.darkColor : set.lightColor;
            paint.setShader(vertical
                    ? new LinearGradient(bodyStart, 0, bodyEnd, 0, from, to, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, bodyStart, 0, bodyEnd, from, to, Shader.TileMode.CLAMP));
            paint.setAlpha(c.alpha);
            canvas.drawPath(cachedPath, paint);
            paint.setShader(null);
        }
        for (int i = 0; i < 2; i++) {
            drawLine(canvas, b, vertical, start + i * w, w, outer[i]);
            drawLine(canvas, b, vertical, end - (i + 1) * w, w, inner[i]);
        }
    }

    private void drawLine(Canvas canvas, Rect b, boolean vertical, int at, int w, int color) {
        if (color == 0) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * config.alpha / 255);
        if (vertical) {
            canvas.drawRect(at, b.top, at + w, b.bottom, paint);
        } else {
            canvas.drawRect(b.left, at, b.right, at + w, paint);
        }
    }


    @Override
    public Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            config = new Config(config);
            mutated = true;
        }
        return this;
    }

    @Override
    public ConstantState getConstantState() {
        config.top = top;
        return config;
    }

    @Override
    public void setAlpha(int alpha) {
        config.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Static factories that each return a new PrecomputedText.Params.Builder or WindowInsets.Builder,
 * which exist only from API 28 and API 29 respectively, so callers must check the level first.
 */
package o;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowInsets;

public final class BuilderFactory {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder copyInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}

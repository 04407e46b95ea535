/*
 * A bold text span that also paints its text in the fixed color given at construction.
 */
package jp.lorvavan.a2chMate.text;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class MyStyleSpan extends StyleSpan {

    private final int color;

    public MyStyleSpan(int color) {
        super(Typeface.BOLD);
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the StyleSpan fields: the reader is StyleSpan's, which reads those alone.
        super.writeToParcel(dest, flags);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color goes straight onto the paint. The super call then applies the bold style,
        // which changes only the typeface.
        ds.setColor(color);
        super.updateDrawState(ds);
    }
}

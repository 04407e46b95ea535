package jp.lorvavan.a2chMate.text;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

/**
 * Bold style span that also sets the paint color, then lets StyleSpan apply bold.
 */
public class MyStyleSpan extends StyleSpan {

    private final int color;

    public MyStyleSpan(int color) {
        super(Typeface.BOLD);
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the StyleSpan fields, so any reader must read it last.
        dest.writeInt(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        super.updateDrawState(ds);
    }
}

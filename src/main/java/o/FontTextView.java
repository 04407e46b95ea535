/*
 * A TextView whose typeface is replaced by the one from the configured font path, except in views
 * belonging to the settings activity. applyFont is also used by CheckMarkLeftTextView.
 */
package o;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.SettingActivity;

public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(applyFont(this, tf, style), style);
    }

    /**
     * When it substitutes the font, font padding is turned off and a bold style request becomes
     * fake bold on the paint. Otherwise the given typeface is returned unchanged.
     */
    public static Typeface applyFont(TextView tv, Typeface tf, int style) {
        if (Prefs.hasFontPath() && !isSettingsContext(tv.getContext())) {
            tv.setIncludeFontPadding(false);
            if ((style & Typeface.BOLD) != 0) {
                tv.getPaint().setFakeBoldText(true);
            }
            return Prefs.getFontPathTypeface();
        }
        return tf;
    }

    /**
     * Checks the context itself and one ContextThemeWrapper base level; deeper wrapping is not
     * detected.
     */
    private static boolean isSettingsContext(Context context) {
        if (context instanceof SettingActivity) {
            return true;
        }
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper ctw = (ContextThemeWrapper) context;
            context = ctw.getBaseContext();
            if (context instanceof SettingActivity) {
                return true;
            }
        }
        return false;
    }
}

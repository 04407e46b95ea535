/*
 * Adds background-color spans on every regex match, either to a new SpannableString copied from
 * the text or through a SpanBuilder.
 */
package o;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.regex.Matcher;

/** 背景色を追加して文字列をハイライト表示しやすくするためのユーティリティ */
public final class HighlightUtils {

    /**
     * Matcher にマッチした部分の文字列の背景色を着色する。
     */
    public static SpannableString highlightMatches(CharSequence text, Matcher matcher, int color) {
        SpannableString out = new SpannableString(text);
        // Resetting onto text first discards any state the matcher kept from its previous input.
        matcher.reset(text);
        while (matcher.find()) {
            out.setSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // startとendの位置に挿入された文字はスパンに含まれない
        }
        return out;
    }

    /**
     * Matcher にマッチした部分の文字列の背景色を着色する。
     */
    public static void highlightSpans(SpanBuilder builder, Matcher matcher, int color) {
        matcher.reset(builder.text);
        // find(0) resets the matcher and searches from the start. Each later find() continues
        // after the previous match.
        if (matcher.find(0)) {
            do {
                builder.addSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end());
            } while (matcher.find());
        }
    }
}

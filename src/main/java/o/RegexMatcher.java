/*
 * Filters and highlights with one precompiled regex Matcher, shared by matches and highlight. Each
 * call resets the Matcher onto its own input.
 */
package o;

import android.text.TextUtils;

import java.util.regex.Matcher;

/**
 * 正規表現を使って、テキストをフィルタするためのクラス
 */
public final class RegexMatcher extends TextMatcher {
    private final Matcher matcher;

    public RegexMatcher(Matcher matcher)
    {
        this.matcher = matcher;
    }

    @Override
    public boolean matches(String text) {
        // find accepts a match anywhere in the text, not only one that spans the whole text.
        return matcher.reset(text).find();
    }

    @Override
    public CharSequence highlight(CharSequence text, int color) {
        return TextMatcher.applyHighlight(text, matcher, color);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegexMatcher) {
            RegexMatcher matcher = (RegexMatcher)obj;
            // Equality rests on the pattern source alone, so compile flags are not compared.
            return TextUtils.equals(this.matcher.pattern().toString(), matcher.matcher.pattern().toString());
        }
        return super.equals(obj);
    }
}

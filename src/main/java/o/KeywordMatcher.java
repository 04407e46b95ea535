/*
 * Shared base for the keyword matchers. It keeps the keywords, lowercased under ignoreCase so
 * subclasses only have to lower the input. It also compiles one alternation of all keywords for
 * highlighting. The compiled Matcher is a single stateful instance that every highlight call
 * resets and reuses.
 */
package o;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** キーワードを元にフィルタを行うクラス */
abstract class KeywordMatcher extends TextMatcher {
    final String[] keywords;
    final boolean ignoreCase;
    /** ハイライト用に全キーワードをまとめたマッチャ */
    private Matcher matcher;

    public KeywordMatcher(String[] keywords, boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        if (ignoreCase) {
            this.keywords = new String[keywords.length];
            for (int i = 0; i < keywords.length; ++i) {
                this.keywords[i] = keywords[i].toLowerCase();
            }
        } else {
            // Without ignoreCase, the caller's array itself is kept, not a copy.
            this.keywords = keywords;
        }

        // Built from the original keywords, each quoted so regex characters stay literal: a.b and
        // c become \Qa.b\E|\Qc\E. The CASE_INSENSITIVE flag supplies the case folding.
        StringBuilder buf = new StringBuilder();
        for (String kwd : keywords) {
            if (buf.length() > 0) buf.append("|");
            buf.append( Pattern.quote(kwd) );
        }

        // createKeywordFilter only builds one with at least one keyword, so the alternation is
        // never empty on that path.
        this.matcher = Pattern.compile(buf.toString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher("");
    }

    @Override
    public CharSequence highlight(CharSequence text, int color) {
        return TextMatcher.applyHighlight(text, this.matcher, color);
    }

    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getName()).append("{")
                .append(matcher.pattern().toString()).append(",")
                .append(TextUtils.join(",", keywords)).append(",")
                .append(ignoreCase).append("}")
                .toString();
    }
    public boolean equals(Object obj) {
        if (obj instanceof KeywordMatcher) {
            KeywordMatcher matcher = (KeywordMatcher)obj;
            // Compares the pattern source, the keywords and the flag, so two matchers built from
            // the same input are equal.
            return TextUtils.equals(String.valueOf(this.matcher.pattern()), String.valueOf(matcher.matcher.pattern()))
                    && Arrays.equals(keywords, matcher.keywords)
                    && ignoreCase == matcher.ignoreCase;
        }
        return super.equals(obj);
    }
}

/*
 * Common contract for text filters, plus the factories that build them and the span helper they
 * share. Blank filter input yields a ConstantMatcher answering matchIfEmpty. Otherwise a
 * RegexMatcher compiles the pattern, or parseKeywords splits the input for an AnyKeywordMatcher
 * that accepts text containing any keyword. Regex and keyword matchers both highlight through
 * applyHighlight.
 */
package o;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** フィルタ表現（テキストにマッチするか、否か）. RegexPatternとKeywordPatternを同じものとして扱うためのクラス。 */
public abstract class TextMatcher {
    /** テキストがフィルタにマッチするかどうか */
    public abstract boolean matches(String text);
    /** ハイライトを適用した文字列を返す。 */
    public abstract CharSequence highlight(CharSequence text, int color);

    /** 正規表現を元にマッチャを生成 */
    public static TextMatcher createRegexFilter(String pattern, boolean ignoreCase, boolean matchIfEmpty) {
        if (pattern == null || pattern.trim().length() == 0) {
            return new ConstantMatcher(matchIfEmpty);
        }
        // An invalid pattern makes Pattern.compile throw PatternSyntaxException to the caller.
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE : 0;
        return new RegexMatcher(Pattern.compile(pattern, flags).matcher(""));
    }

    /** 入力したキーワードを元にマッチャを生成 */
    public static TextMatcher createKeywordFilter(String keywordSet, boolean ignoreCase, boolean matchIfEmpty) {
        ArrayList<String> keywords = parseKeywords(keywordSet);

        if (keywords.size() == 0) { // キーワードが無いので定数の結果を返す
            return new ConstantMatcher(matchIfEmpty);
        }
        return new AnyKeywordMatcher(keywords.toArray(new String[0]), ignoreCase);
    }

    /** 入力されたテキストからキーワードを切り出す */
    public static ArrayList<String> parseKeywords(String keywordSet) {
        ArrayList<String> list = new ArrayList<>();
            if (keywordSet != null) { // キーワードを切り出す。キーワードは空白によって分離される。空白を含めたい場合は " で囲む
                int length = keywordSet.length();
                StringBuilder kwdBuf = new StringBuilder();
                // Mode 0 splits on spaces. Mode 1, inside quotes, keeps every character until the
                // closing quote.
                int mode = 0; // 0..charwise; 1..quote
                for (int i = 0; i < length; ++i) {
                    char c = keywordSet.charAt(i);
                    if (mode == 0) {
                        // An opening quote does not end the current word, so a"b c"d yields the
                        // keywords ab c and d.
                        if (c == '"') {
                            mode = 1;
                        } else if (c == ' ' || c == '\u3000') {
                            if (kwdBuf.length() > 0) {
                                list.add(kwdBuf.toString());
                                kwdBuf.setLength(0);
                            }
                        } else {
                            kwdBuf.append(c);
                        }
                    } else { // quote
                        if (c == '"') {
                            // Empty quotes add nothing, since only a non-empty buffer is emitted.
                            if (kwdBuf.length() > 0) {
                                list.add(kwdBuf.toString());
                                kwdBuf.setLength(0);
                            }
                            mode = 0;
                        } else {
                            kwdBuf.append(c);
                        }
                    }
                }
                // Flushes the last word, including text after an unclosed quote, so foo "bar baz
                // gives foo and bar baz as two keywords.
                if (kwdBuf.length() > 0) {
                    list.add(kwdBuf.toString());
                    kwdBuf.setLength(0);
                }
            }
            return list;
    }

    /** マッチした箇所に背景色のスパンを付けて返す */
    public static CharSequence applyHighlight(CharSequence text, Matcher matcher, int color) {
        SpannableString out;
        // An existing SpannableString is marked in place and returned as the same object, and any
        // other text is copied first. This is what lets CompositeMatcher stack spans from several
        // matchers on one string.
        if (text instanceof SpannableString) {
            out = (SpannableString)text;
        } else {
            out = new SpannableString(text);
        }

        matcher.reset(text);
        while (matcher.find()) {
            out.setSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // startとendの位置に挿入された文字はスパンに含まれない
        }

        return out;
    }
}

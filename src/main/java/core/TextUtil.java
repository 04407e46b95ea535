/*
 * Builds styled, clickable text for TextViews and parses short user-typed strings. LinkScanner
 * matches drive applyLinkSpans, which adds LinkClickSpan or ThemedLinkSpan ranges to a SpanBuilder
 * and may rewrite some link text, while the HTML helpers replace URLSpans with click-handling
 * spans. LinkTouchListener hit-tests touches against LinkSpan ranges and keeps the pressed link in
 * a pooled LinkTouchState. It toggles the span's pressed flag, which LinkClickSpan.updateDrawState
 * turns into underline and swapped colors. Static matchers, a scratch builder and two Tokyo-zone
 * calendars are reused across calls; normalizeTitle and looselyMatches hold a lock while they use
 * theirs.
 */
package core;

import o.DatabaseProvider;
import o.ThemeStyle;
import o.TokyoCalendar;
import o.CrashReporter;
import o.LazyHolder;
import o.SpanBuilder;

import android.content.ActivityNotFoundException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.utils.NativeUtils;

public class TextUtil {
    /**
     * Removes every 【…】 segment, shortest match first, and every ASCII or full-width space; it is
     * reset and reused by normalizeTitle under the class lock.
     */
    private static Matcher bracketStripper = Pattern.compile("【.*?】|[ 　]").matcher("");
    /**
     * Captures a prefix, the last run of ASCII digits and any non-digit tail; normalizeTitle joins
     * groups 1 and 3 to drop that number, so "abc12x" becomes "abcx".
     */
    private static Matcher episodeSuffixMatcher = Pattern
            .compile("^(.+?)([0-9]+)(([^0-9]+)$|$)").matcher("");
    /**
     * Set in the static block. It matches a numeral run that reaches one of 目年日章 within two
     * characters, or part, ★ or ☆ followed by numerals; normalizeTitle deletes every such match.
     */
    private static Matcher chapterMatcher;
    /**
     * Finds full-width Latin letters, full-width digits, the prolonged sound mark U+30FC or the
     * full-width hyphen-minus; a hit tells normalizeTitle the per-character rewrite is needed.
     */
    private static Matcher fullWidthMatcher = Pattern.compile(
            "[\uFF41-\uFF5A\\uFF21-\\uFF3A\\uFF10-\\uFF19\\u30FC\\uFF0D]").matcher("");
    /**
     * Reused buffer for looselyMatches; its own monitor is held for the whole comparison, so
     * concurrent calls run one at a time.
     */
    private static StringBuilder scratchBuilder = new StringBuilder();
    /**
     * Shared by applyLinkSpans, which formats thread timestamps with it, and by formatDate; each
     * use sets its time before reading it.
     */
    private static Calendar displayCalendar = GregorianCalendar.getInstance(TokyoCalendar.TOKYO_ZONE);
    /**
     * Holds the current time in formatDate so that its year can be compared with the displayed
     * date's year.
     */
    private static Calendar nowCalendar = GregorianCalendar.getInstance(TokyoCalendar.TOKYO_ZONE);

    static {
        Pattern compile = Pattern.compile(
                "第?[0-9０－９〇一二三四五六七八九十]+[^0-9０－９〇一二三四五六七八九十]{0,2}[目年日章]|(?:part|★|☆)[0-9０－９〇一二三四五六七八九十 .]+");
        chapterMatcher = compile.matcher("");
    }

    /**
     * Scans htmlText from its start and returns what LinkScanner.extract yields for the first
     * match whose type slot, match[3], is 0; later matches are not read. Returns null when no
     * match has that type.
     */
    public static String extractPlainText(String htmlText) {
        NativeUtils.LinkScanner linkReader = new NativeUtils.LinkScanner();
        linkReader.text = htmlText;
        linkReader.position = 0;
        while (linkReader.next()) {
            if (linkReader.match[3] == 0) {
                return NativeUtils.LinkScanner.extract(linkReader.match, linkReader.text);
            }
        }
        return null;
    }

    /**
     * Adds one clickable span per LinkScanner match to output. match[0] and match[2] serve as the
     * match's start and end in the scanned text, match[3] as its type and match[5] as a mode.
     * Types 2, 3 and 4 take the parcelizerFactory style, type 0 is styled by
     * ThemeStyle.getUrlType, and every other type is skipped. output.text must start out equal to
     * text, because match offsets are applied to it after shift is added.
     */
    public static void applyLinkSpans(NativeUtils.LinkScanner reader, SpanBuilder output, String text, ThemeStyle theme, boolean resolveCommunicatorLinks) {
        reader.text = text;
        reader.position = 0;
        // Net change in length caused by earlier rewritten links; it is added to every later match
        // offset so that the offset indexes output.text rather than the scanned text.
        int shift = 0;

        while (reader.next()) {
            String url = NativeUtils.LinkScanner.extract(reader.match, reader.text);
            int type = reader.match[3];
            LinkClickSpan.LinkStyle style;

            if (type != 2 && type != 3 && type != 4) {
                if (type != 0) {
                    continue;
                }

                int mode = reader.match[5];
                // Links of mode 4 or 5 get a ThemedLinkSpan built from the theme's context instead
                // of a LinkClickSpan.
                if (mode == 4 || mode == 5) {
                    output.addSpan(new ThemedLinkSpan(theme.themeContext, url), reader.match[0] + shift, reader.match[2] + shift);
                    continue;
                }

                // The URL's category picks one entry of the theme's color list.
                int colorIndex = ThemeStyle.getUrlType(url);
                style = theme.colorListFactory.get()[colorIndex];

                // Only a parsed URL of type 1 that carries a thread id has its visible text
                // rewritten; anything else falls through to a plain span over the original text.
                if (resolveCommunicatorLinks) {
                    BBSUrlInfo info = BBSUrlInfo.parse(url);
                    if (info != null && info.type == 1 && info.threadId != null) {
                        o.RemoteSource boardList = DatabaseProvider.getStore().getRemoteSource();
                        BBSUrlInfo.BoardID boardId = info.getBoardId();
                        o.BoardRecord board = boardList.scales.get(boardId.toString());
                        // The thread id is read as seconds since the epoch, so it is scaled to
                        // milliseconds. The label becomes the board title from the store, or the
                        // parsed board name when the store has no such board, then a slash and the
                        // time in the Tokyo zone.
                        displayCalendar.setTimeInMillis(info.threadId.longValue() * 1000L);
                        String displayText = (board != null ? board.title : info.boardName)
                                + "/"
                                + DateFormat.format("yyyy-MM-dd kk:mm:ss", displayCalendar).toString();

                        int start = reader.match[0] + shift;
                        int end = reader.match[2] + shift;
                        // The original link text is cut out before the label is inserted, so spans
                        // already in output are moved by hand to match.
                        output.text.delete(start, end);
                        int delta = end - start;

                        // Walking backwards lets entries be removed by index. Spans wholly inside
                        // the cut are dropped and kept for reuse while the pool holds fewer than
                        // 100. Spans at or past the cut's end move back by delta, and a span that
                        // starts before the cut and ends after its start has its end reduced by
                        // delta.
                        for (int i = output.spans.size() - 1; i >= 0; i--) {
                            SpanBuilder.SpanEntry span = output.spans.get(i);
                            if (span.start >= start && span.end <= end) {
                                output.spans.remove(i);
                                if (output.pool.size() < 100) {
                                    output.pool.add(span);
                                }
                            } else if (span.start >= end) {
                                span.start -= delta;
                                span.end -= delta;
                            } else if (span.start < start && span.end > start) {
                                span.end -= delta;
                            }
                        }

                        output.insert(reader.match[0] + shift, displayText);
                        output.addSpan(new LinkClickSpan(url, style), reader.match[0] + shift, reader.match[0] + shift + displayText.length());
                        // Example: a 40-character link replaced by a 25-character label adds -15
                        // to shift, so a later match at 100 in the scanned text lands at 85 in
                        // output.
                        shift += displayText.length() - (reader.match[2] - reader.match[0]);
                        continue;
                    }
                }
            } else {
                style = theme.parcelizerFactory.get();
            }

            // Types 2 to 4, and type 0 links that were not rewritten, get a LinkClickSpan over the
            // unchanged text.
            output.addSpan(new LinkClickSpan(url, style), reader.match[0] + shift, reader.match[2] + shift);
        }
    }

    // Long runs of newlines are replaced by a line of ↲ marks.
    public static String normalizeNewlines(String text, boolean trimTrailing) {
        // The buffer is twice the input length because a run of five or more newlines is written
        // one character longer than it was. Five newlines between a and b become two newlines, two
        // ↲ and two newlines, six characters in all; shorter runs are copied as they are.
        int len = text.length();
        char[] out = new char[len << 1];
        int cur = 0;
        int lastIdx = -1;

        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                // A run at index 0 counts its first newline in count and writes nothing up front,
                // so four newlines already turn into ↲ marks. A run anywhere else writes its first
                // newline now and counts only the ones after it, so it needs five.
                int count = i == 0 ? 1 : 0;
                int pos = cur;
                if (count == 0) {
                    out[pos++] = '\n';
                }
                int resume = i + 1;

                // ASCII or full-width spaces between newlines are dropped, because resume moves
                // only past newlines; spaces after the run's last newline stay and are copied by
                // the outer loop.
                for (int j = i + 1; j < len; j++) {
                    char next = text.charAt(j);
                    if (next == '\n') {
                        count++;
                        resume = j + 1;
                    } else if (next != ' ' && next != '　') {
                        break;
                    }
                }

                if (count > 3) {
                    out[pos++] = '\n';
                    for (int k = 2; k < count; k++) {
                        out[pos++] = '↲';
                    }
                    out[pos++] = '\n';
                    out[pos++] = '\n';
                } else if (count > 0) {
                    for (int k = 0; k < count; k++) {
                        out[pos++] = '\n';
                    }
                }
                // The outer loop's increment then takes i to resume, the first character after the
                // run's last newline.
                i = resume - 1;
                // lastIdx marks where this run's output began, and any later non-newline character
                // clears it. trimTrailing therefore drops only a newline run that ends the text,
                // and keeps it when spaces follow it.
                lastIdx = cur;
                cur = pos;
            } else {
                out[cur++] = ch;
                lastIdx = -1;
            }
        }

        int end = !trimTrailing || lastIdx == -1 ? cur : lastIdx;
        return new String(out, 0, end);
    }

    /**
     * Drops trailing newlines and ASCII or full-width spaces; text made only of such characters,
     * or empty text, gives an empty string.
     */
    public static String stripTrailingBlanks(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            if (ch != '\n' && ch != ' ' && ch != '　') {
                return text.substring(0, i + 1);
            }
        }
        return "";
    }

    /**
     * Reads ASCII digits and full-width digits U+FF10 to U+FF19 as one decimal number, and any
     * other character returns fallback. Empty text gives 0, not fallback. No range check is made,
     * so very long digit strings wrap around the int range.
     */
    public static int parseDigitsOr(String text, int fallback) {
        int length = text.length();
        int result = 0;

        for (int i = 0; i < length; i++) {
            int digit;
            char ch = text.charAt(i);
            if (48 <= ch && ch <= 57) {
                digit = ch - 48;
            } else if (65296 <= ch && ch <= 65305) {
                digit = ch - 65296;
            } else {
                return fallback;
            }
            result = result * 10 + digit;
        }

        return result;
    }

    /**
     * Splits on ASCII or full-width commas and plus signs, then reads each part as a number or a
     * hyphen range, keeping first-seen order without duplicates. For example, "3-5,4,10" gives [3,
     * 4, 5, 10]. Parts whose first number does not parse are skipped, and null is returned when no
     * part parses.
     */
    public static ArrayList<Integer> parseNumberRanges(String text) {
        String[] parts = text.split("[,，+＋]");
        HashSet<Integer> seen = null;
        ArrayList<Integer> values = null;

        for (String part : parts) {
            String[] tokens = part.split("[-－]");
            // Integer.MAX_VALUE is the parse-failure sentinel, so a literal 2147483647 counts as
            // invalid too. An empty first token, as in "-5", parses as 0.
            int first = parseDigitsOr(tokens[0], Integer.MAX_VALUE);
            if (first != Integer.MAX_VALUE) {
                if (seen == null) {
                    values = new ArrayList<>();
                    seen = new HashSet<>();
                }
                if (seen.add(first)) {
                    values.add(first);
                }

                // Only the second token is read. A range adds first+1 through second, capped at
                // first+1000, so "1-5000" yields 1 to 1001. A reversed or unparsable end leaves
                // just the first number.
                if (tokens.length > 1) {
                    int second = parseDigitsOr(tokens[1], Integer.MAX_VALUE);
                    if (second != Integer.MAX_VALUE && second > first) {
                        int limit = Math.min(second, first + 1000);

                        for (int i = first + 1; i <= limit; i++) {
                            if (seen.add(i)) {
                                values.add(i);
                            }
                        }
                    }
                }
            }
        }

        return values;
    }

    /**
     * Converts the HTML to spans, then rewrites each link against baseUrl so that relative hrefs
     * become absolute.
     */
    public static Spanned fromHtmlResolved(String html, String baseUrl) {
        Spanned converted = Html.fromHtml(html);
        return resolveRelativeLinks(converted, baseUrl);
    }
    /**
     * Replaces every URLSpan from the HTML with a LinkClickSpan drawn in style, whose click
     * reports the span's URL to listener. Each span's bounds are saved before it is removed, since
     * a removed span no longer has a position.
     */
    public static Spanned fromHtmlWithHandler(String html, LinkClickSpan.LinkStyle style, final OnLinkClickListener listener) {
        SpannableString result = new SpannableString(Html.fromHtml(html));
        int length = result.length();
        URLSpan[] spans = result.getSpans(0, length, URLSpan.class);
        int[] starts = new int[spans.length];
        int[] ends = new int[spans.length];

        for (int i = 0; i < spans.length; i++) {
            URLSpan span = spans[i];
            starts[i] = result.getSpanStart(span);
            ends[i] = result.getSpanEnd(span);
            result.removeSpan(span);
        }

        for (int i = 0; i < spans.length; i++) {
            String url = spans[i].getURL();
            result.setSpan(
                    new LinkClickSpan(url, style) {
                        @Override
                        public final void onClick(View view) {
                            // LinkClickSpan.onClick does nothing, so calling listener is the whole
                            // effect of a click.
                            super.onClick(view);
                            listener.onSpanClicked(view, url);
                        }
                    },
                    starts[i],
                    ends[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return result;
    }

    /**
     * A null or malformed baseUrl makes the URI constructor throw; both cases still replace the
     * spans, only without resolving their URLs.
     */
    private static Spanned resolveRelativeLinks(Spanned text, String baseUrl) {
        try {
            URI base = new URI(baseUrl);
            return replaceLinkSpans(text, base);
        } catch (URISyntaxException ignored) {
            return replaceLinkSpans(text, null);
        } catch (NullPointerException ignored) {
            return replaceLinkSpans(text, null);
        }
    }

    /**
     * Each URLSpan is swapped for one whose click ignores ActivityNotFoundException, so a link
     * that no app can open does nothing instead of throwing. When base is set, a URL that
     * URI.resolve rejects keeps its original text. Text without links is returned as passed.
     */
    private static Spanned replaceLinkSpans(Spanned text, URI base) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        if (spans != null && spans.length != 0) {
            SpannableString updated = new SpannableString(text);

            for (URLSpan span : spans) {
                int start = updated.getSpanStart(span);
                int end = updated.getSpanEnd(span);
                updated.removeSpan(span);

                String url = span.getURL();
                if (base != null) {
                    try {
                        // Example: against a base whose path is /dir/page, other resolves to
                        // /dir/other and ../x to /x.
                        URI resolved = base.resolve(url);
                        url = resolved.toString();
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                updated.setSpan(
                        new URLSpan(url) {
                            @Override
                            public void onClick(View view) {
                                try {
                                    super.onClick(view);
                                } catch (ActivityNotFoundException ignored) {
                                }
                            }
                        },
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            return updated;
        } else {
            return text;
        }
    }

    /**
     * Produces a comparison key for a title: the converter's output is lowercased with the English
     * locale, full-width letters and digits are turned into ASCII, prolonged sound marks and
     * full-width hyphens become '-', 【…】 tags and spaces are removed, and numbering is stripped.
     * Example: the converted text "【Tag】Foo Part3" becomes "foopart3" and then "foo". The class
     * lock limits the shared static matchers to one caller at a time.
     */
    public static String normalizeTitle(TextConverter converter, String title) {
        String result;
        synchronized (TextUtil.class) {
            result = converter.convert(title).toLowerCase(Locale.ENGLISH);
            if (fullWidthMatcher.reset(result).find()) {
                StringBuilder builder = new StringBuilder(result);
                int length = builder.length();
                for (int i = 0; i < length; i++) {
                    char ch = builder.charAt(i);
                    char replacement;
                    if ('\uFF41' <= ch && ch <= '\uFF5A'
                            || ('\uFF21' <= ch && ch <= '\uFF3A' || '\uFF10' <= ch && ch <= '\uFF19')) {
                        // Full-width forms sit 0xFEE0 (65248) above their ASCII counterparts, so
                        // 'ａ' (U+FF41) becomes 'a'.
                        replacement = (char) (ch - 65248);
                    } else {
                        if (ch != '\u30FC' && ch != '\uFF0D') {
                            continue;
                        }
                        replacement = '-';
                    }
                    builder.setCharAt(i, replacement);
                }
                result = builder.toString();
            }
            if (bracketStripper.reset(result).find()) {
                result = bracketStripper.replaceAll("");
            }
            // Only one numbering rule is applied: every numbered marker is removed if any is
            // found; otherwise the last ASCII digit run is cut out.
            if (chapterMatcher.reset(result).find()) {
                result = chapterMatcher.replaceAll("");
            } else if (episodeSuffixMatcher.reset(result).find()) {
                result = new StringBuilder().append(episodeSuffixMatcher.group(1)).append(episodeSuffixMatcher.group(3)).toString();
            }
        }
        return result;
    }

    // Every character of target must be matched by candidate, tolerating one unmatched
    // character of candidate and a few out-of-place matches.
    public static boolean looselyMatches(String candidate, String target) {
        // Works on a copy of target in the shared builder and scans candidate from its last
        // character. Each character removes its last remaining occurrence from the copy, and
        // expected is where that occurrence would sit if the order were kept. An in-order hit
        // restores allowance to 3 and any other hit spends one, so four out-of-order hits with no
        // in-order hit between them fail.
        StringBuilder builder = scratchBuilder;
        synchronized (builder) {
            builder.setLength(0);
            builder.append(target);
            int expected = candidate.length();
            int missing = 0;
            int allowance = 3;
            // Example with candidate "abxc" and target "abc": 'c' is found at 2 while 3 was
            // expected, leaving allowance 2; 'x' is missing once; 'b' at 1 and 'a' at 0 are in
            // order. The copy ends empty, so the result is true.
            for (int i = candidate.length() - 1; i >= 0; i--) {
                int found = builder.lastIndexOf(candidate.substring(i, i + 1));
                if (found != -1) {
                    if (found == --expected) {
                        allowance = 3;
                    } else {
                        allowance--;
                    }
                    if (allowance < 0) {
                        return false;
                    }
                    builder.delete(found, found + 1);
                    expected = found;
                } else if (++missing >= 2) {
                    return false;
                }
            }
            // Every target character must have been consumed; any leftover means candidate lacked
            // it.
            return builder.length() == 0;
        }
    }

    // Returns {start, end} of the phrase around index, bounded by punctuation,
    // brackets or a change of Unicode block.
    public static int[] findPhraseBounds(CharSequence text, int index) {
        // text must not be empty, because after clamping index is 0 and charAt(0) is read. An
        // index past the end is moved to the last character.
        int length = text.length();
        if (index >= length) {
            index = length - 1;
        }
        if (index < 0) {
            index = 0;
        }
        char ch = text.charAt(index);
        // A touch on an opening bracket selects what follows it. A touch on closing brackets, 。, 、
        // or a newline moves left to the text before them.
        if (index < length - 1 && "「(（『".indexOf(ch) != -1) {
            index++;
            ch = text.charAt(index);
        } else if (index > 0) {
            while (index > 0 && ("」)）』".indexOf(ch) != -1 || "。、\n".indexOf(ch) != -1)) {
                index--;
                ch = text.charAt(index);
            }
        }
        // The phrase is the run of characters that share this character's Unicode block, for
        // instance hiragana or CJK ideographs.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);

        int end = index;
        int blockEnd = -1;
        boolean closedBracket = false;
        // Scans right. 。, 、, a newline or an opening bracket ends the phrase at the first block
        // change seen, or at itself if there was none. A closing bracket ends it at the bracket
        // whatever the block changes and sets closedBracket. Reaching the end of the text uses the
        // block change, or the full length when there was none.
        while (true) {
            if (end >= length) {
                end = blockEnd;
                break;
            }
            char next = text.charAt(end);
            if ("。、\n".indexOf(next) != -1 || "「(（『".indexOf(next) != -1) {
                if (blockEnd != -1) {
                    end = blockEnd;
                }
                break;
            }
            if ("」)）』".indexOf(next) != -1) {
                closedBracket = true;
                break;
            }
            if (blockEnd == -1 && block != Character.UnicodeBlock.of(next)) {
                blockEnd = end;
            }
            end++;
        }
        // end is -1 only when the text ran out with no block change.
        if (end == -1) {
            end = text.length();
        }

        // Scans left. An opening bracket always sets start just after it, while 。, 、, a newline or
        // a closing bracket set start only if no block change was found first. Unless the right
        // scan stopped at a closing bracket, the nearest block change sets start and scanning goes
        // on, so an opening bracket further left still overrides it. Example: in 彼は「テスト」と言った with
        // index on テ, the result is {3, 6}, covering テスト.
        int start = -1;
        for (int i = index - 1; i >= 0; i--) {
            char prev = text.charAt(i);
            if ("。、\n".indexOf(prev) != -1 || "」)）』".indexOf(prev) != -1) {
                if (start == -1) {
                    start = i + 1;
                }
                break;
            }
            if ("「(（『".indexOf(prev) != -1) {
                start = i + 1;
                break;
            }
            if (!closedBracket && start == -1 && block != Character.UnicodeBlock.of(prev)) {
                start = i + 1;
            }
        }
        return new int[]{start != -1 ? start : 0, end};
    }

    // U+FFFD on either side matches any character.
    public static boolean equalsWithWildcard(String first, String second) {
        int length = first.length();
        // Strings of different lengths never match, whatever wildcards they hold.
        if (length != second.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char ch = first.charAt(i);
            char other = second.charAt(i);
            if (ch != other && ch != '\uFFFD' && other != '\uFFFD') {
                return false;
            }
        }
        return true;
    }

    /**
     * Formats epoch seconds in the Tokyo zone and adds the year only when it differs from the
     * current year there. A timestamp from an earlier year shows as yyyy/M/d(E) kk:mm, and one
     * from this year as M/d(E) kk:mm. Both calendars are the shared static ones.
     */
    public static String formatDate(long seconds) {
        Calendar display = displayCalendar;
        Calendar now = nowCalendar;
        display.setTimeInMillis(seconds * 1000L);
        now.setTimeInMillis(System.currentTimeMillis());
        if (now.get(Calendar.YEAR) != display.get(Calendar.YEAR)) {
            return DateFormat.format("yyyy/M/d(E) kk:mm", display).toString();
        }
        return DateFormat.format("M/d(E) kk:mm", display).toString();
    }

    /**
     * Covers the whole text with a bold StyleSpan. A SpannableString argument is changed in place
     * and returned; any other CharSequence is first wrapped in a new SpannableString.
     */
    public static CharSequence toBold(CharSequence text) {
        SpannableString result;
        if (text instanceof SpannableString) {
            result = (SpannableString) text;
        } else {
            result = new SpannableString(text);
        }
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    // Builds a matcher for the title with bracketed tags and the last number removed.
    public static Matcher createSeriesMatcher(String title) {
        // A trailing 【…】 or […] tag is dropped only when a digit with at least one character on
        // each side comes before it; a leading tag is dropped after that. Example: "Foo 12【x】"
        // becomes "Foo 12", and then cutting the last numeral run leaves "Foo ".
        Matcher tagAfter = Pattern.compile("(.+\\d+.+)(?:【.*?】|\\[.*?])").matcher(title);
        if (tagAfter.find()) {
            title = tagAfter.group(1);
        }
        Matcher tagBefore = Pattern.compile("(?:【.*?】|\\[.*?])(.+)").matcher(title);
        if (tagBefore.find()) {
            title = tagBefore.group(1);
        }
        Matcher numbers = Pattern.compile("[0-9０-９]+|[〇一二三四五六七八九十]+")
                .matcher(title);
        // The loop ends with start at the last run of ASCII, full-width or kanji numerals;
        // everything from there on is removed.
        if (numbers.find()) {
            int start;
            do {
                start = numbers.start();
            } while (numbers.find());
            title = title.substring(0, start);
        }
        // The title is quoted so that it matches literally. The matcher starts on an empty string
        // and must be reset with input before use.
        return Pattern.compile(Pattern.quote(title)).matcher("");
    }

    /**
     * Common view of a clickable link for the touch code: its color, its URL and a pressed flag
     * that the span draws.
     */
    public interface LinkSpan {
        int getColor();

        String getUrl();

        void setPressed(boolean state);
    }

    /**
     * Link span whose look comes from an optional LinkStyle and its pressed flag. onClick does
     * nothing here, so clicks are handled by subclasses or by LinkTouchListener through getUrl.
     */
    public static class LinkClickSpan extends ClickableSpan implements TextUtil.LinkSpan {
        /**
         * Bit 1 holds the pressed state set by setPressed; no other bit is used.
         */
        private int flags;
        private LinkStyle info;
        final String url;

        public LinkClickSpan(String url, LinkStyle info) {
            this.url = url;
            this.info = info;
        }

        @Override
        public final int getColor() {
            // 0 when no style was given.
            return info != null ? info.color : 0;
        }

        @Override
        public final String getUrl() {
            return url;
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public final void setPressed(boolean pressed) {
            if (pressed) {
                flags |= 1;
            } else {
                flags &= ~1;
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Style bit 2 or the pressed flag turns underlining on, and style bit 1 makes the text
            // bold. Bold is faked when Prefs.fontPathLoaded is set; otherwise the typeface is
            // swapped for the default bold one. A color of 0 leaves the paint's color and
            // background as they were.
            if (info != null) {
                int style = info.styleFlags;
                int color = info.color;
                int backgroundColor = info.bgColor;

                if ((style & 2) != 0 || (flags & 1) != 0) {
                    paint.setUnderlineText(true);
                } else {
                    paint.setUnderlineText(false);
                }

                if ((style & 1) != 0) {
                    if (Prefs.fontPathLoaded) {
                        paint.setFakeBoldText(true);
                    } else {
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }

                if (color != 0) {
                    if ((flags & 1) != 0) {
                        // Pressed links rotate the RGB channels and keep the alpha.
                        color = ~0xFFFFFF & color | (color & 0xFFFF) << 8 | (color & 0xFF0000) >> 16;
                        // Example: 0xFF112233 is drawn as 0xFF223311 while pressed.
                        paint.setColor(color);
                    } else {
                        paint.setColor(color);
                    }
                    // The background is applied only together with a nonzero text color.
                    paint.bgColor = backgroundColor;
                }
            } else if ((flags & 1) != 0) {
                paint.setUnderlineText(true);
            } else {
                paint.setUnderlineText(false);
            }
        }

        /**
         * Colors are ARGB ints. In styleFlags, bit 1 means bold and bit 2 means underline, as read
         * by updateDrawState.
         */
        public static final class LinkStyle {
            final int color;
            final int bgColor;
            int styleFlags;

            public LinkStyle(int color, int bgColor, int styleFlags) {
                this.color = color;
                this.bgColor = bgColor;
                this.styleFlags = styleFlags;
            }
        }
    }

    /**
     * Touch handler for a TextView whose layout text is Spanned: a tap on a LinkSpan goes to
     * onLinkClicked, and a hold past the long-press timeout goes to onLinkLongClicked. At most one
     * pressed link is tracked. Posted tasks run on the main looper and are cleared by cancelPress.
     */
    public abstract static class LinkTouchListener implements View.OnTouchListener {
        /**
         * Nine probe offsets, paired by index with dys: the touch line first at center, left and
         * right, then the line above, then the line below, so a near miss can still hit a link.
         */
        private static final int[] dxs = new int[]{0, -1, 1, 0, -1, 1, 0, -1, 1};
        private static final int[] dys = new int[]{0, 0, 0, -1, -1, -1, 1, 1, 1};
        TextUtil.LinkTouchState pressedState;
        private final LazyHolder<Handler> handlerProvider = new LazyHolder<Handler>() {
            @Override
            public final Handler create() {
                return new Handler(Looper.getMainLooper());
            }
        };
        private LongPressRunnable longPressTask = new LongPressRunnable();
        /**
         * Posted 250 ms after a click so the link stays visibly pressed for a moment before it is
         * unhighlighted and released.
         */
        private final Runnable clearTask = new Runnable() {
            @Override
            public final void run() {
                if (LinkTouchListener.this.pressedState != null) {
                    LinkTouchListener.this.pressedState.setHighlight(false);
                    LinkTouchListener.this.pressedState.recycle();
                    LinkTouchListener.this.pressedState = null;
                }
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TextView textView = (TextView) view;
            int action = event.getAction();
            // With no layout, no offset can be computed, so the event is left to the view.
            if (textView.getLayout() == null) {
                return false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                cancelPress();
                return false;
            } else if (action != MotionEvent.ACTION_MOVE || this.pressedState != null) {
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing the padding and
                // adding the scroll offset.
                touchX -= textView.getTotalPaddingLeft();
                touchY -= textView.getTotalPaddingTop();
                touchX += textView.getScrollX();
                touchY += textView.getScrollY();

                TextUtil.LinkTouchState hitResult = null;
                Layout layout = textView.getLayout();
                Spanned spanned = (Spanned) layout.getText();
                // Probe spacing comes from the height of the first line: one line up or down, and
                // half a line left or right.
                int lineHeight = layout.getLineBottom(0) - layout.getLineTop(0);
                int probeRadius = lineHeight / 2;
                int lastDy = -1;
                int lineIndex = 0;
                int lineY = 0;
                int lineMax = 0;
                int lineLeft = 0;

                for (int i = 0; i <= 8; i++) {
                    int dy = dys[i];
                    // dys repeats each value three times, so the line lookup runs only when the
                    // row changes. lineY is clamped to 0 so that probes above the first line stay
                    // inside the layout.
                    if (lastDy != dy) {
                        lineY = touchY + dy * lineHeight;
                        if (lineY < 0) {
                            lineY = 0;
                        }
                        lineIndex = layout.getLineForVertical(lineY);
                        lineMax = (int) layout.getLineMax(lineIndex);
                        lineLeft = layout.getParagraphLeft(lineIndex);
                        lastDy = dy;
                    }

                    int scanX = touchX + dxs[i] * probeRadius;
                    // Probes left of the paragraph start or past the line's width are skipped
                    // instead of being mapped to an end character.
                    if (scanX >= lineLeft && scanX <= lineMax) {
                        int offset = layout.getOffsetForHorizontal(lineIndex, scanX);
                        TextUtil.LinkSpan[] spans =
                                spanned.getSpans(offset, offset, TextUtil.LinkSpan.class);
                        if (spans.length > 0) {
                            // The first probe that lands on any LinkSpan wins. The state keeps
                            // every span at that offset plus a weak reference to the view.
                            hitResult = TextUtil.LinkTouchState.obtain();
                            hitResult.touchX = scanX;
                            hitResult.touchY = lineY;
                            hitResult.line = lineIndex;
                            hitResult.offset = offset;
                            hitResult.viewRef = new WeakReference<>(textView);
                            hitResult.spans = spans;
                            break;
                        }
                    }
                }

                if (hitResult != null) {
                    // A new press replaces any earlier one, highlights the link and arms the
                    // long-press task.
                    if (action == MotionEvent.ACTION_DOWN) {
                        cancelPress();
                        pressedState = hitResult;
                        pressedState.setHighlight(true);
                        handlerProvider.get().postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                        return true;
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        if (pressedState != null) {
                            LinkSpan clickedSpan = hitResult.spans != null && hitResult.spans.length > 0 ? hitResult.spans[0] : null;
                            LinkSpan pressedSpan = pressedState.spans != null && pressedState.spans.length > 0 ? pressedState.spans[0] : null;
                            // A tap counts only when the release lands on the same span object
                            // that was pressed; the spans are compared by identity.
                            boolean sameSpan = pressedSpan == clickedSpan;

                            if (sameSpan) {
                                // Cancels the long press and leaves the link highlighted until
                                // clearTask runs. Below API 26 the click accessibility event, type
                                // 1, is sent by hand. The standard click sound follows, then the
                                // callback with a rect taken from the release hit.
                                handlerProvider.get().removeCallbacks(longPressTask);
                                handlerProvider.get().postDelayed(clearTask, 250L);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    view.sendAccessibilityEvent(1);
                                }
                                view.playSoundEffect(0);
                                this.onLinkClicked(clickedSpan.getUrl(), hitResult.getSpanRect(), clickedSpan);
                            }

                            if (sameSpan) {
                                return true;
                            }
                        }

                        // A release on a different link, or with nothing pressed, just drops the
                        // press.
                        cancelPress();
                        return true;
                    }

                    if (action == MotionEvent.ACTION_MOVE) {
                        // A move that still hits a link keeps the press, and the new probe result
                        // is released.
                        hitResult.recycle();
                        return true;
                    }
                } else {
                    // Any event that hits no link drops the press, including a move off the link,
                    // so the long press cannot fire.
                    cancelPress();
                }

                return false;
            } else {
                return false;
            }
        }

        public abstract void onLinkClicked(String url, Rect rect, TextUtil.LinkSpan span);

        public abstract void onLinkLongClicked(View view, String url, Rect rect, LinkSpan span);

        private void cancelPress() {
            // Only clears the handler if it was already created.
            Handler handler = handlerProvider.peek();
            if (handler != null) {
                // Removes the pending long press and any pending clearTask together.
                handler.removeCallbacksAndMessages(null);
            }
            if (pressedState != null) {
                pressedState.setHighlight(false);
                pressedState.recycle();
                pressedState = null;
            }
        }

        /**
         * Posted on a press. If the hold outlasts the timeout, it unhighlights the link, releases
         * the pressed state and reports a long click.
         */
        final class LongPressRunnable implements Runnable {
            private TextUtil.LinkTouchListener owner = LinkTouchListener.this;

            private LongPressRunnable() {
            }

            @Override
            public final void run() {
                if (owner.pressedState != null) {
                    owner.pressedState.setHighlight(false);
                    // The view and span are read before the finally block recycles the state,
                    // which clears both.
                    Reference<TextView> ref = owner.pressedState.viewRef;
                    TextView textView = ref != null ? ref.get() : null;
                    LinkSpan span = owner.pressedState.spans != null && owner.pressedState.spans.length > 0 ? owner.pressedState.spans[0] : null;
                    Rect rectToSend = null;

                    // A failure while measuring the span is reported and ends the long press
                    // without a callback; in both outcomes the state is recycled and cleared.
                    try {
                        rectToSend = owner.pressedState.getSpanRect();
                    } catch (IndexOutOfBoundsException ex) {
                        CrashReporter.reportException(ex);
                        return;
                    } finally {
                        owner.pressedState.recycle();
                        owner.pressedState = null;
                    }

                    if (textView != null && span != null) {
                        // Below API 26 the long-click accessibility event, type 2, is sent by
                        // hand, followed by long-press haptic feedback.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            textView.sendAccessibilityEvent(2);
                        }
                        textView.performHapticFeedback(0);
                        owner.onLinkLongClicked(textView, span.getUrl(), rectToSend, span);
                    }
                }
            }
        }
    }

    /**
     * Receives the view and URL of a clicked span built by fromHtmlWithHandler.
     */
    public interface OnLinkClickListener {
        void onSpanClicked(View view, String url);
    }

    /**
     * Snapshot of one link hit: the probe position, layout line and offset, the spans found there,
     * and a weak reference to the view so that a pending task does not keep the view alive.
     */
    static final class LinkTouchState {
        /**
         * Single-slot pool holding the most recently created instance.
         */
        private static LinkTouchState pool;
        /**
         * Buffer shared by every getSpanRect call for getLocationOnScreen.
         */
        private static int[] location = new int[]{0, 0};
        LinkSpan[] spans;
        public int touchX;
        public int touchY;
        public int line;
        public int offset;
        WeakReference<TextView> viewRef;
        private boolean recycled;

        public static LinkTouchState obtain() {
            // The pooled instance is reused only once it has been recycled. While it is in use, a
            // new instance is made and takes its place in the slot, so obtain does not hand out an
            // instance that is still in use.
            if (pool == null || !pool.recycled) {
                pool = new LinkTouchState();
            } else {
                pool.recycled = false;
            }

            return pool;
        }

        /**
         * Sets the first span's pressed flag, then sets the span again at its own bounds so the
         * text reports a change and the view redraws it. Nothing happens if the view is gone, no
         * span was found or the text is not Spannable.
         */
        public final void setHighlight(boolean highlight) {
            TextView textView = null;
            if (viewRef != null) {
                Reference<TextView> ref = viewRef;
                textView = ref.get();
            }

            LinkSpan span = spans != null && spans.length > 0 ? spans[0] : null;
            if (textView != null && span != null && textView.getText() instanceof Spannable) {
                span.setPressed(highlight);
                Spannable spannable = (Spannable) textView.getText();
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                if (start != -1 && end != -1) {
                    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Marks the instance as reusable by obtain and drops its spans and view; line and offset
         * keep their old values until they are overwritten.
         */
        public final void recycle() {
            recycled = true;
            touchX = 0;
            touchY = 0;
            if (spans != null) {
                spans = null;
            }
            if (viewRef != null) {
                viewRef.clear();
            }
        }

        /**
         * Returns a zero-width rect in screen coordinates at the horizontal middle of the first
         * span's part on the stored line, reaching from that line's top to its bottom. The span's
         * ends are clipped to the line, so a wrapped link uses only its piece on this line.
         * Returns null if the view is gone, no span exists or there is no layout.
         */
        public final Rect getSpanRect() {
            TextView textView = null;
            if (viewRef != null) {
                Reference<TextView> ref = viewRef;
                textView = ref.get();
            }
            if (textView == null) {
                return null;
            } else {
                LinkSpan span = spans != null && spans.length > 0 ? spans[0] : null;
                Layout layout = textView.getLayout();

                if (span != null && layout != null) {
                    Spanned text = (Spanned) layout.getText();
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    int left = (int) (spanStart <= lineStart ? layout.getPrimaryHorizontal(lineStart) : layout.getPrimaryHorizontal(spanStart));
                    int right = (int) (spanEnd >= lineEnd ? layout.getLineRight(line) : layout.getPrimaryHorizontal(spanEnd));
                    int top = layout.getLineTop(line);
                    int bottom = layout.getLineBottom(line);

                    textView.getLocationOnScreen(location);
                    int offsetX = location[0] + textView.getPaddingLeft() - textView.getScrollX();
                    int offsetY = location[1] + textView.getPaddingTop() - textView.getScrollY();
                    // Example: a span drawn from x 40 to 100 in a view at screen x 10, with 5 px
                    // left padding and no scroll, gives centerX 10 + 5 + 40 + 30 = 85.
                    int centerX = offsetX + left + (right - left) / 2;

                    Rect result = new Rect(centerX, offsetY + top, centerX, offsetY + bottom);
                    return result;
                } else {
                    return null;
                }
            }
        }
    }
}

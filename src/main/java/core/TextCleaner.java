/*
 * Cleans and inspects post text, names and titles. It strips signature suffixes, control
 * characters and leading number tokens, collapses whitespace and decodes numeric character
 * references. It also judges whether text is mostly symbols, looks like ASCII art or holds fixed
 * character pairs, builds count labels and highlights regex matches in a SpanBuilder. The native
 * scanner and compiled matchers are static and are reset to each new input before use.
 */
package core;

import o.AdSortHelper;
import o.AdNode;
import o.SpanBuilder;
import o.Numbers;

import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.utils.NativeUtils;

/** 投稿本文・名前・タイトルのクリーニング */
public final class TextCleaner {

    /** 署名 */
    private static String[] signatureSuffixes = {
        "\nhttps://twitter.com/5chan_nel (5ch newer account)",
        "\nhttps://twitter.com/example_admin"
    };

    /**
     * For the prefix strippers, groups[0] is a token's start, groups[2] its end, and groups[1] to
     * groups[2] the part parsed as a number.
     */
    private static final NativeUtils.TokenScanner scanner = new NativeUtils.TokenScanner();
    /**
     * A newline followed by one or more lines holding only ASCII or ideographic spaces.
     */
    private static Matcher blankLines = Pattern.compile("\n(?:[ \u3000]*\n)+").matcher("");
    private static Matcher leadingSpace = Pattern.compile("^[ \u3000\n]*").matcher("");
    private static Matcher numericRef = Pattern.compile("&#[1-9][0-9]+;").matcher("");
    private static Matcher numericRefGroup = Pattern.compile("&#([1-9][0-9]+);").matcher("");

    /**
     * Returns base when n passes the check built from its units and tens digits, n itself when
     * it does not, and 0 for text that is not a decimal long. For 12345, colA is 4 and colB is 5.
     */
    public static int decodeBeId(String s) {
        try {
            // Non-numeric text or any exception in the lookup gives 0; the int cast keeps only the
            // low 32 bits of larger values.
            long n = Long.parseLong(s, 10);
            int base = NativeUtils.getBaseBeId(n);
            int colA = (int) (n / 10 % 10);
            int colB = (int) (n % 10);
            if (((long) base * (colA * colB * 3) + 5) * 100 + colA * 10 + colB != n) {
                return (int) n;
            }
            return base;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String stripSignature(String s) {
        for (String suffix : signatureSuffixes) {
            // Only a suffix that ends the string is cut, and only the first listed one that does.
            int stripIdx = s.lastIndexOf(suffix);
            if (stripIdx != -1 && suffix.length() + stripIdx == s.length()) {
                return s.substring(0, stripIdx);
            }
        }
        return s;
    }

    public static String collapseSpaces(String s) {
        // Marks each paragraph break with U+FFFF. Each other newline, with any spaces before it,
        // and each run of spaces then becomes one space, and the marks turn back into single
        // newlines: "a \nb\n\n c" gives "a b\n c". A U+FFFF already in s also becomes a newline.
        return blankLines.reset(s)
            .replaceAll("\uffff")
            .replaceAll("[ \u3000]*\n|[ \u3000]+", " ")
            .replaceAll("\uffff", "\n");
    }

    public static String buildCountLabel(int mode, o.BoardSession cursorHolder,
            Post post, IdInfo thread,
            String separator, String suffix) {
        String countStr = thread.key;
        int totalLen = countStr.length();
        // A key longer than 16 keeps its last 16 characters behind "...".
        if (totalLen > 16) {
            countStr = "..." + countStr.substring(totalLen - 16, totalLen);
        }
        // With thread.count 1 or less every mode returns the key alone. Mode 1 appends separator,
        // level/count and suffix to the key. Mode 2 does the same after formatCount in place of
        // the key, and other modes add a line with formatCount and level/count. Mode 1 with level
        // 2 of 3, separator " (" and suffix ")" gives "key (2/3)".
        switch (mode) {
            default:
                if (thread.count > 1) {
                    countStr = countStr + "\n" + thread.formatCount(cursorHolder.getCachedStrings(), cursorHolder.threadNumber)
                            + " " + post.level + "/" + thread.count;
                }
                break;
            case 2:
                if (thread.count > 1) {
                    countStr = thread.formatCount(cursorHolder.getCachedStrings(), cursorHolder.threadNumber)
                            + separator + post.level + "/" + thread.count + suffix;
                }
                break;
           case 1:
                if (thread.count > 1) {
                    countStr = countStr + separator + post.level + "/" + thread.count + suffix;
                }
                break;
        }
        return countStr;
    }

    public static String stripMatchingIdPrefix(
            ArrayList<AdNode> posts,
            int selectedIdx, String val) {
        int parsedInt;
        AdNode prevPost;
        NativeUtils.TokenScanner sc = scanner;
        sc.text = val;
        sc.position = 0;
        // Acts only on a token at offset 0 whose number parses and equals the statusCode of the
        // node findPrevNode gives for selectedIdx. Integer.MAX_VALUE marks failure, so that value
        // never matches. The token and the spaces and newlines after it are then removed.
        if (sc.find() && sc.groups[0] == 0) {
            String numStr = sc.text.substring(sc.groups[1], sc.groups[2]);
            parsedInt = Numbers.parseDigitsOr(numStr, Integer.MAX_VALUE);
            if (parsedInt != Integer.MAX_VALUE
                    && (prevPost = AdSortHelper.findPrevNode(posts, selectedIdx)) != null
                    && prevPost.node != null
                    && prevPost.node.statusCode == parsedInt) {
                val = leadingSpace.reset(val.substring(sc.groups[2])).replaceAll("");
            }
        }
        return val;
    }

    public static String stripNumberedPrefix(int bound, String val) {
        NativeUtils.TokenScanner sc = scanner;
        sc.text = val;
        sc.position = 0;
        if (sc.find() && sc.groups[0] == 0) {
            String numStr = sc.text.substring(sc.groups[1], sc.groups[2]);
            int parsedInt = Numbers.parseDigitsOr(numStr, Integer.MAX_VALUE);
            // Here the number must be in 1..bound-1: with bound 1000 a leading 999 is stripped and
            // 1000 is kept.
            if (parsedInt != Integer.MAX_VALUE && parsedInt > 0 && parsedInt < bound) {
                val = leadingSpace.reset(val.substring(sc.groups[2])).replaceAll("");
            }
        }
        return val;
    }

    public static String stripAllPrefixes(String s) {
        NativeUtils.TokenScanner sc = scanner;
        while (true) {
            sc.text = s;
            sc.position = 0;
            // Rescans after each cut until the first token no longer starts at 0. The left
            // substring is always empty, and spaces after a token stay.
            if (!sc.find() || sc.groups[0] != 0) break;
            s = s.substring(0, sc.groups[0]) + s.substring(sc.groups[2]);
        }
        return s;
    }

    /**
     * Needs at least two digits without a leading zero, so "&#65;" counts and "&#9;" does not.
     */
    public static boolean hasNumericEntity(String s) {
        boolean has;
        Matcher m = numericRef.reset(s);
        has = m.find();
        return has;
    }

    public static String decodeNumericEntities(String s) {
        String part;
        Matcher m = numericRefGroup.reset(s);
        int segStart = 0;
        int cur = 0;
        StringBuilder sb = new StringBuilder();
        char[] codePoint = new char[10];
        // "&#65;" becomes "A", and code points above U+FFFF give a surrogate pair. Values too
        // large for int or outside Unicode throw and are kept as written.
        while (m.find(cur)) {
            sb.append(s, cur, m.start());
            part = m.group(1);
            if (part != null) {
                try {
                    int code = Integer.parseInt(part, 10);
                    int n = Character.toChars(code, codePoint, 0);
                    for (int i = 0; i < n; i++) {
                        sb.append(codePoint[i]);
                    }
                } catch (IllegalArgumentException e) {
                    sb.append(m.group());
                }
            }
            segStart = m.end();
            cur = m.end();
        }
        sb.append(s, segStart, s.length());
        return sb.toString();
    }

    public static void highlightMatches(
            Matcher m, SpanBuilder ssb, int highlightColor,
            String extra, int extraColor) {
        m.reset(ssb.text);
        // Once extra is inserted, shift holds its length and is added to later match positions so
        // their spans land past the inserted text.
        int shift = 0;
        boolean inserted = false;
        while (m.find()) {
            ssb.addSpan(new BackgroundColorSpan(highlightColor),
                    m.start() + shift, m.end() + shift);
            // 追加テキストは最初の一致の後ろにだけ挿入する
            if (extra != null && !inserted) {
                inserted = true;
                int insertAt = m.end() + shift;
                ssb.insert(insertAt, extra);
                ssb.addSpan(new ForegroundColorSpan(extraColor),
                    insertAt, insertAt + extra.length());
                ssb.addSpan(new RelativeSizeSpan(0.75f),
                    insertAt, insertAt + extra.length());
                shift += extra.length();
            }
        }
    }

    public static boolean isMostlySymbols(String val) {
        boolean mostly;
        int len = val.length();
        int symCount = 0;
        for (int i = 0; i < len; i++) {
            char ch = val.charAt(i);
            // Counted: space and ASCII punctuation up to '/', '{' through U+04FF, U+2200 to
            // U+245F, U+2500 to U+25FF, ':', ';', '|' and the ideographic space. The result is
            // true only past a third and at length 4 or more: "(^^)" counts 2 of 4, and 6 > 4.
            if ((32 <= ch && ch < 48)
                    || (123 <= ch && ch < 1280)
                    || (8704 <= ch && ch < 9312)
                    || (9472 <= ch && ch < 9728)
                    || (ch == ':' || ch == ';' || ch == '|' || ch == 12288)) {
                symCount++;
            }
        }
        mostly = symCount * 3 > len && len > 3;
        return mostly;
    }

    public static boolean containsBlockedWord(String s) {
        // Checks each adjacent pair; strings under 2 chars give false. U+30B0 U+30ED counts only
        // with no katakana (U+30A1 to U+30FF) right before or after, while U+6B7B U+306D counts
        // anywhere.
        int n = s.length() - 1;
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            // 前後がカタカナの場合は別の語の一部とみなす
            if (c == 0x30b0 && s.charAt(i + 1) == 0x30ed) {
                if (i == 0 || !( 0x30a1 <= s.charAt(i - 1) && s.charAt(i - 1) <= 0x30ff)) {
                    if (i + 2 > n || !( 0x30a1 <= s.charAt(i + 2) && s.charAt(i + 2) <= 0x30ff)) {
                        return true;
                    }
                }
            }
            if (c == 0x6b7b && s.charAt(i + 1) == 0x306d) {
                return true;
            }
        }
        return false;
    }

    public static boolean looksLikeAsciiArt(String s) {
        char[] buf = s.toCharArray();
        int len = s.length();
        int segments = 0;
        int emptyRuns = 0;
        int segLen = 0;
        int weightSum = 0;
        for (int i = 0; i < len; i++) {
            char ch = buf[i];
            // A newline or the last character closes a line, and that last character is not
            // counted. A non-empty line weighs 1 plus 1 per 40 counted characters, plus 1 for the
            // second of consecutive non-empty lines. An empty line raises emptyRuns and restarts
            // that run.
            if (ch == '\n' || i == len - 1) {
                if (segLen > 0) {
                    segments++;
                    int weight = segLen / 40 + 1;
                    if (segments == 2) {
                        weight++;
                    }
                    weightSum += weight;
                } else {
                    emptyRuns++;
                    segments = 0;
                }
                segLen = 0;
            } else if (ch != 0x20 && ch != 0x3000
                    || segLen > 0 && ch != buf[i - 1]) {
                segLen++;
            }
        }
        // "aa\n\nbb\n\ncc" gives weights 1, 1 and 1 and emptyRuns 2, so weightSum 3 passes the
        // first test.
        return (weightSum >= 3 && emptyRuns >= 2 && emptyRuns >= weightSum - 1)
                || (weightSum > 5 && emptyRuns > weightSum / 2)
                || (emptyRuns > 5 && weightSum < emptyRuns / 2);
    }

    public static String stripControlChars(String s) {
        // Removes U+0001 to U+0003 and keeps NUL. With none present s itself is returned;
        // otherwise the rest after the first hit is compacted in place, so a, U+0001, b becomes
        // "ab".
        if (s.length() <= 0) return s;
        char[] buf = s.toCharArray();
        int len = buf.length;
        int writeIdx = -1;
        for (int i = 0; i < len; i++) {
            if (buf[i] > 0 && buf[i] <= 0x3) {
                writeIdx = i;
                break;
            }
        }
        if (writeIdx == -1) return s;
        for (int i = writeIdx + 1; i < len; i++) {
            if (buf[i] <= 0 || buf[i] > 0x3) {
                buf[writeIdx] = buf[i];
                writeIdx++;
            }
        }
        return new String(buf, 0, writeIdx);
    }

    public static boolean matchesAt(String val, String s, int start, int end) {
        boolean eq = false;
        int range = end - start;
        int vLen = val.length();
        // True when val sits at start and start..end is val exactly or val plus one trailing
        // space. For val "ab" in "xab y" with start 1 and end 4, the range is 3, there is a space
        // at 3 and indexOf gives 1, so the result is true.
        if (range == vLen
                || (range == vLen + 1 && s.charAt(end - 1) == ' ')) {
            int idx = s.indexOf(val, start);
            eq = idx == start;
        }
        return eq;
    }
}

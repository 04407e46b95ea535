package o;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class PartNumberHighlighter {

    /**
     * Builds the next thread's title with its number raised by one, and the first post's text
     * with a reference to the previous thread; the changed parts get a background color.
     */
    public static final ValuePair buildPartHighlight(String title, String threadUrl, String kako1, int color) {
        Intrinsics.checkNotNullParameter((Object) title, "");
        Intrinsics.checkNotNullParameter((Object) threadUrl, "");
        Intrinsics.checkNotNullParameter((Object) kako1, "");
        SpannableStringBuilder builder1 = new SpannableStringBuilder(title);


        // "Part<number>" first, else the last number in the title
        boolean nosuffix = false;
        Matcher matcher = Pattern.compile("^(.*Part\\.?)([0-9０-９]+)(.*?)$", Pattern.CASE_INSENSITIVE)
                .matcher(builder1);
        if (!matcher.find()) {
            matcher = Pattern.compile("^(.*[^0-9０-９])([0-9０-９]+)([^0-9０-９]*?)$", Pattern.CASE_INSENSITIVE)
                    .matcher(builder1);
            nosuffix = !matcher.find();
        }

        {
            if (nosuffix) {
                int start = builder1.length();
                builder1.append(" \u26052");
                int end = builder1.length();
                builder1.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder1.clear();
                builder1.append(matcher.group(1));
                int start = builder1.length();
                // half-width and full-width digits both count
                String digits = matcher.group(2);
                int number = 0;
                for (int index = 0; index < digits.length(); index++) {
                    number *= 10;
                    int ch = digits.charAt(index);
                    if ('0' <= ch && ch <= '9') {
                        ch -= '0';
                    } else {
                        if (ch < '\uff10' || ch > '\uff19') {
                            continue;
                        }
                        ch -= '\uff10';
                    }
                    number += ch;
                }
                builder1.append(String.valueOf(number + 1));
                int end = builder1.length();
                builder1.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder1.append(matcher.group(3));
            }
        }
        Spanned spannedTitle = builder1;
        int part1;
        int part2;
        {
            // drops the VIPQ2 extension line and the spaces before line breaks
            String src = threadUrl + '\n';
            String ex = "(?:-\n)?VIPQ2_EXTDAT: [^:]+:[^:]+:[^:]+:\\d+:[^:]*: EXT was configured\n";
            CharSequence stripped = new TextRegex(ex).replace(src, "");
            String body = Texts.trim(new TextRegex(" *\\n").replace(stripped, "\n")).toString();
            SpannableStringBuilder threadSpan11 = new SpannableStringBuilder();
            Pattern ApatEx = Pattern.compile("((前|過去)スレ.*?)(\\n\\n|$)", Pattern.DOTALL);
            Matcher amatEx = ApatEx.matcher(body);
            // is there already a previous-thread line?
            if (amatEx.find()) {
                String titlenew = body.substring(0, amatEx.start());
                threadSpan11.append(titlenew);
                threadSpan11.append(amatEx.group(1));
                threadSpan11.append("\n");
                part1 = threadSpan11.length();
                threadSpan11.append(title).append("\n").append(kako1);
                part2 = threadSpan11.length();
                threadSpan11.setSpan(new BackgroundColorSpan(color), part1, part2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                threadSpan11.append(amatEx.group(3));
                titlenew = body.substring(amatEx.end());
                threadSpan11.append(titlenew);
            } else {
                threadSpan11.append(body).append("\n");
                part1 = threadSpan11.length();
                threadSpan11.append("※前スレ\n");
                threadSpan11.append(title).append("\n");
                threadSpan11.append(kako1).append("\n");
                part2 = threadSpan11.length();
                threadSpan11.setSpan(new BackgroundColorSpan(color), part1, part2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // a "!extend:" header line is copied to the top
            Pattern myPattern = Pattern.compile("^!extend:.*?\n");
            Matcher matcher1 = myPattern.matcher(threadSpan11);
            if (matcher1.find()) {
                Logger.instance.debug("ヘッダーの設定をコピー:%s", matcher1.group(0));
                String header = matcher1.group(0);
                threadSpan11.insert(0, header);
                part1 = 0;
                part2 = header.length();
                threadSpan11.setSpan(new BackgroundColorSpan(color), part1, part2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return new ValuePair(spannedTitle, (Spanned) threadSpan11);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    private static Companion marker = new Companion((byte) 0);
}

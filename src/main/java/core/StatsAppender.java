/*
 * Writes text reports into a SpanBuilder. One is a per-period histogram of write counts whose
 * non-zero rows link to the counted posts. The other is a ranking list of bold counts followed by
 * linked keys, fed by a CountMap. Both methods append to ssb.text and set ssb.cursor where each
 * spanned run starts.
 */
package core;

import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class StatsAppender {

    /**
     * 期間別書込数ヒストグラム生成
     */
    public static void appendWriteCountsByDate(SpanBuilder ssb, Calendar[] writeTimes, String dateFormat, Calendar start, Calendar end, int calField) {
        final int n = writeTimes.length;
        Calendar cal2 = (Calendar) start.clone();
        ssb.text.append("=== 書き込み数 ===\n");
        int wroteIdx = 0;
        // One row per calField step from start through end, both included. writeTimes must be
        // sorted ascending, since wroteIdx only moves forward.
        while (cal2.before(end) || cal2.equals(end)) {
            CharSequence s = DateFormat.format(dateFormat, cal2);
            ssb.text.append(s).append(' ');
            cal2.add(calField, 1);
            int cnt = 0;
            // Takes entries before the next step. Nulls and times before start land in the current
            // row; times past the last row are never counted.
            for (; wroteIdx < n; wroteIdx++) {
                Calendar cal1 = writeTimes[wroteIdx];
                if (cal1 == null || cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
                    cnt++;
                } else {
                    break;
                }
            }
            ssb.cursor = ssb.text.length();
            s = String.format(Locale.ENGLISH, "%3d\n", cnt);
            ssb.text.append(s);
            if (cnt > 0) {
                // Anchors use zero-based array indices: a row holding entries 5, 6 and 7 leaves
                // wroteIdx 8 and cnt 3, giving >>5-7 over the count text.
                String anchorStr = String.format(Locale.ENGLISH, "%s%d-%d", ">>", wroteIdx - cnt, wroteIdx - 1);
                ssb.addSpan(new NumberToTextConverter.LinkSpan(anchorStr, new NumberToTextConverter.LinkSpan.Options(0, 0, 2)),
                    ssb.cursor, ssb.text.length());
            }
        }
    }


    /** 順位集計用 */
    static final class Count {
        /**
         * Starts at 1 because a Count is made on a key's first occurrence.
         */
        public int count = 1;
    }


    public static final class CountMap extends HashMap<String, Count> {
        Count mCounterCache;
        String mCounterCacheKey;
        public final void increment(String s) {
            // Caches the last key and its Count so runs of equal keys skip the lookup; s must not
            // be null.
            if (s.equals(mCounterCacheKey)) {
                mCounterCache.count++;
            } else {
                Count c = get(s);
                if (c == null) {
                    c = new Count();
                    put(s, c);
                } else {
                    c.count++;
                }
                mCounterCacheKey = s;
                mCounterCache = c;
            }
        }
    }

    /** 順位集計結果出力 */
    public static void appendRankings(SpanBuilder ssb, String heading1, CountMap countMap1, String anchorPrefix, int minCount, String prefix) {
        ssb.cursor = ssb.text.length();
        ssb.text.append("=== ").append(heading1).append(" ===\n");
        if (countMap1.isEmpty()) {
            return;
        }
        ArrayList<Map.Entry<String, Count>> idCountList = new ArrayList<Map.Entry<String, Count>>(countMap1.entrySet());
        Collections.sort(idCountList, new Comparator<Map.Entry<String, Count>>() {
            @Override
            public int compare(Map.Entry<String, Count> lhs, Map.Entry<String, Count> rhs) {
                // Highest count first; the stable sort keeps HashMap order among equal counts.
                return rhs.getValue().count - lhs.getValue().count;
            }
        });
        int lead = 0;
        {
            int cnt = idCountList.get(0).getValue().count;
            String tmp = String.valueOf(cnt);
            lead = tmp.length();
        }
        for (Map.Entry<String, Count> ent : idCountList) {
            int cnt = ent.getValue().count;
            // Skipped entries still set lead when they hold the top count.
            if (cnt < minCount) {
                continue;
            }
            String tmp = String.valueOf(cnt);
            ssb.cursor = ssb.text.length();
            // Pads to the top count's digit width with '*': with a top of 123, a count of 7 prints
            // as **7, all of it bold.
            for (int k = lead - tmp.length(); k > 0; k--) {
                ssb.text.append('*');
            }
            ssb.text.append(tmp);
            ssb.addSpan(new StyleSpan(Typeface.BOLD), ssb.cursor, ssb.text.length());

            ssb.text.append(" ");
            ssb.cursor = ssb.text.length();
            ssb.text.append(prefix);
            ssb.text.append(ent.getKey());
            String anchorStr = anchorPrefix + ent.getKey();
            // The link spans prefix plus key but points at anchorPrefix plus the bare key.
            ssb.addSpan(new NumberToTextConverter.LinkSpan(anchorStr, new NumberToTextConverter.LinkSpan.Options(0, 0, 2)),
                ssb.cursor, ssb.text.length());

            ssb.text.append('\n');
        }
    }
}

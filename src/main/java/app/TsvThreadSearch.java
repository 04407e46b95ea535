/*
 * Runs a thread search and turns its tab-separated result into thread entries. `search` builds the
 * query address, fetches the body and parses each line into the given list. `SearchQuery` compiles
 * a user query into matchers: "@" words become one case-insensitive alternation, and the remaining
 * words each get their own pattern.
 */
package app;

import o.ThreadIndexResolver;
import o.MateApplication;
import o.WordPatterns;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.data.BBSThread;
import jp.lorvavan.a2chMate.data.BBSThreadList;
import jp.lorvavan.utils.NativeUtils;

public final class TsvThreadSearch implements ThreadIndexResolver {
    @Override
    public final String extractTitle(String word) {
        try {
            StringBuilder sb = new StringBuilder(jp.lorvavan.a2chMate.Prefs.getStringPref(jp.lorvavan.a2chMate.Prefs.threadSearchUrl));
            sb.append(URLEncoder.encode(word, "UTF-8"));
            return sb.toString();
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    // Tab-separated lines; the third field is the thread URL.
    @Override
    public final int findThreadIndex(String body, BBSThreadList threadList) {
        try {
            try (BufferedReader bufferedReader = new BufferedReader(new StringReader(body))) {
                // The array is reused for every line. A line with fewer than three fields is
                // skipped.
                String[] fields = new String[3];
                int i = 0;
                try {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // Angle brackets are escaped before splitting, so titles hold &lt; and
                        // &gt;.
                        if (NativeUtils.split2ch("\t", readLine.replace("<", "&lt;").replace(">", "&gt;"), fields) >= 3) {
                            BBSUrlInfo parse = BBSUrlInfo.parse(fields[2]);
                            // A URL that does not parse, or parses with type 0, is skipped. `i`
                            // grows only when a thread is added, so the added indices run 0, 1, 2
                            // without gaps.
                            if (!(parse == null || parse.type == 0)) {
                                // A second field that is not a number throws
                                // `NumberFormatException`. That ends parsing of the whole body,
                                // but threads already added stay in the list.
                                BBSThread thread = new BBSThread(i, parse.threadId.longValue(), fields[0], Integer.valueOf(fields[1]).intValue());
                                thread.urlInfo = parse;
                                threadList.add(thread);
                                i++;
                            }
                        }
                    }
                } catch (NumberFormatException | IOException unused) {
                }
            }
        } catch (IOException unused) {
        }
        // The result is 0 whatever was parsed. The threads are delivered only through
        // `threadList`.
        return 0;
    }

    public static final class SearchQuery {
        public Matcher bodyMatcher;
        public Matcher fullMatcher;
        private ArrayList<Matcher> lineMatchers;
        private static Pattern mentionPattern = Pattern.compile("@(\\S+)");

        public SearchQuery(String query) {
            Matcher matcher = mentionPattern.matcher(query);
            // Example: for "@abc foo @x.y", `fullMatcher` becomes the case-insensitive (flag 2)
            // pattern (\Qabc\E|\Qx.y\E). The query then becomes " foo ", which trims to "foo".
            if (matcher.find()) {
                StringBuilder sb = new StringBuilder();
                do {
                    String group = matcher.group(1);
                    if (sb.length() == 0) {
                        sb.append('(');
                    } else {
                        sb.append('|');
                    }
                    sb.append(Pattern.quote(group));
                } while (matcher.find(matcher.end()));
                sb.append(')');
                this.fullMatcher = Pattern.compile(sb.toString(), 2).matcher("");
                // `replaceAll` resets the matcher and removes every mention, not only the last one
                // found.
                query = matcher.replaceAll("");
            }
            String trim = query.trim();
            // A query made only of mentions leaves `bodyMatcher` and `lineMatchers` null, so
            // `matchesAll` then returns false.
            if (trim.length() > 0) {
                ArrayList<String> splitWords = WordPatterns.splitWords(trim);
                this.bodyMatcher = Pattern.compile(WordPatterns.joinPatterns(splitWords, 10)).matcher("");
                this.lineMatchers = new ArrayList<>();
                Iterator<String> it = splitWords.iterator();
                while (it.hasNext()) {
                    this.lineMatchers.add(Pattern.compile(WordPatterns.toVariantRegex(it.next())).matcher(""));
                }
            }
        }

        /**
         * Returns true only if every word's pattern is found somewhere in the text, in any order.
         * Null or empty text gives false.
         */
        public final boolean matchesAll(CharSequence charSequence) {
            if (this.lineMatchers == null || TextUtils.isEmpty(charSequence)) {
                return false;
            }
            Iterator<Matcher> it = this.lineMatchers.iterator();
            while (it.hasNext()) {
                if (!it.next().reset(charSequence).find()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Runs the thread search for word and puts the threads it finds into list, which is cleared
     * first.
     */
    public static void search(BBSThreadList list, String word) throws IOException {
        TsvThreadSearch search = new TsvThreadSearch();
        String body = MateApplication.getFullscreenAd().get(search.extractTitle(word), "UTF-8");
        // The list is cleared only after the fetch returns, so an `IOException` from the fetch
        // leaves the old contents in place.
        list.clear();
        search.findThreadIndex(body, list);
    }
}

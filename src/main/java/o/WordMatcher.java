package o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The board filter's second matcher (BoardListAdapter): the query as typed, one phrase, any case,
 * beside the word-variant pattern of WordPatterns. Null for a query with nothing to match.
 */
public final class WordMatcher {
    private WordMatcher() {
    }

    public static Matcher match(String query) {
        String phrase = query == null ? "" : query.trim();
        if (phrase.isEmpty()) {
            return null;
        }
        return Pattern.compile(Pattern.quote(phrase), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher("");
    }
}

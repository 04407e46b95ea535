package o;

import java.util.HashSet;

/**
 * Hits when the whole text is one of the exact words.
 */
final class WordSetFilter implements CharSequencePredicate {
    private final HashSet<String> words;

    WordSetFilter(HashSet<String> words) {
        this.words = words;
    }

    @Override
    public boolean test(CharSequence input) {
        if (input.length() <= 0) {
            return false;
        }
        return words.contains(input.toString());
    }
}

/*
 * The Builder sorts each added regex fragment into one of two '|'-joined strings, and keeps exact
 * words in a public set. build compiles each non-empty string into a single reusable Matcher, then
 * picks a filter class by which of the two matchers and the words are present. Every filter's test
 * returns false for empty input; otherwise it is true on any matcher find or exact-word hit.
 */
package o;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a CharSequencePredicate from regex fragments and exact words, picking the smallest filter
 * class that covers whatever was added.
 */
public final class PatternFilters {
    static final class TwoMatcherWordFilter implements CharSequencePredicate {
        /**
         * This is the Builder's own set, not a copy, so words added to exactWords after build are
         * still seen by test.
         */
        private HashSet<String> words;
        private Matcher firstMatcher;
        private Matcher secondMatcher;

        public TwoMatcherWordFilter(Matcher first, Matcher second, HashSet<String> words) {
            this.firstMatcher = first;
            this.secondMatcher = second;
            this.words = words;
        }

        @Override
        public final boolean test(CharSequence input) {
            // Empty input is rejected before any matcher runs, so it never matches, even if the
            // word set contains the empty string.
            if (input.length() <= 0) {
                return false;
            }
            // Each Matcher is reset and reused on every call, so calls to test on one instance
            // must not overlap.
            return this.firstMatcher.reset(input).find() || this.secondMatcher.reset(input).find() || this.words.contains(input.toString());
        }
    }

    static final class MatcherWordFilter implements CharSequencePredicate {
        private HashSet<String> words;
        private Matcher matcher;

        public MatcherWordFilter(Matcher all, HashSet<String> words) {
            this.matcher = all;
            this.words = words;
        }

        @Override
        public final boolean test(CharSequence input) {
            if (input.length() <= 0) {
                return false;
            }
            return this.matcher.reset(input).find() || this.words.contains(input.toString());
        }
    }

    static final class TwoMatcherFilter implements CharSequencePredicate {
        private Matcher firstMatcher;
        private Matcher secondMatcher;

        public TwoMatcherFilter(Matcher first, Matcher second) {
            this.firstMatcher = first;
            this.secondMatcher = second;
        }

        @Override
        public final boolean test(CharSequence input) {
            if (input.length() <= 0) {
                return false;
            }
            return this.firstMatcher.reset(input).find() || this.secondMatcher.reset(input).find();
        }
    }

    public static final class Builder {
        private StringBuilder literalPatterns = new StringBuilder();
        /**
         * Patterns in here are compiled with flag 2, Pattern.CASE_INSENSITIVE. Patterns in
         * literalPatterns are compiled with no flags.
         */
        private StringBuilder letterPatterns = new StringBuilder();
        public final HashSet<String> exactWords = new HashSet();

        // Finds an unescaped letter; such patterns are compiled case-insensitively
        private static Matcher letterPattern;

        public final void addPattern(String pattern) {
            // A letter needs some non-backslash character before it to match. For example, "xa"
            // goes to letterPatterns, while "a" and "\a" go to literalPatterns.
            if (letterPattern.reset(pattern).find()) {
                // Each fragment is prefixed with '|'. For example, adding "foo" then "bar" gives
                // "|foo|bar", and compileMatcher later strips the first '|'.
                this.letterPatterns.append('|').append(pattern);
            } else {
                this.literalPatterns.append('|').append(pattern);
            }
        }

        public final CharSequencePredicate build() {
            boolean hasExactWords = this.exactWords.size() > 0;
            Matcher firstMatcher = compileMatcher(this.literalPatterns, 0);
            Matcher secondMatcher = compileMatcher(this.letterPatterns, 2);

            if (firstMatcher != null && secondMatcher != null) {
                if (hasExactWords) {
                    return new TwoMatcherWordFilter(firstMatcher, secondMatcher, this.exactWords);
                } else {
                    return new TwoMatcherFilter(firstMatcher, secondMatcher);
                }
            } else if (firstMatcher == null && secondMatcher == null) {
                if (hasExactWords) {
                    return new WordSetFilter(this.exactWords);
                } else {
                    return NoOpMatcher.NONE;
                }
            } else {
                // Exactly one matcher is non-null here, so whichever exists is used alone.
                if (firstMatcher == null) {
                    firstMatcher = secondMatcher;
                }
                if (hasExactWords) {
                    return new MatcherWordFilter(firstMatcher, this.exactWords);
                } else {
                    return new MatcherFilter(firstMatcher);
                }
            }
        }

        // Drops the leading '|' separator before compiling
        private static Matcher compileMatcher(CharSequence fullPattern, int flags) {
            // With nothing appended there is nothing to compile, and null tells build that this
            // group is absent.
            if (fullPattern.length() == 0) {
                return null;
            }
            // The matcher starts on an empty input; every test call resets it onto the real text.
            return Pattern.compile(fullPattern.subSequence(1, fullPattern.length()).toString(), flags).matcher("");
        }

        static {
            letterPattern = Pattern.compile("[^\\\\][a-zA-Z\uff41-\uff5a\uff21-\uff3a]").matcher("");
        }
    }
}

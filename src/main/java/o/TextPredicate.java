package o;

/**
 * A compiled text test built by PatternFilters.Builder from NG items: true when the text hits.
 */
public interface TextPredicate {
    boolean test(CharSequence input);
}

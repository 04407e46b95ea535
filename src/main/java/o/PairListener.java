package o;

/**
 * Receives two strings per call, in order.
 */
public interface PairListener { void onPair(final String first, final String second); }

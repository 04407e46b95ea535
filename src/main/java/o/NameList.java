package o;

/**
 * The names MateApplication's header list is copied from. The table is hidden in this tree
 * (empty, like the decoder tables, and decoded nowhere).
 */
public final class NameList {
    public static final String[] ENTRIES = {};

    private NameList() {
    }
}

package o;

/**
 * Collects the highlight items' patterns joined with '|'; stays null while none was added.
 */
public final class PatternHolder {
    public StringBuilder pattern;
}

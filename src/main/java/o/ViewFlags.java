package o;

/**
 * Switches of the reader's text views. legacyLineSpacing lays the post body out at plain line
 * spacing instead of the lineSpacing setting; nothing in the tree turns it on.
 */
public final class ViewFlags {
    public static boolean legacyLineSpacing;

    private ViewFlags() {
    }
}

package o;

/**
 * Each method only checks that the options are non-null.
 */
public final class ProfileInstallerInitializer {
    /**
     * Only the non-null check is made. The options are not read or changed.
     */
    public static void requireLayout(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }

    public static void requireAdapter(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }

    public static void requireManager(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }

    public static void requireView(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }

    public static void requireState(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }

    public static void requireModel(LayoutOptions layoutOptions) {
        Preconditions2.checkNotNull(layoutOptions, "");
    }
}

/*
 * Static null checks on a LayoutOptions argument; each method throws only when it is null and
 * otherwise does nothing.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileInstallerInitializer {
    /**
     * The six methods differ only in name; none reads or changes the options.
     */
    public static void requireLayout(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }

    public static void requireAdapter(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }

    public static void requireManager(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }

    public static void requireView(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }

    public static void requireState(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }

    public static void requireModel(LayoutOptions layoutOptions) {
        Intrinsics.checkNotNull(layoutOptions, "");
    }
}

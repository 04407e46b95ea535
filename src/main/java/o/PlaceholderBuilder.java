/*
 * Appends n '?' placeholders separated by commas. For example, n = 3 appends ?,?,? and n ≤ 0
 * appends nothing.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderBuilder
{
    public static final void appendPlaceholders(final StringBuilder sb, final int n) {
        Intrinsics.checkNotNull(sb, "");
        for (int i = 0; i < n; ++i) {
            sb.append('?');
            if (i < n - 1) {
                sb.append(',');
            }
        }
    }
}

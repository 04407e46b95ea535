/*
 * Another failure-style LoadResult variant, holding a required, non-null Throwable cause.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

final class ExceptionResult<T> extends LoadResult<T> {
    final Throwable cause;

    public ExceptionResult(Throwable cause) {
        super((byte)0);
        Intrinsics.checkNotNull((Object)cause, "");
        this.cause = cause;
    }
}

/*
 * Failure variant of LoadResult that holds a required, non-null Throwable.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

final class ErrorResult<T> extends LoadResult<T> {
    final Throwable error;

    public ErrorResult(Throwable error) {
        super((byte)0);
        Intrinsics.checkNotNull((Object)error, "");
        this.error = error;
    }
}

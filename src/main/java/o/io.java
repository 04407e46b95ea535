/*
 * Wraps an r0 and forwards each d(segment, n) call to it unchanged, after an unchecked cast of its
 * type argument.
 */
package o;

final class io<T>
implements v0 {
    public final r0<il<? extends T>> d;

    public io(r0<? super il<? extends T>> continuation) {
        this.d = (r0<il<? extends T>>) (r0) continuation;
    }

    @Override
    public final void d(jmb<?> segment, int n) {
        this.d.d(segment, n);
    }
}

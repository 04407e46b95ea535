/*
 * Single suspending transform step that takes a function argument and may throw IOException.
 */
package o;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import java.io.IOException;

public interface Transformer<T> {
    Object transform(Function2<? super T, ? super Continuation<? super T>, ? extends Object> function, Continuation<? super T> lambda) throws IOException;
}

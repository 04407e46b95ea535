/*
 * Exposes a stream as a Kotlin Flow, plus a suspending produce step that takes a function of the
 * value.
 */
package o;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface FlowSource<T> {
  Flow<T> asFlow();
  
  Object produce(Function2<? super T, ? super Continuation<? super T>, ? extends Object> function, Continuation<? super T> continuation);
}

package o;

public interface FlowSource<T> {
  Flow<T> asFlow();
  
  /**
   * Produce returns Object rather than T, so callers cannot assume the value type.
   */
  Object produce(TwoArgFunction<? super T, ? super ContinuationHandle<? super T>, ? extends Object> function, ContinuationHandle<? super T> continuation);
}

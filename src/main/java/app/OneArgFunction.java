package app;

/**
 * Function which takes one argument of type {@code P1} and returns a result of type {@code R}.
 *
 * @param <P1> type of the argument to the function
 * @param <R> type of the result of the function
 */
public interface OneArgFunction<P1, R> extends kotlin.Function<R> {

  /**
   * Invokes the function on the argument {@code p1}, and returns the result.
   *
   * @param p1 first argument
   * @return the result of the function
   */
  R invoke(P1 p1);
}

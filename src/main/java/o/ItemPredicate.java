/*
 * Generic one-method test on a single item, small enough to be given as a lambda.
 */
package o;

public interface ItemPredicate<T> {
    boolean test(T t);
}

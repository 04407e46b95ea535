package o;

/**
 * 一覧の項目を残すかどうかの条件 (ThreadFilters)。
 */
public interface Condition<T> {
    boolean test(T item);
}

/*
 * Contract for objects that report an integer priority.
 */
package o;

public interface Prioritized {
    int getPriority();
}

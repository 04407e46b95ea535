/*
 * Prioritized value whose priority is fixed at construction and never changes.
 */
package o;

final class FixedPriority
implements Prioritized {
    private final int priority;

    public FixedPriority(int n) {
        this.priority = n;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }
}

/*
 * Value class pairing a Clock with a map of Priority to Value, with equality based on both parts.
 * The constructor rejects null for either argument, so equals and hashCode dereference both fields
 * without checks. equals accepts any SchedulerConfigBase and compares through its getClock and
 * getValues, so another subclass with equal parts compares equal.
 */
package o;

import java.util.Map;

public final class SchedulerConfig extends SchedulerConfigBase {
    private final Clock clock;
    private final Map<Priority, Value> values;

    /**
     * Clock is checked first, so with both arguments null the exception names the clock.
     */
    public SchedulerConfig(Clock clock, Map<Priority, Value> values) {
        if (clock != null) {
            this.clock = clock;
            if (values != null) {
                this.values = values;
                return;
            }
            throw new NullPointerException("Null values");
        }
        throw new NullPointerException("Null clock");
    }

    @Override
    final Clock getClock() {
        return this.clock;
    }

    @Override
    final Map<Priority, Value> getValues() {
        return this.values;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SchedulerConfig{clock=");
        sb.append(this.clock);
        sb.append(", values=");
        sb.append(this.values);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfigBase) {
            SchedulerConfigBase schedulerConfig = (SchedulerConfigBase) obj;
            if (!this.clock.equals(schedulerConfig.getClock()) || !this.values.equals(schedulerConfig.getValues())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (clock hash XOR 1000003) times 1000003, then XORs in the values hash, so both
        // parts affect the result.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }
}

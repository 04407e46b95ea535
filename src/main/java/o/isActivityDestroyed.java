/*
 * Immutable value that holds a getDebugProperty and a parseInt.write, built through the nested
 * read builder. Either field may be null. equals accepts any parseInt and compares both parts
 * through the accessors b() and a(), with null equal only to null. hashCode mixes the two field
 * hashes with the constant 1000003.
 */
package o;

final class isActivityDestroyed
extends parseInt {
    private final getDebugProperty d;
    private final parseInt.write b;

    isActivityDestroyed(getDebugProperty getDebugProperty, parseInt.write write, byte by) {
        this(getDebugProperty, write);
    }

    private isActivityDestroyed(getDebugProperty getDebugProperty, parseInt.write write) {
        this.d = getDebugProperty;
        this.b = write;
    }

    @Override
    public final getDebugProperty b() {
        return this.d;
    }

    @Override
    public final parseInt.write a() {
        return this.b;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ComplianceData{privacyContext=").append(this.d).append(", productIdOrigin=").append(this.b).append("}").toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof parseInt) {
            parseInt other = (parseInt)object;
            getDebugProperty getDebugProperty = this.d;
            if (getDebugProperty == null ? other.b() == null : getDebugProperty.equals(other.b())) {
                parseInt.write write = this.b;
                return write == null ? other.a() == null : write.equals(other.a());
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getDebugProperty getDebugProperty = this.d;
        int n = getDebugProperty == null ? 0 : getDebugProperty.hashCode();
        parseInt.write write = this.b;
        // With both fields null the result is 1000003 * 1000003 after int overflow, which is
        // -721379959.
        return (n ^ 1000003) * 1000003 ^ (write == null ? 0 : write.hashCode());
    }

    /**
     * Each setter returns the builder for chaining. e() copies the current values into a new
     * instance without checking for null.
     */
    public static final class read
    extends parseInt.read {
        private getDebugProperty a;
        private parseInt.write c;

        @Override
        public final parseInt.read e(getDebugProperty getDebugProperty) {
            this.a = getDebugProperty;
            return this;
        }

        @Override
        public final parseInt.read c(parseInt.write write) {
            this.c = write;
            return this;
        }

        @Override
        public final parseInt e() {
            return new isActivityDestroyed(this.a, this.c, (byte)0);
        }
    }
}

/*
 * Wraps a Class; equality is identity, so two holders of the same type never compare equal, and
 * hashCode matches that.
 */
package o;

/**
 * Equal only to itself.
 */
abstract class TypeHolder {
    final Class type;

    TypeHolder(Class type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object another) {
        return this == another;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}

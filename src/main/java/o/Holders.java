/*
 * Mutable, serializable single-value boxes for an object, an int and a boolean, each with a public
 * element field that can be changed in place. Each toString renders the element with
 * String.valueOf, so a null object element prints as null.
 */
package o;

import java.io.Serializable;

public final class Holders {

    public static final class ObjectHolder<T> implements Serializable {
        public T element;

        @Override
        public final String toString() {
            return String.valueOf(this.element);
        }
    }

    public static final class IntHolder implements Serializable {
        public int element;

        @Override
        public final String toString() {
            return String.valueOf(this.element);
        }
    }

    public static final class BooleanHolder implements Serializable {
        public boolean element;

        @Override
        public final String toString() {
            return String.valueOf(this.element);
        }
    }
}

/*
 * A read-only, serializable list over a fixed array of enum constants. Each lookup uses the
 * element's ordinal as an array index and then checks that the slot holds that very constant, so
 * contains, indexOf and lastIndexOf never scan the array. Serialization writes an EnumValuesHolder
 * in place of the list.
 */
package o;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class EnumEntries<T extends Enum<T>> extends ReadOnlyList implements EnumList, Serializable {
    private final T[] entries;

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        } else {
            Enum enumElement = (Enum) element;
            Intrinsics.checkNotNull(enumElement, "");
            T[] entries = this.entries;
            int index = enumElement.ordinal();
            Intrinsics.checkNotNull(entries, "");
            Enum enumElement2;

            // An ordinal past the end, say 5 in a three-entry list, leaves null, which never
            // matches a real constant, so the result is false.
            if (index >= 0 && index < entries.length) {
                enumElement2 = entries[index];
            } else {
                enumElement2 = null;
            }

            return enumElement2 == enumElement;
        }
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            Enum enumElement2 = (Enum) element;
            Intrinsics.checkNotNull(enumElement2, "");
            int ordinal = enumElement2.ordinal();
            T[] entries = this.entries;
            Enum enumElement;
            Intrinsics.checkNotNull(entries, "");
            if (ordinal >= 0 && ordinal < entries.length) {
                enumElement = entries[ordinal];
            } else {
                enumElement = null;
            }

            // The identity check rejects a constant of another enum type that has the same
            // ordinal.
            return enumElement == enumElement2 ? ordinal : -1;
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            Enum enumElement = (Enum) element;
            Intrinsics.checkNotNull(enumElement, "");
            // indexOf only ever reports the ordinal slot, so the last index is that same position.
            return this.indexOf((T) enumElement);
        }
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final Object get(int index) {
        ReadOnlyList.Companion.checkElementIndex(index, this.entries.length);
        return this.entries[index];
    }

    /**
     * Java serialization calls this and stores an EnumValuesHolder built from the entries.
     */
    private final Object writeReplace() {
        return new EnumValuesHolder<T>(this.entries);
    }

    public EnumEntries(T[] entries) {
        Intrinsics.checkNotNull(entries, "");
        this.entries = entries;
    }
}

/*
 * Holds either a String (type 0) or a non-null byte array (type 1), along with a PayloadItem
 * array. getData calls checkType, which throws IllegalStateException when the payload does not
 * hold a String.
 */
package o;

import java.util.Objects;

public class TypedPayload {
    private final PayloadItem[] items;
    private final byte[] arrayBuffer;
    private final int type;
    private final String data;

    public TypedPayload(String str, PayloadItem[] items) {
        // The string constructor accepts a null string, unlike the byte-array constructor.
        this.arrayBuffer = null;
        this.data = str;
        this.items = items;
        this.type = 0;
    }

    public TypedPayload(byte[] arrayBuffer, PayloadItem[] items) {
        this.arrayBuffer = Objects.requireNonNull(arrayBuffer);
        this.data = null;
        this.items = items;
        this.type = 1;
    }

    public String getData() {
        checkType(0);
        return this.data;
    }

    private String typeName(int type) {
        if (type == 0) {
            return "String";
        }
        if (type != 1) {
            return "Unknown";
        }
        return "ArrayBuffer";
    }

    private void checkType(int type) {
        // The message names this payload's kind first; calling getData on a byte payload gives
        // "ArrayBuffer expected, but got String".
        if (type != this.type) {
            StringBuilder sb = new StringBuilder();
            sb.append("Wrong data accessor type detected. ");
            sb.append(typeName(this.type));
            sb.append(" expected, but got ");
            sb.append(typeName(type));
            throw new IllegalStateException(sb.toString());
        }
    }
}

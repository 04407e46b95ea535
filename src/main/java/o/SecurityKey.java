/*
 * Accepts a key only when its byte length fits its category, then stores the category together
 * with the array returned by ByteArrays.copy.
 */
package o;

public final class SecurityKey extends AbstractKey {
    public int category;
    public byte[] keyBytes;

    public SecurityKey(int category, byte[] key) {
        super(false);
        int length = -1;

        // Each security category requires a fixed key size
        switch (category) {
            // Category 5 demands exactly 14880 bytes and 6 exactly 38432; any other category
            // throws before the key is examined, with the category in the message.
            case 5: {
                length = 14880;
                break;
            }
            case 6: {
                length = 38432;
            }
            break;
            default: {
                StringBuilder tempStringBuilder = new StringBuilder().append("unknown security category: ");
                tempStringBuilder = tempStringBuilder.append(category);
                throw new IllegalArgumentException(tempStringBuilder.toString());
            }
        }

        // A null key throws NullPointerException here.
        if (key.length != length) {
            throw new IllegalArgumentException("invalid key size for security category");
        }
        this.category = category;
        this.keyBytes = ByteArrays.copy(key);
    }
}

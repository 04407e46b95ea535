/*
 * Holds a qTESLA private key tagged with its security category. The constructor accepts only
 * categories 5 and 6, and only when the byte length fits that category, 5224 or 12392 bytes. Any
 * other input throws IllegalArgumentException before a field is set.
 */
package o;

public final class QTeslaPrivateKey extends AsymmetricKeyBase
{
    public int securityCategory;
    public byte[] key;
    
    public QTeslaPrivateKey(final int securityCategory, final byte[] array) {
        super(true);
        final int length = array.length;
        // Each supported category requires a fixed key length.
        switch (securityCategory) {
            // Unknown categories fail before any length check; category 4, for example, throws
            // "unknown security category: 4".
            default: {
                final StringBuilder sb = new StringBuilder();
                sb.append("unknown security category: ");
                sb.append(securityCategory);
                throw new IllegalArgumentException(sb.toString());
            }
            case 6: {
                if (length == 12392) {
                    this.securityCategory = securityCategory;
                    this.key = ByteArrays.copy(array);
                    return;
                }
                break;
            }
            case 5: {
                if (length == 5224) {
                    this.securityCategory = securityCategory;
                    this.key = ByteArrays.copy(array);
                    return;
                }
                break;
            }
        }
        // Reached only for a known category with the wrong length, such as category 5 with 12392
        // bytes.
        throw new IllegalArgumentException("invalid key size for security category");
    }
}

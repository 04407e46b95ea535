/*
 * Parses text into a BigInteger through BigIntegerDecoder and rethrows any NumberFormatException
 * with the offending value and the original reason in the new message.
 */
package app;

import java.math.BigInteger;

public final class BigIntegerInput {

    public static BigInteger parseBigInteger(String str) {
        try {
            return BigIntegerDecoder.parse(str);
        } catch (NumberFormatException e) {
            // Very long values are cut short in the message
            String desc = str.length() > 1000 ? (str.substring(0, 1000) + " [truncated]") : str;
            // A 1500-character input, for example, is shown as its first 1000 characters followed
            // by " [truncated]".
            throw new NumberFormatException("Value \"" + desc
                    + "\" can not be represented as `java.math.BigInteger`, reason: " + e.getMessage());
        }
    }

}

package o;

/**
 * Told the charset name the encoding detector settled on.
 */
public interface CharsetListener {
    void onCharsetDetected(String charsetName);
}

/*
 * Declares two accessors, one returning a String and one a byte array.
 */
package o;

public interface isBidRequestFailed {
    public String a();

    public byte[] b();
}

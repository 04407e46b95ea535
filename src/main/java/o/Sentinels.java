/*
 * Creates shared NULL and UNINITIALIZED marker objects; a DONE marker is built at class load and
 * kept nowhere.
 */
package o;

public final class Sentinels {
    public static final AngleBracketed nullMarker = new AngleBracketed("NULL");
    public static final AngleBracketed uninitializedMarker = new AngleBracketed("UNINITIALIZED");

    static {
        new AngleBracketed("DONE");
    }
}

/*
 * Mutable holder for one download's status, detected kind and size.
 */
package o;

public final class DownloadResult {

    public int httpStatus;
    public int kind;
    public int size;
}

/*
 * Memberless concrete subclass exposing CharUtilsBase's behavior under this name.
 */
package o;

public final class CharUtils extends CharUtilsBase {
}

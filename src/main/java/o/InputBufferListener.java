/*
 * Empty interface with no methods, usable only as a type marker.
 */
package o;

public interface InputBufferListener {
}

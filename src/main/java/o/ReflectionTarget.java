/*
 * Empty marker type; createPackage returns one, and ReceiverPropertyReference takes one as its
 * container.
 */
package o;

public interface ReflectionTarget {
}

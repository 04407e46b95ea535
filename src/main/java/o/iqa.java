/*
 * Marker interface that extends the raw ip type and adds no members.
 */
package o;

public interface iqa
extends ip {
}

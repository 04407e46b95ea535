/*
 * Empty interface extending BaseMarker that adds no members of its own.
 */
package o;

public interface BindingMarker extends BaseMarker {}

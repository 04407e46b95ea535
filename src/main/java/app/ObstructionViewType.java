/*
 * Three roles a view can take: parent, obstruction or underlying view.
 */
package app;

public enum ObstructionViewType {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}

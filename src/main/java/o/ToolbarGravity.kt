package o

/**
 * Where a toolbar is placed on the screen. NONE hides it. A bottom toolbar may also be pushed to
 * the left or right (the secondary gravity).
 */
enum class ToolbarGravity {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    NONE,
}

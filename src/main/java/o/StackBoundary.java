package o;

/**
 * Marks where MateApplication's crash handler stops reading a stack trace: frames of this class
 * and below are the app's own.
 */
public final class StackBoundary {
    private StackBoundary() {
    }
}

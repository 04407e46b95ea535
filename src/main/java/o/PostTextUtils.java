package o;

/** Post text helpers the reader's link listener calls. */
final class PostTextUtils {
    /** The BE number of a "BE:" link (PostListAdapter writes "BE:" and the post's beId). */
    static int decodeBeId(String text) {
        return Integer.parseInt(text);
    }
}

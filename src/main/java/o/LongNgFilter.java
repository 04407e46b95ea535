package o;

import core.Post;

/** Long-post NG (autoNgFlags 0x40): bodies of LIMIT characters or more, as the label counts them. */
public final class LongNgFilter implements PostProcessor {
    static final int LIMIT = 1000;

    @Override
    public void process(PostList posts) {
        for (Post post : posts) {
            if (post.body.length() >= LIMIT) {
                post.autoNgFlags |= 0x40;
            }
        }
    }
}

package o;

import java.util.HashSet;

import core.IdInfo;
import core.Post;

/**
 * Flood NG (autoNgFlags 8): a post anchoring MIN_ANCHORS or more posts at once, and every post of
 * its (non-anonymous) ID.
 */
public final class ArashiNgFilter implements PostProcessor {
    static final int MIN_ANCHORS = 10;

    @Override
    public void process(PostList posts) {
        HashSet<IdInfo> ids = new HashSet<>();
        for (Post post : posts) {
            if (post.spans.length >= MIN_ANCHORS) {
                post.autoNgFlags |= 8;
                IdInfo idInfo = post.thread;
                if (idInfo != null && !idInfo.isAnonymous) {
                    ids.add(idInfo);
                }
            }
        }
        if (!ids.isEmpty()) {
            for (Post post : posts) {
                if (post.thread != null && ids.contains(post.thread)) {
                    post.autoNgFlags |= 8;
                }
            }
        }
    }
}

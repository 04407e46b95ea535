package o;

import core.Post;

/**
 * Poem NG: a post of MIN_LINES lines or more, every line short (MAX_LINE characters at most), with
 * no anchor, no link and no AA, is a poem (autoNgFlags 0x80); the other posts of its
 * (non-anonymous) ID are marked as the poem's ID (0x100).
 */
public final class PoemNgFilter implements PostProcessor {
    static final int MIN_LINES = 4;
    static final int MAX_LINE = 20;

    @Override
    public void process(PostList posts) {
        boolean marked = false;
        for (Post post : posts) {
            if (isPoem(post)) {
                post.autoNgFlags |= 0x80;
                if (post.thread != null && !post.thread.isAnonymous) {
                    post.thread.flags |= 2;
                    marked = true;
                }
            }
        }
        if (marked) {
            for (Post post : posts) {
                if ((post.autoNgFlags & 0x80) == 0 && post.thread != null && (post.thread.flags & 2) != 0) {
                    post.autoNgFlags |= 0x100;
                }
            }
        }
    }

    private static boolean isPoem(Post post) {
        if (post.spans.length > 0 || post.body.contains("ttp") || post.isMostlySymbols()) {
            return false;
        }
        String[] lines = post.body.split(" ?<br> ?|\r?\n");
        int count = 0;
        for (String line : lines) {
            String text = line.trim();
            if (text.length() > MAX_LINE) {
                return false;
            }
            if (text.length() > 0) {
                count++;
            }
        }
        return count >= MIN_LINES;
    }
}

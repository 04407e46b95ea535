package o;

/**
 * An automatic NG pass over a thread's posts (PostListAdapter.refresh): it marks the posts it
 * catches in core.Post.autoNgFlags (the bits from 4 up); PoemNgFilter marks the IDs of poems in
 * core.IdInfo.flags (bit 2).
 */
public interface PostProcessor {
    void process(PostList posts);
}

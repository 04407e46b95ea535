package o;

import core.Post;

/**
 * One row of a thread's reply tree: the post shown, the top-level post its branch starts from,
 * its depth and whether it is a repeated copy of a parent (rank 1). parent is the root entry of
 * the branch (the entry itself at the top level), whose cost holds the deepest level below it.
 */
public final class PostEntry {
    public final Post post;
    public final Post source;
    public final short level;
    public final short rank;
    public PostEntry parent;
    public int cost;

    public PostEntry(Post post, Post source, short level, short rank) {
        this.post = post;
        this.source = source;
        this.level = level;
        this.rank = rank;
        this.parent = this;
    }
}

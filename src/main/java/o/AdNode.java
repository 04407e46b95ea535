package o;

import android.text.Spannable;
import android.text.Spanned;

import core.Post;

/**
 * One row of the thread reader's list. A post row holds its post (node); marker rows (header,
 * footer, unread marker, separator) hold none. In the tree view AdSortHelper places a reply under
 * the post it answers: level is its depth, parent the root row of its tree, whose cost is the
 * deepest level beneath it. The adapter caches the row's built texts here.
 */
public final class AdNode {
    public final Post node;
    /** The post whose tree this row was placed in. */
    public final Post source;
    public final short level;
    /** 1 for a copy of an earlier post shown only as the head of a reply tree. */
    public final short rank;
    /** The root row of this row's tree; a root row is its own parent. */
    public AdNode parent;
    /** Deepest level beneath this root row. */
    public short cost;
    /** The adapter's refresh counter when the cached texts were built. */
    public int version;
    public int flags;
    public Spanned header;
    public CharSequence idCount;
    public Spannable body;
    public int bodyColor;

    /** A marker row without a post. */
    public AdNode() {
        this(null, null, (short) 0, (short) 0);
    }

    public AdNode(Post node, Post source, short level, short rank) {
        this.node = node;
        this.source = source;
        this.level = level;
        this.rank = rank;
        this.parent = this;
    }
}

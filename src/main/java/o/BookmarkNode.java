/*
 * Holds one serializable bookmark: a post list, a copy of the given view bounds made through the
 * ViewBounds constructor, a title, an order value, a post number to scroll to, related numbers and
 * a tree flag. toString shows only the title and the anchor's bounds.
 */
package o;

import java.io.Serializable;

public class BookmarkNode implements Serializable {
    private static final long serialVersionUID = -8494942599676497925L;
    public ViewBounds anchor;
    public boolean directTree;
    public PostList list;
    public int order;
    public int[] relateds;
    public int scrollToNumber;
    public String title;

    public BookmarkNode(final PostList list, final ViewBounds viewBounds, final String title, final int order, final int scrollToNumber, final int[] relateds, final boolean directTree) {
        this.order = order;
        this.list = list;
        this.anchor = new ViewBounds(viewBounds);
        this.title = title;
        this.scrollToNumber = scrollToNumber;
        // The relateds array is stored as passed in, not copied.
        this.relateds = relateds;
        this.directTree = directTree;
    }

    @Override
    public String toString() {
        return "{title:" + this.title + ", anchor:" + this.anchor.bounds + "}";
    }
}

package o;

/**
 * The order of a thread's posts; index is the stored "resListOrder" value (Tree is the default).
 */
public enum ResListOrder {
    Tree(1);

    public final int index;

    ResListOrder(int index) {
        this.index = index;
    }
}

package o;

/**
 * A click on a list row, with the row's item.
 */
public interface ItemClickCallback {
    void onItemClick(Object value);
}

package o;

/**
 * Callbacks for changes to the whole list or a range of it.
 */
public interface ImageListListener {
    void onItemsChanged(HttpCall httpCall);

    void onRangeChanged(int startPosition, int itemCount);
}

package o;

/**
 * Told which row of the font list was acted on (FontListAdapter hands it to each row's binding).
 */
public interface FontSelectionCallback<T> {
    void onSelected(T item);
}

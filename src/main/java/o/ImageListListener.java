/*
 * Callbacks for changed items, with their OkHttp call, and for changed position ranges.
 */
package o;

import okhttp3.Call;

public interface ImageListListener {
    void onItemsChanged(Call httpCall);

    void onRangeChanged(int startPosition, int itemCount);
}

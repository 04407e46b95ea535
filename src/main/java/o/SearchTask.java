/*
 * Runs the query through the object from MateApplication.getFullscreenAd() on a background thread
 * and hands its result to the callback.
 */
package o;

public final class SearchTask extends BackgroundTask {
    private final String query;

    public SearchTask(String query, TaskCallback<String> callback) {
        super(callback);
        this.query = query;
    }

    @Override
    protected final Object compute() throws Exception {
        return MateApplication.getFullscreenAd().fetch(this.query, null);
    }
}

/*
 * Its background step ignores its arguments, passes null to the callback's setJson and returns
 * null.
 */
package o;

public final class ClearJsonTask extends WebDirCleaner {

    public ClearJsonTask(final WebDirCleaner.JsonCallback jsonCallback) {
        super(jsonCallback);
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        this.callback.setJson(null);
        return null;
    }
}

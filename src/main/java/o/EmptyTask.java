package o;

public final class EmptyTask extends BackgroundTask {

    public EmptyTask(BackgroundTask.Callback deregister) {
        super(deregister);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Reports a null result at once and does no other work.
        callback.onResult(null);
        return null;
    }
}

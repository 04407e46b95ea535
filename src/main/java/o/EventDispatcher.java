/*
 * Implements EventSink by handing each dispatch call to an injected Executor as a DispatchTask, so
 * dispatch returns without running the work on the caller's thread. The dispatcher passes itself
 * into each task, and its four listener fields are package-visible.
 */
package o;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class EventDispatcher implements EventSink {
    /**
     * The logger is named after EventRuntime, not this class, so its output appears under that
     * name.
     */
    static final Logger LOGGER = Logger.getLogger(EventRuntime.class.getName());
    private final Executor executor;
    final RequestListener requestListener;
    final ErrorListener errorListener;
    final ProgressListener progressListener;
    final ResponseListener responseListener;

    @Injectable
    public EventDispatcher(Executor executor, RequestListener requestListener, ResponseListener responseListener, ErrorListener errorListener, ProgressListener progressListener) {
        this.executor = executor;
        this.requestListener = requestListener;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
    }

    @Override
    public final void dispatch(DeviceParams context, DeviceInfoJson backendRequest, ApplicationBundle transportContext) {
        // The task receives transportContext before backendRequest, the reverse of this method's
        // parameter order.
        this.executor.execute(new DispatchTask(this, context, transportContext, backendRequest));
    }
}

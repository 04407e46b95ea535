/*
 * Completes every run at once with a ServiceUnavailableException result and no value.
 */
package o;

public final class HyperIdUnavailableTask extends ResultTask {
    @Override
    public final void run(Completer completer) {
        completer.complete(new TaskResult(null, new ServiceUnavailableException("HyperID is not available")));
    }
}

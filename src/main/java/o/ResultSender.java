/*
 * Base for senders that take a value, report to a listener and can rewrite result URLs through a
 * transformer before delivery. The base send only records the listener, so it must run before
 * deliver, or deliver meets a null listener.
 */
package o;

import java.io.IOException;

public abstract class ResultSender {

    private AdRule.Transformer transformer;
    ResultListener resultListener;

    public ResultSender(AdRule.Transformer transformer) {
        this.transformer = transformer;
    }

    final void deliver(String url, String name) {
        // A null transformer passes the URL through unchanged.
        String url2 = transformer != null ? transformer.transform(url) : url;
        resultListener.onResult(url2, name);
    }

    public void send(String value, String debugInfo, ResultListener listener)
            throws RequestException, IOException, RequestException {
        this.resultListener = listener;
    }

    public static final class RequestException extends Exception {
        public RequestException(String message) {
            super(message);
        }
    }

    public interface ResultListener {

        void onResult(String value, String debugInfo);

        void onError(String message);
    }
}

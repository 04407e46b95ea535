/*
 * Sends tracking URLs as background requests, but only while the shared base URL is set and
 * non-empty. sendRequests walks a list and hands each entry to sendRequest. sendRequest parses the
 * string into a URL, wraps it in a RequestTask whose callback only logs success or failure, copies
 * the current base URL onto the task and passes it to TaskRunner. A null argument does nothing. An
 * unparsable URL or a missing base URL ends the call after an optional log.
 */
package tracking;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class RequestSender
{
    /**
     * Shared by every caller and must be non-empty before anything is sent; while it is null or
     * empty, both methods only log at level 6.
     */
    public static String baseUrl;
    
    public static void sendRequest(final String urlString) {
        if (urlString != null) {
            if (RequestSender.baseUrl != null) {
                if (RequestSender.baseUrl.length() != 0) {
                    URL url;
                    try {
                        // Parsing first means a malformed string is rejected here and never
                        // reaches TaskRunner.
                        url = new URL(urlString);
                    }
                    catch (IllegalArgumentException | MalformedURLException | NullPointerException ex) {
                        StringBuilder builder = new StringBuilder("Invalid URL:");
                        ex.getMessage();
                        builder.toString();
                        // Level 3 messages appear only when Logger.logLevel is at most 3. At level
                        // 4, for example, this one is skipped, but the level 6 message further
                        // down still logs.
                        if (3 >= Logger.logLevel) {
                            Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                        }
                        return;
                    }
                    RequestTask query = new RequestTask(url.toString(), new RequestCallback() {
                        @Override
                        public final void onError(final Exception ex) {
                            StringBuilder builder = new StringBuilder("request failed.(");
                            ex.getMessage();
                            url.toString();
                            builder.toString();
                            if (3 >= Logger.logLevel) {
                                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                            }
                        }
                        
                        @Override
                        public final void onSuccess(final Object result) {
                            final String response = (String)result;
                            StringBuilder builder = new StringBuilder("request succeed. ");
                            url.toString();
                            builder.toString();
                            if (3 >= Logger.logLevel) {
                                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
                            }
                        }
                    });
                    // The task gets the base URL as it stands at this moment, so reassigning
                    // baseUrl later does not change a task already handed off.
                    query.baseUrl = RequestSender.baseUrl;
                    // The result arrives asynchronously through the callback above, so this method
                    // returns before the request completes.
                    TaskRunner.executeTask(query, new String[0]);
                    return;
                }
            }
            // No base URL configured
            if (6 >= Logger.logLevel) {
                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }
    
    /**
     * Each element is read as a String, so a non-String element throws ClassCastException when it
     * is taken from the iterator. A null element is passed on and ignored by sendRequest.
     */
    public static void sendRequests(final ArrayList list) {
        if (list != null) {
            // Checking the base URL here as well means an unset base logs once for the whole list
            // rather than once per element.
            if (RequestSender.baseUrl != null) {
                if (RequestSender.baseUrl.length() != 0) {
                    final Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        sendRequest(iterator.next());
                    }
                    return;
                }
            }
            // No base URL configured
            if (6 >= Logger.logLevel) {
                Logger.formatStackFrame(Thread.currentThread().getStackTrace()[4]);
            }
        }
    }
}

/*
 * Issues GET or prebuilt HTTP requests on AsyncTask's shared thread pool and hands each outcome
 * back on the main thread. A RequestTask opens the connection from an HttpRequest and reads the
 * status. For 200 or 304 it copies the whole body into memory before posting a ResponseNotifier;
 * other status codes post a FailureNotifier, and thrown exceptions post an ErrorNotifier. The
 * notifiers keep the task and read its callback field when they run. All three public entry points
 * build a RequestTask and start it the same way.
 */
package jp.obnotia.vamp.core.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

import jp.obnotia.vamp.core.logging.Logger2;
import app.ArtworkListener;

/**
 * Runs each request on AsyncTask's thread pool and reports every outcome on the main thread
 * through ArtworkListener.
 */
final class AsyncHttpClient implements HttpClient {

    static final class RequestTask extends AsyncTask<String, Void, Boolean> {
        ArtworkListener callback;
        private HttpRequest request;

        RequestTask(HttpRequest request, ArtworkListener callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected final Boolean doInBackground(String... params) {
            HttpURLConnection connection = null;
            InputStream stream = null;
            HttpResponse response = new HttpResponse();
            try {
                connection = this.request.openConnection();
                connection.connect();
                int responseCode = connection.getResponseCode();
                String responseMessage = connection.getResponseMessage();
                response.setStatusCode(responseCode);
                response.setStatusMessage(responseMessage);
                // Only 200 and 304 count as success, matching HttpResponse.isSuccess. For these
                // the body is read fully into a ResponseBody here, so the stream and connection
                // can be closed in finally before the main thread sees the response.
                if (responseCode == 200 || responseCode == 304) {
                    connection.getHeaderFields();
                    stream = connection.getInputStream();
                    if (stream != null) {
                        response.setBody(new ResponseBody(stream, connection.getContentLength()));
                    }
                    // Posting to a Handler on the main looper moves the callback onto the UI
                    // thread. The post happens before finally closes the stream, and the body has
                    // already been copied by then.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ResponseNotifier(this, response));
                } else {
                    Handler handler2 = new Handler(Looper.getMainLooper());
                    handler2.post(new FailureNotifier(this, responseCode, response));
                }
            } catch (Exception e) {
                Logger2.logError(e.getMessage());
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e2) {
                        e2.getMessage();
                        Logger2.logStackTrace();
                    }
                }
                String str = e.getMessage();
                new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, str));
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e3) {
                        e3.getMessage();
                        Logger2.logStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }
    }

    AsyncHttpClient() {
    }

    @Override
    public final void fetchUrl(String url, ArtworkListener callback) {
        try {
            URL url2 = new URL(url);
            HttpRequest request = new HttpRequest(url2).setMethod(HttpMethod.GET);
            RequestTask requestTask = new RequestTask(request, callback);
            String[] strArr = new String[0];
            try {
                // An executor that refuses the task only produces a log warning, and the callback
                // then hears nothing.
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
            } catch (RejectedExecutionException e) {
                Logger2.logWarning(e.getMessage());
            }
        } catch (Exception e2) {
            e2.getMessage();
            Logger2.logStackTrace();
            if (callback != null) {
                callback.onArtworkError(e2.getMessage());
            }
        }
    }

    @Override
    public final void fetch(URL url, ArtworkListener callback) {
        HttpRequest request = new HttpRequest(url).setMethod(HttpMethod.GET);
        RequestTask requestTask = new RequestTask(request, callback);
        String[] strArr = new String[0];
        try {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
        } catch (RejectedExecutionException e) {
            Logger2.logWarning(e.getMessage());
        }
    }

    @Override
    public final void execute(HttpRequest request, ArtworkListener callback) {
        RequestTask requestTask = new RequestTask(request, callback);
        String[] strArr = new String[0];
        try {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
        } catch (RejectedExecutionException e) {
            Logger2.logWarning(e.getMessage());
        }
    }
}

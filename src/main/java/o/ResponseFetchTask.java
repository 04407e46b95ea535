/*
 * Fetches a URL with an HTTP GET on AsyncTask's background thread and reports the body and headers
 * to a callback. doInBackground stores its results in fields and returns a "success" or "failed"
 * marker. onPostExecute turns that marker into onSuccess or onFailure, and cancellation also
 * reports onFailure.
 */
package o;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class ResponseFetchTask extends AsyncTask<URL, Void, String> {
    private ResultCallback listener;
    private String responseBody;
    private Map<String, List<String>> headers;
    private Context context;

    /**
     * Only the first URL is fetched; an empty array throws, and the catch turns that into
     * "failed".
     */
    @Override
    protected final String doInBackground(URL[] params) {
        InputStream inputStream = null;
        try {
            //Http get
            HttpURLConnection conn = (HttpURLConnection) params[0].openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            // Sets a ten-second read timeout, while the connect timeout stays at the connection's
            // default.
            conn.setReadTimeout(10 * 1000);

            //set User-Agent header
            String osrUserAgent = UserAgentProvider.getUserAgent(context);
            // The User-Agent header is sent only when the provider returns a value.
            if (osrUserAgent != null) {
                conn.setRequestProperty("User-Agent", osrUserAgent);
            }
            conn.connect();
            inputStream = conn.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so the stored body is all lines joined without
            // newlines, decoded with the platform default charset.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseBody = sb.toString();
            headers = conn.getHeaderFields();
            //success
            return "success";
        } catch (Exception e) {
            // Error HTTP statuses make getInputStream throw, so they also end up here as "failed".
            LogUtil.logError(ErrorType.NETWORK_ERROR.toString(), e);
            return "failed";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.logError(ErrorType.UNSPECIFIED.toString(), e);
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            if ("success".equals(result)) {
                listener.onSuccess(headers, responseBody);
            } else {
                listener.onFailure();
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onFailure();
        }
    }

    public ResponseFetchTask(ResultCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public interface ResultCallback {
        void onSuccess(Map<String, List<String>> headers, String responseBody);

        void onFailure();
    }
}

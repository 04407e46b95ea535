/*
 * Immutable description of an HTTP request: URL, method, optional header and body holders, and
 * connect and read timeouts. The constructor always sets useCaches to false and retryCount to 0.
 * toString prints each field on its own line. Builder carries a URL with defaults of GET, a 5000
 * ms connect timeout and a 10000 ms read timeout.
 */
package o;

import java.net.URL;
import java.util.HashMap;

public final class HttpRequest {
    public final URL url;
    public final HttpMethod method;
    public final Holder<KeyValues> headers;
    public final Holder<RequestBody> parameters;
    public final Timeout connectTimeout;
    public final Timeout readTimeout;
    public final boolean useCaches;
    public final int retryCount;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SSCoreHttpRequest {\n");
        sb.append("url: ").append(this.url).append(",\n");
        // method must be non-null here, because name() is called on it; the other fields print as
        // "null" when absent.
        sb.append("method: ").append(this.method.name()).append(",\n");
        sb.append("headers: ").append(this.headers).append(",\n");
        sb.append("parameters: ").append(this.parameters).append(",\n");
        sb.append("connectTimeout: ").append(this.connectTimeout).append(",\n");
        sb.append("readTimeout: ").append(this.readTimeout).append(",\n");
        sb.append("useCaches: ").append(this.useCaches).append(",\n");
        sb.append("retryCount: ").append(this.retryCount).append(",\n");
        sb.append("}");
        return sb.toString();
    }

    public HttpRequest(URL url2, HttpMethod httpMethod, Holder holder, Holder holder2, Timeout timeout, Timeout timeout2) {
        this.url = url2;
        this.method = httpMethod;
        this.headers = holder;
        this.parameters = holder2;
        this.connectTimeout = timeout;
        this.readTimeout = timeout2;
        // These two fields are not constructor parameters, so every request gets these fixed
        // values.
        this.useCaches = false;
        this.retryCount = 0;
    }

    public static final class Builder {
        public Timeout connectTimeout = new Timeout(5000);
        public HttpMethod method = HttpMethod.GET;
        public Timeout readTimeout = new Timeout(10000);
        public final String url;

        public Builder(String url) {
            this.url = url;
        }
    }

    public static final class RequestException extends Exception {
    }

    public enum HttpMethod {
        GET,
        POST;
        
        private static HttpMethod[] ALL;

        static {
            // Caches the values array once, since each values() call returns a fresh copy.
            ALL = values();
        }
    }

    public interface RequestBody {
        byte[] getBody();
    }

    public static final class Timeout {
        public final int millis;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            // A timeout of 5000 prints as "5000ms".
            sb.append(this.millis);
            sb.append("ms");
            return sb.toString();
        }

        public Timeout(int i) {
            this.millis = i;
        }
    }

    public static final class KeyValues {
        public final HashMap map = new HashMap<>();
    }

    /**
     * A header set or body that may be absent: value is null when none was given.
     */
    public static final class Holder<T> {
        public final T value;

        public Holder(T value) {
            this.value = value;
        }
    }
}

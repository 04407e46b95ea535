/*
 * OkHttp interceptor that slows bursts of requests to one host. A static map, keyed by the host
 * with a dot in front, keeps each host's last request time and a count of back-to-back quick
 * requests. intercept picks a 250 ms spacing for a fixed list of domains and 400 ms for every
 * other host. It calls throttle, which may sleep, and then lets the request through. An interrupt
 * during the sleep is rethrown as an IOException.
 */
package o;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RateLimitInterceptor implements Interceptor {
    /**
     * Shared by every instance and thread; lookups and inserts lock on the map itself.
     */
    private static HashMap<String, RequestRecord> requests = new HashMap<>();

    static final class RequestRecord {
        public int count;
        public long lastTime;
    }

    private static void throttle(String host, int roundTripTimeEstimate) throws InterruptedException {
        long currentTime = System.currentTimeMillis();
        RequestRecord rr = null;
        synchronized (requests) {
            rr = requests.get(host);
        }
        // The first request to a host only records its time and never waits.
        if (rr == null) {
            RequestRecord newRecord = new RequestRecord();
            newRecord.count = 0;
            newRecord.lastTime = currentTime;
            synchronized (requests) {
                requests.put(host, newRecord);
            }
            return;
        }
        long now = System.currentTimeMillis();
        // Delay is the spacing minus the time since the last request: 100 ms after the last one
        // with 250 ms spacing gives 150.
        long delay = ((long) roundTripTimeEstimate) - (now - rr.lastTime);
        rr.lastTime = currentTime;
        // The cap changes the result only if the clock went backwards, which would make the
        // elapsed time negative and the delay larger than the spacing.
        long waitTime = Math.min((long) roundTripTimeEstimate, delay);
        if (waitTime > 0) {
            rr.count++;
            // Only sleep once more than three requests in a row came too quickly
            if (rr.count > 3) {
                // Example with 250 ms spacing and requests 100 ms apart: waitTime is 150, the
                // fourth quick request (count 4) sleeps 150 + 50 = 200 ms, and by count 10 the
                // extra 350 reaches the 500 ms cap.
                Thread.sleep(Math.min(500L, waitTime + (rr.count - 3) * 50L));
                // The time is taken again after waking, so the next gap is measured from the end
                // of the sleep.
                rr.lastTime = System.currentTimeMillis();
                return;
            }
        } else {
            // One request that arrives late enough ends the streak, and the next burst starts
            // counting from zero.
            rr.count = 0;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            // The leading dot lets endsWith(".domain") match the bare domain as well as its
            // subdomains, since a host equal to the domain becomes ".domain".
            String host = "." + chain.request().url().host();
            // The last rule uses contains, so that domain matches anywhere in the host, not only
            // at its end.
            if (host.endsWith(".5ch.net") || host.endsWith(".2ch.net") || host.endsWith(".bbspink.com") || host.endsWith(".machi.to") || host.contains(".jbbs.shitaraba.net")) {
                throttle(host, 250);
            } else {
                throttle(host, 400);
            }
            return chain.proceed(chain.request());
        } catch (InterruptedException e) {
            // intercept may only throw IOException, so the interrupt is wrapped in one.
            throw new IOException(e);
        }
    }
}

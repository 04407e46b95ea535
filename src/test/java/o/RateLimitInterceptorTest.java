/*
 * Times five identical requests sent one after another through an OkHttp client that carries
 * RateLimitInterceptor. A local server answers each request with an empty 204, and the test checks
 * that the third request is fast and the fifth was held back.
 */
package o;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/**
 * Requests to one host that follow each other too quickly go on unhindered three times; the
 * fourth quick one in a row waits before it is sent.
 */
public class RateLimitInterceptorTest {
    @Test
    public void fourthQuickRequestToAHostWaits() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body, so each call ends as soon as the headers arrive.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RateLimitInterceptor()).build();
            Request request = new Request.Builder()
                    .url("http://localhost:" + server.getAddress().getPort() + "/subject.txt")
                    .build();
            long[] took = new long[5];
            for (int i = 0; i < 5; i++) {
                long start = System.nanoTime();
                try (Response response = client.newCall(request).execute()) {
                    took[i] = (System.nanoTime() - start) / 1000000L;
                }
            }
            // The third request must stay under 200 ms and the fifth must take at least 250 ms.
            // The fourth request's time is not checked.
            assertTrue("third request took " + took[2] + " ms", took[2] < 200);
            assertTrue("fifth request took " + took[4] + " ms", took[4] >= 250);
        } finally {
            server.stop(0);
        }
    }
}

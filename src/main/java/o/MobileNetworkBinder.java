/*
 * Gives an OkHttp client whose connections go through a cellular network with internet access.
 * bindMobileNetwork first looks among the current networks. If none fits, it requests one and
 * waits on a latch that a NetworkWaiter releases. It then builds a TLS context from the platform's
 * default trust store. It returns a copy of the client with the network's socket factory and a
 * NetworkSslSocketFactory.
 */
package o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class MobileNetworkBinder {
    private Context appContext;
    /**
     * Obtained once from the context passed in; bindMobileNetwork uses it for the scan, the
     * request and the unregistering.
     */
    public final ConnectivityManager connectivityManager;
    /**
     * Set on each request for a network and replaced by the next one. When a network is granted,
     * the callback stays registered.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    public MobileNetworkBinder(Context context) {
        this.appContext = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns a copy of httpClient bound to a cellular network with internet access. It may block
     * the caller for up to 10 seconds. It throws BBSErrors.Unavailable with a user-facing message
     * when no such network appears or TLS setup fails.
     */
    public final OkHttpClient bindMobileNetwork(OkHttpClient httpClient) throws InterruptedException, BBSErrors.Unavailable {
        Network network = null;
        // Transport 0 is cellular and capability 12 is internet access. The first network offering
        // both is used, and no request is made.
        for (Network candidate : this.connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(candidate);
            if (networkCapabilities != null && networkCapabilities.hasTransport(0) && networkCapabilities.hasCapability(12)) {
                network = candidate;
                break;
            }
        }
        if (network == null) {
            // request a cellular network with internet access and wait for it
            NetworkRequest build = new NetworkRequest.Builder().addCapability(12).addTransportType(0).build();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // A one-slot array for the waiter to write into, because the callback runs
            // asynchronously and cannot assign a local variable.
            Network[] networkArr = new Network[1];
            this.networkCallback = new NetworkWaiter(this, networkArr, countDownLatch);
            this.connectivityManager.requestNetwork(build, this.networkCallback);
            // The await result is not checked. On timeout networkArr[0] stays null unless a
            // callback arrived, which leads to the no-network error, and the request is withdrawn.
            // A network granted after the timeout is not used by this call.
            countDownLatch.await(10, TimeUnit.SECONDS);
            network = networkArr[0];
            if (network == null) {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            }
        }
        if (network != null) {
            try {
                TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                instance.init((KeyStore) null);
                TrustManager[] trustManagers = instance.getTrustManagers();
                // Only the first trust manager is considered, and it must be an X509TrustManager
                // because OkHttp needs that manager alongside the TLS factory. Otherwise the
                // generic setup error is thrown.
                if (trustManagers != null && trustManagers.length != 0 && (trustManagers[0] instanceof X509TrustManager)) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
                    SSLContext instance2 = SSLContext.getInstance("TLS");
                    // Null key managers and a null random source select the provider defaults, so
                    // no client certificate is offered.
                    instance2.init((KeyManager[]) null, new TrustManager[]{x509TrustManager}, (SecureRandom) null);
                    // Both the plain path and the TLS path start from the network's socket
                    // factory, so TLS traffic also leaves through the cellular network.
                    NetworkSslSocketFactory factory = new NetworkSslSocketFactory(network.getSocketFactory(), instance2.getSocketFactory());
                    OkHttpClient.Builder builder = httpClient.newBuilder();
                    SocketFactory socketFactory = network.getSocketFactory();
                    Intrinsics.checkNotNull(socketFactory, "");
                    // The plain factory must not produce TLS sockets. Switching to a different
                    // factory clears the builder's route database.
                    if (!(socketFactory instanceof SSLSocketFactory)) {
                        builder.socketFactory(socketFactory);
                    } else {
                        throw new IllegalArgumentException("socketFactory instanceof SSLSocketFactory".toString());
                    }
                    // newBuilder keeps the original client's other settings and leaves that client
                    // unchanged.
                    return builder.sslSocketFactory(factory, x509TrustManager).build();
                }
                throw new BBSErrors.Unavailable("接続の初期設定に失敗しました");
            } catch (NoSuchAlgorithmException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("接続の初期設定に失敗しました: ");
                sb.append(e.getMessage());
                throw new BBSErrors.Unavailable(sb.toString());
            } catch (KeyManagementException e2) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("接続の初期設定に失敗しました: ");
                sb2.append(e2.getMessage());
                throw new BBSErrors.Unavailable(sb2.toString());
            } catch (KeyStoreException e3) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("接続の初期設定に失敗しました: ");
                sb3.append(e3.getMessage());
                throw new BBSErrors.Unavailable(sb3.toString());
            }
        } else {
            // Reached when neither the scan nor the request produced a network.
            throw new BBSErrors.Unavailable("モバイルネットワークに接続できません。\n※ChMateの設定でモバイルネットワークでしか書き込めないように設定されています。意図せず設定してしまった場合は、設定を変更してください。");
        }
    }

    /**
     * Opens plain sockets on the bound network and layers TLS on top of them.
     */
    static final class NetworkSslSocketFactory extends SSLSocketFactory {
        private SocketFactory primaryFactory;
        private SSLSocketFactory sslFactory;

        public NetworkSslSocketFactory(SocketFactory socketFactory, SSLSocketFactory sSLSocketFactory) {
            this.primaryFactory = socketFactory;
            this.sslFactory = sSLSocketFactory;
        }

        /**
         * The cipher suite lists come from the TLS factory, not the plain one.
         */
        public final String[] getDefaultCipherSuites() {
            return this.sslFactory.getDefaultCipherSuites();
        }

        public final String[] getSupportedCipherSuites() {
            return this.sslFactory.getSupportedCipherSuites();
        }

        /**
         * The passed socket, already connected through the network's factory, is wrapped in
         * TLS, with autoClose applied to it.
         */
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return this.sslFactory.createSocket(socket, host, port, autoClose);
        }

        /**
         * Although this is an SSLSocketFactory, the host and address overloads return plain,
         * unencrypted sockets from the network's factory. Encryption is added only by the
         * socket-wrapping overload.
         */
        public final Socket createSocket(String host, int port) throws IOException {
            return this.primaryFactory.createSocket(host, port);
        }

        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return this.primaryFactory.createSocket(host, port, localHost, localPort);
        }

        public final Socket createSocket(InetAddress host, int port) throws IOException {
            return this.primaryFactory.createSocket(host, port);
        }

        public final Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
            return this.primaryFactory.createSocket(host, port, localAddress, localPort);
        }
    }
}

/*
 * Turns the proxy setting's text into host, port and optional credentials. Parsing prefixes a
 * scheme and lets java.net.URI split the authority into user info, host and port. Server holds the
 * four parts for readers.
 */
package app;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The HTTP proxy stored in the "proxy" setting, written as [user[:password]@]host[:port].
 */
public final class ProxySettings {
    public final Server proxy;

    public ProxySettings(Server proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns null for an empty or unreadable setting. A missing port is 80.
     */
    public static ProxySettings parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        URI uri;
        try {
            // Without a scheme URI would take "host:8080" as scheme and path; trim drops
            // surrounding spaces first.
            uri = new URI("http://" + value.trim());
        } catch (URISyntaxException e) {
            return null;
        }
        // URI gives no host when the authority is not a valid server, for example a non-numeric
        // port as in "h:abc".
        if (uri.getHost() == null) {
            return null;
        }
        String userName = null;
        String password = null;
        String userInfo = uri.getUserInfo();
        if (userInfo != null) {
            // Splits at the first colon only, so "u:p:q@h" gives user "u" and password "p:q"; with
            // no colon the password stays null.
            int colon = userInfo.indexOf(':');
            if (colon < 0) {
                userName = userInfo;
            } else {
                userName = userInfo.substring(0, colon);
                password = userInfo.substring(colon + 1);
            }
        }
        // getPort is -1 when no port was written, so "h" gives port 80.
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        return new ProxySettings(new Server(uri.getHost(), port, userName, password));
    }

    public static final class Server {
        private final String host;
        private final int port;
        private final String userName;
        private final String password;

        public Server(String host, int port, String userName, String password) {
            this.host = host;
            this.port = port;
            this.userName = userName;
            this.password = password;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}

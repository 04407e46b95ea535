/*
 * Plain mutable holder for a consent entry's name, token and URL.
 */
package app;

import java.net.URL;

public final class CustomConsentEntry {
    public String name;
    public String token;
    public URL url;
}

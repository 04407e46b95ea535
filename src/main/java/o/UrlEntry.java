/*
 * Immutable holder pairing a name and a label with a URL.
 */
package o;

import java.net.URL;

public final class UrlEntry {
    public final String name;
    public final URL url;
    public final String label;

    public UrlEntry(String name, URL url, String label) {
        this.name = name;
        this.url = url;
        this.label = label;
    }
}

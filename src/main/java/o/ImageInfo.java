/*
 * Serializable holder for an image's URL, caption, pixel size, label and priority.
 */
package o;

import java.io.Serializable;
import java.net.URL;

public final class ImageInfo implements Serializable {
    String label;

    public URL url;

    public String caption;

    public int width, height;

    int priority;

}

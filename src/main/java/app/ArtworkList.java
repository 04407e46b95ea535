package app;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This implementation of <tt>ArrayList</tt> is serializable.
 */
public final class ArtworkList<T> extends ArrayList<T> implements Serializable {
}

package o;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class onDownloadStarted {
    /**
     * This matches only non-empty names made of ASCII letters, digits and spaces.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");
    public final ArrayList entries;

    public onDownloadStarted() {
        this.entries = new ArrayList();
    }
}

package o;

import java.util.LinkedHashMap;

/**
 * Queue of entries keyed by string; removeFirst takes the oldest inserted entry, or null when
 * empty, under a string-literal lock.
 */
public final class MediaDownloadQueue {

    final LinkedHashMap<String, MediaDownloadEntry> entries = new LinkedHashMap<>();

    public final MediaDownloadEntry removeFirst() {
        synchronized ("MediaDownloadQueue") {
            if (entries.size() > 0) {
                String key = entries.keySet().iterator().next();
                return entries.remove(key);
            }
            return null;
        }
    }
}

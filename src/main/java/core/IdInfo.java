package core;

/**
 * What a thread's posts share by poster ID: the ID, how many posts carry it, the reader's marks
 * on it (flags) and whether it is an anonymous placeholder ID.
 */
public final class IdInfo {
    public String key;
    public short count;
    public int flags;
    public boolean isAnonymous;

    /**
     * The label the reader shows for this ID (ID display style "2", and after the count): one of
     * the thread's labels (BoardSession.getCachedStrings, built by the app's hidden routine), the
     * same for the ID throughout the thread. "" when there are none. Which label an ID gets is
     * not in the tree; it is picked here by the ID and the thread number.
     */
    public String formatCount(String[] labels, long threadNumber) {
        if (labels == null || labels.length == 0 || key == null) {
            return "";
        }
        int hash = key.hashCode() * 31 + (int) (threadNumber ^ (threadNumber >>> 32));
        return labels[(hash % labels.length + labels.length) % labels.length];
    }
}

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
}

package o;

/** The posts of one BE id in a thread (PostList.mBeInfoMap): how many there are. */
public final class BeInfo {
    public short count;
}

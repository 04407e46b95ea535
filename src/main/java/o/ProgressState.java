package o;

/**
 * A list's load progress as ListFragmentBase.onRangeChanged last reported it: progress of max.
 */
public final class ProgressState {
    public int progress;
    public int max;
}

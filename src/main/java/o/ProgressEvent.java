package o;

/**
 * One progress report of the bookmark check: steps done, steps in all, and whether the last
 * board load found new threads.
 */
public final class ProgressEvent {
    public final int progress;
    public final int max;
    public final boolean foundNew;

    public ProgressEvent(int progress, int max, boolean foundNew) {
        this.progress = progress;
        this.max = max;
        this.foundNew = foundNew;
    }
}

package o;

/**
 * What the reader shows its posts with: the view theme and the thread's post marks (the post menu
 * reads both).
 */
public final class FilterState {
    public final ThemeStyle style;
    private final FlagIndex datFileInfo;

    public FilterState(ThemeStyle style, FlagIndex datFileInfo) {
        this.style = style;
        this.datFileInfo = datFileInfo;
    }

    /** The thread's post marks, null when the thread has none kept. */
    public FlagIndex getDatFileInfo() {
        return datFileInfo;
    }
}

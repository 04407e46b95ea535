package o;

/**
 * Marker for a list screen that shows notices: it gets the bottom bar delegate and keeps the
 * refresh button of the fast-scroll panel.
 */
public interface NoticeViewer {
}

package o;

/** Told when a native ad's link (LinkClickListener) is clicked, before the link opens. */
public interface ClickTracker {
    void notifyClicked();
}

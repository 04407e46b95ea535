/*
 * A lifecycle observer that hands its target to the dispatcher when the observed owner reaches
 * ON_DESTROY and ignores every other event. Both references are fixed when it is created.
 */
package o;

public final class WindowInsetsCompatImpl21 implements EventObserver {
    public final Dispatcher dispatcher;
    public final Target target;

    public WindowInsetsCompatImpl21(Dispatcher dispatcher, Target target) {
        this.dispatcher = dispatcher;
        this.target = target;
    }

    @Override
    public final void onStateChanged(EventOwner source, EventSource.IconCompatParcelizer event) {
        Dispatcher dispatcher = this.dispatcher;
        if (event == EventSource.IconCompatParcelizer.ON_DESTROY) {
            dispatcher.dispatch(this.target);
        }
    }
}

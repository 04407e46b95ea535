/*
 * Shows a toast on the thread list's activity for each string event it receives, at most once per
 * event.
 */
package o;

public final class ToastMessageConsumer implements ValueConsumer {
    private ThreadListFragment fragment;

    public ToastMessageConsumer(ThreadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        ThreadListFragment fragment = this.fragment;
        SingleEvent event = (SingleEvent) obj;
        Object content;
        // The message is shown only the first time the event is delivered
        if (event.hasBeenHandled) {
            content = null;
        } else {
            event.hasBeenHandled = true;
            content = event.content;
        }
        String contentIfNotHandled = (String) content;
        // Null here means either that the event was already handled or that its content was null;
        // both cases show nothing.
        if (contentIfNotHandled != null) {
            ToastHelper.showToast(fragment.getActivity(), contentIfNotHandled, 0);
        }
    }
}

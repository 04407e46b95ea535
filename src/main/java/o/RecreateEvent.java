package o;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * The app-wide "recreate the screens" event (AppEvents.recreate): each activity but the settings
 * screen observes it and recreates itself when it is raised. The value counts the requests; an
 * observer acts only on a count newer than the one it saw when it started observing.
 */
public final class RecreateEvent {
    public interface Listener {
        void recreate();
    }

    public final MutableLiveData<Integer> event = new MutableLiveData<>(0);

    /** An observer that calls {@code listener} for requests made after this call. */
    public Observer<Integer> observer(final Listener listener) {
        final int seen = event.getValue() != null ? event.getValue() : 0;
        return new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                if (count != null && count > seen) {
                    listener.recreate();
                }
            }
        };
    }
}

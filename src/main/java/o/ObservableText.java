package o;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;

/**
 * ObservableField whose value is set by a callback that runs when observing starts and on each
 * change of another ObservableField (ThreadAcornViewModel.statusView follows showAcornFlag).
 */
public class ObservableText<T> extends ObservableField<T> {

    public void observe(final ObservableField<?> source, final Observer observer) {
        source.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                observer.onChanged(source.get());
            }
        });
        // As a mediator takes a source that already holds a value: the text is made at once.
        observer.onChanged(source.get());
    }

    public void setText(T text) {
        set(text);
    }
}

/*
 * Observable holding the store's current ScaleHolder, tracking the store only while active.
 * onStart pulls the holder from DatabaseProvider's store and then registers a listener that
 * re-reads it on each notification; onStop removes that same listener instance, so the listener
 * field must stay the one that was added.
 */
package o;

public final class HolderObserver extends ObservedValue<ScaleHolder> {
    private ValueConsumer<Void> listener;

    public HolderObserver() {
        final HolderObserver self = this;
        this.listener = new ValueConsumer() {
            @Override
            public final void accept(Object obj) {
                Void unused = (Void) obj;
                self.applyValue(DatabaseProvider.getStore().getHolder());
            }
        };
    }

    @Override
    public final void onStop() {
        super.onStop();
        DatabaseProvider.getStore().listeners.remove(this.listener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ScaleHolder holder = DatabaseProvider.getStore().getHolder();
        // Identity comparison: only a different holder instance replaces the current value.
        if (getValue() != holder) {
            setValue(holder);
        }
        DatabaseProvider.getStore().listeners.add(this.listener);
    }
}

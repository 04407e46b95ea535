package o;

import androidx.lifecycle.LiveData;

/**
 * The stored board list as a LiveData for the board menu: it is read from the board store each
 * time the menu becomes active, so a menu update done meanwhile shows when the list comes back.
 */
public final class BoardMenuSource extends LiveData<RemoteSource> {
    @Override
    protected void onActive() {
        setValue(DatabaseProvider.getStore().getRemoteSource());
    }

    /** Reads the store again (a board was deleted or rated, or a menu update ended). */
    public void reload() {
        setValue(DatabaseProvider.getStore().getRemoteSource());
    }
}

package o;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * What the application class takes from the app's component outside injection
 * (EntryPoints.get(app, AppEntryPoint.class)): the history and bookmark databases.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AppEntryPoint {
    HistoryDatabase historyDatabase();

    BookmarkDatabase bookmarkDatabase();
}

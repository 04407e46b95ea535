package o;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The entries of one archive directory, one FileEntry per file or directory in it (boards named
 * from the board list). An unreadable or missing directory gives an empty list.
 */
public final class FileEntryList extends ArrayList<FileEntry> {
    public FileEntryList(Context context, File directory) {
        RemoteSource cache = DatabaseProvider.getStore().getRemoteSource();
        for (File file : FileUtils.orEmpty(directory.listFiles())) {
            add(FileEntry.fromFile(file, cache));
        }
    }
}

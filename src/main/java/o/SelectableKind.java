package o;

/**
 * The kinds of archive entries that the archive list selects all at once (FileEntry.kind): a
 * stored thread (a "title[key]" directory) and a plain file.
 */
public enum SelectableKind {
    THREAD,
    FILE
}

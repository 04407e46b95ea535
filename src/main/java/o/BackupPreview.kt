package o

/** What the backup preview lists of a backup before it is restored. */
class BackupPreview {
    /** One listed part of the backup (a stored thread: BookmarkItem). */
    interface Item
}

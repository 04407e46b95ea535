/*
 * Copies a user-picked backup ZIP into a restore cache directory, unpacks it, and reads the
 * bookmark rows from the database inside to build a preview. Later it copies the unpacked folders
 * into app storage and restarts the app. loadBackup runs the read on the IO dispatcher and
 * publishes loading state, error text and preview items through StateFlows. startBackup then walks
 * the same cache directory, replays prefs XML through SharedPrefsWriter and copies the other
 * folders while reporting progress. The database path found while previewing is kept in
 * SavedStateHandle and written to preferences at restart, and onCleared deletes the cache unless
 * that handoff happened.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.net.Uri

import androidx.core.content.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.cash.sqldelight.Query

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

import javax.inject.Inject

import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.activity.HomeActivity
import jp.lorvavan.a2chMate.db.ChMateDatabaseModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import o.AppDatabase
import o.AppLog
import o.BootPreferences as AppPreferences
import o.BackupPreview
import o.ReservedKeys
import o.BookmarkItem
import o.BookmarkRow
import o.CrashReporter
import o.DatabaseFile
import o.FileUtils as FileUtil
import o.PrefValues
import o.AppDirs as RestoreDirs

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class BackupPreviewViewModel @Inject constructor(private val application: Application, private val savedState: SavedStateHandle) : ViewModel() {

    companion object {
        /**
         * SavedStateHandle key for the picked backup URI string, read back in init so a recreated
         * ViewModel reloads the same file.
         */
        private const val STATE_BACKUP_FILE_PATH = "backup_file_path"
        /**
         * SavedStateHandle key for the database path chosen by readPreviewItems, read only by
         * restartApp.
         */
        private const val STATE_NEW_DATABASE_PATH = "new_database_path"
    }

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _restoring = MutableStateFlow(false)
    val restoring: StateFlow<Boolean> = _restoring.asStateFlow()

    private val _importStatus = MutableStateFlow<String?>(null)
    val importStatus: StateFlow<String?> = _importStatus.asStateFlow()

    private val _restoreStatus = MutableStateFlow<String?>(null)
    val restoreStatus: StateFlow<String?> = _restoreStatus.asStateFlow()

    private val _importSucceeded = MutableStateFlow(false)
    val importSucceeded: StateFlow<Boolean> = _importSucceeded.asStateFlow()

    private val _previewItems = MutableStateFlow<List<BackupPreview.Item>?>(null)
    val previewItems: StateFlow<List<BackupPreview.Item>?> = _previewItems.asStateFlow()

    private val _progress = MutableStateFlow<FileUtil.CopyProgress?>(null)
    val progress: StateFlow<FileUtil.CopyProgress?> = _progress.asStateFlow()

    private val _restoreSucceeded = MutableStateFlow(false)
    val restoreSucceeded: StateFlow<Boolean> = _restoreSucceeded.asStateFlow()

    private val _completionMessage = MutableStateFlow<String?>(null)
    val completionMessage: StateFlow<String?> = _completionMessage.asStateFlow()

    /**
     * Has no replay, so a restart Intent emitted while nothing is collecting is dropped.
     */
    private val _restartActivity = MutableSharedFlow<Intent>()
    val restartEvents: SharedFlow<Intent> = _restartActivity.asSharedFlow()

    /**
     * Set to true only in restartApp when a database path was saved. The saved path always lies
     * inside the cache directory (either databases/roidon.sqlite or backup.zip), so onCleared must
     * then leave that directory in place.
     */
    private var keepRestoreDir = false

    init {
        // The saved path wins, so recreation reloads the same file. On first start it comes from
        // the route's argument (BackupPreviewRoute.backupUriString).
        val backupFilePath = savedState.get<String>(STATE_BACKUP_FILE_PATH)
            ?: savedState.get<String>("backupUriString")
        if (backupFilePath != null) {
            loadBackup(backupFilePath)
        }
    }

    /**
     * The path is stored before the coroutine starts, so a recreation during the read still
     * reloads it. Any exception from readPreviewItems becomes importStatus text (its message, or
     * the fallback) and leaves previewItems as it was. loading is cleared in finally on both
     * paths.
     */
    fun loadBackup(filePath: String) {
        savedState[STATE_BACKUP_FILE_PATH] = filePath

        viewModelScope.launch {
            _loading.value = true
            _importStatus.value = null
            _importSucceeded.value = false
            try {
                val items = withContext(Dispatchers.IO) {
                    readPreviewItems(filePath)
                }
                _previewItems.value = items
                _importSucceeded.value = true
            } catch (e: Exception) {
                AppLog.d(e, "Backup validation failed")
                _importStatus.value = e.message ?: "バックアップファイルの検証に失敗しました"
            } finally {
                _loading.value = false
            }
        }
    }

    private fun readPreviewItems(filePath: String): List<BackupPreview.Item> {
        // The cache directory is wiped before each read so entries from an earlier backup cannot
        // mix into this one.
        FileUtil.deleteRecursively(RestoreDirs.cacheDir(application))
        val tmpDir = RestoreDirs.cacheDir(application)

        val backupFile = File(tmpDir, "backup.zip")
        // filePath is parsed as a content URI. A null stream or a failed copy raises an
        // IOException, and its message reaches importStatus unchanged.
        application.contentResolver.openInputStream(Uri.parse(filePath)).use { input ->
            if (input == null) throw IOException("ファイルが開けません")
            if (!FileUtil.copyToFile(input, backupFile)) {
                throw IOException("ファイルをコピーできませんでした")
            }
        }

        // ZIP の解凍に必要な容量を合計し、空き容量を確認する
        val tipDir = File(RoidonApp.appDirs().rootPath)
        tipDir.mkdirs()
        // The first pass sums the declared uncompressed sizes of file entries. For example,
        // entries of 3 MiB and 5 MiB give 8388608 bytes. An entry reporting size -1 (unknown until
        // read) adds nothing to the total.
        var requiredBytes = 0L
        ZipInputStream(FileInputStream(backupFile)).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                if (!entry.isDirectory && !entry.name.contains("/../")) {
                    val uncompSize = entry.size
                    if (uncompSize >= 0) {
                        requiredBytes += uncompSize
                    }
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
        // Free space is measured on the app root, where the restore will write. The MB figures use
        // integer division, so 5,500,000 bytes shows as 5MB.
        val availableBytes = tipDir.freeSpace
        if (availableBytes < requiredBytes) {
            throw IOException(
                "復元に必要な容量が不足しています\n" +
                        "必要: ${requiredBytes / 1024 / 1024}MB\n" +
                        "利用可能: ${availableBytes / 1024 / 1024}MB"
            )
        }

        try {
            // The second pass extracts into the same cache directory.
            ZipInputStream(FileInputStream(backupFile)).use { zipIn ->
                var entry = zipIn.nextEntry
                while (entry != null) {
                    val destFile = File(RestoreDirs.cacheDir(application), entry.name)
                    if (!entry.isDirectory) {
                        // 展開先が一時ディレクトリの外に出るエントリは飛ばす
                        if (!entry.name.contains("/../") &&
                            destFile.canonicalPath.startsWith(tmpDir.canonicalPath + File.separator)
                        ) {
                            // Directory entries are never created themselves, so each file creates
                            // its own parent folders.
                            destFile.parentFile?.mkdirs()
                            FileOutputStream(destFile).use { out ->
                                zipIn.copyTo(out, DEFAULT_BUFFER_SIZE)
                            }
                        }
                    }
                    zipIn.closeEntry()
                    entry = zipIn.nextEntry
                }
            }
        } catch (e: FileNotFoundException) {
            throw IOException("ZIPファイルが見つかりません", e)
        }

        // If the ZIP held databases/roidon.sqlite, that file is opened. Otherwise the copied file
        // itself is opened as the database.
        val newDatabasePath = File(RestoreDirs.cacheDir(application), "databases/roidon.sqlite")
            .takeIf { it.exists() }?.path ?: backupFile.path

        val database = DatabaseFile(application, newDatabasePath)
        val databases = ChMateDatabaseModule.provideDatabaseConfig(database)
        val items: List<BackupPreview.Item> = try {
            // The query is built by hand. Cursor indexes 0–11 follow the SELECT column order and
            // must match the BookmarkRow constructor order. Only bookmark_order (index 8) is read
            // as nullable. Any SQLiteException is turned into the "not a ChMate file" message, and
            // the helper is closed in finally either way.
            val queries = AppDatabase(application, database.helper.driver(), databases.adapters(), null).bookmarksQueries
            val mapper = ::BookmarkRow
            val bookmarks = Query(
                -1710796179,
                arrayOf("bookmarks"),
                queries.driver,
                "Bookmarks.sq",
                "selectBackupPreviewThreads",
                "SELECT _id, title, name, created, res_count, server_res_count, read_count, access, bookmark_order, flag, state, posted\nFROM bookmarks\nORDER BY flag DESC, name ASC, created DESC"
            ) { cursor ->
                mapper(
                    cursor.getLong(0)!!,
                    cursor.getString(1)!!,
                    cursor.getString(2)!!,
                    cursor.getLong(3)!!,
                    cursor.getLong(4)!!.toInt(),
                    cursor.getLong(5)!!.toInt(),
                    cursor.getLong(6)!!.toInt(),
                    cursor.getLong(7)!!,
                    cursor.getLong(8)?.toInt(),
                    cursor.getLong(9)!!.toInt(),
                    cursor.getLong(10)!!.toInt(),
                    cursor.getLong(11)!!
                )
            }.executeAsList()
            // A null bookmark_order becomes 0 in the preview item.
            bookmarks.map { data ->
                BookmarkItem(
                    data.id,
                    data.title,
                    data.name,
                    data.created,
                    data.resCount,
                    data.serverResCount,
                    data.readCount,
                    data.access,
                    data.bookmarkOrder ?: 0,
                    data.flag,
                    data.state,
                    data.posted
                )
            }
        } catch (e: SQLiteException) {
            throw Exception("選択されたファイルはChMateのファイルではありません")
        } finally {
            database.helper.close()
        }
        // The path is saved only after the bookmarks were read, so restartApp finds it only for a
        // backup that previewed successfully.
        saveNewDatabasePath(newDatabasePath)
        return items
    }

    private fun saveNewDatabasePath(path: String) {
        savedState[STATE_NEW_DATABASE_PATH] = path
    }

    /**
     * The restore runs in viewModelScope, so it is cancelled if the ViewModel is cleared mid-copy.
     */
    fun startBackup() {
        viewModelScope.launch {
            restoreFromBackup()
        }
    }

    /**
     * Progress is reset to zero before anything is copied. Only directories at the cache root are
     * handled, so loose files such as backup.zip are skipped. If the cache directory cannot be
     * listed, nothing is copied and the restore still counts as finished.
     */
    private suspend fun copyBackupContents(progressCallback: (FileUtil.CopyProgress) -> Unit) {
        _progress.value = FileUtil.CopyProgress(0, 0L)
        withContext(Dispatchers.IO) {
            val layout = RoidonApp.appDirs()
            val tipDir = File(layout.rootPath)
            tipDir.mkdirs()

            val dir = RestoreDirs.cacheDir(application)
            val files = dir.listFiles() ?: return@withContext

            for (srcFile in files) {
                if (srcFile.isDirectory) {
                    when (srcFile.name) {
                        "databases" -> {
                            // not copied here
                        }

                        "prefs" -> {
                            writePrefs(srcFile)
                        }

                        "files" -> {
                            // files is copied into filesDir without deleting it first, so existing
                            // files not in the backup remain.
                            FileUtil.copyDirectory(srcFile, application.filesDir, progressCallback)
                        }

                        else -> {
                            // Every other folder replaces the same-named directory under the app
                            // root, which is deleted before the copy.
                            val destDir = File(tipDir, srcFile.name)
                            FileUtil.deleteRecursively(destDir)
                            FileUtil.copyDirectory(srcFile, destDir, progressCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the preference names in ReservedKeys.Names.RESERVED_KEYS are read, each from
     * <name>.xml, and a missing file is skipped. Values go through SharedPrefsWriter, so only keys
     * that differ are staged on the editor.
     */
    private fun writePrefs(dir: File) {
        for (name in ReservedKeys.Names.RESERVED_KEYS) {
            val prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE)
            val prefsFile = File(dir, "$name.xml")
            if (!prefsFile.exists()) continue

            val editor = prefs.edit()
            val prefsWriter = SharedPrefsWriter(prefs, editor)

            try {
                FileInputStream(prefsFile).use { fis ->
                    val parser = XmlPullParserFactory.newInstance().newPullParser()
                    parser.setInput(fis, "utf-8")
                    var event = parser.eventType
                    var key: String? = null
                    var value: String? = null
                    while (event != XmlPullParser.END_DOCUMENT) {
                        when (event) {
                            XmlPullParser.START_DOCUMENT -> {}
                            // Numeric and boolean tags carry a value attribute. For example, <int
                            // name="n" value="3"/> stages putInt("n", 3). A string tag has only a
                            // name, so its key is kept for the TEXT event that follows.
                            XmlPullParser.START_TAG -> {
                                key = null
                                value = null
                                for (i in 0 until parser.attributeCount) {
                                    val attr = parser.getAttributeName(i)
                                    val attrValue = parser.getAttributeValue(i)
                                    if ("name" == attr) key = attrValue
                                    if ("value" == attr) value = attrValue
                                }
                                if (key != null && value != null) {
                                    when (parser.name) {
                                        "string" -> {}
                                        "boolean" -> prefsWriter.putBoolean(key, value.toBoolean())
                                        "int" -> prefsWriter.putInt(key, value.toInt())
                                        "long" -> prefsWriter.putLong(key, value.toLong())
                                        "float" -> prefsWriter.putFloat(key, value.toFloat())
                                    }
                                    // The key is cleared so that text between tags is not written
                                    // as a string.
                                    key = null
                                } else if ("string" != parser.name) {
                                    key = null
                                }
                            }
                            XmlPullParser.END_TAG -> {
                                // Clearing here means an empty <string name="s"></string>, which
                                // yields no TEXT event, writes nothing.
                                value = null
                                key = null
                            }
                            XmlPullParser.TEXT -> {
                                if (key != null) {
                                    // For <string name="s">abc</string>, START_TAG leaves key "s",
                                    // and this TEXT event stages putString("s", "abc").
                                    prefsWriter.putString(key, parser.text)
                                    key = null
                                }
                            }
                        }
                        event = parser.next()
                    }
                }
            } catch (e: XmlPullParserException) {
                // Parse and I/O errors are reported rather than thrown. The commit below still
                // saves whatever was staged before the failure.
                CrashReporter.report(PrefValues.WrapperException(e))
            } catch (e: IOException) {
                CrashReporter.report(PrefValues.WrapperException(e))
            }
            // commit writes synchronously. This is acceptable because the caller runs on the IO
            // dispatcher.
            editor.commit()
        }
    }

    /**
     * On success, the completion message stays visible for 3 seconds before restartApp. Any
     * exception is logged, reported and shown through restoreStatus, and restoring is cleared on
     * both paths.
     */
    private suspend fun restoreFromBackup() {
        _restoring.value = true
        _restoreStatus.value = null
        try {
            withContext(Dispatchers.IO) {
                copyBackupContents { progress ->
                    _progress.value = progress
                }
            }

            _restoring.value = false
            _restoreSucceeded.value = true
            _completionMessage.value = "復元が完了しました。\nアプリを再起動します…"
            delay(3000L)
            restartApp()
        } catch (e: Exception) {
            AppLog.d(e, "Restore failed")
            CrashReporter.report(e)
            _restoreStatus.value = e.message ?: "復元に失敗しました"
            _restoring.value = false
        }
    }

    /**
     * commit = true writes the preference to disk before the restart Intent goes out.
     * nextDatabasePath is null when no preview succeeded, so "rdp" is then stored as null. The
     * Intent is emitted for the screen to start HomeActivity, and a collector must be active to
     * receive it.
     */
    fun restartApp() {
        val nextDatabasePath = savedState.get<String>(STATE_NEW_DATABASE_PATH)
        AppPreferences(application).defaultPrefs.edit(commit = true) {
            putString("rdp", nextDatabasePath)
        }
        keepRestoreDir = nextDatabasePath != null
        val intent = Intent(application, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        viewModelScope.launch { _restartActivity.emit(intent) }
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // A failed deletion is only logged, so clearing the ViewModel never throws from here.
            if (!keepRestoreDir) FileUtil.deleteRecursively(RestoreDirs.cacheDir(application))
        } catch (e: Exception) {
            AppLog.e(e, "Failed to cleanup restore tmp directory")
        }
    }
}

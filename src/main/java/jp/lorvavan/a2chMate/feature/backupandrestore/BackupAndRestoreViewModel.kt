/*
 * Builds a zip backup of the app's database, its user, NG, session, history and theme folders, two
 * storage files and copies of selected preference XML files, then copies that zip to a document
 * URI the user picks. createBackup zips everything on the IO dispatcher inside a cache folder,
 * stores the zip's absolute path in preferences as the pending backup and emits the File. write
 * reads that path back later, streams the file to the destination, and clears the path only on
 * success. Creation failures go to the message state flow; save results and errors go out as
 * one-shot events.
 */
package jp.lorvavan.a2chMate.feature.backupandrestore

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import o.KeywordList as AppStorage
import o.ReservedKeys
import o.PostDataList as DataSource
import o.DatabaseHelper
import o.CrashReporter
import app.PreferenceStore
import common.SharedPreferencesDir
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
internal class BackupAndRestoreViewModel @Inject constructor(
    private val application: Application,
    private val storage: AppStorage,
    private val dataSource: DataSource,
    private val preferences: PreferenceStore,
) : ViewModel() {
    /**
     * Field-injected after construction; it must be set before createBackupFile reads
     * databaseFile.
     */
    @Inject
    lateinit var dbOpenHelper: DatabaseHelper

    private val _inProgress = MutableStateFlow(false)
    val inProgress: StateFlow<Boolean> = _inProgress.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /**
     * No replay or buffer is configured, so an event emitted while nothing collects is dropped
     * rather than delivered later.
     */
    private val _onCreatedBackupEvent = MutableSharedFlow<File>()
    val onCreatedBackupEvent: SharedFlow<File> = _onCreatedBackupEvent.asSharedFlow()

    private val _onBackupSavedEvent = MutableSharedFlow<String>()
    val onBackupSavedEvent: SharedFlow<String> = _onBackupSavedEvent.asSharedFlow()

    private val _onBackupErrorEvent = MutableSharedFlow<String>()
    val onBackupErrorEvent: SharedFlow<String> = _onBackupErrorEvent.asSharedFlow()

    /**
     * Wiping the folder can leave the stored pending path pointing at a deleted file, so a later
     * write reports a save error instead of copying.
     */
    override fun onCleared() {
        super.onCleared()
        // キャッシュのバックアップディレクトリを削除
        val cacheDir = application.cacheDir
        val backupDir = File(cacheDir, "backup")
        backupDir.deleteRecursively()
    }

    private fun clearPendingBackup() {
        preferences.putString(KEY_PENDING_BACKUP_FILE_PATH, null)
    }

    private fun setPendingBackup(file: File) {
        preferences.putString(KEY_PENDING_BACKUP_FILE_PATH, file.absolutePath)
    }

    /**
     * The finally block resets inProgress on success and on both failure branches; both branches
     * report the error and show the same text built from the exception message.
     */
    fun createBackup(includeCredentials: Boolean) {
        viewModelScope.launch {
            _inProgress.value = true
            _message.value = null
            try {
                val file = withContext(Dispatchers.IO) {
                    createBackupFile(includeCredentials)
                }
                setPendingBackup(file)
                _onCreatedBackupEvent.emit(file)
            } catch (e: IOException) {
                val error = e.message ?: "不明なエラー"
                val text = "バックアップファイルの作成に失敗しました\nエラー: $error"
                CrashReporter.report(e)
                _message.value = text
                Timber.d(e, "Failed to create backup")
            } catch (e: Exception) {
                CrashReporter.report(e)
                val error = e.message ?: "不明なエラー"
                _message.value = "バックアップファイルの作成に失敗しました\nエラー: $error"
                Timber.d(e, "Failed to create backup")
            } finally {
                _inProgress.value = false
            }
        }
    }

    /**
     * The name pattern uses kk, which gives hours 1 to 24, so a backup made just after midnight
     * gets 24 as its hour field.
     */
    private fun createBackupFile(includeCredentials: Boolean): File {
        val backupDir = File(application.cacheDir, "backup")
        // Clearing first means the zip holds only this run's files, with no earlier zips or
        // preference copies.
        backupDir.deleteRecursively()
        backupDir.mkdirs()

        val calendar = GregorianCalendar.getInstance()
        val fileName = String.format(
            Locale.ENGLISH,
            "chmate-backup-%s.zip",
            DateFormat.format("yyyyMMdd_kkmmss", calendar)
        )
        val backupZip = File(backupDir, fileName)

        val files = ArrayList<File>()
        // The list order becomes the order of entries in the zip.
        files += dbOpenHelper.databaseFile

        val filesDir = application.filesDir
        // The parent of filesDir is the app's data directory; files under it, such as the
        // database, get entry names relative to it.
        val dataDir = filesDir.parentFile!!.path
        val rootDirFs = File(RoidonApp.directories().rootPath).apply { mkdirs() }
        val rootDir = rootDirFs.path
        val backupDirStr = File(application.cacheDir, "backup").path
        addFilesRecursively(RoidonApp.directories().userDir, files)
        addFilesRecursively(
            File(File(RoidonApp.directories().rootPath).apply { mkdirs() }, "ng").apply { mkdirs() },
            files
        )
        addFilesRecursively(RoidonApp.directories().sessionDir, files)
        addFilesRecursively(RoidonApp.directories().historyDir, files)
        addFilesRecursively(File(File(RoidonApp.directories().rootPath).apply { mkdirs() }, "theme"), files)
        files += storage.dbFile
        files += dataSource.file

        // These copies sit in the cache backup folder, so their entries come out as
        // prefs/<name>.xml.
        val prefsDir = File(File(application.cacheDir, "backup"), "prefs")
        for (name in ReservedKeys.Names.RESERVED_KEYS) {
            val srcFile = File(SharedPreferencesDir.of(application), "$name.xml")
            val destFile = File(prefsDir, "$name.xml")
            if (srcFile.exists()) {
                var content = srcFile.readText()
                if (!includeCredentials) {
                    // The non-greedy match stops at the first closing tag, and since dot does not
                    // match line breaks, only values on a single line are removed.
                    content = CREDENTIALS_PATTERN.matcher(content).replaceAll("")
                }
                destFile.parentFile?.mkdirs()
                destFile.writeText(content)
                files += destFile
            }
        }

        // A file listed twice, or two files mapping to one entry name, makes putNextEntry throw a
        // ZipException, which aborts the backup.
        ZipOutputStream(FileOutputStream(backupZip)).use {
            for (file in files) {
                if (!file.exists()) {
                    continue
                }
                val filePath = file.path
                // 既知のディレクトリからの相対パスをエントリ名にする
                var zipPath =
                    when {
                        // The backup folder is checked first because the cache directory normally
                        // lies under the same data directory; checked later, prefs copies would
                        // keep a cache/backup prefix.
                        filePath.startsWith(backupDirStr) ->
                            filePath.substring(backupDirStr.length)

                        filePath.startsWith(rootDir) ->
                            filePath.substring(rootDir.length)

                        filePath.startsWith(dataDir) ->
                            filePath.substring(dataDir.length)

                        else ->
                            file.name
                    }
                // Example: a path equal to rootDir plus /ng/a.txt gives /ng/a.txt after the prefix
                // is cut, and this step turns it into ng/a.txt.
                if (zipPath.startsWith("/")) {
                    zipPath = zipPath.substring(1)
                }
                val zipEntry = ZipEntry(zipPath)
                it.putNextEntry(zipEntry)
                FileInputStream(file).use { fis ->
                    fis.copyTo(it, DEFAULT_BUFFER_SIZE)
                }
            }
        }

        return backupZip
    }

    private fun addFilesRecursively(dir: File, files: MutableList<File>) {
        // listFiles returns null for a missing folder or a read error, which is treated here as an
        // empty folder.
        val items = dir.listFiles().orEmpty().filterNotNull()
        for (item in items) {
            if (item.isDirectory) {
                addFilesRecursively(item, files)
            } else if (item.isFile) {
                files += item
            }
        }
    }

    /**
     * The display name comes from the provider's metadata. The result is null when the query
     * returns no cursor, has no rows, lacks the column or throws.
     */
    private fun getFileName(uri: Uri): String? {
        return try {
            application.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
                    if (nameIndex != -1) {
                        // This return leaves getFileName directly; use still closes the cursor.
                        return cursor.getString(nameIndex)
                    }
                }
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to get file name from URI")
            null
        }
    }

    /**
     * Nothing runs on the IO dispatcher until a pending path is found.
     */
    fun write(destinationUri: Uri) {
        viewModelScope.launch {
            try {
                val backupFile = (preferences.store.read(KEY_PENDING_BACKUP_FILE_PATH) as String?)?.let { filePath ->
                    File(filePath)
                } ?: run {
                    // Reached when no backup has been created or the last one was already saved,
                    // since a successful save clears the path.
                    _onBackupErrorEvent.emit("保存エラー\nエラー: 保存するファイルが見つかりません")
                    return@launch
                }

                withContext(Dispatchers.IO) {
                    // A provider that cannot open the URI returns null here, which becomes an
                    // IOException and is shown as a save error.
                    application.contentResolver.openOutputStream(destinationUri)?.use { outputStream ->
                        backupFile.inputStream().use { inputStream ->
                            inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
                        }
                    } ?: throw IOException("OutputStream is null")
                }

                // The size comes from the cache copy, not the destination. Example: 3,670,016
                // bytes divided by 1024 twice is 3.5, shown as 3.5.
                val sizeMb = backupFile.length() / 1024.0 / 1024.0
                val fileNameText = application.getString(
                    R.string.backup_file_save_filename,
                    getFileName(destinationUri) ?: "backup.zip"
                )
                val fileSizeText = application.getString(
                    R.string.backup_file_save_filesize,
                    String.format(Locale.ENGLISH, "%.1f", sizeMb)
                )
                _onBackupSavedEvent.emit("バックアップファイルを保存しました\n$fileNameText\n$fileSizeText")
                // Clearing only after a successful copy lets a failed save be retried with the
                // same zip.
                clearPendingBackup()
            } catch (e: Exception) {
                Timber.d(e, "Failed to save backup file")
                val error = e.message ?: "不明なエラー"
                _onBackupErrorEvent.emit("ファイルの保存に失敗しました\nエラー: $error")
            }
        }
    }

    companion object {
        /**
         * Stored in preferences, so the path outlives this view model even though the file it
         * names may not.
         */
        private const val KEY_PENDING_BACKUP_FILE_PATH = "pending_backup_file_path"

        /**
         * Matches only the listed setting names, so any other credential stored under a different
         * name stays in the backup.
         */
        private val CREDENTIALS_PATTERN: Pattern = Pattern.compile(
            "<string name=\"(?:maruUser|maruPass|be2User|be2Pass|sync2chUser|sync2chPass|2chapi_monakey)\">" +
                ".*?</string>"
        )
    }
}

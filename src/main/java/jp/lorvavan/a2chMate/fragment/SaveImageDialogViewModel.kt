/*
 * Saves a cached image into a folder the user picks, which is either a content tree URI or a plain
 * filesystem path. The folder and the filename text are kept in SavedStateHandle, and flows
 * derived from the folder drive the enabled flag and the folder label. startSave runs saveImage on
 * the IO dispatcher and lets only one run at a time through savingState. Each outcome goes out
 * through results, and isFinished is raised if the save is still running after five seconds.
 * cancelSave cancels the running job, and saveImage checks that job between name attempts.
 */
package jp.lorvavan.a2chMate.fragment

import android.app.Application
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.RoidonApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import o.UnityAdsMediationAdapter5
import o.afterTextChanged
import o.getEndpointPackageName
import o.zzbl
import o.zzbtp
import o.zzbtr
import o.zzbts
import o.zzbtv
import o.zzbtx
import o.zzbua
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject

@HiltViewModel
class SaveImageDialogViewModel @Inject constructor(
    app: Application,
    val savedState: SavedStateHandle
) : AndroidViewModel(app) {
    // 保存先フォルダの既定値を持つ設定
    val settings = afterTextChanged.RemoteActionCompatParcelizer.d(RoidonApp.d(app))

    /**
     * The dialog arguments must be stored under "args"; the !! makes creating the ViewModel fail
     * if they are missing.
     */
    private val args: SaveImageDialogArgs = savedState.get<SaveImageDialogArgs>("args")!!

    private var currentJob: Job? = null
    private val savingState = MutableStateFlow(false)
    val isSaving = savingState.asStateFlow()
    /**
     * Falls back to an empty string when settings.a() is null; an empty folder fails
     * hasContentScheme, so saving starts disabled.
     */
    val folder = savedState.getStateFlow<String?>("folder", settings.a() ?: "")
    val fileNameDisplay = savedState.getStateFlow("filenameText", args.fileName)

    /**
     * hasContentScheme reads folder.value rather than the mapped item, so each emission
     * re-evaluates against the current folder.
     */
    val isSaveEnabled = folder.map {
        hasContentScheme()
    }

    val fileNameFlow = folder.map {
        when {
            // If the folder is not a usable content tree, the label is the saved_folder string
            // resource rather than the raw path.
            !hasContentScheme() -> getApplication<Application>().getString(R.string.saved_folder)
            else -> {
                val context = getApplication<Application>()
                var uriStr = folder.value
                if (uriStr != null && uriStr.startsWith("content://")) {
                    val uri = Uri.parse(uriStr)
                    // Picks between b and d depending on UnityAdsMediationAdapter5.a; in the d
                    // branch a null name falls back to the URI's decoded last path segment.
                    uriStr = if (UnityAdsMediationAdapter5.a(context, uri)) {
                        UnityAdsMediationAdapter5.b(context, uri)
                            .a()
                    } else {
                        UnityAdsMediationAdapter5.d(context, uri)
                            .a() ?: uri.lastPathSegment
                    }
                }
                // If no name could be resolved, the raw folder string is shown.
                uriStr ?: folder.value
            }
        }
    }
    /**
     * Has no replay or buffer, so a result emitted while nothing collects results is dropped.
     */
    private val resultChannel = MutableSharedFlow<SaveResult>()
    val results = resultChannel.asSharedFlow()
    private val finishedState = MutableStateFlow(false)
    val isFinished = finishedState.asStateFlow()

    fun setFilename(value: String) {
        savedState.set("filenameText", value)
    }

    /**
     * True only when the folder starts with "content" and the looked-up document's d() is true;
     * any exception from parsing or lookup counts as false.
     */
    private fun hasContentScheme(): Boolean {
        val uriStr = folder.value ?: return false
        return uriStr.startsWith("content")
                && try {
            UnityAdsMediationAdapter5.d(
                getApplication<Application>(),
                Uri.parse(uriStr)
            )?.d() == true
        } catch (e: Exception) {
            false
        }
    }

    fun startSave() {
        if (savingState.value) {
            Timber.e("すでに保存の処理が実行中")
            return
        }

        savingState.value = true
        // Clears a timeout flag left over from an earlier save.
        finishedState.value = false

        currentJob = viewModelScope.launch(Dispatchers.IO) {
            Timber.d("保存処理開始")
            val saveJob = launch {
                try {
                    // Passes this child's own job so that saveImage's ensureActive calls see the
                    // cancellation from cancelSave.
                    val result = saveImage(coroutineContext.job)
                    resultChannel.emit(result)
                } catch (e: CancellationException) {
                    // キャンセル時は結果を通知しない
                } catch (e: Exception) {
                    // This includes the IllegalStateException thrown by error(...) in saveImage,
                    // so every failure message ends up as SaveResult.Error.
                    resultChannel.emit(SaveResult.Error(e))
                } finally {
                    Timber.d("保存処理終了")
                    // The finally block runs on success, failure and cancellation, which unlocks
                    // startSave again.
                    savingState.value = false
                    currentJob = null
                }
            }
            // Only raises isFinished; the save itself keeps running past five seconds.
            launch {
                // タイムアウト処理。5秒経っても saveJobが終わらなかったら終了フラグを立てる
                delay(5000L)
                if (saveJob.isActive) {
                    finishedState.value = true
                }
            }
            saveJob.join()
        }
    }

    fun cancelSave() {
        val job = currentJob
        Timber.d("保存処理キャンセル job=$job")
        // Cancelling the parent also cancels saveJob and the timer, and no result is emitted for
        // it.
        job?.cancel()
    }

    @Throws(InterruptedException::class)
    fun saveImage(job: Job): SaveResult {
        // The initial value is args.fileName, so this only throws if null was stored explicitly.
        val newFilename = fileNameDisplay.value ?: error("ファイル名が空です")

        // 表示されてるファイル名に合わせて命名
        val fileName = newFilename.trim().let {
            // A blank name after trimming falls back to the argument's name, and newlines become
            // spaces before zzbl.b is applied.
            if (TextUtils.isEmpty(it)) {
                args.fileName
            } else it
        }.replace("\n", " ").let {
            zzbl.b(it)
        }

        val dstFolder = folder.value
        val dstFolderUri = Uri.parse(dstFolder)

        // 画像のURLでcacheを探す
        val cacheManager = getEndpointPackageName.d(getApplication<Application>())
        val cachedFile = cacheManager.a().c(args.imageUrl).let {
            File(cacheManager.c.b, it.toString())
        }

        if ("content" == dstFolderUri.scheme) {
            val fileMimeType = zzbtx.b(cachedFile)
            val folderDoc = UnityAdsMediationAdapter5.d(getApplication<Application>(), dstFolderUri)
            val dstDoc = if (folderDoc != null) {
                val existing = zzbts(folderDoc)
                var created: UnityAdsMediationAdapter5? = null
                // Tries up to 100 names from fileNameFor. With base "cat" and suffix ".png" they
                // are "cat.png", "cat1.png", "cat2.png", and so on. A name is skipped if it
                // already exists or if creating it returns null.
                for (i in 0..99) {
                    job.ensureActive()
                    val tryFileName = fileNameFor(fileName, i, args.mimeType)
                    // 同名のファイルが無ければ作成を試みる
                    if (existing.e(tryFileName) == null) {
                        created = folderDoc.c(fileMimeType, tryFileName)
                        if (created != null) {
                            break
                        }
                    }
                }
                created
            } else null

            try {
                if (dstDoc == null) {
                    // Raised when the folder document is missing or all 100 names failed, and it
                    // propagates to startSave.
                    error("ファイルを作成できませんでした")
                }
                try {
                    // use closes the stream on both the success path and the failure path.
                    getApplication<Application>().contentResolver.openOutputStream(dstDoc.c()).use { stream ->
                        if (stream == null) {
                            throw IOException("出力先のURLを開けません")
                        }
                        // cacheした画像を出力先に書き込む
                        zzbtp.b(cachedFile, stream)
                    }
                } catch (e: IOException) {
                    // IOException and IllegalArgumentException are rethrown as
                    // IllegalStateException carrying a message for the user.
                    zzbtr.e(e)
                    error("画像の保存エラー:${e.message}")
                } catch (e: IllegalArgumentException) {
                    zzbtr.e(e)
                    error("出力先のURIが不正です")
                }
                // The success path is the string from dstDoc.a(); a null there throws and becomes
                // an Error in startSave.
                return SaveResult.Success(dstDoc.a()!!)
            } catch (e: FileNotFoundException) {
                zzbtr.e(e)
                error("ファイルを作成できませんでした")
            }
        }

        // Any folder that is not a content URI, including an empty string, is used directly as a
        // parent directory path.
        var dstFile: File? = null
        for (i in 0..99) {
            job.ensureActive()
            val tryFileName = fileNameFor(fileName, i, args.mimeType)
            val tryFile = File(dstFolder, tryFileName)
            // Takes the first name that does not exist yet, using the same numbering as the
            // content branch.
            if (!tryFile.exists()) {
                dstFile = tryFile
                break
            }
        }

        try {
            if (dstFile == null) {
                error("フォルダが指定されていません")
            }
            if (!cachedFile.exists()) {
                // This is caught below and turned into an IllegalStateException.
                throw FileNotFoundException("url(${args.imageUrl})のファイル${cachedFile.path}が見つからない")
            }
            // cacheした画像を実ファイルにコピーする
            zzbtv.a(cachedFile, dstFile)
            // 保存した画像をメディアスキャンに登録する
            val client = zzbua.ComponentActivity(
                arrayOf(Uri.fromFile(dstFile).path),
                arrayOf(zzbtx.b(dstFile)),
                null
            )
            MediaScannerConnection(getApplication<Application>(), client).also {
                // The client is built before the connection exists, so it gets the connection here
                // before connect() is called.
                client.b = it
            }.connect()
            // The media scan is started but not awaited before returning.
            return SaveResult.Success(dstFile.path)
        } catch (e: FileNotFoundException) {
            zzbtr.e(e)
            error("ファイルを作成できませんでした")
        }
    }

    private fun fileNameFor(baseFileName: String, counter: Int, mimeType: String): String {
        // Counter 0 gives no number, so the first try is the bare name. The mimeType argument is
        // appended directly as a suffix.
        return when (counter) {
            0 -> "$baseFileName$mimeType"
            else -> "$baseFileName$counter$mimeType"
        }
    }

    /**
     * Delivered through results; a cancelled save produces neither case.
     */
    sealed class SaveResult {
        data class Error(val error: Throwable) : SaveResult()

        data class Success(val path: String) : SaveResult()
    }
}

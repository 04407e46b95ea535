/*
 * Backs a thread property dialog. On creation it reads the dialog arguments from the saved state
 * and merges them with any tracked thread state from ThreadStateStore. It then precomputes display
 * strings such as the board name and a summary of creation date, response count and local dat
 * size. Two background jobs follow: one fills the past-thread list and one counts images, and each
 * publishes through its own StateFlow. Next-thread search starts on demand in searchNextThread and
 * reports Loading, Success, Empty or Error through a third StateFlow, using the companion's title
 * normalization and bigram similarity.
 */
package jp.lorvavan.a2chMate.ui.threadproperty

import android.app.Application
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import core.BoardIndexStore
import core.BoardNameFormatter
import core.ClipItemBuilder
import core.ClipItems
import core.DatFile
import core.ImageCountClient
import core.ImageCountResult
import core.ImageCounter
import core.SubjectItem
import core.SubjectList
import core.TextNormalizer
import core.ThreadState
import core.ThreadStateStore
import core.TitleMatcher
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import jp.lorvavan.a2chMate.RoidonApp
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Built through injection. The SavedStateHandle must hold ThreadPropertyDialogArgs under "args",
 * or init fails on the non-null assertion.
 */
class ThreadPropertyDialogViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
    private val cache: ThreadStateStore,
    boardIndexStore: BoardIndexStore,
    private val ioDispatcher: ImageCountClient,
) : AndroidViewModel(application) {
    /**
     * Holds null both before loading finishes and when no earlier thread matches; otherwise it
     * holds a non-empty list.
     */
    private val pastThreadsState = MutableStateFlow<List<PastThreadItem>?>(null)
    val pastThreads: StateFlow<List<PastThreadItem>?> = pastThreadsState.asStateFlow()

    /**
     * Starts Idle and changes once, either to Loaded with the image count from ImageCounter or to
     * Error with a message.
     */
    private val resCountState = MutableStateFlow<ResCountState>(ResCountState.Idle)
    val resCount: StateFlow<ResCountState> = resCountState.asStateFlow()

    /**
     * Written only by searchNextThread, so it stays Idle until that is first called.
     */
    private val threadSearchState = MutableStateFlow<ThreadSearchState>(ThreadSearchState.Idle)
    val threadSearch: StateFlow<ThreadSearchState> = threadSearchState.asStateFlow()

    /**
     * Copied from the isArchived value of the dialog arguments.
     */
    val argFlag: Boolean
    /**
     * Starts as the argument value and is replaced by the tracked thread's number when a usable
     * thread state exists.
     */
    val threadNumber: Long?
    val titleFilter: String?
    val resNumber: Int
    private val hasTrack: Boolean
    val urlInfo: BBSUrlInfo?
    val createdSeconds: Long
    /**
     * Comes from the arguments, or is rebuilt from the tracked state's board key when one is
     * found.
     */
    val boardId: BoardID?

    val isUnread: Boolean
    /**
     * The title with at most one trailing tab removed; titleFilter keeps the untrimmed title that
     * matching uses.
     */
    val displayTitle: String?
    val readCount: Int
    private val dateText: String
    val boardName: String
    val summary: String
    /**
     * Set by a second exists() call, not taken from the label computation.
     */
    val hasFileCache: Boolean

    init {
        // The thread key is asserted non-null the same way, so a URL info without a key also fails
        // here.
        val args = savedStateHandle.get<ThreadPropertyDialogArgs>("args")!!
        val threadUrlInfo = args.urlInfo
        var boardId = threadUrlInfo.boardId
        val intCreatedSeconds = threadUrlInfo.threadKey!!
        var title: String? = args.title
        var threadNumber: Long? = args.threadNumber
        val isArchived = args.isArchived

        // Non-positive argument values collapse to -1; for example, 0 becomes -1.
        var resNumber = if (args.resNumber > 0) args.resNumber else -1
        // The thread state is looked up by board key and thread key alone.
        var threadState: ThreadState? = cache.findThread(threadUrlInfo.boardId.key, intCreatedSeconds)
        // When the caller passed a thread number, a cached state with a different number is
        // dropped. This keeps data from another thread under the same key from being merged in.
        if (threadNumber != null && (threadState == null || threadState.threadNumber != threadNumber)) {
            threadState = null
        }
        val hasTrack = threadState != null

        var createdSeconds = intCreatedSeconds

        var readCount = 0
        var resCount = 0
        var readState = 0
        // Tracked state overrides the argument values field by field, but an empty cached title
        // keeps the argument title.
        if (threadState != null) {
            if (!TextUtils.isEmpty(threadState.title)) {
                title = threadState.title
            }

            threadNumber = threadState.threadNumber
            resCount = threadState.resCount
            boardId = BoardID.fromUrl(threadState.boardKey)
            createdSeconds = threadState.created
            readCount = threadState.readCount
            readState = threadState.readState
            resNumber = threadState.resNumber
        }
        // Without tracked state, readState stays 0, and that value decides isUnread.
        val isUnread = !ThreadStateStore.isRead(readState)
        val displayTitle = trimTrailingTab(title)
        val displayReadCount = readCount
        val context = getApplication<Application>()
        // createdSeconds holds seconds, so it is scaled to milliseconds for DateUtils; for
        // example, 1700000000 becomes 1700000000000.
        val createdDateText = DateUtils.formatDateTime(
            context,
            createdSeconds * 1000L,
            DateUtils.FORMAT_SHOW_TIME
                    or DateUtils.FORMAT_SHOW_WEEKDAY
                    or DateUtils.FORMAT_SHOW_DATE
                    or DateUtils.FORMAT_SHOW_YEAR,
        )
        // Falls back to the BoardID's own boardName when the board index has no entry for it.
        val board = boardIndexStore.findBoard(boardId)
        val boardName = if (board != null) {
            BoardNameFormatter.format(
                RoidonApp.appContext(),
                board.url,
                board.title,
            )
        } else {
            boardId.boardName
        }
        // The local dat file is located by the board id string and the creation seconds. Its size
        // becomes the cache label, or a fixed no-cache label when the file is absent.
        val fileCacheEntry = RoidonApp.logStorage().datFile(boardId.toString(), createdSeconds)
        val fileCacheLabel = if (fileCacheEntry.exists()) {
            Formatter.formatFileSize(context, fileCacheEntry.length())
        } else {
            "キャッシュなし"
        }
        // Locale.ENGLISH keeps the %d count in ASCII digits whatever the device locale; the result
        // reads like "date / 120 (35 kB)".
        val summary = String.format(
            Locale.ENGLISH,
            "%s / %d (%s)",
            createdDateText,
            resCount,
            fileCacheLabel,
        )

        this.argFlag = isArchived
        this.threadNumber = threadNumber
        this.urlInfo = threadUrlInfo
        this.createdSeconds = createdSeconds
        this.boardId = boardId
        this.titleFilter = title
        this.resNumber = resNumber
        this.isUnread = isUnread
        this.displayTitle = displayTitle
        this.readCount = displayReadCount
        this.dateText = createdDateText
        this.boardName = boardName
        this.summary = summary
        this.hasTrack = hasTrack
        this.hasFileCache = fileCacheEntry.exists()

        // Both jobs start only after every field is assigned, because loadPastThreads reads
        // boardId, titleFilter and createdSeconds.
        viewModelScope.launch(Dispatchers.IO) {
            loadPastThreads()
        }
        val currentUrlInfo = urlInfo
        if (currentUrlInfo == null) {
            resCountState.value = ResCountState.Error("画像の数をカウントできません")
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // Success publishes the number of image entries, and Failure passes the counter's
                // message straight into the UI state.
                resCountState.value = when (val result = ImageCounter.count(currentUrlInfo, ioDispatcher)) {
                    is ImageCountResult.Success -> ResCountState.Loaded(result.data.images.size)
                    is ImageCountResult.Failure -> ResCountState.Error(result.message)
                }
            }
        }
    }

    /**
     * Keeps threads from the same board whose title the matcher finds and whose creation time is
     * strictly earlier than this thread's, so the current and newer threads are excluded. It
     * returns without touching the state when boardId or titleFilter is null.
     */
    fun loadPastThreads() {
        val str = boardId
        if (str == null ||
            titleFilter == null
        ) {
            return
        } else {
            val threads = cache.boardThreads(str.toString())
            val pastThreads = ArrayList<PastThreadItem>()
            // One matcher is built from the title and is reset to each candidate title before
            // find.
            val pattern = TitleMatcher.matcherFor(titleFilter)
            for (historyItem in threads) {
                if (!pattern.reset(historyItem.title).find()) {
                    continue
                }
                if (historyItem.created >= createdSeconds) {
                    continue
                }
                pastThreads += PastThreadItem(
                    boardName = historyItem.boardName,
                    created = historyItem.created,
                    title = historyItem.title,
                )
            }
            // An empty result is published as null, not as an empty list.
            val attributes = pastThreads.ifEmpty {
                null
            }
            pastThreadsState.value = attributes
        }
    }


    /**
     * Saves every listed past thread and returns how many saves finished without an IOException. A
     * failing item is skipped and the rest are still tried. The method returns 0 when no list is
     * loaded, and it rebuilds the list afterwards on the calling thread.
     */
    fun saveAllThreads(): Int {
        val items = pastThreadsState.value ?: return 0
        var saved = 0
        val manager = cache
        for (item in items) {
            try {
                val boardId = BoardID.fromUrl(item.boardName)
                manager.saveThread(boardId, item.created)
                saved += 1
            } catch (e: IOException) {
                continue
            }
        }
        loadPastThreads()
        return saved
    }

    /**
     * Validation errors are set synchronously; the search itself runs on Dispatchers.IO and sets
     * Loading first.
     */
    fun searchNextThread() {
        val currentTitle = titleFilter ?: run {
            threadSearchState.value = ThreadSearchState.Error(message = "このスレでは次スレ検索はできません")
            return
        }
        val threadUrlInfo = urlInfo
        // A blank title is rejected the same way as a missing one.
        if (currentTitle.isNullOrBlank() || threadUrlInfo == null) {
            threadSearchState.value = ThreadSearchState.Error(message = "このスレでは次スレ検索はできません")
            return
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                threadSearchState.value = ThreadSearchState.Loading
                val resolvedUrlInfo = getCachedEntry(urlInfo = threadUrlInfo)
                threadSearchState.value = if (resolvedUrlInfo == null) {
                    ThreadSearchState.Error(message = "スレッド一覧を取得できませんでした")
                } else {
                    val normalizer = TextNormalizer()
                    val targetTitle = normalizeTitle(
                        normalizer = normalizer,
                        text = currentTitle,
                    )
                    // If normalization removes every character, the search ends as Empty without
                    // scanning the list.
                    if (targetTitle.isEmpty()) {
                        ThreadSearchState.Empty(message = "元スレッドと十分に一致するスレッドが見つかりませんでした")
                    } else {
                        // Drops the current thread by key and keeps candidates scoring at least
                        // 0.55. It orders them by similarity, then by newer creation, and keeps at
                        // most 50 before attaching ratings, so rating lookups run only for the
                        // kept entries.
                        val results = resolvedUrlInfo.items.asSequence()
                            .filter { it.threadKey != createdSeconds }
                            .mapNotNull { candidate ->
                                matchCandidate(
                                    normalizer = normalizer,
                                    normalizedTitle = targetTitle,
                                    urlInfo = threadUrlInfo,
                                    subjectItem = candidate,
                                )
                            }
                            .sortedWith(
                                compareByDescending<NextThreadSearchResult> { it.similarity }
                                    .thenByDescending { it.created },
                            )
                            .take(50)
                            .map { candidate ->
                                withRating(urlInfo = threadUrlInfo, candidate = candidate)
                            }
                            .toList()
                        if (results.isEmpty()) {
                            ThreadSearchState.Empty(message = "元スレッドと十分に一致するスレッドが見つかりませんでした")
                        } else {
                            ThreadSearchState.Success(items = results)
                        }
                    }
                }
            }
            return
        }
    }

    /**
     * Parses the local dat file using the URL's dat format, which defaults to 1 when there is no
     * URL info. Any exception gives null.
     */
    fun readTitleFromCache(): String? {
        val cache = RoidonApp.logStorage().datFile(boardId.toString(), createdSeconds)

        return try {
            DatFile.parse(
                cache,
                urlInfo?.datFormat ?: 1,
            ).title
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the cached subject list when it was fetched at most 300000 ms ago: a list fetched 4
     * minutes ago is reused, while one fetched 6 minutes ago triggers a fresh fetch. A failed
     * fetch is logged, and the stale cache, possibly null, is returned instead.
     */
    private fun getCachedEntry(urlInfo: BBSUrlInfo): SubjectList? {
        val layout = RoidonApp.subjectService()
        val cachedInfo = layout.loader.cached(urlInfo)
        val currentMillis = System.currentTimeMillis()
        // Reuse the cached list if it was fetched within the last five minutes.
        val fetchedAt = cachedInfo?.fetchedAt
        if (fetchedAt != null && currentMillis - fetchedAt <= 5 * 60 * 1000L) {
            return cachedInfo
        }
        val backImage = RoidonApp.subjectService()
        return kotlin.runCatching {
            backImage.loader.fetch(urlInfo, null).subjectList
        }.onFailure {
            Timber.d(it)
        }.getOrNull() ?: cachedInfo
    }

    /**
     * Returns a copy holding the rating stored for this board and the candidate's key; all other
     * fields are unchanged.
     */
    private fun withRating(
        urlInfo: BBSUrlInfo,
        candidate: NextThreadSearchResult,
    ): NextThreadSearchResult = candidate.copy(
        rating = cache.getRating(
            urlInfo.boardId,
            candidate.created,
        ),
    )

    /**
     * created holds the thread key, which is used both for the age filter and when saving.
     */
    data class PastThreadItem(
        val boardName: String,
        val created: Long,
        val title: String,
    )

    sealed class ResCountState {
        data object Idle : ResCountState()
        data class Loaded(
            val count: Int,
        ) : ResCountState()

        data class Error(
            val message: String,
        ) : ResCountState()
    }

    /**
     * Empty means the search ran but found no close title. Error means the search could not start
     * or no subject list was available.
     */
    sealed class ThreadSearchState {
        data object Idle : ThreadSearchState()
        data object Loading : ThreadSearchState()
        data class Success(
            val items: List<NextThreadSearchResult>,
        ) : ThreadSearchState()

        data class Empty(
            val message: String,
        ) : ThreadSearchState()

        data class Error(
            val message: String,
        ) : ThreadSearchState()
    }

    /**
     * created is the candidate's thread key, and rating stays null until withRating fills it.
     */
    data class NextThreadSearchResult(
        val title: String,
        val url: String,
        val created: Long,
        val resCount: Int,
        val similarity: Double,
        val rating: Int?,
    )

    companion object {
        /**
         * Removes only one trailing tab, so "a\t\t" becomes "a\t"; null passes through unchanged.
         */
        fun trimTrailingTab(value: String?): String? = if (value != null && value.endsWith("\t")) {
            value.dropLast(1)
        } else {
            value
        }

        // Dice coefficient over character bigrams.
        fun calcSimilarity(left: String, right: String): Double {
            if (left.isEmpty() || right.isEmpty()) {
                return 0.0
            }

            // A one-character string yields no bigrams, so it scores 0.0 just like an empty
            // string.
            val leftBigrams = left.windowed(2, 1, false) { it.toString() }
            val rightBigrams = right.windowed(2, 1, false) { it.toString() }
            if (leftBigrams.isEmpty() || rightBigrams.isEmpty()) {
                return 0.0
            } else {
                // Counting the right-hand bigrams lets each one be matched at most once, so
                // repeats are not overcounted: "aaa" against "aa" gives one match and
                // 2*1/(2+1)≈0.67.
                val rightCounts = mutableMapOf<String, Int>()

                rightBigrams.forEach { value ->
                    rightCounts[value] = (rightCounts[value] ?: 0) + 1
                }

                var matches = 0
                leftBigrams.forEach { value ->
                    val count = rightCounts[value] ?: 0
                    if (count > 0) {
                        rightCounts[value] = count - 1
                        matches += 1
                    }
                }
                // For example, "abcd" and "abce" share ab and bc, giving 2*2/(3+3)≈0.67, which
                // passes the 0.55 threshold; identical strings score 1.0.
                return matches * 2.0 / (leftBigrams.size + rightBigrams.size)
            }
        }

        /**
         * Applies TitleMatcher.normalize and then removes every whitespace character, so spacing
         * differences do not affect the bigram comparison.
         */
        fun normalizeTitle(
            normalizer: TextNormalizer,
            text: String,
        ): String {
            val normalized = TitleMatcher.normalize(
                normalizer,
                text,
            )
            val buffer = StringBuilder(normalized.length)

            normalized.forEach { char ->
                if (!char.isWhitespace()) {
                    buffer.append(char)
                }
            }

            return buffer.toString()
        }

        /**
         * Scores the candidate's normalized title against the target. A score of 0.55 or more
         * yields an unrated result whose URL is built from the candidate's key; a lower score
         * yields null.
         */
        private fun matchCandidate(
            normalizer: TextNormalizer,
            normalizedTitle: String,
            urlInfo: BBSUrlInfo,
            subjectItem: SubjectItem,
        ): NextThreadSearchResult? {
            val similarity = calcSimilarity(
                left = normalizedTitle,
                right = normalizeTitle(
                    normalizer = normalizer,
                    text = subjectItem.title,
                ),
            )
            return if (similarity >= 0.55) {
                NextThreadSearchResult(
                    title = trimTrailingTab(subjectItem.title) ?: subjectItem.title,
                    url = urlInfo.threadUrl(subjectItem.threadKey),
                    created = subjectItem.threadKey,
                    resCount = subjectItem.resCount,
                    similarity = similarity,
                    rating = null,
                )
            } else {
                null
            }
        }

        /**
         * Adds the title and the URL as separate clip items when each is present, and adds a third
         * item joining them with a newline only when both exist.
         */
        fun copyThreadInfo(
            viewModel: ThreadPropertyDialogViewModel,
            cm: ClipItemBuilder,
        ) {
            val threadTitle = viewModel.titleFilter
            val threadUrl = viewModel.urlInfo?.toUrlString()

            if (threadTitle != null) {
                ClipItems.add(cm, threadTitle, null)
            }
            if (threadUrl != null) {
                ClipItems.add(cm, threadUrl, null)
            }
            if (threadTitle == null || threadUrl == null) {
                return
            } else {
                ClipItems.add(cm, "$threadTitle\n$threadUrl", null)
            }
        }
    }
}

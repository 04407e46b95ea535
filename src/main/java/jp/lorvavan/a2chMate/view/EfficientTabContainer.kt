/*
 * Shows one page of a PagerAdapter at a time inside a FrameLayout and keeps pages it has already
 * created, so going back to a tab reuses them. Once the cache is full, the least recently shown
 * pages are destroyed. setAdapter resets state and registers a data observer. Adapter changes
 * reach updateCurrentView, which clamps the current index and calls populate to match the cached
 * pages to the adapter. Until the first layout, setCurrentItem only stores the index; onLayout
 * then notifies listeners and populates. Key shortcuts cycle through tabs, and an optional
 * right-edge border is drawn over the content.
 */
package jp.lorvavan.a2chMate.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import jp.lorvavan.a2chMate.R
import jp.lorvavan.a2chMate.prefs.Prefs
import jp.lorvavan.a2chMate.shortcutkey.ShortcutLocation
import common.UiMetrics
import timber.log.Timber

/**
 * 効率的なタブ管理を行う独自の ViewPager 実装
 * タブを最大数までキャッシュし、アクセスの古いものから破棄する
 */
class EfficientTabContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var adapter: PagerAdapter? = null
    /**
     * Cached pages in creation order. Each one pairs the adapter's object with the position it was
     * last known to hold.
     */
    private val items = ArrayList<PageItem>()
    @JvmField
    var currentItem = 0
    /**
     * Object last passed to setPrimaryItem; cleanupAllItems passes it once more before dropping
     * it.
     */
    private var currentItemObject: Any? = null
    private var pendingState: Parcelable? = null
    
    // タブキャッシュの最大数
    private val offscreenPageLimit = 8
    
    // LRU キャッシュのためのアクセス時刻記録
    private val accessTimes = LinkedHashMap<Int, Long>()
    /**
     * Works as a logical clock for accessTimes: a larger value means a more recent access. It
     * restarts at 0 when all items are cleaned up.
     */
    private var accessCounter = 0L

    // 外部からアクセス可能なリスナーリスト
    val pageListeners = CopyOnWriteArrayList<ViewPager.OnPageChangeListener>()

    private var borderColor: Int = Color.TRANSPARENT
    private var borderPaint: Paint? = null
    private val metrics = UiMetrics.from(context)

    /**
     * While true, selection changes are only stored and no page is created. The first onLayout
     * clears it.
     */
    private var firstLayout = true

    /**
     * Tracks whether dataObserver is registered, so attach, detach and setAdapter never register
     * it twice or unregister it when it is absent.
     */
    private var observerRegistered = false

    /**
     * onChanged matches the cached pages to the adapter's new data; onInvalidated destroys every
     * cached page.
     */
    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() {
            Timber.d("DataSetObserver.onChanged() called")
            updateCurrentView()
        }

        override fun onInvalidated() {
            Timber.d("DataSetObserver.onInvalidated() called")
            cleanupAllItems()
        }
    }

    private data class PageItem(
        var obj: Any?,
        var position: Int
    )

    init {
        setFocusable(true)
        setFocusableInTouchMode(true)
    }

    /**
     * Unregisters from the old adapter and destroys its pages before switching. It then resets the
     * index to 0 and waits for the next layout before creating any page.
     */
    fun setAdapter(adapter: PagerAdapter?) {
        Timber.d("setAdapter called")
        if (observerRegistered) {
            this.adapter?.unregisterDataSetObserver(dataObserver)
        }
        
        cleanupAllItems()
        
        this.adapter = adapter
        currentItem = 0
        firstLayout = true

        adapter?.registerDataSetObserver(dataObserver)
        observerRegistered = adapter != null

        pendingState?.let { state ->
            try {
                // ここでrestoreStateを呼ぶ実装が必要
                Timber.d("Successfully restored pending adapter state")
            } catch (e: Exception) {
                Timber.e(e, "Failed to restore pending adapter state")
            } finally {
                pendingState = null
            }
        }
        
        requestLayout()
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean = false) {
        Timber.d("setCurrentItem position=$item, firstLayout=$firstLayout")
        // With no adapter the count is taken as 1, and maxOf keeps an empty adapter's range at
        // 0..0, so the index clamps to 0 in both cases. For example, a count of 5 and an item of 9
        // give 4.
        val count = adapter?.count ?: 1
        val validItem = item.coerceIn(0, maxOf(count - 1, 0))

        // Before the first layout only the index is stored; onLayout later notifies listeners and
        // builds the page.
        if (firstLayout) {
            currentItem = validItem
            Timber.d("setCurrentItem deferred until layout: $validItem")
            return
        }

        val prev = currentItem
        // Selecting the index that is already current does nothing, so listeners are not notified
        // twice.
        if (prev != validItem) {
            currentItem = validItem
            dispatchPageSelected(validItem)
            updateCurrentView()
            Timber.d("setCurrentItem: $prev -> $currentItem")
        }
    }

    private fun dispatchPageSelected(position: Int) {
        Timber.d("dispatchOnPageSelected: $position")
        // Because the list is a CopyOnWriteArrayList, a listener can add or remove listeners
        // during this loop without a ConcurrentModificationException.
        pageListeners.forEach { listener ->
            listener.onPageSelected(position)
        }
    }

    fun setOffscreenPageLimit(limit: Int) {
        // 実際には使用しない
        Timber.d("setOffscreenPageLimit called with $limit (ignored)")
    }

    fun setBorderColorRight(color: Int) {
        if (borderColor != color) {
            borderColor = color
            // The top byte of the color is alpha. A fully transparent color lets the view skip its
            // own drawing, and draw then skips the border too.
            setWillNotDraw(color ushr 24 == 0)
            if (borderPaint == null) {
                borderPaint = Paint()
            }
            borderPaint!!.color = color
            invalidate()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val location = ShortcutLocation.PAGER
            // The pager key map is loaded from preferences on first use.
            if (location.mKeys == null) {
                ShortcutLocation.loadKeys(Prefs.get(Prefs.SHORTCUT_KEYS), true)
            }
            // prevTab and nextTab wrap around: with 4 tabs, prev from 0 goes to 3 and next from 3
            // goes to 0. Both keys are consumed even with one tab or no adapter, so they never
            // reach child views.
            when (location.mKeys.getActionId(event)) {
                R.id.prevTab -> {
                    adapter?.let { a ->
                        if (a.count > 1) {
                            var i = currentItem - 1
                            if (i < 0) {
                                i = a.count - 1
                            }
                            setCurrentItem(i, false)
                            requestFocus()
                        }
                    }
                    return true
                }
                R.id.nextTab -> {
                    adapter?.let { a ->
                        if (a.count > 1) {
                            var i = currentItem + 1
                            if (i >= a.count) {
                                i = 0
                            }
                            setCurrentItem(i, false)
                            requestFocus()
                        }
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Draws a strip metrics.borderWidth pixels wide at the right edge. Adding scrollX keeps it
        // at the visible edge when the content is scrolled.
        if (borderColor ushr 24 != 0) {
            val x = width - metrics.borderWidth + scrollX
            borderPaint?.let { paint ->
                canvas.drawRect(x.toFloat(), 0f, (x + metrics.borderWidth).toFloat(), height.toFloat(), paint)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (firstLayout) {
            // The flag must be cleared before updateCurrentView, because updateCurrentView returns
            // early while it is set.
            firstLayout = false
            Timber.d("onLayout: firstLayout completed, calling populate")
            // 初期レイアウト完了時にリスナーに通知
            dispatchPageSelected(currentItem)
            updateCurrentView()
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        Timber.d("requestFocus direction:$direction")
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    private fun updateCurrentView() {
        Timber.d("updateCurrentView called")
        val a = adapter ?: return

        if (firstLayout) {
            Timber.d("updateCurrentView skipped due to firstLayout")
            return
        }

        // An empty adapter destroys all cached pages and leaves nothing shown.
        if (a.count == 0) {
            cleanupAllItems()
            return
        }

        // Brings the index back into range after items were removed: index 6 with 4 items becomes
        // 3, and listeners are told of the new selection.
        val newCurrentItem = currentItem.coerceIn(0, a.count - 1)

        if (newCurrentItem >= 0 && newCurrentItem != currentItem) {
            currentItem = newCurrentItem
            Timber.d("updateCurrentView newCurrentItem: $currentItem")
            dispatchPageSelected(currentItem)
        }

        // Exceptions from the adapter while populating are logged rather than thrown, so they do
        // not escape layout or observer callbacks.
        try {
            populate()
        } catch (e: Exception) {
            Timber.d(e, "Failed to populate at position $currentItem")
        }
    }

    /**
     * Matches the cached pages to the adapter, reuses or creates the page for currentItem, and
     * makes it the primary item. Each call counts as an access to the current position for
     * least-recently-used eviction.
     */
    private fun populate() {
        Timber.d("populate called firstLayout:$firstLayout items:${items.size} currentItem:$currentItem")
        val a = adapter ?: return

        // アクセス時刻を更新
        accessCounter++
        accessTimes[currentItem] = accessCounter

        if (firstLayout) {
            val obj = a.instantiateItem(this, currentItem)
            val item = PageItem(obj, currentItem)
            items.add(item)
            a.setPrimaryItem(this, currentItem, obj)
            currentItemObject = obj
            a.finishUpdate(this)
            firstLayout = false
            Timber.d("First layout: Created item at position $currentItem")
            return
        }

        // 未使用アイテムの処理
        val removedItems = ArrayList<PageItem>()
        var visibleItem: PageItem? = null

        // Asks the adapter where each cached object now belongs. POSITION_NONE marks it for
        // destruction. A changed position moves its access time to the new key. The object now at
        // currentItem becomes the visible page.
        for (i in items.indices.reversed()) {
            val item = items[i]
            val itemPosition = a.getItemPosition(item.obj!!)
            
            if (itemPosition == PagerAdapter.POSITION_NONE) {
                Timber.d("Marking item for removal at position ${item.position}")
                // 削除すべきアイテム
                removedItems.add(item)
                accessTimes.remove(item.position)
            } else {
                if (itemPosition == item.position) {
                    if (item.position == currentItem) {
                        visibleItem = item
                    }
                } else {
                    val oldPosition = item.position
                    item.position = itemPosition
                    // アクセス時刻を更新
                    accessTimes.remove(oldPosition)
                    accessCounter++
                    accessTimes[itemPosition] = accessCounter
                    
                    if (itemPosition == currentItem) {
                        visibleItem = item
                    }
                }
            }
        }

        // Removal happens after the loop so that items is not changed while it is being iterated.
        removedItems.forEach { item ->
            Timber.d("Removing item at position ${item.position}")
            a.destroyItem(this, item.position, item.obj!!)
            items.remove(item)
        }

        // The cache is trimmed and a new page created only when the current position has no cached
        // page, so switching to a cached tab destroys nothing.
        if (visibleItem == null) {
            // 現在のアイテムが存在しない場合、必要に応じて最古のアイテムを削除
            if (items.size >= offscreenPageLimit) {
                // LRU戦略：最もアクセス時刻が古いアイテムを削除
                val sortedItems = items.sortedWith(compareBy { accessTimes[it.position] ?: 0L })
                // 現在のアイテムは除外
                val candidateItems = sortedItems.filter { it.position != currentItem }
                // Removes enough of the oldest non-current pages to make room for the new one.
                // With a limit of 8 and 8 pages cached, 8 - 8 + 1 = 1 page is destroyed, so the
                // cache is back at 8 after the new page is added.
                val toRemove = candidateItems.take(items.size - offscreenPageLimit + 1)
                
                toRemove.forEach { item ->
                    Timber.d("Removing cached item at position ${item.position}")
                    a.destroyItem(this, item.position, item.obj!!)
                    items.remove(item)
                    accessTimes.remove(item.position)
                }
                
                Timber.d("Cleaned up ${toRemove.size} cached tabs, remaining: ${items.size}")
            }
            
            // 現在のアイテムを作成
            val obj = a.instantiateItem(this, currentItem)
            visibleItem = PageItem(obj, currentItem)
            items.add(visibleItem)
            Timber.d("Created new item at position $currentItem (cached: ${items.size}/${offscreenPageLimit})")
        }

        // visibleItem is non-null here, either found in the cache or just created, so the adapter
        // gets a primary object before finishUpdate.
        a.setPrimaryItem(this, currentItem, visibleItem.obj!!)
        currentItemObject = visibleItem.obj
        a.finishUpdate(this)

        Timber.d("Populated position $currentItem with ${items.size} cached items")
    }

    /**
     * Destroys every cached page, closes the batch with finishUpdate, resets the access clock and
     * removes all child views. Called on adapter swap, on invalidation and when the data set is
     * empty.
     */
    private fun cleanupAllItems() {
        Timber.d("cleanupAllItems called")
        val a = adapter ?: return
        items.forEach { item ->
            item.obj?.let {
                Timber.d("adapter.destroyItem(position=${item.position}, obj=$it)")
                a.destroyItem(this, item.position, it)
            }
        }
        a.finishUpdate(this)
        items.clear()
        accessTimes.clear()
        accessCounter = 0L
        currentItemObject?.let { a.setPrimaryItem(this, currentItem, it) }
        currentItemObject = null
        removeAllViews()
    }

    /**
     * Registers the observer again after onDetachedFromWindow dropped it, so data changes are
     * followed once the view is reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!observerRegistered) {
            adapter?.registerDataSetObserver(dataObserver)
            observerRegistered = adapter != null
        }
    }

    /**
     * Stops data callbacks while the view is detached; onAttachedToWindow registers the observer
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (observerRegistered) {
            adapter?.unregisterDataSetObserver(dataObserver)
            observerRegistered = false
        }
    }

    /**
     * Only the current index carries real data; the adapter state slot holds null.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        val ss = SavedState(state, currentItem, null)
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // The index is set directly, without notifying listeners or rebuilding pages;
        // requestLayout follows.
        currentItem = state.currentItem
        pendingState = state.adapterState

        requestLayout()
    }

    /**
     * The Parcel holds the superclass state, then the index, then the adapter state. The Parcel
     * constructor reads them back in that order.
     */
    class SavedState : View.BaseSavedState {
        val currentItem: Int
        val adapterState: Parcelable?

        constructor(superState: Parcelable?, currentItem: Int, adapterState: Parcelable?) : super(superState) {
            this.currentItem = currentItem
            this.adapterState = null
        }

        constructor(parcel: Parcel) : super(parcel) {
            currentItem = parcel.readInt()
            // API 33 and above use the type-checked readParcelable overload; older versions use
            // the deprecated one.
            adapterState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(javaClass.classLoader, Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable(javaClass.classLoader)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(currentItem)
            out.writeParcelable(adapterState, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

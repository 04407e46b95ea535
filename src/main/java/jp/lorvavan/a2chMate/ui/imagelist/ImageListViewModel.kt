/*
 * Builds the image list screen's starting state from its saved arguments and exposes it as
 * read-only state flows. Pages come from a "urlinfo" entry loaded through ImageLinkLoader or from
 * a "links" list, while the index and grid mode are restored from saved state. One-off errors and
 * reload requests go through a channel read as events. In init the steps run in order: the urlinfo
 * load, then links (which replace any loaded pages), then a reload if nothing is left to show.
 */
package jp.lorvavan.a2chMate.ui.imagelist

import android.app.Application
import app.ImageLinkLoader
import app.ImageRepository
import app.LoadResult
import jp.lorvavan.a2chMate.client.BBSUrlInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import o.CW
import javax.inject.Inject
import o.forFloat
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.SavedStateHandle

class ImageListViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val application: Application,
    private val repository: ImageRepository,
) : ViewModel() {
    sealed class Event {
        data class ShowError(val message: String) : Event()
        data object Reload : Event()
    }

    sealed class Source {
        data class FromUrl(val url: String) : Source()
        data class FromCount(var count: Int) : Source()
    }

    private val pagesState = MutableStateFlow<forFloat?>(null)
    val pages = pagesState.asStateFlow()

    /**
     * Kept in saved state under "currentIndex", so later changes survive process death. The first
     * value is seeded from the "index" argument, or 0.
     */
    private val indexState = savedState.getMutableStateFlow("currentIndex", savedState.get<Int>("index") ?: 0)
    val index = indexState.asStateFlow()

    /**
     * Grid mode starts on whenever a urlinfo was passed. A missing "grid" flag counts as false.
     */
    private val gridState = MutableStateFlow(
        savedState.get<Any>("urlinfo") != null || savedState.get<Boolean>("grid") == true
    )
    val grid = gridState.asStateFlow()

    private val sourceState = MutableStateFlow<Source?>(null)
    val source = sourceState.asStateFlow()

    /**
     * Rendezvous channel: send suspends until a collector takes the event, so every send is
     * launched in viewModelScope rather than run inline in init.
     */
    private val eventChannel = Channel<Event>()
    val events = eventChannel.receiveAsFlow()

    init {
        // The load is called directly, so it runs on the constructing thread before init
        // continues.
        savedState.get<BBSUrlInfo>("urlinfo")?.let { urlInfo ->
            when (val result = ImageLinkLoader.load(urlInfo, repository)) {
                is LoadResult.Failure -> viewModelScope.launch {
                    eventChannel.send(Event.ShowError(result.message))
                }

                is LoadResult.Success -> {
                    pagesState.value = result.value
                    // A null URL gives FromUrl with an empty string.
                    sourceState.value = Source.FromUrl(urlInfo.toUrl() ?: "")
                }
            }
        }

        // When present, these links overwrite any pages set from urlinfo.
        savedState.get<ArrayList<*>>("links")?.let { links ->
            pagesState.value = forFloat(links, CW())
            if (links.isEmpty()) {
                viewModelScope.launch {
                    eventChannel.send(Event.Reload)
                }
            }
        }

        // No images to show
        if (pagesState.value?.e?.isEmpty() != false) {
            // The != false test also fires when pages is still null or e is null, so a failed
            // urlinfo load with no links also sends Reload.
            viewModelScope.launch {
                eventChannel.send(Event.Reload)
            }
        }
    }
}

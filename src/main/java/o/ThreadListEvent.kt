package o

import jp.lorvavan.a2chMate.client.BBSUrlInfo

/**
 * One-off events of the thread list that its screen acts on once.
 */
sealed class ThreadListEvent {
    /** The ad shown in the list went away. */
    object AdRemoved : ThreadListEvent()

    /** Loading failed: the error, the message to show, and the URL it concerned. */
    class Error(val exception: Exception, val message: String, val url: String?) : ThreadListEvent()

    /** Go on to this board (e.g. where the board moved). */
    class Next(val next: BBSUrlInfo) : ThreadListEvent()
}

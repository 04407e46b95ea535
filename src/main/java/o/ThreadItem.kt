package o

/** A thread of the bookmarks table as the exclude-list screen lists it: its title. */
class ThreadItem(val id: Long, val text: String) {
    companion object {
        /** The row mapper DatabaseRepository.getAll takes: (id, title) to an item. */
        @JvmStatic
        fun threadItemClass(): (Long, String) -> ThreadItem = ::ThreadItem
    }
}

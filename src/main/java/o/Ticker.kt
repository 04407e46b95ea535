package o

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The clock of the lists that show times relative to now.
 */
object Ticker {
    const val INTERVAL_MILLIS = 60_000L

    /**
     * Emits one Unit at the start of each minute for as long as it is collected.
     */
    @JvmStatic
    fun tickFlow(): Flow<Unit> = flow {
        while (true) {
            delay(INTERVAL_MILLIS - System.currentTimeMillis() % INTERVAL_MILLIS)
            emit(Unit)
        }
    }
}

package common

import jp.lorvavan.a2chMate.client.BBSUrlInfo
import jp.lorvavan.a2chMate.client.BoardID
import o.BoardRecord

object BoardEntries {
    /** The board of a boards-table row: the key gives the board name, the row its server. */
    @JvmStatic
    fun toBoard(record: BoardRecord): Board {
        val parsed = BBSUrlInfo.BoardID(record.bid)
        val server = record.server ?: parsed.server
        val id = BoardID(server, parsed.boardName, record.bid, "http://$server/${parsed.boardName}/")
        return Board(id, record.title ?: "", record.rating.toInt())
    }
}

package o

import app.cash.sqldelight.ColumnAdapter

/**
 * A row type of the post-selection table; only its Adapter is built (ChMateDatabaseModule): the six
 * Int columns the table stores as INTEGER, in the table's column order. Nothing in the tree queries
 * the table, so the columns go unnamed here.
 */
class PostSelectionTable {
    class Adapter(
        val column1Adapter: ColumnAdapter<Int, Long>,
        val column2Adapter: ColumnAdapter<Int, Long>,
        val column3Adapter: ColumnAdapter<Int, Long>,
        val column4Adapter: ColumnAdapter<Int, Long>,
        val column5Adapter: ColumnAdapter<Int, Long>,
        val column6Adapter: ColumnAdapter<Int, Long>,
    )
}

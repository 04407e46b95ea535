package o

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The query class of the adapted tables (keyword, post selection): it holds their column adapters
 * for the statements that read and write them. The tree calls none of its queries yet.
 */
class DatabaseStore(
    driver: SqlDriver,
    val keywordAdapter: KeywordTable.Adapter,
    val postSelectionAdapter: PostSelectionTable.Adapter,
) : TransacterImpl(driver)

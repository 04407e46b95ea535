package o

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The roidon.sqlite database as SQLDelight generates it (ChMateDatabaseModule builds it over the
 * helper's connection): one transacter for its query classes. The keyword and post-selection
 * tables' Int columns are stored as INTEGER through their adapters.
 */
interface AppDatabase : Transacter {
    fun store(): DatabaseStore

    fun repository(): DatabaseRepository

    fun schema(): DatabaseSchema

    val bookmarksQueries: BookmarksQueries

    /** The column adapters a database is built with (ChMateDatabaseModule.provideDatabaseConfig). */
    class Adapters(val keywordAdapter: KeywordTable.Adapter, val postSelectionAdapter: PostSelectionTable.Adapter)

    companion object {
        /** A database over another file (a backup's, for its preview); the context and callback are not used. */
        operator fun invoke(context: android.content.Context, driver: SqlDriver, adapters: Adapters, callback: Any?): AppDatabase =
            AppDatabaseImpl(driver, adapters.keywordAdapter, adapters.postSelectionAdapter)

        fun create(driver: SqlDriver, keywordAdapter: KeywordTable.Adapter,
                   postSelectionAdapter: PostSelectionTable.Adapter): AppDatabase =
            AppDatabaseImpl(driver, keywordAdapter, postSelectionAdapter)
    }
}

private class AppDatabaseImpl(
    driver: SqlDriver,
    keywordAdapter: KeywordTable.Adapter,
    postSelectionAdapter: PostSelectionTable.Adapter,
) : TransacterImpl(driver), AppDatabase {
    private val store = DatabaseStore(driver, keywordAdapter, postSelectionAdapter)
    private val repository = DatabaseRepository(driver)
    private val schema = DatabaseSchema()

    override val bookmarksQueries = BookmarksQueries(driver)

    override fun store(): DatabaseStore = store

    override fun repository(): DatabaseRepository = repository

    override fun schema(): DatabaseSchema = schema
}

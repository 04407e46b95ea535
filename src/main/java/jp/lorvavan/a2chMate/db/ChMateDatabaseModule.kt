/*
 * Dagger provider functions that build the app's SQLDelight database over an SQLite file. A
 * DatabaseHelper opens the file, its connection is wrapped in ConnectionDriver to create the
 * AppDatabase, and the store, repository and schema are taken from that AppDatabase. The same
 * helper also exposes its raw SQLiteDatabase connection. provideDatabaseConfig assembles the same
 * integer column adapters without opening anything.
 */
package jp.lorvavan.a2chMate.db

import android.content.Context
import o.AppDatabase
import o.ConnectionDriver
import android.database.sqlite.SQLiteDatabase
import o.DatabaseHelper
import o.DatabaseFile
import o.DatabaseRepository
import o.DatabaseSchema
import o.DatabaseStore
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import o.KeywordTable
import o.PostSelectionTable
import dagger.Provides

object ChMateDatabaseModule {

    @Provides
    fun provideDatabaseHelper(context: Context): DatabaseHelper {
        // The helper is bound to the fixed FILE_NAME within the given context.
        return DatabaseHelper(context, FILE_NAME)
    }

    @Provides
    fun provideDatabase(database: DatabaseHelper): AppDatabase {
        // Every adapted column uses IntColumnAdapter: five for the keyword table and six for the
        // post-selection table.
        return AppDatabase.create(ConnectionDriver(database.openHelper.connection()), KeywordTable.Adapter(
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter
        ), PostSelectionTable.Adapter(
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter,
            IntColumnAdapter
        ))
    }

    @Provides
    fun provideStore(database: AppDatabase): DatabaseStore = database.store()

    @Provides
    fun provideRepository(database: AppDatabase): DatabaseRepository = database.repository()

    @Provides
    fun provideSchema(database: AppDatabase): DatabaseSchema = database.schema()

    /**
     * For code that needs the SQLiteDatabase itself rather than the generated queries; it comes
     * from the same helper as provideDatabase's driver.
     */
    @Provides
    fun provideConnection(database: DatabaseHelper): SQLiteDatabase = database.openHelper.connection()

    /** The adapters a database is built with, for a database at another file (a backup's preview). */
    class DatabaseConfig(private val adapters: AppDatabase.Adapters) {
        fun adapters(): AppDatabase.Adapters = adapters
    }

    /**
     * Its adapters match provideDatabase column for column, so a database opened with them maps
     * integer columns the same way.
     */
    fun provideDatabaseConfig(database: DatabaseFile): DatabaseConfig = DatabaseConfig(AppDatabase.Adapters(
        KeywordTable.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter),
        PostSelectionTable.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter)
    ))

    private const val FILE_NAME: String = "roidon.sqlite"
}

package o

import app.cash.sqldelight.db.SqlDriver

/** Queries on the bookmarks table; callers build their Query over this driver. */
class BookmarksQueries(val driver: SqlDriver)

/*
 * Stores and removes rows of the WorkProgress table through the database object given to the
 * constructor and three statement holders built there: an INSERT OR REPLACE of one row, a delete
 * by work_spec_id and a delete of every row. Each public write calls d.c() first, d.d() right
 * before its try block, helper.a().g() after the statement, and d.b() in finally, so that last
 * call is reached whether the statement succeeds or throws.
 */
package o;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WorkProgressDao_Impl implements executeTwoPartsExpand {
    private final getTranslateY d;
    private final getLocalMatrix<setSizes> a;
    private final setRootAlpha b;
    private final setRootAlpha c;

    public WorkProgressDao_Impl(getTranslateY database) {
        this.d = database;
        this.a = new getLocalMatrix(database) {
            @Override
            public final void a(getTags statement, Object workProgress) {
                setSizes progress = (setSizes)workProgress;
                if (progress.c == null) {
                    statement.b(1);
                } else {
                    statement.c(1, progress.c);
                }
                byte[] bytes = loadLocalFile.b(progress.d);
                if (bytes == null) {
                    statement.b(2);
                } else {
                    statement.a(2, bytes);
                }
            }

            @Override
            public final String c() {
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
            }
        };
        this.b = new setRootAlpha(database) {
            @Override
            public final String c() {
                return "DELETE from WorkProgress where work_spec_id=?";
            }
        };
        this.c = new setRootAlpha(database) {
            @Override
            public final String c() {
                return "DELETE FROM WorkProgress";
            }
        };
    }

    @Override
    public final void a(setSizes progress) {
        this.d.c();
        this.d.d();
        try {
            this.a.b(progress);
            getNetwork helper = this.d.e;
            if (helper == null) {
                // This Kotlin intrinsic always throws, so helper.a().g() runs only when d.e is
                // set.
                Intrinsics.throwUninitializedPropertyAccessException("");
                helper = null;
            }
            helper.a().g();
        }
        finally {
            this.d.b();
        }
    }

    @Override
    public final void c(String workSpecId) {
        this.d.c();
        final getTags statement = this.b.b();
        // A null id binds SQL NULL, and work_spec_id=NULL is never true, so no row is deleted.
        if (workSpecId == null) {
            statement.b(1);
        }
        else {
            statement.c(1, workSpecId);
        }
        this.d.d();
        try {
            statement.a();
            getNetwork helper = this.d.e;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                helper = null;
            }
            helper.a().g();
        }
        finally {
            this.d.b();
            Intrinsics.checkNotNullParameter(statement, "");
            // this.b.a is set to false only when the statement used is the same object that
            // this.b.c.a() returns.
            if (statement == this.b.c.a()) {
                this.b.a.set(false);
            }
        }
    }

    @Override
    public final void e() {
        this.d.c();
        final getTags statement = this.c.b();
        this.d.d();
        try {
            statement.a();
            getNetwork helper = this.d.e;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                helper = null;
            }
            helper.a().g();
        }
        finally {
            this.d.b();
            Intrinsics.checkNotNullParameter(statement, "");
            if (statement == this.c.c.a()) {
                this.c.a.set(false);
            }
        }
    }

    /**
     * No type converters are needed; Collections.emptyList is immutable, so callers cannot add to
     * it.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

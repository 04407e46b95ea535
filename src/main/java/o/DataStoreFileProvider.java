package o;

import android.content.Context;

import java.io.File;

/**
 * Resolves the store file as filesDir/datastore/<name>.preferences_pb. For example, name
 * "settings" gives datastore/settings.preferences_pb under the files directory.
 */
final class DataStoreFileProvider extends FunctionBase implements Function0 {
    final Context applicationContext;
    final DataStoreDelegate owner;

    DataStoreFileProvider(Context context, DataStoreDelegate dataStoreDelegate) {
            super(0);
            this.applicationContext = context;
            this.owner = dataStoreDelegate;
    }

    @Override
    public final Object invoke() {
            Context context = this.applicationContext;
            Preconditions2.checkNotNullExpression(context, "");
            String name = DataStoreDelegate.getFileName(this.owner);
            Preconditions2.checkNotNullParameter(context, "");
            Preconditions2.checkNotNullParameter((Object) name, "");
            String fileName = Preconditions2.concat(name, (Object) ".preferences_pb");
            Preconditions2.checkNotNullParameter(context, "");
            Preconditions2.checkNotNullParameter((Object) fileName, "");
            // getApplicationContext is called again, so the application's files directory is used
            // whichever context was passed in.
            return new File(context.getApplicationContext().getFilesDir(), Preconditions2.concat("datastore/", (Object) fileName));
    }
}

/*
 * Zero-argument function that computes the backing file for a DataStoreDelegate. It reads the
 * delegate's name, adds the suffix .preferences_pb, and places the result under datastore/ in the
 * app's files directory.
 */
package o;

import android.content.Context;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DataStoreFileProvider extends Lambda implements Function0 {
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
            Intrinsics.checkNotNullExpressionValue(context, "");
            String name = DataStoreDelegate.getFileName(this.owner);
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter((Object) name, "");
            // Example: the name "settings" becomes "settings.preferences_pb", and the returned
            // file is filesDir/datastore/settings.preferences_pb.
            String fileName = Intrinsics.stringPlus(name, (Object) ".preferences_pb");
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter((Object) fileName, "");
            return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", (Object) fileName));
    }
}

/*
 * Builds a preferences DataStore through PreferenceDataStoreFactory with PreferencesSerializer,
 * and wraps the result in DataStoreWrapper. The caller's file producer is wrapped in
 * ValidatedFileProducer. Whenever the store asks for its file, that wrapper checks the file's
 * extension against the serializer's and throws IllegalStateException on a mismatch.
 */
package app;

import o.StringUtils;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {}

    /**
     * Creates a preferences {@link DataStore} whose file must carry the preferences file extension.
     */
    public static DataStore<Preferences> create(CorruptionHandler<Preferences> corruptionHandler,
                                                List<? extends Migration<Preferences>> migrations,
                                                CoroutineScope scope,
                                                ProduceFile<? extends File> produceFile) {
        // Each check throws when its argument is null; corruptionHandler goes on unchecked.
        Intrinsics.checkNotNull(migrations, "");
        Intrinsics.checkNotNull(scope, "");
        Intrinsics.checkNotNull(produceFile, "");

        PreferenceDataStoreFactory preferenceDataStoreFactory = PreferenceDataStoreFactory.INSTANCE;

        // Each invoke calls the wrapped producer anew and returns its file only when the name's
        // extension matches.
        final class ValidatedFileProducer extends Lambda implements ProduceFile {
            final ProduceFile<File> produceFile;

            @Override
            public final Object invoke() {
                File file = produceFile.invoke();
                Intrinsics.checkNotNull(file, "");

                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "");
                // Takes the text after the last dot in the name, so user.prefs gives prefs.
                String extension = StringUtils.substringAfterLast(name, '.', "");

                PreferencesSerializer serializer = PreferencesSerializer.INSTANCE;
                if (!Intrinsics.areEqual((Object) extension, (Object) PreferencesSerializer.fileExtension())) {
                    throw new IllegalStateException(
                            "File extension for file: " + file + " does not match required " +
                                    "extension for Preferences file: " +
                                    PreferencesSerializer.INSTANCE.fileExtension());
                }

                return file;
            }

            ValidatedFileProducer(ProduceFile<? extends File> produceFile) {
                // Arity 0: the lambda takes no arguments.
                super(0);
                this.produceFile = (ProduceFile<File>) produceFile;
            }
        }

        DataStore<Preferences> preferences = preferenceDataStoreFactory.create(
                PreferencesSerializer.INSTANCE,
                corruptionHandler,
                migrations,
                scope,
                (ProduceFile) new ValidatedFileProducer(produceFile));

        return (DataStore<Preferences>) new DataStoreWrapper(preferences);
    }

}

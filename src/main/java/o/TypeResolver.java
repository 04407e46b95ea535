/*
 * Produces a Model for a class in three ways. One returns the unsupported model from
 * ModelCreation, one asks a given factory to create the class, and one unwraps a class reference
 * and asks the factory to create it with a value store. Loading this class first reads the
 * factory's shared instance.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class TypeResolver {
    // Reading the shared instance makes sure the factory's static state is initialized.
    static {
        ModelProvider.Factory.Shared shared = ModelProvider.Factory.SHARED;
    }

    public static Model resolveType(final Class cls) {
        Intrinsics.checkNotNullParameter(cls, "");
        final ModelCreation instance = ModelCreation.INSTANCE;
        return ModelCreation.createUnsupported();
    }

    /**
     * Arguments are null-checked before the factory call; a null cls or valueStore throws at once.
     */
    public static Model resolveTypeWith(final ModelProvider.Factory ksValue, final Class cls, final ValueStore valueStore) {
        Intrinsics.checkNotNullParameter(cls, "");
        Intrinsics.checkNotNullParameter(valueStore, "");
        return ksValue.create(cls);
    }

    public static Model resolveTypeFrom(final ModelProvider.Factory ksValue, final TypeReference typeReference, final ValueStore valueStore) {
        Intrinsics.checkNotNullParameter(typeReference, "");
        Intrinsics.checkNotNullParameter(valueStore, "");
        Intrinsics.checkNotNullParameter(typeReference, "");
        // The cast needs a ClassTypeReference; any other TypeReference subtype throws
        // ClassCastException.
        final Class javaClass = ((ClassTypeReference) typeReference).getTargetClass();
        // Throws if the reference has no target class, so the factory never receives null.
        Intrinsics.checkNotNullExpressionValue(javaClass, "");
        return ksValue.createWithExtras(javaClass, valueStore);
    }
}

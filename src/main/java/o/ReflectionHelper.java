/*
 * Static entry point for reflection objects. A static initializer picks the provider once: the
 * kotlin-reflect factory if that class loads and is a ReflectionProvider, otherwise a plain
 * ReflectionProvider. Rendering is delegated to static ReflectionProvider methods, class and
 * package references are built directly, and the as methods return their argument unchanged, only
 * seen through another type.
 */
package o;

import kotlin.jvm.internal.Lambda;

public final class ReflectionHelper {
    private static final ReflectionProvider factory;

    public static String renderType(ReflectedType type) {
        return ReflectionProvider.renderType(type);
    }

    static {
        ReflectionProvider reflectionProvider;
        try {
            Object newInstance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            // An instance of another type is handled like a missing class, so the fallback below
            // applies.
            reflectionProvider = newInstance instanceof ReflectionProvider ? (ReflectionProvider) newInstance : null;
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            reflectionProvider = null;
        }
        // factory is never null after this, whichever branch was taken.
        factory = reflectionProvider == null ? new ReflectionProvider() : reflectionProvider;
    }

    public static ReflectedClass createKClass(Class cls) {
        return new ClassReferenceImpl(cls);
    }

    public static ReflectionTarget createPackage(Class cls) {
        return new PackageReferenceImpl(cls, "");
    }

    public static String renderFunction(Lambda lambda) {
        return ReflectionProvider.renderFunction(lambda);
    }

    public static Accessor asKMutableProperty(ReflectedMutableProperty property) {
        return property;
    }

    public static ValueTransformer asFunction(BinaryFunctionReference binaryFunctionReference) {
        return binaryFunctionReference;
    }

    public static PropertyFunction asPropertyReference(PropertyReferenceBase propertyReference) {
        return propertyReference;
    }

    public static TypedFunction asTypedLambda(TypedLambda typedLambda) {
        return typedLambda;
    }
}

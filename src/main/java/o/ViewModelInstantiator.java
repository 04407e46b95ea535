/*
 * Builds a ViewModel of a given class by calling its no-argument constructor through reflection,
 * wrapping any reflective failure in a RuntimeException that names the class.
 */
package o;

import androidx.lifecycle.ViewModel;
import java.lang.reflect.InvocationTargetException;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelInstantiator {
    public static final ViewModelInstantiator INSTANCE = new ViewModelInstantiator();

    private ViewModelInstantiator() {
    }

    public static <T extends ViewModel> T createInstance(Class<T> type) {
        // A null class throws from Kotlin's parameter check before any reflection.
        Intrinsics.checkNotNullParameter(type, "");
        try {
            // getDeclaredConstructor also finds non-public constructors, but with no setAccessible
            // call an inaccessible one fails with IllegalAccessException, which is wrapped below.
            Object newInstance = type.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            Intrinsics.checkNotNullExpressionValue(newInstance, "");
            return (T) newInstance;
        } catch (NoSuchMethodException | InvocationTargetException e) {
            StringBuilder stringBuilder = new StringBuilder("Cannot create an instance of ");
            stringBuilder.append(type);
            throw new RuntimeException(stringBuilder.toString(), e);
        } catch (InstantiationException e) {
            StringBuilder stringBuilder = new StringBuilder("Cannot create an instance of ");
            stringBuilder.append(type);
            throw new RuntimeException(stringBuilder.toString(), e);
        } catch (IllegalAccessException e) {
            StringBuilder stringBuilder = new StringBuilder("Cannot create an instance of ");
            stringBuilder.append(type);
            throw new RuntimeException(stringBuilder.toString(), e);
        }
    }
}

/*
 * Builds a Typeface from one font family object by calling Typeface's
 * createFromFamiliesWithDefault method through reflection. getCreateFromFamiliesMethod looks up
 * that method for an array of the given family class. createTypeface wraps its argument in a
 * one-element array of that type and invokes the method.
 */
package o;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TypefaceFactory extends ReflectiveTypefaceBase {
    @Override
    protected Typeface createTypeface(Object obj) {
        try {
            Object newInstance = Array.newInstance(this.elementType, 1);
            Array.set(newInstance, 0, obj);
            // The method is static, so the receiver is null; "sans-serif" and the two -1 values
            // fill the String and two int parameters of the looked-up signature.
            return (Typeface) this.createMethod.invoke(
                    null, newInstance, "sans-serif", Integer.valueOf(-1), Integer.valueOf(-1));
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown as unchecked exceptions, so callers handle no
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method getCreateFromFamiliesMethod(Class<?> cls) throws NoSuchMethodException {
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        // getDeclaredMethod finds the method even though it is not public, and setAccessible is
        // needed before it can be invoked.
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}

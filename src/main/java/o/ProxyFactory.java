/*
 * Builds dynamic proxies that forward interface calls to a target object by looking up the same
 * method through the target's class loader. newHandler wraps a target in a TargetHandler, and
 * createProxy turns a handler into a proxy for one interface. On each call, the handler resolves
 * the method by declaring-class name and parameter types, invokes it on the target, and rethrows
 * the target's own exceptions. containsOrDev is a separate name check that also accepts a ":dev"
 * name on eng and userdebug builds.
 */
package o;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyFactory {
    static final class TargetHandler implements InvocationHandler {
        private final Object target;

        public TargetHandler(Object target) {
            this.target = target;
        }

        @Override // java.lang.reflect.InvocationHandler
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Resolving by name lets the proxied interface and the target come from different
                // class loaders; the declaring class is loaded and initialized through the
                // target's loader.
                return ProxyFactory.resolveMethod(method, this.target.getClass().getClassLoader()).invoke(this.target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the exception the target itself
                // threw.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e2) {
                // Lookup or access failures become an unchecked exception that names the method.
                StringBuilder sb = new StringBuilder("Reflection failed for method ");
                sb.append(method);
                throw new RuntimeException(sb.toString(), e2);
            }
        }
    }

    public static Method resolveMethod(Method method, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on that exact class, not inherited ones.
        return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes());
    }

    public static <T> T createProxy(Class<T> cls, InvocationHandler invocationHandler) {
        // A null handler yields a null proxy instead of an exception.
        if (invocationHandler == null) {
            return null;
        }
        return cls.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }

    public static InvocationHandler newHandler(Object target) {
        return new TargetHandler(target);
    }

    public static boolean containsOrDev(Collection<String> collection, String name) {
        // E.g. for name "x", a collection holding only "x:dev" matches on eng or userdebug builds
        // but not on user builds.
        return collection.contains(name) || (("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && collection.contains(name + ":dev"));
    }
}

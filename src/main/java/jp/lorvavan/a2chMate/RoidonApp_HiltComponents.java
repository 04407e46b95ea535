/*
 * Builds a dependency graph at run time by reflection and hands each component out as a
 * java.lang.reflect.Proxy that the hilt-android runtime managers and the app's Hilt bases call
 * into. create makes the root Scope from the application and the listed modules. Handler answers
 * component methods, and each builder accessor returns a builder proxy whose build() wraps a new
 * child Scope in a new component proxy. A lookup walks from a Scope up through its parents: bound
 * instances first, then provider methods, then an @Inject constructor. Singleton results live in
 * the root Scope's map, which every child shares and which is locked while it is used.
 */
package jp.lorvavan.a2chMate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's Hilt component tree, written by hand: the first commit holds the Hilt bases
 * (Hilt_*), the modules and the {@code *_HiltModules} key classes, but not the component that the
 * Hilt compiler generates. This class builds that graph at run time from the same declarations:
 * the modules' provider methods, the {@code @Inject} constructors and the {@code @Inject} fields.
 * Each component (singleton, activity-retained, activity, fragment, view, view model, service) is
 * a proxy for the interfaces that the hilt-android runtime managers and the Hilt bases ask of it
 * (the builder entry points, {@code X_GeneratedInjector}, the view-model factory entry points and
 * the app's own entry points). Unscoped bindings give a new instance per request; classes and
 * provider methods marked {@code @Singleton} are kept in the singleton component.
 * Modules and entry points are named as text: those whose classes are not built yet are skipped.
 */
public final class RoidonApp_HiltComponents {
    /** The app's modules, all installed in the singleton component. */
    static final String[] MODULES = {
            "jp.lorvavan.a2chMate.RoidonAppModule",
            "jp.lorvavan.a2chMate.db.ChMateDatabaseModule",
            "jp.lorvavan.a2chMate.postdata.PostDataListModule",
            "jp.lorvavan.a2chMate.ui.home.HomeFragmentModule",
    };

    /** The app's own entry points (EntryPoints.get on the application). */
    static final String[] ENTRY_POINTS = {
            "o.AppEntryPoint",
    };

    /**
     * Holds static helpers only and is never instantiated.
     */
    private RoidonApp_HiltComponents() {
    }

    /** Creates the singleton component of the given application. */
    public static Object create(Application application) {
        Scope root = new Scope(null);
        // The application is bound under Application, Context and its own runtime class, so a
        // request for any of the three gets this same object without a provider.
        root.bind(Application.class, application);
        root.bind(Context.class, application);
        root.bind(application.getClass(), application);
        // A module whose class fails to load is skipped without a message, so the gap only shows
        // later as a "No binding for" error when something asks for a type it would provide.
        for (String name : MODULES) {
            Class<?> module = load(name);
            if (module != null) {
                root.addModule(module);
            }
        }
        // These are the interfaces the root proxy implements. A manager that casts the component
        // to an interface not in this list gets a ClassCastException.
        List<Class<?>> types = new ArrayList<>();
        types.add(GeneratedComponent.class);
        types.add(HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.class);
        types.add(ServiceComponentManager.ServiceComponentBuilderEntryPoint.class);
        for (String name : ENTRY_POINTS) {
            Class<?> entryPoint = load(name);
            if (entryPoint != null) {
                types.add(entryPoint);
            }
        }
        // Probes RoidonApp_GeneratedInjector and the matching names for each superclass, so that
        // an injector's inject call on the component reaches Handler, which then sets the
        // argument's @Inject fields.
        addInjectors(types, application.getClass());
        return root.component(types);
    }

    /** Sets the {@code @Inject} fields of an object from the given component's graph. */
    public static void inject(Object component, Object target) {
        // Works only on components made here: getInvocationHandler throws IllegalArgumentException
        // for an object that is not a proxy, and the cast fails for a proxy with another handler.
        Scope scope = ((Handler) Proxy.getInvocationHandler(component)).scope;
        scope.injectFields(target);
    }

    /**
     * Returns null instead of throwing for an absent class; this is how modules, entry points,
     * injectors and view-model key classes are probed.
     */
    static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Adds the {@code X_GeneratedInjector} interfaces of a class and its superclasses. */
    static void addInjectors(List<Class<?>> types, Class<?> cls) {
        // Walks from the given class up to, but not including, Object and tries
        // C_GeneratedInjector for each class C: RoidonApp_GeneratedInjector first, then
        // Hilt_RoidonApp_GeneratedInjector, and so on up the chain.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> injector = load(c.getName() + "_GeneratedInjector");
            // Only interfaces can be proxied, and Proxy.newProxyInstance throws
            // IllegalArgumentException when an interface appears twice in its list.
            if (injector != null && injector.isInterface() && !types.contains(injector)) {
                types.add(injector);
            }
        }
    }

    /** One component: its own bound instances, and a parent for everything else. */
    static final class Scope {
        /**
         * Null only for the root scope; Handler makes a new child scope for each builder it
         * returns.
         */
        final Scope parent;
        /**
         * Values bound directly: the application in the root, or the arguments that a component
         * builder's setters received in a child.
         */
        final Map<Class<?>, Object> instances = new HashMap<>();
        /**
         * Provider methods keyed by their raw return type; a later put with the same return type
         * replaces the earlier method.
         */
        final Map<Class<?>, Method> providers = new HashMap<>();
        /**
         * The receiver for each provider's invoke: the module's INSTANCE for instance methods,
         * null for static ones.
         */
        final Map<Method, Object> moduleInstances = new HashMap<>();
        final Map<Object, Object> singletons = new HashMap<>();

        Scope(Scope parent) {
            this.parent = parent;
        }

        /**
         * Follows parent links to the top, so singletons made from any child scope are cached in
         * one map.
         */
        Scope root() {
            Scope s = this;
            while (s.parent != null) {
                s = s.parent;
            }
            return s;
        }

        void bind(Class<?> type, Object value) {
            instances.put(type, value);
        }

        void addModule(Class<?> module) {
            Object instance = null;
            try {
                // A module with a public static INSTANCE field, as a Kotlin object compiles to,
                // supplies that object as the receiver for its instance methods.
                Field field = module.getField("INSTANCE");
                instance = field.get(null);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // a module of static provider methods
            }
            // getDeclaredMethods returns only the module's own methods, not inherited ones, so a
            // provider declared on a superclass of a module is not registered.
            for (Method method : module.getDeclaredMethods()) {
                if (!Modifier.isPublic(method.getModifiers()) || method.isSynthetic()
                        || method.getReturnType() == void.class) {
                    continue;
                }
                if (!Modifier.isStatic(method.getModifiers()) && instance == null) {
                    continue;
                }
                // Lookups reach this map by raw class only, so a provider returning List<String>
                // answers any request whose raw type is List, whatever its type arguments.
                providers.put(method.getReturnType(), method);
                moduleInstances.put(method, Modifier.isStatic(method.getModifiers()) ? null : instance);
            }
        }

        /**
         * Each call makes a new proxy over this same scope, so every component made from one scope
         * shares its instances and providers.
         */
        Object component(List<Class<?>> types) {
            return Proxy.newProxyInstance(RoidonApp_HiltComponents.class.getClassLoader(),
                    types.toArray(new Class<?>[0]), new Handler(this));
        }

        /** Resolves a requested type: dagger.Lazy and Provider wrap the type they name. */
        Object get(Type type) {
            // Example: a field of type Lazy<Foo> gets a Lazy that resolves Foo on its first get()
            // and returns that same value afterwards, while Provider<Foo> resolves Foo again on
            // each get(), giving a new unscoped Foo each time.
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                Type raw = p.getRawType();
                // Only the first type argument is read, which is all Lazy and Provider have; any
                // other generic type falls back to its raw class below.
                final Type arg = p.getActualTypeArguments()[0];
                if (raw == dagger.Lazy.class) {
                    return new dagger.Lazy<Object>() {
                        private Object value;
                        private boolean done;

                        @Override
                        public synchronized Object get() {
                            if (!done) {
                                value = Scope.this.get(arg);
                                done = true;
                            }
                            return value;
                        }
                    };
                }
                if (raw == javax.inject.Provider.class) {
                    return (javax.inject.Provider<Object>) () -> Scope.this.get(arg);
                }
                return get(raw);
            }
            // A wildcard such as "? extends Foo" resolves as its first upper bound, Foo.
            if (type instanceof java.lang.reflect.WildcardType) {
                return get(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
            }
            return getClass((Class<?>) type);
        }

        Object getClass(Class<?> cls) {
            for (Scope s = this; s != null; s = s.parent) {
                if (s.instances.containsKey(cls)) {
                    return s.instances.get(cls);
                }
            }
            for (Scope s = this; s != null; s = s.parent) {
                Method method = s.providers.get(cls);
                if (method != null) {
                    // For a @Singleton provider the first result is cached in the root under the
                    // Method, so later requests from any scope get the same object.
                    if (method.isAnnotationPresent(Singleton.class)) {
                        Scope r = root();
                        // The provider runs while this lock is held, so a singleton that needs
                        // another singleton takes the lock again; Java monitors are reentrant, so
                        // the nested call does not block.
                        synchronized (r.singletons) {
                            if (!r.singletons.containsKey(method)) {
                                r.singletons.put(method, call(method, s.moduleInstances.get(method)));
                            }
                            return r.singletons.get(method);
                        }
                    }
                    return call(method, s.moduleInstances.get(method));
                }
            }
            // Reached only when no scope binds or provides the class. The constructor's arguments
            // and then its @Inject fields are resolved from this scope, so they can see instances
            // a child component's builder bound.
            Constructor<?> constructor = injectConstructor(cls);
            if (constructor == null) {
                throw new IllegalStateException("No binding for " + cls.getName()
                        + ": no module provides it and it has no @Inject constructor");
            }
            // A class marked @Singleton is cached under its Class in the same root map that holds
            // provider-method singletons.
            if (cls.isAnnotationPresent(Singleton.class)) {
                Scope r = root();
                synchronized (r.singletons) {
                    if (!r.singletons.containsKey(cls)) {
                        r.singletons.put(cls, construct(constructor));
                    }
                    return r.singletons.get(cls);
                }
            }
            return construct(constructor);
        }

        /**
         * Each parameter is resolved with its generic type, so a parameter of type Provider<Foo>
         * or Lazy<Foo> receives a wrapper rather than a Foo.
         */
        Object call(Method method, Object module) {
            Type[] params = method.getGenericParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = get(params[i]);
            }
            try {
                return method.invoke(module, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // An unchecked exception thrown by the provider itself is rethrown as it is; a
                // checked one is wrapped in IllegalStateException.
                throw rethrow(e.getCause());
            }
        }

        Object construct(Constructor<?> constructor) {
            Type[] params = constructor.getGenericParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = get(params[i]);
            }
            try {
                // Lets private and package-private @Inject constructors be invoked.
                constructor.setAccessible(true);
                Object value = constructor.newInstance(args);
                // Fields are set after the constructor returns, so the constructor itself cannot
                // read them.
                injectFields(value);
                return value;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            }
        }

        /** Sets every {@code @Inject} field, from the superclasses down, as Hilt's injectors do. */
        void injectFields(Object target) {
            // add(0, ...) orders the chain from the topmost superclass down to the target's own
            // class, so a superclass's fields are set before a subclass's.
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // Each field is resolved anew on every call, so injecting the same object
                    // twice gives its unscoped fields new instances.
                    Object value = get(field.getGenericType());
                    try {
                        field.setAccessible(true);
                        field.set(target, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    static Constructor<?> injectConstructor(Class<?> cls) {
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (c.isAnnotationPresent(Inject.class)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The caller throws what this returns (throw rethrow(...)). An Error is thrown here directly
     * because it is not a RuntimeException, and any other checked throwable is wrapped in
     * IllegalStateException.
     */
    static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new IllegalStateException(t);
    }

    /** The view models that carry Hilt's key module ({@code X_HiltModules}) are the app's @HiltViewModel classes. */
    static final class ViewModelKeys extends AbstractMap<Class<?>, Boolean> {
        @Override
        public boolean containsKey(Object key) {
            // Example: a key class FooViewModel is present only if a class named
            // FooViewModel_HiltModules loads.
            return key instanceof Class && load(((Class<?>) key).getName() + "_HiltModules") != null;
        }

        @Override
        public Boolean get(Object key) {
            // Boolean.TRUE for a present key, otherwise null, as any map returns for a missing
            // key.
            return containsKey(key) ? Boolean.TRUE : null;
        }

        @Override
        public Set<Entry<Class<?>, Boolean>> entrySet() {
            // Answers only key lookups: with an empty entrySet, size() is 0 and iteration sees
            // nothing.
            return Collections.emptySet();
        }
    }

    /** The view-model component's map: each key view model built from its @Inject constructor. */
    static final class ViewModelProviders extends AbstractMap<Class<?>, javax.inject.Provider<ViewModel>> {
        final Scope scope;

        ViewModelProviders(Scope scope) {
            this.scope = scope;
        }

        @Override
        public boolean containsKey(Object key) {
            // Uses the same test as ViewModelKeys, so the two maps always agree on which classes
            // are present.
            return new ViewModelKeys().containsKey(key);
        }

        @Override
        public javax.inject.Provider<ViewModel> get(Object key) {
            if (!containsKey(key)) {
                return null;
            }
            final Class<?> cls = (Class<?>) key;
            // Nothing is built until the provider's get(); each get() goes through getClass, so
            // each call makes a new view model unless its class is @Singleton, and it is built in
            // the view-model scope, which sees whatever that component's builder bound.
            return () -> (ViewModel) scope.getClass(cls);
        }

        @Override
        public Set<Entry<Class<?>, javax.inject.Provider<ViewModel>>> entrySet() {
            return Collections.emptySet();
        }
    }

    /** Answers the components' and builders' methods. */
    static final class Handler implements InvocationHandler {
        final Scope scope;

        Handler(Scope scope) {
            this.scope = scope;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    // Object's methods are answered without touching the graph: identity equality,
                    // an identity hash, and a toString naming the types bound in the scope.
                    default:
                        return "RoidonApp_HiltComponents" + scope.instances.keySet();
                }
            }
            // Builder accessors are matched by return type, whatever their name, and each call
            // makes a fresh child Scope, so two calls give independent components.
            Class<?> returns = method.getReturnType();
            if (returns == ActivityRetainedComponentBuilder.class) {
                return builder(ActivityRetainedComponentBuilder.class, new Scope(scope));
            }
            if (returns == ActivityComponentBuilder.class) {
                return builder(ActivityComponentBuilder.class, new Scope(scope));
            }
            if (returns == FragmentComponentBuilder.class) {
                return builder(FragmentComponentBuilder.class, new Scope(scope));
            }
            if (returns == ViewComponentBuilder.class) {
                return builder(ViewComponentBuilder.class, new Scope(scope));
            }
            if (returns == ViewWithFragmentComponentBuilder.class) {
                return builder(ViewWithFragmentComponentBuilder.class, new Scope(scope));
            }
            if (returns == ServiceComponentBuilder.class) {
                return builder(ServiceComponentBuilder.class, new Scope(scope));
            }
            if (returns == ViewModelComponentBuilder.class) {
                return builder(ViewModelComponentBuilder.class, new Scope(scope));
            }
            // Finds the RetainedLifecycleImpl bound when the activity-retained component was
            // built; from an activity scope the lookup walks up to that parent.
            if (returns == ActivityRetainedLifecycle.class) {
                return scope.getClass(RetainedLifecycleImpl.class);
            }
            // The factory gets the key set and a view-model builder under this scope, so view
            // models made through it can resolve whatever this activity or fragment scope can.
            if (returns == DefaultViewModelFactories.InternalFactoryFactory.class) {
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(new ViewModelKeys(),
                        (ViewModelComponentBuilder) builder(ViewModelComponentBuilder.class, new Scope(scope)));
            }
            // Matched by method name; the assisted map is always empty.
            if (name.equals("getViewModelKeys")) {
                return new ViewModelKeys();
            }
            if (name.equals("getHiltViewModelMap")) {
                return new ViewModelProviders(scope);
            }
            if (name.equals("getHiltViewModelAssistedMap")) {
                return Collections.emptyMap();
            }
            // An injector call such as injectRoidonApp(app) sets the argument's @Inject fields
            // from this scope; injecting an activity, for example, sees the activity its builder
            // bound and everything bound above it.
            if (args != null && args.length == 1 && returns == void.class && name.startsWith("inject")) {
                scope.injectFields(args[0]);
                return null;
            }
            // Any other method without arguments, such as an entry point's accessor, returns the
            // binding for its generic return type.
            if (args == null || args.length == 0) {
                return scope.get(method.getGenericReturnType());
            }
            // A method with arguments that matches none of the cases above is refused.
            throw new UnsupportedOperationException(method.toString());
        }

        /** A component builder: each setter binds its argument, build() makes the component. */
        Object builder(final Class<?> type, final Scope child) {
            return Proxy.newProxyInstance(RoidonApp_HiltComponents.class.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                        }
                        // build() picks the component's interfaces from what the setters bound, so
                        // the setters must run first; the activity, fragment, view and service
                        // components need their instance bound before build().
                        if (method.getName().equals("build")) {
                            return child.component(componentTypes(type, child));
                        }
                        // Every other method is taken as a one-argument setter: the argument is
                        // bound under the declared parameter type and, if not null, under its
                        // runtime class as well, so an activity of class FooActivity is found both
                        // as Activity and as FooActivity.
                        Object value = args[0];
                        child.bind(method.getParameterTypes()[0], value);
                        if (value != null) {
                            child.bind(value.getClass(), value);
                        }
                        // Returning the proxy lets setter calls be chained.
                        return proxy;
                    });
        }

        static List<Class<?>> componentTypes(Class<?> builder, Scope child) {
            List<Class<?>> types = new ArrayList<>();
            types.add(GeneratedComponent.class);
            if (builder == ActivityRetainedComponentBuilder.class) {
                // Each retained component gets its own lifecycle, bound before the proxy is made
                // so that lookups of ActivityRetainedLifecycle from it and its children find this
                // one.
                child.bind(RetainedLifecycleImpl.class, new RetainedLifecycleImpl());
                types.add(ActivityRetainedComponent.class);
                types.add(ActivityComponentManager.ActivityComponentBuilderEntryPoint.class);
                types.add(HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class);
            } else if (builder == ActivityComponentBuilder.class) {
                types.add(ActivityComponent.class);
                types.add(DefaultViewModelFactories.ActivityEntryPoint.class);
                types.add(HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class);
                types.add(FragmentComponentManager.FragmentComponentBuilderEntryPoint.class);
                types.add(ViewComponentManager.ViewComponentBuilderEntryPoint.class);
                // The injector interfaces come from the bound activity's runtime class, so each
                // activity class gets its own X_GeneratedInjector on the components built for it.
                addInjectors(types, child.instances.get(Activity.class).getClass());
            } else if (builder == FragmentComponentBuilder.class) {
                types.add(FragmentComponent.class);
                types.add(DefaultViewModelFactories.FragmentEntryPoint.class);
                types.add(ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.class);
                addInjectors(types, child.instances.get(Fragment.class).getClass());
            } else if (builder == ViewComponentBuilder.class) {
                types.add(ViewComponent.class);
                addInjectors(types, child.instances.get(View.class).getClass());
            } else if (builder == ViewWithFragmentComponentBuilder.class) {
                types.add(ViewWithFragmentComponent.class);
                addInjectors(types, child.instances.get(View.class).getClass());
            } else if (builder == ServiceComponentBuilder.class) {
                types.add(ServiceComponent.class);
                addInjectors(types, child.instances.get(android.app.Service.class).getClass());
            } else if (builder == ViewModelComponentBuilder.class) {
                types.add(ViewModelComponent.class);
                types.add(HiltViewModelFactory.ViewModelFactoriesEntryPoint.class);
            }
            // The LinkedHashSet drops any repeated interface, which Proxy.newProxyInstance would
            // reject, and keeps the order in which the interfaces were first added.
            return new ArrayList<>(new LinkedHashSet<>(types));
        }
    }
}

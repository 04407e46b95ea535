/*
 * Holds the settings for one ad slot, loads a delegate class by name through reflection, and
 * schedules a timer that later reports to a LoadListener. Callers set className and call
 * loadDelegate first, because scheduleLoad does nothing while delegate is null. cancelTimer stops
 * the timer and drops the delegate again. The timer tasks keep only weak references and post back
 * through a Handler on the thread that scheduled them, so listener callbacks run on that thread.
 * Class names that failed to load or instantiate go into a static list shared by all loaders, and
 * later loads of those names are refused.
 */
package o;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import android.content.Context;
import android.view.ViewGroup;

public final class AdLoader {

    public String name;
    public Integer order;
    public Integer priority;

    /**
     * Fully qualified name of the AdDelegate class that loadDelegate instantiates; it is also the
     * name recorded in failedClasses on any failure, including one in scheduleLoad.
     */
    public String className;

    /**
     * Delay in milliseconds for the timeout task; a value of zero or less makes scheduleLoad use
     * the ten second guarded task instead.
     */
    public Integer timeoutMs = 0;
    /**
     * Bit 0 selects the guarded task when the value is non-negative; the value is unboxed in
     * scheduleLoad, so it must be set before that call.
     */
    public Integer loadFlags;

    public Context context;
    public ViewGroup container;

    /**
     * Result of the delegate's isEnabled, set by loadDelegate; the guarded task calls onLoaded
     * only while this is true.
     */
    Boolean collapsible = Boolean.FALSE;
    public ArrayList extras;

    public String title;
    public String subtitle;
    public String caption;

    public String url;

    public AdDelegate delegate = null;

    public LoadListener loadListener;

    public Timer timer = null;

    private Boolean scheduled = Boolean.FALSE;
    private Boolean skipTimer = Boolean.FALSE;
    public Boolean loaded = Boolean.FALSE;
    public Boolean selected = Boolean.FALSE;
    public Boolean closeable = Boolean.FALSE;
    public Boolean showOnLoad = Boolean.TRUE;
    public Boolean clickable = Boolean.FALSE;
    public Boolean preload = Boolean.FALSE;

    static AdDelegate $getDelegate(AdLoader adLoader) {
        return adLoader.delegate;
    }

    private boolean reloading = false;
    private boolean disabled = false;
    // Classes that could not be loaded are not tried again
    private static ArrayList failedClasses = new ArrayList();

    public AdLoader() {
        new Handler(Looper.myLooper());
    }

    /**
     * Returns false for an empty name, for a name Class.forName cannot find (which it also
     * records), and for a name already recorded as failed even if the class exists. For example, a
     * class whose instantiation threw in loadDelegate is found here but is still reported
     * unavailable. A null name throws, since length is called first.
     */
    public static boolean isClassAvailable(String className) {
        if (className.length() > 0) {
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                if (failedClasses != null && failedClasses.indexOf(className) < 0) {
                    failedClasses.add(className);
                }
                return false;
            }

            return (failedClasses != null) ? (failedClasses.indexOf(className) < 0) : true;
        }
        return false;
    }

    public static Boolean isEnabled() {
        return Boolean.TRUE;
    }

    /**
     * True while fewer than two class names have been recorded as failed.
     */
    public static boolean hasNoListeners() {
        return (failedClasses == null || failedClasses.size() < 2);
    }

    /**
     * Does nothing unless a delegate is loaded; each call cancels the previous timer, so a task
     * from that timer that has not yet run is discarded.
     */
    public final void scheduleLoad() {
        if (delegate != null) {

            if (!scheduled) {
                scheduled = Boolean.TRUE;
            }

            if (timer != null) {
                timer.cancel();
            }
            timer = null;

            try {
                // If the timer cannot be created, the class name is recorded as failed, the
                // delegate is dropped and nothing is scheduled.
                timer = new Timer();
            } catch (OutOfMemoryError o) {
                String errorClassName = className;

                if (failedClasses != null && failedClasses.indexOf(errorClassName) < 0) {
                    failedClasses.add(errorClassName);
                }
                String oStr = o.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return;
            }

            int flags = loadFlags;
            // Because && binds tighter than ||, the guarded task is chosen when loadFlags is
            // non-negative, has bit 0 set and skipTimer is off, or whenever timeoutMs is zero or
            // less. Example: loadFlags 1 with timeoutMs 3000 gives the guarded task at 10 s;
            // loadFlags 0 with 3000 gives the timeout task at 3 s; loadFlags 0 with 0 gives the
            // guarded task at 10 s.
            if (flags >= 0 && (flags & 1) == 1 && !skipTimer || timeoutMs <= 0) {
                timer.schedule(new GuardedLoadTask(this, loadListener), 10000L);
            } else {
                timer.schedule(new DirectLoadTask(loadListener), timeoutMs);
            }
        }
    }

    /**
     * Stops any pending task and resets the reload state; because the delegate is dropped,
     * scheduleLoad does nothing until loadDelegate succeeds again.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        reloading = false;
        disabled = false;
        if (delegate != null) {
            delegate = null;
        }
    }

    public final Boolean loadDelegate() {
        // Null or empty names and names already known to fail return FALSE without touching
        // delegate.
        if (className != null && className.length() > 0 && isClassAvailable(className)) {
            try {
                // Needs a public no-argument constructor. Each failure below records the name,
                // logs at level 5 or lower, clears delegate and returns FALSE, so no loader tries
                // a class again after it fails once.
                Object delegateObj = Class.forName(className).newInstance();
                delegate = (AdDelegate) delegateObj;
            } catch (InstantiationException e) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = e.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            } catch (ClassNotFoundException c) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = c.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            } catch (IllegalAccessException a) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = a.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            } catch (ClassCastException cst) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = cst.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            } catch (NoClassDefFoundError e1) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = e1.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            }
            new DelegateCallback() {
            };
            AdDelegate currentDelegate = delegate;
            try {
                // isEnabled can still raise NoClassDefFoundError when it first touches a class it
                // links to; that case is handled like a failed load.
                collapsible = currentDelegate.isEnabled();
            } catch (NoClassDefFoundError e) {
                String modelName = className;
                if (failedClasses != null && failedClasses.indexOf(modelName) < 0) {
                    failedClasses.add(modelName);
                }
                String eStr = e.getMessage();
                if (5 >= AdLog.logLevel) {
                    AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                }
                delegate = null;
                return Boolean.FALSE;
            }
            // The delegate's disabled flag is copied only after isEnabled succeeds; the value
            // returned is the same one the guarded task later checks.
            disabled = delegate.disabled;
            return collapsible;

        } else {
            return Boolean.FALSE;
        }
    }

    // Reports a load to the listener if the loader is still alive, else cancels itself
    static final class GuardedLoadTask extends TimerTask {
        /**
         * Weak references keep a pending timer from holding the loader and listener in memory.
         */
        WeakReference loaderRef;
        WeakReference listenerRef;
        private Handler handler;

        GuardedLoadTask(AdLoader adLoader, LoadListener listener) {
            // Bound to the looper of the thread that creates the task; Looper.myLooper() is null
            // on a thread without a looper, so scheduleLoad must be called on a thread that has
            // one.
            handler = new Handler(Looper.myLooper());
            loaderRef = new WeakReference(adLoader);
            listenerRef = new WeakReference(listener);
        }

        // Called by a timer after X milliseconds
        @Override
        public final void run() {
            handler.post(new Runnable() {

                @Override
                public final void run() {

                    if (3 >= AdLog.logLevel) {
                        AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                    }

                    // If either the loader or the listener has been collected, the task cancels
                    // itself instead of reporting.
                    if (loaderRef != null && loaderRef.get() != null && listenerRef != null && listenerRef.get() != null) {
                        final AdLoader adLoader = (AdLoader) loaderRef.get();
                        final LoadListener listener = (LoadListener) listenerRef.get();
                        // When the delegate reported false from isEnabled, this task makes no
                        // callback at all.
                        if (adLoader.collapsible) {
                            if (5 >= AdLog.logLevel) {
                                AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                            }

                            $getDelegate(adLoader);
                            listener.onLoaded();
                        }
                    } else {

                        if (3 >= AdLog.logLevel) {
                            AdLog.logCaller(Thread.currentThread().getStackTrace()[4]);
                        }

                        GuardedLoadTask.this.cancel();
                    }
                }
            });
        }
    }

    // Reports a timeout to the listener if it is still alive, else cancels itself
    static final class DirectLoadTask extends TimerTask {
        WeakReference listenerRef;
        private Handler handler;

        DirectLoadTask(LoadListener listener) {
            handler = new Handler(Looper.myLooper());
            listenerRef = new WeakReference(listener);
        }

        // Called by a timer after X milliseconds
        @Override
        public final void run() {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Unlike the guarded task, this one does not depend on the loader or its
                    // collapsible flag; it calls onTimeout whenever the listener is still
                    // reachable.
                    final LoadListener listener = (LoadListener) listenerRef.get();
                    if (listener == null) {
                        DirectLoadTask.this.cancel();
                    } else {
                        listener.onTimeout();
                    }
                }
            });
        }
    }
}

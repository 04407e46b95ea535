/*
 * Supplies a login token, reusing a stored one while it is fresh and otherwise logging in and
 * storing the new token with its time. The store, its getters and setter, the client class and its
 * login method are all reached by reflection. Each resolved `Method` or `Constructor` is kept in
 * `ClassTable.memberCache` under a fixed integer key, so each one is looked up once and shared by
 * both methods. Exceptions thrown through reflection are unwrapped to their cause and rethrown
 * unchanged through `sneakyThrow`.
 */
package app;

import o.StringPair;
import o.TimestampedName;

import android.content.Context;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public final class LoginTokens {

    /**
     * `forceRefresh` skips the stored token and always logs in. `scriptRuntime` supplies the
     * context and network sessions for that login.
     */
    public static String getToken(Context context, boolean forceRefresh, ClientProvider scriptRuntime) throws IOException, ClientErrors.RequestException {
        try {
            Object store;
            TimestampedName cached;
            try {
                // `login` caches its lookup of `b(Context)` under the same key, so whichever call
                // runs first fills the entry for both.
                Object method = ClassTable.memberCache.get(-630510401);
                if (method == null) {
                    method = ((Class) ClassTable.loadClass((char) View.MeasureSpec.getMode(0),
                            AndroidCharacter.getMirror('0') - 45,
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 639))
                            .getMethod("b", Context.class);
                    ClassTable.memberCache.put(-630510401, method);
                }
                // `b` is static, hence the null receiver. The store it returns is used for both
                // the read and the write of the token.
                store = ((Method) method).invoke(null, new Object[]{context});
                Object getter = ClassTable.memberCache.get(1062712878);
                if (getter == null) {
                    char c = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    getter = ((Class) ClassTable.loadClass(c,
                            4 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 639))
                            .getMethod("c", null);
                    ClassTable.memberCache.put(1062712878, getter);
                }
                cached = (TimestampedName) ((Method) getter).invoke(store, null);
            } catch (Throwable t) {
                // `Method.invoke` wraps anything the target throws in `InvocationTargetException`.
                // Taking the cause lets callers see the original exception, such as a
                // `RequestException`. When there is no cause, the throwable itself is rethrown.
                Throwable cause = t.getCause();
                throw cause != null ? cause : t;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // A stored token is reused for just under a day.
            if (!forceRefresh && currentTimeMillis <= cached.timestamp + 86340000L && cached.timestamp <= currentTimeMillis
                    && !TextUtils.isEmpty(cached.name)) {
                return cached.name;
            }
            // The new token is stamped with the time read before logging in, not the time the
            // login finished.
            String token = login(scriptRuntime);
            TimestampedName refreshed = new TimestampedName(token, currentTimeMillis);
            try {
                // The token is returned only after the setter succeeds. An exception from storing
                // it propagates and no token is returned.
                Object setter = ClassTable.memberCache.get(-2001079329);
                if (setter == null) {
                    float minVolume = AudioTrack.getMinVolume();
                    char c = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    int i = 2 - TextUtils.lastIndexOf("", '0');
                    long uptimeMillis = SystemClock.uptimeMillis();
                    setter = ((Class) ClassTable.loadClass(c, i,
                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 638)).getMethod("c", TimestampedName.class);
                    ClassTable.memberCache.put(-2001079329, setter);
                }
                ((Method) setter).invoke(store, new Object[]{refreshed});
                return token;
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                throw cause != null ? cause : t;
            }
        } catch (Throwable t) {
            // Rethrows any throwable unchanged, so checked `IOException` and `RequestException`
            // reach the caller as declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the stored credentials and then makes up to three login attempts, each with a new
     * client object and a new session.
     */
    private static String login(ClientProvider scriptRuntime) throws IOException, ClientErrors.RequestException {
        try {
            try {
                Context context = scriptRuntime.context;
                Object store;
                try {
                    Object method = ClassTable.memberCache.get(-630510401);
                    if (method == null) {
                        method = ((Class) ClassTable.loadClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3,
                                638 - (byte) KeyEvent.getModifierMetaStateMask()))
                                .getMethod("b", Context.class);
                        ClassTable.memberCache.put(-630510401, method);
                    }
                    store = ((Method) method).invoke(null, new Object[]{context});
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                StringPair credentials;
                try {
                    // The key differs from the getter used in `getToken`. This entry is the
                    // no-argument method `d`, which returns the credential pair.
                    Object getter = ClassTable.memberCache.get(1062713839);
                    if (getter == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        getter = ((Class) ClassTable.loadClass((char) (1
                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                TextUtils.indexOf("", "", 0) + 3, 639 - TextUtils.getOffsetBefore("", 0)))
                                .getMethod("d", null);
                        ClassTable.memberCache.put(1062713839, getter);
                    }
                    credentials = (StringPair) ((Method) getter).invoke(store, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                String first;
                String second;
                // Both parts must be non-empty to be used. Otherwise both are sent as empty
                // strings, so a half-filled pair is never sent.
                if (!credentials.first.isEmpty() && !credentials.second.isEmpty()) {
                    first = credentials.first;
                    second = credentials.second;
                } else {
                    second = "";
                    first = "";
                }
                // Up to three attempts, waiting 0.5 s and then 1 s between them.
                int i = 0;
                while (true) {
                    if (i >= 3) {
                        throw new ClientErrors.RequestException("ログインできませんでした");
                    }
                    ClientErrors.RequestException failure;
                    try {
                        Object client;
                        try {
                            Object constructor = ClassTable.memberCache.get(-1976947751);
                            if (constructor == null) {
                                char c = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                constructor = ((Class) ClassTable.loadClass(c,
                                        4 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        636 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                        .getDeclaredConstructor(null);
                                ClassTable.memberCache.put(-1976947751, constructor);
                            }
                            client = ((Constructor) constructor).newInstance(null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                        // A new session from `newClient` is made for every attempt, with two false
                        // flags and a null argument.
                        SessionClient session = scriptRuntime.newClient(false, false, null);
                        // Seconds since the epoch, passed as the long fourth argument.
                        long time = System.currentTimeMillis() / 1000L;
                        try {
                            // The order of the arguments must match the parameter types declared
                            // for the lookup: session, `first`, `second`, `time`.
                            Object[] args = new Object[4];
                            args[3] = time;
                            args[2] = second;
                            args[1] = first;
                            args[0] = session;
                            Object loginMethod = ClassTable.memberCache.get(2098456838);
                            if (loginMethod == null) {
                                Class clientClass = (Class) ClassTable.loadClass((char) (-1
                                        - TextUtils.lastIndexOf("", '0', 0)),
                                        3 - TextUtils.getCapsMode("", 0, 0),
                                        636 - View.MeasureSpec.getMode(0));
                                Class[] types = new Class[4];
                                types[0] = SessionClient.class;
                                types[1] = String.class;
                                types[2] = String.class;
                                types[3] = long.class;
                                loginMethod = clientClass.getMethod("a", types);
                                ClassTable.memberCache.put(2098456838, loginMethod);
                            }
                            // The login method's string result is the token, and returning here
                            // ends the retry loop.
                            return (String) ((Method) loginMethod).invoke(client, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    } catch (ClientErrors.RequestException e) {
                        failure = e;
                    }
                    // The third failure rethrows that attempt's own exception.
                    if (i == 2) {
                        throw failure;
                    }
                    // After attempt 0 the wait is 500 ms, and after attempt 1 it is 1 × 1000 ms.
                    long delay = i == 0 ? 500L : i * 1000L;
                    try {
                        // An interrupted wait goes straight on to the next attempt.
                        Thread.sleep(delay);
                    } catch (InterruptedException unused) {
                    }
                    i++;
                }
            } catch (KeyManagementException | UnrecoverableKeyException | KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
                // Failures from key-store, key-manager and certificate setup become a
                // `RequestException` with the original as its cause, and are not retried.
                throw new ClientErrors.RequestException("ログインエラー", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Holds the post editor's state for one target URL: the parsed URL, the board settings, shared or
 * source texts, a login flag and a name label derived from it. The constructor reads everything
 * from the SavedStateHandle and calls helper methods found by reflection. Those methods are cached
 * in ReflectionCache.methods under fixed keys, their wrapped exceptions are unwrapped, and
 * anything thrown leaves unchecked through sneakyThrow. A change to loginRequired pushes the flag
 * into the login settings, may reset writeOldFlag and busy, and recomputes nameLabel. Post results
 * and messages reach the screen through the LiveData fields.
 */
package o;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.MutableLiveData;

/**
 * View model for the post screen. Every final field is set from the SavedStateHandle in the constructor
 * and never changes afterwards.
 */
public class PostViewModel extends AndroidViewModel {
    /**
     * These keys are written by withSource and withSourceBody and read back in the constructor,
     * unless the helper asks for the source to be cleared.
     */
    static final String ARG_SOURCE_URL = "sourceUrl";
    static final String ARG_SOURCE_BODY = "sourceBody";
    static final String ARG_SOURCE_TITLE = "sourceTitle";
    static final String ARG_SOURCE_1RES = "source1res";

    /**
     * Res means a reply inside an existing thread, which needs a threadId in urlInfo; Thread means
     * a new thread and is also the fallback when the URL does not resolve.
     */
    public enum TargetType {Res, Thread};

    public final boolean isDialog;
    public final TargetType type;

    public final String sharedText;
    public final String sharedSubject;


    public final String sourceUrl;
    public final String sourceBody;
    public final String sourceTitle;
    public final String sourceRes;

    /**
     * True only when the URL resolved and its type is 1; without it, getDefaultRouteMode returns
     * 0.
     */
    public final boolean hasBoard;

    /**
     * Writes the source URL, title and first reply into the given bundle and returns that same
     * bundle; the body key is left as it was.
     */
    public static Bundle withSource(Bundle b, String url, String title, String res) {
        b.putString(ARG_SOURCE_URL, url);
        b.putString(ARG_SOURCE_TITLE, title);
        b.putString(ARG_SOURCE_1RES, res);
        return b;
    }

    /**
     * Returns a fresh bundle that holds only the body; it can be passed to withSource to add the
     * other source values.
     */
    public static Bundle withSourceBody(String body) {
        Bundle b = new Bundle();
        b.putString(ARG_SOURCE_BODY, body);
        return b;
    }

    /**
     * Order matters here: loginRequired must exist before nameLabel.addSource, and its observer
     * runs at once with the initial value, so writeOldFlag is assigned first and busy already
     * exists because field initializers run before this body.
     */
    public PostViewModel(Application application, SavedStateHandle savedState) {
        super(application);
        // Any Throwable, including checked ones from reflective calls, leaves the constructor
        // through sneakyThrow without being declared.
        try {
            // Bound to the saved-state key, so the value survives process recreation.
            imageUploadSettingsTarget = savedState.getLiveData(
                    "imageUploadSettingTargetUris");

            {
                data = (String) savedState.get("_data");
                // A null result means the data did not resolve, and then boardSettings, hasBoard
                // and type fall back to null, false and Thread.
                urlInfo = BBSUrlInfo.parseAndResolve(data);
                if (urlInfo != null) {
                    boardSettings = BoardSettingsCache.getInstance().load(urlInfo.getBoardId());
                } else {
                    boardSettings = null;
                }
                hasBoard = urlInfo != null && urlInfo.type == 1;
                type = (urlInfo != null && urlInfo.threadId != null) ? TargetType.Res : TargetType.Thread;

                if (boardSettings != null) {
                    // An empty BBS_NONAME_NAME counts as missing, so noNameLabel ends up either as
                    // non-empty text or as null.
                    String name = boardSettings.values.get("BBS_NONAME_NAME");
                    if (TextUtils.isEmpty(name)) name = null;
                    if (!TextUtils.isEmpty(name)) {
                        noNameLabel = name;
                    } else {
                        noNameLabel = null;
                    }
                } else {
                    noNameLabel = null;
                }
            }

            // Helper methods are looked up by reflection and cached by key
            boolean clearSource;
            try {
                Object[] args = {savedState};
                // On a cache miss, the class is resolved from three arguments computed from clock
                // and audio readings, the static method c(SavedStateHandle) is looked up, and it
                // is stored under this key for later calls.
                Object method = ReflectionCache.methods.get(-835811581);
                if (method == null) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    float maxVolume = AudioTrack.getMaxVolume();
                    method = ((Class) ReflectionCache.resolveClass((char) ((threadTime
                            < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                            (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) + 3,
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 617))
                            .getMethod("c", SavedStateHandle.class);
                    ReflectionCache.methods.put(-835811581, method);
                }
                // The Boolean result decides whether the shared and source texts are read or all
                // set to null.
                clearSource = (Boolean) ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The hidden class table names the helper; nothing decodes it, so the texts stay.
                clearSource = false;
            } catch (Throwable t) {
                // A reflective call wraps the helper's own exception, so rethrowing the cause
                // shows it directly; a throwable without a cause is rethrown as it is.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }

            // When true, all six text fields are null, so the editor starts empty even if the
            // saved state holds values.
            if (clearSource) {
                sharedText = null;
                sharedSubject = null;

                sourceUrl = null;
                sourceBody = null;
                sourceTitle = null;
                sourceRes = null;

            } else {
                // These are read under the standard Intent extra keys, so values passed as those
                // extras appear here.
                sharedText = (String) savedState.get(Intent.EXTRA_TEXT);
                sharedSubject = (String) savedState.get(Intent.EXTRA_SUBJECT);

                sourceUrl = (String) savedState.get(ARG_SOURCE_URL);
                sourceBody = (String) savedState.get(ARG_SOURCE_BODY);
                sourceTitle = (String) savedState.get(ARG_SOURCE_TITLE);
                sourceRes = (String) savedState.get(ARG_SOURCE_1RES);
            }

            // Captured for the anonymous observers below, which reach the model's fields through
            // it.
            PostViewModel viewModel = this;

            {
                Object loginSettings;
                try {
                    Object[] args = {application};
                    // The static b(Context) gives a login settings object or null, and isTalkBoard
                    // reuses the same key and lookup.
                    Object method = ReflectionCache.methods.get(-630510401);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (48
                                - AndroidCharacter.getMirror('0')), 2 - TextUtils.indexOf("", '0'),
                                639 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("b", Context.class);
                        ReflectionCache.methods.put(-630510401, method);
                    }
                    loginSettings = ((Method) method).invoke(null, args);
                } catch (ClassNotFoundException e) {
                    // Hidden class table: no login settings; the editor goes on without them.
                    loginSettings = null;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // Stays false when there are no login settings; otherwise the instance method b()
                // on the settings gives the first flag, and here a missing class is rethrown
                // rather than caught.
                boolean required = false;
                if (loginSettings != null) try {
                    Object method = ReflectionCache.methods.get(1062711917);
                    if (method == null) {
                        char classKey = (char) (-1 - TextUtils.indexOf("", '0'));
                        long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.resolveClass(classKey,
                                4 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1),
                                TextUtils.lastIndexOf("", '0', 0) + 640)).getMethod("b", null);
                        ReflectionCache.methods.put(1062711917, method);
                    }
                    required = (Boolean) ((Method) method).invoke(loginSettings, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // Recorded so that isTalkBoard can skip its reflective lookup when no settings
                // existed at construction.
                loginSettingsFound = loginSettings != null;
                final Object settingsHandle = loginSettings;
                // Autoboxing goes through Boolean.valueOf, so the value is the shared TRUE or
                // FALSE instance, which the == checks in the observers compare against.
                this.loginRequired = new MutableLiveData<>(required);
                Boolean current = this.loginRequired.getValue();

                // A value already saved under the key wins; otherwise the current login flag seeds
                // it.
                writeOldFlag = savedState.getLiveData("loginToWriteOld", current);
                // Registered without a lifecycle, so it stays active for the model's lifetime;
                // LiveData delivers the existing value at once, so this also runs during
                // construction.
                this.loginRequired.observeForever(new Observer() {
                    @Override
                    public final void onChanged(Object value) {
                        try {
                            Boolean loginRequired = (Boolean) value;
                            boolean enabled = loginRequired == Boolean.TRUE;
                            // Passes the new flag into the login settings through d(boolean), and
                            // is skipped when no settings were found.
                            if (settingsHandle != null) try {
                                Object[] args = {enabled};
                                Object method = ReflectionCache.methods.get(-1415609359);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getMaximumFlingVelocity()
                                            >> 16), (android.os.Process.myTid() >> 22) + 3,
                                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 639))
                                            .getMethod("d", boolean.class);
                                    ReflectionCache.methods.put(-1415609359, method);
                                }
                                ((Method) method).invoke(settingsHandle, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }

                            // This compares Boolean references. If the saved flag differs from the
                            // new one, it is cleared to null and busy follows the new flag: saved
                            // FALSE and new TRUE give writeOldFlag null and busy true, and once it
                            // is null any later non-null flag also differs.
                            if (viewModel.writeOldFlag.getValue() != loginRequired) {
                                viewModel.writeOldFlag.setValue(null);
                                viewModel.busy.setValue(loginRequired == Boolean.TRUE);
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }
                });
            }

            // Only an exact Boolean.TRUE counts; a missing key or any other value gives false.
            isDialog = savedState.get("isDialog") == Boolean.TRUE;

            // Starts from the default label 名前; the mediator forwards loginRequired changes only
            // while the label itself has an active observer.
            nameLabel = new MediatorLiveData<>("名前");
            nameLabel.addSource(loginRequired, new Observer() {
                @Override
                public final void onChanged(Object value) {
                    Boolean loginRequired = (Boolean) value;
                    // The Talk account placeholder comes first when the board is a Talk board and
                    // login is required, then the board's noname text, then the default.
                    if (viewModel.isTalkBoard() && loginRequired == Boolean.TRUE) {
                        viewModel.nameLabel.setValue("(Talkアカウントの名前)");
                    } else if (!TextUtils.isEmpty(viewModel.noNameLabel)) {
                        viewModel.nameLabel.setValue(viewModel.noNameLabel);
                    } else {
                        viewModel.nameLabel.setValue("名前");
                    }
                }
            });

            // getDefaultRouteMode reads the route setting from this.
            preferences = AppPreferences.getInstance(application);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final MutableLiveData<String> titleState = new MutableLiveData<>(null);
    public final MutableLiveData<String> bodyState = new MutableLiveData<>();
    /**
     * Holds a finished post result for the error dialog; WriteErrorHandler sets it back to null
     * once read.
     */
    public final MutableLiveData<WriteResult> writeResults = new MutableLiveData<>();
    public final MutableLiveData<WriteResult> pendingWrites = new MutableLiveData<>();
    /**
     * Set by the loginRequired observer to the new flag whenever the saved flag differs from it.
     */
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);
    public final MutableLiveData<String> imageBBS = new MutableLiveData<>(null);

    private String data;
    public final BBSUrlInfo urlInfo;
    public final BbsSettings boardSettings;

    final String noNameLabel;

    public final MutableLiveData<Uri[]> imageUploadSettingsTarget;

    public final MutableLiveData<Boolean> loginRequired;
    public final MutableLiveData<Boolean> writeOldFlag;

    public final MediatorLiveData<String> nameLabel;

    private AppPreferences preferences;

    /**
     * One post outcome: a text, an error code that is -1 when none is given, and a latch handed to
     * the error dialog's dismiss listener.
     */
    public static final class WriteResult {
        public final String text;
        public final int errorCode;
        public final CountDownLatch latch;

        public WriteResult(String text, CountDownLatch latch) {
            this(text, -1, latch);
        }

        public WriteResult(String text, int errorCode, CountDownLatch latch) {
            this.text = text;
            this.errorCode = errorCode;
            this.latch = latch;
        }
    }

    /**
     * True only for a type 4 URL whose login settings were found at construction and whose account
     * has both a non-empty login and a non-empty password.
     */
    public final boolean isTalkBoard() {
        try {
            boolean result = false;
            if (urlInfo != null && urlInfo.type == 4 && loginSettingsFound) {
                Application application = getApplication();
                TalkAccount account;
                try {
                    Object[] args = {application};
                    Object method = ReflectionCache.methods.get(-630510401);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (Color.rgb(0, 0, 0)
                                + 16777216), 3 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 639)).getMethod("b", Context.class);
                        ReflectionCache.methods.put(-630510401, method);
                    }
                    Object loginSettings = ((Method) method).invoke(null, args);
                    // Looks the settings up again through the cached b(Context), then the instance
                    // method d() on them returns the account.
                    Object accountMethod = ReflectionCache.methods.get(1062713839);
                    if (accountMethod == null) {
                        accountMethod = ((Class) ReflectionCache.resolveClass((char) TextUtils.getOffsetBefore("",
                                0), Color.red(0) + 3, 639 - Color.alpha(0))).getMethod("d", null);
                        ReflectionCache.methods.put(1062713839, accountMethod);
                    }
                    account = (TalkAccount) ((Method) accountMethod).invoke(loginSettings, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                if (!account.login.isEmpty() && !account.password.isEmpty()) {
                    result = true;
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns 0 without a board; otherwise it returns the stored route setting, except that 2
     * drops to 0 while Prefs.isMaruConfigured() is false. For example, setting 2 while
     * unconfigured gives 0, and setting 1 gives 1.
     */
    public final int getDefaultRouteMode() {
        int result = 0;
        if (hasBoard) {
            result = preferences.routeSetting.getValue().intValue();
            if (result == 2 && !Prefs.isMaruConfigured()) {
                result = 0;
            }
        }
        return result;
    }

    public final boolean isResWithBoard() {
        // Uses the same board condition as hasBoard, limited to replies.
        return type == TargetType.Res && urlInfo != null && urlInfo.type == 1;
    }

    /**
     * Erasure turns the cast into a no-op and T is inferred as an unchecked type at each call, so
     * checked throwables pass out undeclared; callers write throw sneakyThrow(t) so the compiler
     * treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean loginSettingsFound;

    /** The body takes five lines at least. */
    public boolean largeBody;

    /** A post's error, shown in a dialog (set by the posting thread). */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /** Drawings go with replies and new threads on 5ch-style boards. */
    public final boolean isOekakiEnabled() {
        // False when the URL did not resolve.
        return urlInfo != null && urlInfo.is5ch();
    }

    /** The posting progress text the editor shows (set by the posting thread); null hides it. */
    public final MutableLiveData<String> progressMessage = new MutableLiveData<>();
}

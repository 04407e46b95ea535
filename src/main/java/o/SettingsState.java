/*
 * Holds the state behind a board settings screen: a scope value and a title size taken from a
 * SavedStateHandle, five PrefValue-backed options, and three boolean flags unpacked from a saved
 * bit field. Before the superclass constructor runs, verifyState builds a state array through
 * classes and methods that HiddenClasses and reflection supply, using names produced by
 * decodeChars and decodeBytes. The private constructor turns element 2 of that array into the
 * substring index of the scope key. The three flags are sources of changeListeners, and syncFlags
 * repacks them through computeFlags. The static counters flowState and flowSeed are advanced
 * modulo 128 throughout, and decodeChars keeps its own pair.
 */
package o;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import jp.lorvavan.a2chMate.Prefs;

public class SettingsState extends TwoStatePreferenceSavedState {
    /**
     * Counter pair for decodeChars: each character step sets decodeState to (decodeSeed + 47) or
     * (decodeSeed + 101) modulo 128 and picks a branch by parity.
     */
    private static int decodeState;
    private static int decodeSeed = 1;
    /**
     * Byte table walked by decodeBytes, starting at index 4 - 2 * shift and adding one entry for
     * each output byte after the first.
     */
    private static final byte[] NAME_BYTES = {};
    private static final int nameKey;
    /**
     * Shared step counters: most methods here set one of the pair to (the other + constant) % 128,
     * so both stay in 0..127.
     */
    private static int flowState;
    private static int flowSeed;
    /**
     * Source characters for decodeChars, read at offset + index for each requested position.
     */
    private static char[] encodedChars;
    /**
     * Passed as the third argument of the per-character mixing helper in decodeChars, so every
     * decoded character depends on it.
     */
    private static long charKey;

    /**
     * Saved-state LiveData under "titleSize"; getLiveData seeds it with settingsProvider.scale
     * only when the handle holds no value yet.
     */
    public final MutableLiveData<Float> titleSize;

    /**
     * Packed flag bits kept in saved state: bit value 1 mirrors firstFlag, 2 secondFlag and 4
     * thirdFlag, as written by syncFlags and read back in the constructor.
     */
    private final MutableLiveData<Integer> flags;
    public final MutableLiveData<Boolean> firstFlag;
    public final MutableLiveData<Boolean> secondFlag;
    public final MutableLiveData<Boolean> thirdFlag;

    /**
     * A PrefValue is assigned to this field, so PrefValue must be a MutableLiveData<Boolean>
     * subtype.
     */
    public final MutableLiveData<Boolean> fifthOption;
    public final PrefValue firstOption, secondOption, thirdOption, fourthOption;

    public final BoardSettingsDialog.SettingsScope settingType;
    public final DebouncedClickListener clickHandler = new DebouncedClickListener();
    /**
     * Merges the three flag LiveData objects; syncFlags also stores the packed flag value here and
     * compares against it before writing.
     */
    public final MediatorLiveData<Integer> changeListeners;

    static {
        // Static initial values; encodedChars and charKey must be set here before any decodeChars
        // call reads them.
        nameKey = 162;
        flowState = 0;
        flowSeed = 1;
        encodedChars = new char[]{};
        charKey = 245383631707046866L;
    }

    /**
     * Runs verifyState inside the this(...) argument so the state array exists before super(app)
     * is called; any failure there stops construction.
     */
    public SettingsState(Application app, SavedStateHandle access) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        this(app, access, verifyState());
    }

    private SettingsState(Application app, SavedStateHandle access, Object[] verified) {
        super(app);
        // Everything in the body sits in one try, so any Throwable, checked or not, leaves through
        // rethrow unchanged.
        try {
            // Start index into the preference key string, derived from the verification state.
            int seed = ((int[]) verified[2])[0];
            // ~-y equals y - 1, so this line reduces to seed * seed - 908324907 * seed, with int
            // overflow wrapping.
            int square = seed * seed - ~-(908324907 * seed) - 1;
            int scaled = -(seed * 344323719);
            // XOR plus twice the AND is a carry-free addition, so sum = square + scaled.
            int sum = (square ^ scaled) + ((scaled & square) << 1);
            // (a & b) + (a | b) equals a + b, so salted is sum + 0x53ba14f1, wrapping on overflow.
            int salted = (sum & 0x53ba14f1) + (0x53ba14f1 | sum);
            int high5 = salted >> 27;
            // 0xffffffc1 is ~0x3e, and (x & ~c) + (x | ~c) is x + ~c, so this is (high5 - 63) /
            // 32; with high5 in -16..15 and truncating division the result is -2 for negative
            // high5 and -1 otherwise.
            int high5Adjusted = ((high5 & ~0x3e) + (high5 | 0xffffffc1)) / 32;
            int high10 = salted >> 22;
            // Same pattern with ~0x7fe: (high10 - 2047) / 1024, which is -2 when high10 is
            // negative and -1 otherwise.
            int high10Adjusted = ((high10 & ~0x7fe) + (high10 | 0xfffff801)) / 1024;
            // Minus binds tighter than ^, and x - ~y - 1 equals x + y, so mixed = -((salted +
            // high5Adjusted + 1) ^ (high10Adjusted + 1)).
            int mixed = -(salted - ~((high5Adjusted & 1) + (high5Adjusted | 1)) - 1
                    ^ (high10Adjusted & 1) + (high10Adjusted | 1));
            // By the AND/OR sum rule, masked is mixed + 7.
            int masked = (mixed & 7) + (mixed | 7);
            int maskedHigh = masked >> 27;
            // Evaluates to maskedHigh - 63 over 32: -2 when masked is negative, -1 when it is zero
            // or positive; incremented below is that value plus one.
            int maskedHighAdjusted = ((maskedHigh ^ 0xffffffc1) + ((maskedHigh & ~0x3e) << 1)) / 32;
            int incremented = ((maskedHighAdjusted | 1) << 1) - (maskedHighAdjusted ^ 1);

            // The divisor term is (-(incremented + 1)) & masked: 0 when masked is negative, which
            // throws ArithmeticException out through rethrow, and masked itself otherwise. For
            // example, masked 7 gives 23709 / 7903 = 3 and the key is the literal after its first
            // three characters; any masked above 21 gives index 0 and the whole literal.
            settingType = (BoardSettingsDialog.SettingsScope) access.get("21;settingType"
                    .substring(23709 / ((-((incremented & 1) + (incremented | 1)) & masked) * 1129)));
            ThreadTitleSettings settingsProvider = ThreadTitleSettings.getSettings();
            // Both defaults come from the settings object returned by getSettings, so a fresh
            // screen starts from the current title settings, while a restored one keeps its saved
            // values.
            titleSize = access.getLiveData("titleSize", settingsProvider.scale);
            flags = access.getLiveData("flags", settingsProvider.count);
            firstOption = new PrefValue(Prefs.collectRated);
            secondOption = new PrefValue(Prefs.collectNew);
            thirdOption = new PrefValue(Prefs.unreadRatedOnly);
            fourthOption = new PrefValue(Prefs.boardUnreadRatedOnly);

            // A missing saved value (no stored flags and a null default) is treated as 0, so all
            // three flags start false.
            Number storedFlags = (Integer) flags.getValue();
            int f;
            if (storedFlags != null) {
                f = storedFlags.intValue();
            } else {
                // Advances flowSeed to (flowState + 61) % 128; neither parity branch changes f.
                int next = flowState + 61;
                flowSeed = next % 128;
                if (next % 2 == 0) {
                    int ignored = 3 / 3;
                } else {
                    int ignored = 2 % 2;
                }
                f = 0;
            }
            boolean firstEnabled;
            // Bit value 1 drives firstFlag; for example f = 5 gives first true, second false,
            // third true.
            if ((f & 1) != 0) {
                int ignored = 2 % 2;
                firstEnabled = true;
            } else {
                firstEnabled = false;
            }
            firstFlag = new MutableLiveData<>(Boolean.valueOf(firstEnabled));
            // Bits 2 and 4 feed the other two flags directly; computeFlags later packs them back
            // with the same bit values.
            secondFlag = new MutableLiveData<>((f & 2) != 0);
            thirdFlag = new MutableLiveData<>((f & 4) != 0);
            fifthOption = new PrefValue(Prefs.removeAuthorFromTitleList);

            // Created with no value, so the first syncFlags reads its value as null and compares
            // against 0.
            changeListeners = new MediatorLiveData<>();
            // MediatorLiveData only observes these sources while changeListeners itself has an
            // active observer, so the listeners, each built with this instance, fire only then;
            // firstFlag gets a different listener type than the other two.
            changeListeners.addSource(firstFlag, new PrefsRefreshListener(this));
            changeListeners.addSource(secondFlag, new RefreshListener(this));
            changeListeners.addSource(thirdFlag, new RefreshListener(this));
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping it, so callers see the exact
            // exception type from any step above.
            throw rethrow(thrown);
        }
    }

    // Resolves the verification state array through the runtime-loaded helpers.
    private static Object[] verifyState() {
        try {
            Object[] result;
            // Reaching the end of block done returns result; leaving block failed jumps to the
            // RuntimeException after it, which carries no message or cause.
            done: {
                failed: {
                    byte base;
                    byte plusThree;
                    byte baseAgain;
                    long storedValue;
                    try {
                        // Each argument passed to HiddenClasses.load is built from a platform
                        // call, and the returned object is used as a Class.
                        char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        Class holder = (Class) HiddenClasses.load(key,
                                TextUtils.indexOf("", "", 0, 0) + 22, (ViewConfiguration.getFadingEdgeLength() >> 16) + 308);
                        // base is 0 and plusThree is 3; decodeBytes receives these for the name of
                        // a static long field, and the same triple is used again when that field
                        // is written later.
                        base = (byte) 0;
                        plusThree = (byte) (base + 3);
                        baseAgain = (byte) (plusThree - 3);
                        Object[] fieldName = new Object[1];
                        decodeBytes(base, plusThree, baseAgain, fieldName);
                        // getLong(null) reads a static field; any reflection error here takes the
                        // failed exit instead of propagating.
                        storedValue = holder.getField((String) fieldName[0]).getLong(null);
                    } catch (Exception e) {
                        break failed;
                    }
                    Object[] state;
                    computed: {
                        // A stored value of -1 skips reuse and goes straight to building a new
                        // state. Otherwise the cached state is reused only while the current value
                        // is at most storedValue + 1854: stored 10000 with current 11000 reuses
                        // it, current 12000 rebuilds it.
                        if (storedValue != -1L) {
                            int next = flowSeed + 119;
                            flowState = next % 128;
                            int parity = next % 2;
                            long limit = storedValue + 1854L;
                            long currentValue;
                            try {
                                char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 24228);
                                int length = 22 - Color.red(0);
                                int offset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                                Object[] className = new Object[1];
                                decodeChars(key, length, offset, className);
                                Class<?> source = Class.forName((String) className[0]);
                                char methodKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int methodLength = KeyEvent.normalizeMetaState(0) + 15;
                                int methodOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 22;
                                Object[] methodName = new Object[1];
                                decodeChars(methodKey, methodLength, methodOffset, methodName);
                                // Calls a static no-argument method, found by its decoded name,
                                // that must return a Long; a failure here also takes the failed
                                // exit.
                                currentValue = ((Long) source.getDeclaredMethod((String) methodName[0]).invoke(null))
                                        .longValue();
                            } catch (Exception e) {
                                break failed;
                            }
                            if (limit >= currentValue) {
                                int step = flowSeed + 5;
                                flowState = step % 128;
                                int stepParity = step % 2;
                                Class holder = (Class) HiddenClasses.load((char) View.MeasureSpec.getMode(0),
                                        ImageFormat.getBitsPerPixel(0) + 23, 307 - TextUtils.indexOf("", '0', 0, 0));
                                // The name triple (base, base + 1, base) selects the field holding
                                // the cached state; the rebuild path later writes the new state
                                // into the field named by the same triple.
                                byte plusOne = (byte) (base + 1);
                                Object[] fieldName = new Object[1];
                                decodeBytes(base, plusOne, (byte) (plusOne - 1), fieldName);
                                Object stored = holder.getField((String) fieldName[0]).get(null);
                                int derived;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = 0;
                                    args[0] = -41960039;
                                    // Methods are looked up once and kept in
                                    // HiddenClasses.methodCache under a fixed int key, so later
                                    // calls, including those from other branches using the same
                                    // key, skip class loading and lookup.
                                    Object method = HiddenClasses.methodCache.get(498515045);
                                    if (method == null) {
                                        char loaderKey = (char) Color.blue(0);
                                        int loaderLength = 22 - View.MeasureSpec.getMode(0);
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class loaded = (Class) HiddenClasses.load(loaderKey, loaderLength,
                                                308 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                                        byte plusTwo = (byte) (base + 2);
                                        Object[] methodName = new Object[1];
                                        decodeBytes(base, plusTwo, (byte) (plusTwo - 2), methodName);
                                        method = loaded.getMethod((String) methodName[0], int.class, int.class);
                                        HiddenClasses.methodCache.put(498515045, method);
                                    }
                                    // Unboxes an Integer from a static (int, int) method called
                                    // with -41960039 and 0; the same constant is passed to the
                                    // builder call further down.
                                    derived = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // Reflection wraps a thrown exception in
                                    // InvocationTargetException, so the cause is rethrown when
                                    // present to surface the helper's own exception; other
                                    // failures are rethrown as caught.
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = derived;
                                    args[0] = stored;
                                    Object method = HiddenClasses.methodCache.get(-2064267721);
                                    if (method == null) {
                                        method = ((Class) HiddenClasses.load((char) (58825 - Color.blue(0)),
                                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9,
                                                TextUtils.getOffsetAfter("", 0) + 511))
                                                .getMethod("", Object[].class, int.class);
                                        HiddenClasses.methodCache.put(-2064267721, method);
                                    }
                                    // Turns the cached object and the derived int into the state
                                    // array that the comparison after block computed checks.
                                    state = (Object[]) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                // Both parity outcomes leave block computed, so a reused state
                                // never reaches the rebuild code.
                                int last = flowState + 75;
                                flowSeed = last % 128;
                                if (last % 2 == 0) {
                                    break computed;
                                }
                                int ignored = 2 % 2;
                                break computed;
                            }
                        }
                        // Rebuild path: a decoded class name and method name give a static
                        // no-argument method whose result is cast to Context.
                        float minVolume = AudioTrack.getMinVolume();
                        char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        int length = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 25;
                        int offset = View.getDefaultSize(0, 0) + 37;
                        Object[] className = new Object[1];
                        decodeChars(key, length, offset, className);
                        Class<?> contextSource = Class.forName((String) className[0]);
                        char methodKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                        int methodLength = (KeyEvent.getMaxKeyCode() >> 16) + 18;
                        int methodOffset = 63 - Drawable.resolveOpacity(0, 0);
                        Object[] methodName = new Object[1];
                        decodeChars(methodKey, methodLength, methodOffset, methodName);
                        Context context = (Context) contextSource.getMethod((String) methodName[0])
                                .invoke(null, (Object[]) null);
                        // When a Context is found, its application context replaces it before
                        // being passed to the builder; a null Context is passed through as null.
                        if (context != null) {
                            int next = flowState + 85;
                            flowSeed = next % 128;
                            if (next % 2 == 0) {
                                context.getApplicationContext();
                                ((Object) null).hashCode();
                                throw null;
                            }
                            context = context.getApplicationContext();
                        }
                        // A single decoded string is wrapped in a one-element String array that
                        // becomes the builder's second argument.
                        char argKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        int argLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 64;
                        int argOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 81;
                        String[] names = new String[1];
                        Object[] argName = new Object[1];
                        decodeChars(argKey, argLength, argOffset, argName);
                        names[0] = (String) argName[0];
                        try {
                            // The builder takes (Context, String[], int, int, int) and receives 0,
                            // 1 and -41960039 as its three int arguments.
                            Object[] args = new Object[5];
                            args[4] = -41960039;
                            args[3] = 1;
                            args[2] = 0;
                            args[1] = names;
                            args[0] = context;
                            Object method = HiddenClasses.methodCache.get(-1296556999);
                            if (method == null) {
                                Class loaded = (Class) HiddenClasses.load((char) TextUtils.getCapsMode("", 0, 0),
                                        Drawable.resolveOpacity(0, 0) + 22,
                                        ExpandableListView.getPackedPositionChild(0L) + 309);
                                byte same = (byte) base;
                                Object[] loadedMethodName = new Object[1];
                                // With all three arguments equal to base, decodeBytes yields a
                                // one-byte name without reading NAME_BYTES.
                                decodeBytes(base, same, (byte) same, loadedMethodName);
                                method = loaded.getMethod((String) loadedMethodName[0], Context.class, String[].class,
                                        int.class, int.class, int.class);
                                HiddenClasses.methodCache.put(-1296556999, method);
                            }
                            state = (Object[]) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int second = ((int[]) state[1])[0];
                        int first = ((int[]) state[0])[0];
                        // The new state is cached only when a Context was found; without one, it
                        // is used for this call but never stored, so the next call rebuilds again.
                        if (context != null) {
                            int next = flowState + 73;
                            flowSeed = next % 128;
                            int parity = next % 2;
                            Class holder = (Class) HiddenClasses.load((char) Drawable.resolveOpacity(0, 0),
                                    TextUtils.lastIndexOf("", '0') + 23, Color.rgb(0, 0, 0) + 16777524);
                            byte plusOne = (byte) (base + 1);
                            Object[] fieldName = new Object[1];
                            decodeBytes(base, plusOne, (byte) (plusOne - 1), fieldName);
                            // Stores the new array in the static field named by the triple used
                            // for the cached-state read, so a later call inside the time window
                            // can reuse it.
                            holder.getField((String) fieldName[0]).set(null, state);
                            long currentValue;
                            try {
                                char valueKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 24228);
                                int valueLength = View.resolveSize(0, 0) + 22;
                                int valueOffset = TextUtils.getCapsMode("", 0, 0);
                                Object[] valueClassName = new Object[1];
                                decodeChars(valueKey, valueLength, valueOffset, valueClassName);
                                Class<?> valueSource = Class.forName((String) valueClassName[0]);
                                char valueMethodKey = (char) Gravity.getAbsoluteGravity(0, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                int valueMethodLength = 16 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                int valueMethodOffset = 21 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] valueMethodName = new Object[1];
                                decodeChars(valueMethodKey, valueMethodLength, valueMethodOffset, valueMethodName);
                                currentValue = ((Long) valueSource.getDeclaredMethod((String) valueMethodName[0])
                                        .invoke(null)).longValue();
                            } catch (Exception e) {
                                // Unlike the reads above, a failure to read the current value here
                                // ends in a plain RuntimeException.
                                throw new RuntimeException();
                            }
                            Long boxed = currentValue;
                            Class valueHolder = (Class) HiddenClasses.load((char) (48
                                    - AndroidCharacter.getMirror('0')), 22 - View.resolveSize(0, 0),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 308);
                            Object[] valueFieldName = new Object[1];
                            decodeBytes(base, plusThree, baseAgain, valueFieldName);
                            // Stores the current value in the field named by the (base, plusThree,
                            // baseAgain) triple, the same name the first read in this method
                            // decodes, so it becomes the next call's storedValue.
                            valueHolder.getField((String) valueFieldName[0]).set(null, boxed);
                            int ignored = 2 % 2;
                        }
                    }
                    // Compares the first int of elements 0 and 1 of the state, whichever path
                    // produced it.
                    int second = ((int[]) state[1])[0];
                    int first = ((int[]) state[0])[0];
                    if (first == second) {
                        // Element 2 feeds the (int, int) helper; the constructor later reads
                        // element 2 of the returned array, not of this one.
                        int seed = ((int[]) state[2])[0];
                        int derived;
                        try {
                            Object[] args = new Object[2];
                            args[1] = 0;
                            args[0] = seed;
                            Object method = HiddenClasses.methodCache.get(498515045);
                            if (method == null) {
                                char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
                                float length = PointF.length(0.0F, 0.0F);
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class loaded = (Class) HiddenClasses.load(key,
                                        22 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                        309 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
                                byte plusTwo = (byte) (base + 2);
                                Object[] methodName = new Object[1];
                                decodeBytes(base, plusTwo, (byte) (plusTwo - 2), methodName);
                                method = loaded.getMethod((String) methodName[0], int.class, int.class);
                                HiddenClasses.methodCache.put(498515045, method);
                            }
                            // Same cached method as the reuse path, but called with the state's
                            // seed instead of the fixed constant.
                            derived = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            Object[] args = new Object[2];
                            args[1] = derived;
                            args[0] = state;
                            Object method = HiddenClasses.methodCache.get(-2064267721);
                            if (method == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) HiddenClasses.load((char) ((degrees
                                        > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 58825),
                                        (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 9,
                                        android.os.Process.getGidForName("") + 512))
                                        .getMethod("", Object[].class, int.class);
                                HiddenClasses.methodCache.put(-2064267721, method);
                            }
                            // The returned array is what the constructor receives as verified.
                            result = (Object[]) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        Toast.makeText(null, first / ((first - 1) * first % 2), 0).show();
                        // This branch then makes the same two helper calls as the equal case.
                        int seed = ((int[]) state[2])[0];
                        int derived;
                        try {
                            Object[] args = new Object[2];
                            args[1] = 0;
                            args[0] = seed;
                            Object method = HiddenClasses.methodCache.get(498515045);
                            if (method == null) {
                                char key = (char) ExpandableListView.getPackedPositionGroup(0L);
                                int loaderLength = 21 - ExpandableListView.getPackedPositionChild(0L);
                                float length = PointF.length(0.0F, 0.0F);
                                Class loaded = (Class) HiddenClasses.load(key, loaderLength,
                                        (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 308);
                                byte plusTwo = (byte) (base + 2);
                                Object[] methodName = new Object[1];
                                decodeBytes(base, plusTwo, (byte) (plusTwo - 2), methodName);
                                method = loaded.getMethod((String) methodName[0], int.class, int.class);
                                HiddenClasses.methodCache.put(498515045, method);
                            }
                            derived = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            Object[] args = new Object[2];
                            args[1] = derived;
                            args[0] = state;
                            Object method = HiddenClasses.methodCache.get(-2064267721);
                            if (method == null) {
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) HiddenClasses.load((char) ((fraction
                                        > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 58825),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9,
                                        TextUtils.getOffsetBefore("", 0) + 511)).getMethod("", Object[].class, int.class);
                                HiddenClasses.methodCache.put(-2064267721, method);
                            }
                            result = (Object[]) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // Skips the RuntimeException that follows block failed.
                    break done;
                }
                throw new RuntimeException();
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions from reflection and the helpers leave verifyState unchanged even
            // though it declares none.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the char table into out[0] using the runtime-loaded helpers.
    private static void decodeChars(char key, int length, int offset, Object[] out) {
        try {
            int unused = 2 % 2;
            // counter.index is the only loop position. Nothing in this method increments it, so
            // each loop advances only when the helper called with (counter, counter) moves it
            // forward.
            DecodeState counter = new DecodeState();
            // First pass: one long per output character, produced by the two helpers from the
            // table character, its index, charKey and key.
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                // Once every position is filled, a second pass narrows each long to a char and
                // advances index with the same counter helper.
                if (counter.index >= length) {
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (true) {
                        if (counter.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        int next = decodeSeed + 101;
                        decodeState = next % 128;
                        if (next % 2 != 0) {
                            // Narrowing keeps only the low 16 bits, so a decoded value of 0x10041
                            // becomes char 0x0041.
                            chars[counter.index] = (char) (int) decoded[counter.index];
                            try {
                                Object[] args = {counter, counter};
                                Object method = HiddenClasses.methodCache.get(-464640495);
                                if (method == null) {
                                    char loaderKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                    int loaderLength = (byte) KeyEvent.getModifierMetaStateMask() + 6;
                                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) HiddenClasses.load(loaderKey, loaderLength,
                                            1346
                                            - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1)))
                                            .getMethod("", Object.class, Object.class);
                                    HiddenClasses.methodCache.put(-464640495, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        chars[counter.index] = (char) (int) decoded[counter.index];
                        try {
                            Object[] args = {counter, counter};
                            Object method = HiddenClasses.methodCache.get(-464640495);
                            if (method == null) {
                                char loaderKey = (char) Color.red(0);
                                long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) HiddenClasses.load(loaderKey,
                                        6 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1346))
                                        .getMethod("", Object.class, Object.class);
                                HiddenClasses.methodCache.put(-464640495, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Both parity branches run the same three helper calls in the same order; only the
                // platform-derived arguments used to load the helper classes differ.
                int next = decodeSeed + 47;
                decodeState = next % 128;
                if (next % 2 != 0) {
                    int position = counter.index;
                    // Reads encodedChars[offset + index]; offset + length must not exceed the
                    // table length, or the ArrayIndexOutOfBoundsException leaves through rethrow.
                    char encoded = encodedChars[offset + counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = HiddenClasses.methodCache.get(-1450218428);
                        if (method == null) {
                            char loaderKey = (char) View.resolveSizeAndState(0, 0, 0);
                            int loaderLength = 4 - Color.alpha(0);
                            float complexValue = TypedValue.complexToFloat(0);
                            method = ((Class) HiddenClasses.load(loaderKey, loaderLength,
                                    1206 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)))
                                    .getMethod("", int.class);
                            HiddenClasses.methodCache.put(-1450218428, method);
                        }
                        // The first helper maps the character code to a long.
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long index = counter.index;
                    long keyValue = SettingsState.charKey;
                    long mixedValue;
                    try {
                        // The mixing helper receives (char value, position, charKey, key), so the
                        // same character decodes differently at each position and with each key.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = index;
                        args[0] = charValue;
                        Object method = HiddenClasses.methodCache.get(878942841);
                        if (method == null) {
                            char loaderKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) HiddenClasses.load(loaderKey,
                                    51 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    741 - android.os.Process.getGidForName("")))
                                    .getMethod("", long.class, long.class, long.class, int.class);
                            HiddenClasses.methodCache.put(878942841, method);
                        }
                        mixedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[position] = mixedValue;
                    try {
                        Object[] args = {counter, counter};
                        Object method = HiddenClasses.methodCache.get(-464640495);
                        if (method == null) {
                            method = ((Class) HiddenClasses.load((char) Color.green(0),
                                    KeyEvent.normalizeMetaState(0) + 5,
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1346))
                                    .getMethod("", Object.class, Object.class);
                            HiddenClasses.methodCache.put(-464640495, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Moves to the next character only when the counter call succeeds; any
                        // failure in the step is saved in failure and the loop is left.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    int position = counter.index;
                    char encoded = encodedChars[offset + counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = HiddenClasses.methodCache.get(-1450218428);
                        if (method == null) {
                            method = ((Class) HiddenClasses.load((char) (TextUtils.indexOf("",
                                    '0', 0) + 1), TextUtils.getOffsetBefore("", 0) + 4,
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1206)).getMethod("", int.class);
                            HiddenClasses.methodCache.put(-1450218428, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long index = counter.index;
                    long keyValue = SettingsState.charKey;
                    long mixedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = index;
                        args[0] = charValue;
                        Object method = HiddenClasses.methodCache.get(878942841);
                        if (method == null) {
                            char loaderKey = (char) KeyEvent.keyCodeFromString("");
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) HiddenClasses.load(loaderKey,
                                    50 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1),
                                    (android.os.Process.myPid() >> 22) + 742))
                                    .getMethod("", long.class, long.class, long.class, int.class);
                            HiddenClasses.methodCache.put(878942841, method);
                        }
                        mixedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[position] = mixedValue;
                    try {
                        Object[] args = {counter, counter};
                        Object method = HiddenClasses.methodCache.get(-464640495);
                        if (method == null) {
                            method = ((Class) HiddenClasses.load((char) (MotionEvent.axisFromString("")
                                    + 1), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 5,
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1346))
                                    .getMethod("", Object.class, Object.class);
                            HiddenClasses.methodCache.put(-464640495, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                break;
            }
            // A saved failure is unwrapped the same way as in verifyState: its cause is thrown
            // when present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Packs the three flags through computeFlags and, when the result differs from
     * changeListeners' value (null counts as 0), writes it to both changeListeners and flags, so
     * the saved bit field follows the checkboxes. For example, first and third on gives 5; if the
     * mediator holds 1, both become 5. LiveData.setValue must be called on the main thread.
     */
    final void syncFlags() {
        int unused = 2 % 2;
        int next = flowState + 121;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            computeFlags();
            Integer current = changeListeners.getValue();
            ((Object) null).hashCode();
            throw null;
        }
        int f = computeFlags();
        Number current = (Integer) changeListeners.getValue();
        int currentValue;
        if (current != null) {
            currentValue = current.intValue();
        } else {
            int step = flowState + 65;
            flowSeed = step % 128;
            if (step % 2 == 0) {
                int ignored = 3 / 5;
            }
            currentValue = 0;
        }
        // Writing only on a change avoids redundant dispatches to observers of changeListeners and
        // flags.
        if (currentValue != f) {
            int step = flowState + 87;
            flowSeed = step % 128;
            if (step % 2 == 0) {
                changeListeners.setValue(0 ^ f);
                flags.setValue(0 ^ f);
                ((Object) null).hashCode();
                throw null;
            }
            // 0 ^ f equals f; changeListeners is updated before flags.
            changeListeners.setValue(0 ^ f);
            flags.setValue(0 ^ f);
            int last = flowState + 93;
            flowSeed = last % 128;
            int parity = last % 2;
        }
    }

    /**
     * Builds the bit field from the flags' current values: 1 for firstFlag, 2 for secondFlag, 4
     * for thirdFlag, with a null value counted as false. For example, true, null and true give 1 |
     * 0 | 4 = 5.
     */
    final int computeFlags() {
        int unused = 2 % 2;
        Boolean first = firstFlag.getValue();
        int thirdBit = 0;
        int firstBit = first != null ? first.booleanValue() ? 1 : 0 : 0;
        Boolean second = secondFlag.getValue();
        int secondBit = (second != null ? second.booleanValue() : false) ? 2 : 0;
        Boolean third = thirdFlag.getValue();
        // The third flag passes through several counter steps before its bit is set; only a true
        // value adds 4.
        if (third != null) {
            int next = flowState + 55;
            flowSeed = next % 128;
            int parity = next % 2;
            boolean enabled = third;
            int step = flowState + 77;
            int stepState = step % 128;
            flowSeed = stepState;
            int stepParity = step % 2;
            if (enabled) {
                stepState += 41;
                int newState = flowState = stepState % 128;
                int newParity = stepState % 2;
                int last = newState + 3;
                flowSeed = last % 128;
                int lastParity = last % 2;
                thirdBit = 4;
            }
        }
        return firstBit | secondBit | thirdBit;
    }

    // Decodes a name from the byte table into out[0].
    private static void decodeBytes(short start, byte step, byte shift, Object[] out) {
        int source = 4 - shift * 2;
        byte[] table = NAME_BYTES;
        int value = step + 97;
        int count = start * 3;
        byte[] decoded = new byte[1 - count];
        int last = 0 - count;
        int position = 0;
        if (table == null) {
            value += last;
            source++;
        }
        while (true) {
            decoded[position] = (byte) value;
            // last equals the final index of decoded, so the loop stops right after writing the
            // last byte.
            if (position == last) {
                // String(byte[], int) is the deprecated hibyte constructor: each char is (hibyte
                // << 8) | (b & 0xff), so with 0 every byte maps to a char in 0..255.
                out[0] = new String(decoded, 0);
                return;
            }
            position++;
            value += table[source];
            source++;
        }
    }

    /**
     * The cast to T is unchecked after erasure, so the Throwable is thrown as it is, even a
     * checked one, and the compiler infers T as RuntimeException at call sites. The
     * RuntimeException return type lets callers write "throw rethrow(x)" so the compiler treats
     * the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

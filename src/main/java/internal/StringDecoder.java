/*
 * Runs as a BackgroundTask whose compute step returns the URL that UrlService.resolve gives for
 * urlInfo, but only after a check built from reflectively found methods has run. The check's
 * result arrays are kept in a static field together with a stored long, and they are reused while
 * that long stays within 1925 of a freshly read value; otherwise they are computed again from a
 * Context, a decoded name and an integer derived from this object. Class and member names for the
 * reflection come from decode, decodeName and decodeMethodName, and each looked-up Method is
 * cached in ClassLookup.methodCache under a fixed integer key. The static counter pairs are shared
 * by every instance and move modulo 128 on each call, and their parity picks branches.
 */
package internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class StringDecoder extends BackgroundTask {
    /**
     * Byte source read by decodeMethodName when it builds names longer than one byte.
     */
    private static final byte[] dataBytesB = {};
    private static final int keyIndex;
    /**
     * Paired with counterB as a running value kept in 0..127 by the modulo in decode; the parity
     * of counter plus a constant picks one of two equivalent branches.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Byte source read by decodeName; each byte after the first is derived by subtracting the next
     * entry here.
     */
    private static final byte[] dataBytesA;
    private static final int keyOffset;
    /**
     * Paired with stateB in the same way as counterA and counterB, but advanced by compute and
     * resolveUrl.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Lookup table for decode; when non-null, decode maps each entry through a reflected method
     * into a fresh copy and indexes that copy, leaving this field untouched.
     */
    private static char[] charTable;
    /**
     * Fed to a reflected method whose int result is subtracted from every character decode
     * produces.
     */
    private static int seed;
    /**
     * Selects the chars input of decode when useForward is false.
     */
    private static boolean useReverse;
    /**
     * Selects the encoded-bytes input of decode; since both flags start true, decode takes that
     * first branch as long as they keep these values.
     */
    private static boolean useForward;
    /**
     * Handed to UrlService.resolve at the very end of resolveUrl, after the check has finished
     * without throwing.
     */
    private BBSUrlInfo urlInfo;

    static {
        keyIndex = 59;
        counterA = 0;
        counterB = 1;
        dataBytesA = new byte[]{};
        keyOffset = 159;
        stateA = 0;
        stateB = 1;
        charTable = new char[]{};
        seed = 1960480529;
        useReverse = true;
        useForward = true;
    }

    /**
     * Advances the shared state around resolveUrl and returns its URL; starting from stateA 0,
     * stateB becomes 27, then nextStep is 32, so stateA becomes 32 and the even value lets the URL
     * be returned.
     */
    @Override
    protected final Object compute() throws Exception {
        int unused = 2 % 2;
        int step = stateA + 27;
        stateB = step % 128;
        int parity = step % 2;
        String url = resolveUrl();
        int nextStep = stateB + 5;
        stateA = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return url;
    }

    // Refreshes or reuses the stored check results before asking the service for the URL.
    private String resolveUrl() throws Exception {
        // Every throwable, including the RuntimeExceptions raised below, leaves through
        // sneakyThrow at the end, so it escapes unchanged and unwrapped.
        try {
            int unused = 2 % 2;
            // Fetched first but used only at the end, once the check has passed.
            UrlService service = AppSettings.getUrlService();
            Throwable failure;
            // Leaving this block by break carries a throwable in failure; the normal path returns
            // from inside it, so the code after it runs only on failure.
            failed: {
                byte key;
                Object[] results;
                // Left by break once results holds arrays reused from the stored field, which
                // skips the fresh computation and goes straight to the comparison of results[0]
                // and results[1].
                checked: {
                    byte keyCopy;
                    byte keyCopy2;
                    // A break out of this block jumps to the fresh computation; reaching the end
                    // of its try means the stored results are still current.
                    refresh: {
                        try {
                            Class holderClass = (Class) ClassLookup.resolve((char) (android.os.Process.myTid()
                                    >> 22), 22 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    TextUtils.lastIndexOf("", '0', 0) + 309);
                            // All three keys are zero; later names are chosen by passing key plus
                            // 1, 2 or 3 as the second argument of decodeName, so one byte source
                            // yields several distinct names.
                            key = (byte) 0;
                            keyCopy = (byte) key;
                            keyCopy2 = (byte) keyCopy;
                            Object[] fieldName = new Object[1];
                            decodeName(key, keyCopy, keyCopy2, fieldName);
                            // Static long field, hence the null receiver; this is the same field
                            // written at the end of a fresh computation.
                            long storedValue = holderClass.getField((String) fieldName[0]).getLong(null);
                            // A stored value of -1 means nothing has been stored yet, so the check
                            // must be computed afresh.
                            if (storedValue == -1L) {
                                break refresh;
                            }
                            byte[] encodedClass = {};
                            int classOffset = 127 - Color.red(0);
                            Object[] className = new Object[1];
                            decode(encodedClass, null, classOffset, null, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte[] encodedMethod = {};
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int methodOffset = 127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                            Object[] methodName = new Object[1];
                            decode(encodedMethod, null, methodOffset, null, methodName);
                            // Refreshes when the newly read value exceeds the stored one by more
                            // than 1925: stored 1000 and current 3000 gives 2925 < 3000, so
                            // refresh; current 2500 keeps the stored results.
                            if (storedValue + 1925L < ((Long) targetClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break refresh;
                            }
                        } catch (Exception ex) {
                            // Any reflection failure in this freshness test is turned into a
                            // causeless RuntimeException rather than taking the failed path.
                            throw new RuntimeException();
                        }
                        int step = stateB + 125;
                        stateA = step % 128;
                        int parity = step % 2;
                        Class holderClass = (Class) ClassLookup.resolve((char) TextUtils.getCapsMode("",
                                0, 0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 22,
                                308 - Gravity.getAbsoluteGravity(0, 0));
                        byte nameKey = (byte) (key + 2);
                        Object[] fieldName = new Object[1];
                        decodeName(key, nameKey, (byte) (nameKey - 2), fieldName);
                        Object cached = holderClass.getField((String) fieldName[0]).get(null);
                        try {
                            // Argument order must match the (int, int) signature looked up below;
                            // the returned int is used as the second argument of the transform.
                            Object[] maskArgs = new Object[2];
                            maskArgs[1] = 0;
                            maskArgs[0] = -2056463090;
                            // Each reflective lookup is done once and then served from
                            // ClassLookup.methodCache under this key; the same key is reused at
                            // every call site for this mask method.
                            Object maskMethod = ClassLookup.methodCache.get(498515045);
                            if (maskMethod == null) {
                                Class lookupClass = (Class) ClassLookup.resolve((char) Color.red(0),
                                        22 - Color.argb(0, 0, 0, 0), TextUtils.getTrimmedLength("") + 308);
                                byte methodKey = (byte) (key + 1);
                                Object[] methodName = new Object[1];
                                decodeName(key, methodKey, (byte) (methodKey - 1), methodName);
                                maskMethod = lookupClass.getMethod((String) methodName[0], int.class, int.class);
                                ClassLookup.methodCache.put(498515045, maskMethod);
                            }
                            int mask = (Integer) ((Method) maskMethod).invoke(null, maskArgs);
                            Object[] transformArgs = new Object[2];
                            transformArgs[1] = mask;
                            transformArgs[0] = cached;
                            Object transformMethod = ClassLookup.methodCache.get(-2064267721);
                            if (transformMethod == null) {
                                char classKey = (char) (58825 - Color.green(0));
                                long uptime = SystemClock.uptimeMillis();
                                transformMethod = ((Class) ClassLookup.resolve(classKey,
                                        (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 8,
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 511))
                                        .getMethod("", Object[].class, int.class);
                                ClassLookup.methodCache.put(-2064267721, transformMethod);
                            }
                            // The transform's return value becomes results, after which the
                            // comparison below runs on it.
                            results = (Object[]) ((Method) transformMethod).invoke(null, transformArgs);
                            break checked;
                        } catch (Throwable thrown) {
                            // Reflective invoke wraps the callee's own exception in an
                            // InvocationTargetException; the handler after the failed block
                            // unwraps it through getCause.
                            failure = thrown;
                            break failed;
                        }
                    }
                    // Fresh computation: decodes a class name and calls its static no-argument
                    // method to get a Context.
                    byte[] encodedHolder = {};
                    int holderOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
                    Object[] holderName = new Object[1];
                    decode(encodedHolder, null, holderOffset, null, holderName);
                    Class<?> contextHolder = Class.forName((String) holderName[0]);
                    byte[] encodedGetter = {};
                    int getterOffset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                    Object[] getterName = new Object[1];
                    decode(encodedGetter, null, getterOffset, null, getterName);
                    // A null varargs array passed to invoke means no arguments.
                    Context context = (Context) contextHolder.getMethod((String) getterName[0]).invoke(null, null);
                    if (context != null) {
                        int step = stateA + 81;
                        stateB = step % 128;
                        if (step % 2 == 0) {
                            context = context.getApplicationContext();
                            int trap = 42 / 0;
                        } else {
                            context = context.getApplicationContext();
                        }
                    }
                    byte[] encodedIdClass = {};
                    int idClassOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127;
                    Object[] idClassName = new Object[1];
                    decode(encodedIdClass, null, idClassOffset, null, idClassName);
                    Class<?> idClass = Class.forName((String) idClassName[0]);
                    byte[] encodedIdMethod = {};
                    int idMethodOffset = 126 - TextUtils.lastIndexOf("", '0');
                    Object[] idMethodName = new Object[1];
                    decode(encodedIdMethod, null, idMethodOffset, null, idMethodName);
                    // Integer obtained from a static method applied to this object, passed on as
                    // the third check argument.
                    int objectId = ((Integer) idClass.getMethod((String) idMethodName[0], Object.class).invoke(null, this)).intValue();
                    byte[] encodedArgument = {};
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int argumentOffset = (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 128;
                    // Single-element String array holding one decoded name, matching the String[]
                    // parameter of the check method.
                    String[] names = new String[1];
                    Object[] argumentName = new Object[1];
                    decode(encodedArgument, null, argumentOffset, null, argumentName);
                    names[0] = (String) argumentName[0];
                    try {
                        // Filled in reverse, but the order must match the getMethod signature
                        // below: Context, String[], then three ints.
                        Object[] checkArgs = new Object[5];
                        checkArgs[4] = -2056463090;
                        checkArgs[3] = 1;
                        checkArgs[2] = objectId;
                        checkArgs[1] = names;
                        checkArgs[0] = context;
                        Object checkMethod = ClassLookup.methodCache.get(-1296556999);
                        if (checkMethod == null) {
                            long packedChildAgain = ExpandableListView.getPackedPositionForChild(0, 0);
                            float complexFloat = TypedValue.complexToFloat(0);
                            Class lookupClass = (Class) ClassLookup.resolve((char) ((packedChildAgain
                                    < 0L ? -1 : packedChildAgain == 0L ? 0 : 1) + 1),
                                    22 - (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 308);
                            byte methodKey = (byte) (key + 3);
                            Object[] methodName = new Object[1];
                            decodeName(key, methodKey, (byte) (methodKey - 3), methodName);
                            checkMethod = lookupClass.getMethod((String) methodName[0], Context.class, String[].class, int.class,
                                    int.class, int.class);
                            ClassLookup.methodCache.put(-1296556999, checkMethod);
                        }
                        // The check returns an array whose first three elements are int arrays;
                        // only element 0 of each is read below.
                        results = (Object[]) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    int secondValue = ((int[]) results[1])[0];
                    int firstValue = ((int[]) results[0])[0];
                    // Results are stored only when a Context was obtained; with a null Context
                    // nothing is saved and the next call computes afresh.
                    if (context != null) {
                        int step = stateB + 125;
                        stateA = step % 128;
                        int parity = step % 2;
                        Class holderClass = (Class) ClassLookup.resolve((char) (ViewConfiguration.getWindowTouchSlop()
                                >> 8), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 22,
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 308);
                        byte nameKey = (byte) (key + 2);
                        Object[] fieldName = new Object[1];
                        decodeName(key, nameKey, (byte) (nameKey - 2), fieldName);
                        holderClass.getField((String) fieldName[0]).set(null, results);
                        long longValue;
                        try {
                            byte[] encodedClass = {};
                            int classOffset = 127 - ExpandableListView.getPackedPositionGroup(0L);
                            Object[] className = new Object[1];
                            decode(encodedClass, null, classOffset, null, className);
                            Class<?> targetClass = Class.forName((String) className[0]);
                            byte[] encodedMethod = {};
                            long uptime = SystemClock.uptimeMillis();
                            int methodOffset = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 126;
                            Object[] methodName = new Object[1];
                            decode(encodedMethod, null, methodOffset, null, methodName);
                            // Reads the current value with the same decoded class and method as
                            // the freshness test, so the stored value and the later comparison use
                            // the same source.
                            longValue = ((Long) targetClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                        } catch (Exception ex) {
                            throw new RuntimeException();
                        }
                        Long boxedValue = longValue;
                        Class valueHolder = (Class) ClassLookup.resolve((char) TextUtils.getOffsetAfter("",
                                0), 22 - ExpandableListView.getPackedPositionType(0L),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 308);
                        Object[] valueName = new Object[1];
                        decodeName(key, keyCopy, keyCopy2, valueName);
                        valueHolder.getField((String) valueName[0]).set(null, boxedValue);
                        int nextStep = stateB + 51;
                        stateA = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                }
                // Both paths meet here: the first elements of results[0] and results[1] are
                // compared, and results[2] then supplies the input for the mask.
                int second = ((int[]) results[1])[0];
                int first = ((int[]) results[0])[0];
                // On a match, results is transformed with the mask and the transform's return
                // value is discarded before the URL is resolved.
                if (first == second) {
                    int code = ((int[]) results[2])[0];
                    try {
                        Object[] maskArgs = new Object[2];
                        maskArgs[1] = 0;
                        maskArgs[0] = code;
                        Object maskMethod = ClassLookup.methodCache.get(498515045);
                        if (maskMethod == null) {
                            Class lookupClass = (Class) ClassLookup.resolve((char) (ViewConfiguration.getPressedStateDuration()
                                    >> 16), 22 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 308);
                            byte methodKey = (byte) (key + 1);
                            Object[] methodName = new Object[1];
                            decodeName(key, methodKey, (byte) (methodKey - 1), methodName);
                            maskMethod = lookupClass.getMethod((String) methodName[0], int.class, int.class);
                            ClassLookup.methodCache.put(498515045, maskMethod);
                        }
                        int mask = (Integer) ((Method) maskMethod).invoke(null, maskArgs);
                        Object[] transformArgs = new Object[2];
                        transformArgs[1] = mask;
                        transformArgs[0] = results;
                        Object transformMethod = ClassLookup.methodCache.get(-2064267721);
                        if (transformMethod == null) {
                            char classKey = (char) (58825 - Gravity.getAbsoluteGravity(0, 0));
                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                            transformMethod = ((Class) ClassLookup.resolve(classKey,
                                    (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 9,
                                    510 - TextUtils.lastIndexOf("", '0', 0, 0)))
                                    .getMethod("", Object[].class, int.class);
                            ClassLookup.methodCache.put(-2064267721, transformMethod);
                        }
                        ((Method) transformMethod).invoke(null, transformArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                } else {
                    // Mismatch: deliberately crashes by passing a null context
                    int[] trap = new int[first];
                    int last = first - 1;
                    trap[last] = 1;
                    Toast.makeText(null, trap[first * last % 2 - 1], 1).show();
                    int code = ((int[]) results[2])[0];
                    try {
                        Object[] maskArgs = new Object[2];
                        maskArgs[1] = 0;
                        maskArgs[0] = code;
                        Object maskMethod = ClassLookup.methodCache.get(498515045);
                        if (maskMethod == null) {
                            char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class lookupClass = (Class) ClassLookup.resolve(classKey,
                                    22 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1),
                                    308 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte methodKey = (byte) (key + 1);
                            Object[] methodName = new Object[1];
                            decodeName(key, methodKey, (byte) (methodKey - 1), methodName);
                            maskMethod = lookupClass.getMethod((String) methodName[0], int.class, int.class);
                            ClassLookup.methodCache.put(498515045, maskMethod);
                        }
                        int mask = (Integer) ((Method) maskMethod).invoke(null, maskArgs);
                        Object[] transformArgs = new Object[2];
                        transformArgs[1] = mask;
                        transformArgs[0] = results;
                        Object transformMethod = ClassLookup.methodCache.get(-2064267721);
                        if (transformMethod == null) {
                            transformMethod = ((Class) ClassLookup.resolve((char) (58825
                                    - TextUtils.getOffsetAfter("", 0)), View.MeasureSpec.getSize(0) + 9,
                                    511 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                    .getMethod("", Object[].class, int.class);
                            ClassLookup.methodCache.put(-2064267721, transformMethod);
                        }
                        ((Method) transformMethod).invoke(null, transformArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                }
                // Reached only if neither path broke out with a failure.
                String url = service.resolve(urlInfo);
                int step = stateA + 115;
                stateB = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return url;
            }
            // Rethrows the callee's own exception when failure wraps one, and otherwise failure
            // itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string into result[0] using the character table.
    private static void decode(byte[] encoded, int[] codes, int offset, char[] chars, Object[] result) {
        // Works in three stages: map the table copy, compute the mask from seed, then read one of
        // the three inputs from its last element to its first, giving out[i] = table[input[n-1-i]
        // ± offset] - mask.
        try {
            int unused = 2 % 2;
            LoopCounter counter = new LoopCounter();
            char[] table = StringDecoder.charTable;
            Throwable failure;
            failed: {
                // With a null table there is no mapping step, and the lookups below use the null
                // reference directly.
                if (table != null) {
                    int length = table.length;
                    char[] mappedTable = new char[length];
                    int index = 0;
                    while (index < length) {
                        int step = counterA + 31;
                        counterB = step % 128;
                        if (step % 2 == 0) {
                            char value = table[index];
                            char mapped;
                            try {
                                Object[] args = {(int) value};
                                Object mapMethod = ClassLookup.methodCache.get(1727346866);
                                if (mapMethod == null) {
                                    char classKey = (char) (View.resolveSize(0, 0) + 26587);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    mapMethod = ((Class) ClassLookup.resolve(classKey,
                                            5 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1),
                                            TextUtils.lastIndexOf("", '0') + 582)).getMethod("", int.class);
                                    ClassLookup.methodCache.put(1727346866, mapMethod);
                                }
                                mapped = (Character) ((Method) mapMethod).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            mappedTable[index] = mapped;
                            continue;
                        }
                        char value = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) value};
                            Object mapMethod = ClassLookup.methodCache.get(1727346866);
                            if (mapMethod == null) {
                                mapMethod = ((Class) ClassLookup.resolve((char) (26586
                                        - ExpandableListView.getPackedPositionChild(0L)),
                                        android.os.Process.getGidForName("") + 5, 581 - View.MeasureSpec.getSize(0)))
                                        .getMethod("", int.class);
                                ClassLookup.methodCache.put(1727346866, mapMethod);
                            }
                            mapped = (Character) ((Method) mapMethod).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        mappedTable[index] = mapped;
                        index++;
                    }
                    table = mappedTable;
                }
                // The mask comes from seed alone, so every character of every call has the same
                // amount subtracted.
                int seedValue = StringDecoder.seed;
                int mask;
                try {
                    Object[] args = {seedValue};
                    Object maskMethod = ClassLookup.methodCache.get(1287934185);
                    if (maskMethod == null) {
                        maskMethod = ((Class) ClassLookup.resolve((char) (15464
                                - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                48 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                196 - View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", int.class);
                        ClassLookup.methodCache.put(1287934185, maskMethod);
                    }
                    mask = (Integer) ((Method) maskMethod).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                if (!!useForward) {
                    // Reversed read: with three encoded bytes, out[0] uses encoded[2] and out[2]
                    // uses encoded[0].
                    counter.count = encoded.length;
                    char[] out = new char[counter.count];
                    counter.limit = 0;
                    // This loop never increments counter.limit itself, so it ends only because the
                    // reflected call below advances the shared counter object.
                    while (counter.limit < counter.count) {
                        // The offset shifts the signed byte into table index range; with an offset
                        // of 127, a byte of -127 maps to index 0 and a byte of 127 maps to index
                        // 254.
                        out[counter.limit] = (char) (table[encoded[counter.count - 1 - counter.limit] + offset] - mask);
                        try {
                            Object[] args = {counter, counter};
                            Object advanceMethod = ClassLookup.methodCache.get(-1908800250);
                            if (advanceMethod == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                char classKey = (char) (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1);
                                int nameLength = android.os.Process.getGidForName("") + 23;
                                float friction = ViewConfiguration.getScrollFriction();
                                Class lookupClass = (Class) ClassLookup.resolve(classKey, nameLength,
                                        (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 307);
                                // All-zero arguments make decodeMethodName build a one-byte name
                                // without reading dataBytesB.
                                byte key = (byte) 0;
                                byte keyCopy = (byte) key;
                                Object[] methodName = new Object[1];
                                decodeMethodName(key, keyCopy, (byte) keyCopy, methodName);
                                advanceMethod = lookupClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ClassLookup.methodCache.put(-1908800250, advanceMethod);
                            }
                            ((Method) advanceMethod).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                    }
                    result[0] = new String(out);
                    return;
                }
                if (useReverse) {
                    int branchStep = counterA + 113;
                    counterB = branchStep % 128;
                    char[] out;
                    if (branchStep % 2 == 0) {
                        counter.count = chars.length;
                        out = new char[counter.count];
                    } else {
                        counter.count = chars.length;
                        out = new char[counter.count];
                    }
                    counter.limit = 0;
                    while (counter.limit < counter.count) {
                        // For char input the offset is subtracted rather than added, since chars
                        // are unsigned.
                        out[counter.limit] = (char) (table[chars[counter.count - 1 - counter.limit] - offset] - mask);
                        try {
                            Object[] args = {counter, counter};
                            Object advanceMethod = ClassLookup.methodCache.get(-1908800250);
                            if (advanceMethod == null) {
                                Class lookupClass = (Class) ClassLookup.resolve((char) Drawable.resolveOpacity(0,
                                        0), Color.alpha(0) + 22, ExpandableListView.getPackedPositionGroup(0L) + 308);
                                byte key = (byte) 0;
                                byte keyCopy = (byte) key;
                                Object[] methodName = new Object[1];
                                decodeMethodName(key, keyCopy, (byte) keyCopy, methodName);
                                advanceMethod = lookupClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ClassLookup.methodCache.put(-1908800250, advanceMethod);
                            }
                            ((Method) advanceMethod).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        int loopStep = counterB + 31;
                        counterA = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                    result[0] = new String(out);
                    return;
                }
                // Last-resort path over codes: it advances the index itself instead of calling the
                // reflected advance method.
                int position = 0;
                counter.count = codes.length;
                char[] out = new char[counter.count];
                while (true) {
                    counter.limit = position;
                    if (counter.limit >= counter.count) {
                        break;
                    }
                    out[counter.limit] = (char) (table[codes[counter.count - 1 - counter.limit] - offset] - mask);
                    position = counter.limit + 1;
                }
                result[0] = new String(out);
                return;
            }
            // Same unwrapping as in resolveUrl: the underlying cause of a reflective failure is
            // thrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds 2*length+1 bytes: the first is 100 - shift, and each next one is the previous byte
     * minus data[4 - 2*start + i], so with length 0, as in every call here, one byte is produced
     * and data is never read. new String(bytes, 0) takes each byte as the low eight bits of a char
     * with a zero high byte.
     */
    private static void decodeName(short length, int shift, byte start, Object[] result) {
        int value = 100 - shift;
        int last = length * 2;
        int position = 3 - start * 2;
        byte[] data = dataBytesA;
        byte[] bytes = new byte[last + 1];
        int index = -1;
        if (data == null) {
            value = last + -position;
            index = -1;
        }
        while (true) {
            index++;
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                result[0] = new String(bytes, 0);
                return;
            }
            value += -data[position];
        }
    }

    /**
     * Produces 1 - 2*length bytes, so it needs length of zero or less; length 0 gives one byte,
     * shift*4 + 68, and length -1 gives three. Each later byte subtracts data[4 - 2*start + i]
     * from the previous one.
     */
    private static void decodeMethodName(int shift, short start, byte length, Object[] result) {
        int span = length * 2;
        int value = shift * 4 + 68;
        byte[] data = dataBytesB;
        int position = 4 - start * 2;
        byte[] bytes = new byte[1 - span];
        int last = 0 - span;
        int index;
        if (data == null) {
            index = 0;
            value += -last;
            position++;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += -data[position];
            position++;
        }
    }

    protected StringDecoder() {
        // Passes null to the BackgroundTask constructor; urlInfo keeps its default null until it
        // is assigned.
        super(null);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t) so the compiler treats that
        // point as unreachable.
        throw (T) thrown;
    }
}

/*
 * Guards the activity's creation behind a verification step done entirely through reflectively
 * resolved methods, then hands off to the base class and, on a fresh start, shows a main fragment
 * only if a reflective gate allows it. The verification result is an Object array whose int arrays
 * at indices 0 and 1 must match; it is either reused from a static field, when a stored timestamp
 * is recent enough, or recomputed by a five-argument method and stored back with a new timestamp.
 * Every member name used in those lookups is built at run time by one of the two private decoders,
 * decodeBytes from a byte table and decodeString from a char table, and every reflected Method is
 * memoized in ReflectionCache.methods under an int key, so the lookup code only runs when that key
 * is missing. The static counter pairs indexA/indexB and cursorA/cursorB are shared by all methods
 * and keep their values in 0..127 by taking each sum mod 128.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public class ProxyActivity extends BaseActivity2
{
    /**
     * Counter pair advanced only inside decodeString; each update adds a constant to one counter
     * and stores the sum mod 128 into the other, so both stay in 0..127.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;
    /**
     * Source table for decodeBytes: after the first output byte, each later byte is the previous
     * one minus the next entry read from here.
     */
    private static final byte[] packedBytes = new byte[] {};
    /**
     * Seeds the decodeBytes arguments: 14 >>> 2 is 3, giving start 3 and step 0 for the timestamp
     * field name, and 14 & 3 is 2, giving start 2 and step 0 for the key method name.
     */
    private static final int keyShift = 14;
    /**
     * Counter pair shared by onCreate and every lifecycle override; each update adds a constant to
     * one and stores the sum mod 128 into the other, and the sum's parity picks a branch in some
     * methods.
     */
    private static int indexA = 0;
    private static int indexB = 1;
    /**
     * Character table that decodeString maps entry by entry through a reflective char method
     * before using it as the lookup grid.
     */
    private static char[] alphabet = new char[] {};
    /**
     * Mapped through the same reflective char method as the table entries; the result is the
     * column count of the grid decodeString reads from.
     */
    private static char gridWidth = '\u7082';

    /**
     * Builds a string of s0 * 4 + 1 characters: the first byte is b0 + 97, and each following byte
     * is the previous byte minus packedBytes[index], with index starting at b1 * 3 + 4 and rising
     * by one per step. With s0 equal to 0, limit is 0, the loop stores only the first byte and
     * exits before reading the table, giving a one-character string. The result is returned in
     * objs[0], the same out-array convention decodeString uses.
     */
    private static void decodeBytes(byte b0, byte b1, short s0, Object[] objs)
    {
        int index = b1 * 3 + 4;
        int offset = b0 + 97;
        int limit = s0 * 4;

        byte[] encoded = packedBytes;
        byte[] buf = new byte[limit + 1];

        int current = -1;
        if (encoded == null)
        {
            offset = limit + -index;
            index++;
            current = -1;
        }

        while(true)
        {
            // The index is pre-incremented from -1 so the first pass writes buf[0], and the check
            // after the write makes buf[limit] the last byte stored, which is why buf has limit +
            // 1 slots.
            current++;
            buf[current] = (byte) offset;
            if (current == limit)
            {
                // The String(byte[], int) constructor puts the second argument in each char's high
                // byte; with 0 every byte becomes a char from 0 to 255, so a byte of -1 turns into
                // 255 rather than a negative value.
                objs[0] = new String(buf, 0);
                break;
            }
            // Narrowing back to byte on the next write keeps each stored value in -128..127, so a
            // running difference that leaves that range wraps around.
            offset += -encoded[index];
            index++;
        } 
    }

    /**
     * Runs the verification before the base class is created: chooses between the cached and the
     * recomputed result, checks that the result's two int arrays agree, passes the result through
     * a reflective key-and-apply step, and only then calls super.onCreate. On a fresh start it
     * also asks a reflectively built object whether to continue, finishing the activity when it
     * says no.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Any Throwable from the reflective calls, including checked ones, leaves this method
        // unchanged through rethrow, so onCreate needs no throws clause.
        try {
            int unused = 2 % 2;
            // Worked trace from indexA 0: counter is 11, indexB becomes 11 and the parity is odd;
            // next is 11 + 69 = 80, indexA becomes 80, and branch is 0, which takes the timestamp
            // path below.
            int counter = indexA + 11;
            int next = counter % 128;
            indexB = next;
            if (counter % 2 == 0) {
                int trap = 86 / 0;
            }
            next += 69;
            indexA = next % 128;
            int branch = next % 2;
            Throwable failure;
            // Labelled blocks route control: leaving cached reuses the stored result, leaving
            // recompute builds a fresh one, leaving resolved means result is ready for the check,
            // and leaving failed sends the stored Throwable to the unwrapping code at the end.
            failed: {
                int shift;
                Object[] result;
                resolved: {
                    recompute: {
                        cached: {
                            broken: {
                                Exception error;
                                try {
                                    // An even branch reads the stored timestamp and decides
                                    // between the cached and the recomputed path; any other branch
                                    // value only reads the field and then ends in the
                                    // RuntimeException below.
                                    if (branch == 0) {
                                        char keyChar = (char) KeyEvent.getDeadChar(0, 0);
                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        // The loaded object is cast to Class, and the static long
                                        // field named by decodeBytes(3, 0, 0) is read from it with
                                        // a null receiver.
                                        Class holder = (Class) ReflectionCache.loadClass(keyChar,
                                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 22,
                                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 308);
                                        shift = keyShift;
                                        byte start = (byte) (shift >>> 2);
                                        byte step = (byte) (start - 3);
                                        Object[] name = new Object[1];
                                        decodeBytes(start, step, (byte) step, name);
                                        // A value of -1 means no timestamp has been stored, and
                                        // the code skips straight to recompute without reading the
                                        // clock.
                                        long stamp = holder.getField((String) name[0]).getLong(null);
                                        // A stored result is reused while its timestamp is recent enough
                                        if (stamp != -1L) {
                                            int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 22;
                                            // The byte offset for decodeString comes from the code
                                            // point at position 1 of a resource string minus
                                            // 12253, narrowed to a byte, so it depends on that
                                            // resource's text.
                                            byte offset = (byte) (((Context) Class.forName("android.app.ActivityThread")
                                                    .getMethod("currentApplication").invoke(null, null))
                                                    .getApplicationContext().getResources().getString(2131887256)
                                                    .substring(0, 4).codePointAt(1) - 12253);
                                            char[] encoded = {};
                                            Object[] className = new Object[1];
                                            decodeString(length, offset, encoded, className);
                                            // The class and its no-argument static method are both
                                            // named by decodeString; the method's Long result is
                                            // the clock value the stored timestamp is compared
                                            // with.
                                            Class<?> clockClass = Class.forName((String) className[0]);
                                            int methodLength = ((Context) Class.forName("android.app.ActivityThread")
                                                    .getMethod("currentApplication").invoke(null, null))
                                                    .getApplicationContext().getApplicationInfo().targetSdkVersion - 19;
                                            byte methodOffset = (byte) (View.getDefaultSize(0, 0) + 29);
                                            char[] encodedMethod = {};
                                            Object[] methodName = new Object[1];
                                            decodeString(methodLength, methodOffset, encodedMethod, methodName);
                                            // The stored result is reused while stamp + 1859 is at
                                            // least the current reading: with a stamp of 10000, a
                                            // reading of 11859 still counts as recent, while 11860
                                            // sends control to recompute.
                                            if (stamp + 1859L >= ((Long) clockClass.getDeclaredMethod((String) methodName[0])
                                                    .invoke(null)).longValue()) {
                                                break cached;
                                            }
                                        }
                                        // Reached when the stamp is -1 or too old.
                                        break recompute;
                                    }
                                    // This path repeats the field read with differently built
                                    // loadClass arguments and drops the value.
                                    char keyChar = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    Class holder = (Class) ReflectionCache.loadClass(keyChar,
                                            22 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                            308 - View.resolveSizeAndState(0, 0, 0));
                                    byte start = (byte) (keyShift >>> 2);
                                    byte step = (byte) (start - 3);
                                    Object[] name = new Object[1];
                                    decodeBytes(start, step, (byte) step, name);
                                    holder.getField((String) name[0]).getLong(null);
                                } catch (Exception caught) {
                                    // An exception while reading the stamp is kept in error, but
                                    // the block then ends in a RuntimeException that carries
                                    // neither the error nor a message.
                                    error = caught;
                                    break broken;
                                }
                                try {
                                    try {
                                        throw null;
                                    } catch (Exception caught) {
                                        error = caught;
                                    }
                                } catch (Throwable caught) {
                                    throw caught;
                                }
                            }
                            throw new RuntimeException();
                        }
                        // Cached path: reads the stored result from a static Object field whose
                        // name comes from decodeBytes(1, 0, 0), the same arguments the recompute
                        // path uses when it stores a result.
                        Class holder = (Class) ReflectionCache.loadClass((char) Color.alpha(0),
                                22 - View.MeasureSpec.getSize(0), 307 - android.os.Process.getGidForName(""));
                        byte start = (byte) 1;
                        byte step = (byte) (start - 1);
                        Object[] name = new Object[1];
                        decodeBytes(start, step, (byte) step, name);
                        Object storedValue = holder.getField((String) name[0]).get(null);
                        try {
                            // The key is the Integer returned by a static (int, int) method called
                            // with -1648973452 and 0; the same constant is passed as the last
                            // argument of the verification method on the recompute path.
                            Object[] keyArgs = new Object[2];
                            keyArgs[1] = 0;
                            keyArgs[0] = -1648973452;
                            Object keyMethod = ReflectionCache.methods.get(498515045);
                            if (keyMethod == null) {
                                Class keyClass = (Class) ReflectionCache.loadClass((char) KeyEvent.getDeadChar(0,
                                        0), TextUtils.indexOf("", "", 0, 0) + 22,
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 308);
                                // shift was set from keyShift on the even branch, the only branch
                                // that can reach the cached path, so keyStart is 14 & 3, which is
                                // 2, and keyStep is 0.
                                byte keyStart = (byte) (shift & 3);
                                byte keyStep = (byte) (keyStart - 2);
                                Object[] keyName = new Object[1];
                                decodeBytes(keyStart, keyStep, (byte) keyStep, keyName);
                                keyMethod = keyClass.getMethod((String) keyName[0], int.class, int.class);
                                // Memoizing under 498515045 means later calls, including the seed
                                // step after the check, reuse this Method without rebuilding its
                                // name.
                                ReflectionCache.methods.put(498515045, keyMethod);
                            }
                            // The stored value and the key go to a static (Object[], int) method
                            // memoized under -2064267721, and its returned array becomes result.
                            int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                            Object[] applyArgs = new Object[2];
                            applyArgs[1] = key;
                            applyArgs[0] = storedValue;
                            Object applyMethod = ReflectionCache.methods.get(-2064267721);
                            if (applyMethod == null) {
                                char applyChar = (char) (58825 - KeyEvent.keyCodeFromString(""));
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                applyMethod = ((Class) ReflectionCache.loadClass(applyChar,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 8,
                                        TextUtils.lastIndexOf("", '0', 0) + 512))
                                        .getMethod("", Object[].class, int.class);
                                ReflectionCache.methods.put(-2064267721, applyMethod);
                            }
                            result = (Object[]) ((Method) applyMethod).invoke(null, applyArgs);
                            break resolved;
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                    }
                    // Recompute path: uses the base context when one is attached; otherwise it
                    // calls a no-argument static method on a class found by name, with both names
                    // built by decodeString.
                    Context baseContext = getBaseContext();
                    if (baseContext == null) {
                        int contextCounter = indexB + 45;
                        indexA = contextCounter % 128;
                        int contextParity = contextCounter % 2;
                        int length = 25 - ExpandableListView.getPackedPositionChild(0L);
                        byte offset = (byte) (TextUtils.indexOf("", "") + 71);
                        char[] encoded = {};
                        Object[] className = new Object[1];
                        decodeString(length, offset, encoded, className);
                        Class<?> contextClass = Class.forName((String) className[0]);
                        // codePointAt(23) needs a package name of at least 24 characters,
                        // otherwise it throws StringIndexOutOfBoundsException, which the outer
                        // handler passes on unchanged.
                        int methodLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                                .invoke(null, null)).getApplicationContext().getPackageName().codePointAt(23) - 79;
                        byte methodOffset = (byte) (((Context) Class.forName("android.app.ActivityThread")
                                .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                                .getResources().getString(2131887255).substring(0, 17).codePointAt(11) - 12364);
                        char[] encodedMethod = {};
                        Object[] methodName = new Object[1];
                        decodeString(methodLength, methodOffset, encodedMethod, methodName);
                        baseContext = (Context) contextClass.getMethod((String) methodName[0]).invoke(null, null);
                    }
                    // A non-null context is replaced by its application context before it is
                    // passed to the verification method and before the result is stored.
                    if (baseContext != null) {
                        baseContext = baseContext.getApplicationContext();
                        int contextCounter = indexB + 1;
                        indexA = contextCounter % 128;
                        int contextParity = contextCounter % 2;
                    }
                    // checkValue is the Integer returned by a static method taking one Object,
                    // called with this activity; it becomes the third verification argument.
                    int checkLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion - 18;
                    byte checkOffset = (byte) (((Context) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                            .getPackageName().length() + 47);
                    char[] encodedCheck = {};
                    Object[] checkClassName = new Object[1];
                    decodeString(checkLength, checkOffset, encodedCheck, checkClassName);
                    Class<?> checkClass = Class.forName((String) checkClassName[0]);
                    int checkMethodLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources().getString(2131887257)
                            .substring(0, 11).length() + 5;
                    byte checkMethodOffset = (byte) (((Context) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                            .getApplicationInfo().targetSdkVersion + 57);
                    char[] encodedCheckMethod = {};
                    Object[] checkMethodName = new Object[1];
                    decodeString(checkMethodLength, checkMethodOffset, encodedCheckMethod, checkMethodName);
                    int checkValue = ((Integer) checkClass.getMethod((String) checkMethodName[0], Object.class)
                            .invoke(null, this)).intValue();
                    // Thread CPU time is never below 0, so comparing it with -1 yields 1 and
                    // argOffset is 103; the decoded string becomes the only element of the
                    // String[] argument.
                    int argLength = 64 - TextUtils.getOffsetBefore("", 0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    byte argOffset = (byte) (104
                            - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                    char[] encodedArg = {};
                    String[] args = new String[1];
                    Object[] argValue = new Object[1];
                    decodeString(argLength, argOffset, encodedArg, argValue);
                    args[0] = (String) argValue[0];
                    try {
                        // Arguments in the order the reflected signature expects: Context,
                        // String[], int, int, int, with checkValue, 1 and the same constant used
                        // by the key method.
                        Object[] verifyArgs = new Object[5];
                        verifyArgs[4] = -1648973452;
                        verifyArgs[3] = 1;
                        verifyArgs[2] = checkValue;
                        verifyArgs[1] = args;
                        verifyArgs[0] = baseContext;
                        Object verifyMethod = ReflectionCache.methods.get(-1296556999);
                        if (verifyMethod == null) {
                            Class verifyClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollDefaultDelay()
                                    >> 16), (byte) KeyEvent.getModifierMetaStateMask() + 23,
                                    307 - MotionEvent.axisFromString(""));
                            byte verifyStart = (byte) 0;
                            byte verifyStep = (byte) verifyStart;
                            Object[] verifyName = new Object[1];
                            decodeBytes(verifyStart, verifyStep, (byte) verifyStep, verifyName);
                            verifyMethod = verifyClass.getMethod((String) verifyName[0], Context.class, String[].class,
                                    int.class, int.class, int.class);
                            ReflectionCache.methods.put(-1296556999, verifyMethod);
                        }
                        // The returned array is used by position: indices 0 and 1 hold the int
                        // arrays compared after the store, and indices 2 and 5 hold the seeds for
                        // the key step.
                        result = (Object[]) ((Method) verifyMethod).invoke(null, verifyArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    int expected = ((int[]) result[1])[0];
                    int actual = ((int[]) result[0])[0];
                    // Store the fresh result together with the time it was computed
                    if (baseContext != null) {
                        // Storing happens only with a non-null context; otherwise the fresh result
                        // is checked and used but neither it nor a timestamp is written, so the
                        // next onCreate recomputes again.
                        Class storeClass = (Class) ReflectionCache.loadClass((char) Color.blue(0),
                                21 - TextUtils.indexOf("", '0', 0, 0), 308 - View.resolveSize(0, 0));
                        byte storeStart = (byte) 1;
                        byte storeStep = (byte) (storeStart - 1);
                        Object[] storeName = new Object[1];
                        decodeBytes(storeStart, storeStep, (byte) storeStep, storeName);
                        // The result goes into the field named by decodeBytes(1, 0, 0), which the
                        // cached path reads with the same arguments.
                        storeClass.getField((String) storeName[0]).set(null, result);
                        long now;
                        try {
                            int clockLength = (android.os.Process.myTid() >> 22) + 22;
                            byte clockOffset = (byte) (112 - TextUtils.getOffsetBefore("", 0));
                            char[] encodedClock = {};
                            Object[] clockClassName = new Object[1];
                            decodeString(clockLength, clockOffset, encodedClock, clockClassName);
                            Class<?> clockClass = Class.forName((String) clockClassName[0]);
                            int clockMethodLength = ((Context) Class.forName("android.app.ActivityThread")
                                    .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                                    .getApplicationInfo().targetSdkVersion - 19;
                            byte clockMethodOffset = (byte) (29 - (ViewConfiguration.getTouchSlop() >> 8));
                            char[] encodedClockMethod = {};
                            Object[] clockMethodName = new Object[1];
                            decodeString(clockMethodLength, clockMethodOffset, encodedClockMethod, clockMethodName);
                            // The new timestamp comes from the same kind of decodeString-named
                            // no-argument clock method used in the freshness check, so both sides
                            // of that comparison are measured on one clock.
                            now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                        } catch (Exception caught) {
                            // Failure here becomes a RuntimeException with no cause, so the
                            // original exception is lost.
                            throw new RuntimeException();
                        }
                        Long stamp = now;
                        Class stampClass = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0,
                                0, 0), 21 - TextUtils.indexOf("", '0'), 308 - (ViewConfiguration.getTouchSlop() >> 8));
                        byte stampStart = (byte) (shift >>> 2);
                        byte stampStep = (byte) (stampStart - 3);
                        Object[] stampName = new Object[1];
                        decodeBytes(stampStart, stampStep, (byte) stampStep, stampName);
                        // Writes the timestamp to the field named by decodeBytes(3, 0, 0), the
                        // same arguments used when the stamp is read, so the next onCreate can
                        // test its age.
                        stampClass.getField((String) stampName[0]).set(null, stamp);
                    }
                }
                int expectedCheck = ((int[]) result[1])[0];
                int actualCheck = ((int[]) result[0])[0];
                // Both the cached and the recomputed path meet here; if the first elements of
                // result[1] and result[0] differ, a RuntimeException with the actual value as its
                // message stops creation before super.onCreate runs.
                if (actualCheck != expectedCheck) {
                    throw new RuntimeException(String.valueOf(actualCheck));
                }
                // Parity picks the seed and flag: continuing the trace with indexA 80, the sum is
                // 195, indexB becomes 67, and the odd result takes the else branch with result[2]
                // and flag 0; an even sum uses result[5] with flag 1.
                int resultCounter = indexA + 115;
                indexB = resultCounter % 128;
                if (resultCounter % 2 == 0) {
                    int seed = ((int[]) result[5])[0];
                    try {
                        Object[] keyArgs = new Object[2];
                        keyArgs[1] = 1;
                        keyArgs[0] = seed;
                        Object keyMethod = ReflectionCache.methods.get(498515045);
                        if (keyMethod == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class keyClass = (Class) ReflectionCache.loadClass((char) (packedPosition
                                    < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                    Gravity.getAbsoluteGravity(0, 0) + 22, Color.blue(0) + 308);
                            byte keyStart = (byte) (shift & 3);
                            byte keyStep = (byte) (keyStart - 2);
                            Object[] keyName = new Object[1];
                            decodeBytes(keyStart, keyStep, (byte) keyStep, keyName);
                            keyMethod = keyClass.getMethod((String) keyName[0], int.class, int.class);
                            ReflectionCache.methods.put(498515045, keyMethod);
                        }
                        int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                        Object[] applyArgs = new Object[2];
                        applyArgs[1] = key;
                        // The key and the verified result go to the same memoized apply method as
                        // on the cached path; its return value is discarded here.
                        applyArgs[0] = result;
                        Object applyMethod = ReflectionCache.methods.get(-2064267721);
                        if (applyMethod == null) {
                            applyMethod = ((Class) ReflectionCache.loadClass((char) (58824
                                    - TextUtils.indexOf("", '0')), 9 - Color.argb(0, 0, 0, 0),
                                    511 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                    .getMethod("", Object[].class, int.class);
                            ReflectionCache.methods.put(-2064267721, applyMethod);
                        }
                        ((Method) applyMethod).invoke(null, applyArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                } else {
                    // Same key-and-apply sequence as the even branch, differing only in the seed
                    // index and the int flag passed to the key method.
                    int seed = ((int[]) result[2])[0];
                    try {
                        Object[] keyArgs = new Object[2];
                        keyArgs[1] = 0;
                        keyArgs[0] = seed;
                        Object keyMethod = ReflectionCache.methods.get(498515045);
                        if (keyMethod == null) {
                            Class keyClass = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                                    '0', 0, 0) + 1), 21 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    308 - View.resolveSize(0, 0));
                            byte keyStart = (byte) (shift & 3);
                            byte keyStep = (byte) (keyStart - 2);
                            Object[] keyName = new Object[1];
                            decodeBytes(keyStart, keyStep, (byte) keyStep, keyName);
                            keyMethod = keyClass.getMethod((String) keyName[0], int.class, int.class);
                            ReflectionCache.methods.put(498515045, keyMethod);
                        }
                        int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                        Object[] applyArgs = new Object[2];
                        applyArgs[1] = key;
                        applyArgs[0] = result;
                        Object applyMethod = ReflectionCache.methods.get(-2064267721);
                        if (applyMethod == null) {
                            applyMethod = ((Class) ReflectionCache.loadClass((char) (58825
                                    - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                    TextUtils.lastIndexOf("", '0') + 10, 510 - MotionEvent.axisFromString("")))
                                    .getMethod("", Object[].class, int.class);
                            ReflectionCache.methods.put(-2064267721, applyMethod);
                        }
                        ((Method) applyMethod).invoke(null, applyArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                }
                // The base class is created only after the check and the apply step succeed, and
                // ActivityHooks.attach runs only once the base class is set up.
                super.onCreate(bundle);
                ActivityHooks.attach(this);
                // With a saved state this block is skipped, so no gate call and no fragment
                // transaction are made here on recreation.
                if (bundle == null) {
                    int createCounter = indexA + 109;
                    indexB = createCounter % 128;
                    int createParity = createCounter % 2;
                    boolean allowed;
                    try {
                        // A static method taking a Context builds an object from this activity,
                        // and a no-argument method called on that object returns the Boolean gate;
                        // both Methods are memoized.
                        Object[] factoryArgs = {this};
                        Object factoryMethod = ReflectionCache.methods.get(-528454099);
                        if (factoryMethod == null) {
                            factoryMethod = ((Class) ReflectionCache.loadClass((char) (26587
                                    - ExpandableListView.getPackedPositionType(0L)),
                                    3 - (byte) KeyEvent.getModifierMetaStateMask(), Color.red(0) + 581))
                                    .getMethod("", Context.class);
                            ReflectionCache.methods.put(-528454099, factoryMethod);
                        }
                        Object instance = ((Method) factoryMethod).invoke(null, factoryArgs);
                        Object allowedMethod = ReflectionCache.methods.get(-636984064);
                        if (allowedMethod == null) {
                            char allowedChar = (char) (26587 - View.MeasureSpec.getMode(0));
                            int allowedIndex = 4 - TextUtils.indexOf("", "");
                            float friction = ViewConfiguration.getScrollFriction();
                            allowedMethod = ((Class) ReflectionCache.loadClass(allowedChar, allowedIndex,
                                    582 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)))
                                    .getMethod("", null);
                            ReflectionCache.methods.put(-636984064, allowedMethod);
                        }
                        allowed = (Boolean) ((Method) allowedMethod).invoke(instance, null);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    // A false gate finishes the activity and returns before any fragment is shown.
                    if (!allowed) {
                        finish();
                        return;
                    }
                    // Only a fresh creation that passed the gate reaches this call, which receives
                    // a new ActionHandler.
                    Navigation.showMainFragment(this, new ActionHandler());
                }
                return;
            }
            // Reflective invoke wraps failures of the called method in an
            // InvocationTargetException, so its cause is rethrown when present and the stored
            // Throwable itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw in front of it lets the compiler treat this
            // path as ending here.
            throw rethrow(thrown);
        }
    }

    /**
     * Turns the first length characters of encoded into a string in out[0]. The alphabet and the
     * grid width are first mapped through one memoized reflective char method; characters are then
     * handled in pairs against that grid, and every output character is finally XORed with 0x359a.
     * A CipherState carries the pair's current index, its two characters and their row and column
     * fields between this code and the reflective helpers.
     */
    private static void decodeString(int length, byte offset, char[] encoded, Object[] out) {
        try {
            int unused = 2 % 2;
            CipherState state = new CipherState();
            char[] table = alphabet;
            Throwable failure;
            failed: {
                // Each table entry is mapped on its own, and the mapped copy replaces the table
                // for this call only; the static alphabet field is not changed.
                if (table != null) {
                    int size = table.length;
                    char[] decodedTable = new char[size];
                    for (int index = 0; index < size; index++) {
                        char value = table[index];
                        char mapped;
                        try {
                            Object[] mapArgs = {(int) value};
                            Object mapMethod = ReflectionCache.methods.get(-1453284926);
                            if (mapMethod == null) {
                                char mapChar = (char) Color.argb(0, 0, 0, 0);
                                int mapIndex = Color.rgb(0, 0, 0) + 16777242;
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                mapMethod = ((Class) ReflectionCache.loadClass(mapChar, mapIndex,
                                        1286 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                        .getMethod("", int.class);
                                ReflectionCache.methods.put(-1453284926, mapMethod);
                            }
                            mapped = (Character) ((Method) mapMethod).invoke(null, mapArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        decodedTable[index] = mapped;
                    }
                    table = decodedTable;
                }
                // columns is the row width used by every index calculation below, where a grid
                // position is row * columns + column.
                char width = gridWidth;
                char columns;
                try {
                    Object[] mapArgs = {(int) width};
                    Object mapMethod = ReflectionCache.methods.get(-1453284926);
                    if (mapMethod == null) {
                        char mapChar = (char) View.MeasureSpec.getMode(0);
                        int mapIndex = 26 - View.MeasureSpec.getSize(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        mapMethod = ((Class) ReflectionCache.loadClass(mapChar, mapIndex,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1286)).getMethod("", int.class);
                        ReflectionCache.methods.put(-1453284926, mapMethod);
                    }
                    columns = (Character) ((Method) mapMethod).invoke(null, mapArgs);
                } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                }
                // encoded must hold at least length characters, since every position below length
                // is read from it.
                char[] decoded = new char[length];
                int pairedLength;
                // An odd trailing character is only shifted, the rest is decoded in pairs
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    decoded[pairedLength] = (char) (encoded[pairedLength] - offset);
                } else {
                    pairedLength = length;
                }
                // A pairedLength of 0 or 1 skips the grid step, so the output is only the shifted
                // trailing character, or nothing, before the XOR.
                if (pairedLength > 1) {
                    int counter = cursorA + 63;
                    cursorB = counter % 128;
                    int parity = counter % 2;
                    state.index = 0;
                    while (state.index < pairedLength) {
                        int step = cursorB + 37;
                        cursorA = step % 128;
                        pair: {
                            if (step % 2 != 0) {
                                state.first = encoded[state.index];
                                state.second = encoded[state.index >> 1];
                                // Two equal characters are not looked up in the grid; each is only
                                // reduced by offset.
                                if (state.first == state.second) {
                                    decoded[state.index] = (char) (state.first - offset);
                                    decoded[state.index + 1] = (char) (state.second - offset);
                                    break pair;
                                }
                            } else {
                                state.first = encoded[state.index];
                                state.second = encoded[state.index + 1];
                                if (state.first == state.second) {
                                    decoded[state.index] = (char) (state.first - offset);
                                    decoded[state.index + 1] = (char) (state.second - offset);
                                    break pair;
                                }
                            }
                            // The locate call receives the shared state and the column count; when
                            // its return equals state.secondColumn, a second reflective method
                            // supplies the first table index, and the second index comes from the
                            // state's second row and column.
                            int locateResult;
                            try {
                                Object[] locateArgs = new Object[13];
                                locateArgs[12] = state;
                                locateArgs[11] = (int) columns;
                                locateArgs[10] = state;
                                locateArgs[9] = state;
                                locateArgs[8] = (int) columns;
                                locateArgs[7] = state;
                                locateArgs[6] = state;
                                locateArgs[5] = (int) columns;
                                locateArgs[4] = state;
                                locateArgs[3] = state;
                                locateArgs[2] = (int) columns;
                                locateArgs[1] = state;
                                locateArgs[0] = state;
                                Object locateMethod = ReflectionCache.methods.get(1992554271);
                                if (locateMethod == null) {
                                    locateMethod = ((Class) ReflectionCache.loadClass((char) (51968
                                            - TextUtils.indexOf("", "", 0)), 7 - Color.red(0),
                                            AndroidCharacter.getMirror('0') + 1359))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(1992554271, locateMethod);
                                }
                                locateResult = (Integer) ((Method) locateMethod).invoke(null, locateArgs);
                            } catch (Throwable caught) {
                                failure = caught;
                                break failed;
                            }
                            // Example with columns 5, second row 2 and second column 3:
                            // secondIndex is 2 * 5 + 3 = 13.
                            if (locateResult == state.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] columnArgs = new Object[11];
                                    columnArgs[10] = state;
                                    columnArgs[9] = (int) columns;
                                    columnArgs[8] = state;
                                    columnArgs[7] = (int) columns;
                                    columnArgs[6] = (int) columns;
                                    columnArgs[5] = state;
                                    columnArgs[4] = state;
                                    columnArgs[3] = (int) columns;
                                    columnArgs[2] = (int) columns;
                                    columnArgs[1] = state;
                                    columnArgs[0] = state;
                                    Object columnMethod = ReflectionCache.methods.get(-422669761);
                                    if (columnMethod == null) {
                                        columnMethod = ((Class) ReflectionCache.loadClass((char) (-1
                                                - ExpandableListView.getPackedPositionChild(0L)),
                                                (ViewConfiguration.getLongPressTimeout() >> 16) + 5,
                                                1346 - KeyEvent.getDeadChar(0, 0)))
                                                .getMethod("", Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class);
                                        ReflectionCache.methods.put(-422669761, columnMethod);
                                    }
                                    firstIndex = (Integer) ((Method) columnMethod).invoke(null, columnArgs);
                                } catch (Throwable caught) {
                                    failure = caught;
                                    break failed;
                                }
                                int secondIndex = state.secondRow * columns + state.secondColumn;
                                decoded[state.index] = table[firstIndex];
                                decoded[state.index + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + columns - 1) % columns;
                                state.secondColumn = (state.secondColumn + columns - 1) % columns;
                                int firstIndex = state.firstRow * columns + state.firstColumn;
                                int secondIndex = state.secondRow * columns + state.secondColumn;
                                decoded[state.index] = table[firstIndex];
                                decoded[state.index + 1] = table[secondIndex];
                                int rowCounter = cursorA + 65;
                                cursorB = rowCounter % 128;
                                int rowParity = rowCounter % 2;
                            } else {
                                int firstIndex = state.firstRow * columns + state.secondColumn;
                                int secondIndex = state.secondRow * columns + state.firstColumn;
                                decoded[state.index] = table[firstIndex];
                                decoded[state.index + 1] = table[secondIndex];
                            }
                        }
                        // Advancing by two keeps state.index on even positions, so index + 1 is
                        // always below pairedLength inside the loop.
                        state.index += 2;
                    }
                }
                // The XOR covers every position, including equal pairs and the odd trailing
                // character, so it is undone last, after all substitutions.
                for (int index = 0; index < length; index++) {
                    decoded[index] ^= 0x359a;
                }
                out[0] = new String(decoded);
                return;
            }
            // Same unwrapping as in onCreate: a failure inside a reflected map or locate call is
            // rethrown as its cause.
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
     * Calls super.onDestroy and then ActivityHooks.dispatch with an empty argument array, two
     * fixed ints and the current time in milliseconds cast to int, which keeps only the low 32
     * bits.
     */
    @Override
    public void onDestroy() {
        int unused = 2 % 2;
        int counter = indexB + 97;
        indexA = counter % 128;
        if (counter % 2 != 0) {
            super.onDestroy();
            ActivityHooks.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
            throw null;
        }
        super.onDestroy();
        ActivityHooks.dispatch(new Object[0], -798933332, 798933338, (int) System.currentTimeMillis());
        int next = indexB + 125;
        indexA = next % 128;
        int parity = next % 2;
    }

    /**
     * Passes the context straight to the base class; the only other work is advancing the shared
     * counters before and after.
     */
    @Override
    public void attachBaseContext(Context context) {
        int unused = 2 % 2;
        int counter = indexB + 69;
        indexA = counter % 128;
        int parity = counter % 2;
        super.attachBaseContext(context);
        int next = indexB + 7;
        indexA = next % 128;
        int nextParity = next % 2;
    }

    /**
     * The base class pauses first, and only then does the parity of indexA + 33 decide how the
     * method continues.
     */
    @Override
    public void onPause() {
        int unused = 2 % 2;
        int counter = indexA + 33;
        indexB = counter % 128;
        int parity = counter % 2;
        super.onPause();
        if (parity == 0) {
            throw null;
        }
        int next = indexA + 47;
        indexB = next % 128;
        int nextParity = next % 2;
    }

    /**
     * The base class resumes first; the counter updates run only after super.onResume returns.
     */
    @Override
    public void onResume() {
        int unused = 2 % 2;
        int counter = indexA + 83;
        indexB = counter % 128;
        int parity = counter % 2;
        super.onResume();
        int next = indexA + 43;
        indexB = next % 128;
        if (next % 2 == 0) {
            int trap = 50 / 0;
        }
    }

    /**
     * The base class starts first; the counter updates run only after super.onStart returns.
     */
    @Override
    public void onStart() {
        int unused = 2 % 2;
        int counter = indexB + 57;
        indexA = counter % 128;
        int parity = counter % 2;
        super.onStart();
        int next = indexA + 111;
        indexB = next % 128;
        if (next % 2 == 0) {
            int trap = 45 / 0;
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable be thrown without
     * declaring it, and the RuntimeException return type lets callers write throw rethrow(t) even
     * though this method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

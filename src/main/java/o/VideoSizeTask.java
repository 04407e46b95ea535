/*
 * Gates a call to owner.d() behind two reflective passes that share one shape. Each pass reads a
 * static long stamp and compares it, plus a fixed window, with a long returned by a static
 * no-argument method. Inside the window it reuses an Object[] held in a static field. Otherwise it
 * calls a static check method with the application Context and a hash of this, and when that
 * Context is non-null it stores the new array and a fresh stamp. The pass then compares the first
 * ints of array entries 0 and 1 and hands the array and entry 2 onward; class, field and method
 * names come from decodeChars and decodeBytes, and each resolved Method is memoized on w under a
 * fixed int key.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * Besides the static tables and counters, an instance holds only owner, so every call works from
 * the same static fields and shares the same memoized Methods on w.
 */
public final class VideoSizeTask extends setVideoSize.setContentView {
    /**
     * Paired with sDecodeIndex: decodeChars sets sDecodeIndex to (sDecodeCounter + 9) % 128 for
     * each character and sets sDecodeCounter to (sDecodeIndex + 123) % 128 at the end, so both
     * stay in 0..127. For example, a counter of 0 gives an index of 9, and 9 + 123 = 132 brings
     * the counter to 4.
     */
    private static int sDecodeCounter = 0;
    private static int sDecodeIndex = 1;
    /**
     * Delta table for decodeBytes: from the second output byte on, each byte is the previous one
     * minus the entry read here. Its length also serves as the base passed to decodeBytes when the
     * second pass resolves its methods.
     */
    private static final byte[] sKeyBytes = {};
    /**
     * Only the low three bits are used: 241 & 7 = 1, so the first pass decodes its cache field
     * name with decodeBytes(1, 0, 0), both when reading and when writing back.
     */
    private static final int sKeyLength = 241;
    /**
     * XORed with a fixed mask to form the first argument to e in decodeChars, and passed unchanged
     * as the third argument of every per-character call there; nothing in this class reassigns it.
     */
    private static long sSeed = -4469471640220902597L;
    /**
     * Together with sState, stepped in resolveAndRun. Each step adds 117, 95 or 53 to one of them
     * and stores the sum modulo 128 in the other, so both stay in 0..127; for example, sSlot 20
     * gives sState (20 + 117) % 128 = 9.
     */
    private static int sSlot = 0;
    private static int sState = 1;
    /**
     * Receives the final call: its d() result is the value resolveAndRun returns.
     */
    private setVideoSize.RemoteActionCompatParcelizer owner;

    /**
     * Keeps the given reference as is; a null parcelizer is accepted here and only fails when
     * owner.d() runs at the very end.
     */
    public VideoSizeTask(setVideoSize.RemoteActionCompatParcelizer parcelizer) {
        this.owner = parcelizer;
    }

    // Runs two reflective lookup-and-verify passes, then delegates to the owner.
    @Override
    public final Object resolveAndRun() {
        // Every Throwable escaping the body, checked or not, is rethrown through sneakyThrow, so
        // the override needs no throws clause.
        try {
            int i = 2 % 2;
            // Steps the shared counter pair: sState becomes (sSlot + 117) % 128, so an sSlot of 0
            // gives 117.
            int next = sSlot + 117;
            sState = next % 128;
            int parity = next % 2;
            // The superclass work runs before any check, and its return value is dropped.
            super.resolveAndRun();
            // A break out of this block lands on the last throw of the method, which raises a bare
            // RuntimeException and discards the stored error.
            checkFailed: {
                byte keyIndex;
                byte keyOffset;
                byte keyShift;
                long stamp;
                Exception error;
                try {
                    // TextUtils.indexOf("", '0') is -1, a delay shifted right by 16 is 0 for any
                    // value below 65536, and Color.argb(0, 0, 0, 0) is 0. The call therefore gets
                    // (0, 22, 308), and its result is used as the Class holding the stamp field.
                    Class stampClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (TextUtils.indexOf("",
                            '0') + 1), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 22,
                            Color.argb(0, 0, 0, 0) + 308);
                    // keyIndex 3 with offset and shift 0 name the stamp field. The same three
                    // values are reused for every later read or write of a stamp in both passes,
                    // so all those accesses use one field name.
                    keyIndex = (byte) 3;
                    keyOffset = (byte) (keyIndex - 3);
                    keyShift = (byte) keyOffset;
                    Object[] nameOut = new Object[1];
                    decodeBytes(keyIndex, keyOffset, keyShift, nameOut);
                    // getLong(null) reads a static field; a missing field or a field of the wrong
                    // type throws into the catch below.
                    stamp = stampClass.getField((String) nameOut[0]).getLong(null);
                } catch (Exception ex) {
                    error = ex;
                    break checkFailed;
                }
                Throwable failure;
                // A break out of this block lands on the code that unwraps failure.getCause(), so
                // an exception raised inside a reflectively invoked method surfaces as itself
                // rather than wrapped in InvocationTargetException.
                invokeFailed: {
                    Object[] result;
                    // Leaving this block by break means result came from the cached array; falling
                    // out of the if below means the array must be recomputed.
                    resultReady: {
                        // A stamp of -1 skips the cached path entirely and goes straight to
                        // recomputing the array.
                        if (stamp != -1L) {
                            int step = sState + 95;
                            sSlot = step % 128;
                            int stepParity = step % 2;
                            // The cached array stays usable for 1856 units after the stamp. A
                            // stamp of 10000 gives a deadline of 11856: a current value of 11856
                            // still qualifies, while 11857 forces a recompute.
                            long deadline = stamp + 1856L;
                            long now;
                            try {
                                // Thread priorities range from -20 to 19, so adding 20 gives
                                // 0..39, and shifting right by 6 gives a seed of 0.
                                int classSeed = android.os.Process.getThreadPriority(0) + 20 >> 6;
                                char[] classChars = {};
                                Object[] classOut = new Object[1];
                                decodeChars(classSeed, classChars, classOut);
                                Class<?> clockClass = Class.forName((String) classOut[0]);
                                int methodSeed = ExpandableListView.getPackedPositionType(0L);
                                char[] methodChars = {};
                                Object[] methodOut = new Object[1];
                                decodeChars(methodSeed, methodChars, methodOut);
                                // The decoded method is looked up with no parameters and invoked
                                // with a null receiver, so it must be static and return a boxed
                                // Long.
                                now = ((Long) clockClass.getDeclaredMethod((String) methodOut[0]).invoke(null)).longValue();
                            } catch (Exception ex) {
                                error = ex;
                                break checkFailed;
                            }
                            // The bound is inclusive: a current value equal to the deadline still
                            // takes the cached path.
                            if (deadline >= now) {
                                char key = (char) TextUtils.getCapsMode("", 0, 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                float minVolume = AudioTrack.getMinVolume();
                                // getCapsMode on an empty string with no requested modes gives 0.
                                // The packed child position for (0, 0) has its top bit set, so it
                                // is negative and gives -1. The minimum volume is 0. The arguments
                                // are therefore (0, 22, 308), the same as for the stamp class.
                                Class cacheClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(key,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 23,
                                        308 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                // Decodes with (1, 0, 0); the write-back after a recompute uses
                                // the same triple, so the read and the write hit one field.
                                byte fieldIndex = (byte) (sKeyLength & 7);
                                byte fieldOffset = (byte) (fieldIndex - 1);
                                Object[] fieldOut = new Object[1];
                                decodeBytes(fieldIndex, fieldOffset, (byte) fieldOffset, fieldOut);
                                // Static read; the value is handed as is to the entry method
                                // below, even when it is null.
                                Object cached = cacheClass.getField((String) fieldOut[0]).get(null);
                                try {
                                    // The constant -1026017657 is also the last argument of the
                                    // recompute call further down, which ties the index requested
                                    // here to the array that call builds.
                                    Object[] indexArgs = new Object[2];
                                    indexArgs[1] = 0;
                                    indexArgs[0] = -1026017657;
                                    // Memoized lookup: the Method is resolved once, stored on w
                                    // under 498515045, and reused by every later call, including
                                    // the token lookups after the check.
                                    Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(498515045);
                                    if (indexMethod == null) {
                                        Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (android.os.Process.getThreadPriority(0)
                                                + 20 >> 6), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 22,
                                                ExpandableListView.getPackedPositionGroup(0L) + 308);
                                        byte methodIndex = (byte) 2;
                                        byte methodOffset = (byte) (methodIndex - 2);
                                        Object[] methodNameOut = new Object[1];
                                        decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                        // getMethod finds only public methods, so the target must
                                        // be a public static method taking two ints.
                                        indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                        DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(498515045, indexMethod);
                                    }
                                    int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                                    // The entry method receives the cached array and the computed
                                    // index, and its Object[] return becomes result.
                                    Object[] entryArgs = new Object[2];
                                    entryArgs[1] = index;
                                    entryArgs[0] = cached;
                                    Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-2064267721);
                                    if (entryMethod == null) {
                                        char entryKey = (char) (View.combineMeasuredStates(0, 0) + 58825);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        // combineMeasuredStates(0, 0) is 0, the scroll friction is
                                        // positive, and getOffsetAfter on an empty string returns
                                        // 0. The arguments are therefore (58825, 9, 511); the
                                        // later token paths reach the same triple through other
                                        // expressions.
                                        entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(entryKey,
                                                10 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                                511 - TextUtils.getOffsetAfter("", 0)))
                                                .getMethod("", Object[].class, int.class);
                                        DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-2064267721, entryMethod);
                                    }
                                    result = (Object[]) ((Method) entryMethod).invoke(null, entryArgs);
                                    break resultReady;
                                } catch (Throwable ex) {
                                    // Any Throwable caught here, including a ClassCastException
                                    // from the casts, goes to the unwrapping code rather than to
                                    // the checkFailed exit.
                                    failure = ex;
                                    break invokeFailed;
                                }
                            }
                        }
                        // Reached when the stamp is -1 or the deadline has passed; -1 from indexOf
                        // plus 1 gives a seed of 0.
                        int contextSeed = TextUtils.indexOf("", '0') + 1;
                        char[] contextChars = {};
                        Object[] contextClassOut = new Object[1];
                        decodeChars(contextSeed, contextChars, contextClassOut);
                        Class<?> appClass = Class.forName((String) contextClassOut[0]);
                        int getterSeed = View.resolveSize(0, 0);
                        char[] getterChars = {};
                        Object[] getterOut = new Object[1];
                        decodeChars(getterSeed, getterChars, getterOut);
                        // invoke(null, null) passes no arguments, so the decoded getter must be a
                        // static no-argument method, and its result is cast to Context.
                        Context context = (Context) appClass.getMethod((String) getterOut[0]).invoke(null, null);
                        // A null Context is still passed to the check method below, but it
                        // suppresses the cache write-back.
                        if (context != null) {
                            context = context.getApplicationContext();
                        }
                        int hashClassSeed = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                        char[] hashClassChars = {};
                        Object[] hashClassOut = new Object[1];
                        decodeChars(hashClassSeed, hashClassChars, hashClassOut);
                        Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Uptime is positive once the device is running, so its signum minus one
                        // gives a seed of 0.
                        int hashMethodSeed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                        char[] hashMethodChars = {};
                        Object[] hashMethodOut = new Object[1];
                        decodeChars(hashMethodSeed, hashMethodChars, hashMethodOut);
                        // The hash comes from a static method taking an Object, called with this
                        // instance as the argument.
                        int hash = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, this))
                                .intValue();
                        int nameSeed = ExpandableListView.getPackedPositionType(0L);
                        char[] nameChars = {};
                        // A one-element String[] is needed because the check method is looked up
                        // with a String[] parameter.
                        String[] names = new String[1];
                        Object[] nameOut = new Object[1];
                        decodeChars(nameSeed, nameChars, nameOut);
                        names[0] = (String) nameOut[0];
                        try {
                            // The argument order must match the parameter list given to getMethod:
                            // a Context, a String[], then three ints.
                            Object[] checkArgs = new Object[5];
                            checkArgs[4] = -1026017657;
                            checkArgs[3] = 1;
                            checkArgs[2] = hash;
                            checkArgs[1] = names;
                            checkArgs[0] = context;
                            Object checkMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-1296556999);
                            if (checkMethod == null) {
                                // Touch slop shifted right by 8 is 0 for values below 256, and 21
                                // minus -1 is 22. indexOf with an empty needle returns its start
                                // index, 0, so this again gets (0, 22, 308).
                                Class checkClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (ViewConfiguration.getTouchSlop()
                                        >> 8), 21 - TextUtils.indexOf("", '0', 0, 0),
                                        TextUtils.indexOf("", "", 0, 0) + 308);
                                byte methodIndex = (byte) 0;
                                byte methodOffset = (byte) methodIndex;
                                Object[] methodNameOut = new Object[1];
                                decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                checkMethod = checkClass.getMethod((String) methodNameOut[0], Context.class, String[].class, int.class,
                                        int.class, int.class);
                                DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-1296556999, checkMethod);
                            }
                            // The returned array must have at least three entries, each an int[]
                            // with at least one element, because entries 0, 1 and 2 are read
                            // below.
                            result = (Object[]) ((Method) checkMethod).invoke(null, checkArgs);
                        } catch (Throwable ex) {
                            failure = ex;
                            break invokeFailed;
                        }
                        int resultSecond = ((int[]) result[1])[0];
                        int resultFirst = ((int[]) result[0])[0];
                        // With a null Context neither the array nor the stamp is stored, so every
                        // call made in that state recomputes.
                        if (context != null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            // getPackedPositionForGroup(0) is 0, and Color.rgb(0, 0, 0) is
                            // -16777216, so adding 16777238 gives 22. lastIndexOf gives -1, so the
                            // arguments are (0, 22, 308).
                            Class cacheClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (packedPositionForGroup
                                    < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), Color.rgb(0, 0, 0) + 16777238,
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 309);
                            byte fieldIndex = (byte) (sKeyLength & 7);
                            byte fieldOffset = (byte) (fieldIndex - 1);
                            Object[] fieldOut = new Object[1];
                            decodeBytes(fieldIndex, fieldOffset, (byte) fieldOffset, fieldOut);
                            // The array is stored first and the stamp second; if the time read
                            // below fails, the new array stays in place with the old stamp.
                            cacheClass.getField((String) fieldOut[0]).set(null, result);
                            long now;
                            try {
                                long uptime = SystemClock.uptimeMillis();
                                int clockClassSeed = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1;
                                char[] clockClassChars = {};
                                Object[] clockClassOut = new Object[1];
                                decodeChars(clockClassSeed, clockClassChars, clockClassOut);
                                Class<?> clockClass = Class.forName((String) clockClassOut[0]);
                                int clockMethodSeed = TextUtils.getOffsetBefore("", 0);
                                char[] clockMethodChars = {};
                                Object[] clockMethodOut = new Object[1];
                                decodeChars(clockMethodSeed, clockMethodChars, clockMethodOut);
                                now = ((Long) clockClass.getDeclaredMethod((String) clockMethodOut[0]).invoke(null)).longValue();
                            } catch (Exception ex) {
                                // Unlike the first time read, a failure here does not pass through
                                // checkFailed; it throws a bare RuntimeException directly and
                                // drops the cause.
                                throw new RuntimeException();
                            }
                            // Boxed because Field.set takes an Object; the reflective set unwraps
                            // it back to a long for a long field.
                            Long boxedNow = now;
                            Class stampClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) KeyEvent.normalizeMetaState(0),
                                    TextUtils.lastIndexOf("", '0') + 23, (android.os.Process.myTid() >> 22) + 308);
                            Object[] stampNameOut = new Object[1];
                            // Uses the same (3, 0, 0) triple as the initial read, so the time just
                            // obtained becomes the new stamp.
                            decodeBytes(keyIndex, keyOffset, keyShift, stampNameOut);
                            stampClass.getField((String) stampNameOut[0]).set(null, boxedNow);
                        }
                    }
                    // The check passes when the first int of entry 0 equals the first int of entry
                    // 1, whether the array came from the cache or was just recomputed.
                    int expected = ((int[]) result[1])[0];
                    int actual = ((int[]) result[0])[0];
                    if (actual == expected) {
                        int step = sState + 53;
                        sSlot = step % 128;
                        int stepParity = step % 2;
                        // Entry 2 supplies the token that takes the place of the fixed constant
                        // used on the cached path.
                        int token = ((int[]) result[2])[0];
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = 0;
                            indexArgs[0] = token;
                            Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(498515045);
                            if (indexMethod == null) {
                                Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) TextUtils.indexOf("",
                                        ""), ExpandableListView.getPackedPositionType(0L) + 22,
                                        TextUtils.indexOf("", '0', 0) + 309);
                                byte methodIndex = (byte) 2;
                                byte methodOffset = (byte) (methodIndex - 2);
                                Object[] methodNameOut = new Object[1];
                                decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(498515045, indexMethod);
                            }
                            int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                            Object[] entryArgs = new Object[2];
                            entryArgs[1] = index;
                            entryArgs[0] = result;
                            Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-2064267721);
                            if (entryMethod == null) {
                                // Color.rgb(0, 0, 0) is -16777216, so the char is 58825. The key
                                // repeat timeout shifted right by 16 is 0, and so is the priority
                                // expression, giving (58825, 9, 511), which matches the
                                // cached-path lookup stored under the same key.
                                entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (-16718391
                                        - Color.rgb(0, 0, 0)), (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9,
                                        511 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                        .getMethod("", Object[].class, int.class);
                                DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-2064267721, entryMethod);
                            }
                            ((Method) entryMethod).invoke(null, entryArgs);
                        } catch (Throwable ex) {
                            failure = ex;
                            break invokeFailed;
                        }
                    } else {
                        // (actual - 1) * actual is a product of two consecutive integers, so it is
                        // even and the modulus is 0. For actual 5 this evaluates 5 / (20 % 2) = 5
                        // / 0, and the resulting ArithmeticException leaves through the outer
                        // catch before any Toast is built.
                        Toast.makeText(null, actual / ((actual - 1) * actual % 2), 0).show();
                        int token = ((int[]) result[2])[0];
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = 0;
                            indexArgs[0] = token;
                            Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(498515045);
                            if (indexMethod == null) {
                                Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) View.resolveSizeAndState(0,
                                        0, 0), KeyEvent.getDeadChar(0, 0) + 22, Color.alpha(0) + 308);
                                byte methodIndex = (byte) 2;
                                byte methodOffset = (byte) (methodIndex - 2);
                                Object[] methodNameOut = new Object[1];
                                decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(498515045, indexMethod);
                            }
                            int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                            Object[] entryArgs = new Object[2];
                            entryArgs[1] = index;
                            entryArgs[0] = result;
                            Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-2064267721);
                            if (entryMethod == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                // Thread CPU time is not below -1, so the comparison gives 1 and
                                // the char is 58825. axisFromString("") returns -1, which again
                                // gives (58825, 9, 511).
                                entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (58826
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                        MotionEvent.axisFromString("") + 10, 511 - Color.argb(0, 0, 0, 0)))
                                        .getMethod("", Object[].class, int.class);
                                DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-2064267721, entryMethod);
                            }
                            ((Method) entryMethod).invoke(null, entryArgs);
                        } catch (Throwable ex) {
                            failure = ex;
                            break invokeFailed;
                        }
                    }
                    // The second pass has the same shape as the first, with a window of 1863, the
                    // constant 169216174, a check method taking (Context, int, int), and memo keys
                    // 1260378555 and -1141264310. A break out of this block reaches the bare
                    // RuntimeException that follows it.
                    secondCheckFailed: {
                        long secondStamp;
                        Exception secondError;
                        try {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            // The packed child position is negative, so the char is 27551, and
                            // resolveSizeAndState(0, 0, 0) is 0, giving (27551, 14, 420) for the
                            // class that holds the second stamp.
                            Class stampClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (27550
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                    14 - View.resolveSizeAndState(0, 0, 0), View.resolveSizeAndState(0, 0, 0) + 420);
                            Object[] stampNameOut = new Object[1];
                            decodeBytes(keyIndex, keyOffset, keyShift, stampNameOut);
                            // Uses the (3, 0, 0) name triple, so the field name is the same as in
                            // the first pass, but it is read on the class given by the (27551, 14,
                            // 420) arguments.
                            secondStamp = stampClass.getField((String) stampNameOut[0]).getLong(null);
                        } catch (Exception ex) {
                            secondError = ex;
                            break secondCheckFailed;
                        }
                        Object[] secondResult;
                        secondResultReady: {
                            if (secondStamp != -1L) {
                                int step = sSlot + 117;
                                sState = step % 128;
                                int stepParity = step % 2;
                                // A stamp of 5000 gives a deadline of 6863; here too the bound
                                // below is inclusive.
                                long deadline = secondStamp + 1863L;
                                long now;
                                try {
                                    // lastIndexOf on an empty string is -1, so the seed is 0.
                                    int classSeed = -1 - TextUtils.lastIndexOf("", '0', 0);
                                    char[] classChars = {};
                                    Object[] classOut = new Object[1];
                                    decodeChars(classSeed, classChars, classOut);
                                    Class<?> clockClass = Class.forName((String) classOut[0]);
                                    int methodSeed = TextUtils.indexOf("", "", 0);
                                    char[] methodChars = {};
                                    Object[] methodOut = new Object[1];
                                    decodeChars(methodSeed, methodChars, methodOut);
                                    now = ((Long) clockClass.getDeclaredMethod((String) methodOut[0]).invoke(null)).longValue();
                                } catch (Exception ex) {
                                    secondError = ex;
                                    break secondCheckFailed;
                                }
                                if (deadline >= now) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    // Elapsed nanoseconds are positive, giving 27551;
                                    // resolveSize(0, 0) is 0, giving 14; and 419 minus -1 is 420.
                                    // This is the same triple as the second stamp class.
                                    Class cacheClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) ((elapsedRealtimeNanos
                                            < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 27550),
                                            View.resolveSize(0, 0) + 14, 419 - TextUtils.indexOf("", '0'));
                                    // Decoded with (0, 0, 0); the write-back after a recompute
                                    // uses the same triple, so the read and the write target one
                                    // field.
                                    byte fieldIndex = (byte) 0;
                                    byte fieldOffset = (byte) fieldIndex;
                                    Object[] fieldOut = new Object[1];
                                    decodeBytes(fieldIndex, fieldOffset, (byte) fieldOffset, fieldOut);
                                    Object cached = cacheClass.getField((String) fieldOut[0]).get(null);
                                    try {
                                        Object[] indexArgs = new Object[2];
                                        indexArgs[1] = 0;
                                        // 169216174 is also the last argument of the second check
                                        // call, as -1026017657 is in the first pass.
                                        indexArgs[0] = 169216174;
                                        Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(1260378555);
                                        if (indexMethod == null) {
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            // complexToFloat(0) is 0.0, giving char 0; the tap
                                            // timeout shifted right by 16 is 0; and indexOf with
                                            // an empty needle is 0, so the arguments are (0, 15,
                                            // 293).
                                            Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (complexToFloat
                                                    > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                                    (ViewConfiguration.getTapTimeout() >> 16) + 15,
                                                    293 - TextUtils.indexOf("", "", 0));
                                            byte methodIndex = (byte) sKeyBytes.length;
                                            byte methodOffset = (byte) (methodIndex - 4);
                                            Object[] methodNameOut = new Object[1];
                                            decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                            indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                            DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(1260378555, indexMethod);
                                        }
                                        int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                                        Object[] entryArgs = new Object[2];
                                        entryArgs[1] = index;
                                        entryArgs[0] = cached;
                                        Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-1141264310);
                                        if (entryMethod == null) {
                                            char entryKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                            int entrySize = TextUtils.getCapsMode("", 0, 0) + 18;
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            // indexOf on an empty string is -1, giving char 0; the
                                            // caps mode is 0, giving 18; and
                                            // convertQuartSecToDecDegrees(0) is 0.0, giving 520,
                                            // so the arguments are (0, 18, 520).
                                            entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(entryKey, entrySize,
                                                    (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 520))
                                                    .getMethod("", Object[].class, int.class);
                                            DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-1141264310, entryMethod);
                                        }
                                        // Breaking out here skips the recompute, exactly as on the
                                        // cached path of the first pass.
                                        secondResult = (Object[]) ((Method) entryMethod).invoke(null, entryArgs);
                                        break secondResultReady;
                                    } catch (Throwable ex) {
                                        failure = ex;
                                        break invokeFailed;
                                    }
                                }
                            }
                            // Window touch slop shifted right by 8 is 0 for values below 256, so
                            // the seed is 0.
                            int contextSeed = ViewConfiguration.getWindowTouchSlop() >> 8;
                            char[] contextChars = {};
                            Object[] contextClassOut = new Object[1];
                            decodeChars(contextSeed, contextChars, contextClassOut);
                            Class<?> appClass = Class.forName((String) contextClassOut[0]);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            // The zoom controls timeout is positive, so 1 minus its signum gives a
                            // seed of 0.
                            int getterSeed = 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            char[] getterChars = {};
                            Object[] getterOut = new Object[1];
                            decodeChars(getterSeed, getterChars, getterOut);
                            Context context = (Context) appClass.getMethod((String) getterOut[0]).invoke(null, null);
                            if (context != null) {
                                context = context.getApplicationContext();
                            }
                            int hashClassSeed = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                            char[] hashClassChars = {};
                            Object[] hashClassOut = new Object[1];
                            decodeChars(hashClassSeed, hashClassChars, hashClassOut);
                            Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                            // resolveOpacity returns its first argument when both are equal, so
                            // the seed is 0.
                            int hashMethodSeed = Drawable.resolveOpacity(0, 0);
                            char[] hashMethodChars = {};
                            Object[] hashMethodOut = new Object[1];
                            decodeChars(hashMethodSeed, hashMethodChars, hashMethodOut);
                            int hash = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, this))
                                    .intValue();
                            try {
                                // Argument order must match the getMethod parameter list: a
                                // Context, then two ints.
                                Object[] checkArgs = new Object[3];
                                checkArgs[2] = 169216174;
                                checkArgs[1] = hash;
                                checkArgs[0] = context;
                                Object checkMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(2120479402);
                                if (checkMethod == null) {
                                    Class checkClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) (MotionEvent.axisFromString("")
                                            + 27552), TextUtils.getCapsMode("", 0, 0) + 14,
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 421);
                                    byte methodIndex = (byte) sKeyBytes.length;
                                    byte methodOffset = (byte) (methodIndex - 4);
                                    Object[] methodNameOut = new Object[1];
                                    decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                    checkMethod = checkClass.getMethod((String) methodNameOut[0], Context.class, int.class, int.class);
                                    DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(2120479402, checkMethod);
                                }
                                secondResult = (Object[]) ((Method) checkMethod).invoke(null, checkArgs);
                            } catch (Throwable ex) {
                                failure = ex;
                                break invokeFailed;
                            }
                            // As in the first pass, a null Context skips storing both the array
                            // and the stamp.
                            if (context != null) {
                                char cacheKey = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 27551);
                                // '0' has no mirror, so getMirror returns it unchanged and 62 - 48
                                // = 14. Thread time is above -1, so 1 + 419 = 420, giving (27551,
                                // 14, 420).
                                int cacheSize = 62 - AndroidCharacter.getMirror('0');
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class cacheClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(cacheKey, cacheSize,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 419);
                                byte fieldIndex = (byte) 0;
                                byte fieldOffset = (byte) fieldIndex;
                                Object[] fieldOut = new Object[1];
                                decodeBytes(fieldIndex, fieldOffset, (byte) fieldOffset, fieldOut);
                                // The array is stored before the stamp, so a failed time read
                                // leaves the new array paired with the old stamp.
                                cacheClass.getField((String) fieldOut[0]).set(null, secondResult);
                                long now;
                                try {
                                    int clockClassSeed = TextUtils.indexOf("", "", 0);
                                    char[] clockClassChars = {};
                                    Object[] clockClassOut = new Object[1];
                                    decodeChars(clockClassSeed, clockClassChars, clockClassOut);
                                    Class<?> clockClass = Class.forName((String) clockClassOut[0]);
                                    int clockMethodSeed = TextUtils.lastIndexOf("", '0') + 1;
                                    char[] clockMethodChars = {};
                                    Object[] clockMethodOut = new Object[1];
                                    decodeChars(clockMethodSeed, clockMethodChars, clockMethodOut);
                                    now = ((Long) clockClass.getDeclaredMethod((String) clockMethodOut[0]).invoke(null)).longValue();
                                } catch (Exception ex) {
                                    // A failure here throws a bare RuntimeException directly,
                                    // without passing through secondCheckFailed.
                                    throw new RuntimeException();
                                }
                                Long boxedNow = now;
                                Class stampClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) ((ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16) + 27551), 13 - (byte) KeyEvent.getModifierMetaStateMask(),
                                        420 - (ViewConfiguration.getTouchSlop() >> 8));
                                Object[] stampNameOut = new Object[1];
                                decodeBytes(keyIndex, keyOffset, keyShift, stampNameOut);
                                stampClass.getField((String) stampNameOut[0]).set(null, boxedNow);
                            }
                        }
                        int secondExpected = ((int[]) secondResult[1])[0];
                        int secondActual = ((int[]) secondResult[0])[0];
                        // The same rule as the first pass: the first ints of entries 0 and 1 must
                        // match.
                        if (secondActual == secondExpected) {
                            int token = ((int[]) secondResult[2])[0];
                            try {
                                Object[] indexArgs = new Object[2];
                                indexArgs[1] = 0;
                                indexArgs[0] = token;
                                Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(1260378555);
                                if (indexMethod == null) {
                                    Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) KeyEvent.normalizeMetaState(0),
                                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 15, 293 - Color.alpha(0));
                                    byte methodIndex = (byte) sKeyBytes.length;
                                    byte methodOffset = (byte) (methodIndex - 4);
                                    Object[] methodNameOut = new Object[1];
                                    decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                    indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                    DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(1260378555, indexMethod);
                                }
                                int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                                Object[] entryArgs = new Object[2];
                                entryArgs[1] = index;
                                entryArgs[0] = secondResult;
                                Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-1141264310);
                                if (entryMethod == null) {
                                    // getPackedPositionChild(0L) is -1 for a group position,
                                    // giving char 0. The timeout and elapsed time are positive,
                                    // giving (0, 18, 520).
                                    char entryKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(entryKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 17,
                                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 519))
                                            .getMethod("", Object[].class, int.class);
                                    DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-1141264310, entryMethod);
                                }
                                ((Method) entryMethod).invoke(null, entryArgs);
                            } catch (Throwable ex) {
                                failure = ex;
                                break invokeFailed;
                            }
                        } else {
                            // The index secondActual * last % 2 - 1 is always -1, because the
                            // product of consecutive integers is even. For 3 this creates int[3],
                            // sets flags[2] and then reads flags[-1], which throws. A value of 0
                            // throws at flags[-1] one statement earlier, and a negative value
                            // throws NegativeArraySizeException here.
                            int[] flags = new int[secondActual];
                            int last = secondActual - 1;
                            flags[last] = 1;
                            Toast.makeText(null, flags[secondActual * last % 2 - 1], 1).show();
                            int token = ((int[]) secondResult[2])[0];
                            try {
                                Object[] indexArgs = new Object[2];
                                indexArgs[1] = 0;
                                indexArgs[0] = token;
                                Object indexMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(1260378555);
                                if (indexMethod == null) {
                                    Class indexClass = (Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) View.MeasureSpec.makeMeasureSpec(0,
                                            0), 15 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 293);
                                    byte methodIndex = (byte) sKeyBytes.length;
                                    byte methodOffset = (byte) (methodIndex - 4);
                                    Object[] methodNameOut = new Object[1];
                                    decodeBytes(methodIndex, methodOffset, (byte) methodOffset, methodNameOut);
                                    indexMethod = indexClass.getMethod((String) methodNameOut[0], int.class, int.class);
                                    DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(1260378555, indexMethod);
                                }
                                int index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                                Object[] entryArgs = new Object[2];
                                entryArgs[1] = index;
                                entryArgs[0] = secondResult;
                                Object entryMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-1141264310);
                                if (entryMethod == null) {
                                    char entryKey = (char) View.resolveSizeAndState(0, 0, 0);
                                    // getGidForName returns -1 when no group matches, giving 18.
                                    // The timeout is positive, giving 520, so the arguments are
                                    // (0, 18, 520).
                                    int entrySize = 17 - android.os.Process.getGidForName("");
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    entryMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(entryKey, entrySize,
                                            521
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                                            .getMethod("", Object[].class, int.class);
                                    DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-1141264310, entryMethod);
                                }
                                ((Method) entryMethod).invoke(null, entryArgs);
                            } catch (Throwable ex) {
                                failure = ex;
                                break invokeFailed;
                            }
                        }
                        // Reached only after both passes take the matching branch and every
                        // reflective call returns normally.
                        return this.owner.d();
                    }
                    throw new RuntimeException();
                }
                // InvocationTargetException carries the invoked method's exception as its cause,
                // so that cause is thrown; a Throwable with no cause is rethrown unchanged.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            throw new RuntimeException();
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so the throw keyword here only satisfies the
            // compiler's flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes the encoded chars with the seed and stores the resulting string in out[0].
    private static void decodeChars(int seed, char[] encoded, Object[] out) {
        // Every Throwable, including the causes unwrapped below, leaves through sneakyThrow.
        try {
            int i = 2 % 2;
            lambdainitOmAdSession2comamazondeviceadsDtbOmSdkSessionManager state = new lambdainitOmAdSession2comamazondeviceadsDtbOmSdkSessionManager();
            // e receives sSeed XOR a mask, the encoded chars and the seed; its char[] result is
            // decoded in place.
            char[] buffer = lambdainitOmAdSession2comamazondeviceadsDtbOmSdkSessionManager.e(sSeed
                    ^ 0x110ef8baa3dd9f3dL, encoded, seed);
            // Positions 0 to 3 form a header that the loop only reads, as a rolling key at d % 4,
            // so decoding starts at 4.
            state.d = 4;
            while (state.d < buffer.length) {
                // Steps the decode counters once per character, keeping both in 0..127.
                int next = sDecodeCounter + 9;
                sDecodeIndex = next % 128;
                int parity = next % 2;
                state.c = state.d - 4;
                int position = state.d;
                // At d 6 the char is XORed with buffer[2]. Only positions from 4 up are rewritten,
                // so the four key chars stay as e returned them.
                long mixed = buffer[state.d] ^ buffer[state.d % 4];
                // The offset starts at 0 for the first decoded char and rises by one per
                // character.
                long offset = state.c;
                long seedValue = sSeed;
                char decoded;
                try {
                    Object[] args = new Object[3];
                    args[2] = seedValue;
                    args[1] = offset;
                    args[0] = mixed;
                    Object charMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(558271388);
                    if (charMethod == null) {
                        char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        charMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c(key,
                                15 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                TextUtils.indexOf("", '0', 0) + 623)).getMethod("", long.class, long.class, long.class);
                        DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(558271388, charMethod);
                    }
                    // The memoized method must be a public static method taking three longs and
                    // returning a boxed Character.
                    decoded = (Character) ((Method) charMethod).invoke(null, args);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                // The result is written back in place; the slot read as the key is never
                // overwritten, so later characters do not depend on earlier decoded ones.
                buffer[position] = decoded;
                try {
                    // The same state object is passed as both arguments. state.d changes only
                    // through this call in the code shown, so the call must move it forward for
                    // the loop to end.
                    Object[] args = {state, state};
                    Object advanceMethod = DtbOmSdkSessionManagerExternalSyntheticLambda2.w.get(-1311933939);
                    if (advanceMethod == null) {
                        advanceMethod = ((Class) DtbOmSdkSessionManagerExternalSyntheticLambda2.c((char) View.resolveSize(0, 0),
                                5 - View.MeasureSpec.makeMeasureSpec(0, 0), TextUtils.getCapsMode("", 0, 0) + 1346))
                                .getMethod("", Object.class, Object.class);
                        DtbOmSdkSessionManagerExternalSyntheticLambda2.w.put(-1311933939, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, args);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
            }
            // The header is excluded, so a buffer of length 9 yields a 5-character string.
            String decodedString = new String(buffer, 4, buffer.length - 4);
            int next = sDecodeIndex + 123;
            sDecodeCounter = next % 128;
            int parity = next % 2;
            out[0] = decodedString;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from the key bytes starting at the given base and stores it in out[0].
    private static void decodeBytes(int base, byte count, short start, Object[] out) {
        // The output length is 1 - count * 4: a count of 0 gives 1 byte and a count of -1 gives 5.
        int length = 1 - count * 4;
        // Deltas are read from position start * 2 + 4, then from consecutive positions, one per
        // output byte after the first.
        int index = start * 2 + 4;
        byte[] key = sKeyBytes;
        // The first output byte is always base + 97, written before any delta is read.
        int value = base + 97;
        byte[] bytes = new byte[length];
        done: {
            int delta;
            int written;
            if (key == null) {
                delta = length;
                written = 0;
            } else {
                int first = 0;
                written = first + 1;
                bytes[first] = (byte) value;
                // With a length of 1 the method stops after the first byte and never touches the
                // table.
                if (written == length) {
                    break done;
                }
                delta = key[index];
            }
            while (true) {
                // Each later byte is the previous value minus the current delta: a previous value
                // of 110 with a delta of 3 gives 107.
                value += -delta;
                index++;
                int slot = written;
                written = slot + 1;
                // The cast keeps the low 8 bits, so the running int value may drift outside the
                // byte range without affecting the result.
                bytes[slot] = (byte) value;
                if (written == length) {
                    break;
                }
                delta = key[index];
            }
        }
        // With a high byte of 0, this constructor maps each byte b to the char b & 0xff, with no
        // charset involved.
        out[0] = new String(bytes, 0);
    }

    /**
     * The unchecked cast to a type variable erases to Throwable, so the original object is thrown
     * unchanged, checked or not. The method never returns normally; its RuntimeException return
     * type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

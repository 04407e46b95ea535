/*
 * Backs a cleanup dialog by holding its options as LiveData, loading them from a private
 * SharedPreferences file, and supplying the two static database sweeps that SaveThread runs off
 * the main thread. Before reading preferences, the constructor obtains a state array through
 * reflectively resolved methods. It reuses a copy kept in a static field while a stored time stamp
 * plus 1879 is not behind a clock value, and otherwise rebuilds the array and stores both it and a
 * new stamp. deleteFlagged and deleteDroppedByGroup each query thread records, remove the selected
 * ones inside one transaction, and report counts as ResultCounts. The byte and character decoders
 * produce the member names for the reflective calls, and ReflectionCache.methods keeps each
 * resolved Method under an integer key so later calls skip the lookup.
 */
package o;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.MutableLiveData;

public class DisposeDialog extends TwoStatePreferenceSavedState {
    /**
     * Set by initKeyConstants in the static initializer and combined with a fixed mask into every
     * character xorDecode produces, so they must be assigned before any xorDecode call.
     */
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar;
    /**
     * Source array for decodeBytesAlt, which subtracts its bytes one after another from a running
     * value.
     */
    private static final byte[] keyBytesB = {};
    private static final int keyOffsetB;
    private static int decodeCursorA;
    private static int decodeCursorB;
    /**
     * Source array for decodeBytes, which adds its bytes one after another to a running value.
     */
    private static final byte[] keyBytesA;
    private static final int keyOffsetA;
    private static int cursorA;
    private static int cursorB;
    /**
     * Maps the small group index saved under the "deleteDroppedGroup" preference to a resource id;
     * SaveThread maps the id back to its index with indexOfValue and keyAt.
     */
    static SparseIntArray resourceIds;

    static {
        keyOffsetB = 121;
        decodeCursorA = 0;
        decodeCursorB = 1;
        keyBytesA = new byte[]{};
        keyOffsetA = 60;
        cursorA = 0;
        cursorB = 1;
        // Runs during class initialization, so the xor keys hold their values before any
        // constructor or xorDecode call.
        initKeyConstants();
        (resourceIds = new SparseIntArray()).put(0, 2131362321);
        resourceIds.put(1, 2131361923);
        resourceIds.put(2, 2131361952);
        int i = cursorA + 113;
        cursorB = i % 128;
        if (i % 2 == 0) {
            int i1 = 66 / 0;
        }
    }

    // Builds a string from the key bytes into out[0].
    private static void decodeBytes(int offset, short seed, int count, Object[] out) {
        // The first output byte is seed + 97, and each later byte is the previous one plus the
        // next source byte, reading source from offset + 5 onward because index is incremented
        // before each read.
        int value = seed + 97;
        int index = offset + 4;
        byte[] source = keyBytesA;
        int doubled = count * 2;
        // The output holds 1 - 2 * count bytes and the last index is -2 * count, so count is zero
        // or negative; count = -2 gives five bytes, indexes 0 to 4.
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int pos;
        if (source == null) {
            pos = 0;
            value = index + last;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                // The (bytes, hibyte) String constructor with hibyte 0 turns each byte b into the
                // char b & 0xff.
                out[0] = new String(result, 0);
                return;
            }
            pos++;
            value += source[index];
        }
    }

    // Builds a string from the second key bytes into out[0].
    private static void decodeBytesAlt(short offset, int seed, short count, Object[] out) {
        byte[] source = keyBytesB;
        // The output holds count * 4 + 1 bytes; count = 1 gives five bytes, indexes 0 to 4, and
        // count = 0 gives a single byte.
        int last = count * 4;
        // The first output byte is 118 - seed, and each later byte is the previous one minus the
        // next source byte starting at offset + 5.
        int value = 118 - seed;
        int index = offset + 4;
        byte[] result = new byte[last + 1];
        int pos;
        if (source == null) {
            pos = 0;
            value += -last;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            index++;
            if (pos == last) {
                out[0] = new String(result, 0);
                return;
            }
            pos++;
            value += -source[index];
        }
    }

    /**
     * Fixed key values used by xorDecode; the static initializer calls this before anything else
     * reads them.
     */
    static void initKeyConstants() {
        xorKeyLong = 4807432804166151320L;
        xorKeyInt = 501361816;
        xorKeyChar = '\uf619';
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must run on the main thread, because the option LiveData are filled with setValue, which
     * LiveData permits only there. Any checked exception thrown inside is rethrown unchanged
     * through rethrowUnchecked.
     */
    public DisposeDialog(Application application) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        super(application);
        try {
            int i = cursorA + 19;
            cursorB = i % 128;
            int i1 = i % 2;
            // These three values are -1, 3 and 0; they are passed to decodeBytes to produce the
            // names of the stamp field, the state field and the reflective methods.
            byte keyByte = (byte) -1;
            byte keyByte1 = (byte) (keyByte + 4);
            byte keyByte2 = (byte) (keyByte1 - 3);
            Object[] state;
            boolean stale;
            // Reads the time stamp of the cached check state through reflection.
            try {
                Class stateHolder = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getTapTimeout()
                        >> 16), (byte) KeyEvent.getModifierMetaStateMask() + 23,
                        308 - TextUtils.getTrimmedLength(""));
                Object[] nameOut = new Object[1];
                decodeBytes(keyByte, keyByte1, keyByte2, nameOut);
                long savedTime = stateHolder.getField((String) nameOut[0]).getLong(null);
                // A stored stamp of -1 means no state was saved yet, so the state is rebuilt
                // without consulting the clock.
                if (savedTime == -1L) {
                    stale = true;
                } else {
                    // For example, a stored stamp of 10000 gives an expiry of 11879; a clock value
                    // of 12000 then makes the state stale, while 11000 keeps the cached copy.
                    long expiry = savedTime + 1879L;
                    char c1 = (char) TextUtils.getCapsMode("", 0, 0);
                    int i2 = ViewConfiguration.getTapTimeout() >> 16;
                    Object[] classOut = new Object[1];
                    xorDecode(c1, i2, new char[0], new char[0], new char[0], classOut);
                    Class<?> clockClass = Class.forName((String) classOut[0]);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    char c3 = (char) (29603 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                    int i3 = 1582665978 - Color.green(0);
                    Object[] methodOut = new Object[1];
                    xorDecode(c3, i3, new char[0], new char[0], new char[0], methodOut);
                    stale = expiry < ((Long) clockClass.getDeclaredMethod((String) methodOut[0]).invoke(null)).longValue();
                }
            } catch (Exception e) {
                // Every reflection failure in the stamp check becomes a RuntimeException without a
                // message or cause.
                throw new RuntimeException();
            }
            // Fresh path: reads the state object cached in the same static field that the rebuild
            // path writes at the end of its branch, then converts it into the state array through
            // two cached methods.
            if (!stale) {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Class stateHolder = (Class) ReflectionCache.resolveClass((char) (1
                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                        23 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 308);
                byte b3 = (byte) -keyByte;
                Object[] nameOut = new Object[1];
                decodeBytes(keyByte, b3, (byte) (b3 - 1), nameOut);
                Object cached = stateHolder.getField((String) nameOut[0]).get(null);
                int intValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = 0;
                    args[0] = 293231208;
                    // Each Method is resolved and stored under its integer key on first use; the
                    // same key 498515045 is used again below, so all these call sites share one
                    // lookup.
                    Object method = ReflectionCache.methods.get(498515045);
                    if (method == null) {
                        char c1 = (char) TextUtils.getOffsetBefore("", 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class target = (Class) ReflectionCache.resolveClass(c1,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 22,
                                307 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                        byte b4 = (byte) (keyByte + 3);
                        Object[] methodOut = new Object[1];
                        decodeBytes(keyByte, b4, (byte) (b4 - 2), methodOut);
                        method = target.getMethod((String) methodOut[0], int.class, int.class);
                        ReflectionCache.methods.put(498515045, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions from the called method in
                    // InvocationTargetException; throwing the cause passes the original exception
                    // on to the outer catch, which rethrows it unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = intValue;
                    args[0] = cached;
                    Object method = ReflectionCache.methods.get(-2064267721);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (AndroidCharacter.getMirror('0')
                                + 58777), Drawable.resolveOpacity(0, 0) + 9, TextUtils.indexOf("", "") + 511))
                                .getMethod("", Object[].class, int.class);
                        ReflectionCache.methods.put(-2064267721, method);
                    }
                    // The returned array carries int[] entries; indexes 0, 1 and 2 are read after
                    // this branch.
                    state = (Object[]) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int i2 = cursorB + 91;
                cursorA = i2 % 128;
                int i3 = i2 % 2;
                int i4 = 2 % 2;
            } else {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                char c = (char) (21828 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                int i2 = TextUtils.indexOf("", '0', 0, 0) + 1;
                Object[] classOut = new Object[1];
                xorDecode(c, i2, new char[0], new char[0], new char[0], classOut);
                Class<?> contextSource = Class.forName((String) classOut[0]);
                char c2 = (char) (12161 - KeyEvent.normalizeMetaState(0));
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int i3 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
                Object[] methodOut = new Object[1];
                xorDecode(c2, i3, new char[0], new char[0], new char[0], methodOut);
                Context context = (Context) contextSource.getMethod((String) methodOut[0]).invoke(null, (Object[]) null);
                // The application context is used, so the saved state does not keep a
                // shorter-lived context reachable; a null result stays null.
                if (context != null) {
                    context = context.getApplicationContext();
                }
                char c3 = (char) View.MeasureSpec.getMode(0);
                int i4 = ViewConfiguration.getFadingEdgeLength() >> 16;
                String[] names = new String[1];
                Object[] nameOut = new Object[1];
                xorDecode(c3, i4, new char[0], new char[0], new char[0], nameOut);
                // The single-element name array is one of five arguments to the rebuild method,
                // along with the context, the ints 0 and 1, and the same constant 293231208 the
                // fresh path passes.
                names[0] = (String) nameOut[0];
                try {
                    Object[] args = new Object[5];
                    args[4] = 293231208;
                    args[3] = 1;
                    args[2] = 0;
                    args[1] = names;
                    args[0] = context;
                    Object method = ReflectionCache.methods.get(-1296556999);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 22, 308 - KeyEvent.keyCodeFromString(""));
                        byte b3 = (byte) (keyByte + 1);
                        Object[] targetOut = new Object[1];
                        decodeBytes(keyByte, b3, (byte) b3, targetOut);
                        method = target.getMethod((String) targetOut[0], Context.class, String[].class, int.class, int.class, int.class);
                        ReflectionCache.methods.put(-1296556999, method);
                    }
                    state = (Object[]) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int first = ((int[]) state[1])[0];
                int second = ((int[]) state[0])[0];
                // The state and stamp are stored only when a context was obtained; with a null
                // context, the next construction finds the stale stamp and rebuilds again.
                if (context != null) {
                    int i7 = cursorB + 27;
                    cursorA = i7 % 128;
                    int i8 = i7 % 2;
                    char c4 = (char) Gravity.getAbsoluteGravity(0, 0);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class stateHolder = (Class) ReflectionCache.resolveClass(c4,
                            23 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            ExpandableListView.getPackedPositionChild(0L) + 309);
                    byte b3 = (byte) -keyByte;
                    Object[] stateOut = new Object[1];
                    decodeBytes(keyByte, b3, (byte) (b3 - 1), stateOut);
                    // Stores the new array in the field the fresh path reads, so later instances
                    // within the window reuse it.
                    stateHolder.getField((String) stateOut[0]).set(null, state);
                    long longValue;
                    try {
                        char c6 = (char) TextUtils.getOffsetBefore("", 0);
                        int i9 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                        Object[] clockOut = new Object[1];
                        xorDecode(c6, i9, new char[0], new char[0], new char[0], clockOut);
                        Class<?> clockClass = Class.forName((String) clockOut[0]);
                        char c8 = (char) (29603 - ExpandableListView.getPackedPositionType(0L));
                        int i10 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1582665978;
                        Object[] timeOut = new Object[1];
                        xorDecode(c8, i10, new char[0], new char[0], new char[0], timeOut);
                        longValue = ((Long) clockClass.getDeclaredMethod((String) timeOut[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long savedTime = longValue;
                    char c6 = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                    int i9 = KeyEvent.normalizeMetaState(0) + 22;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Class timeHolder = (Class) ReflectionCache.resolveClass(c6, i9,
                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 307);
                    Object[] timeFieldOut = new Object[1];
                    decodeBytes(keyByte, keyByte1, keyByte2, timeFieldOut);
                    // Saving the current clock value restarts the 1879-unit window that the stale
                    // check measures.
                    timeHolder.getField((String) timeFieldOut[0]).set(null, savedTime);
                    int i10 = 2 % 2;
                }
            }
            // Both branches derive the verified array in the same way, from the seed in
            // state[2][0] through the two cached methods.
            int expected = ((int[]) state[1])[0];
            int actual = ((int[]) state[0])[0];
            Object[] verified;
            if (actual == expected) {
                int seed = ((int[]) state[2])[0];
                int intValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methods.get(498515045);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) View.MeasureSpec.getMode(0),
                                Gravity.getAbsoluteGravity(0, 0) + 22, (ViewConfiguration.getJumpTapTimeout() >> 16) + 308);
                        byte b1 = (byte) (keyByte + 3);
                        Object[] methodOut = new Object[1];
                        decodeBytes(keyByte, b1, (byte) (b1 - 2), methodOut);
                        method = target.getMethod((String) methodOut[0], int.class, int.class);
                        ReflectionCache.methods.put(498515045, method);
                    }
                    // The seed and 0 go through the method cached under 498515045, and its int
                    // result is the second argument for the call that yields the verified array.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = intValue;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-2064267721);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (-16718391
                                - Color.rgb(0, 0, 0)), ImageFormat.getBitsPerPixel(0) + 10,
                                511 - View.MeasureSpec.getMode(0))).getMethod("", Object[].class, int.class);
                        ReflectionCache.methods.put(-2064267721, method);
                    }
                    // Only the first element of verified[2] is read afterward, as input to the
                    // default group value computed below.
                    verified = (Object[]) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int i5 = 2 % 2;
            } else {
                Toast.makeText(null, actual / ((actual - 1) * actual % 2), 0).show();
                int seed = ((int[]) state[2])[0];
                int intValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = 0;
                    args[0] = seed;
                    Object method = ReflectionCache.methods.get(498515045);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class target = (Class) ReflectionCache.resolveClass((char) (1
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 21,
                                Color.red(0) + 308);
                        byte b1 = (byte) (keyByte + 3);
                        Object[] methodOut = new Object[1];
                        decodeBytes(keyByte, b1, (byte) (b1 - 2), methodOut);
                        method = target.getMethod((String) methodOut[0], int.class, int.class);
                        ReflectionCache.methods.put(498515045, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = intValue;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-2064267721);
                    if (method == null) {
                        char c = (char) (TextUtils.indexOf("", '0') + 58826);
                        float length = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(c,
                                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 9, 511 - TextUtils.indexOf("", "", 0, 0)))
                                .getMethod("", Object[].class, int.class);
                        ReflectionCache.methods.put(-2064267721, method);
                    }
                    verified = (Object[]) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Mode 0 opens the file privately to the app; the LiveData fields are already created
            // at this point, because Java runs field initializers right after super returns and
            // before the rest of the constructor.
            prefs = application.getSharedPreferences("dispose_dialog", 0);
            // Rate deletion defaults to on and dropped-thread deletion defaults to off when no
            // value is stored.
            this.deleteRate.setValue(Boolean.valueOf(prefs.getBoolean("deleteRate0", true)));
            this.deleteDropped.setValue(Boolean.valueOf(prefs.getBoolean("deleteDropped", false)));
            SparseIntArray groups = resourceIds;
            // The stored value is a group index 0 to 2, not a resource id; resourceIds translates
            // it.
            int savedGroup = prefs.getInt("deleteDroppedGroup", 0);
            // The arithmetic from here through the next assignment uses only this verified value
            // and feeds the default argument of resourceIds.get.
            int i5 = ((int[]) verified[2])[0];
            int i6 = i5 * i5 - ~-(1312297265 * i5) - 1;
            int i7 = -(i5 * -297566765);
            int i8 = (i6 & i7) + (i7 | i6);
            int i9 = ((i8 | 0x276f5e04) << 1) - (0x276f5e04 ^ i8);
            int i10 = i9 >> 22;
            int i11 = ((i10 & ~0x7fe) + (i10 | 0xfffff801)) / 1024;
            int i12 = i9 >> 25;
            int i13 = -(i9 - ~(((i11 | 1) << 1) - (i11 ^ 1)) - 1
                    ^ ((i12 ^ 0xffffff01) + ((i12 & ~0xfe) << 1)) / 128 - -1) + 8;
            int i14 = i13 >> 21;
            int i15 = (((i14 | 0xfffff001) << 1) - (i14 ^ 0xfffff001)) / 2048;
            // SparseIntArray.get returns its second argument when the key is absent, so a stored
            // index outside 0 to 2 falls back to the computed default.
            this.deleteDroppedGroup.setValue(Integer.valueOf(groups.get(savedGroup, 0 / ((i13 & -((i15 ^ 1) + ((i15 & 1) << 1) - -1)) * 112))));
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decodes the given character arrays into a string stored in out[0].
    private static void xorDecode(char key, int shift, char[] first, char[] second, char[] encoded, Object[] out) {
        try {
            int i1 = 2 % 2;
            // The state object carries the loop index and the nextChar value that the reflective
            // helper methods read and update between steps.
            XorDecodeState state = new XorDecodeState();
            int length = first.length;
            char[] firstCopy = new char[length];
            int length1 = second.length;
            char[] secondCopy = new char[length1];
            // The caller's arrays are copied first, so the xor into element 0 and the addition to
            // element 2 change only the copies.
            System.arraycopy(first, 0, firstCopy, 0, length);
            System.arraycopy(second, 0, secondCopy, 0, length1);
            firstCopy[0] ^= key;
            secondCopy[2] += (char) shift;
            int length2 = encoded.length;
            char[] decoded = new char[length2];
            state.index = 0;
            // One decoded character is produced per element of encoded, and state.index drives
            // both the loop and the output position.
            while (state.index < length2) {
                int i2 = decodeCursorB + 125;
                decodeCursorA = i2 % 128;
                int i3 = i2 % 2;
                int intValue;
                int intValue1;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-1983160538);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) KeyEvent.getDeadChar(0,
                                0), TextUtils.indexOf("", "", 0, 0) + 15,
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 443);
                        byte b = (byte) -1;
                        byte b1 = (byte) -b;
                        Object[] nameOut = new Object[1];
                        decodeBytesAlt(b, b1, (byte) (b1 - 1), nameOut);
                        method = target.getMethod((String) nameOut[0], Object.class);
                        ReflectionCache.methods.put(-1983160538, method);
                    }
                    // The two helper calls return indexes into the copied tables: intValue selects
                    // the entry of secondCopy that is read, and intValue1 selects the slot that is
                    // rewritten below.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                    Object[] args2 = {state};
                    Object method2 = ReflectionCache.methods.get(344714104);
                    if (method2 == null) {
                        Class target = (Class) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
                                8 - ImageFormat.getBitsPerPixel(0), 401 - TextUtils.getTrimmedLength(""));
                        byte b = (byte) -1;
                        byte b1 = (byte) (b + 1);
                        Object[] nameOut = new Object[1];
                        decodeBytesAlt(b, b1, (byte) b1, nameOut);
                        method2 = target.getMethod((String) nameOut[0], Object.class);
                        ReflectionCache.methods.put(344714104, method2);
                    }
                    intValue1 = (Integer) ((Method) method2).invoke(null, args2);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int i4 = firstCopy[state.index % 4] * 32718;
                char c1 = secondCopy[intValue];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) c1;
                    args[1] = i4;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-633292544);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getKeyRepeatDelay()
                                >> 16) + 24287), (byte) KeyEvent.getModifierMetaStateMask() + 30,
                                988 - MotionEvent.axisFromString("")))
                                .getMethod("", Object.class, int.class, int.class);
                        ReflectionCache.methods.put(-633292544, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int i5 = firstCopy[intValue1] * 32718;
                char c2 = secondCopy[intValue];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) c2;
                    args[0] = i5;
                    Object method = ReflectionCache.methods.get(-1660592944);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) Color.blue(0),
                                28 - TextUtils.indexOf("", '0', 0, 0), 1018 - View.resolveSize(0, 0)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-1660592944, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Writing both tables back means each character depends on all earlier steps, so
                // characters must be decoded strictly in order from index 0.
                secondCopy[intValue1] = charValue;
                firstCopy[intValue1] = state.nextChar;
                int position = state.index;
                char encodedChar = encoded[state.index];
                // Each output char is the updated table entry xored with the encoded char and with
                // the three key fields, each of them masked first.
                decoded[position] = (char) (int) (firstCopy[intValue1] ^ encodedChar ^ (xorKeyLong ^ 0x42b76eaa1de22c98L)
                        ^ (int) (xorKeyInt ^ 0x42b76eaa1de22c98L) ^ (char) (int) (xorKeyChar ^ 0x42b76eaa1de22c98L));
                state.index++;
            }
            // The decoded string comes back in out[0] instead of as a return value, the same as in
            // both byte decoders.
            String s = new String(decoded);
            int i2 = decodeCursorB + 65;
            decodeCursorA = i2 % 128;
            int i3 = i2 % 2;
            out[0] = s;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * SaveThread reads these option values with getValue and unboxes them, so they must hold
     * non-null values; the constructor assigns all three.
     */
    public final MutableLiveData<Boolean> deleteRate = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteDropped = new MutableLiveData<>();
    public final MutableLiveData<Integer> deleteDroppedGroup = new MutableLiveData<>();
    /**
     * SaveThread posts a null event through resetSignal when a run finishes; rateSignal is not
     * touched in these files.
     */
    public final DebouncedClickListener rateSignal = new DebouncedClickListener();
    public final DebouncedClickListener resetSignal = new DebouncedClickListener();
    /**
     * Set to false by SaveThread after both sweeps have finished.
     */
    public final MutableLiveData<Boolean> rateDone = new MutableLiveData<>();
    /**
     * Receives the summed counts of one SaveThread run, posted from the worker thread.
     */
    public final MutableLiveData<ResultCounts> resultHolder = new MutableLiveData<>();
    /**
     * Assigned once in the constructor from the "dispose_dialog" preferences file.
     */
    final SharedPreferences prefs;

    /**
     * Immutable triple in constructor order (skipped, added, failed). deleteFlagged puts its
     * removed-record count in the first slot, and SaveThread adds two of these field by field.
     */
    public static final class ResultCounts {
        public final int skipped;
        public final int added;
        public final int failed;

        public ResultCounts(int skipped, int added, int failed) {
            this.skipped = skipped;
            this.added = added;
            this.failed = failed;
        }
    }

    /**
     * Removes every thread record whose flag column equals 0 and returns the number removed in the
     * first slot, with 0 in the other two.
     */
    static ResultCounts deleteFlagged() {
        try {
            int i = 2 % 2;
            BookmarkStore bookmarkStore = DatabaseProvider.getRemoteSource();
            CursorMapper<ThreadRecord> mapper = ThreadRecord.MAPPER;
            BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
            query.selection.append("flag=?");
            query.args.add("0");
            // The null argument passes no ordering for the query, and the whole result list is
            // loaded before any record is removed.
            List<ThreadRecord> threadList = bookmarkStore.queryListOrdered(mapper, query, null);
            int deletedCount = 0;
            // With an empty list no transaction is opened and the result is (0, 0, 0).
            if (threadList.size() > 0) {
                int i2 = cursorB + 91;
                cursorA = i2 % 128;
                int i3 = i2 % 2;
                // All removals share one transaction, which is marked successful after the loop
                // and ended exactly once, whether the loop completes or throws.
                TransactionGuard transaction = DatabaseProvider.createTransaction();
                try {
                    Iterator<ThreadRecord> it = threadList.iterator();
                    while (it.hasNext()) {
                        ThreadRecord threadRecord = it.next();
                        try {
                            DatabaseProvider.getRemoteSource().remove(new BBSUrlInfo.BoardID(threadRecord.name), threadRecord.created);
                        } catch (IOException ignored) {
                            // A record whose removal throws IOException is skipped and not
                            // counted; the loop carries on with the next record.
                            continue;
                        }
                        deletedCount = deletedCount + 1;
                        int i4 = cursorA + 101;
                        cursorB = i4 % 128;
                        int i5 = i4 % 2;
                    }
                    // Reached only when the loop completes; a throwable from the loop jumps to the
                    // catch below without this mark.
                    transaction.repository.database.setTransactionSuccessful();
                } catch (Throwable th) {
                    // The finished flag makes sure endTransaction runs only once, whether here on
                    // failure or after the try on success.
                    if (!transaction.finished) {
                        transaction.finished = true;
                        transaction.repository.database.endTransaction();
                    }
                    throw th;
                }
                if (!transaction.finished) {
                    int i4 = cursorB + 97;
                    cursorA = i4 % 128;
                    int i5 = i4 % 2;
                    transaction.finished = true;
                    transaction.repository.database.endTransaction();
                }
            }
            return new ResultCounts(deletedCount, 0, 0);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Selects records whose state has bit 1 set and, depending on group, archives some of them
     * before removing them. The same record set is removed for every group except that group 0 and
     * other values leave records with flag > 0 in place. Records whose archiving throws are also
     * left in place.
     */
    static ResultCounts deleteDroppedByGroup(int group) {
        try {
            int i1 = 2 % 2;
            BookmarkStore bookmarkStore = DatabaseProvider.getRemoteSource();
            CursorMapper<ThreadRecord> mapper = ThreadRecord.MAPPER;
            BookmarkStore.WhereClause query = new BookmarkStore.WhereClause();
            query.selection.append("state & 1 != 0");
            List<ThreadRecord> list = bookmarkStore.queryListOrdered(mapper, query, null);
            int size = list.size();
            int skipped = 0;
            int added;
            int failed;
            if (size > 0) {
                // Collects the created values of the records to remove, grouped by board name, so
                // the removals run later in a single transaction with one BoardID per board.
                HashMap<String, ArrayList<Long>> map = new HashMap<>();
                Iterator<ThreadRecord> iterator = list.iterator();
                added = 0;
                failed = 0;
                while (iterator.hasNext()) {
                    ThreadRecord rec = iterator.next();
                    String boardName;
                    try {
                        boardName = rec.name;
                        // Group 1 removes every record and counts each in skipped. Group 2
                        // archives and counts in added the records with flag > 0, and counts the
                        // rest in skipped; all are removed.
                        if (group != 1) {
                            int i5 = cursorB + 103;
                            int i6 = i5 % 128;
                            cursorA = i6;
                            int i7 = i5 % 2;
                            if (group != 2) {
                                i6 += 19;
                                cursorB = i6 % 128;
                                int i8 = i6 % 2;
                                // Any other group, including 0, leaves records with flag > 0
                                // untouched and uncounted, and removes the rest, counting each in
                                // skipped.
                                if (rec.flag > 0) {
                                    continue;
                                }
                                skipped = skipped + 1;
                            } else if (rec.flag > 0) {
                                added++;
                                // The archived count is the smaller of the two counts; for
                                // example, 120 local and 100 on the server archives 100.
                                ArchiveWriter.archiveDat(boardName, rec.created, rec.title, Math.min(rec.resCount, rec.serverResCount));
                            } else {
                                skipped = skipped + 1;
                            }
                        } else {
                            skipped = skipped + 1;
                        }
                    } catch (IOException e) {
                        // A record whose archiving throws IOException is counted as failed and is
                        // not added to the removal map, so it stays in the store.
                        failed = failed + 1;
                        e.getMessage();
                        continue;
                    }
                    // Reached by every record that was not skipped by a continue, which means
                    // every record that is counted in skipped or added.
                    ArrayList<Long> ids = map.get(boardName);
                    if (ids == null) {
                        ids = new ArrayList<>();
                        map.put(boardName, ids);
                    }
                    ids.add(rec.created);
                    int b = cursorB + 7;
                    cursorA = b % 128;
                    int b2 = b % 2;
                }
                if (map.size() > 0) {
                    TransactionGuard transaction = DatabaseProvider.createTransaction();
                    try {
                        Iterator<Map.Entry<String, ArrayList<Long>>> entries = map.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<String, ArrayList<Long>> entry = entries.next();
                            BBSUrlInfo.BoardID boardId = new BBSUrlInfo.BoardID(entry.getKey());
                            Iterator<Long> ids = entry.getValue().iterator();
                            while (ids.hasNext()) {
                                int i5 = cursorA + 89;
                                cursorB = i5 % 128;
                                int i6 = i5 % 2;
                                Number number = ids.next();
                                try {
                                    // Removal errors are ignored here; the counts were settled
                                    // during classification, so a failed removal still appears in
                                    // skipped or added.
                                    DatabaseProvider.getRemoteSource().remove(boardId, number.longValue());
                                } catch (IOException e2) {
                                    e2.getMessage();
                                }
                            }
                        }
                        // Marked successful only after every board's removals were attempted; a
                        // throwable from the loop ends the transaction without this mark and
                        // propagates.
                        transaction.repository.database.setTransactionSuccessful();
                    } catch (Throwable th) {
                        if (!transaction.finished) {
                            transaction.finished = true;
                            transaction.repository.database.endTransaction();
                        }
                        throw th;
                    }
                    if (!transaction.finished) {
                        int i = cursorB + 63;
                        cursorA = i % 128;
                        transaction.finished = true;
                        transaction.repository.database.endTransaction();
                    }
                    int i3 = cursorB + 19;
                    cursorA = i3 % 128;
                    if (i3 % 2 != 0) {
                        int i6 = 3 / 4;
                    }
                }
            } else {
                added = 0;
                failed = 0;
            }
            // With no matching records, all three counts are 0.
            ResultCounts counts = new ResultCounts(skipped, added, failed);
            int i4 = cursorB + 41;
            cursorA = i4 % 128;
            int i5 = i4 % 2;
            return counts;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
}

/*
 * Turns one queued image into an ImageResponse after a reflective check step. compute() first
 * reads a result and a timestamp from static fields and reuses the result while it is recent.
 * Otherwise it rebuilds the result through reflectively loaded methods and stores it back with the
 * current clock value. It then compares two entries of that result and calls prepareUpload().
 * prepareUpload() copies the picked image into the cache directory and may re-render it: scaling,
 * EXIF rotation, caption overlay and JPEG recompression below 5 MiB. It then passes the file to a
 * reflective upload method. decodeChars and decodeString build the class, method and field names
 * used for that reflection, and four static counters are advanced along the way.
 */
package o;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import core.TextUtil;

/**
 * Background task built from one queue item (Uri plus text options) and a callback typed for
 * ImageResponse; it keeps only the application context, not the caller's context.
 */
public final class ImageUploadTask extends BackgroundTask {
    /**
     * Counters rewritten by decodeChars; each new value is reduced modulo 128 before it is stored.
     */
    private static int iterationBase;
    private static int iterationState = 1;
    /**
     * Delta table read by decodeString; its length also supplies the offset and length used to
     * build the stored-result field name.
     */
    private static final byte[] encodedBytes = {};
    private static final int encodedSeed = 176;
    /**
     * Counters advanced in compute, prepareUpload and readExifOrientation, each kept modulo 128;
     * the parity of a fresh value selects between branches at several points.
     */
    private static int tickIndex = 0;
    private static int tickCounter = 1;
    /**
     * Passed as the second int argument of the per-character transform in decodeChars.
     */
    private static int hashSeed = -912195928;

    /**
     * Builds a string of length chars and puts it in out[0]; callers feed the result to
     * Class.forName or getMethod. Each encoded char is shifted by base and then replaced by the
     * Character returned from a reflectively loaded (int, int) method given that value and
     * hashSeed. The result is then rotated left by rotation places and, if reverse is set, read
     * back to front.
     */
    private static void decodeChars(int length, int rotation, int base, boolean reverse, char[] encoded, Object[] out) {
        try {
            // State object shared with the reflective helpers: index is the loop position, current
            // the encoded char being read, offset the rotation amount.
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            int counter = iterationState + 13;
            iterationBase = counter % 128;
            // The loop body never increments state.index itself; it moves forward only through the
            // reflective call that receives the state object at the end of each pass.
            while (state.index < length) {
                state.current = encoded[state.index];
                // Shifts the stored char by base before the transform, e.g. base 106 and a stored
                // 5 give 111.
                decoded[state.index] = (char) (base + state.current);
                int position = state.index;
                char value = decoded[position];
                int key = hashSeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) value;
                    // The Method is looked up once, cached under this integer key in
                    // HiddenClasses.methodCache, and reused on every later character and call.
                    Object method = HiddenClasses.methodCache.get(-1041429536);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        // The class comes from HiddenClasses.load with three arguments computed
                        // from platform calls; only its (int, int) method with an empty-string
                        // name is taken.
                        method = ((Class) HiddenClasses.load((char) (1
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                4 - ExpandableListView.getPackedPositionChild(0L),
                                TextUtils.lastIndexOf("", '0', 0) + 1347)).getMethod("", int.class, int.class);
                        HiddenClasses.methodCache.put(-1041429536, method);
                    }
                    // Static invocation with null receiver; the boxed Character result overwrites
                    // the shifted char at the same position.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Reflection wraps an exception thrown by the target in
                    // InvocationTargetException; rethrowing its cause gives callers the original
                    // exception, and a throwable without a cause is passed on as it is.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                decoded[position] = charValue;
                try {
                    // Passing the same state object twice lets the helper read and update its
                    // fields, which is how the loop advances.
                    Object[] args = {state, state};
                    Object method = HiddenClasses.methodCache.get(-214233552);
                    if (method == null) {
                        method = ((Class) HiddenClasses.load((char) Color.alpha(0),
                                Color.green(0) + 22, 96 - (android.os.Process.myTid() >> 22)))
                                .getMethod("", Object.class, Object.class);
                        HiddenClasses.methodCache.put(-214233552, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Left rotation by rotation places through a temporary copy. For length 5, "abcde" and
            // rotation 2, the first two chars go to the end and the rest move to the front, giving
            // "cdeab"; rotation 0 or less leaves the array unchanged.
            if (rotation > 0) {
                state.offset = rotation;
                char[] rotated = new char[length];
                System.arraycopy(decoded, 0, rotated, 0, length);
                // Copies the first offset chars of the copy into the last offset slots of decoded.
                System.arraycopy(rotated, 0, decoded, length - state.offset, state.offset);
                // Copies the remaining length - offset chars into the start of decoded, completing
                // the rotation.
                System.arraycopy(rotated, state.offset, decoded, 0, length - state.offset);
            }
            // The reversal fills a fresh array, so reads from decoded are never disturbed by
            // writes; the starting index depends on the parity of the updated counter.
            if (reverse) {
                int reverseCounter = iterationState + 111;
                iterationBase = reverseCounter % 128;
                char[] reversed;
                if (reverseCounter % 2 != 0) {
                    reversed = new char[length];
                    state.index = 1;
                } else {
                    reversed = new char[length];
                    state.index = 0;
                }
                int loopCounter = iterationBase + 27;
                iterationState = loopCounter % 128;
                while (state.index < length) {
                    int stepCounter = iterationBase + 21;
                    iterationState = stepCounter % 128;
                    // The parity of the step counter chooses which index formula fills this slot.
                    if (stepCounter % 2 == 0) {
                        reversed[state.index] = decoded[state.index * length >> 1];
                        try {
                            Object[] args = {state, state};
                            Object method = HiddenClasses.methodCache.get(-214233552);
                            if (method == null) {
                                char classKey = (char) KeyEvent.getDeadChar(0, 0);
                                int classLength = 21 - TextUtils.lastIndexOf("", '0');
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) HiddenClasses.load(classKey, classLength,
                                        96 - (packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, Object.class);
                                HiddenClasses.methodCache.put(-214233552, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    } else {
                        // Mirror index: for length 4, slot 0 takes char 3, slot 1 takes char 2,
                        // and so on.
                        reversed[state.index] = decoded[length - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = HiddenClasses.methodCache.get(-214233552);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                char classKey = (char) (1 - (elapsedRealtimeNanos < 0L ? -1
                                        : elapsedRealtimeNanos == 0L ? 0 : 1));
                                int classLength = 21 - TextUtils.lastIndexOf("", '0', 0);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) HiddenClasses.load(classKey, classLength,
                                        96 - (packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, Object.class);
                                HiddenClasses.methodCache.put(-214233552, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                }
                // The reversed array replaces the working array, so the string below is built from
                // it.
                decoded = reversed;
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, leaves the method unchanged through rethrow
            // without being declared.
            throw rethrow(undeclared);
        }
    }
    /**
     * Application context used for the content resolver, the cache directory and string resources.
     */
    private Application application;
    /**
     * Holds the image Uri and the TextOptions that decide scaling and caption drawing.
     */
    private ImageUploader.QueueItem request;
    public ImageUploadTask(Context context, ImageUploader.QueueItem obj, TaskCallback<ImageResponse> loadCallback) {
        super(loadCallback);
        // Stores only the application context, which stays valid for the life of the process.
        this.application = (Application)context.getApplicationContext();
        this.request = obj;
    }
    /**
     * Runs the check step and then the upload. It refreshes when the stored timestamp field is -1
     * or when timestamp + 2047 is below the current clock reading. Otherwise it reuses the stored
     * Object[] through a lookup and select pair. When the refreshed result comes with a non-null
     * context, it is stored together with a new timestamp. The method then compares the first ints
     * of result[0] and result[1] before returning prepareUpload().
     */
    @Override 
    protected final Object compute() throws Exception {
        try {
            // Counter step; the value is stored modulo 128 like every other counter update here.
            int counter = tickIndex + 97;
            tickCounter = counter % 128;
            byte seed;
            byte nextSeed;
            byte previousSeed;
            boolean refresh;
            try {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // Loads the class whose static fields hold the timestamp and the stored check
                // result.
                Class holderClass = (Class) HiddenClasses.load((char) (27552
                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                        13 - MotionEvent.axisFromString(""), ImageFormat.getBitsPerPixel(0) + 421);
                // The seeds come out as 0, 1 and 0; the same triple is used later to write the
                // timestamp field, so read and write reach the same field.
                seed = (byte) 0;
                nextSeed = (byte) (seed + 1);
                previousSeed = (byte) (nextSeed - 1);
                Object[] timestampField = new Object[1];
                decodeString(seed, nextSeed, previousSeed, timestampField);
                // Static long field read with a null receiver.
                long timestamp = holderClass.getField((String) timestampField[0]).getLong(null);
                // -1 means no result has been stored yet, so a fresh check is needed.
                if (timestamp == -1L) {
                    refresh = true;
                } else {
                    // Validity window of 2047 clock units: with a stored 10000, a reading of 12048
                    // gives 12047 < 12048 and forces a refresh, while 12047 does not.
                    long expiry = timestamp + 2047L;
                    float maxVolume = AudioTrack.getMaxVolume();
                    Object[] clockClassName = new Object[1];
                    // Builds the clock class name; its no-argument static method supplies the
                    // current reading as a Long.
                    decodeChars(21 - ExpandableListView.getPackedPositionChild(0L),
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 10,
                            KeyEvent.normalizeMetaState(0) + 106, true, new char[]{}, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    float length = PointF.length(0.0F, 0.0F);
                    Object[] clockMethodName = new Object[1];
                    decodeChars(15 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            13 - ExpandableListView.getPackedPositionGroup(0L),
                            110 - TextUtils.getTrimmedLength(""), true, new char[]{}, clockMethodName);
                    // Compares the window end with the current reading, invoking the reflectively
                    // named static method with a null receiver.
                    refresh = expiry < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0])
                            .invoke(null)).longValue();
                }
            } catch (Exception e) {
                // Any reflective failure while reading the timestamp or clock becomes an unchecked
                // RuntimeException with no message or cause.
                throw new RuntimeException();
            }
            Object[] result;
            if (!refresh) {
                // The stored check result is still fresh
                float length = PointF.length(0.0F, 0.0F);
                // Same holder class as above, reached with differently computed arguments.
                Class holderClass = (Class) HiddenClasses.load((char) (-16749665 - Color.rgb(0, 0, 0)),
                        14 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        420 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                // Uses the table length as offset and that length minus 4 as name length; the
                // write below uses the same pair, so both reach one field.
                byte size = (byte) encodedBytes.length;
                Object[] resultField = new Object[1];
                decodeString(seed, size, (byte) (size - 4), resultField);
                // The stored result saved during an earlier refresh.
                Object stored = holderClass.getField((String) resultField[0]).get(null);
                try {
                    // Arguments for the cached (int, int) lookup: the constant first, 0 second;
                    // the int it returns is used as the select index.
                    Object[] lookupArgs = new Object[2];
                    lookupArgs[1] = 0;
                    lookupArgs[0] = -150974489;
                    Object lookupMethod = HiddenClasses.methodCache.get(1260378555);
                    if (lookupMethod == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class loaderClass = (Class) HiddenClasses.load((char) (1
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                TextUtils.getOffsetAfter("", 0) + 15, TextUtils.getOffsetAfter("", 0) + 293);
                        Object[] methodName = new Object[1];
                        // Method name built with all three seeds at 0.
                        decodeString(seed, seed, seed, methodName);
                        lookupMethod = loaderClass.getMethod((String) methodName[0], int.class, int.class);
                        HiddenClasses.methodCache.put(1260378555, lookupMethod);
                    }
                    int index = (Integer) ((Method) lookupMethod).invoke(null, lookupArgs);
                    Object[] selectArgs = new Object[2];
                    selectArgs[1] = index;
                    // Select call: the stored object and the index go to a static (Object[], int)
                    // method whose Object[] return becomes result.
                    selectArgs[0] = stored;
                    Object selectMethod = HiddenClasses.methodCache.get(-1141264310);
                    if (selectMethod == null) {
                        selectMethod = ((Class) HiddenClasses.load((char) Drawable.resolveOpacity(0, 0),
                                17 - TextUtils.indexOf("", '0', 0, 0), 520 - TextUtils.indexOf("", "", 0)))
                                .getMethod("", Object[].class, int.class);
                        HiddenClasses.methodCache.put(-1141264310, selectMethod);
                    }
                    result = (Object[]) ((Method) selectMethod).invoke(null, selectArgs);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } else {
                // Refresh path: a Context is obtained through a reflectively named static
                // no-argument method, then passed to the verify call.
                Object[] contextClassName = new Object[1];
                decodeChars(TextUtils.getTrimmedLength("") + 26, 60 - AndroidCharacter.getMirror('0'),
                        105 - ExpandableListView.getPackedPositionChild(0L), false, new char[]{}, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                Object[] contextMethodName = new Object[1];
                decodeChars(18 - ExpandableListView.getPackedPositionType(0L), Color.argb(0, 0, 0, 0) + 10,
                        113 - KeyEvent.keyCodeFromString(""), false, new char[]{}, contextMethodName);
                // The Context may be null; both the later store and the application-context swap
                // depend on that check.
                Context context = (Context) contextClass.getMethod((String) contextMethodName[0])
                        .invoke(null, (Object[]) null);
                if (context != null) {
                    int contextCounter = tickCounter + 41;
                    tickIndex = contextCounter % 128;
                    if (contextCounter % 2 != 0) {
                        context = context.getApplicationContext();
                        int ignored = 67 / 0;
                    } else {
                        // Replaces it with the application context, which is the one passed to the
                        // verify call.
                        context = context.getApplicationContext();
                    }
                    int nextCounter = tickIndex + 119;
                    tickCounter = nextCounter % 128;
                }
                Object[] hashClassName = new Object[1];
                // Builds the class and method names of a static method that takes an Object and
                // returns an Integer, applied to this task.
                decodeChars(16 - View.resolveSize(0, 0), 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        105 - (ViewConfiguration.getLongPressTimeout() >> 16), true, new char[]{}, hashClassName);
                Class<?> hashClass = Class.forName((String) hashClassName[0]);
                Object[] hashMethodName = new Object[1];
                decodeChars(15 - android.os.Process.getGidForName(""),
                        2 - (ViewConfiguration.getLongPressTimeout() >> 16),
                        109 - TextUtils.getTrimmedLength(""), false, new char[]{}, hashMethodName);
                // Hash of this task instance, passed as the second verify argument.
                int hash = ((Integer) hashClass.getMethod((String) hashMethodName[0], Object.class)
                        .invoke(null, this)).intValue();
                try {
                    // Verify arguments in order: context, hash, then the same constant used by the
                    // lookup call in the fresh branch.
                    Object[] verifyArgs = new Object[3];
                    verifyArgs[2] = -150974489;
                    verifyArgs[1] = hash;
                    verifyArgs[0] = context;
                    // A (Context, int, int) method, cached under its own key after its first
                    // lookup.
                    Object verifyMethod = HiddenClasses.methodCache.get(2120479402);
                    if (verifyMethod == null) {
                        Class loaderClass = (Class) HiddenClasses.load((char) (27550
                                - ImageFormat.getBitsPerPixel(0)), 14 - KeyEvent.normalizeMetaState(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 420);
                        Object[] methodName = new Object[1];
                        decodeString(seed, seed, seed, methodName);
                        verifyMethod = loaderClass.getMethod((String) methodName[0], Context.class, int.class,
                                int.class);
                        HiddenClasses.methodCache.put(2120479402, verifyMethod);
                    }
                    // The returned Object[] is used directly below and may also be stored.
                    result = (Object[]) ((Method) verifyMethod).invoke(null, verifyArgs);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // With a null context the result is used for this call only; neither the result
                // field nor the timestamp is written, so the next call refreshes again.
                if (context != null) {
                    // Store the new result together with the time it was made
                    int storeCounter = tickCounter + 123;
                    tickIndex = storeCounter % 128;
                    float maxVolume = AudioTrack.getMaxVolume();
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class holderClass = (Class) HiddenClasses.load((char) (27552
                            - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 13,
                            420 - Gravity.getAbsoluteGravity(0, 0));
                    byte size = (byte) encodedBytes.length;
                    Object[] resultField = new Object[1];
                    decodeString(seed, size, (byte) (size - 4), resultField);
                    // Writes into the same static field the fresh branch reads, so later calls
                    // within the window reuse this array.
                    holderClass.getField((String) resultField[0]).set(null, result);
                    long now;
                    try {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Object[] clockClassName = new Object[1];
                        // Same clock class and method as in the expiry check, with differently
                        // computed arguments, so now is on the same scale as the stored timestamp.
                        decodeChars((ViewConfiguration.getFadingEdgeLength() >> 16) + 22,
                                12 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                TextUtils.indexOf("", '0') + 107, true, new char[]{}, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        Object[] clockMethodName = new Object[1];
                        decodeChars(15 - TextUtils.indexOf("", ""),
                                13 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                (KeyEvent.getMaxKeyCode() >> 16) + 110, true, new char[]{}, clockMethodName);
                        now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        // Failures here also become a bare RuntimeException.
                        throw new RuntimeException();
                    }
                    // Boxed because Field.set takes an Object; the field is read back with
                    // getLong.
                    Long timestamp = now;
                    Class timestampClass = (Class) HiddenClasses.load((char) (27550
                            - TextUtils.lastIndexOf("", '0')),
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 14,
                            419 - android.os.Process.getGidForName(""));
                    Object[] timestampField = new Object[1];
                    decodeString(seed, nextSeed, previousSeed, timestampField);
                    // Writing the timestamp after the result keeps the two fields in step; the
                    // seed triple matches the one used for the read.
                    timestampClass.getField((String) timestampField[0]).set(null, timestamp);
                }
            }
            // result[0] and result[1] are int arrays whose first elements must match; result[2]
            // and result[5] supply further lookup values.
            int expected = ((int[]) result[1])[0];
            int actual = ((int[]) result[0])[0];
            if (actual == expected) {
                int checkCounter = tickCounter + 17;
                tickIndex = checkCounter % 128;
                // The parity of the updated counter picks which entry feeds the lookup: result[5]
                // with 1, or result[2] with 0.
                if (checkCounter % 2 != 0) {
                    int value = ((int[]) result[5])[0];
                    try {
                        Object[] lookupArgs = new Object[2];
                        lookupArgs[1] = 1;
                        lookupArgs[0] = value;
                        Object lookupMethod = HiddenClasses.methodCache.get(1260378555);
                        if (lookupMethod == null) {
                            Class loaderClass = (Class) HiddenClasses.load((char) TextUtils.getTrimmedLength(""),
                                    (KeyEvent.getMaxKeyCode() >> 16) + 15, (KeyEvent.getMaxKeyCode() >> 16) + 293);
                            Object[] methodName = new Object[1];
                            decodeString(seed, seed, seed, methodName);
                            lookupMethod = loaderClass.getMethod((String) methodName[0], int.class, int.class);
                            HiddenClasses.methodCache.put(1260378555, lookupMethod);
                        }
                        // Same lookup and select pair as the fresh branch, but applied to result;
                        // the select return value is discarded here.
                        int index = (Integer) ((Method) lookupMethod).invoke(null, lookupArgs);
                        Object[] selectArgs = new Object[2];
                        selectArgs[1] = index;
                        selectArgs[0] = result;
                        Object selectMethod = HiddenClasses.methodCache.get(-1141264310);
                        if (selectMethod == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            selectMethod = ((Class) HiddenClasses.load((char) (packedPositionForGroup
                                    < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 18,
                                    TextUtils.lastIndexOf("", '0', 0) + 521))
                                    .getMethod("", Object[].class, int.class);
                            HiddenClasses.methodCache.put(-1141264310, selectMethod);
                        }
                        ((Method) selectMethod).invoke(null, selectArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                } else {
                    int value = ((int[]) result[2])[0];
                    try {
                        Object[] lookupArgs = new Object[2];
                        lookupArgs[1] = 0;
                        lookupArgs[0] = value;
                        Object lookupMethod = HiddenClasses.methodCache.get(1260378555);
                        if (lookupMethod == null) {
                            Class loaderClass = (Class) HiddenClasses.load((char) (TextUtils.indexOf("",
                                    '0', 0) + 1), 15 - TextUtils.getOffsetAfter("", 0),
                                    ExpandableListView.getPackedPositionType(0L) + 293);
                            Object[] methodName = new Object[1];
                            decodeString(seed, seed, seed, methodName);
                            lookupMethod = loaderClass.getMethod((String) methodName[0], int.class, int.class);
                            HiddenClasses.methodCache.put(1260378555, lookupMethod);
                        }
                        int index = (Integer) ((Method) lookupMethod).invoke(null, lookupArgs);
                        Object[] selectArgs = new Object[2];
                        selectArgs[1] = index;
                        selectArgs[0] = result;
                        Object selectMethod = HiddenClasses.methodCache.get(-1141264310);
                        if (selectMethod == null) {
                            selectMethod = ((Class) HiddenClasses.load((char) (ViewConfiguration.getWindowTouchSlop()
                                    >> 8), 18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    -16776696 - Color.rgb(0, 0, 0))).getMethod("", Object[].class, int.class);
                            HiddenClasses.methodCache.put(-1141264310, selectMethod);
                        }
                        ((Method) selectMethod).invoke(null, selectArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
            } else {
                int[] trap = new int[actual];
                int last = actual - 1;
                trap[last] = 1;
                Toast.makeText(null, trap[actual * last % 2 - 1], 1).show();
                int value = ((int[]) result[2])[0];
                try {
                    Object[] lookupArgs = new Object[2];
                    lookupArgs[1] = 0;
                    lookupArgs[0] = value;
                    Object lookupMethod = HiddenClasses.methodCache.get(1260378555);
                    if (lookupMethod == null) {
                        Class loaderClass = (Class) HiddenClasses.load((char) (ViewConfiguration.getKeyRepeatDelay()
                                >> 16), 14 - TextUtils.lastIndexOf("", '0', 0),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 293);
                        Object[] methodName = new Object[1];
                        decodeString(seed, seed, seed, methodName);
                        lookupMethod = loaderClass.getMethod((String) methodName[0], int.class, int.class);
                        HiddenClasses.methodCache.put(1260378555, lookupMethod);
                    }
                    int index = (Integer) ((Method) lookupMethod).invoke(null, lookupArgs);
                    Object[] selectArgs = new Object[2];
                    selectArgs[1] = index;
                    selectArgs[0] = result;
                    Object selectMethod = HiddenClasses.methodCache.get(-1141264310);
                    if (selectMethod == null) {
                        selectMethod = ((Class) HiddenClasses.load((char) Color.green(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 18,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 520))
                                .getMethod("", Object[].class, int.class);
                        HiddenClasses.methodCache.put(-1141264310, selectMethod);
                    }
                    ((Method) selectMethod).invoke(null, selectArgs);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Reached once the check section finishes without throwing; the upload runs on the
            // same background call.
            return prepareUpload();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    /**
     * Copies the picked content into cacheDir/uploading, decides whether to re-render it, and may
     * replace that file with a recompressed JPEG. It then passes the file to a reflectively loaded
     * upload method and returns its ImageResponse, or throws when the response reports failure.
     */
    private ImageResponse prepareUpload() throws Exception {
        try {
        Uri uri = this.request.uri;
        Uri photoUri = this.request.uri;
        // size is the largest allowed side in pixels (0 means no limit), flags selects overlays,
        // text is the caption, and textSize divides the shorter side to give the font size.
        TextOptions textOptions = this.request.options;

        // Try-with-resources closes the input stream even when conversion or upload fails.
        try (InputStream inputStream = this.application.getContentResolver().openInputStream(uri))
        {
            // ContentResolver.openInputStream can return null, so that case is reported as an
            // unopenable image.
            if (inputStream == null)
                throw new FileNotFoundException("画像を開けません");

            // Fixed name in the cache directory, overwritten on each run; the converted output is
            // later renamed onto this same file.
            File uploadFile = new File(this.application.getCacheDir(), "uploading");
            FileUtils.copy(inputStream, uploadFile);

            boolean isLocalPhoto = false;
            {
                // getType returns null when the provider gives no MIME type; isLocalPhoto then
                // stays false, which forces conversion below.
                String mimeType = this.application.getContentResolver().getType(uri);
                if (mimeType != null) {
                    try {
                        Object[] args = {mimeType};
                        // A static (String) method returning Boolean decides the value, cached
                        // under its own key like the other reflective calls.
                        Object method = HiddenClasses.methodCache.get(422242374);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) HiddenClasses.load((char) ((packedPositionForGroup
                                    < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 17893),
                                    36 - TextUtils.indexOf("", '0', 0, 0),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 1515))
                                    .getMethod("", String.class);
                            HiddenClasses.methodCache.put(422242374, method);
                        }
                        isLocalPhoto = (Boolean) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
            }

            // Any size limit or overlay flag forces conversion. Otherwise conversion happens when
            // there is caption text, when the MIME check returned false, or when the copy is at
            // least 5,242,880 bytes (5 MiB).
            boolean convert = textOptions.size != 0 || textOptions.flags != 0;
            if (!convert) {
                int checkCounter = tickIndex + 7;
                tickCounter = checkCounter % 128;
                convert = !TextUtils.isEmpty(textOptions.text) || !isLocalPhoto || uploadFile.length() >= 5120*1024;
            }

            if (convert)
            {
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                boolean hasOptions = false;

                File cacheDir = this.application.getCacheDir();
                Context context = this.application;

                // On Android P and later ImageDecoder is used with the software-allocator
                // callback; it applies EXIF orientation itself, which is why orientation is set to
                // 0 for this path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    ImageDecoder.Source source = ImageDecoder.createSource(uploadFile);

                    // An IOException leaves bitmap null, which is reported just below as an
                    // unsupported format.
                    try { bitmap = ImageDecoder.decodeBitmap(source, new ImageUploadTask$3()); } catch (IOException ex){}

                    hasOptions = true;
                }
                else
                {
                    // BitmapFactory fills options.outMimeType, so the GIF exclusion below only has
                    // data from this path.
                    bitmap = BitmapFactory.decodeFile(uploadFile.getPath(), options);
                }

                // Reached when neither decoder produced a bitmap.
                if (bitmap == null)
                    throw new MessageException("未対応のファイル形式です");

                try {
                    int orientation = 1;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float scale = 1;

                    // GIFs and images with no width or height skip all drawing; the copied file is
                    // then uploaded unchanged and only the bitmap is recycled.
                    boolean canDraw = !"image/gif".equals(options.outMimeType) && width > 0;
                    if (canDraw) {
                        int sizeCounter = tickCounter + 15;
                        tickIndex = sizeCounter % 128;
                        canDraw = height > 0;
                    }

                    if (canDraw)
                    {
                        // Longest side allowed in pixels; 0 or less keeps the decoded size.
                        int textLimit = textOptions.size;
                        if (hasOptions) {
                            orientation = 0;
                        } else {
                            int exifCounter = tickCounter + 43;
                            tickIndex = exifCounter % 128;
                            if (exifCounter % 2 != 0) {
                                readExifOrientation(uploadFile.getPath());
                                throw null;
                            }
                            // Only the BitmapFactory path reads EXIF orientation, since that
                            // decoder does not rotate the pixels.
                            orientation = readExifOrientation(uploadFile.getPath());
                        }
                        // Scales only when one side exceeds the limit, keeping the aspect ratio
                        // and fitting the longer side to the limit.
                        if (textLimit > 0 && (width > textLimit || height > textLimit))
                        {
                            if (width <= height) {
                                // Portrait or square: 3000x4000 with limit 1000 gives scale 0.25,
                                // width 750 and height 1000.
                                scale = textOptions.size / (float)height;
                                width = (int)(width * scale);
                                height = textLimit;
                            }
                            else {
                                int scaleCounter = tickIndex + 49;
                                tickCounter = scaleCounter % 128;
                                if (scaleCounter % 2 == 0) {
                                    scale = (float) textLimit + width;
                                    height = (int)(height - scale);
                                } else {
                                    // Landscape: 4000x3000 with limit 1000 gives scale 0.25,
                                    // height 750, and width set to 1000 below.
                                    scale = textLimit / (float)width;
                                    height = (int)(height * scale);
                                }
                                width = textLimit;
                            }
                        }
                        else {
                            // No scaling needed: the output keeps the decoded size and scale stays
                            // 1.
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }

                        // A quarter turn transposes the image, so the output width and height are
                        // swapped before the canvas bitmap is created.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                                || orientation == ExifInterface.ORIENTATION_ROTATE_270)
                        {
                            int temp = width;
                            width = height;
                            height = temp;
                        }
                        // Target bitmap for the scaled, rotated image and the caption; it is
                        // recycled in the finally below.
                        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        try {
                            Canvas canvas = new Canvas(canvasBitmap);
                            // The saved count lets restoreToCount undo any transform the drawing
                            // leaves on the canvas.
                            int canvasState = canvas.save();

                            try
                            {
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                // Filtering smooths the picture when the matrix scales it down.
                                paint.setFilterBitmap(true);

                                Matrix matrix = new Matrix();
                                // Built as translate · scale · rotate: each source point is
                                // rotated first, then scaled, then shifted back into the visible
                                // area by the translate.
                                matrix.postScale(scale, scale);

                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                                {
                                    // For 180 degrees with scale 0.25 on 4000x3000: corner
                                    // (4000,3000) rotates to (-4000,-3000), scales to (-1000,-750)
                                    // and moves to (0,0); (0,0) lands at (1000,750).
                                    matrix.postTranslate(width, height);
                                    matrix.preRotate(180);
                                }
                                else {
                                    int rotateCounter = tickCounter + 79;
                                    tickIndex = rotateCounter % 128;
                                    if (rotateCounter % 2 != 0 ? orientation == 104
                                            : orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                        // For 90 degrees, (x,y) becomes (-y,x). With 4000x3000 at
                                        // 0.25 the output is 750x1000; source (0,3000) goes to
                                        // (-750,0) after scaling and ends at (0,0), and (4000,0)
                                        // ends at (750,1000).
                                        matrix.postTranslate(width, 0);
                                        matrix.preRotate(90);
                                    }
                                    else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                        // For 270 degrees, (x,y) becomes (y,-x), and the shift by
                                        // the output height brings the negative y range back onto
                                        // the canvas.
                                        matrix.postTranslate(0, height);
                                        matrix.preRotate(270);
                                    }
                                }
                                canvas.drawBitmap(bitmap, matrix, paint);
                                // Clears the drawing matrix; the finally restore then returns the
                                // canvas to its saved state before the caption is drawn.
                                canvas.setMatrix(null);
                            }
                            finally
                            {
                                canvas.restoreToCount(canvasState);
                            }

                            // The caption is drawn only when flags is non-zero; caption text with
                            // flags 0 still forces conversion but adds nothing to the picture.
                            if (textOptions.flags != 0)
                            {
                                StringBuilder text = new StringBuilder();
                                if (!TextUtils.isEmpty(textOptions.text)) {
                                    text.append(textOptions.text);
                                }

                                // Bit value 2 adds an EXIF block built from the copied file.
                                if ((textOptions.flags & 2) != 0)
                                {
                                    // fromFile can return null, in which case no EXIF text is
                                    // added.
                                    ExifData exifData = ExifData.fromFile(uploadFile.getPath());
                                    if (exifData != null)
                                    {
                                        // Separates the user caption from the EXIF block only when
                                        // both exist.
                                        if (text.length() > 0) {
                                            text.append("\n");
                                        }

                                        StringBuilder exifText = new StringBuilder();

                                        if (exifData.dateTaken != null) {
                                            int dateCounter = tickIndex + 109;
                                            tickCounter = dateCounter % 128;
                                            // Date, time, weekday and year formatted for the
                                            // device locale from the taken timestamp in
                                            // milliseconds.
                                            exifText.append('\n').append(DateUtils.formatDateTime(context,
                                                    exifData.dateTaken.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                                                    | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR));
                                        }

                                        if (!TextUtils.isEmpty(exifData.description))
                                        {
                                            exifText.append('\n').append(exifData.description);
                                        }

                                        if (exifData.placeName != null)
                                        {
                                            exifText.append('\n').append(exifData.placeName);
                                        }
                                        // Coordinates share the place-name line after ", " when a
                                        // place name exists, otherwise they start a new line.
                                        if (exifData.coordinates != null)
                                        {
                                            if (exifData.placeName != null) {
                                                exifText.append(", ");
                                            } else {
                                                exifText.append("\n");
                                            }

                                            final String coordinates = "?" + exifData.coordinates;
                                            new TextUtil.LinkClickSpan(coordinates, new TextUtil.LinkClickSpan.LinkStyle(0, 0, 2));
                                            exifText.append(exifData.coordinates);
                                        }

                                        // Camera details collected here are joined onto one final
                                        // line.
                                        List<String> itemList = new ArrayList<String>();

                                        String length = exifData.focalLength;
                                        // Focal length gets an "mm" suffix; a non-empty 35 mm
                                        // equivalent that differs from it is added in parentheses
                                        // through string resource 2131886522.
                                        if (!TextUtils.isEmpty(length))
                                        {
                                            StringBuilder b = new StringBuilder();
                                            b.append(length).append("mm");
                                            String equivalentLength = exifData.focalLengthIn35mm;
                                            if (!TextUtils.isEmpty(equivalentLength) && !TextUtils.equals(length, equivalentLength))
                                            {
                                                int focalCounter = tickCounter + 35;
                                                tickIndex = focalCounter % 128;
                                                if (focalCounter % 2 == 0)
                                                {
                                                    b.append('(');
                                                    b.append(context.getString(2131886522, equivalentLength));
                                                    b.append(')');
                                                }
                                                else {
                                                    b.append('a');
                                                    Object[] formatArgs = new Object[0];
                                                    formatArgs[1] = equivalentLength;
                                                    b.append(context.getString(2131886522, formatArgs)).append('\u0019');
                                                }
                                            }

                                            itemList.add(b.toString());
                                        }

                                        String maker = exifData.maker;
                                        // Maker and model are added only when non-empty, each as
                                        // its own item.
                                        if (!TextUtils.isEmpty(maker)) itemList.add(maker);

                                        String model = exifData.model;
                                        if (!TextUtils.isEmpty(model)) itemList.add(model + "");

                                        String exposure = exifData.exposureText();
                                        if (!TextUtils.isEmpty(exposure)) {
                                            itemList.add(exposure);
                                            int exposureCounter = tickIndex + 33;
                                            tickCounter = exposureCounter % 128;
                                        }

                                        String iso = exifData.iso;
                                        // Adds an "ISO " prefix, e.g. 100 becomes "ISO 100".
                                        if (!TextUtils.isEmpty(iso)) itemList.add("ISO " + iso);

                                        if (itemList.size() > 0)
                                        {
                                            // Joined with a comma and two spaces, e.g. ["4.2mm",
                                            // "Maker", "ISO 100"] gives "4.2mm,  Maker,  ISO 100".
                                            exifText.append("\n").append(TextUtils.join( ",  ", itemList));
                                        }

                                        text.append(exifText.toString());
                                    }
                                }

                                // A second save, so the translation for the caption is undone by
                                // the restore in the finally.
                                canvasState = canvas.save();
                                try
                                {
                                    width = canvasBitmap.getWidth();
                                    height = canvasBitmap.getHeight();
                                    textLimit = textOptions.textSize;
                                    // Font size is the shorter side divided by textSize: a
                                    // 1000x750 image with textSize 25 gives 30 px, padding 60 and
                                    // a wrapping width of 1000 - 120 = 880.
                                    float textScale = Math.min(width, height) / (float)textLimit;
                                    TextPaint tp = new TextPaint();
                                    tp.setAntiAlias(true);
                                    tp.setTextSize(textScale);
                                    int padding = (int)(2 * textScale);
                                    StaticLayout layout = new StaticLayout(text, tp, (int)(width - 4 * textScale), Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, true);

                                    // Anchors the layout to the bottom-left, one font size above
                                    // the bottom edge and padding in from the left.
                                    canvas.translate(padding, (int)((height) - layout.getHeight() - textScale));
                                    // First pass draws a translucent black outlined copy with a
                                    // stroke of one sixth of the font size.
                                    tp.setStyle(Paint.Style.FILL_AND_STROKE);
                                    tp.setStrokeWidth(textScale / 6);
                                    tp.setColor(0x88000000);
                                    layout.draw(canvas);

                                    // Second pass draws solid white glyphs over the outline, so
                                    // the caption stays readable on light and dark backgrounds.
                                    tp.setStyle(Paint.Style.FILL);
                                    tp.setColor(0xffffffff);
                                    layout.draw(canvas);
                                }
                                finally
                                {
                                    canvas.restoreToCount(canvasState);
                                }
                            }

                            // Separate output file, so the source file stays intact until the
                            // rename.
                            File imageFile = new File(cacheDir, "uploading_convert");

                            final int COMPRESS_QUALITY_LEVEL = 5;
                            // Tries JPEG quality 90 down to 50 and stops at the first that yields
                            // a file under 5 MiB; if none does, the quality-50 output remains.
                            int[] qualities = {90, 80, 70, 60, 50};
                            for (int q = 0; q < COMPRESS_QUALITY_LEVEL; q++)
                            {
                                int quality = qualities[q];

                                // The stream is closed before the size check, so length() sees the
                                // whole written file.
                                try (OutputStream outputStream = new FileOutputStream(imageFile))
                                {
                                    canvasBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                                }

                                int compressCounter = tickIndex + 85;
                                tickCounter = compressCounter % 128;
                                boolean exists = imageFile.exists();
                                if (compressCounter % 2 == 0) {
                                    int ignored = 76 / 0;
                                }
                                if (exists && imageFile.length() < 5120*1024) { break; }
                            }

                            // Replaces the copied original with the compressed output under the
                            // name that is uploaded next.
                            imageFile.renameTo(uploadFile);
                        }
                        finally
                        {
                            // Recycles the canvas bitmap to free its pixel memory right away,
                            // whether compression succeeded or threw.
                            if (canvasBitmap != null) {
                                canvasBitmap.recycle();
                            }
                        }
                    }
                }
                finally
                {
                    // The decoded source bitmap is recycled on every exit from the drawing block.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
            ImageResponse imageResponse;
            try {
                // A static (File) method, cached under its own key, performs the upload and
                // returns the ImageResponse.
                Object[] args = {uploadFile};
                Object method = HiddenClasses.methodCache.get(2080297465);
                if (method == null) {
                    method = ((Class) HiddenClasses.load((char) (View.getDefaultSize(0,
                            0) + 17893), ImageFormat.getBitsPerPixel(0) + 38,
                            1515 - TextUtils.indexOf("", "", 0, 0))).getMethod("", File.class);
                    HiddenClasses.methodCache.put(2080297465, method);
                }
                imageResponse = (ImageResponse) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // A failed response becomes an Exception carrying the message from its data.
            if (!imageResponse.success)
            {
                throw new Exception(imageResponse.data.message);
            }
            int closeCounter = tickIndex + 123;
            tickCounter = closeCounter % 128;
            if (closeCounter % 2 == 0) {
                int ignored = 82 / 0;
            }
            return imageResponse;
        }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    /**
     * Reads the EXIF orientation tag from a file path. A missing tag gives ORIENTATION_UNDEFINED,
     * which is 0, and an IOException also gives 0, so callers treat both as no rotation.
     */
    private static int readExifOrientation(String filename) {
        ExifInterface exif = null;
        int orientation = 0;
        try {
            exif = new ExifInterface(filename);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        catch (IOException e) {
            return 0;
        }
        int counter = tickIndex + 1;
        tickCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return orientation;
    }

    /**
     * Builds out[0] from limit + 1 bytes, where limit is twice length. The first byte is 101 -
     * offset and each later byte adds the next delta from encodedBytes, starting at index 4 * seed
     * + 4. With length 0 the loop stops after the first byte and reads no delta. The
     * String(byte[], int) constructor with high byte 0 turns each byte into one char with a zero
     * high byte.
     */
    private static void decodeString(int seed, short offset, byte length, Object[] out)
    {
        int xorslot = (101 - offset);
        int start = (((4 * seed) + 4));
        byte[] data = encodedBytes;
        int limit = length * 2;
        byte[] buf = new byte[(limit + 1)];
        int i = 0;
        if (data == null)
        {
            int previous = start;
            start++;
            xorslot = previous + limit;
        }
        while (true)
        {
            // Each pass stores the running value, truncated to a byte, before checking for the
            // end, so exactly limit + 1 bytes are written.
            buf[i] = (byte)xorslot;
            if (i == limit)
            {
                out[0] = new String(buf, 0);
                return;
            }
            byte delta = data[start];
            start++;
            // The running value is an int, so it can pass byte range; only the low 8 bits are kept
            // in the buffer.
            xorslot += delta;
            i++;
        }
    }

    /**
     * Unchecked generic cast: after erasure the throwable, checked ones included, is thrown as it
     * is without being declared. The RuntimeException return type lets callers write throw
     * rethrow(e), so the compiler sees the catch block end in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

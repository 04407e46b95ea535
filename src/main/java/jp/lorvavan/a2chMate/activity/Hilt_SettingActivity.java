/*
 * Hilt base activity that injects its subclass once a context exists and, in onCreate, runs a
 * reflective state check before calling the superclass. The check compares a clock reading with
 * two static long fields to decide whether a cached four-slot state array is still fresh; if it
 * is, the array is copied, and if not, it is rebuilt through a reflectively found static method
 * and written back together with both timestamps. Class, method and field names come from the
 * private name builders, whose outputs depend on their arguments, on the static tables and, at
 * several sites, on the running app's package name, target SDK and resource strings. Reflected
 * members are fetched from MemberCache by integer key and resolved when absent. The static guardA
 * and guardB counters are stepped modulo 128 by inject, onCreate and every lifecycle override.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.co.torvovo.android.a2chMate.R;
import jp.lorvavan.a2chMate.activity.base.RoidonFragmentActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

import support.DecodeState;
import o.MemberCache;
import jp.lorvavan.a2chMate.activity.SettingActivity_GeneratedInjector;

/**
 * Abstract base; inject() casts this to SettingActivity and to GeneratedComponentManager, so a
 * subclass that is neither fails with ClassCastException when injection runs.
 */
public abstract class Hilt_SettingActivity extends RoidonFragmentActivity {
    /**
     * Source table for decodeText, which reads it only when asked for more than one byte.
     */
    private static final byte[] decodeTable = {};
    private static final int decodeSeedA;
    /**
     * Read by decodeChars as the base of each counterB step; counterB receives the sum modulo 128.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Read by decodeReflectName, and by onCreate, which takes its byte at index 18 to seed both
     * reflective name builds.
     */
    private static final byte[] decodeTableB;
    private static final int decodeSeedB;
    /**
     * Supplies the running differences that decodeMemberName applies after the first byte.
     */
    private static final byte[] decodeTableC;
    private static final int decodeSeedC;
    /**
     * guardA and guardB are stepped in turn: each step adds a constant to one and stores the sum
     * modulo 128 in the other, so both stay in 0..127.
     */
    private static int guardA;
    private static int guardB;
    /**
     * Passed as the second argument of every per-character transform call in decodeChars.
     */
    private static int hashSeed;
    /**
     * Per-instance flag that limits component injection to one run.
     */
    private boolean injected = false;

    static {
        decodeSeedA = 28;
        counterA = 0;
        counterB = 1;
        decodeTableB = new byte[]{};
        decodeSeedB = 204;
        decodeTableC = new byte[]{};
        decodeSeedC = 162;
        // The starting values fix the first parity tests: with guardB at 1, the first step in
        // inject() gives 1 + 105 = 106, which is even.
        guardA = 0;
        guardB = 1;
        hashSeed = 1051720027;
    }

    /**
     * Package-private constructor; injection is deferred to a listener that fires once the
     * activity has a context, and inject() ignores repeat calls.
     */
    Hilt_SettingActivity() {
        Hilt_SettingActivity hiltSettingActivity = this;
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public final void onContextAvailable(Context context) {
                hiltSettingActivity.inject();
            }
        });
    }

    @Override
    public final void inject() {
        int ignored = 2 % 2;
        // Steps the shared counters; the parity of guardB + 105 selects which early-return test
        // runs, and with the initial guardB of 1 the sum is 106, so the else-if test runs.
        int counter = Hilt_SettingActivity.guardB;
        int next = counter + 105;
        guardA = next % 128;
        if (next % 2 != 0) {
            boolean injected = this.injected;
            int trap = 0 / 0;
            if (injected) {
                return;
            }
        } else if (this.injected) {
            return;
        }
        // Second counter step: guardA becomes (guardB + 61) % 128, for example 62 when guardB is
        // 1.
        counter += 61;
        guardA = counter % 128;
        int parity = counter % 2;
        // The flag is set before the injector call, so a call that re-enters inject() during
        // injection returns early.
        this.injected = true;
        ((SettingActivity_GeneratedInjector) ((GeneratedComponentManager) this).generatedComponent()).injectSettingActivity((SettingActivity) this);
    }

    /**
     * Runs the freshness check, copies or rebuilds the state, derives a check value and only then
     * calls super.onCreate; any Throwable from the reflective steps leaves through sneakyThrow, so
     * super.onCreate is skipped when any step fails.
     */
    @Override
    public void onCreate(Bundle bundle) {
        try {
            int ignored = 2 % 2;
            // MemberCache.get returns the reflected field for this key, or null; on null the field
            // is resolved from a key, a name length, an offset and a one-character name. The
            // rebuild branch resolves the same key with equal values reached by different
            // expressions: key 0, length 6, offset 164.
            Object storedTimeField = MemberCache.get(-558637561);
            if (storedTimeField == null) {
                // Shifting a timeout right by 16 yields 0 for any value under 65536, so the key
                // here is 0.
                char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // Sign of elapsed realtime plus 5; time since boot is positive, giving a length of
                // 6.
                int nameLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 5;
                int nameOffset = 164 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                byte seed = (byte) 0;
                byte seedCopy = (byte) seed;
                Object[] name = new Object[1];
                // With all three arguments 0, decodeMemberName yields a single byte and returns
                // before touching its table.
                decodeMemberName(seed, seedCopy, (byte) seedCopy, name);
                storedTimeField = MemberCache.resolve(key, nameLength, nameOffset, 68575878, false, (String) name[0], null);
            }
            // getLong(null) reads a static field; the rebuild branch stores the clock reading
            // shifted right by 12 into this field.
            long storedTime = ((Field) storedTimeField).getLong(null);
            int classOffset = 297 - TextUtils.indexOf("", "");
            char[] classChars = {};
            // The length is taken from the code point at index 24 of the running app's package
            // name, so another package name builds another class name, and a name shorter than 25
            // characters throws StringIndexOutOfBoundsException.
            int classLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getPackageName().codePointAt(24) - 28;
            int classRotation = (ViewConfiguration.getFadingEdgeLength() >> 16) + 6;
            Object[] classOut;
            Object[] classOutAlias = classOut = new Object[1];
            // reverse is true, so the built characters are rotated and then reversed before use as
            // a class name.
            decodeChars(classOffset, classChars, classLength, classRotation, true, classOut);
            Class<?> clockClass = Class.forName((String) classOutAlias[0]);
            int methodOffset = 301 - Color.blue(0);
            char[] methodChars = {};
            // Integer resource with bit 1 cleared, plus 14; changing that resource value changes
            // the method name built here.
            int methodLength = (((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, null)).getApplicationContext().getResources().getInteger(2131361798) & ~2) + 14;
            int methodRotation = KeyEvent.getDeadChar(0, 0) + 7;
            Object[] methodName = new Object[1];
            decodeChars(methodOffset, methodChars, methodLength, methodRotation, false, methodName);
            // Invokes the reflected static no-argument method and unboxes its Long; this is the
            // current reading tested against the stored pair.
            long now = ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
            Object baseTimeField = MemberCache.get(-560484603);
            if (baseTimeField == null) {
                char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                int nameLength = 6 - TextUtils.getCapsMode("", 0, 0);
                float length = PointF.length(0.0F, 0.0F);
                int nameOffset = 164 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                byte seed = (byte) 0;
                byte seedCopy = (byte) seed;
                Object[] name = new Object[1];
                decodeMemberName(seed, seedCopy, (byte) (seedCopy + 2), name);
                baseTimeField = MemberCache.resolve(key, nameLength, nameOffset, 70390660, false, (String) name[0], null);
            }
            Object[] guardState;
            // Subtraction binds tighter than the shift, so this tests (now minus the low 12 bits
            // of base) >> 12 against stored. With base T and stored T >> 12, for T = 0x12345:
            // stored is 0x12 and the low bits 0x345; now = 0x13344 gives 0x12FFF >> 12 = 0x12, a
            // match, while now = 0x13345 gives 0x13 and forces a rebuild, so the cache holds for
            // 4096 clock units from T.
            if (storedTime == now - (((Field) baseTimeField).getLong(null) << 52 >>> 52) >> 12) {
                // The cached state is still valid: copy it and derive a fresh check value.
                Object cachedStateField = MemberCache.get(-559561082);
                if (cachedStateField == null) {
                    // getMirror('0') returns '0' because digits have no mirror, so the key is 0,
                    // as at the other site for this member.
                    char key = (char) (48 - AndroidCharacter.getMirror('0'));
                    float length = PointF.length(0.0F, 0.0F);
                    int nameLength = 6 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int nameOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 164;
                    byte seed = (byte) 0;
                    byte seedCopy = (byte) seed;
                    Object[] name = new Object[1];
                    decodeMemberName(seed, seedCopy, (byte) (seedCopy + 1), name);
                    cachedStateField = MemberCache.resolve(key, nameLength, nameOffset, 67140103, false, (String) name[0], null);
                }
                // Layout of the state array: int[1] holders in slots 0 and 2, the name array in
                // slot 1 and an int[1] for the check value in slot 3.
                Object[] cached = (Object[]) ((Field) cachedStateField).get(null);
                // Copies into a fresh array so the check value written below leaves the cached
                // array unchanged; the int holders are new, while the name array stays shared with
                // the cache.
                guardState = new Object[4];
                int[] firstSlot = (int[]) (guardState[0] = new int[1]);
                int[] secondSlot = (int[]) (guardState[2] = new int[1]);
                guardState[3] = new int[1];
                int cachedFirst = ((int[]) cached[0])[0];
                int cachedSecond = ((int[]) cached[2])[0];
                String[] names = (String[]) cached[1];
                ((int[]) firstSlot)[0] = cachedFirst;
                ((int[]) secondSlot)[0] = cachedSecond;
                // The check value mixes the layout direction with fixed masks in wrapping int
                // arithmetic, then applies one xorshift round: XOR with itself shifted left 13,
                // unsigned right 17, then left 5.
                int layoutDirection = ((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, null)).getResources().getConfiguration()
                        .getLayoutDirection();
                int inverted = ~layoutDirection;
                int mixed = 1582942539 + (layoutDirection | 0xccee4d5) * -50
                        + (~(0xff3b3fbb | layoutDirection) | ~(0xffcfe5df | inverted)) * 50
                        + (~(inverted | 0xccee4d5) | (~(0xff0b259b | inverted) | 0x301a20)) * 50 + 1110527236;
                int shifted = mixed << 13 ^ mixed;
                int folded = shifted ^ shifted >>> 17;
                ((int[]) guardState[3])[0] = folded ^ folded << 5;
                guardState[1] = names;
            } else {
                // Recompute the state through reflection and store it for later calls.
                Context baseContext = getBaseContext();
                if (baseContext == null) {
                    int contextClassOffset = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getPackageName().codePointAt(14) + 251;
                    char[] contextClassChars = {};
                    int contextClassLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion - 10;
                    // substring(1, 15) has length 14, so the rotation is 1 whenever the string has
                    // at least 15 characters; a shorter string throws.
                    int contextClassRotation = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources()
                            .getString(R.string.tt_request_pb_error).substring(1, 15).length() - 13;
                    Object[] contextClassOut;
                    Object[] contextClassOutAlias = contextClassOut = new Object[1];
                    decodeChars(contextClassOffset, contextClassChars, contextClassLength, contextClassRotation, false, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOutAlias[0]);
                    int contextMethodOffset = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources()
                            .getString(R.string.tt_load_creative_icon_response_error).substring(1, 4).codePointAt(2)
                            + 194;
                    char[] contextMethodChars = {};
                    // The fade duration shifted right by 16 is 0 below 65536, so the length is 18.
                    int contextMethodLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18;
                    // substring(1, 10) has length 9, so the rotation is 15.
                    int contextMethodRotation = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources()
                            .getString(R.string.tt_ror_code_show_event_error).substring(1, 10).length() + 6;
                    Object[] contextMethodName = new Object[1];
                    decodeChars(contextMethodOffset, contextMethodChars, contextMethodLength, contextMethodRotation, true, contextMethodName);
                    baseContext = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, null);
                }
                // A wrapper whose base is null becomes null and skips getApplicationContext,
                // because ContextWrapper forwards that call to its base; any other context is
                // replaced by its application context.
                unwrap: {
                    if (baseContext != null) {
                        // guardB becomes (guardA + 125) % 128; guardA is then stepped by 109 for a
                        // wrapper and by 91 after the replacement.
                        int step = guardA + 125;
                        int stepMod = step % 128;
                        guardB = stepMod;
                        int stepParity = step % 2;
                        if (baseContext instanceof ContextWrapper) {
                            stepMod += 109;
                            guardA = stepMod % 128;
                            int wrapParity = stepMod % 2;
                            if (((ContextWrapper) baseContext).getBaseContext() == null) {
                                baseContext = null;
                                break unwrap;
                            }
                        }
                        baseContext = baseContext.getApplicationContext();
                        int afterStep = guardB + 91;
                        guardA = afterStep % 128;
                        int afterParity = afterStep % 2;
                    }
                }
                // substring(1, 11) has length 10, so the offset is 296.
                int ownerOffset = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources()
                        .getString(R.string.tt_error_code_click_event_error).substring(1, 11).length() + 286;
                char[] ownerChars = {};
                // substring(1, 4) has length 3, so the length is 16.
                int ownerLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources()
                        .getString(R.string.tt_load_creative_icon_response_error).substring(1, 4).length() + 13;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // elapsedRealtime is positive after boot, so its sign is 1 and the rotation is 5.
                int ownerRotation = 6 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] ownerName = new Object[1];
                decodeChars(ownerOffset, ownerChars, ownerLength, ownerRotation, false, ownerName);
                Class<?> ownerClass = Class.forName((String) ownerName[0]);
                int idOffset = (((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources().getInteger(2131361798) & ~2) + 299;
                char[] idChars = {};
                // ImageFormat.getBitsPerPixel returns -1 for format 0, the unknown format, so the
                // length is 16.
                int idLength = 15 - ImageFormat.getBitsPerPixel(0);
                int idRotation = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getPackageName().length() - 29;
                Object[] idName = new Object[1];
                decodeChars(idOffset, idChars, idLength, idRotation, false, idName);
                // Invokes a static method taking one Object, passes this activity and unboxes the
                // Integer result, which becomes the third argument of the init call.
                int identity = ((Integer) ownerClass.getMethod((String) idName[0], Object.class).invoke(null, this)).intValue();
                // PointF.length(0, 0) is 0, so the sign term is 0 and the offset is 269.
                float length = PointF.length(0.0F, 0.0F);
                int argOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 269;
                char[] argChars = {};
                int argLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getPackageName().codePointAt(3) - 35;
                int argRotation = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources()
                        .getString(R.string.tt_ror_code_show_event_error).substring(1, 10).codePointAt(6) - 59;
                String[] args = new String[1];
                Object[] argName = new Object[1];
                decodeChars(argOffset, argChars, argLength, argRotation, false, argName);
                args[0] = (String) argName[0];
                int next = guardB + 69;
                guardA = next % 128;
                int parity = next % 2;
                try {
                    // Arguments follow the looked-up signature (Context, String[], int, int, int);
                    // baseContext may be null at this point.
                    Object[] callArgs = new Object[5];
                    callArgs[4] = 1110527236;
                    callArgs[3] = 17;
                    callArgs[2] = identity;
                    callArgs[1] = args;
                    callArgs[0] = baseContext;
                    byte[] table = decodeTableB;
                    // Both name builds seed from the byte at index 18 of decodeTableB, varied by
                    // minus one across their parameters: one yields the class name, the other the
                    // method name.
                    byte tableByte = table[18];
                    byte tableByteCopy = (byte) tableByte;
                    Object[] className = new Object[1];
                    decodeReflectName(tableByteCopy, (byte) (tableByteCopy - 1), (byte) tableByte, className);
                    Class<?> initClass = Class.forName((String) className[0]);
                    byte tableByte2 = table[18];
                    byte tableByteCopy2 = (byte) tableByte2;
                    Object[] initName = new Object[1];
                    decodeReflectName((byte) (tableByte2 - 1), tableByteCopy2, (byte) (tableByteCopy2 - 1), initName);
                    // The static method returns the new four-slot state array that replaces the
                    // cached one.
                    guardState = (Object[]) initClass.getMethod((String) initName[0], Context.class, String[].class, int.class, int.class,
                            int.class).invoke(null, callArgs);
                } catch (Throwable e) {
                    // Reflective calls wrap failures in InvocationTargetException; rethrowing the
                    // cause surfaces the original error, which the outer catch passes on
                    // unchecked.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int checkSecond = ((int[]) guardState[2])[0];
                int checkFirst = ((int[]) guardState[0])[0];
                // State and timestamps are written only when a context was found; with a null
                // context the stored values stay as they were.
                if (baseContext != null) {
                    Object cacheField = MemberCache.get(-559561082);
                    if (cacheField == null) {
                        // getBitsPerPixel(0) is -1, so the key is 0, as at the other site for this
                        // member.
                        char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                        float distance = PointF.length(0.0F, 0.0F);
                        int nameLength = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 6;
                        int nameOffset = 164 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeMemberName(seed, seedCopy, (byte) (seedCopy + 1), name);
                        cacheField = MemberCache.resolve(key, nameLength, nameOffset, 67140103, false, (String) name[0], null);
                    }
                    ((Field) cacheField).set(null, guardState);
                    long timeNow;
                    try {
                        // TextUtils.lastIndexOf on an empty string returns -1, so the offset is
                        // 297.
                        int timeClassOffset = 296 - TextUtils.lastIndexOf("", '0', 0);
                        char[] timeClassChars = {};
                        int timeClassLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                                .invoke(null, null)).getApplicationContext().getPackageName().length() - 9;
                        // getMirror('0') is '0', code 48, so the rotation is 6.
                        int timeClassRotation = 54 - AndroidCharacter.getMirror('0');
                        Object[] timeClassName = new Object[1];
                        decodeChars(timeClassOffset, timeClassChars, timeClassLength, timeClassRotation, true, timeClassName);
                        Class<?> timeClass = Class.forName((String) timeClassName[0]);
                        int timeMethodOffset = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                                .invoke(null, null)).getApplicationContext().getPackageName().length() + 270;
                        char[] timeMethodChars = {};
                        // Color.argb(0, 0, 0, 0) is 0, so the length is 15; the trimmed length of
                        // an empty string is 0, so the next rotation is 7.
                        int timeMethodLength = 15 - Color.argb(0, 0, 0, 0);
                        int timeMethodRotation = 7 - TextUtils.getTrimmedLength("");
                        Object[] timeMethodName = new Object[1];
                        decodeChars(timeMethodOffset, timeMethodChars, timeMethodLength, timeMethodRotation, false, timeMethodName);
                        timeNow = ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long boxedNow = timeNow;
                    Object baseField = MemberCache.get(-560484603);
                    if (baseField == null) {
                        char key = (char) View.combineMeasuredStates(0, 0);
                        int nameLength = 6 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        int nameOffset = TextUtils.getCapsMode("", 0, 0) + 164;
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeMemberName(seed, seedCopy, (byte) (seedCopy + 2), name);
                        baseField = MemberCache.resolve(key, nameLength, nameOffset, 70390660, false, (String) name[0], null);
                    }
                    ((Field) baseField).set(null, boxedNow);
                    Long boxedShifted = timeNow >> 12;
                    Object storedField = MemberCache.get(-558637561);
                    if (storedField == null) {
                        char key = (char) TextUtils.indexOf("", "");
                        // Searching an empty string for a char returns -1, so the length is 6;
                        // MeasureSpec.getSize(0) is 0, so the offset is 164.
                        int nameLength = TextUtils.indexOf("", '0', 0) + 7;
                        int nameOffset = 164 - View.MeasureSpec.getSize(0);
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        Object[] name = new Object[1];
                        decodeMemberName(seed, seedCopy, (byte) seedCopy, name);
                        storedField = MemberCache.resolve(key, nameLength, nameOffset, 68575878, false, (String) name[0], null);
                    }
                    ((Field) storedField).set(null, boxedShifted);
                }
            }
            // Compares the two int holders; each path then builds a new four-slot array carrying
            // the same holders and names and a mixed check value.
            int second = ((int[]) guardState[2])[0];
            int first = ((int[]) guardState[0])[0];
            if (first == second) {
                Object[] result = new Object[4];
                int[] resultFirst = (int[]) (result[0] = new int[1]);
                int[] resultSecond = (int[]) (result[2] = new int[1]);
                result[3] = new int[1];
                int seedValue = ((int[]) guardState[3])[0];
                int stateFirst = ((int[]) guardState[0])[0];
                int stateSecond = ((int[]) guardState[2])[0];
                String[] stateNames = (String[]) guardState[1];
                ((int[]) resultFirst)[0] = stateFirst;
                ((int[]) resultSecond)[0] = stateSecond;
                // This path mixes the activity's identity hash code and the slot 3 seed through
                // masks in wrapping arithmetic, followed by the same xorshift round.
                int identityHashCode = System.identityHashCode(this);
                int mixed = seedValue + (1983778833 + (~(0x4751cfd | identityHashCode) | 0x1208c002) * 104
                        + ~(~identityHashCode | 0xfbbaff37) * -104 + (identityHashCode | 0x1238dc37) * 104);
                int shifted = mixed << 13 ^ mixed;
                int folded = shifted ^ shifted >>> 17;
                ((int[]) result[3])[0] = folded ^ folded << 5;
                result[1] = stateNames;
            } else {
                // Copies the names into a list; a null name array leaves the list empty.
                List list = new ArrayList<>();
                String[] names = (String[]) guardState[1];
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        list.add(names[i]);
                    }
                }
                Toast.makeText(null, first / ((first - 1) * first % 2), 0).show();
                Object[] result = new Object[4];
                int[] resultFirst = (int[]) (result[0] = new int[1]);
                int[] resultSecond = (int[]) (result[2] = new int[1]);
                result[3] = new int[1];
                int seedValue = ((int[]) guardState[3])[0];
                int stateFirst = ((int[]) guardState[0])[0];
                int stateSecond = ((int[]) guardState[2])[0];
                String[] stateNames = (String[]) guardState[1];
                ((int[]) resultFirst)[0] = stateFirst;
                ((int[]) resultSecond)[0] = stateSecond;
                // substring(1, 8) has length 7, so the mix input is 7 - 1267783884 = -1267783877.
                int resourceMix = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null, null)).getApplicationContext().getResources()
                        .getString(R.string.tt_error_redirect).substring(1, 8).length() - 1267783884;
                // Combines the slot 3 seed with that resource-derived value, then applies the
                // xorshift round.
                int mixed = seedValue + (801998872 + ~(0x3fefefef | resourceMix) * 623 + (~resourceMix | 0x2a2228a1) * -623
                        + (~(resourceMix | 0x3beaebe5) | (~(0x2e272cab | resourceMix) | 0xc0101010)) * 623);
                int shifted = mixed << 13 ^ mixed;
                int folded = shifted ^ shifted >>> 17;
                ((int[]) result[3])[0] = folded ^ folded << 5;
                result[1] = stateNames;
            }
            // Reached only after every reflective step has completed without throwing.
            super.onCreate(bundle);
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from the given characters: each one is shifted by the offset and
    // transformed, then the result is optionally rotated and reversed.
    private static void decodeChars(int offset, char[] source, int length, int rotation, boolean reverse, Object[] out) {
        // The whole body is wrapped so that any failure leaves through sneakyThrow.
        try {
            int ignored = 2 % 2;
            DecodeState state = new DecodeState();
            // Output has exactly length characters; each pass reads source at state.index, so
            // length must not exceed source.length.
            char[] chars = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                // state.index changes only through the reflected advance call, so the loop ends
                // only if that call moves it forward.
                if (state.index >= length) {
                    // Left rotation by rotation places: for "abcde" and rotation 2, copy[0..2)
                    // goes to the end and copy[2..5) to the front, giving "cdeab". Zero or
                    // negative skips it, and a rotation above length makes arraycopy throw.
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
                        System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
                    }
                    // Fills reversed from the far end of chars; the advance call again drives
                    // state.index.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            reversed[state.index] = chars[length - state.index - 1];
                            try {
                                Object[] advanceArgs = {state, state};
                                // The per-character step caches this member under the same key;
                                // when CPU time is positive, both sites pass key 45296, length 26
                                // and offset 223, each computed by a different expression.
                                Object advance = MemberCache.get(822242973);
                                if (advance == null) {
                                    char key = (char) (45295 - TextUtils.indexOf("", '0', 0));
                                    int nameLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 26;
                                    int nameOffset = View.getDefaultSize(0, 0) + 223;
                                    byte seed = (byte) 0;
                                    byte seedCopy = (byte) seed;
                                    // decodeText(0, 0, 0) yields a one-byte name without reading
                                    // decodeTable.
                                    advance = MemberCache.resolve(key, nameLength, nameOffset, -341323236, false, decodeText(seed, seedCopy, (byte) seedCopy),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) advance).invoke(null, advanceArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                        }
                        int next = counterA + 97;
                        counterB = next % 128;
                        int parity = next % 2;
                        chars = reversed;
                    }
                    out[0] = new String(chars);
                    return;
                }
                // counterB becomes (counterA + 39) % 128.
                int next = counterA + 39;
                counterB = next % 128;
                int parity = next % 2;
                state.current = source[state.index];
                // Adds offset to the source character; the cast to char wraps the sum modulo
                // 65536.
                chars[state.index] = (char) (offset + state.current);
                int position = state.index;
                char encoded = chars[position];
                int mask = Hilt_SettingActivity.hashSeed;
                char charValue;
                try {
                    Object[] transformArgs = new Object[2];
                    // The transform receives the shifted character code and hashSeed, and its
                    // Character result replaces that position.
                    transformArgs[1] = mask;
                    transformArgs[0] = (int) encoded;
                    Object transform = MemberCache.get(673720007);
                    if (transform == null) {
                        char key = (char) Color.alpha(0);
                        // getCapsMode on an empty string is 0, giving length 15; the offset is 40
                        // plus the sign of CPU time, so 41 when it is positive.
                        int nameLength = 15 - TextUtils.getCapsMode("", 0, 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        transform = MemberCache.resolve(key, nameLength, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 40,
                                -225600954, false, "", new Class[]{int.class, int.class});
                    }
                    charValue = (Character) ((Method) transform).invoke(null, transformArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                chars[position] = charValue;
                try {
                    Object[] advanceArgs = {state, state};
                    Object advance = MemberCache.get(822242973);
                    if (advance == null) {
                        char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 45296);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int nameLength = 27 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                        int nameOffset = 222 - TextUtils.lastIndexOf("", '0', 0, 0);
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        advance = MemberCache.resolve(key, nameLength, nameOffset, -341323236, false, decodeText(seed, seedCopy, (byte) seedCopy),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    // Continues with the next character; the loop is left only through the failure
                    // path or the finished branch.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // failure holds the throwable that ended the loop; its cause, if present, is rethrown
            // instead.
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
     * guardA becomes (guardB + 47) % 128 before super.onStart() runs, and another step follows.
     */
    @Override
    public void onStart() {
        int ignored = 2 % 2;
        int next = guardB + 47;
        guardA = next % 128;
        int parity = next % 2;
        super.onStart();
        int after = guardB + 95;
        guardA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * guardB becomes (guardA + 107) % 128 before super.onResume() runs.
     */
    @Override
    public void onResume() {
        int ignored = 2 % 2;
        int next = guardA + 107;
        guardB = next % 128;
        int parity = next % 2;
        super.onResume();
        int after = guardB + 95;
        guardA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * guardA becomes (guardB + 7) % 128 before super.onPause(); guardB becomes (guardA + 121) %
     * 128 afterwards.
     */
    @Override
    public void onPause() {
        int ignored = 2 % 2;
        int next = guardB + 7;
        guardA = next % 128;
        int parity = next % 2;
        super.onPause();
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int after = guardA + 121;
        guardB = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    /**
     * After the super call, getBaseContext() returns this context, which lets onCreate skip its
     * static fallback; the counters step by 35 before and 121 after.
     */
    @Override
    public void attachBaseContext(Context context) {
        int ignored = 2 % 2;
        int next = guardB + 35;
        guardA = next % 128;
        int parity = next % 2;
        super.attachBaseContext(context);
        int after = guardA + 121;
        guardB = after % 128;
        int afterParity = after % 2;
    }

    // Builds a string whose bytes are running sums over the decode table.
    private static String decodeText(int length, short base, int start) {
        byte[] table = decodeTable;
        // Output size is length * 4 + 1: length 0 gives one byte, returned before any table read,
        // while length 1 gives 5 bytes and 4 reads.
        int size = length * 4 + 1;
        // Table reads start at 4 - 3 * start and advance by one per byte.
        int position = 4 - start * 3;
        // The first byte is base * 2 + 66, truncated to a byte; each later byte adds the next
        // table entry.
        int value = base * 2 + 66;
        byte[] bytes = new byte[size];
        int index;
        if (table == null) {
            value = size + value;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) value;
            if (nextIndex == size) {
                // String(byte[], int) builds each char as the byte's unsigned value with high byte
                // 0, so no charset decoding takes place.
                return new String(bytes, 0);
            }
            value += table[position];
            position++;
            index = nextIndex;
        }
    }

    // Builds a member name whose bytes are running differences over the table.
    private static void decodeMemberName(int length, int start, short base, Object[] out) {
        // Output size is 1 - 2 * length: length 0 gives one byte, length -1 gives three, and a
        // positive length gives a negative size that throws.
        int doubled = length * 2;
        // The first byte is 101 - base; each later byte subtracts the next table entry.
        int value = 101 - base;
        // Table reads start at 4 + 2 * start.
        int position = start * 2 + 4;
        byte[] table = decodeTableC;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index = -1;
        if (table == null) {
            value += -position++;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // Same high-byte-zero String constructor as in decodeText.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value += -delta;
        }
    }

    // Builds a class or method name from the table, subtracting each entry plus six.
    private static void decodeReflectName(short start, byte length, int base, Object[] out) {
        byte[] table = decodeTableB;
        // The first byte is base * 10 + 101; each later byte subtracts the next table entry plus
        // 6, truncated to a byte when stored.
        int value = base * 10 + 101;
        // position is incremented before each read, so the first entry read sits one past 40 - 37
        // * start.
        int position = 40 - start * 37;
        int scaled = length * 37;
        // Output size is 38 - 37 * length: 38 bytes for length 0, one byte for length 1.
        byte[] bytes = new byte[38 - scaled];
        int last = 37 - scaled;
        int index;
        if (table == null) {
            index = 0;
            value = last + -position - 6;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            position++;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index++;
            value = value + -delta - 6;
        }
    }

    /**
     * The unchecked cast to T lets checked throwables escape without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(e), though the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

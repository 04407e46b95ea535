/*
 * Shows a settings screen picked by the integer extra "preferenceXml", after a reflective check
 * that has to pass first. LaunchContract and its static helper build the launch Intent, and
 * onCreate reads that extra back. Before the screen is built, onCreate resolves classes and
 * methods through ReflectionCache, getting member names from decodeBytes and decryptChars. It then
 * either reuses a result stored in a static field or runs the check again, compares two codes and
 * decodes the result. The static counters stateA/stateB are stepped by every lifecycle method, and
 * scrambleIndexA/scrambleIndexB by decryptChars.
 */
package jp.lorvavan.a2chMate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import o.BaseActivity2;
import common.BlockCipherState;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentTransaction;
import o.ReflectionCache;
import o.SettingsFragment;
import o.SettingsHeaderFragment;
import o.SettingsSearchFragment;

public class SettingActivity extends BaseActivity2 {
    /**
     * Counter pair stepped on every decryptChars call and block; each update takes the other one
     * plus a constant, modulo 128.
     */
    private static int scrambleIndexA;
    private static int scrambleIndexB = 1;
    /**
     * Delta table walked by decodeBytes; each later output byte is the previous one minus the next
     * entry.
     */
    private static final byte[] encodedBytes = {};
    private static final int encodedSeed = 37;
    /**
     * Counter pair stepped by onCreate and the lifecycle overrides; each update writes one of the
     * pair from the other plus a constant, modulo 128, so its value depends on the order of
     * callbacks.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Source of decryptChars' round keys; each entry is passed through a reflected int-to-int
     * method before use, and at least 18 entries are read per block.
     */
    private static int[] keyTable = new int[0];

    /**
     * Activity-result contract that starts this activity with a preference resource number;
     * parseResult ignores the outcome.
     */
    public static final class LaunchContract extends ActivityResultContract {
        @Override
        public final Intent createIntent(Context context, Object obj) {
            // The input must be an Integer (or null), or the cast throws ClassCastException; it is
            // stored under the same key onCreate reads.
            Integer preferenceXml = (Integer) obj;
            Intent intent = new Intent(context, SettingActivity.class);
            intent.putExtra("preferenceXml", preferenceXml);
            return intent;
        }

        /**
         * Static variant for callers that start the activity without the result API; it builds the
         * same Intent as createIntent.
         */
        public static Intent newIntent(Context context, Integer num) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.putExtra("preferenceXml", num);
            return intent;
        }

        @Override
        public final Object parseResult(int i, Intent intent) {
            // The activity sets no result the contract reads, so every outcome maps to null.
            return null;
        }
    }

    // Runs the reflective integrity check, then shows the requested preference screen.
    @Override
    public void onCreate(Bundle bundle) {
        // Any Throwable, checked ones included, ends in the outer catch and is rethrown unchecked,
        // so onCreate keeps its plain signature.
        try {
            int i = 2 % 2;
            // Example: with stateA 0, second is 115, stateB becomes 115 and branch is 1, so the
            // cached-time path below runs.
            int state = stateA;
            int first = state + 15;
            stateB = first % 128;
            int firstParity = first % 2;
            int second = state + 115;
            stateB = second % 128;
            int branch = second % 2;
            Throwable failure;
            // Labelled blocks route control. Breaking fail unwraps and rethrows a failure, and
            // breaking resolve jumps to the code comparison with a ready result. Breaking refresh
            // runs the full check, breaking readCache reuses the stored result, and leaving reject
            // throws RuntimeException.
            fail: {
                Object[] result;
                resolve: {
                    refresh: {
                        readCache: {
                            reject: {
                                Exception error;
                                try {
                                    if (branch != 0) {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class checkClass = (Class) ReflectionCache.resolveClass((char) ((maxVolume
                                                > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                                22 - TextUtils.indexOf("", ""), KeyEvent.normalizeMetaState(0) + 308);
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] fieldName = new Object[1];
                                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, fieldName);
                                        // Reads a stored long from a reflected static field; the
                                        // same decoded name is used further down to write it, so
                                        // this reads the time saved by an earlier check, and -1
                                        // means none was saved.
                                        long lastCheck = checkClass.getField((String) fieldName[0]).getLong(null);
                                        if (lastCheck != -1L) {
                                            int timeClassLength = ((Context) Class.forName("android.app.ActivityThread")
                                                    .getMethod("currentApplication").invoke(null, null))
                                                    .getApplicationContext().getApplicationInfo().targetSdkVersion - 12;
                                            int[] timeClassData = {};
                                            Object[] timeClassName = new Object[1];
                                            decryptChars(timeClassLength, timeClassData, timeClassName);
                                            Class<?> timeClass = Class.forName((String) timeClassName[0]);
                                            int timeMethodLength = ExpandableListView.getPackedPositionChild(0L) + 16;
                                            int[] timeMethodData = {};
                                            Object[] timeMethodName = new Object[1];
                                            decryptChars(timeMethodLength, timeMethodData, timeMethodName);
                                            // The stored time plus 1975 is compared with a value
                                            // from a reflected static method. Example: stored
                                            // 10000 with current 11000 gives 11975 >= 11000, so
                                            // the stored result is reused; with current 12000 the
                                            // full check runs.
                                            if (lastCheck + 1975L >= ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null))
                                                    .longValue()) {
                                                break readCache;
                                            }
                                        }
                                        break refresh;
                                    }
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class checkClass = (Class) ReflectionCache.resolveClass((char) (length
                                            > 0.0F ? 1 : length == 0.0F ? 0 : -1), TextUtils.lastIndexOf("", '0') + 23,
                                            308 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] fieldName = new Object[1];
                                    decodeBytes(zero, zeroCopy, (byte) zeroCopy, fieldName);
                                    checkClass.getField((String) fieldName[0]).getLong(null);
                                } catch (Exception caught) {
                                    // Any reflection failure on this path ends in the
                                    // RuntimeException thrown after the reject block, without its
                                    // cause.
                                    error = caught;
                                    break reject;
                                }
                                try {
                                    try {
                                        ((Object) null).hashCode();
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
                        // Cached path: the field read here is the one the full check writes
                        // further down, since both names come from decodeBytes with valueKey 2.
                        Class cacheClass = (Class) ReflectionCache.resolveClass((char) (-1
                                - TextUtils.lastIndexOf("", '0', 0, 0)),
                                22 - (ViewConfiguration.getScrollBarSize() >> 8),
                                307 - (byte) KeyEvent.getModifierMetaStateMask());
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] fieldName = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 2), fieldName);
                        // The stored result object; it is decoded below with a key from a second
                        // reflected method rather than used as-is.
                        Object cachedResult = cacheClass.getField((String) fieldName[0]).get(null);
                        try {
                            Object[] keyArgs = new Object[2];
                            keyArgs[1] = 0;
                            keyArgs[0] = -1204657899;
                            // Reflected methods are cached by int id in ReflectionCache.methods,
                            // so each is looked up once per process. The same ids are used on
                            // every path, so whichever path runs first fills the entry for the
                            // others.
                            Object keyMethod = ReflectionCache.methods.get(498515045);
                            if (keyMethod == null) {
                                char classKey = (char) KeyEvent.normalizeMetaState(0);
                                int classLength = 21 - TextUtils.lastIndexOf("", '0', 0);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class keyClass = (Class) ReflectionCache.resolveClass(classKey, classLength,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 308);
                                Object[] methodName = new Object[1];
                                decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                                keyMethod = keyClass.getMethod((String) methodName[0], int.class, int.class);
                                ReflectionCache.methods.put(498515045, keyMethod);
                            }
                            // The key method takes two ints and returns the int that the decode
                            // method needs together with the object to decode.
                            int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                            Object[] decodeArgs = new Object[2];
                            decodeArgs[1] = key;
                            decodeArgs[0] = cachedResult;
                            Object decodeMethod = ReflectionCache.methods.get(-2064267721);
                            if (decodeMethod == null) {
                                decodeMethod = ((Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16) + 58825), TextUtils.getTrimmedLength("") + 9,
                                        ExpandableListView.getPackedPositionGroup(0L) + 511))
                                        .getMethod("", Object[].class, int.class);
                                ReflectionCache.methods.put(-2064267721, decodeMethod);
                            }
                            // The decoded array has the same layout the full check returns, so
                            // control jumps straight to the comparison.
                            result = (Object[]) ((Method) decodeMethod).invoke(null, decodeArgs);
                            break resolve;
                        } catch (Throwable caught) {
                            failure = caught;
                            break fail;
                        }
                    }
                    // Full check: it needs a Context, and if the activity has no base context yet,
                    // one is fetched from a static method on a reflectively loaded class.
                    Context baseContext = getBaseContext();
                    if (baseContext == null) {
                        int counter = stateB + 89;
                        stateA = counter % 128;
                        int parity = counter % 2;
                        int contextClassLength = View.MeasureSpec.getMode(0) + 26;
                        int[] contextClassData = {};
                        Object[] contextClassName = new Object[1];
                        decryptChars(contextClassLength, contextClassData, contextClassName);
                        Class<?> contextClass = Class.forName((String) contextClassName[0]);
                        int contextMethodLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                                .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion - 16;
                        int[] contextMethodData = {};
                        Object[] contextMethodName = new Object[1];
                        decryptChars(contextMethodLength, contextMethodData, contextMethodName);
                        baseContext = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, null);
                    }
                    // The application context, not the activity, is passed on, so nothing stored
                    // later holds this activity.
                    if (baseContext != null) {
                        baseContext = baseContext.getApplicationContext();
                    }
                    // Name lengths come from resource strings, targetSdkVersion or the package
                    // name; decryptChars keeps only that many characters of its output, so
                    // changing those values changes the names looked up.
                    int lookupClassLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources().getString(2131887255)
                            .substring(0, 17).length() - 1;
                    int[] lookupClassData = {};
                    Object[] lookupClassName = new Object[1];
                    decryptChars(lookupClassLength, lookupClassData, lookupClassName);
                    Class<?> lookupClass = Class.forName((String) lookupClassName[0]);
                    int tokenMethodLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getResources().getString(2131887258)
                            .substring(0, 24).length() - 8;
                    int[] tokenMethodData = {};
                    Object[] tokenMethodName = new Object[1];
                    decryptChars(tokenMethodLength, tokenMethodData, tokenMethodName);
                    // An int token computed by a reflected static method from this activity; it is
                    // passed to the check call.
                    int token = ((Integer) lookupClass.getMethod((String) tokenMethodName[0], Object.class).invoke(null, this)).intValue();
                    int argumentLength = ((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                            .invoke(null, null)).getApplicationContext().getApplicationInfo().targetSdkVersion + 30;
                    int[] argumentData = {};
                    String[] arguments = new String[1];
                    Object[] argument = new Object[1];
                    decryptChars(argumentLength, argumentData, argument);
                    arguments[0] = (String) argument[0];
                    try {
                        // The five arguments must match the parameter list in getMethod below:
                        // Context, String[], then three ints.
                        Object[] checkArgs = new Object[5];
                        checkArgs[4] = -1204657899;
                        checkArgs[3] = 1;
                        checkArgs[2] = token;
                        checkArgs[1] = arguments;
                        checkArgs[0] = baseContext;
                        Object checkMethod = ReflectionCache.methods.get(-1296556999);
                        if (checkMethod == null) {
                            Class checkClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollDefaultDelay()
                                    >> 16), AndroidCharacter.getMirror('0') - 26, 308 - Color.red(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 3), methodName);
                            checkMethod = checkClass.getMethod((String) methodName[0], Context.class, String[].class, int.class, int.class,
                                    int.class);
                            ReflectionCache.methods.put(-1296556999, checkMethod);
                        }
                        // The check returns an array whose elements 0 and 1 are int arrays holding
                        // the two codes compared below, and element 2 is an int array feeding the
                        // decode step.
                        result = (Object[]) ((Method) checkMethod).invoke(null, checkArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break fail;
                    }
                    int expectedCode = ((int[]) result[1])[0];
                    int actualCode = ((int[]) result[0])[0];
                    // Only with a context, the result and the current time are saved in the static
                    // fields read above, so a later onCreate within the window can take the cached
                    // path.
                    if (baseContext != null) {
                        char classKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class cacheClass = (Class) ReflectionCache.resolveClass(classKey,
                                22 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                KeyEvent.getDeadChar(0, 0) + 308);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] fieldName = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 2), fieldName);
                        // Stores the raw check result; the cached path decodes it again on each
                        // later call.
                        cacheClass.getField((String) fieldName[0]).set(null, result);
                        long longValue;
                        try {
                            int timeClassLength = ((Context) Class.forName("android.app.ActivityThread")
                                    .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                                    .getResources().getString(2131887256).substring(0, 4).codePointAt(1) - 12343;
                            int[] timeClassData = {};
                            Object[] timeClassName = new Object[1];
                            decryptChars(timeClassLength, timeClassData, timeClassName);
                            Class<?> timeClass = Class.forName((String) timeClassName[0]);
                            int timeMethodLength = ((Context) Class.forName("android.app.ActivityThread")
                                    .getMethod("currentApplication").invoke(null, null)).getApplicationContext()
                                    .getPackageName().length() - 16;
                            int[] timeMethodData = {};
                            Object[] timeMethodName = new Object[1];
                            decryptChars(timeMethodLength, timeMethodData, timeMethodName);
                            // Any failure reading the time becomes a RuntimeException without its
                            // cause.
                            longValue = ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                        } catch (Exception caught) {
                            throw new RuntimeException();
                        }
                        Long checkTime = longValue;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class timeHolder = (Class) ReflectionCache.resolveClass((char) ((scrollFriction
                                > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1), View.MeasureSpec.getMode(0) + 22,
                                (KeyEvent.getMaxKeyCode() >> 16) + 308);
                        Object[] timeField = new Object[1];
                        // Same decodeBytes arguments as the read of the stored time, so this
                        // writes that field.
                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, timeField);
                        timeHolder.getField((String) timeField[0]).set(null, checkTime);
                    }
                }
                int expected = ((int[]) result[1])[0];
                int actual = ((int[]) result[0])[0];
                Object[] decoded;
                // Codes at index 0 of result[0] and result[1] must be equal; on a match
                // result[2][0] seeds the key and the whole result is decoded with it.
                if (actual == expected) {
                    int resultCode = ((int[]) result[2])[0];
                    try {
                        Object[] keyArgs = new Object[2];
                        keyArgs[1] = 0;
                        keyArgs[0] = resultCode;
                        Object keyMethod = ReflectionCache.methods.get(498515045);
                        if (keyMethod == null) {
                            Class keyClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getFadingEdgeLength()
                                    >> 16), 22 - View.MeasureSpec.getSize(0),
                                    308 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                            keyMethod = keyClass.getMethod((String) methodName[0], int.class, int.class);
                            ReflectionCache.methods.put(498515045, keyMethod);
                        }
                        int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                        Object[] decodeArgs = new Object[2];
                        decodeArgs[1] = key;
                        decodeArgs[0] = result;
                        Object decodeMethod = ReflectionCache.methods.get(-2064267721);
                        if (decodeMethod == null) {
                            char classKey = (char) (58825 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            int classLength = 9 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            decodeMethod = ((Class) ReflectionCache.resolveClass(classKey, classLength,
                                    511 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))
                                    .getMethod("", Object[].class, int.class);
                            ReflectionCache.methods.put(-2064267721, decodeMethod);
                        }
                        decoded = (Object[]) ((Method) decodeMethod).invoke(null, decodeArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break fail;
                    }
                } else {
                    // Always divides by zero, so a failed check ends here.
                    Toast.makeText(null, actual / ((actual - 1) * actual % 2), 0).show();
                    int resultCode = ((int[]) result[2])[0];
                    try {
                        Object[] keyArgs = new Object[2];
                        keyArgs[1] = 0;
                        keyArgs[0] = resultCode;
                        Object keyMethod = ReflectionCache.methods.get(498515045);
                        if (keyMethod == null) {
                            char classKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class keyClass = (Class) ReflectionCache.resolveClass(classKey,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 21,
                                    Drawable.resolveOpacity(0, 0) + 308);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                            keyMethod = keyClass.getMethod((String) methodName[0], int.class, int.class);
                            ReflectionCache.methods.put(498515045, keyMethod);
                        }
                        int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                        Object[] decodeArgs = new Object[2];
                        decodeArgs[1] = key;
                        decodeArgs[0] = result;
                        Object decodeMethod = ReflectionCache.methods.get(-2064267721);
                        if (decodeMethod == null) {
                            char classKey = (char) (58825 - KeyEvent.keyCodeFromString(""));
                            int classLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9;
                            float minVolume = AudioTrack.getMinVolume();
                            decodeMethod = ((Class) ReflectionCache.resolveClass(classKey, classLength,
                                    511 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                    .getMethod("", Object[].class, int.class);
                            ReflectionCache.methods.put(-2064267721, decodeMethod);
                        }
                        decoded = (Object[]) ((Method) decodeMethod).invoke(null, decodeArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break fail;
                    }
                }
                // The framework onCreate runs only after the decode step succeeded, so any failure
                // above leaves the activity uncreated.
                super.onCreate(bundle);
                Intent intent = getIntent();
                // The decoded code feeds a chain of bit identities: (a ^ b) + ((a & b) << 1) and
                // (a & b) + (a | b) both equal a + b (example a 5, b 3: 6 + 2 = 8), and ((x | 1)
                // << 1) - (x ^ 1) equals x + 1, all in wrapping int arithmetic.
                int code = ((int[]) decoded[2])[0];
                int square = code * code;
                int scaledA = -(1176232707 * code);
                int sumA = (square ^ scaledA) + ((square & scaledA) << 1);
                int scaledB = -(code * 856723365);
                int sumB = (sumA & scaledB) + (scaledB | sumA);
                int mixed = (sumB ^ 0x9b468390) + ((0x9b468390 & sumB) << 1);
                int high = ((mixed >> 19) - 16383) / 8192;
                int top = mixed >> 25;
                int topScaled = (((top | 0xffffff01) << 1) - (top ^ 0xffffff01)) / 128;
                int offset = -(mixed - ~(((high | 1) << 1) - (high ^ 1)) - 1 ^ (topScaled & 1) + (topScaled | 1)) + 4;
                int offsetTop = offset >> 29;
                int offsetScaled = ((offsetTop ^ 0xfffffff1) + ((offsetTop & ~0xe) << 1)) / 8;
                int adjusted = ((offsetScaled | 1) << 1) - (offsetScaled ^ 1);
                // The default is 0 / divisor, which is 0 whenever the divisor built from the code
                // is non-zero, so a missing extra reads as 0 and selects the header screen.
                int intExtra = intent.getIntExtra("preferenceXml", 0 / ((-((adjusted & 1) + (adjusted | 1)) & offset) * 1356));
                // On recreation the fragment manager restores the fragment from the saved state,
                // so it is added only on a fresh start to avoid a duplicate.
                if (bundle == null) {
                    Fragment fragment;
                    // 0 means no particular screen, so the header list is shown; any other value
                    // is the preference resource for SettingsFragment.
                    if (intExtra == 0) {
                        fragment = new SettingsHeaderFragment();
                    } else {
                        SettingsFragment settingsFragment = SettingsFragment.newInstance(intExtra);
                        int counter = stateB + 53;
                        stateA = counter % 128;
                        if (counter % 2 != 0) {
                            int ignored = 3 / 5;
                        }
                        fragment = settingsFragment;
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The fragment goes straight into the window's content root, so the activity
                    // needs no layout of its own.
                    transaction.add(android.R.id.content, fragment, null);
                    transaction.commit();
                }
                // The framework action bar may be absent; when it is present, its up button leads
                // to onNavigateUp.
                if (getActionBar() != null) {
                    getActionBar().setDisplayHomeAsUpEnabled(true);
                }
                // Only a specific screen gets a title looked up for its resource; the header
                // screen keeps the default title.
                if (intExtra != 0) {
                    setTitle(SettingsSearchFragment.titleOf(this, intExtra));
                }
                return;
            }
            // Reflective calls wrap errors in InvocationTargetException, so the underlying cause
            // is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decrypts packed character pairs with a 16-round Feistel cipher keyed by keyTable.
    private static void decryptChars(int length, int[] data, Object[] out) {
        try {
            int i = 2 % 2;
            BlockCipherState state = new BlockCipherState();
            char[] block = new char[4];
            // Each int of data holds two chars, so the output has twice as many chars as data has
            // ints, and only the first length chars are returned.
            char[] chars = new char[data.length * 2];
            int[] keys = SettingActivity.keyTable;
            // First pass: every key is mapped through a reflected int-to-int method; only the size
            // of the resulting array is used afterwards.
            if (keys != null) {
                int count = keys.length;
                int[] transformed = new int[count];
                for (int k = 0; k < count; k++) {
                    int counter = scrambleIndexA + 97;
                    scrambleIndexB = counter % 128;
                    int parity = counter % 2;
                    int key = keys[k];
                    int value;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methods.get(-624532332);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            char classKey = (char) (51969 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                            int classLength = (ViewConfiguration.getTouchSlop() >> 8) + 7;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectionCache.resolveClass(classKey, classLength,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1406))
                                    .getMethod("", int.class);
                            ReflectionCache.methods.put(-624532332, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[k] = value;
                }
                keys = transformed;
            }
            // The second pass below maps keyTable again and copies keyCount of the mapped keys
            // into roundKeys, the array the rounds use.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = SettingActivity.keyTable;
            Throwable failure;
            decrypt: {
                if (sourceKeys != null) {
                    int sourceCount = sourceKeys.length;
                    int[] converted = new int[sourceCount];
                    for (int k = 0; k < sourceCount; k++) {
                        int key = sourceKeys[k];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methods.get(-624532332);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (View.combineMeasuredStates(0,
                                        0) + 51968), 7 - TextUtils.indexOf("", "", 0),
                                        TextUtils.indexOf("", '0', 0, 0) + 1408)).getMethod("", int.class);
                                ReflectionCache.methods.put(-624532332, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decrypt;
                        }
                        converted[k] = value;
                    }
                    sourceKeys = converted;
                }
                // roundKeys needs at least 18 entries: 16 round keys plus two for the final
                // whitening.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                state.index = 0;
                blocks: while (true) {
                    // state.index is not advanced in this method; the loop stops only because the
                    // reflected call at the end of each block changes it.
                    if (state.index < data.length) {
                        int counter = scrambleIndexA + 115;
                        scrambleIndexB = counter % 128;
                        int parity = counter % 2;
                        // Two ints are split into four chars and rebuilt as 32-bit halves.
                        // Example: data 0x00410042 gives chars 0x0041 and 0x0042, and left becomes
                        // 0x00410042.
                        block[0] = (char) (data[state.index] >> 16);
                        block[1] = (char) data[state.index];
                        block[2] = (char) (data[state.index + 1] >> 16);
                        block[3] = (char) data[state.index + 1];
                        state.left = (block[0] << 16) + block[1];
                        state.right = (block[2] << 16) + block[3];
                        // Keys are rotated before and after each block, so each block sees a
                        // different key order.
                        BlockCipherState.rotateKeys(roundKeys);
                        int roundCounter = scrambleIndexB + 103;
                        scrambleIndexA = roundCounter % 128;
                        int roundParity = roundCounter % 2;
                        // Each round XORs a key into the left half and runs roundFunction. A
                        // reflected call then makes the new right half from that value and the
                        // state, and the halves swap.
                        for (int round = 0; round < 16; round++) {
                            state.left ^= roundKeys[round];
                            int mixed = BlockCipherState.roundFunction(state.left);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(985546145);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (48637
                                            - Drawable.resolveOpacity(0, 0)), 6 - TextUtils.lastIndexOf("", '0', 0, 0),
                                            1392 - TextUtils.indexOf("", '0')))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methods.put(985546145, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                        }
                        // Undoes the swap of the last round, then XORs keys 16 and 17 into the
                        // halves, ending the 16-round Feistel pass.
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int left = state.left;
                        int right = state.right;
                        // Unsigned shifts split each half into two chars without sign extension.
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockCipherState.rotateKeys(roundKeys);
                        // Four chars are written for the two ints read at state.index, so the
                        // output index is twice the input index.
                        chars[state.index * 2] = block[0];
                        chars[state.index * 2 + 1] = block[1];
                        chars[state.index * 2 + 2] = block[2];
                        chars[state.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methods.get(651505051);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (37001
                                        - View.combineMeasuredStates(0, 0)),
                                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 4,
                                        Drawable.resolveOpacity(0, 0) + 1202))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(651505051, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // Output is cut to length chars; a length larger than twice data.length throws
                    // IndexOutOfBoundsException.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public boolean onNavigateUp() {
        int i = 2 % 2;
        // Example: stateA 0 gives counter 3, parity 1, so true is returned; the return value
        // follows the counter, not whether back navigation happened.
        int counter = stateA + 3;
        stateB = counter % 128;
        int parity = counter % 2;
        // Up navigation behaves the same as the back key for this activity.
        onBackPressed();
        return parity != 0;
    }

    @Override
    public void attachBaseContext(Context context) {
        int i = 2 % 2;
        // Writes stateA from stateB before the base context is attached.
        int counter = stateB + 121;
        stateA = counter % 128;
        int parity = counter % 2;
        // The base context must be attached before any later use of getBaseContext, which onCreate
        // depends on.
        super.attachBaseContext(context);
        if (parity != 0) {
            int ignored = 96 / 0;
        }
    }

    @Override
    public void onPause() {
        int i = 2 % 2;
        // Steps stateA from stateB and then stateB from stateA around the framework pause.
        int counter = stateB + 97;
        stateA = counter % 128;
        int parity = counter % 2;
        super.onPause();
        int next = stateA + 11;
        stateB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onResume() {
        int i = 2 % 2;
        // Steps both counters around the framework resume, in the order stateB then stateA.
        int counter = stateA + 79;
        stateB = counter % 128;
        int parity = counter % 2;
        super.onResume();
        if (parity == 0) {
            int ignored = 83 / 0;
        }
        int next = stateB + 103;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onStart() {
        int i = 2 % 2;
        // Steps both counters around the framework start, in the order stateB then stateA.
        int counter = stateA + 35;
        stateB = counter % 128;
        int parity = counter % 2;
        super.onStart();
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int next = stateB + 69;
        stateA = next % 128;
        if (next % 2 != 0) {
            int ignored = 57 / 0;
        }
    }

    // Builds a short string from encodedBytes, starting at 100 - valueKey.
    private static void decodeBytes(byte lengthKey, byte startKey, int valueKey, Object[] out) {
        // Produces count bytes, with count 1 - 2 * lengthKey. The first byte is 100 - valueKey,
        // and each next one subtracts the next delta from encodedBytes, starting at 2 * startKey +
        // 4. Example: valueKey 2 with deltas 3 and -1 and count 3 gives 98, 95, 96.
        int index = startKey * 2 + 4;
        byte[] source = encodedBytes;
        int count = 1 - lengthKey * 2;
        int value = 100 - valueKey;
        byte[] result = new byte[count];
        int position;
        // With no table, the start value becomes count - index and reading starts one entry later.
        if (source == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = -index + count;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            // The count is checked before reading the table, so a count of 1 never reads
            // encodedBytes.
            if (next == count) {
                // The hibyte constructor maps each byte to the char with its unsigned value, in
                // the range 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[index];
            index++;
            position = next;
            value = -delta + value;
        }
    }

    /**
     * T is erased, so the cast does nothing at runtime and the original Throwable escapes
     * unchecked. The RuntimeException return type lets callers write throw, so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

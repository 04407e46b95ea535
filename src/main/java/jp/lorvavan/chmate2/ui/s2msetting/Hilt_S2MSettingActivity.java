/*
 * Gates a settings activity's startup on a reflective check whose two result codes must match, and
 * supplies the Hilt injection plumbing that the activity needs. The constructor registers a
 * context listener that injects the concrete subclass once, through the lazily created
 * ActivityComponentManager that generatedComponent and onCreate also use. onCreate either reuses a
 * check result cached in static fields reached through ReflectionCache, when the stored timestamp
 * is recent enough, or calls a reflectively resolved method and stores the new result and time. It
 * then compares two int codes, and a mismatch throws before any superclass setup runs. Class and
 * method names for the reflective calls are built at run time by three private decoders from
 * static tables, and the lifecycle overrides delegate to the superclass while stepping two shared
 * static counters.
 */
package jp.lorvavan.chmate2.ui.s2msetting;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import o.DecodeCursor;
import o.ReflectionCache;

/**
 * Abstract base whose listener casts this to S2MSettingActivity, so any other subclass would fail
 * with a ClassCastException when injection runs.
 */
public abstract class Hilt_S2MSettingActivity extends ComponentActivity implements GeneratedComponentManager {
  /**
   * Source table for decodeByteString; onCreate reads elements 5 and 9 as seeds for that decoder.
   */
  private static final byte[] stringKeyBytes = {};

  private static final int stringKeyOffset = 3;

  /**
   * Source table for decodeXorString, read one element per output byte after the first.
   */
  private static final byte[] xorKeyBytes = {};

  private static final int xorKeyOffset = 52;

  /**
   * Table that decodeShuffledString maps char by char into a local copy before slicing; the static
   * array itself is not replaced.
   */
  private static char[] charTable = {};

  /**
   * counterOne and counterTwo are stepped by decodeShuffledString as (other + constant) % 128, and
   * their parity chooses between alternative branches.
   */
  private static int counterOne;

  private static int counterTwo;
  static {
    counterTwo = 1;
  }

  /**
   * sequenceA and sequenceB are stepped the same way by the instance methods, each new value being
   * the other one plus a constant, reduced modulo 128.
   */
  private static int sequenceA;
  static {
    sequenceA = 0;
  }

  private static int sequenceB;
  static {
    sequenceB = 1;
  }

  /**
   * Volatile so the double-checked locking in getComponentManager never publishes a partly built
   * manager to another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards injection so that the listener injects only on its first call, even if it is dispatched
   * again.
   */
  boolean injected = false;

  /**
   * Set in onCreate only when the application hosts generated components and the check passes;
   * onDestroy clears it only when it is non-null.
   */
  private SavedStateHandleHolder componentHolder;

  /**
   * ComponentActivity dispatches registered context listeners from its own onCreate, so injection
   * happens inside the super.onCreate call, which is reached only after the check passes.
   */
  Hilt_S2MSettingActivity() {
    Hilt_S2MSettingActivity self = this;
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public final void onContextAvailable(Context context) {
        Hilt_S2MSettingActivity activity = self;
        if (!activity.injected) {
          activity.injected = true;
          // The component is the generated activity component; casting it to the generated
          // injector lets injectS2MSettingActivity fill the subclass's injected fields.
          S2MSettingActivity_GeneratedInjector entryPoint = (S2MSettingActivity_GeneratedInjector) activity.generatedComponent();
          S2MSettingActivity settingActivity = (S2MSettingActivity) activity;
          entryPoint.injectS2MSettingActivity(settingActivity);
        }
      }
    });
  }

  // Reuses a recent cached check result, otherwise recomputes it via reflection and caches it;
  // setup only continues when both result codes match.
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Every throwable, checked ones included, is rethrown unchanged through sneakyThrow, so
    // onCreate needs no throws clause.
    try {
      int opaque = 2 % 2;
      int step = sequenceB + 81;
      sequenceA = step % 128;
      int parity = step % 2;
      // Each ReflectionCache id yields a cached Field or Method; when lookup gives null, the
      // member is built with create from computed arguments and a decoded name.
      Object timestampField = ReflectionCache.lookup(-822781583);
      int index = 0;
      if (timestampField == null) {
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so offset works out to -16776987 +
        // 16777216 = 229.
        int offset = -16776987 - Color.rgb(0, 0, 0);
        char key = (char) (TextUtils.indexOf("", '0') + 1);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Subtracts the sign of the zoom timeout, so length is 22 when the timeout is positive.
        int length = 23 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        byte seed = (byte) 0;
        byte seedCopy = (byte) seed;
        Object[] nameOut = new Object[1];
        decodeXorString(seed, seedCopy, (byte) seedCopy, nameOut);
        timestampField = ReflectionCache.create(offset, key, length, 1008049671, false, (String) nameOut[0], null);
      }
      // Static long holding the time stored with the last cached result; -1 means nothing is
      // cached and forces a fresh call.
      long lastCheck = ((Field) timestampField).getLong(null);
      Object[] result;
      // A cache hit leaves this block with break resolved, skipping the fresh call and the storing
      // steps; otherwise control falls through to compute result.
      resolved: {
        if (lastCheck != -1L) {
          byte[] classFlags = {};
          int[] classParams = {};
          Object[] classNameOut = new Object[1];
          decodeShuffledString(classFlags, classParams, true, classNameOut);
          Class<?> resolvedClass = Class.forName((String) classNameOut[0]);
          byte[] methodFlags = {};
          int[] methodParams = {};
          Object[] methodNameOut = new Object[1];
          decodeShuffledString(methodFlags, methodParams, true, methodNameOut);
          // Reuses the cache only while the current value from the reflected no-arg method is at
          // most 1867 above lastCheck; with lastCheck 10000, a current value of 11000 reuses it
          // and 12000 recomputes.
          if (lastCheck + 1867L >= ((Long) resolvedClass.getDeclaredMethod((String) methodNameOut[0]).invoke(null)).longValue()) {
            Object cachedResultField = ReflectionCache.lookup(-819087499);
            if (cachedResultField == null) {
              int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 229;
              long threadTime = SystemClock.currentThreadTimeMillis();
              char key = (char) ((threadTime < -1L ? -1
                  : threadTime == -1L ? 0 : 1) - 1);
              int length = 22 - (ViewConfiguration.getFadingEdgeLength() >> 16);
              byte seed = (byte) 0;
              byte nextSeed = (byte) (seed + 1);
              Object[] nameOut = new Object[1];
              decodeXorString(seed, nextSeed, (byte) (nextSeed - 1), nameOut);
              cachedResultField = ReflectionCache.create(offset, key, length, 1036873731, false,
                  (String) nameOut[0], null);
            }
            // Cached layout: [0] holds a String[] of names, [1] an int[1] derived value, and [2]
            // and [3] int[1] codes that are compared later.
            Object[] cached = (Object[]) ((Field) cachedResultField).get(null);
            // Builds a fresh result with new int[1] slots holding copies of the two codes; the
            // names array is shared by reference.
            result = new Object[4];
            result[1] = new int[1];
            int[] firstSlot = (int[]) (result[2] = new int[1]);
            int[] secondSlot = (int[]) (result[3] = new int[1]);
            int first = ((int[]) cached[2])[0];
            int second = ((int[]) cached[3])[0];
            String[] names = (String[]) cached[0];
            firstSlot[0] = first;
            secondSlot[0] = second;
            // Reaches the running application through ActivityThread.currentApplication by
            // reflection and takes its configuration's uiMode as input to the mix.
            int uiMode = ((Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null, null)).getResources().getConfiguration().uiMode;
            int mixed = 1122854536 + (~(0x96c411b7 | uiMode) | 0xfa1843df) * -948
                + ~(~uiMode | 0xfedc53ff) * -948 + 387282533;
            // Shifts of 13, 17 and 5, each combined by xor, are the xorshift32 steps; they
            // scramble mixed into result[1].
            int shifted = mixed << 13 ^ mixed;
            int folded = shifted ^ shifted >>> 17;
            ((int[]) result[1])[0] = folded ^ folded << 5;
            result[0] = names;
            int nextStep = sequenceA + 113;
            sequenceB = nextStep % 128;
            int nextParity = nextStep % 2;
            break resolved;
          }
        }
        // A fresh call needs a context; when getBaseContext is null, one is fetched from a
        // reflectively resolved static no-arg method.
        Context baseContext = getBaseContext();
        if (baseContext == null) {
          byte[] classFlags = {};
          int[] classParams = {};
          Object[] classNameOut = new Object[1];
          decodeShuffledString(classFlags, classParams, true, classNameOut);
          Class<?> contextClass = Class.forName((String) classNameOut[0]);
          byte[] methodFlags = {};
          int[] methodParams = {};
          Object[] methodNameOut = new Object[1];
          decodeShuffledString(methodFlags, methodParams, false, methodNameOut);
          baseContext = (Context) contextClass.getMethod((String) methodNameOut[0]).invoke(null, null);
        }
        if (baseContext != null) {
          int contextStep = sequenceB + 117;
          int contextIndex = contextStep % 128;
          sequenceA = contextIndex;
          int contextParity = contextStep % 2;
          // A ContextWrapper with a null base would fail inside getApplicationContext, so such a
          // context is dropped to null; otherwise the application context is passed on.
          if (baseContext instanceof ContextWrapper) {
            contextIndex += 103;
            sequenceB = contextIndex % 128;
            int wrapperParity = contextIndex % 2;
            if (((ContextWrapper) baseContext).getBaseContext() == null) {
              baseContext = null;
            } else {
              baseContext = baseContext.getApplicationContext();
            }
          } else {
            baseContext = baseContext.getApplicationContext();
          }
        }
        // Resolves a class and a one-argument static method on it; calling that method with this
        // activity yields the int code passed as the third argument.
        byte[] ownerFlags = {0, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 0};
        int[] ownerParams = {};
        Object[] ownerNameOut = new Object[1];
        decodeShuffledString(ownerFlags, ownerParams, false, ownerNameOut);
        Class<?> ownerClass = Class.forName((String) ownerNameOut[0]);
        byte[] lookupFlags = {0, 1, 1, 1, 1, 1, 0, 1, 1, 0, 1, 1, 0, 1, 1, 1};
        int[] lookupParams = {};
        Object[] lookupNameOut = new Object[1];
        decodeShuffledString(lookupFlags, lookupParams, false, lookupNameOut);
        int instanceCode = ((Integer) ownerClass.getMethod((String) lookupNameOut[0], Object.class).invoke(null, this)).intValue();
        byte[] argFlags = {};
        int[] argParams = {};
        String[] args = new String[1];
        Object[] argOut = new Object[1];
        decodeShuffledString(argFlags, argParams, false, argOut);
        args[0] = (String) argOut[0];
        int callStep = sequenceA + 103;
        sequenceB = callStep % 128;
        int callParity = callStep % 2;
        try {
          // Argument order must match the parameter types Context, String[], int, int, int that
          // are looked up below.
          Object[] callArgs = new Object[5];
          callArgs[4] = -1863652167;
          callArgs[3] = 1;
          callArgs[2] = instanceCode;
          callArgs[1] = args;
          callArgs[0] = baseContext;
          // Elements 5 and 9 of the key table seed decodeByteString, in swapped order, for the
          // class name and then for the method name.
          byte[] key = stringKeyBytes;
          byte fifth = key[5];
          byte ninth = (byte) key[9];
          Object[] classOut = new Object[1];
          decodeByteString((byte) fifth, ninth, (byte) fifth, classOut);
          Class<?> checkerClass = Class.forName((String) classOut[0]);
          byte methodSeed = (byte) key[9];
          byte methodSeedNext = (byte) key[5];
          Object[] methodOut = new Object[1];
          decodeByteString(methodSeed, methodSeedNext, (byte) methodSeedNext, methodOut);
          result = (Object[]) checkerClass.getMethod((String) methodOut[0], Context.class, String[].class, int.class, int.class,
              int.class).invoke(null, callArgs);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        int storedExpected = ((int[]) result[3])[0];
        int storedActual = ((int[]) result[2])[0];
        // Results are cached only when a context was available; with a null context, the result is
        // used once and the next onCreate calls again.
        if (baseContext != null) {
          Object cachedResultField = ReflectionCache.lookup(-819087499);
          if (cachedResultField == null) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 228;
            char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int length = 23 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            byte seed = (byte) 0;
            byte nextSeed = (byte) (seed + 1);
            Object[] nameOut = new Object[1];
            decodeXorString(seed, nextSeed, (byte) (nextSeed - 1), nameOut);
            cachedResultField = ReflectionCache.create(offset, key, length, 1036873731, false, (String) nameOut[0],
                null);
          }
          ((Field) cachedResultField).set(null, result);
          // The timestamp is written after the result, and it is the value that the freshness test
          // at the top compares against.
          long now;
          try {
            byte[] classFlags = {};
            int[] classParams = {};
            Object[] classNameOut = new Object[1];
            decodeShuffledString(classFlags, classParams, true, classNameOut);
            Class<?> resolvedClass = Class.forName((String) classNameOut[0]);
            byte[] methodFlags = {};
            int[] methodParams = {};
            Object[] methodNameOut = new Object[1];
            decodeShuffledString(methodFlags, methodParams, true, methodNameOut);
            now = ((Long) resolvedClass.getDeclaredMethod((String) methodNameOut[0]).invoke(null)).longValue();
          } catch (Exception e) {
            // Any failure to read the current time becomes a message-less RuntimeException.
            throw new RuntimeException();
          }
          // Field.set takes an Object, so the time is boxed, and set unboxes it into the static
          // long field.
          Long boxedNow = now;
          Object cachedTimeField = ReflectionCache.lookup(-822781583);
          if (cachedTimeField == null) {
            // Gravity.getAbsoluteGravity(0, 0) returns 0, so offset is 229, the same value as on
            // the lookup path above.
            int offset = 229 - Gravity.getAbsoluteGravity(0, 0);
            char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
            int length = 21 - TextUtils.lastIndexOf("", '0');
            byte seed = (byte) 0;
            byte seedCopy = (byte) seed;
            Object[] nameOut = new Object[1];
            decodeXorString(seed, seedCopy, (byte) seedCopy, nameOut);
            cachedTimeField = ReflectionCache.create(offset, key, length, 1008049671, false, (String) nameOut[0],
                null);
          }
          ((Field) cachedTimeField).set(null, boxedNow);
        }
      }
      // Both paths leave result in the same layout; startup passes only when the code in slot [2]
      // equals the code in slot [3].
      int expectedCode = ((int[]) result[3])[0];
      int actualCode = ((int[]) result[2])[0];
      if (actualCode == expectedCode) {
        int passStep = sequenceB + 109;
        sequenceA = passStep % 128;
        int passParity = passStep % 2;
        Object[] refreshed = new Object[4];
        refreshed[1] = new int[1];
        int[] refreshedFirst = (int[]) (refreshed[2] = new int[1]);
        int[] refreshedSecond = (int[]) (refreshed[3] = new int[1]);
        int seedValue = ((int[]) result[1])[0];
        int first = ((int[]) result[2])[0];
        int second = ((int[]) result[3])[0];
        String[] names = (String[]) result[0];
        refreshedFirst[0] = first;
        refreshedSecond[0] = second;
        int activeCount = Thread.activeCount();
        int mixed = seedValue + (1620534124 + (~(0xbd6ac9a2 | activeCount) | 0xd3718bf4) * -964
            + (~(~activeCount | 0xbd6ac9a2) | 0x42110254) * -964);
        int shifted = mixed << 13 ^ mixed;
        int folded = shifted ^ shifted >>> 17;
        ((int[]) refreshed[1])[0] = folded ^ folded << 5;
        refreshed[0] = names;
        // The superclass onCreate runs only after the codes match, so on a mismatch neither
        // ComponentActivity setup nor injection ever happens.
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManagerHolder) {
          SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
          this.componentHolder = holder;
          // An invalid holder has no creation extras yet; giving it the default ViewModel creation
          // extras lets injected ViewModels build their SavedStateHandle.
          if (holder.isInvalid()) {
            int extrasStep = sequenceB + 41;
            sequenceA = extrasStep % 128;
            int extrasParity = extrasStep % 2;
            SavedStateHandleHolder current = this.componentHolder;
            CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
            current.setExtras(defaultViewModelCreationExtras);
          }
        }
        return;
      }
      List list = new ArrayList<>();
      String[] reported = (String[]) result[0];
      if (reported != null) {
        for (; index < reported.length; index++) {
          list.add(reported[index]);
        }
      }
      // On mismatch the exception message is the decimal actual code; for example, actualCode 7
      // gives the message "7".
      throw new RuntimeException(String.valueOf(actualCode));
    } catch (Throwable t) {
      // sneakyThrow always throws, and its return type only lets this be written as a throw
      // statement.
      throw sneakyThrow(t);
    }
  }

  // Decodes a string from the shared char table using the given flags and parameters.
  private static void decodeShuffledString(byte[] flags, int[] params, boolean forceAscending, Object[] out) {
    try {
      int opaque = 2 % 2;
      DecodeCursor cursor = new DecodeCursor();
      // params needs at least four entries: [0] is the start in the mapped table, [1] the output
      // length, [2] the amount subtracted from each char, and [3] the rotation.
      int start = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] table = charTable;
      Throwable failure;
      decode: {
        // Each char of charTable goes through a reflective int-to-Character method into a local
        // array; the same id is created in both counter branches.
        if (table != null) {
          int tableLength = table.length;
          char[] mapped = new char[tableLength];
          int position = 0;
          while (position < tableLength) {
            int step = counterOne + 35;
            counterTwo = step % 128;
            if (step % 2 == 0) {
              char source = table[position];
              char charValue;
              try {
                Object[] callArgs = {(int) source};
                Object mapper = ReflectionCache.lookup(515275217);
                if (mapper == null) {
                  int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 46;
                  long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                  mapper = ReflectionCache.create(offset,
                      (char) (29240
                      - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                      View.MeasureSpec.getSize(0) + 41, -329859417, false, "",
                      new Class[]{int.class});
                }
                charValue = (Character) ((Method) mapper).invoke(null, callArgs);
              } catch (Throwable e) {
                failure = e;
                // Mapper failures leave the decode block, and the common tail below rethrows their
                // cause or the failure itself.
                break decode;
              }
              mapped[position] = charValue;
              position--;
              continue;
            }
            char source = table[position];
            char charValue;
            try {
              Object[] callArgs = {(int) source};
              Object mapper = ReflectionCache.lookup(515275217);
              if (mapper == null) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                mapper = ReflectionCache.create(47
                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                    (char) (29240 - (ViewConfiguration.getEdgeSlop() >> 16)),
                    Gravity.getAbsoluteGravity(0, 0) + 41, -329859417, false, "",
                    new Class[]{int.class});
              }
              charValue = (Character) ((Method) mapper).invoke(null, callArgs);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            mapped[position] = charValue;
            position++;
          }
          table = mapped;
        }
        char[] chars = new char[length];
        // Takes length chars from start; arraycopy throws when start + length exceeds the table
        // length.
        System.arraycopy(table, start, chars, 0, length);
        // For each position, flags selects one of two two-argument mappers, and each gets the
        // current char plus the previously decoded one, so every output depends on the one before
        // it; flags must be at least length long.
        if (flags != null) {
          char[] decoded = new char[length];
          cursor.index = 0;
          // The chain starts from char zero for the first position.
          char previous = '\0';
          while (true) {
            if (cursor.index >= length) {
              chars = decoded;
              break;
            }
            if (flags[cursor.index] == 1) {
              int position = cursor.index;
              char current = chars[cursor.index];
              char charValue;
              try {
                Object[] callArgs = new Object[2];
                callArgs[1] = (int) previous;
                callArgs[0] = (int) current;
                Object mapper = ReflectionCache.lookup(1180892780);
                if (mapper == null) {
                  mapper = ReflectionCache.create((android.os.Process.myTid() >> 22)
                      + 23, (char) KeyEvent.keyCodeFromString(""),
                      23 - (ViewConfiguration.getJumpTapTimeout() >> 16), -1266534118, false, "",
                      new Class[]{int.class, int.class});
                }
                charValue = (Character) ((Method) mapper).invoke(null, callArgs);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              decoded[position] = charValue;
            } else {
              int position = cursor.index;
              char current = chars[cursor.index];
              char charValue;
              try {
                Object[] callArgs = new Object[2];
                callArgs[1] = (int) previous;
                callArgs[0] = (int) current;
                Object mapper = ReflectionCache.lookup(-690602095);
                if (mapper == null) {
                  int offset = 1579 - View.MeasureSpec.getMode(0);
                  char keyChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                  long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                  mapper = ReflectionCache.create(offset, keyChar,
                      (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 10,
                      607582439, false, "", new Class[]{int.class, int.class});
                }
                charValue = (Character) ((Method) mapper).invoke(null, callArgs);
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
              decoded[position] = charValue;
            }
            // Feeds the just-decoded char forward, then the reflected advancer receives the cursor
            // twice; the loop never increments cursor.index itself and ends only once it reaches
            // length.
            previous = decoded[cursor.index];
            try {
              Object[] callArgs = {cursor, cursor};
              Object advancer = ReflectionCache.lookup(-987849649);
              if (advancer == null) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int offset = 1580
                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                char keyChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                advancer = ReflectionCache.create(offset, keyChar,
                    11 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    939416377, false, "", new Class[]{Object.class, Object.class});
              }
              ((Method) advancer).invoke(null, callArgs);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
          }
        }
        if (rotation > 0) {
          int step = counterOne + 59;
          counterTwo = step % 128;
          if (step % 2 == 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 1, copy, 0, length);
            int split = length % rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
          } else {
            // Left rotation by rotation: copy[0, rotation) moves to the end and the rest to the
            // front, so "abcde" with rotation 2 becomes "cdeab".
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
          }
        }
        // When forceAscending is true, the chars are reversed, turning "abc" into "cba", whatever
        // the flag's name suggests.
        if (forceAscending) {
          int step = counterTwo + 27;
          counterOne = step % 128;
          int parity = step % 2;
          char[] reversed = new char[length];
          cursor.index = 0;
          while (cursor.index < length) {
            reversed[cursor.index] = chars[length - cursor.index - 1];
            cursor.index++;
          }
          int nextStep = counterOne + 3;
          counterTwo = nextStep % 128;
          int nextParity = nextStep % 2;
          chars = reversed;
        }
        // Subtracts params[2] from every char when it is positive; for example, 'd' with a shift
        // of 3 becomes 'a'.
        if (shift > 0) {
          cursor.index = 0;
          while (cursor.index < length) {
            chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
            cursor.index++;
          }
        }
        out[0] = new String(chars);
        return;
      }
      // Reached only via break decode; it unwraps an invocation wrapper when there is one, so
      // callers see the underlying exception.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void onDestroy() {
    int opaque = 2 % 2;
    super.onDestroy();
    SavedStateHandleHolder holder = this.componentHolder;
    if (holder != null) {
      int step = sequenceB + 15;
      sequenceA = step % 128;
      if (step % 2 != 0) {
        holder.clear();
        throw null;
      }
      holder.clear();
    }
    int exitStep = sequenceB + 7;
    sequenceA = exitStep % 128;
    if (exitStep % 2 != 0) {
      throw null;
    }
  }

  @Override
  public final Object generatedComponent() {
    int opaque = 2 % 2;
    int step = sequenceB + 77;
    sequenceA = step % 128;
    if (step % 2 != 0) {
      getComponentManager().generatedComponent();
      ((Object) null).hashCode();
      throw null;
    }
    Object component = getComponentManager().generatedComponent();
    int nextStep = sequenceA + 5;
    sequenceB = nextStep % 128;
    int parity = nextStep % 2;
    return component;
  }

  /**
   * Double-checked locking: the unsynchronized read keeps later calls cheap, and the second read
   * under componentLock ensures that only one manager is ever created.
   */
  private ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    int opaque = 2 % 2;
    int step = sequenceB + 107;
    sequenceA = step % 128;
    int parity = step % 2;
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
    int nextStep = sequenceA + 97;
    sequenceB = nextStep % 128;
    int nextParity = nextStep % 2;
    return factory;
  }

  @Override
  public void attachBaseContext(Context context) {
    int opaque = 2 % 2;
    int step = sequenceA + 107;
    sequenceB = step % 128;
    int parity = step % 2;
    super.attachBaseContext(context);
    int nextStep = sequenceB + 47;
    sequenceA = nextStep % 128;
    if (nextStep % 2 != 0) {
      int zero = 3 / 0;
    }
  }

  @Override
  public void onPause() {
    int opaque = 2 % 2;
    int step = sequenceB + 89;
    sequenceA = step % 128;
    int parity = step % 2;
    super.onPause();
    int nextStep = sequenceA + 55;
    sequenceB = nextStep % 128;
    if (nextStep % 2 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  @Override
  public void onResume() {
    int opaque = 2 % 2;
    int step = sequenceA + 109;
    sequenceB = step % 128;
    int parity = step % 2;
    super.onResume();
    int nextStep = sequenceB + 19;
    sequenceA = nextStep % 128;
    int nextParity = nextStep % 2;
  }

  @Override
  public void onStart() {
    int opaque = 2 % 2;
    int step = sequenceB + 21;
    sequenceA = step % 128;
    int parity = step % 2;
    super.onStart();
    int nextStep = sequenceA + 47;
    sequenceB = nextStep % 128;
    int nextParity = nextStep % 2;
  }

  // Builds a string from xorKeyBytes, starting at the given offset.
  private static void decodeXorString(int count, int start, short offset, Object[] out) {
    byte[] key = xorKeyBytes;
    // The first byte is start * 4 + 97, and position 3 - offset * 2 is pre-incremented before each
    // key read, so the first key element used is at 4 - offset * 2.
    int value = start * 4 + 97;
    int position = 3 - offset * 2;
    // Output length is count * 2 + 1; for count 0, one byte is written and the key is never read.
    int size = count * 2 + 1;
    byte[] bytes = new byte[size];
    int written;
    if (key == null) {
      value = -value + position;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      position++;
      int next = written + 1;
      bytes[written] = (byte) value;
      if (next == size) {
        // The String(byte[], int) constructor uses the second argument as the high byte, so each
        // byte becomes one char with a zero high byte, masked to 0 to 255.
        out[0] = new String(bytes, 0);
        return;
      }
      // Each later byte is the previous value minus the key element, truncated to a byte when
      // stored.
      value = -key[position] + value;
      written = next;
    }
  }

  // Builds a string from stringKeyBytes, starting at the given offset.
  private static void decodeByteString(short count, int start, byte seed, Object[] out) {
    // The key position starts at 22 - start * 18, the first value is 99 - seed * 2, and the length
    // is 19 - count * 18; count 0 gives 19 bytes and count 1 gives 1 byte.
    int position = 22 - start * 18;
    int value = 99 - seed * 2;
    byte[] key = stringKeyBytes;
    int size = 19 - count * 18;
    byte[] bytes = new byte[size];
    int written;
    if (key == null) {
      position++;
      value = size + -value - 2;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      bytes[written] = (byte) value;
      // The pre-increment returns as soon as size bytes are written, so the key is read size - 1
      // times.
      if (++written == size) {
        out[0] = new String(bytes, 0);
        return;
      }
      byte current = key[position];
      position++;
      // Each next value is the previous value minus the key element minus 2.
      value = value + -current - 2;
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable propagates unchanged while
    // callers treat the call as unchecked.
    throw (T) thrown;
  }
}

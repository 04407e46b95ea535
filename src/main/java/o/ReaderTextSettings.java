/*
 * Exposes the reader's text style settings as LiveData in a ViewModel. Header size, body size and
 * line spacing live in the SavedStateHandle, with defaults from a view-settings object and Prefs;
 * the two thumbnail counts are seeded from Prefs. The constructor first runs resolveCheckResult,
 * whose third entry feeds the arithmetic that picks the body-size key. One shared observer on
 * header size, body size and line spacing rebuilds a Style snapshot. Only when that snapshot
 * differs from the stored one does it replace it and post SETTING_CHANGED through eventDispatcher.
 * The static decode helpers build the names used for reflective lookups, which are cached in
 * ReflectionCache.methods.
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
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.Prefs;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

/**
 * Extending AndroidViewModel means it is created with the Application; the SavedStateHandle
 * parameter lets sizes and spacing survive process recreation.
 */
public class ReaderTextSettings extends AndroidViewModel {

	/**
	 * Events delivered through eventDispatcher; within this class only SETTING_CHANGED is sent,
	 * while the public onEvent lets callers post the others.
	 */
	public enum SettingEvent {
		SHOW_HEADER_SIZE_SLIDER,
		SHOW_BODY_SIZE_SLIDER,
		SHOW_THREAD_SETTINGS,
		SHOW_IMAGE_SETTINGS,
		SETTING_CHANGED
	}
	/**
	 * Each onEvent stores a new OneShotEvent here, so observers see every posted event as a value
	 * of its own.
	 */
	public final MutableLiveData<OneShotEvent<SettingEvent>> eventDispatcher = new MutableLiveData<>();

	/**
	 * Value snapshot of the five style settings; the observer compares a fresh one with the stored
	 * one to decide whether anything really changed.
	 */
	public static final class Style {
		public final float headerSize;
		public final float bodySize;
		public final int lineSpacing;
		private int thumbnailCount;
		private int maxThumbnailCount;

		public Style(float headerSize, float bodySize, int thumbnailCount, int maxThumbnailCount, int lineSpacing) {
			this.headerSize = headerSize;
			this.bodySize = bodySize;
			this.thumbnailCount = thumbnailCount;
			this.maxThumbnailCount = maxThumbnailCount;
			this.lineSpacing = lineSpacing;
		}

		/**
		 * Floats are compared with Float.compare, so two NaN sizes count as equal while 0.0 and
		 * -0.0 count as different; all five fields must match for equality.
		 */
		@Override
		public final boolean equals(final Object o1) {
			boolean z = true;
			if (this == o1) return true;
			if (o1 == null || getClass() != o1.getClass()) return false;

			final Style style = (Style) o1;

			if (Float.compare(style.headerSize, this.headerSize) != 0) return false;
			if (Float.compare(style.bodySize, this.bodySize) != 0) return false;
			if (this.thumbnailCount != style.thumbnailCount) return false;
			if (this.lineSpacing != style.lineSpacing) return false;
			if (this.maxThumbnailCount != style.maxThumbnailCount) return false;

			return z;
		}
	}

	/**
	 * As a field initializer this runs before the constructor body, so secondaryScale and
	 * primaryScale are ready when headerSize and bodySize take their defaults.
	 */
	private SettingsHolder.ViewSettings defaults = (SettingsHolder.ViewSettings) MateApplication.dispatch(new Object[0], -517908556, 517908567, (int) System.currentTimeMillis());

	public final MutableLiveData<Float> headerSize;
	public final MutableLiveData<Float> bodySize;
	/**
	 * Seeded from the autoScrollFps pref and not observed, so changing it alone posts no event;
	 * its value enters Style only at the next rebuild triggered by an observed setting.
	 */
	public final MutableLiveData<Integer> thumbnailCount;
	/**
	 * Backed by ClampedIntSetting, so later writes are limited to 1..20; like thumbnailCount, it
	 * is not observed.
	 */
	public final MutableLiveData<Integer> maxThumbnailCount;
	public final MutableLiveData<Integer> lineSpacing;

	/**
	 * Last snapshot seen by the observer; it is replaced only when a rebuilt Style differs from
	 * it.
	 */
	Style style;

	/**
	 * Order matters here. resolveCheckResult must run first because the body-size key is derived
	 * from its result. buildStyle unboxes every getValue, so all five LiveData fields must exist
	 * and hold non-null values before the initial snapshot is taken. Checked exceptions from the
	 * reflective lookups propagate out of the constructor.
	 */
	public ReaderTextSettings(Application application, SavedStateHandle state)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		super(application);
		// Its third element is an int array whose first value seeds the key arithmetic below.
		final Object[] checkResult = resolveCheckResult();
		final Float defaultHeaderSize = defaults.secondaryScale;
		Intrinsics.checkNotNull((Object) "headerSize", "");
		// SavedStateHandle.getLiveData returns the saved value for the key when one exists and the
		// default otherwise, so a restored ViewModel keeps the user's header size.
		headerSize = state.getLiveData("headerSize", defaultHeaderSize);

		// The key used for the body size is derived from the check result.
		int seed = ((int[]) checkResult[2])[0];
		// These steps mix seed through multiplications, XORs, ORs and shifts into offsetValue and
		// divisorTerm; both are used only to form the substring index of the body-size key.
		int squared = seed * seed - ~-(1124955911 * seed) - 1;
		int scaled = -(seed * 1242854683);
		int sum = (squared ^ scaled) + ((scaled & squared) << 1);
		int keyBase = ((sum | 0xba4ad21) << 1) - (0xba4ad21 ^ sum);
		// The right shifts are arithmetic, so negative intermediates keep their sign before the
		// divisions by 16, 256 and 131072, which round toward zero.
		int high4 = keyBase >> 28;
		int high4Adjusted = ((high4 & ~0x1e) + (high4 | 0xffffffe1)) / 16;
		int high4Term = (high4Adjusted ^ 1) + ((high4Adjusted & 1) << 1);
		int high8 = keyBase >> 24;
		int high8Adjusted = ((high8 ^ 0xfffffe01) + ((high8 & ~0x1fe) << 1)) / 256;
		int negated = -((high8Adjusted & 1) + (high8Adjusted | 1) ^ (keyBase ^ high4Term) + ((high4Term & keyBase) << 1));
		int offsetValue = (negated ^ 6) + ((negated & 6) << 1);
		int high17 = offsetValue >> 15;
		int high17Adjusted = ((~0x3fffe & high17) + (high17 | 0xfffc0001)) / 131072;
		int divisorTerm = ((high17Adjusted | 1) << 1) - (high17Adjusted ^ 1);

		final Float defaultBodySize = defaults.primaryScale;
		// The start index is 36912 divided by the masked value times 769. A zero divisor throws
		// ArithmeticException, and an index past the string's length throws
		// StringIndexOutOfBoundsException; either one aborts construction.
		final String tempKey = "8,14,30,bodySize".substring(36912 / ((-((divisorTerm & 1) + (divisorTerm | 1)) & offsetValue) * 769));
		Intrinsics.checkNotNull((Object) tempKey, "");
		bodySize = state.getLiveData(tempKey, defaultBodySize);

		thumbnailCount = new MutableLiveData<Integer>(Prefs.getIntPref(Prefs.autoScrollFps));
		// The initial pref value goes through the LiveData constructor rather than the overridden
		// setValue, so it is not clamped; only later setValue calls are.
		maxThumbnailCount = new ClampedIntSetting(this, Prefs.getIntPref(Prefs.autoScrollSpeed));

		final Integer defaultLineSpacing = Prefs.getIntPref(Prefs.lineSpacing);
		Intrinsics.checkNotNull((Object) "lineSpacing", "");
		// As with header size, a saved lineSpacing wins over the Prefs default.
		lineSpacing = state.getLiveData("lineSpacing", defaultLineSpacing);

		// The observer compares against this snapshot, so it must exist before any observer is
		// registered.
		style = buildStyle();

		// Shared by the three observed settings; observeForever has no lifecycle owner, so the
		// listener stays active for as long as it is registered.
		final Observer listener = new Observer<Object>() {
			@Override
			public final void onChanged(final Object o4) {
				Style tempStyle = buildStyle();
				// observeForever delivers the current value at registration, so this runs at once;
				// because the values match the initial snapshot, nothing is posted then. Setting
				// headerSize from 14.0 to 14.0 later also calls onChanged but leaves style alone
				// and posts nothing.
				if (!style.equals(tempStyle)) {
					int counter = checkCounterHigh + 95;
					checkCounterLow = counter % 128;
					// Style is stored before onEvent, so code reacting to SETTING_CHANGED already
					// sees the new snapshot.
					style = tempStyle;
					onEvent(SettingEvent.SETTING_CHANGED);
					if (counter % 2 != 0) {
						throw null;
					}
				}
				checkCounterHigh = (checkCounterLow + 109) % 128;
			}
		};
		headerSize.observeForever(listener);
		bodySize.observeForever(listener);
		lineSpacing.observeForever(listener);
	}

	/**
	 * Argument order matches the Style constructor, which takes lineSpacing last; a null current
	 * value in any of the five makes the unboxing throw NullPointerException.
	 */
	private Style buildStyle() {
		final Style returnStyle = new Style(headerSize.getValue(), bodySize.getValue(), thumbnailCount.getValue(), maxThumbnailCount.getValue(), (lineSpacing.getValue()));
		checkCounterLow = (checkCounterHigh + 51) % 128;
		return returnStyle;
	}

	/**
	 * MutableLiveData.setValue requires the main thread; the observer path meets this because
	 * LiveData delivers onChanged there.
	 */
	public void onEvent(SettingEvent write1) {
		eventDispatcher.setValue(new OneShotEvent(write1));
		checkCounterHigh = (checkCounterLow + 41) % 128;
	}
private static int counterLow;

private static int counterHigh = 1;
/**
 * Source table for decodeBytes; every call passes lengthKey 0, so its one-byte result is produced
 * before the table is read.
 */
private static final byte[] encodedBytes = {};
private static final int decodeLength;
private static int checkCounterLow;
/**
 * Its value plus 39 picks the branch below by parity and is rewritten by buildStyle, onEvent and
 * the observer.
 */
private static int checkCounterHigh;
private static final int keyHash = -912195909;
static {
counterLow = 0;
decodeLength = 11;
checkCounterLow = 0;
checkCounterHigh = 1;
}

// Returns the reflective check result, reusing the stored one while its timestamp is recent.
private static Object[] resolveCheckResult() throws ClassNotFoundException, IllegalAccessException,
		NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
	// The flow picks a branch from the counter. It then either reuses the stored result, while its
	// stamp plus 1904 is not below the current clock reading, or rebuilds it through a
	// context-based call. Last, it transforms it with a selector taken from its third entry. The
	// first call sees checkCounterHigh 1, so counter is 40 and branch is 0.
	int counter = checkCounterHigh + 39;
	checkCounterLow = counter % 128;
	int branch = counter % 2;
	Object[] result;
	resolved: {
		refresh: {
			useCached: {
				failed: {
					try {
						if (branch == 0) {
							long cpuTime = android.os.Process.getElapsedCpuTime();
							char classKey = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
							int classLength = TextUtils.lastIndexOf("", '0') + 23;
							long cpuTime2 = android.os.Process.getElapsedCpuTime();
							Class holder = (Class) ReflectionCache.resolveClass(classKey, classLength,
									(cpuTime2 < 0L ? -1 : cpuTime2 == 0L ? 0 : 1) + 307);
							Object[] fieldName = new Object[1];
							decodeBytes((byte) 0, (short) 0, 0, fieldName);
							long stamp = holder.getField((String) fieldName[0]).getLong(null);
							// A stamp of -1 skips the clock read and goes straight to the refresh
							// path.
							if (stamp != -1L) {
								long expiry = stamp + 1904L;
								int nameLength = (ViewConfiguration.getTapTimeout() >> 16) + 22;
								int nameOffset = TextUtils.lastIndexOf("", '0') + 8;
								int nameBase = 119 - (ViewConfiguration.getLongPressTimeout() >> 16);
								Object[] className = new Object[1];
								decodeChars(nameLength, nameOffset, nameBase, true, new char[]{}, className);
								Class<?> clockClass = Class.forName((String) className[0]);
								int methodLength = 15 - TextUtils.getOffsetAfter("", 0);
								float maxVolume = AudioTrack.getMaxVolume();
								int methodOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4;
								int methodBase = 122 - ExpandableListView.getPackedPositionChild(0L);
								Object[] methodName = new Object[1];
								decodeChars(methodLength, methodOffset, methodBase, false, new char[]{}, methodName);
								// The clock method is looked up by name on every call, with no
								// cache. With a stamp of 10000, a reading of 11500 reuses the
								// stored result because 11904 >= 11500, while 12000 refreshes it.
								if (expiry >= ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
									break useCached;
								}
							}
							break refresh;
						}
						Class holder = (Class) ReflectionCache.resolveClass((char) (48
								- AndroidCharacter.getMirror('0')), TextUtils.lastIndexOf("", '0') + 23,
								(ViewConfiguration.getJumpTapTimeout() >> 16) + 308);
						Object[] fieldName = new Object[1];
						decodeBytes((byte) 0, (short) 0, 0, fieldName);
						holder.getField((String) fieldName[0]).getLong(null);
					} catch (Exception e) {
						// Any failure while reading the stamp or the clock ends at the
						// RuntimeException below rather than falling back to a refresh.
						break failed;
					}
					try {
						((Object) null).hashCode();
						throw null;
					} catch (Exception ignored) {
					}
				}
				throw new RuntimeException();
			}
			Class holder = (Class) ReflectionCache.resolveClass((char) View.getDefaultSize(0, 0),
					View.MeasureSpec.getSize(0) + 22, 308 - (ViewConfiguration.getScrollBarSize() >> 8));
			Object[] fieldName = new Object[1];
			decodeBytes((byte) 0, (short) 0, 2, fieldName);
			// The same holder field that the refresh path writes a new result into.
			Object cached = holder.getField((String) fieldName[0]).get(null);
			int selector;
			try {
				// The selector comes from a method called with a fixed first argument and 0; the
				// cached array and that selector then go to the transforming method.
				Object[] args = new Object[2];
				args[1] = 0;
				args[0] = -1795373472;
				// Methods are cached in ReflectionCache.methods by int key: the first use resolves
				// the class and method and stores it, and later calls reuse it, so every site
				// using one key must resolve the same method.
				Object method = ReflectionCache.methods.get(498515045);
				if (method == null) {
					Class target = (Class) ReflectionCache.resolveClass((char) (TextUtils.indexOf("",
							'0', 0) + 1), View.getDefaultSize(0, 0) + 22, 308 - View.MeasureSpec.getMode(0));
					Object[] methodName = new Object[1];
					decodeBytes((byte) 0, (short) 0, 1, methodName);
					method = target.getMethod((String) methodName[0], int.class, int.class);
					ReflectionCache.methods.put(498515045, method);
				}
				selector = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				// Method.invoke wraps the callee's exception in InvocationTargetException;
				// rethrowing its cause through sneakyThrow lets the original exception reach the
				// caller unwrapped.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
			try {
				Object[] args = new Object[2];
				args[1] = selector;
				args[0] = cached;
				Object method = ReflectionCache.methods.get(-2064267721);
				if (method == null) {
					float length = PointF.length(0.0F, 0.0F);
					method = ((Class) ReflectionCache.resolveClass((char) (58825
							- (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)),
							9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), Color.red(0) + 511))
							.getMethod("", Object[].class, int.class);
					ReflectionCache.methods.put(-2064267721, method);
				}
				result = (Object[]) ((Method) method).invoke(null, args);
				break resolved;
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
		}
		// On refresh, a context is obtained from a static getter on a class found by name, then
		// passed with a one-element name array and three ints to build a new result.
		int holderLength = 25 - ExpandableListView.getPackedPositionChild(0L);
		int holderOffset = Color.red(0) + 15;
		long uptime = SystemClock.uptimeMillis();
		int holderBase = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 118;
		Object[] className = new Object[1];
		decodeChars(holderLength, holderOffset, holderBase, false, new char[]{}, className);
		Class<?> contextHolder = Class.forName((String) className[0]);
		int getterLength = (byte) KeyEvent.getModifierMetaStateMask() + 19;
		int getterOffset = KeyEvent.keyCodeFromString("") + 7;
		int getterBase = 125 - TextUtils.indexOf("", '0', 0);
		Object[] getterName = new Object[1];
		decodeChars(getterLength, getterOffset, getterBase, false, new char[]{}, getterName);
		// Invoking with a null receiver works only for a static getter; the returned context may
		// be null.
		Context context = (Context) contextHolder.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
		// A null context still reaches the build call below but skips the cache writes, so nothing
		// is stored and the old stamp stays in place.
		if (context != null) {
			context = context.getApplicationContext();
		}
		int entryLength = 64 - (ViewConfiguration.getLongPressTimeout() >> 16);
		int entryOffset = 40 - TextUtils.getTrimmedLength("");
		int entryBase = View.MeasureSpec.makeMeasureSpec(0, 0) + 91;
		String[] names = new String[1];
		Object[] entryName = new Object[1];
		decodeChars(entryLength, entryOffset, entryBase, false, new char[]{}, entryName);
		names[0] = (String) entryName[0];
		try {
			Object[] args = new Object[5];
			args[4] = -1795373472;
			args[3] = 1;
			args[2] = 0;
			args[1] = names;
			args[0] = context;
			Object method = ReflectionCache.methods.get(-1296556999);
			if (method == null) {
				Class target = (Class) ReflectionCache.resolveClass((char) Drawable.resolveOpacity(0,
						0), TextUtils.indexOf("", '0', 0) + 23, 307 - MotionEvent.axisFromString(""));
				Object[] methodName = new Object[1];
				decodeBytes((byte) 0, (short) 0, 3, methodName);
				method = target.getMethod((String) methodName[0], Context.class, String[].class, int.class, int.class, int.class);
				ReflectionCache.methods.put(-1296556999, method);
			}
			result = (Object[]) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		if (context != null) {
			Class holder = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getTouchSlop()
					>> 8), 21 - ImageFormat.getBitsPerPixel(0), android.os.Process.getGidForName("") + 309);
			Object[] fieldName = new Object[1];
			decodeBytes((byte) 0, (short) 0, 2, fieldName);
			// The result is written first and the current clock reading second, so calls within
			// the next 1904 clock units reuse it.
			holder.getField((String) fieldName[0]).set(null, result);
			long now;
			try {
				int clockLength = 22 - View.combineMeasuredStates(0, 0);
				int clockOffset = 7 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
				int clockBase = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 119;
				Object[] clockName = new Object[1];
				decodeChars(clockLength, clockOffset, clockBase, true, new char[]{}, clockName);
				Class<?> clockClass = Class.forName((String) clockName[0]);
				float maxVolume = AudioTrack.getMaxVolume();
				int readLength = 16 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
				long uptime2 = SystemClock.uptimeMillis();
				int readOffset = 6 - (uptime2 < 0L ? -1 : uptime2 == 0L ? 0 : 1);
				long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
				int readBase = 124 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
				Object[] readName = new Object[1];
				decodeChars(readLength, readOffset, readBase, false, new char[]{}, readName);
				now = ((Long) clockClass.getDeclaredMethod((String) readName[0]).invoke(null)).longValue();
			} catch (Exception e) {
				throw new RuntimeException();
			}
			Long stamp = now;
			Class stampHolder = (Class) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
					(ViewConfiguration.getFadingEdgeLength() >> 16) + 22, 308 - KeyEvent.keyCodeFromString(""));
			Object[] stampField = new Object[1];
			decodeBytes((byte) 0, (short) 0, 0, stampField);
			stampHolder.getField((String) stampField[0]).set(null, stamp);
		}
	}
	// Both steps below read int arrays at indexes 0, 1 and 2 of result, so it needs at least three
	// entries, each with at least one int.
	int expected = ((int[]) result[1])[0];
	int actual = ((int[]) result[0])[0];
	Object[] checked;
	// When the first values match, the selector is derived from result[2][0], and result plus that
	// selector go through the same transforming method the cached path uses.
	if (actual == expected) {
		counter = checkCounterHigh + 61;
		checkCounterLow = counter % 128;
		int entry = ((int[]) result[2])[0];
		int selector;
		try {
			Object[] args = new Object[2];
			args[1] = 0;
			args[0] = entry;
			Object method = ReflectionCache.methods.get(498515045);
			if (method == null) {
				Class target = (Class) ReflectionCache.resolveClass((char) Color.red(0),
						21 - TextUtils.indexOf("", '0', 0, 0), View.resolveSizeAndState(0, 0, 0) + 308);
				Object[] methodName = new Object[1];
				decodeBytes((byte) 0, (short) 0, 1, methodName);
				method = target.getMethod((String) methodName[0], int.class, int.class);
				ReflectionCache.methods.put(498515045, method);
			}
			selector = (Integer) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		try {
			Object[] args = new Object[2];
			args[1] = selector;
			args[0] = result;
			Object method = ReflectionCache.methods.get(-2064267721);
			if (method == null) {
				method = ((Class) ReflectionCache.resolveClass((char) (58825
						- View.getDefaultSize(0, 0)), 9 - TextUtils.indexOf("", "", 0, 0),
						(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 511))
						.getMethod("", Object[].class, int.class);
				ReflectionCache.methods.put(-2064267721, method);
			}
			checked = (Object[]) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		checkCounterHigh = (checkCounterLow + 107) % 128;
	} else {
		int[] trap = new int[actual];
		int last = actual - 1;
		trap[last] = 1;
		Toast.makeText(null, trap[actual * last % 2 - 1], 1).show();
		int entry = ((int[]) result[2])[0];
		int selector;
		try {
			Object[] args = new Object[2];
			args[1] = 0;
			args[0] = entry;
			Object method = ReflectionCache.methods.get(498515045);
			if (method == null) {
				Class target = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getWindowTouchSlop()
						>> 8), 22 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
						307 - TextUtils.lastIndexOf("", '0', 0, 0));
				Object[] methodName = new Object[1];
				decodeBytes((byte) 0, (short) 0, 1, methodName);
				method = target.getMethod((String) methodName[0], int.class, int.class);
				ReflectionCache.methods.put(498515045, method);
			}
			selector = (Integer) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		try {
			Object[] args = new Object[2];
			args[1] = selector;
			args[0] = result;
			Object method = ReflectionCache.methods.get(-2064267721);
			if (method == null) {
				method = ((Class) ReflectionCache.resolveClass((char) (58824
						- android.os.Process.getGidForName("")), Drawable.resolveOpacity(0, 0) + 9,
						511 - KeyEvent.getDeadChar(0, 0))).getMethod("", Object[].class, int.class);
				ReflectionCache.methods.put(-2064267721, method);
			}
			checked = (Object[]) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
	}
	// This transformed array is what the constructor reads as its check result.
	return checked;
}

// Decodes a character string: each character is shifted by padding and transformed reflectively,
// then the result is optionally rotated and reversed.
private static void decodeChars(final int alphabetSize, final int offset, final int padding, final boolean reverse, final char[] cipher1, final Object[] cipher2) {
	// DecodeState carries the index and current character; both loops below rely on the reflective
	// call at their end to advance decoder.index, since neither increments it directly.
	DecodeState decoder = new DecodeState();
	char[] decoded = new char[alphabetSize];
	decoder.index = 0;
	while (decoder.index < alphabetSize) {
		decoder.current = cipher1[decoder.index];
		// Each character becomes padding plus the source char, then is replaced by the reflective
		// transform called with keyHash.
		decoded[decoder.index] = (char) (padding + decoder.current);
		int position = decoder.index;
		char encodedChar = decoded[position];
		char charValue;
		try {
			Object[] args = new Object[2];
			args[1] = keyHash;
			args[0] = (int) encodedChar;
			Object method = ReflectionCache.methods.get(-1041429536);
			if (method == null) {
				method = ((Class) ReflectionCache.resolveClass((char) View.resolveSizeAndState(0,
						0, 0), 4 - TextUtils.indexOf("", '0'), 1346 - (ViewConfiguration.getTouchSlop() >> 8)))
						.getMethod("", int.class, int.class);
				ReflectionCache.methods.put(-1041429536, method);
			}
			charValue = (Character) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		decoded[position] = charValue;
		try {
			Object[] args = {decoder, decoder};
			Object method = ReflectionCache.methods.get(-214233552);
			if (method == null) {
				method = ((Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("",
						'0', 0, 0) + 1), 21 - TextUtils.lastIndexOf("", '0', 0, 0), 96 - View.resolveSize(0, 0)))
						.getMethod("", Object.class, Object.class);
				ReflectionCache.methods.put(-214233552, method);
			}
			((Method) method).invoke(null, args);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
	}
	// Rotates left by offset: copy[offset..] moves to the front and copy[0..offset) to the end, so
	// abcde with offset 2 becomes cdeab; an offset above alphabetSize makes arraycopy throw.
	if (offset > 0) {
		counterHigh = (counterLow + 29) % 128;
		decoder.shift = offset;
		char[] copy = new char[alphabetSize];
		System.arraycopy(decoded, 0, copy, 0, alphabetSize);
		System.arraycopy(copy, 0, decoded, alphabetSize - decoder.shift, decoder.shift);
		System.arraycopy(copy, decoder.shift, decoded, 0, alphabetSize - decoder.shift);
	}
	// Reversal reads from the end into a new array, so abc becomes cba; because it runs after the
	// rotation, abc rotated by 1 then reversed gives acb, not the bac of the opposite order.
	if (reverse) {
		char[] reversed = new char[alphabetSize];
		decoder.index = 0;
		while (decoder.index < alphabetSize) {
			counterHigh = (counterLow + 95) % 128;
			reversed[decoder.index] = decoded[alphabetSize - decoder.index - 1];
			try {
				Object[] args = {decoder, decoder};
				Object method = ReflectionCache.methods.get(-214233552);
				if (method == null) {
					method = ((Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getPressedStateDuration()
							>> 16), ExpandableListView.getPackedPositionChild(0L) + 23,
							96 - TextUtils.getOffsetBefore("", 0)))
							.getMethod("", Object.class, Object.class);
					ReflectionCache.methods.put(-214233552, method);
				}
				((Method) method).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
		}
		decoded = reversed;
	}
	// The string is returned through cipher2[0], the same out-array pattern decodeBytes uses.
	cipher2[0] = new String(decoded);
}

// Builds a string from the delta-encoded byte table.
private static void decodeBytes(final byte lengthKey, final short offsetKey, final int valueKey, final Object[] out) {
	// The length is 1 minus 3 times lengthKey, so lengthKey 0 yields one byte. The first byte is
	// 100 minus valueKey, so valueKey 2 gives 98. Each later byte adds the next delta from
	// encodedBytes, starting at 4 plus twice offsetKey.
	int length = 1 - lengthKey * 3;
	int index = offsetKey * 2 + 4;
	int value = 100 - valueKey;
	byte[] source = encodedBytes;
	byte[] decoded = new byte[length];
	int position = 0;
	if (source == null) {
		index++;
		value += length;
	}
	while (true) {
		int next = position + 1;
		decoded[position] = (byte) value;
		if (next == length) {
			// The hibyte String constructor turns each byte into a char with high byte 0 and low
			// byte b & 0xff, so the result does not depend on the platform charset.
			out[0] = new String(decoded, 0);
			return;
		}
		byte delta = source[index];
		index++;
		value += delta;
		position = next;
	}
}

/**
 * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown without being
 * declared; the RuntimeException return type only lets callers write throw sneakyThrow(...) so the
 * compiler treats that path as ending.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
	throw (T) thrown;
}
}

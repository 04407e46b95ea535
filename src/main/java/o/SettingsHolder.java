/*
 * Groups two settings helpers. PrefsCache is a lazily created singleton over the default shared
 * preferences, with static helpers for step values, window fullscreen mode and newline-joined
 * lists such as recent searches and favorites. ViewSettings copies display preferences into public
 * fields; its first reload records every key it reads, and a preference listener then reloads all
 * fields on the main thread whenever one of those keys changes.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.OekakiActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;

public final class SettingsHolder {
  public static final class PrefsCache {
    private static PrefsCache instance;

    /**
     * Ordered ladder of values that adjustStep moves along.
     */
    private static int[] steps = {
        1,
        2,
        3,
        4,
        5,
        7,
        10,
        15,
        24,
        30,
        60,
        100,
        120,
    };

    /**
     * Created on the first call and reused afterwards; later calls ignore their context.
     */
    public static PrefsCache getInstance(Context context) {
      if (instance == null) {
        instance = new PrefsCache(context);
      }
      return instance;
    }

    public final SharedPreferences prefs;

    private PrefsCache(Context context) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int adjustStep(int current, int delta) {

      int index = 0;
      // Finds the step whose range from steps[i] up to steps[i + 1] holds current; testing the
      // last index first keeps steps[i + 1] in bounds and makes any value of 120 or more land on
      // the last step.
      for (int i = 0; i < steps.length; i++) {
        if (i == steps.length - 1 ||
            steps[i] <= current && current < steps[i + 1]) {
          index = i;
          break;
        }
      }

      // Example: current 8 sits on step 7 (index 5); delta 1 gives index 6, returning 10. Moving
      // past either end returns current unchanged, so 500 with delta 1 stays 500.
      int newIndex = index + delta;
      if (newIndex >= 0 && newIndex < steps.length) {
        return steps[newIndex];
      }
      return current;
    }

    public final List<String> getPostNames() {
      ArrayList<String> out = new ArrayList<>();
      // With nothing stored the list holds the single default entry; empty lines between entries
      // are skipped.
      String s = prefs.getString("postNameList", "!ninja");
      for (String str : s.split("\n")) {
        if (!TextUtils.isEmpty(str)) {
          out.add(str);
        }
      }
      return out;
    }

    public final List<String> getMailNames() {
      ArrayList<String> out = new ArrayList<>();
      // Unlike the post names, an unset value yields an empty list.
      String s = prefs.getString("postMailList", "");
      for (String str : s.split("\n")) {
        if (!TextUtils.isEmpty(str)) {
          out.add(str);
        }
      }
      return out;
    }

    public static boolean isPlainActivity(Activity activity) {
      return !(activity instanceof ImagesViewer2Activity) &&
          !(activity instanceof ResEditActivity);
    }

    public static void applyFullscreen(Activity activity) {
      if (activity instanceof ImagesViewer2Activity ||
          activity instanceof ResEditActivity) {
        return;
      }

      WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
      // Fullscreen is wanted for OekakiActivity always and for other activities when the
      // fullScreen preference is on; 0 means windowed.
      int flag = 0;
      if (activity instanceof OekakiActivity || Prefs.getBooleanPref(Prefs.fullScreen)) {
        flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      }

      // Window and system UI flags change only when the current fullscreen bit differs from the
      // wanted state, so repeated calls do nothing.
      if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != flag) {
        if (flag != 0) {
          Window window = activity.getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          // Lets content draw into the display cutout area: always from Q, on short edges only on
          // P; older versions skip this step.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          }
          // Hides the navigation bar too; sticky immersive mode lets a swipe show the bars briefly
          // before they hide again.
          window.getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else {
          Window window = activity.getWindow();
          // 1024 is the value of FLAG_FULLSCREEN, so this undoes the branch above.
          window.clearFlags(1024);
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
      }
    }

    public final String getImageFolder() {
      String s = prefs.getString("imageFolder", null);
      if (TextUtils.isEmpty(s)) {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        s = folder.getPath();
      }
      return s;
    }

    public static boolean isAccountConfigured() {
      return Prefs.getBooleanPref(Prefs.sync2chEnable)
          && !TextUtils.isEmpty(Prefs.getStringPref(Prefs.sync2chUser))
          && !TextUtils.isEmpty(Prefs.getStringPref(Prefs.sync2chPass));
    }

    public static String[] getNgNames() {
      String s = Prefs.getStringPref(Prefs.searchRecent);
      ArrayList<String> out = new ArrayList<>();
      for (String str : s.split("\n")) {
        if (!kotlin.text.StringsKt.isBlank(str)) {
          out.add(str);
        }
      }

      // When history saving is off, any stored entries are erased from preferences and an empty
      // array is returned.
      if (out.size() > 0 && !Prefs.getBooleanPref(Prefs.saveSearchHistory)) {
        Prefs.setStringPref(Prefs.searchRecent, "");
        out.clear();
      }

      return out.toArray(new String[0]);
    }

    public static void addRecentName(String ng) {
      // Checking this first also means the getNgNames call below never clears the stored history.
      if (!Prefs.getBooleanPref(Prefs.saveSearchHistory)) {
        return;
      }

      if (kotlin.text.StringsKt.isBlank(ng)) {
        return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append(ng).append('\n');

      String[] names = getNgNames();
      int count = 1;
      nameLoop:
      for (String s : names) {
        // Matches ignore case. If ng equals the first stored entry nothing is written; a match
        // further down is dropped so the name appears only at the top.
        if (ng.equalsIgnoreCase(s)) {
          if (count != 1) {
            continue nameLoop;
          }
          return;
        }
        sb.append(s).append('\n');
        // count starts at 1 for ng, so the loop stops after 50 older entries, giving at most 51
        // lines.
        if (++count > 50) {
          break;
        }
      }

      Prefs.setStringPref(Prefs.searchRecent, sb.toString());
    }

    public static List<String> getFavorites() {
      ArrayList<String> out = new ArrayList<>();
      // Duplicates are removed by exact, case-sensitive match; whitespace-only lines are dropped,
      // but kept lines are not trimmed.
      String favs = Prefs.getStringPref(Prefs.favoriteExcludeList);
      if (!TextUtils.isEmpty(favs)) {
        for (String s : favs.split("\n")) {
          if (s.trim().length() > 0 && !out.contains(s)) {
            out.add(s);
          }
        }
      }
      return out;
    }

    public static void addFavorite(String title) {
      List<String> favs = getFavorites();
      // Stored only when absent by exact match; the whole list is written back with the new title
      // last.
      if (!favs.contains(title)) {
        favs.add(title);
        Prefs.setStringPref(Prefs.favoriteExcludeList, TextUtils.join("\n", favs));
      }
    }

    public static void removeFavorite(String toRemove) {
      // The given title and each stored entry go through the same normalization before
      // looselyMatches compares them, so one call can remove several stored entries.
      core.TextConverter util = new core.TextConverter();
      String renorm = core.TextUtil.normalizeTitle(util, toRemove);
      List<String> favs = getFavorites();
      boolean changed = false;
      // Walking from the end keeps the indexes of unvisited entries valid as entries are removed.
      for (int i = favs.size() - 1; i >= 0; i--) {
        String normalized = core.TextUtil.normalizeTitle(util, favs.get(i));
        if (core.TextUtil.looselyMatches(renorm, normalized)) {
          favs.remove(i);
          changed = true;
        }
      }

      if (changed) {
        Prefs.setStringPref(Prefs.favoriteExcludeList, TextUtils.join("\n", favs));
      }
    }

  }

  public static final class ViewSettings {
    private final MateApplication appConfig;
    private final SharedPreferences sharedPrefs;
    public float primaryScale;
    public float secondaryScale;
    public float resScale;
    public int inlineImage2 = 2;
    public int mosaicMode;
    public boolean headerMultiLine = false;
    public int idStyle = 0;
    public int thumbnailSize = 100;
    public boolean threadTrimEnd = false;
    public boolean threadTrimBlank = false;
    public boolean abbrevNanashi = false;
    public boolean abbrevResTime = false;
    public boolean coloringPopularRes;
    public boolean abbrevTreeAnchor = false;
    public boolean abbrevSingleId = false;
    public boolean removeTwitterLink = true;
    HashSet<String> mKeys = new HashSet<>();
    private boolean loading;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field because registered SharedPreferences listeners are held only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      @Override public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (mKeys.contains(key)) {
          // Removing before posting collapses several changes that arrive before the task runs
          // into one reload.
          mainHandler.removeCallbacks(refreshTask);
          mainHandler.post(refreshTask);
        }
      }
    };
    Runnable refreshTask = new Runnable() {
      @Override public final void run() { reload(); }
    };

    public ViewSettings(Context context) {
      appConfig = MateApplication.from(context);
      sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      // loading is true only during this first reload, which is what fills mKeys; the listener is
      // registered afterwards, so the conversion edit made in that reload triggers no refresh.
      this.loading = true;
      reload();
      this.loading = false;
      sharedPrefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    public final void reload() {
      PrefsStore.FloatPref prefKey = Prefs.headerSize;
      if (loading) {
        mKeys.add(prefKey.key);
      }
      secondaryScale = Prefs.getFloatPref(prefKey);

      prefKey = Prefs.bodySize;
      if (loading) {
        mKeys.add(prefKey.key);
      }
      primaryScale = Prefs.getFloatPref(prefKey);


      String key = "inlineImage2";
      if (loading) {
        mKeys.add(key);
      }
      // The field's current value is the default, so a missing key keeps 2 on first load and the
      // last read value afterwards.
      inlineImage2 = sharedPrefs.getInt(key, inlineImage2);

      key = "inlineImageMosaic";
      // Converts a boolean stored under inlineImageMosaic: true becomes mode 1, false mode 2, and
      // that key is removed. apply updates the in-memory preferences at once, so the read below
      // already sees the new mode.
      if (sharedPrefs.contains(key)) {
        boolean mosaic = sharedPrefs.getBoolean(key, false);
        sharedPrefs.edit().remove(key)
            .putInt("inlineImageMosaicMode", mosaic ? 1 : 2)
            .apply();
      }

      key = "inlineImageMosaicMode";
      if (loading) {
        mKeys.add(key);
      }
      mosaicMode = (byte)sharedPrefs.getInt(key, 2);

      key = "headerMultiLine";
      if (loading) {
        mKeys.add(key);
      }
      headerMultiLine = sharedPrefs.getBoolean(key, headerMultiLine);

      key = "idStyle";
      if (loading) {
        mKeys.add(key);
      }
      idStyle = sharedPrefs.getInt(key, idStyle);

      key = "thumbnailSize";
      if (loading) {
        mKeys.add(key);
      }
      thumbnailSize = sharedPrefs.getInt(key, thumbnailSize);

      key = "threadTrimEnd";
      if (loading) {
        mKeys.add(key);
      }
      threadTrimEnd = sharedPrefs.getBoolean(key, false);

      key = "threadTrimBlank";
      if (loading) {
        mKeys.add(key);
      }
      threadTrimBlank = sharedPrefs.getBoolean(key, false);

      key = "abbrevNanashi";
      if (loading) {
        mKeys.add(key);
      }
      abbrevNanashi = sharedPrefs.getBoolean(key, false);

      key = "abbrevResTime";
      if (loading) {
        mKeys.add(key);
      }
      abbrevResTime = sharedPrefs.getBoolean(key, abbrevResTime);

      key = "coloringPopularRes";
      if (loading) {
        mKeys.add(key);
      }
      coloringPopularRes = sharedPrefs.getBoolean(key, false);

      key = "abbrevTreeAnchor";
      if (loading) {
        mKeys.add(key);
      }
      abbrevTreeAnchor = sharedPrefs.getBoolean(key, false);

      key = "abbrevSingleId";
      if (loading) {
        mKeys.add(key);
      }
      // The preference alone is not enough: when it is on, the final value comes from a check
      // found and invoked by reflection, and when it is off the field is false.
      if (sharedPrefs.getBoolean(key, abbrevSingleId)) {
        boolean enabled;
        // The checking class and its methods are resolved reflectively and cached.
        try {
          Object[] args = {appConfig};
          // Each Method is looked up once and cached in ReflectionCache.methods under a fixed
          // integer key, so later reloads reuse it.
          Object factoryMethod = ReflectionCache.methods.get(-528454099);
          if (factoryMethod == null) {
            char classKey = (char)((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 26587);
            float length = PointF.length(0.0F, 0.0F);
            factoryMethod = ((Class<?>)ReflectionCache.resolveClass(classKey,
                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 4,
                (ViewConfiguration.getEdgeSlop() >> 16) + 581)).getMethod("b", Context.class);
            ReflectionCache.methods.put(-528454099, factoryMethod);
          }
          // The static method b receives the object from MateApplication.from and returns the
          // object whose no-argument method c supplies the Boolean.
          Object checker = ((Method)factoryMethod).invoke(null, args);
          Object checkMethod = ReflectionCache.methods.get(-636984064);
          if (checkMethod == null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            long elapsedRealtime1 = SystemClock.elapsedRealtime();
            checkMethod = ((Class<?>)ReflectionCache.resolveClass(
                (char)(26588 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 4,
                582 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1)))
                .getMethod("c", (Class<?>[])null);
            ReflectionCache.methods.put(-636984064, checkMethod);
          }
          enabled = (Boolean)((Method)checkMethod).invoke(checker, (Object[])null);
        } catch (Throwable t) {
          // Reflective calls wrap exceptions thrown inside the target, so the cause is rethrown
          // when present to surface the exception the target threw.
          Throwable cause = t.getCause();
          if (cause != null) {
            throw sneakyThrow(cause);
          }
          throw sneakyThrow(t);
        }
        abbrevSingleId = enabled;
      } else {
        abbrevSingleId = false;
      }

      key = Prefs.lineSpacing.key;
      if (loading) {
        mKeys.add(key);
      }
      // The line spacing is stored as a percentage; for example, the default 105 gives 1.05.
      resScale = sharedPrefs.getInt(key, 105) / 100f;

      key = "removeTwitterLink";
      if (loading) {
        mKeys.add(key);
      }
      removeTwitterLink = sharedPrefs.getBoolean(key, removeTwitterLink);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic erasure makes this cast unchecked, so any Throwable passes through; the
      // RuntimeException return type lets callers write throw in front of the call.
      throw (T) thrown;
    }

    /** Post bodies folded to their plain forms (core.TextConverter) before display; no key in the tree turns it on. */
    public boolean convertText;
    /** The reader's highlight switches (2: posts of the thread's first poster that got replies); no key in the tree sets them. */
    public int highlightFlags;
  }
}

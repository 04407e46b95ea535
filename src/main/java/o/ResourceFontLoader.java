/*
 * Loads drawables, color state lists and fonts from Android resources. Drawables are passed
 * straight to the platform. A color state list is first looked up in a cache keyed by the
 * Resources and theme pair; on a miss it is inflated from XML and cached, or else taken from the
 * platform. A font is resolved from the resource's TypedValue: a path under res/ is tried in
 * TypefaceLoader's cache, then parsed as an XML font family or loaded as a font file. Results are
 * also reported to an optional FontCallback through a Handler.
 */
package o;

import app.TypefaceLoader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.IOException;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * リソースフォント、Drawable と ColorStateList をロードするユーティリティクラス。
 */
public final class ResourceFontLoader {

    // TypedValue の ThreadLocal キャッシュ（Resources.getValue() 用）
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * The outer map holds one entry per Resources and theme pair, and the inner SparseArray holds
     * one entry per resource id. cacheLock guards every read and write.
     */
    private static final WeakHashMap<ResourcesKey, SparseArray<CacheEntry>> resourceCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    /**
     * テーマを指定して Drawable を取得します。
     *
     * @param resources リソースの {@link Resources} オブジェクト
     * @param id Drawable リソースの ID
     * @param theme {@link Resources.Theme} オブジェクト、または null
     * @return リソースID に対応した {@link Drawable} オブジェクト
     * @throws Resources.NotFoundException 指定された ID が存在しない場合
     */
    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        // Resources.getDrawable with a theme argument exists from API 21.
        return DrawableLoader.loadDrawable(resources, id, theme);
    }

    /**
     * テーマと密度を指定して Drawable を取得します。
     *
     * @param resources リソースの {@link Resources} オブジェクト
     * @param id Drawable リソースの ID
     * @param density 特定の密度のドロアブルが必要であることを示す dpi 単位
     * @param theme {@link Resources.Theme} オブジェクト、または null
     * @return 指定された密度（dpi）に対応したドロアブルリソースの {@link Drawable} オブジェクト
     * @throws Resources.NotFoundException 指定された ID が存在しない場合
     */
    public static Drawable getDrawableForDensity(
            Resources resources,
            int id,
            int density,
            Resources.Theme theme)
            throws Resources.NotFoundException {
        return DrawableLoader.loadDrawableForDensity(resources, id, density, theme);
    }

    /**
     * {@link Resources} と {@link Resources.Theme} を使用して、リソースID から {@link ColorStateList} を作成します。
     *
     * @param resources リソースの {@link Resources} オブジェクト
     * @param id 色リソースの ID
     * @param theme {@link Resources.Theme} オブジェクト、または null
     * @return カラーリソースから作成された {@link ColorStateList}
     * @throws Resources.NotFoundException 指定された ID が存在しない場合
     */
    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        // キャッシュを確認します
        ResourcesKey key = new ResourcesKey(resources, theme);
        // A hit requires the entry's theme hash and configuration to match the current ones; a
        // stale entry is removed during this lookup.
        ColorStateList cachedColor = getCachedColorStateList(key, id);
        if (cachedColor != null) {
            // キャッシュにエントリが存在する場合は終了します
            return cachedColor;
        }

        // Gives null for plain color values and for XML that fails to inflate, which sends the
        // call on to the platform paths below.
        ColorStateList colorStateList = loadColorStateListFromXml(resources, id, theme);
        if (colorStateList != null) {
            // 後で再利用するために、解析された ColorStateList をキャッシュします
            cacheColorStateList(key, id, colorStateList, theme);
            return colorStateList;
        }
        // Resources.getColorStateList with a theme exists from API 23; older devices use the
        // theme-less call below instead.
        if (Build.VERSION.SDK_INT >= 23) {
            return ColorStateListLoader.loadColorStateList(resources, id, theme);
        }
        // テーマを受け取れない API ではテーマなしで取得します
        return resources.getColorStateList(id);
    }

    private static ColorStateList loadColorStateListFromXml(
            Resources resources,
            int id,
            Resources.Theme theme) {

        // 単なる色の場合は XML から作成しません
        if (isColorType(resources, id)) {
            // Plain colors skip XML inflation and are left to the platform, which turns a single
            // color into a list.
            return null;
        }

        // isColorType has already called getValue, which throws Resources.NotFoundException for an
        // unknown id, so an id that reaches this point resolves.
        XmlResourceParser parser = resources.getXml(id);
        // XML 解析の失敗時は null を返します
        try {
            // Any inflation failure, including malformed XML, is caught here and turns into null.
            return ColorStateListInflater.inflate(resources, parser, theme);
        } catch (Exception e) {
            return null;
        }

    }

    // キャッシュから ColorStateList を取得します
    private static ColorStateList getCachedColorStateList(ResourcesKey key, int resId) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = resourceCache.get(key);
            if (entries == null || entries.size() <= 0) {
                return null;
            }

            CacheEntry entry = entries.get(resId);
            if (entry == null) {
                return null;
            }

            // 最初にテーマが異なるかどうかを確認します
            boolean isThemeEqual;
            // Only the theme's hash is stored, so a null theme matches entries that were stored
            // with hash 0.
            if (key.theme == null) {
                isThemeEqual = entry.themeHash == 0;
            } else {
                isThemeEqual = entry.themeHash == key.theme.hashCode();
            }

            if (isThemeEqual) {
                // テーマが等しい場合、次に設定が異なるかどうかを確認します
                Configuration currentConfig = key.resources.getConfiguration();
                // Comparing against the live configuration makes entries miss after a rotation,
                // locale or other configuration change. Such an entry is then removed, so the next
                // successful load caches a fresh one under the same id.
                if (entry.config.equals(currentConfig)) {
                    // 設定が等しい場合、このエントリを再利用できます
                    return entry.colors;
                }
            }

            // エントリのテーマ/設定が別のものの場合、このエントリを削除します（古いキャッシュを使用しないでください）
            entries.remove(resId);

            return null;
        }
    }

    private static void cacheColorStateList(
            ResourcesKey key,
            int resId,
            ColorStateList colorStateList,
            Resources.Theme theme) {
        synchronized (cacheLock) {
            // 現在のキーに対応するキャッシュを取得します
            SparseArray<CacheEntry> entries = resourceCache.get(key);
            if (entries == null) {
                // 現在のキーのキャッシュが見つからない場合は、現在のキーの新しい SparseArray を作成します
                entries = new SparseArray<>();
                // キャッシュに SparseArray を追加します
                resourceCache.put(key, entries);
            }
            // キャッシングを実行します（新しい CacheEntry を生成し、セットします）
            CacheEntry entry = new CacheEntry(colorStateList, key.resources.getConfiguration(), theme);
            // append is fast when resId is larger than every existing key and otherwise acts like
            // put, replacing any entry already at that id.
            entries.append(resId, entry);
        }
    }

    // Resource ID の対象のリソースがカラーであるかどうかを決定します
    private static boolean isColorType(Resources resources, int resId) {
        // The TypedValue belongs to the current thread and is overwritten on every call, so its
        // contents are valid only until its next use on this thread.
        TypedValue value = obtainTypedValue();
        // 渡されたリソースを TypedValue にロードします
        resources.getValue(resId, value, true);
        //参照が色かどうかを決定します
        final boolean isColorType = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        // The range from TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT covers the literal argb and
        // rgb forms, and the true flag passed to getValue has already resolved any references.
        return isColorType;
    }

    // ThreadLocal キャッシュから TypedValue を取得します（なければ作成します）
    private static TypedValue obtainTypedValue() {
        // ThreadLocal の TypedValue を取得します
        ThreadLocal<TypedValue> tv = typedValueCache;
        TypedValue typedValue = tv.get();
        if (typedValue == null) {
            // TypedValue がまだ割り当てられていない場合は、新しい TypedValue を作成します
            typedValue = new TypedValue();
            // 作成した TypedValue をキャッシュに追加します
            tv.set(typedValue);
        }
        return typedValue;
    }

    // ColorStateList キャッシュのキー
    static final class ResourcesKey {
        /**
         * equals and hashCode both use exactly these two fields, as the map lookup requires.
         */
        final Resources resources;
        final Resources.Theme theme;

        ResourcesKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ResourcesKey that = (ResourcesKey) o;
            return resources.equals(that.resources) && HashUtils.equal(theme, that.theme);
        }

        @Override
        public final int hashCode() {
            return HashUtils.hashAll(new Object[]{resources, theme});
        }

    }

    // ColorStateList キャッシュのエントリ
    static class CacheEntry {
        final ColorStateList colors;
        final Configuration config;
        final int themeHash;

        CacheEntry(ColorStateList colors, Configuration config,
                   Resources.Theme theme) {
            this.colors = colors;
            this.config = config;
            // A null theme is stored as hash 0, the value getCachedColorStateList expects for a
            // null theme.
            themeHash = theme == null ? 0 : theme.hashCode();
        }

    }

    public static Typeface getFont(Context context, int id, TypedValue value, int style, FontCallback fontCallback) throws Resources.NotFoundException {
        // A restricted context gets no font and no callback.
        if (context.isRestricted()) {
            return null;
        }
        // No handler is passed, so callbacks run on the main thread. stringOnlyMode is off, so a
        // missing font throws when no callback is given.
        return loadFont(context, id, value, style, fontCallback, null, true, false);
    }

    private static Typeface loadFont(Context context, int id, TypedValue value, int style, FontCallback fontCallback, Handler handler, boolean isRequestFromLayoutInflator, boolean stringOnlyMode) {
        Resources resources = context.getResources();
        // resolveRefs true follows references, so value.string holds the final file path.
        resources.getValue(id, value, true);
        Typeface font = loadFontFromValue(context, resources, value, id, style, fontCallback, handler, isRequestFromLayoutInflator, stringOnlyMode);
        // With a callback, failure is reported through it and null is returned; in stringOnlyMode
        // null is returned without an exception.
        if (font == null && fontCallback == null && !stringOnlyMode) {
            StringBuilder sb = new StringBuilder();
            sb.append("Font resource ID #0x");
            sb.append(Integer.toHexString(id));
            sb.append(" could not be retrieved.");
            throw new Resources.NotFoundException(sb.toString());
        }
        return font;
    }

    // resources.getValue() で得た値からフォントを読み込みます
    private static Typeface loadFontFromValue(Context context, Resources resources, TypedValue value, int id, int style, FontCallback fontCallback, Handler handler, boolean isRequestFromLayoutInflator, boolean stringOnlyMode) {
        // A font resource must resolve to a file path string; anything else throws with the
        // resource name and its hex id.
        if (value.string == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Resource \"");
            sb.append(resources.getResourceName(id));
            sb.append("\" (");
            sb.append(Integer.toHexString(id));
            sb.append(") is not a Font: ");
            sb.append(value);
            throw new Resources.NotFoundException(sb.toString());
        }
        String file = value.string.toString();
        // Only paths under res/ are handled; other paths report error code -3 and give null.
        if (file.startsWith("res/")) {
            Typeface cached = TypefaceLoader.loadFromCache(resources, id, file, value.assetCookie, style);
            if (cached != null) {
                if (fontCallback != null) {
                    fontCallback.notifySuccess(cached, handler);
                }
                return cached;
            }
            // 次の XML またはフォント処理に続行します
        } else {
            if (fontCallback != null) {
                fontCallback.notifyError(-3, handler);
            }
            return null;
        }
        // In this mode only a cache hit produces a font; no file or XML is read.
        if (stringOnlyMode) {
            return null;
        }
        try {
            // The extension check ignores case, so FONT.XML is also treated as a font family.
            if (file.toLowerCase().endsWith(".xml")) {
                XmlResourceParser xmlParser = resources.getXml(id);
                FontXmlParser.FontFamily family = FontXmlParser.parseFontFamily(xmlParser, resources);
                if (family == null) {
                    if (fontCallback != null) {
                        fontCallback.notifyError(-3, handler);
                    }
                    return null;
                }
                // The callback and handler are passed on here rather than notified in this method.
                return TypefaceLoader.resolveFontFamily(context, family, resources, id, file, value.assetCookie, style, fontCallback, handler, isRequestFromLayoutInflator);
            }
            Typeface typeface = TypefaceLoader.loadFromResourcesFallback(context, resources, id, file, value.assetCookie, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.notifySuccess(typeface, handler);
                } else {
                    fontCallback.notifyError(-3, handler);
                }
            }
            return typeface;
        } catch (XmlPullParserException | IOException e) {
            // Parser and IO failures are reported as error code -3 and give null.
            if (fontCallback != null) {
                fontCallback.notifyError(-3, handler);
            }
            return null;
        }
    }

    /**
     * フォントの読み込み結果を受け取るコールバック。結果は指定された Handler（null の場合はメインスレッド）に通知されます。
     */
    public static abstract class FontCallback {

        public static Handler getHandler(Handler handler) {
            // When no handler is given, a new Handler on the main looper is created on each call.
            return handler == null ? new Handler(Looper.getMainLooper()) : handler;
        }

        public abstract void onSuccess(Typeface typeface);

        public abstract void onError(int errorCode);

        public final void notifySuccess(final Typeface typeface, Handler handler) {
            // Posting defers onSuccess to a later turn of the handler's looper, even when
            // notifySuccess is called on that same thread.
            getHandler(handler).post(() -> onSuccess(typeface));
        }

        public final void notifyError(final int code, Handler handler) {
            getHandler(handler).post(() -> onError(code));
        }

    }

    // Drawable の取得
    static class DrawableLoader {
        static Drawable loadDrawable(Resources resources, int id, Resources.Theme theme) {
            return resources.getDrawable(id, theme);
        }

        static Drawable loadDrawableForDensity(Resources resources, int id, int density, Resources.Theme theme) {
            return resources.getDrawableForDensity(id, density, theme);
        }

    }

    // テーマ付きの ColorStateList の取得
    static class ColorStateListLoader {
        /**
         * Called only on API 23 or later, where this overload exists.
         */
        static ColorStateList loadColorStateList(Resources resources, int id, Resources.Theme theme) {
            return resources.getColorStateList(id, theme);
        }

    }

}

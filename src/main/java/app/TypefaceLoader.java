/*
 * Creates Android Typeface objects from font resources, font-provider entries or font info,
 * sending platform-specific work to one TypefaceFactory chosen by API level when the class loads.
 * resolveFontFamily and loadFromResourcesFallback store each non-null result in a shared cache of
 * capacity 16, keyed by package, file, variant, resource id and style, and loadFromCache reads
 * that same key. Results can also be reported through an optional ResourceFonts.FontCallback with
 * a Handler.
 */
package app;

import o.TypefaceFactory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceLoader {
    private static TypefaceFactory impl;
    private static final BoundedCache<String, Typeface> typefaceCache;

    static {
        if(Build.VERSION.SDK_INT >= 29) {
            TypefaceLoader.impl = new TypefaceFactoryApi29();
        }
        else if(Build.VERSION.SDK_INT >= 28) {
            TypefaceLoader.impl = new TypefaceFactoryApi28();
        }
        else if(Build.VERSION.SDK_INT >= 26) {
            TypefaceLoader.impl = new TypefaceFactoryApi26();
        }
        else if(Build.VERSION.SDK_INT < 24 || !TypefaceFactoryApi24.isSupported()) {
            TypefaceLoader.impl = new TypefaceFactoryLegacy();
        }
        else {
            TypefaceLoader.impl = new TypefaceFactoryApi24();
        }
        typefaceCache = new BoundedCache<>(16);
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestLoader.FontInfo[] fonts, int style) {
        return TypefaceLoader.impl.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    public static Typeface createWeightStyle(Context context, Typeface typeface, int style) {
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // The context is only null-checked; the new face comes from the given typeface and style
        // alone.
        return Typeface.create(typeface, style);
    }

    private static String createCacheKey(Resources resources, int resId, String file, int variant, int style) {
        // Example: package pkg, file f.ttf, variant 0, resource id 7 and style 1 give
        // "pkg-f.ttf-0-7-1"; a change in any part misses the cache.
        return resources.getResourcePackageName(resId) + '-' + file + '-' + variant + '-' + resId + '-' + style;
    }

    private static Typeface createSystemTypeface(String familyName) {
        if(familyName != null && !familyName.isEmpty()) {
            Typeface typeface = Typeface.create(familyName, 0);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            // Typeface.create falls back to the default face for a family the system lacks, so a
            // result equal to the default counts as not found and null is returned.
            if(typeface != null && !typeface.equals(defaultTypeface)) {
                return typeface;
            }
        }
        return null;
    }

    public static Typeface loadFromCache(Resources resources, int resId, String file, int variant, int style) {
        return TypefaceLoader.typefaceCache.get(TypefaceLoader.createCacheKey(resources, resId, file, variant, style));
    }

    public static Typeface loadFromResourcesFallback(Context context, Resources resources, int resId, String file, int variant, int style) {
        // A failed load returns null and is not cached, so a later call tries the file again.
        Typeface typeface = TypefaceLoader.impl.createFromResourceFile(context, resources, resId, file, style);
        if(typeface != null) {
            String key = TypefaceLoader.createCacheKey(resources, resId, file, variant, style);
            TypefaceLoader.typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    public static Typeface resolveFontFamily(Context context, FontFamilyEntries.Entry entry, Resources resources, int resId, String file, int variant, int style, ResourceFonts.FontCallback callback, Handler handler, boolean honorEntryStrategy) {
        Typeface typeface;
        if(entry instanceof FontFamilyEntries.ProviderEntry) {
            FontFamilyEntries.ProviderEntry providerEntry = (FontFamilyEntries.ProviderEntry)entry;
            // A system font named by the entry's fallback text wins over a provider request, and
            // it is returned before the caching step, so it is never cached.
            Typeface systemTypeface = TypefaceLoader.createSystemTypeface(providerEntry.getFallbackText());
            if(systemTypeface != null) {
                if(callback != null) {
                    callback.notifySuccess(systemTypeface, handler);
                }
                return systemTypeface;
            }
            // With honorEntryStrategy, the entry's cache strategy decides (0 means blocking) and
            // its timeout applies; otherwise the call blocks only when there is no callback to
            // take a later result, and the timeout is -1.
            boolean blocking = honorEntryStrategy ? providerEntry.getCacheStrategy() == 0 : callback == null;
            int timeout = honorEntryStrategy ? providerEntry.getTimeoutMs() : -1;
            Handler callbackHandler = ResourceFonts.FontCallback.getHandler(handler);
            CallbackAdapter adapter = new CallbackAdapter(callback);
            typeface = FontRequestLoader.requestFont(context, providerEntry.getRequest(), style, blocking, timeout, callbackHandler, adapter);
        }
        else {
            // Any entry that is not a ProviderEntry is cast to FilesEntry, so another Entry
            // subtype throws ClassCastException here.
            typeface = TypefaceLoader.impl.createFromFamilyEntry(context, ((FontFamilyEntries.FilesEntry)entry), resources, style);
            if(callback != null) {
                if(typeface != null) {
                    callback.notifySuccess(typeface, handler);
                }
                else {
                    // A null face from the files entry is reported to the callback with error code
                    // -3.
                    callback.notifyError(-3, handler);
                }
            }
        }
        if(typeface != null) {
            String key = TypefaceLoader.createCacheKey(resources, resId, file, variant, style);
            TypefaceLoader.typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Bridges FontRequestLoader results to an optional FontCallback by calling onError or
     * onSuccess directly; with a null callback both methods do nothing, as when resolveFontFamily
     * gets no callback.
     */
    public static class CallbackAdapter extends FontRequestLoader.RequestCallback {
        private ResourceFonts.FontCallback callback;

        public CallbackAdapter(ResourceFonts.FontCallback callback) {
            this.callback = callback;
        }

        @Override  // app.FontRequestLoader$RequestCallback
        public void onTypefaceRequestFailed(int reason) {
            ResourceFonts.FontCallback fontCallback = this.callback;
            if(fontCallback != null) {
                fontCallback.onError(reason);
            }
        }

        @Override  // app.FontRequestLoader$RequestCallback
        public void onTypefaceRetrieved(Typeface typeface) {
            ResourceFonts.FontCallback fontCallback = this.callback;
            if(fontCallback != null) {
                fontCallback.onSuccess(typeface);
            }
        }
    }

}

/*
 * Extends FileProvider. onCreate first passes a null-returning Supplier to a static method
 * resolved by reflection. getType reports image MIME types for media_full/{id} URIs from a type
 * code in MediaManager's database, and otherwise returns FileProvider's own type.
 */
package o;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Supplier;

public class MediaContentProvider extends FileProvider {
    private Context appContext;

    @Override
    public boolean onCreate() {
        try {
            Supplier callback = new Supplier<Object>() {
                @Override
                public final Object get() {
                    return null;
                }
            };
            // Hands the callback to a method that is resolved reflectively and cached
            try {
                Object[] args = {callback};
                // The resolved Method is cached in the static ReflectionCache.methods map under a
                // fixed key, so the reflective lookup runs only when that entry is absent.
                Object method = ReflectionCache.methods.get(-951262374);
                if (method == null) {
                    // invoke with a null receiver needs the public method a(Supplier) to be
                    // static; any failure here falls to the catch below.
                    method = ((Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                            14 - Color.alpha(0), (ViewConfiguration.getScrollBarSize() >> 8) + 622))
                            .getMethod("a", Supplier.class);
                    ReflectionCache.methods.put(-951262374, method);
                }
                ((Method) method).invoke(null, args);
            } catch (ClassNotFoundException e) {
                // The class is named by a hidden table (empty in this tree): the provider goes on without the call
            } catch (Throwable e) {
                // A throwable with a cause, such as the InvocationTargetException from invoke, is
                // replaced by that cause, so the method's own exception propagates.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Reached when the reflective call succeeded or its class is hidden; any other failure skips
            // super.onCreate().
            return super.onCreate();
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without a throws clause; the leading
            // throw tells the compiler that no return follows.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void attachInfo(Context ctx, ProviderInfo info) {
        super.attachInfo(ctx, info);
        // Set after super.attachInfo, so onCreate, which the base attachInfo calls, still sees
        // appContext as null.
        this.appContext = ctx.getApplicationContext();
    }

    @Override
    public String getType(Uri uri) {
        String defaultType = super.getType(uri);

        if (appContext != null) {
            List<String> pathSegments = uri.getPathSegments();
            // path should be media_full/{id}
            if (pathSegments.size() == 2) {
                String part = pathSegments.get(0);
                if (part.equals("media_full")) {
                    // Parsed as base 10; a segment that isn't a decimal long throws
                    // NumberFormatException out of getType.
                    long videoId = Long.parseLong(pathSegments.get(1), 10);
                    MediaManager downloadManager = MediaManager.getInstance(appContext);

                    if (downloadManager != null) {
                        int mediaType = downloadManager.getDatabase().getTypeById(videoId);
                        // For example, media_full/42 with stored type 4 yields image/png. Codes 3
                        // and 7 both give gif, and any unlisted code, such as 0, falls to
                        // image/jpeg.
                        switch (mediaType) {
                            case 3:
                            case 7:
                                return "image/gif";
                            case 4:
                                return "image/png";
                            case 8:
                                return "image/webp";
                            default:
                                return "image/jpeg";
                        }
                    }
                }
            }
        }

        return defaultType;
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

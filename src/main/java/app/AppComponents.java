/*
 * Builds four collaborating components from a context and config: a load-state provider, a
 * component listener, an item-type provider and a close-state provider. Each is exposed as a
 * public final field.
 */
package app;

import o.ValueProvider;

import android.content.Context;

public final class AppComponents {
    public final ComponentListener bannerListener;
    public final ValueProvider<Boolean> closeCallback;
    public final ValueProvider<Boolean> loadCallback;
    public final ValueProvider<ItemType> typeCallback;

    private AppComponents(Context context, ComponentConfig config, ValueProvider<Boolean> loadCallback, ComponentListener bannerListener, ValueProvider<ItemType> typeCallback, ValueProvider<Boolean> closeCallback) {
        super();
        this.loadCallback = loadCallback;
        this.bannerListener = bannerListener;
        this.typeCallback = typeCallback;
        this.closeCallback = closeCallback;
    }

    public AppComponents(Context context, ComponentConfig config) {
        // Each component gets the application context rather than the caller's context, so none of
        // them is handed a short-lived activity context.
        this(context, config, new LoadStateProvider(AppComponents.appContext(context), config), new ComponentListener(AppComponents.appContext(context), config), ItemTypeProviders.create(AppComponents.appContext(context), config), new CloseStateProvider(AppComponents.appContext(context), config));
    }

    private static final Context appContext(Context context) {
        return context.getApplicationContext();
    }
}

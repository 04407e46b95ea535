/*
 * Resolves an entry for a string key through a cache. A cached entry that the resolver accepts is
 * reused. Otherwise a new entry is built from a fresh holder tagged with the key and stored back
 * under that key. The action object is passed to the builder on a miss. When it is a
 * notifyItemRangeChanged.IconCompatParcelizer, it is also handed each reused entry through a.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public final class onDetachedFromRecyclerView {

    private final notifyItemRangeInserted cache;

    private final notifyItemRangeChanged.RemoteActionCompatParcelizer action;

    private final onBindViewHolder holderSource;

    public onDetachedFromRecyclerView(
            notifyItemRangeInserted cache,
            notifyItemRangeChanged.RemoteActionCompatParcelizer action,
            onBindViewHolder holderSource
    ) {
        Intrinsics.checkNotNullParameter(cache, "");
        Intrinsics.checkNotNullParameter(action, "");
        Intrinsics.checkNotNullParameter(holderSource, "");
        this.cache = cache;
        this.action = action;
        this.holderSource = holderSource;
    }

    public final <T extends notifyDataSetChanged> T resolve(setProgress<T> resolver, String key) {
        Intrinsics.checkNotNullParameter(resolver, "");
        Intrinsics.checkNotNullParameter((Object) key, "");
        notifyDataSetChanged cachedEntry = cache.a(key);
        // The cached value may be null here; if e accepts it anyway, the null checks below throw
        // rather than return null.
        if (resolver.e(cachedEntry)) {
            if (action instanceof notifyItemRangeChanged.IconCompatParcelizer) {
                notifyItemRangeChanged.IconCompatParcelizer notifier = (notifyItemRangeChanged.IconCompatParcelizer) action;
                Intrinsics.checkNotNull(cachedEntry);
                notifier.a(cachedEntry);
            }
            Intrinsics.checkNotNull(cachedEntry, "");
            return (T) cachedEntry;
        }
        onBindViewHolder holder = new onCreateViewHolder(holderSource);
        onBindViewHolder.IconCompatParcelizer<String> keyExtra = (onBindViewHolder.IconCompatParcelizer) onViewRecycled.IconCompatParcelizer.b;
        Intrinsics.checkNotNullParameter(keyExtra, "");
        // The key reaches the builder inside the new holder's map, under the keyExtra entry.
        holder.d.put(keyExtra, key);
        notifyDataSetChanged newEntry = onFailedToRecycleView.a(action, resolver, holder);
        // Overwrites whatever was cached under this key, including an entry the resolver rejected.
        cache.b(key, newEntry);
        return (T) newEntry;
    }
}

/*
 * Binds a key and default to a value that the given ValueStore provides at construction; a null
 * key fails the Kotlin null check.
 */
package o;

import kotlin.jvm.internal.Intrinsics;

public class PreferenceHolder<T>
{
  final String key;
  public final StoredValue<T> preference;

  public PreferenceHolder(ValueStore paramValueStore, String paramString, T paramT)
  {
    key = paramString;
    Intrinsics.checkNotNull((Object)paramString, "");
    preference = paramValueStore.obtain(paramString, true, paramT);
  }
}

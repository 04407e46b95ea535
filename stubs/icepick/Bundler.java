// Stand-in for icepick.Bundler (Icepick, frankiesardo/icepick; not served by Maven Central).
// Writes one value of a custom type into a Bundle under a key and reads it back.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}

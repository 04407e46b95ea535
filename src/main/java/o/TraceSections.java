/*
 * Static wrappers over android.os.Trace. Each beginSection must be paired with an endSection on
 * the same thread.
 */
package o;

import android.os.Trace;

public final class TraceSections {

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }

}

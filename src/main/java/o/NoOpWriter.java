/*
 * Implements t.write with empty a and b methods, so each call is ignored.
 */
package o;

import jp.obnotia.vamp.player.view.t;

public final class NoOpWriter implements t.write {
    @Override
    public final void a(int eventTimestamp) {
        // No-op
    }

    @Override
    public final void b() {
        // No-op
    }
}

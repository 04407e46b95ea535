/*
 * An event whose only constructor always sets bit 1, so hasFlag1 always returns true.
 */
package jp.obnotia.vamp.player;

public class PlayerEvent {

    private final int flags;

    public final boolean hasFlag1() {
        return (flags & 1) != 0;
    }

    public PlayerEvent() {
        this.flags = 1;
    }

}

/*
 * Wraps an int of bit flags in an immutable object, with one accessor per bit from value 1 to 64,
 * where hasFlag10 tests 16, hasFlag20 tests 32 and hasFlag40 tests 64. Several bits can be set at
 * once; for example, flags 5 makes hasFlag1 and hasFlag4 true.
 */
package jp.obnotia.vamp.player;

class AdEvent {

    private final int flags;

    public final boolean hasFlag1() {
        return (flags & 1) != 0;
    }

    public final boolean hasFlag2() {
        return (flags & 2) != 0;
    }

    public final boolean hasFlag4() {
        return (flags & 4) != 0;
    }

    public final boolean hasFlag8() {
        return (flags & 8) != 0;
    }

    public final boolean hasFlag10() {
        return (flags & 16) != 0;
    }

    public final boolean hasFlag20() {
        return (flags & 32) != 0;
    }

    public final boolean hasFlag40() {
        return (flags & 64) != 0;
    }

    public AdEvent(int flags) {
        this.flags = flags;
    }

}

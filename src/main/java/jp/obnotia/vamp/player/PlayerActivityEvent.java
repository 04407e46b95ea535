/*
 * Immutable event carrying a bit mask plus an optional player error, with one accessor per bit
 * from value 1 to 256; for example, hasFlag10 tests 16, hasFlag80 tests 128 and hasFlag100 tests
 * 256. Mask 0 makes every accessor false.
 */
package jp.obnotia.vamp.player;

final class PlayerActivityEvent {

    private final int flags;

    final boolean hasFlag1() {
        return (flags & 1) != 0;
    }

    final boolean hasFlag2() {
        return (flags & 2) != 0;
    }

    final boolean hasFlag4() {
        return (flags & 4) != 0;
    }

    final boolean hasFlag8() {
        return (flags & 8) != 0;
    }

    final boolean hasFlag10() {
        return (flags & 16) != 0;
    }

    final boolean hasFlag20() {
        return (flags & 32) != 0;
    }

    final boolean hasFlag40() {
        return (flags & 64) != 0;
    }

    final boolean hasFlag80() {
        return (flags & 128) != 0;
    }

    final boolean hasFlag100() {
        return (flags & 256) != 0;
    }

    final VAMPPlayerError error;
    /**
     * The only constructor sets this to false, and because the field is final it stays false for
     * every instance.
     */
    final boolean handled;

    PlayerActivityEvent(int flags, VAMPPlayerError error) {
        this.flags = flags;
        this.error = error;
        this.handled = false;
    }

}

package o;

/**
 * What each kind of board offers.
 */
public final class BoardTypes {
    private BoardTypes() {
    }

    /** True when the board's posts carry IDs, so NG IDs apply to it (Machi BBS shows hosts). */
    public static boolean hasIds(BoardType type) {
        return type == BoardType.NICHANNEL || type == BoardType.JBBS || type == BoardType.TALK;
    }
}

package o;

/**
 * The kind of board software behind a board (BBSUrlInfo's TYPE_ numbers in this order), which
 * decides what its posts carry.
 */
public enum BoardType {
    UNKNOWN,
    NICHANNEL,
    MACHI,
    JBBS,
    TALK,
}

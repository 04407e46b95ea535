package o;

import java.util.HashMap;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

/**
 * The boards' SETTING.TXT values read so far, kept by board for the reader (the default name
 * BBS_NONAME_NAME) and the post form.
 */
public final class BoardSettingsCache {
    private static final BoardSettingsCache instance = new BoardSettingsCache();
    private final HashMap<String, BbsSettings> settings = new HashMap<>();

    public static BoardSettingsCache getInstance() {
        return instance;
    }

    /** The board's settings as last loaded, null when they were not loaded yet. */
    public synchronized BbsSettings get(BBSUrlInfo.BoardID boardId) {
        return settings.get(boardId.toString());
    }

    /**
     * Reads the board's SETTING.TXT from its server and keeps it; gives the kept one when the read
     * fails. Network: call it off the main thread.
     */
    public BbsSettings load(BBSUrlInfo.BoardID boardId) {
        BbsSettings loaded = DatabaseProvider.getInstance().getSettings(boardId);
        synchronized (this) {
            if (loaded != null) {
                settings.put(boardId.toString(), loaded);
                return loaded;
            }
            return settings.get(boardId.toString());
        }
    }
}

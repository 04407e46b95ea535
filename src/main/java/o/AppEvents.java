/*
 * Declares the app-wide event objects as static finals so any class can post to or observe them by
 * field: named EventChannel instances that carry a typed payload, named EventStream instances,
 * three EventGroup instances and one RecreateEvent. Java runs static field initialisers and static
 * blocks in source order on first use of the class, so recreate is built before the block below,
 * and reload, login, boardMoved and headline are built after it.
 */
package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;

public final class AppEvents
{
    public static final EventGroup FIRST_GROUP;
    public static final EventGroup SECOND_GROUP;
    public static final EventChannel<BBSUrlInfo.BoardID> BOARD_CHANGED;
    public static final EventChannel<BBSUrlInfo.BoardID> BOARD_RATED;
    public static final EventChannel<BBSUrlInfo.BoardID> BOARD_DELETED;
    public static final EventChannel<NgChange> NG_CHANGED;
    public static final EventStream<NgType> NG_DELETED;
    /**
     * This stream and RE_CREATE_RES_LIST are two separate objects with different names, so posting
     * to one does not reach observers of the other.
     */
    public static final EventStream<Boolean> REQUEST_RECREATE_RES_LIST;
    /**
     * Its payload is a Long, unlike the board events, which carry a BBSUrlInfo.BoardID.
     */
    public static final EventChannel<Long> THREAD_DELETED;
    public static final EventChannel<ThreadRef> THREAD_CACHE_DELETED;
    public static final EventStream<Boolean> EMOTICON_DOWNLOADED;
    public static final EventChannel<BBSUrlInfo> POSTED;
    public static final EventStream<Boolean> SAVE_BOOKMARK;
    public static final EventChannel<BBSUrlInfo.BoardID> THREAD_CREATED;
    public static final EventChannel<BBSUrlInfo> THREAD_POSTED;
    public static final EventStream<Boolean> SYNC_COMPLETED;
    public static final EventChannel<Integer> SCROLL_BACKGROUND;
    public static final EventChannel<Integer> SCROLL_BACKGROUND_FLYING;
    public static final EventStream<Boolean> RE_CREATE_RES_LIST;
    public static final EventStream<Boolean> REQUEST_RELOAD_TOOLBAR;
    public static final EventStream<Boolean> TAB_CHANGED;
    public static final EventChannel<ThreadChange> THREAD_CHANGED;
    public static final EventGroup THIRD_GROUP;
    /**
     * Carries a ChallengeParam payload and is the only event here typed with the cloudflare
     * package.
     */
    public static final EventStream<ChallengeParam> CF_CHALLENGE;
    /** Raised to recreate the open screens (BaseActivity2 observes it). */
    public static final RecreateEvent recreate = new RecreateEvent();
    
    static {
        // FIRST_GROUP and SECOND_GROUP are created before any channel or stream, and THIRD_GROUP
        // only after all of the block's channels and streams but CF_CHALLENGE.
        FIRST_GROUP = new EventGroup();
        SECOND_GROUP = new EventGroup();
        // Each channel or stream gets its name from its constructor, and every name in this class
        // is distinct, so a name identifies exactly one field.
        BOARD_CHANGED = new EventChannel<BBSUrlInfo.BoardID>("BoardChanged");
        BOARD_RATED = new EventChannel<BBSUrlInfo.BoardID>("BoardRated");
        BOARD_DELETED = new EventChannel<BBSUrlInfo.BoardID>("BoardDeleted");
        NG_CHANGED = new EventChannel<NgChange>("NgChanged");
        NG_DELETED = new EventStream<NgType>("NgDeleted");
        REQUEST_RECREATE_RES_LIST = new EventStream<Boolean>("RequestRecreateResList");
        THREAD_DELETED = new EventChannel<Long>("ThreadDeleted");
        THREAD_CACHE_DELETED = new EventChannel<ThreadRef>("ThreadCacheDeleted");
        EMOTICON_DOWNLOADED = new EventStream<Boolean>("EmoticonDownloaded");
        POSTED = new EventChannel<BBSUrlInfo>("Posted");
        SAVE_BOOKMARK = new EventStream<Boolean>("SaveBookmark");
        THREAD_CREATED = new EventChannel<BBSUrlInfo.BoardID>("ThreadCreated");
        THREAD_POSTED = new EventChannel<BBSUrlInfo>("ThreadPosted");
        SYNC_COMPLETED = new EventStream<Boolean>("SyncCompleted");
        SCROLL_BACKGROUND = new EventChannel<Integer>("ScrollBackground");
        SCROLL_BACKGROUND_FLYING = new EventChannel<Integer>("ScrollBackgroundFlying");
        RE_CREATE_RES_LIST = new EventStream<Boolean>("ReCreateResList");
        REQUEST_RELOAD_TOOLBAR = new EventStream<Boolean>("RequestReloadToolbar");
        TAB_CHANGED = new EventStream<Boolean>("TabChanged");
        THREAD_CHANGED = new EventChannel<ThreadChange>("ThreadChanged");
        THIRD_GROUP = new EventGroup();
        CF_CHALLENGE = new EventStream<ChallengeParam>("CfChallenge");
    }
    /** A board's list should be loaded again (ThreadListFragment reloads the shown board). */
    public static final EventChannel<BBSUrlInfo.BoardID> reload = new EventChannel<BBSUrlInfo.BoardID>("Reload");
    /** A login changed (ThreadListFragment reloads on its next resume). */
    public static final EventStream<Boolean> login = new EventStream<Boolean>("Login");
    /** A board moved to another server (ThreadListFragment reloads the shown board). */
    public static final EventChannel<BBSUrlInfo.BoardID> boardMoved = new EventChannel<BBSUrlInfo.BoardID>("BoardMoved");
    /** The headline titles changed (ThreadListFragment redraws its rows). */
    public static final EventStream<Boolean> headline = new EventStream<Boolean>("Headline");
}

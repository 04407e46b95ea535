/*
 * Keeps response counts per board, keyed by the board ID's string form, and notifies listeners
 * when a count changes. observe() reuses or creates a board's state and adds a listener to it. It
 * also ties that listener's removal to the caller's lifecycle, so the board's state is dropped
 * once its last listener's owner is destroyed. setCount() stores a thread's count, then calls the
 * board's own listeners, followed by every listener in globalListeners. getResCount() reads a
 * count back, with a fallback.
 */
package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class BoardStateRegistry {
    public static BoardStateRegistry instance;
    /**
     * Listeners told of a count change on any board; setCount calls them after the changed board's
     * own listeners.
     */
    public final ArrayList<CountListener> globalListeners = new ArrayList<>();
    /**
     * Keyed by BoardID.toString(), so two BoardID objects with the same string form share one
     * state and one set of counts.
     */
    final HashMap<String, BoardState> boardStates = new HashMap<>();

    public final BoardState observe(LifecycleOwner lifecycleOwner, BBSUrlInfo.BoardID boardID, CountListener countListener) {
        BoardState boardState = this.boardStates.get(boardID.toString());
        if (boardState == null) {
            boardState = new BoardState(this);
            this.boardStates.put(boardID.toString(), boardState);
        }
        // Adding the same listener twice registers it twice; one destroy then removes only one
        // copy.
        boardState.listeners.add(countListener);

        final BoardStateRegistry boardStateRegistry = this;
        final BoardState boardState2 = boardState;
        // The observer unregisters itself on destroy so the lifecycle holds no reference to it,
        // the listener or the board state afterwards.
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onDestroy(LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                boardState2.listeners.remove(countListener);
                // Removing the entry also discards its stored counts, so a later observe() for
                // this board starts with an empty map.
                if (boardState2.listeners.size() == 0) {
                    boardStateRegistry.boardStates.remove(boardID.toString());
                }
            }

            @Override
            public final void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public final void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public final void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public final void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public final void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
        return boardState;
    }

    /**
     * Returns the count stored for thread j on this board, or the fallback i when the board has no
     * state or no entry; e.g. with no entry for 123 and i = 0, the result is 0.
     */
    public final int getResCount(BBSUrlInfo.BoardID boardID, long j, int i) {
        HashMap<Long, Integer> map;
        BoardState boardState = this.boardStates.get(boardID.toString());
        if (boardState != null && (map = boardState.counts) != null) {
            Integer num = map.get(j);
            return num != null ? num.intValue() : i;
        }
        return i;
    }

    public interface CountListener {
        void onCountChanged();
    }

    public static final class BoardState {
        public final HashMap<Long, Integer> counts = new HashMap<>();
        final ArrayList<CountListener> listeners = new ArrayList<>();
        private final BoardStateRegistry owner;

        public BoardState(BoardStateRegistry owner) {
            this.owner = owner;
        }

        /**
         * Overwrites any earlier count for j before notifying, so listeners read the new value
         * through getResCount; listeners should not add or remove listeners on these lists during
         * the callback, because the ArrayList iterators would throw
         * ConcurrentModificationException.
         */
        public final void setCount(long j, int i) {
            this.counts.put(j, i);
            Iterator<CountListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onCountChanged();
            }
            Iterator<CountListener> it2 = this.owner.globalListeners.iterator();
            while (it2.hasNext()) {
                it2.next().onCountChanged();
            }
        }
    }
}

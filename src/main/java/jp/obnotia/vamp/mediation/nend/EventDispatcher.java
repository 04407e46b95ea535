/*
 * Single shared listener list through which NendAdapter and ScaffoldActivity exchange activity
 * create, destroy and ad-close events; senders loop over the list themselves.
 */
package jp.obnotia.vamp.mediation.nend;

import java.util.ArrayList;

final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public final ArrayList<EventListener> listeners;

    public interface EventListener {
        void onListen(Event event, Object target);
    }

    public enum Event {

        ACTIVITY_CREATE,

        ACTIVITY_DESTROY,

        NEND_AD_CLOSE
    }

    private EventDispatcher() {
        listeners = new ArrayList<>();
    }
}

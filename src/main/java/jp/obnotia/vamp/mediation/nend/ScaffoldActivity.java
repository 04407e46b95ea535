/*
 * Host activity that NendAdapter.show launches and in which the nend video is displayed. On
 * creation it registers closeListener and broadcasts ACTIVITY_CREATE with itself as target so the
 * adapter shows the ad there. The ad-close event finishes it; on destruction it broadcasts
 * ACTIVITY_DESTROY, unregisters, and sets the shared alreadyFinished flag.
 */
package jp.obnotia.vamp.mediation.nend;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import jp.obnotia.vamp.VAMPLogger;

public final class ScaffoldActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;

    public final VAMPLogger logger = new VAMPLogger("NendAdapter");

    /**
     * Finishes this activity when onClosed broadcasts NEND_AD_CLOSE and ignores every other event.
     */
    public final EventDispatcher.EventListener closeListener = new EventDispatcher.EventListener() {
        @Override
        public void onListen(EventDispatcher.Event event, Object target) {
            if (event == EventDispatcher.Event.NEND_AD_CLOSE) {
                finish();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is true after an earlier onDestroy and only show resets it, so a re-creation
        // without a new show call ends at once instead of showing the ad again.
        if (FullScreenContentStateManager.instance.alreadyFinished) {
            logger.d("ScaffoldActivity is already destroyed.");
            finish();
            return;
        }

        EventDispatcher dispatcher = EventDispatcher.instance;
        // Removing then adding keeps one registration; the ACTIVITY_CREATE loop also reaches
        // closeListener, which ignores it.
        dispatcher.listeners.remove(closeListener);
        dispatcher.listeners.add(closeListener);
        for (EventDispatcher.EventListener listener : dispatcher.listeners) {
            listener.onListen(EventDispatcher.Event.ACTIVITY_CREATE, this);
        }

        logger.d("ScaffoldActivity#onCreate called.");
    }

    @Override
    public final void onDestroy() {
        EventDispatcher dispatcher = EventDispatcher.instance;
        // Sent before unregistering, so closeListener receives it too and ignores it, while the
        // adapter decides whether to report a cancel.
        for (EventDispatcher.EventListener listener : dispatcher.listeners) {
            listener.onListen(EventDispatcher.Event.ACTIVITY_DESTROY, null);
        }
        dispatcher.listeners.remove(closeListener);

        FullScreenContentStateManager.instance.alreadyFinished = true;

        logger.d("ScaffoldActivity#onDestroy called.");

        super.onDestroy();
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public final Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public final Context getBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public final Resources getResources() {
        return super.getResources();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}

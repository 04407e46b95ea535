package o;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * The app's in-process broadcasts (".ngChanged", ".ngDeleted", ".updateMenuStatus", ...), sent and
 * received through LocalBroadcastManager on the application context. Written from its callers.
 */
public final class ReceiverRegistry {
    private ReceiverRegistry() {
    }

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(MateApplication.currentInstance());
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    /** Registers the receiver for any of the given actions. */
    public static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public static void send(Intent intent) {
        manager().sendBroadcast(intent);
    }

    /** Tells the NG list screens that the list of this type changed as a whole (".ngDeleted"). */
    public static void notifyNgChanged(NgType type) {
        Intent intent = new Intent(".ngDeleted");
        intent.putExtra("ngType", type.ordinal());
        send(intent);
    }

    /** Tells the NG list screens that one item was replaced (".ngChanged" with both items). */
    public static void notifyChanged(NgType type, NGWord.Item oldItem, NGWord.Item newItem) {
        Intent intent = new Intent(".ngChanged");
        intent.putExtra("ngType", type.ordinal());
        intent.putExtra("oldNgWord", oldItem);
        intent.putExtra("newNgWord", newItem);
        send(intent);
    }
}

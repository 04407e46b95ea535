package o;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import jp.lorvavan.a2chMate.autocheck.AutoCheckWork;
import jp.lorvavan.a2chMate.sync2ch.Sync2chWork;

/**
 * The state of the background bookmark reload (patrol) and Sync2ch run that RoidonService and
 * MyJobService follow. A reload is the auto-check work (AutoCheckScheduler / AutoCheckWork, unique
 * work "autocheck"), a sync the Sync2ch work ("sync2ch"); the app is running while either is
 * queued or running. Observers are added and removed on the main thread.
 */
public final class AppGlobals {
    private static AppGlobals instance;
    private static final Value<SyncState> syncState = new Value<>(new SyncState(false));
    private static final Value<String> messages = new Value<>(null);
    private static final Value<Boolean> runningState = new Value<>(Boolean.FALSE);

    public final Context context;
    /** The reload being run; cancelling it cancels the reload work. */
    public FutureTask<Object> reloadTask;
    /** The id of the reload work last asked for. */
    public UUID reloadRequest;
    /** Bit 1: a reload runs. */
    public int flags;
    private boolean reloadActive;
    /** Set once the reload work asked for has been seen queued or running. */
    private boolean reloadSeen;
    private boolean syncActive;
    private boolean syncRequested;
    private boolean syncSeen;

    private AppGlobals(Context context) {
        this.context = context.getApplicationContext();
        final WorkManager workManager = WorkManager.getInstance(this.context);
        workManager.getWorkInfosForUniqueWorkLiveData("autocheck").observeForever(new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> infos) {
                boolean active = isActive(infos);
                if (active) {
                    reloadSeen = true;
                }
                // Until the work asked for shows up, an older (finished) list does not end it.
                reloadActive = active || ((flags & 1) != 0 && !reloadSeen);
                if (!reloadActive) {
                    flags &= ~1;
                    reloadTask = null;
                }
                updateRunning();
            }
        });
        workManager.getWorkInfosForUniqueWorkLiveData("sync2ch").observeForever(new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> infos) {
                boolean active = isActive(infos);
                if (active) {
                    syncSeen = true;
                }
                syncActive = active || (syncRequested && !syncSeen);
                if (!syncActive) {
                    syncRequested = false;
                }
                syncState.set(new SyncState(syncActive));
                updateRunning();
            }
        });
        AutoCheckWork.getProgressSink().observeForever(new Observer<ProgressEvent>() {
            @Override
            public void onChanged(ProgressEvent event) {
                if (event != null && event.max > 0) {
                    messages.set(event.progress + "/" + event.max);
                }
            }
        });
    }

    public static synchronized AppGlobals getInstance(Context context) {
        if (instance == null) {
            instance = new AppGlobals(context);
        }
        return instance;
    }

    public static Value<SyncState> syncState() {
        return syncState;
    }

    /** Progress text of the running reload. */
    public static Value<String> messages() {
        return messages;
    }

    /** True while a reload or a sync is queued or running. */
    public static Value<Boolean> runningState() {
        return runningState;
    }

    /**
     * Starts a reload of the bookmarked threads (only rated ones when ratedOnly). The work posts
     * its own notifications, so notify is not read here.
     */
    public synchronized void reloadBookmarks(boolean ratedOnly, boolean notify) {
        final UUID id = AutoCheckScheduler.enqueueAutoCheck(context, ratedOnly);
        reloadRequest = id;
        flags |= 1;
        reloadActive = true;
        reloadSeen = false;
        reloadTask = new FutureTask<Object>(Executors.callable(new Runnable() {
            @Override
            public void run() {
            }
        })) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                WorkManager.getInstance(context).cancelUniqueWork("autocheck");
                return super.cancel(mayInterruptIfRunning);
            }
        };
        updateRunning();
    }

    /** Starts a Sync2ch run (the intent's action tells a manual sync from an automatic one). */
    public synchronized void startSync(Intent intent) {
        Sync2chWork.enqueueSync(context);
        syncRequested = true;
        syncSeen = false;
        syncActive = true;
        syncState.set(new SyncState(true));
        updateRunning();
    }

    public synchronized boolean isRunning() {
        return (flags & 1) != 0 || reloadActive || syncActive;
    }

    private void updateRunning() {
        boolean running = isRunning();
        if (!Boolean.valueOf(running).equals(runningState.get())) {
            runningState.set(running);
        }
    }

    private static boolean isActive(List<WorkInfo> infos) {
        if (infos != null) {
            for (WorkInfo info : infos) {
                if (!info.getState().isFinished()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a Sync2ch run is in progress. */
    public static final class SyncState {
        private final boolean active;

        public SyncState(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }

    /** A value the services watch: observers see every later change (main thread). */
    public static final class Value<T> {
        private final MutableLiveData<T> data;

        Value(T initial) {
            data = new MutableLiveData<>(initial);
        }

        public T get() {
            return data.getValue();
        }

        void set(T value) {
            data.setValue(value);
        }

        public void addObserver(Observer<T> observer) {
            data.observeForever(observer);
        }

        public void removeObserver(Observer<T> observer) {
            data.removeObserver(observer);
        }
    }
}

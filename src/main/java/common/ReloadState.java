package common;

/**
 * The reader's auto reload: active while it runs (each load then schedules the next one), and
 * whether the last load brought new posts.
 */
public final class ReloadState {
    public boolean active;
    public boolean updated;

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isAutoReload() {
        return active;
    }

    public boolean isActive() {
        return active;
    }
}

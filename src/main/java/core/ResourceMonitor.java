package core;

/**
 * The type core.TrackedResource implements (a named, counted resource; written here, the first
 * commit has no file for it). Its callback field is a Listener; no caller calls a member of either.
 */
public interface ResourceMonitor {

    interface Listener {
    }
}

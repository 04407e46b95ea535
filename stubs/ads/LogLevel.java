// Stand-in for the log levels of the ad SDK logger that the tree's ads.DebugLog checks (renamed into
// the tree's ads package): ordered by value, Off above all.
package ads;

public enum LogLevel {
    Debug(3),
    Warn(5),
    Off(Integer.MAX_VALUE);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}

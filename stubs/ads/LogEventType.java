// Stand-in for the Amazon APS SDK's analytics event type (renamed into the tree's ads package).
package ads;

public enum LogEventType {
    EXCEPTION,
    LOG,
}

// Stand-in for the Amazon APS SDK's analytics event severity (renamed into the tree's ads package).
package ads;

public enum LogSeverity {
    FATAL,
    ERROR,
}

package o;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface getApplicationBundle {
    void onSchedule(Exception exc);
}

package o;

/**
 * Callback that receives either the exception from a failed operation or its result object.
 */
public interface ResultCallback {

    void onError(Exception error);

    void onSuccess(Object result);
}

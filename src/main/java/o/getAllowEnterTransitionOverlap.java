/*
 * Callback receiving a T at start and at result, or an error.
 */
package o;

interface getAllowEnterTransitionOverlap<T>
{
    void onError(final setHasFixedSize error);
    
    void onResult(final T result);
    
    void onStart(final T item);
}

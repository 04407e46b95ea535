/*
 * Declares one method that builds a TrackedReference from a TrackedObject, an int and a reference
 * queue.
 */
package o;

import java.lang.ref.ReferenceQueue;

interface ContextFactory {
    TrackedReference createContext(TrackedObject activity, int i, ReferenceQueue<TrackedObject> referenceQueue);
}

/*
 * Operations on an opaque map object: create, merge, compare, view as a Map or read-only Map, look
 * up, test containment and get an entry Spec.
 */
package app;

import java.util.Map;

interface MapHandler {

	int compare(int index, Object first, Object second);

	Object merge(Object target, Object source);

	Object create();

	Map<?, ?> asMap(Object map);

	Map<?, ?> asReadOnlyMap(Object internalMap);

	Object lookup(Object map);

	MapEntryInfo.Spec<?, ?> getEntry(Object obj);

	boolean contains(Object obj);
}

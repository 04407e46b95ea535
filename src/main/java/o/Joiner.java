/*
 * Joins elements into one string with the separator between neighbors.
 */
package o;

import java.util.Iterator;

public final class Joiner {

    public static String join(CharSequence separator, Iterable<?> elements) {
        StringBuilder sb = new StringBuilder();

        Iterator<?> iterator = elements.iterator();
        if ( iterator.hasNext() ) {
            // Each element is cast to CharSequence, so any other type throws ClassCastException;
            // no elements give "", and "a", "b" with "," give "a,b".
            sb.append( (CharSequence) iterator.next() );

            while ( iterator.hasNext() ) {
                sb.append(separator);
                sb.append((CharSequence) iterator.next());
            }
        }

        return sb.toString();
    }
}

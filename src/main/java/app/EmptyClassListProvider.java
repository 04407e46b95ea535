/*
 * Supplies a class list that is always empty and cannot be modified.
 */
package app;

import java.util.Collections;
import java.util.List;

public final class EmptyClassListProvider implements ClassListProvider {
    public static List<Class<?>> getClassList() {
        return Collections.emptyList();
    }
}

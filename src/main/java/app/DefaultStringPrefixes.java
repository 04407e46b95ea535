/*
 * Concrete StringPrefixes subclass that declares no members of its own.
 */
package app;

import o.StringPrefixes;

public final class DefaultStringPrefixes extends StringPrefixes {
}

/*
 * Concrete BaseItem subclass that declares no members of its own.
 */
package app;

public final class DefaultItem extends BaseItem {
}

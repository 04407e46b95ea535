package o;

/**
 * Declares no members or constructors, so it has no instances to use.
 */
public final class Functions {

}

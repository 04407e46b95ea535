package o;

/**
 * Declares an abstract base class with no members of its own.
 */
public abstract class EmptyBase {}

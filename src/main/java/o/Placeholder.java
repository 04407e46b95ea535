/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package o;

class Placeholder {
    public Placeholder() {}
}

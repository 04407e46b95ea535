/*
 * Concrete ComponentSupport subclass adding only a public no-argument constructor.
 */
package o;

class DefaultHolder extends ComponentSupport {
    public DefaultHolder() {
    }
}

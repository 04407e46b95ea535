/*
 * Concrete ComponentBridge adding only a public no-argument constructor.
 */
package o;

class DefaultComponentBridge extends ComponentBridge {
    public DefaultComponentBridge() {
    }
}

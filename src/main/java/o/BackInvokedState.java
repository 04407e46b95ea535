/*
 * Holds one package-visible active flag that starts out false.
 */
package o;

public final class BackInvokedState
{
    boolean active;
    
    public BackInvokedState() {
        super();
        this.active = false;
    }
}

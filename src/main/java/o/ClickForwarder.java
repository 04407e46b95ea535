/*
 * Adapts a DialogSubmitter to ObjectCallback, so that each event calls submit once, whatever its
 * argument.
 */
package o;

public final class ClickForwarder implements ObjectCallback
{
    private DialogSubmitter target;
    
    public ClickForwarder(final DialogSubmitter target) {
        this.target = target;
    }
    
    @Override
    public void onEvent(final Object o) {
        this.target.submit();
    }
}

/*
 * Adds an immutable label string to FullscreenAdBase and passes the boolean on to super.
 */
package o;

public class LabelledItem extends FullscreenAdBase
{
    public final String label;
    
    protected LabelledItem(final boolean b, final String label) {
        super(b);
        this.label = label;
    }
}

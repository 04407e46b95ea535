/*
 * FlagBase subclass built from a boolean, with a pendingRequest field that starts as null.
 */
package o;

public class TestModeNetwork extends FlagBase
{
    private ChecksumState pendingRequest;
    
    public TestModeNetwork(final boolean b) {
        super(b);
        this.pendingRequest = null;
    }
}

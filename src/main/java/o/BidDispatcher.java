/*
 * Declares a callback that receives a BidItem together with a boolean flag.
 */
package o;

public interface BidDispatcher
{
    void dispatch(final BidItem item, final boolean flag);
}
